package com.zk.acc.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zk.host.HostTestSupport;

import java.util.Arrays;

import org.codehaus.jettison.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * acc's Struts actions and resources through the platform stand-in host.
 */
public class AccActionHostTest extends HostTestSupport {

	@BeforeClass
	public static void start() throws Exception {
		startHost();
	}

	@Test
	public void devicesAndDefaultTimeSegmentAreListed() throws Exception {
		assertEquals(0, json("accDeviceAction!getAll.action?accDevice.sn=TEST0001", null).getInt("total"));
		execute("insert into acc_device (sn, alias) values ('TEST0001', 'front')");
		JSONObject devices = json("accDeviceAction!getAll.action?accDevice.sn=TEST0001", null);
		assertEquals(1, devices.getInt("total"));
		assertEquals("TEST0001", devices.getJSONArray("rows").getJSONObject(0).getString("sn"));
		JSONObject timeSegs = json("accTimeSegAction!getAll.action?accTimeSeg.initCode=INIT_CODE_24HOURS_ACCESS", null);
		assertEquals(1, timeSegs.getInt("total"));
		assertEquals("1", timeSegs.getJSONArray("rows").getJSONObject(0).getString("id"));
	}

	@Test
	public void aPanelRegistersGetsItsTimeSegmentsAndIsDeleted() throws Exception {
		assertEquals("success", register("HOSTREG01"));
		String devId = rows("select id from acc_device where sn = 'HOSTREG01'").get(0);
		assertEquals(Arrays.asList("2", "4", "2", "2"), rows("select count(*) from acc_door where dev_id = " + devId
				+ " union all select count(*) from acc_reader r join acc_door d on r.door_id = d.id where d.dev_id = " + devId
				+ " union all select count(*) from acc_aux_in where dev_id = " + devId
				+ " union all select count(*) from acc_aux_out where dev_id = " + devId));
		assertTrue(commands("HOSTREG01").get(0).startsWith("DATA UPDATE timezone TimezoneId=1\tSunTime1=2359"));
		// a time segment as the page sends it reaches the panel: 08:00-12:00 is (800 << 16) + 1200
		StringBuilder form = new StringBuilder("accTimeSeg.name=hostWork");
		for (String day : new String[] { "sunday", "monday", "tuesday", "wednesday", "thursday", "friday", "saturday",
				"holidayType1", "holidayType2", "holidayType3" }) {
			form.append("&accTimeSeg.").append(day).append("Start1=08:00:00&accTimeSeg.").append(day).append("End1=12:00:00");
		}
		assertEquals("ok", json("accTimeSegAction!edit.action", form.toString()).getString("ret"));
		assertTrue(commands("HOSTREG01").stream().anyMatch(cmd -> cmd.startsWith("DATA UPDATE timezone") && cmd.contains("MonTime1=52430000")));
		// the same panel added again from the page is refused with the translated message
		JSONObject repeat = json("accDeviceAction!edit.action", "accDevice.alias=again&accDevice.baseArea.id=1&acpanelOptions="
				+ java.net.URLEncoder.encode("{\"~SerialNumber\":\"HOSTREG01\"}", "UTF-8"));
		assertEquals("500", repeat.getString("ret"));
		assertEquals("设备已存在", repeat.getString("msg"));
		assertEquals("ok", json("accDeviceAction!del.action", "ids=" + devId).getString("ret"));
		assertEquals("0", rows("select count(*) from acc_door where dev_id = " + devId).get(0));
	}

	@Test
	public void nameCheckAnswersFreeTakenAndUnchanged() throws Exception {
		execute("insert into acc_time_seg (name) values ('hostTaken')");
		assertEquals("true", request("accTimeSegAction!isExist.action?accTimeSeg.name=hostFree", null));
		assertEquals("false", request("accTimeSegAction!isExist.action?accTimeSeg.name=hostTaken", null));
		assertEquals("true", request("accTimeSegAction!isExist.action?accTimeSeg.name=hostTaken&name=hostTaken", null));
	}
}
