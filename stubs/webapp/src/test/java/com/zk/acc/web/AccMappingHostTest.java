package com.zk.acc.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zk.host.HostTestSupport;

import java.util.Arrays;

import org.codehaus.jettison.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;

import redis.clients.jedis.Jedis;

/**
 * acc's jobs that stand on its Hibernate mappings and on the wiring of its REST resources, through the host.
 */
public class AccMappingHostTest extends HostTestSupport {

	private static String dev;
	private static String door1;

	/** MPH01: a panel with the card format function; MPH02: a plain panel for linkages */
	@BeforeClass
	public static void start() throws Exception {
		startHost();
		String panel = pullPanel("MPH01").replace("\"LockCount\"", "\"~CardFormatFunOn\":\"1\",\"LockCount\"");
		register("MPH01", panel);
		dev = rows("select id from acc_device where sn = 'MPH01'").get(0);
		door1 = rows("select id from acc_door where dev_id = " + dev + " and door_no = 1").get(0);
		register("MPH02");
	}

	private static String linkage(String id, String devId, String doorIds, String trigger) throws Exception {
		String[] doors = doorIds.split(",");
		return json("accLinkageAction!edit.action", (id == null ? "" : "accLinkage.id=" + id + "&") + "accLinkage.name=mpHostLink" + trigger
				+ "&accLinkage.device.id=" + devId + "&inputAddr=" + doors[0] + "_AccDoor&outputDoorAddr=" + doors[1] + "_AccDoor&outputAuxOutAddr="
				+ "&triggerCond=" + trigger + "&doorActionType=1&doorActionTime=5&auxoutActionType=1&auxoutActionTime=5&mailAddr=").getString("ret");
	}

	@Test
	public void linkagesOnADeviceTakeTheNextIndexesAndAnEditedOneANewIndex() throws Exception {
		String devId = rows("select id from acc_device where sn = 'MPH02'").get(0);
		String doors = String.join(",", rows("select id from acc_door where dev_id = " + devId + " order by door_no"));
		String indexes = "select linkage_index from acc_linkage_trigger t join acc_linkage l on t.linkage_id = l.id where l.dev_id = " + devId
				+ " order by linkage_index";
		assertEquals("ok", linkage(null, devId, doors, "8"));
		assertEquals("ok", linkage(null, devId, doors, "9"));
		assertEquals(Arrays.asList("1", "2"), rows(indexes));
		String first = rows("select id from acc_linkage where name = 'mpHostLink8'").get(0);
		assertEquals("ok", linkage(first, devId, doors, "10"));
		assertEquals(Arrays.asList("2", "3"), rows(indexes));
		assertTrue(commands("MPH02").stream().anyMatch(cmd -> cmd.trim().equals("DATA DELETE inoutfun Index=1")));
	}

	@Test
	public void aDoorOpenedByTwoGroupsIsQueuedAsMultimcard() throws Exception {
		request("accCombOpenPersonAction!edit.action", "accCombOpenPerson.name=mpHostG1");
		request("accCombOpenPersonAction!edit.action", "accCombOpenPerson.name=mpHostG2");
		String groups = String.join(",", rows("select id from acc_comb_open_person where name like 'mpHostG%' order by name"));
		String g1 = groups.split(",")[0], g2 = groups.split(",")[1];
		assertEquals("ok", json("accCombOpenDoorAction!edit.action", "accCombOpenDoor.name=mpHostComb&accCombOpenDoor.accDoor.id=" + door1
				+ "&groupId=" + g1 + "&groupId=" + g2 + "&openerNumber=1&openerNumber=2&sort=1&sort=2").getString("ret"));
		assertEquals(Arrays.asList(g1 + ":1", g2 + ":2"), rows("select acc_comb_open_person_id || ':' || opener_number from acc_comb_open_comb c"
				+ " join acc_comb_open_door d on c.acc_comb_open_door_id = d.id where d.name = 'mpHostComb' order by sort"));
		String comb = rows("select id from acc_comb_open_door where name = 'mpHostComb'").get(0);
		assertTrue(commands("MPH01").stream().anyMatch(cmd -> cmd.startsWith("DATA UPDATE multimcard Index=" + comb + "\tDoorId=1\tGroup1=")
				&& cmd.contains("\tGroup3=") && !cmd.contains("\tGroup4=") && cmd.endsWith("\tDevID=" + dev)));
	}

