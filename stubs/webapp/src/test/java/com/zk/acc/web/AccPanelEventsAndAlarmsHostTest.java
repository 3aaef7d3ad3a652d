package com.zk.acc.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zk.host.HostTestSupport;

import java.net.URLEncoder;
import java.sql.SQLException;
import java.util.Arrays;

import org.codehaus.jettison.json.JSONArray;
import org.junit.BeforeClass;
import org.junit.Test;

import redis.clients.jedis.Jedis;

/**
 * acc's jobs through the host: what reaches a panel, the real-time events and the alarms of its resources.
 */
public class AccPanelEventsAndAlarmsHostTest extends HostTestSupport {

	@BeforeClass
	public static void start() throws Exception {
		startHost();
	}

	/** a person with a card, in the master level, which gets the panel's doors; its id */
	private static String person(String pin, String sn) throws SQLException {
		execute("insert into pers_person (pin, name, status, person_type) values ('" + pin + "', 'slip', 0, 0)");
		String id = rows("select id from pers_person where pin = '" + pin + "'").get(0);
		execute("insert into acc_person (id, super_auth, disabled, delay_passage, privilege, is_set_valid_time) values (" + id + ", 0, 0, 0, 0, 0)");
		execute("insert into pers_card (card_no, card_type, card_state, person_id) values ('" + id + "778', 0, 1, " + id + ")");
		execute("insert into acc_level_door select d.id, 1 from acc_door d join acc_device v on d.dev_id = v.id where v.sn = '" + sn + "'");
		execute("insert into acc_level_person values (1, " + id + ")");
		return id;
	}

	private static boolean queued(String sn, String start, String... parts) throws Exception {
		return commands(sn).stream().anyMatch(cmd -> cmd.startsWith(start) && Arrays.stream(parts).allMatch(cmd::contains));
	}

	/** the panel uploads an event of door 1 */
	private static void rtLog(String sn, int event) {
		try (Jedis redis = new Jedis("127.0.0.1", Integer.getInteger("redis.port", 6379))) {
			redis.rpush(sn + "_RTLOG", "{\"" + sn + "\":\"time=2024-06-03 09:00:00\\tpin=0\\tcardno=0\\teventaddr=1\\tevent=" + event
					+ "\\tinoutstatus=0\\tverifytype=200\\tindex=5\"}");
			redis.sadd("ACC_RTLOG_QUENE_NAME_SET", sn + "_RTLOG");
		}
	}

	@Test
	public void accSettingsOfAPersonReachThePanel() throws Exception {
		register("SLPERS01");
		String id = person("SL11", "SLPERS01");
		request("accPersonAction!edit.action", "entityId=" + id + "&accPerson.superAuth=1&accPerson.disabled=true&accPerson.delayPassage=true");
		assertTrue(queued("SLPERS01", "DATA UPDATE user SuperAuthorize=1\t", "Pin=SL11\t", "Disable=1\tDelayPassage=1"));
		assertTrue(commands("SLPERS01").contains("DATA UPDATE extuser Pin=SL11\tFunSwitch=1"));
	}

	@Test
	public void aRevertedCardIsSentAgain() throws Exception {
		register("SLCARD01");
		String id = person("SL21", "SLCARD01");
		json("persCardAction!loseCard.action", "cardNo=" + id + "778");
		json("persCardAction!revertCard.action", "cardNo=" + id + "778");
		assertTrue(queued("SLCARD01", "DATA UPDATE user", "CardNo=" + id + "778\tPin=SL21\t"));
		assertEquals("0", json("api/acc_card/revertCard", "{\"personId\":\"" + id + "\",\"cardNo\":\"" + id + "778\"}").getString("ret"));
	}

	@Test
	public void aFingerprintTemplateIsDeleted() throws Exception {
		register("SLBIO01");
		String id = person("SL31", "SLBIO01");
		assertEquals("0", json("api/acc_bioTemplate/delBioTemplate", "{\"id\":\"" + id + "\",\"templateNo\":\"\",\"bioType\":1}").getString("ret"));
		assertTrue(commands("SLBIO01").contains("DATA DELETE templatev10 Pin=SL31"));
	}

	@Test
	public void unDefaultingAWiegandFormatResetsTheDefaultOnAPanelWithoutSiteCodes() throws Exception {
		// a panel with Wiegand formats but without site codes (AccSupportFunList bit 6 is 0)
		String panel = pullPanel("SLWG01").replace("\"LockCount\"", "\"~CardFormatFunOn\":\"1\",\"LockCount\"");
		register("SLWG01", panel);
		String format = "persWiegandFmt.name=slip37&persWiegandFmt.wiegandCount=37&persWiegandFmt.cardFmt=c&persWiegandFmt.parityFmt=p";
		String id = json("persWiegandFmtAction!edit.action", format + "&persWiegandFmt.isDefaultFmt=true").getString("data");
		json("persWiegandFmtAction!edit.action", format + "&persWiegandFmt.isDefaultFmt=false&persWiegandFmt.id=" + id);
		assertTrue(commands("SLWG01").contains("SET OPTIONS DefWGFmt_37="));
	}

	@Test
	public void rtEventAnswersTheEventsHandedInForTheClient() throws Exception {
		register("SLRT01");
		String ask = "{\"clientId\":\"slipClient\",\"loginTime\":" + System.currentTimeMillis() + "}";
		assertEquals(0, json("api/acc_common/getRTEvent", ask).getJSONArray("rows").length());
		rtLog("SLRT01", 8);
		JSONArray rows = new JSONArray();
		for (int i = 0; i < 3 && rows.length() == 0; i++) {
			rows = json("api/acc_common/getRTEvent", ask).getJSONArray("rows");
		}
		assertTrue(rows.toString(), rows.toString().contains("\"SLRT01-1\""));
		assertEquals(-1, json("api/acc_common/getRTEvent", "{\"clientId\":\"slipClient\",\"loginTime\":1}").getInt("ret"));
	}

	@Test
	public void rtDataListsAnAlarmUntilItIsAcknowledged() throws Exception {
		register("SLAL01");
		rtLog("SLAL01", 102);
		String uniqueKey = null;
		for (int i = 0; i < 40 && uniqueKey == null; i++, Thread.sleep(500)) {
			JSONArray alarms = json("api/acc_alarm/getRTData", null).getJSONArray("alarmData");
			for (int j = 0; j < alarms.length(); j++) {
				uniqueKey = "SLAL01".equals(alarms.getJSONObject(j).getString("devSn")) ? alarms.getJSONObject(j).getString("uniqueKey") : uniqueKey;
			}
		}
		assertNotNull(uniqueKey);
		assertEquals("SUCCESS", request("api/acc_alarm/ackAlarm?alarmLogIds=" + URLEncoder.encode(uniqueKey, "UTF-8"), null));
		assertFalse(request("api/acc_alarm/getRTData", null).contains("SLAL01"));
	}
}
