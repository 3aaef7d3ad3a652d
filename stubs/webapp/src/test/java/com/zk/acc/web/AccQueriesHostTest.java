package com.zk.acc.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zk.acc.biz.api.IAccDevApiBiz;
import com.zk.acc.resources.api.AccResourceApi;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.host.HostTestSupport;

import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;

import redis.clients.jedis.Jedis;

/**
 * Jobs that read acc's named queries (devices, doors, readers, event types, transactions, last place, daylight
 * saving) through the host: two C4-200 panels (machine type 5) QAHDEV1, QAHDEV2 of this class.
 */
public class AccQueriesHostTest extends HostTestSupport {

	private static String dev1, dev2;
	private static List<String> doors1, doors2;

	@BeforeClass
	public static void start() throws Exception {
		startHost();
		for (String sn : new String[] { "QAHDEV1", "QAHDEV2" }) {
			String panel = pullPanel(sn).replace("\"MachineType\":\"0\"", "\"MachineType\":\"5\"");
			register(sn, panel);
		}
		dev1 = rows("select id from acc_device where sn = 'QAHDEV1'").get(0);
		dev2 = rows("select id from acc_device where sn = 'QAHDEV2'").get(0);
		doors1 = rows("select id from acc_door where dev_id = " + dev1 + " order by door_no");
		doors2 = rows("select id from acc_door where dev_id = " + dev2 + " order by door_no");
	}

