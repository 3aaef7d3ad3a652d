package com.zk.acc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zk.acc.biz.IAccAlarmMonitorBiz;
import com.zk.acc.biz.IAccRTMonitorBiz;
import com.zk.acc.biz.IAccRouteBiz;
import com.zk.acc.entity.AccTransaction;
import com.zk.acc.resources.AccAlarmTransactionResource;
import com.zk.acc.resources.AccCommonDataResource;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Arrays;

import org.codehaus.jettison.json.JSONObject;
import org.junit.Test;

/**
 * acc's mended jobs (issue 21) called in the platform's Spring context: the licensed route job, and the REST resources
 * with their collaborators from the context.
 */
public class AccSlipContextTest extends AccContextSupport {

	private static void execute(String sql) throws Exception {
		context();
		try (Connection db = DriverManager.getConnection(System.getProperty("jdbc.url"), "postgres", "");
				Statement statement = db.createStatement()) {
			statement.execute(sql);
		}
	}

	private static AccTransaction event(String uniqueKey, short eventNo) {
		AccTransaction trans = new AccTransaction();
		trans.setUniqueKey(uniqueKey);
		trans.setEventNo(eventNo);
		trans.setEventTime(new Timestamp(System.currentTimeMillis()));
		trans.setEventPointId(0);
		trans.setDevId(-1);
		trans.setEventPointName("slip door");
		return trans;
	}

	@Test
	public void theRouteReaderPickerHidesTheReadersOfTheRoute() throws Exception {
		execute("insert into acc_device (id, sn, machine_type) values (7101, 'SLROUTE01', 0);"
				+ "insert into acc_door (id, door_no, dev_id) values (7101, 1, 7101);"
				+ "insert into acc_reader (id, reader_no, door_id) values (7101, 1, 7101);"
				+ "insert into acc_route (id, name) values (7101, 'slip route');"
				+ "insert into acc_route_reader (id, route_order, acc_reader_id, acc_route_id) values (7109, 1, 7101, 7101)");
		assertEquals(Arrays.asList("7101"), Arrays.asList(bean(IAccRouteBiz.class).getFilterReaderId(7101).split(",")));
	}

	@Test
	public void rtEventAnswersTheEventsHandedInForTheClient() throws Exception {
		AccCommonDataResource resource = new AccCommonDataResource();
		resource.setAccRTMonitorBiz(bean(IAccRTMonitorBiz.class));
		JSONObject ask = new JSONObject().put("clientId", "slipClient").put("loginTime", System.currentTimeMillis());
		assertEquals(0, resource.getRTEvent(ask).getJSONArray("rows").length());
		bean(IAccRTMonitorBiz.class).addRTEventToClient(event("SLRT1", (short) 0), "acc");
		JSONObject answer = resource.getRTEvent(ask);
		assertEquals(0, answer.getInt("ret"));
		assertEquals("SLRT1", answer.getJSONArray("rows").getJSONObject(0).getString("id"));
		assertEquals(-1, resource.getRTEvent(ask.put("loginTime", System.currentTimeMillis() - 16 * 60 * 1000)).getInt("ret"));
	}

	@Test
	public void rtDataListsAnAlarmUntilItIsAcknowledged() throws Exception {
		bean(IAccAlarmMonitorBiz.class).addAlarmEventToClient(event("SLALARM1", (short) 100));
		AccAlarmTransactionResource resource = new AccAlarmTransactionResource();
		assertTrue(resource.getRTdata().contains("\"uniqueKey\":\"SLALARM1\""));
		bean(IAccAlarmMonitorBiz.class).ackAlarm("SLALARM1");
		assertFalse(resource.getRTdata().contains("\"uniqueKey\":\"SLALARM1\""));
	}
}
