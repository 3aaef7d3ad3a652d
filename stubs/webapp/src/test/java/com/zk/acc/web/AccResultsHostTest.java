package com.zk.acc.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zk.host.HostTestSupport;

import java.net.URLEncoder;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import redis.clients.jedis.Jedis;

/**
 * Results of acc's jobs through the host: the Wiegand format delete's answer, a person's
 * last place, the in/out column of the transaction exports.
 */
public class AccResultsHostTest extends HostTestSupport {

	@BeforeClass
	public static void start() throws Exception {
		startHost();
	}

	@Test
	public void aDeletedDefaultWiegandFormatLeavesThePanelsWithASuccessAnswer() throws Exception {
		// a panel with site codes (AccSupportFunList bit 6)
		String panel = pullPanel("RSWG01").replace("\"AccSupportFunList\":\"000000", "\"AccSupportFunList\":\"0000001");
		register("RSWG01", panel);
		String id = json("persWiegandFmtAction!edit.action", "persWiegandFmt.name=rs35&persWiegandFmt.wiegandCount=35&persWiegandFmt.cardFmt=c"
				+ "&persWiegandFmt.parityFmt=p&persWiegandFmt.isDefaultFmt=true").getString("data");
		assertEquals("{\"return\":\"0\"}", request("api/acc_wiegandFmt/del", "{\"ids\":\"" + id + "\"}"));
		assertTrue(commands("RSWG01").stream().anyMatch(cmd -> cmd.startsWith("DATA DELETE DefaultWGFormat")));
	}

	@Test
	public void twoEventsOfAPersonLeaveOneLastPlaceTheLaterOne() throws Exception {
		register("RSLA01");
		execute("insert into pers_person (pin, name, status, person_type) values ('RS5001', 'rsLast', 0, 0)");
		String log = "{\"RSLA01\":\"time=2024-06-04 09:00:0%s\\tpin=RS5001\\tcardno=0\\teventaddr=1\\tevent=0\\tinoutstatus=0\\tverifytype=1\\tindex=%<s\"}";
		try (Jedis redis = new Jedis("127.0.0.1", Integer.getInteger("redis.port", 6379))) {
			redis.rpush("RSLA01_RTLOG", String.format(log, 1), String.format(log, 2));
			redis.sadd("ACC_RTLOG_QUENE_NAME_SET", "RSLA01_RTLOG");
		}
		String later = "select event_time from acc_person_last_addr where pin = 'RS5001'";
		for (int i = 0; i < 40 && !rows(later).contains("2024-06-04 09:00:02"); i++) {
			Thread.sleep(1000);
		}
		assertEquals(Arrays.asList("2024-06-04 09:00:02"), rows(later));
	}

	@Test
	public void transactionExportsNameTheInOutState() throws Exception {
		String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
		execute("insert into acc_transaction (event_time, create_time, dev_sn, event_no, event_name, event_point_type, reader_state, pin) values"
				+ " ('" + today + " 00:00:01', now(), 'RSEXP1', 0, 'rsIn', 0, 0, 'rs1'), ('" + today + " 00:00:02', now(), 'RSEXP1', 27, 'rsOut', 0, 1, 'rs2')");
		String query = "queryConditions=devSn=RSEXP1%26sortName=eventTime&jsonColumn=" + URLEncoder.encode("{\"eventName\":\"event\",\"readerState\":\"inOut\"}", "UTF-8");
		for (String action : new String[] { "accTransactionAction", "accTransactionTodayAction" }) {
			List<String> lines = Arrays.asList(request(action + "!export.action", query).replace("\uFEFF", "").split("\r\n"));
			assertEquals(Arrays.asList("event,inOut,", "rsIn,入,", "rsOut,出,"), lines);
		}
	}
}