	@Test
	public void devicesUsageRulesCombOpenSyncOptionsEventsAndSnLookup() throws Exception {
		execute("insert into pers_person (id, pin, name, status, person_type) values (16001, 'qah1', 'Ann', 0, 0), (16002, 'qah2', 'Bob', 0, 0);"
				+ "insert into acc_person (id, is_set_valid_time, disabled, is_obey_gapb, delay_passage) values (16001, 0, 0, 1, 0), (16002, 0, 0, 1, 0);"
				+ "insert into acc_level (id, name, time_seg_id) values (16001, 'qahLevel', 1);"
				+ "insert into acc_level_door (door_id, level_id) values (" + doors1.get(0) + ", 16001);"
				+ "insert into acc_level_person (person_id, level_id) values (16001, 16001), (16002, 16001);"
				+ "insert into pers_bio_template (bio_type, template_no, person_id) values (1, 0, 16001)");
		// capacity table: persons and fingerprints of the panels' levels
		JSONArray usage = json("accDeviceAction!queryDevUsage.action?ids=" + dev1 + "," + dev2, null).getJSONArray("retList");
		Map<String, JSONArray> bySn = new HashMap<String, JSONArray>();
		for (int i = 0; i < usage.length(); i++) {
			bySn.put(usage.getJSONArray(i).getString(0), usage.getJSONArray(i));
		}
		assertEquals("2/30000 1/3000", bySn.get("QAHDEV1").getString(1) + " " + bySn.get("QAHDEV1").getString(2));
		assertEquals("0/3000", bySn.get("QAHDEV2").getString(2));
		// multi-person opening on one door: the rules view says so, the sync check names that panel only
		assertEquals("ok", json("accDeviceAction!checkCombOpenDoor.action", "devIds=" + dev1 + "," + dev2).getString("ret"));
		execute("insert into acc_comb_open_door (name, acc_door_id) values ('qahComb', " + doors2.get(0) + ")");
		JSONObject comb = json("accDeviceAction!checkCombOpenDoor.action", "devIds=" + dev1 + "," + dev2);
		assertEquals("hasBeenSetCombOpenDoor", comb.getString("ret"));
		assertEquals("设备QAHDEV2已设置多人开门", comb.getString("msg"));
		String rules = json("accDeviceAction!queryDevRule.action?id=" + dev2, null).getJSONArray("ruleList").toString();
		assertTrue(rules.contains("[\"多人开门\",\"部分设置\",\"qahComb\"]"));
		assertTrue(rules.contains("[\"门有效时间段\",\"已设置\",\"QAHDEV2-1, 时间段：24小时通行 | QAHDEV2-2, 时间段：24小时通行\"]"));
		// sync all data (the panels' queues start anew): persons of the levels, door options, interlock; a wrong id list is refused
		assertEquals("ok", json("accDeviceAction!syncAllData.action", "devIds=" + dev1 + "," + dev2
				+ "&optBox=accLevel&optBox=timeZoneAndHoliday&optBox=doorOpt&optBox=interlock").getString("ret"));
		for (String dev : new String[] { dev1, dev2 }) {
			List<String> sent = commands(dev.equals(dev1) ? "QAHDEV1" : "QAHDEV2");
			assertEquals("DATA DELETE userauthorize *\r\n", sent.get(0));
			assertEquals(dev.equals(dev1), sent.contains("DATA UPDATE userauthorize Pin=qah1\tAuthorizeTimezoneId=1\tAuthorizeDoorId=1\tDevID=" + dev1));
			assertEquals("DATA DELETE interlock DevID=" + dev, sent.get(sent.size() - 1));
			assertTrue(sent.contains("DATA DELETE holiday *") && sent.stream().anyMatch(cmd -> cmd.startsWith("SET OPTIONS Door2Drivertime=")));
		}
		assertEquals("400", json("accDeviceAction!syncAllData.action", "devIds=x&optBox=doorOpt").getString("ret"));
		// options a panel reports, then its event types and verify modes from them: no fingerprint events on a card-only panel
		request("api/acc_device/initDevOption", "{\"QAHDEV1\":{\"~IsOnlyRFMachine\":\"1\",\"~REXInputFunOn\":\"0\"},\"QAHDEV2\":{\"~IsOnlyRFMachine\":\"0\"}}");
		execute("delete from acc_device_event where dev_id in (" + dev1 + "," + dev2 + ")");
		request("api/acc_device/initDevEventVerify", "{\"devSn\":\"QAHDEV1,QAHDEV2,QAHNONE\",\"initType\":\"event\"}");
		assertEquals(Arrays.asList(dev1, dev2), rows("select dev_id from acc_device_event where event_no = 0 and dev_id in (" + dev1 + "," + dev2 + ") order by dev_id"));
		assertEquals(Arrays.asList(dev2), rows("select dev_id from acc_device_event where event_no = 14 and dev_id in (" + dev1 + "," + dev2 + ")"));
		// push panels (here QAHDEV2 for a moment) get theirs anew, with the push-only ones
		execute("update acc_device set comm_type = 3 where id = " + dev2);
		request("api/acc_device/initPullDevEventVerify", "{}");
		execute("update acc_device set comm_type = 1 where id = " + dev2);
		assertEquals(Arrays.asList(dev2), rows("select dev_id from acc_device_event where event_no = 300 and dev_id in (" + dev1 + "," + dev2 + ")"));
		// the inner-invoke API's device lookup
		assertEquals(Arrays.asList("QAHDEV1", "QAHDEV2"), ApplicationContextUtil.getBean(IAccDevApiBiz.class).getSnById(dev1 + "," + dev2));
	}

	@Test
	public void eventTypeSoundsGoToAllPanelsAndBatches() throws Exception {
		String event0 = rows("select id from acc_device_event where event_no = 0 and dev_id = " + dev1).get(0);
		assertEquals("ok", json("accDeviceEventAction!edit.action", "accEvent.id=" + event0 + "&accEvent.eventNo=0&accEvent.eventLevel=0"
				+ "&accEvent.name=x&accEvent.baseMediaFile.id=1&opType=select&syncAllDevic=1").getString("ret"));
		String sounds = "select coalesce(base_media_file_id, 0) from acc_device_event where dev_id in (" + dev1 + "," + dev2 + ") and event_no = %s order by dev_id";
		assertEquals(Arrays.asList("1", "1"), rows(String.format(sounds, 0)));
		List<String> events1 = rows("select id from acc_device_event where event_no = 1 and dev_id in (" + dev1 + "," + dev2 + ") order by dev_id");
		assertEquals("ok", json("accDeviceEventAction!batchEdit.action", "batchEidtIds=" + String.join(",", events1)
				+ "&opType=select&selectFileId=1").getString("ret"));
		assertEquals(Arrays.asList("1", "1"), rows(String.format(sounds, 1)));
		JSONObject wrong = json("accDeviceEventAction!batchEdit.action", "batchEidtIds=" + events1.get(0) + "&opType=select&selectFileId=x");
		assertEquals("设置事件声音失败", wrong.getString("msg"));
		assertEquals("ok", json("accDeviceEventAction!batchEdit.action", "batchEidtIds=" + events1.get(0) + "&opType=select&selectFileId=").getString("ret"));
		assertEquals(Arrays.asList("0", "1"), rows(String.format(sounds, 1)));
	}