	@Test
	public void anEventUploadedTwiceIsStoredOnce() throws Exception {
		String log = "{\"MPH01\":\"time=2024-05-02 10:00:0%s\\tpin=0\\tcardno=0\\teventaddr=1\\tevent=8\\tinoutstatus=0\\tverifytype=200\\tindex=7\"}";
		try (Jedis redis = new Jedis("127.0.0.1", Integer.getInteger("redis.port", 6379))) {
			redis.rpush("MPH01_RTLOG", String.format(log, 1));
			redis.sadd("ACC_RTLOG_QUENE_NAME_SET", "MPH01_RTLOG");
			assertEquals(1, events(1));
			redis.rpush("MPH01_RTLOG", String.format(log, 1), String.format(log, 2));
			assertEquals(2, events(2));
		}
		assertEquals(Arrays.asList("2024-05-02 10:00:01", "2024-05-02 10:00:02"), rows("select event_time from acc_transaction where dev_sn = 'MPH01' order by 1"));
	}

	/** the number of MPH01's events the transaction page lists, once it has reached the number awaited (or after 40 seconds) */
	private static int events(int awaited) throws Exception {
		int total = 0;
		for (int i = 0; i < 40 && total < awaited; i++, Thread.sleep(1000)) {
			total = json("api/acc_transaction/getAll?devSn=MPH01", null).getInt("total");
		}
		return total;
	}

	@Test
	public void doorsAreListedByTheirResource() throws Exception {
		JSONObject doors = json("api/acc_door/getAll?name=MPH01-2", null);
		assertEquals(1, doors.getInt("total"));
		assertEquals(2, doors.getJSONArray("rows").getJSONObject(0).getInt("doorNo"));
	}

	@Test
	public void aWiegandFormatReachesTheReadersOfItsDoors() throws Exception {
		execute("update acc_door set wg_input_fmt_id = 2 where id = " + door1);
		assertEquals("{\"return\":\"0\"}", request("api/acc_wiegandFmt/update", "{\"id\":\"2\"}"));
		assertTrue(commands("MPH01").stream().anyMatch(cmd -> cmd.startsWith("SET OPTIONS")
				&& cmd.contains("Reader1WGType=pssssssssccccccccccccccccp:eeeeeeeeeeeeeooooooooooooo")));
		// the format on a door of another panel too: each panel is sent its own doors only
		register("MPH03", pullPanel("MPH03").replace("\"LockCount\"", "\"~CardFormatFunOn\":\"1\",\"LockCount\""));
		execute("update acc_door set wg_input_fmt_id = 2 where door_no = 2 and dev_id = (select id from acc_device where sn = 'MPH03')");
		request("adms/delRedisCmd", "{\"sn\":\"MPH01\"}");
		assertEquals("{\"return\":\"0\"}", request("api/acc_wiegandFmt/update", "{\"id\":\"2\"}"));
		assertTrue(commands("MPH01").stream().noneMatch(cmd -> cmd.contains("Reader3WGType")));
		assertTrue(commands("MPH03").stream().noneMatch(cmd -> cmd.contains("Reader1WGType")));
	}

	@Test
	public void aDoorIsOpenedRemotelyByItsName() throws Exception {
		assertEquals("{\"return\":\"0\"}", json("api/remote/processData", "{\"type\":\"open_door\",\"doorName\":\"MPH01-1\",\"openTime\":7}")
				.getString("retValue"));
		assertTrue(commands("MPH01").contains("CONTROL DEVICE 1 1 1 7"));
	}
}