	@Test
	public void doorEditsApplyToOtherDoorsGlobalApbReadersAndWiegandCheck() throws Exception {
		String door = "accDoor.id=" + doors1.get(0) + "&accDoor.device.id=" + dev1 + "&accDoor.doorNo=1&accDoor.name=QAHDEV1-1"
				+ "&accDoor.actionInterval=2&accDoor.doorSensorStatus=0&accDoor.sensorDelay=15&accDoor.backLock=false&accDoor.activeTimeSeg.id=1"
				+ "&accDoor.isDisableAudio=false&accDoor.wgInputFmt.id=1&accDoor.hostStatus=0&accDoor.combOpenInterval=10";
		String doorRows = "select lock_delay || '/' || verify_mode from acc_door where dev_id in (" + dev1 + "," + dev2 + ") order by dev_id, door_no";
		assertEquals("ok", json("accDoorAction!edit.action", door + "&applyTo=1&accDoor.lockDelay=9&accDoor.verifyMode=4").getString("ret"));
		assertEquals(Arrays.asList("9/4", "9/4", "5/6", "5/6"), rows(doorRows));
		assertTrue(commands("QAHDEV1").contains("SET OPTIONS Door2Drivertime=9,Door2KeepOpenTimeZone=0,Door2ValidTZ=1,Door2SupperPassWord=,"
				+ "Door2Intertime=2,Door2VerifyType=4,Door2SensorType=0,Door2Detectortime=15,Door2CloseAndLock=0,Door2ForcePassWord=\r\n"));
		// the same machine type: the other panel's doors take the verify mode only where its panel has all the first one's
		// a disabled door of them stays disabled
		execute("delete from acc_device_verify_mode where dev_id = " + dev2 + "; update acc_door set enabled = false where id = " + doors2.get(1));
		assertEquals("ok", json("accDoorAction!edit.action", door + "&applyTo=3&accDoor.lockDelay=12&accDoor.verifyMode=3").getString("ret"));
		assertEquals(Arrays.asList("12/3", "12/3", "12/6", "12/6"), rows(doorRows));
		assertEquals(Arrays.asList("false"), rows("select enabled::text from acc_door where id = " + doors2.get(1)));
		execute("update acc_door set enabled = true where id = " + doors2.get(1));
		// global anti-passback: a reader of panel 2 leads into the zone of one
		List<String> readers2 = rows("select r.id from acc_reader r join acc_door d on d.id = r.door_id where d.dev_id = " + dev2 + " order by r.id");
		execute("insert into acc_zone (id, code, name) values (16001, 'QAH1', 'qahIn'), (16002, 'QAH2', 'qahOut');"
				+ "insert into acc_reader_zone (id, acc_reader_id, acc_zone_from_id, acc_zone_to_id) values (16001, " + readers2.get(0) + ", 16002, 16001);"
				+ "insert into acc_global_apb (name, acc_zone_id) values ('qahApb', 16001)");
		assertEquals("false", request("accDoorAction!validGlobalApb.action?doorId=" + doors2.get(1), null));
		assertEquals("true", request("accDoorAction!validGlobalApb.action?doorId=" + doors1.get(0), null));
		// readers by name, and by serial number (the platform's API)
		JSONArray named = json("api/acc_door/getAllReaders", "{\"readerName\":\"QAHDEV2-1\"}").getJSONArray("readerInfo");
		assertEquals(2, named.length());
		assertEquals("QAHDEV2", named.getJSONObject(1).getString("sn"));
		JSONArray readers = ApplicationContextUtil.getBean(AccResourceApi.class).getReaderByDevSN(Arrays.asList("QAHDEV2"),
				Arrays.asList(Integer.valueOf(readers2.get(0)), Integer.valueOf(readers2.get(1)), 1 << 30), "name").getJSONArray("data");
		assertEquals("QAHDEV2-1-入", readers.getJSONObject(0).getString("name"));
		assertEquals(2, readers.length());
		// the Wiegand check shows the cards swiped at the door after the time the page gives
		execute("insert into acc_transaction (event_time, create_time, dev_sn, dev_alias, event_no, event_name, event_point_type, event_point_id, card_no) values"
				+ " ('2024-05-01 08:00:00', '2099-01-01 00:00:00', 'QAHWG1', 'QAHWG1', 27, 'qahUnregistered', 0, " + doors1.get(1) + ", '4141'),"
				+ " ('2024-05-01 08:00:01', '2099-01-01 00:00:01', 'QAHWG1', 'QAHWG1', 27, 'qahUnregistered', 0, " + doors1.get(1) + ", '4242'),"
				+ " ('2024-05-01 08:00:02', '2099-01-01 00:00:02', 'QAHWG1', 'QAHWG1', 27, 'qahUnregistered', 0, " + doors2.get(1) + ", '4343')");
		JSONObject swiped = json("accWgFmtCheckAction!getTransData.action", "id=" + doors1.get(1) + "&timeNow=2099-01-01 00:00:00");
		assertEquals("2099-01-01 00:00:01", swiped.getString("timeNow"));
		assertEquals(1, swiped.getJSONArray("rows").length());
		assertEquals("4242", swiped.getJSONArray("rows").getJSONObject(0).getJSONArray("data").getString(6));
	}

	@Test
	public void transactionsExportClearReportsCardIssueUploadAndApi() throws Exception {
		String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
		execute("insert into acc_transaction (event_time, create_time, dev_sn, event_no, event_name, event_point_type, event_point_id, reader_state, pin, card_no) values"
				+ " ('" + today + " 00:00:01', now(), 'QAHDEV1', 0, 'qahOpen', 0, " + doors1.get(0) + ", 0, 'qah1', '5001'),"
				+ " ('" + today + " 00:00:02', now(), 'QAHDEV1', 27, 'qahUnregistered', 0, " + doors1.get(0) + ", 0, '', '5002'),"
				+ " ('2020-01-02 00:00:00', now(), 'QAHDEV2', 28, 'qahTimeout', 0, " + doors2.get(0) + ", 2, '', '')");
		String columns = "&jsonColumn=" + URLEncoder.encode("{\"devSn\":\"sn\",\"eventNo\":\"no\"}", "UTF-8");
		assertEquals("sn,no,\r\nQAHDEV2,28,\r\nQAHDEV1,0,\r\nQAHDEV1,27,\r\n", csv("accTransactionAction!export.action", "queryConditions=devSn=QAHDEV%26sortName=eventTime" + columns));
		assertEquals("sn,no,\r\nQAHDEV1,0,\r\n", csv("accTransactionTodayAction!export.action", "queryConditions=devSn=QAHDEV" + columns));
		assertEquals("sn,no,\r\nQAHDEV1,27,\r\nQAHDEV2,28,\r\n", csv("accAlarmTransactionAction!export.action", "queryConditions=devSn=QAHDEV" + columns));
		// an event name filter given last, after the sort
		assertEquals("sn,no,\r\nQAHDEV1,0,\r\n", csv("accTransactionAction!export.action", "queryConditions=devSn=QAHDEV%26sortName=eventTime%26eventName=qahOpen" + columns));
		assertEquals("sn,no,\r\nQAHDEV2,28,\r\n", csv("accAlarmTransactionAction!export.action", "queryConditions=devSn=QAHDEV%26sortName=eventTime%26eventName=qahTimeout" + columns));
		assertTrue(request("accTransactionTodayAction!getFieldTreeJson.action?filterField=eventName", null).contains("{\"id\":\"qahOpen\",\"text\":\"qahOpen\",\"open\":1}"));
		JSONArray last = json("accTransactionAction!getTransactionsTodayLast.action?eventPointType=0&eventPointId=" + doors1.get(0), null).getJSONArray("tempList");
		assertEquals("5002 5001", last.getJSONObject(0).getString("cardNo") + " " + last.getJSONObject(1).getString("cardNo"));
		// the card-issue page: the last card swiped at the chosen readers since it opened, unless that card is issued
		String reader = rows("select id from acc_reader where door_id = " + doors1.get(0) + " and reader_state = 0").get(0);
		String cardQuery = "timeNow=" + today + " 00:00:00&readerIds=" + reader + "&lastIssuedCardTime=";
		assertEquals("5002", json("accTransactionAction!getCardNo.action", cardQuery).getJSONObject("data").getString("cardNo"));
		execute("insert into pers_card (card_no, card_state) values ('5002', 1)");
		JSONObject issued = json("accTransactionAction!getCardNo.action", cardQuery).getJSONObject("data");
		assertTrue(issued.getBoolean("issuedCardFlag") && !issued.has("cardNo"));
		// the platform's event API: events after an id at the doors asked for, and their count; no id is refused
		AccResourceApi api = ApplicationContextUtil.getBean(AccResourceApi.class);
		List<Integer> doorIds = Arrays.asList(Integer.valueOf(doors1.get(0)), Integer.valueOf(doors2.get(0)));
		JSONObject events = api.getTransaction("0", doorIds, Arrays.asList("0", "28"), "pin,eventNo");
		JSONArray data = events.getJSONArray("data");
		assertEquals(2, data.length());
		assertEquals("qah1", data.getJSONObject(0).getString("pin"));
		assertEquals(28, data.getJSONObject(1).getInt("eventNo"));
		assertEquals(3, api.getTransactionCount("0", doorIds, Arrays.asList("0", "27", "28")).getLong("data"));
		assertEquals(-9, api.getTransactionCount(null, doorIds, Arrays.asList("0")).getInt("ret"));
		assertEquals(Short.valueOf((short) 28), api.getTransactionBean("2020-01-01 00:00:00", "2020-01-03 00:00:00", Arrays.asList("QAHDEV1", "QAHDEV2"), null)
				.get(0).getEventNo());
		// alarms and today's cleared: the older normal events stay
		assertEquals("ok", json("accAlarmTransactionAction!clearData.action", "").getString("ret"));
		assertEquals("ok", json("accTransactionTodayAction!clearData.action", "").getString("ret"));
		assertEquals(0, rows("select id from acc_transaction where dev_sn like 'QAHDEV%'").size());
		// a panel's events read back: the communication server answers the query; a record already there is not added again
		execute("insert into acc_transaction (dev_sn, event_no, unique_key, event_time) values ('QAHDEV1', 0, 'QAHDEV1_2024-05-02 08:00:00_0_4_qah1_5001_0_"
				+ doors1.get(0) + "_0__', '2024-05-02 08:00:00')");
		int cmdId = new JSONObject(request("adms/setCmdList", "{\"sn\":\"QAHPROBE\",\"cmd\":[]}")).getInt("retValue") + 1;
		CompletableFuture<String> upload = CompletableFuture.supplyAsync(() -> {
			try {
				return request("accDeviceAction!uploadTransaction.action", "devIds=" + dev1 + "&get_records=2");
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		Thread.sleep(1000);
		try (Jedis redis = new Jedis("127.0.0.1", Integer.parseInt(System.getProperty("redis.port", "6379")))) {
			// times as the panel counts them: 2024-05-02 08:00:00 and 08:00:07
			redis.rpush("QUERY_DATA_ACC", new JSONObject().put("table", "transaction").put("count", 2).put("cmdId", cmdId).put("packCnt", 1)
					.put("packIdx", 1).put("sn", "QAHDEV1").put("commType", 1).put("data", "Cardno,Pin,Verified,DoorID,EventType,InOutState,Time_second\r\n"
							+ "5001,qah1,4,1,0,0,782208000\r\n0,0,200,2,28,2,782208007").toString());
		}
		assertEquals("ok", new JSONObject(upload.get()).getString("ret"));
		assertEquals(Arrays.asList("2024-05-02 08:00:00/0", "2024-05-02 08:00:07/28"),
				rows("select event_time || '/' || event_no from acc_transaction where dev_sn = 'QAHDEV1' order by event_time"));
	}

	@Test
	public void reportsByDoorAndPersonLastPlaceMapAndDaylightSaving() throws Exception {
		execute("insert into pers_person (id, pin, name, status, person_type) values (16011, 'qah11', 'Cy', 0, 0), (16012, 'qah12', 'Di', 0, 0);"
				+ "insert into acc_person (id, is_set_valid_time, disabled, is_obey_gapb, delay_passage) values (16011, 0, 0, 1, 0), (16012, 0, 0, 1, 0);"
				+ "insert into acc_level (id, name, time_seg_id) values (16011, 'qahLevel11', 1), (16012, 'qahLevel12', 1);"
				+ "insert into acc_level_door (door_id, level_id) values (" + doors2.get(0) + ", 16011), (" + doors2.get(1) + ", 16012);"
				+ "insert into acc_level_person (person_id, level_id) values (16011, 16011), (16012, 16011), (16012, 16012)");
		String personsOfDoor = csv("accTransactionByDoorAction!export.action", "searchObjectId=" + doors2.get(0) + "&jsonColumn=" + URLEncoder.encode("{\"person.pin\":\"pin\"}", "UTF-8"));
		assertTrue(personsOfDoor.contains("qah11,") && personsOfDoor.contains("qah12,") && personsOfDoor.split("\r\n").length == 3);
		String doorsOf16012 = csv("accTransactionByPersonAction!export.action", "searchObjectId=16012&jsonColumn=" + URLEncoder.encode("{\"name\":\"door\"}", "UTF-8"));
		assertTrue(doorsOf16012.contains("QAHDEV2-1,") && doorsOf16012.contains("QAHDEV2-2,") && doorsOf16012.split("\r\n").length == 3);
		// last place of persons: export, and the field tree of recent ones
		execute("insert into acc_person_last_addr (pin, event_time, event_no, event_name, dev_sn) values ('qah11', now(), 0, 'qahHere', 'QAHDEV2'),"
				+ " ('qah12', now() - interval '1 hour', 27, 'qahThere', 'QAHDEV2'), ('qah13', now() - interval '2 year', 0, 'qahLongAgo', 'QAHDEV2')");
		assertEquals("pin,\r\nqah11,\r\nqah12,\r\nqah13,\r\n", csv("accPersonLastAddrAction!export.action", "queryConditions=devSn=QAHDEV2%26sortName=pin&jsonColumn="
				+ URLEncoder.encode("{\"pin\":\"pin\"}", "UTF-8")));
		String tree = request("accPersonLastAddrAction!getFieldTreeJson.action?filterField=eventName", null);
		assertTrue(tree.contains("\"qahHere\"") && tree.contains("\"qahThere\"") && !tree.contains("qahLongAgo"));
		// a map shows the doors placed on it that are still there
		execute("insert into base_map (id, name) values (16001, 'qahMap'); insert into base_map_pos (entity_type, entity_id, left_x, top_y, base_map_id)"
				+ " values ('AccDoor', " + doors2.get(0) + ", 10, 10, 16001), ('AccDoor', 16999, 20, 20, 16001)");
		JSONArray onMap = json("accMapAction!getMap.action?id=16001", null).getJSONArray("entityList");
		assertEquals(1, onMap.length());
		assertEquals("QAHDEV2-1", onMap.getJSONObject(0).getString("name"));
		// daylight saving: the start-up one is refused, others deleted
		execute("insert into acc_dstime (id, name, dstime_mode) values (16001, 'qahDst1', 0), (16002, 'qahDst2', 0)");
		JSONObject refused = json("accDSTimeAction!del.action", "ids=16001,1");
		assertEquals("初始化数据不能删除", refused.getString("msg"));
		assertEquals("ok", json("accDSTimeAction!del.action", "ids=16001,16002").getString("ret"));
		assertEquals(0, rows("select id from acc_dstime where id in (16001, 16002)").size());
	}

	/** an export's CSV text, without the byte order mark */
	private static String csv(String path, String body) throws Exception {
		return request(path, body).replace("\uFEFF", "");
	}
}
