/*
 * Drives the licensed acc actions and their Redis caches against the context from context() and
 * the database, with one fixture that data() builds once. data() inserts a panel with two doors,
 * four readers and one auxiliary output, plus three persons and two zones, and keeps the generated
 * ids in static fields that the tests read. Tests add their own rows and then check action
 * replies, Redis keys and table contents; the rows stay in the database, so one test's inserts are
 * visible to later tests. clearRedis() runs after all tests and removes the Redis entries left
 * under this fixture's ids.
 */
package com.zk.acc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zk.acc.biz.IAccDmrBiz;
import com.zk.acc.biz.IAccZonePersonBiz;
import com.zk.acc.init.AccDataToRedisInit;
import com.zk.acc.web.AccRouteAction;

import java.util.Arrays;
import java.util.List;

import org.codehaus.jettison.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.data.redis.core.StringRedisTemplate;

/**
 * Licensed (accadvanced) jobs of acc's named queries, called behind the host's licence check: global
 * anti-passback and its check at setVerify, who is inside, zones in use, global interlocks, global linkage, routes,
 * occupancy, DMR. A push panel QCCTX1 (two doors, four readers, two auxiliary outputs) and zones A, B are rows of the
 * database: reader 1 leads from outside into A, reader 2 from A outside, reader 3 from A into B.
 */
public class AccAdvancedRulesContextTest extends AccContextSupport {

	/**
	 * Generated ids as strings, set once by data(). za and zb are zones A and B, r holds the four
	 * reader ids in the order the insert returns them, and p holds the ids of persons qcc1 to
	 * qcc3.
	 */
	private static String dev, door1, door2, aux1, za, zb;
	private static List<String> r, p;
	private static StringRedisTemplate redis;

	@BeforeClass
	public static void data() throws Exception {
		context();
		redis = bean(StringRedisTemplate.class);
		// rows(...) gives the first column of each returned row as a string, so get(0) is the new
		// id; the serial QCCTX1 is what verify() later names.
		dev = rows("insert into acc_device (sn, alias, comm_type, machine_type, device_name, enabled) values ('QCCTX1', 'qcctx', 3, 0, 'C3', true) returning id").get(0);
		// The panel gets a lock count of 2, matching its two doors.
		rows("insert into acc_device_option (name, value, type, dev_id) values ('LockCount', '2', 2, " + dev + ") returning id");
		// Door 1's lock delay of 5 reappears as the last number of the open command "CONTROL
		// DEVICE 1 1 1 5" that the anti-passback test expects.
		door1 = rows("insert into acc_door (door_no, name, lock_delay, enabled, dev_id) values (1, 'qccDoor1', 5, true, " + dev + ") returning id").get(0);
		door2 = rows("insert into acc_door (door_no, name, lock_delay, enabled, dev_id) values (2, 'qccDoor2', 7, true, " + dev + ") returning id").get(0);
		// Each door gets one reader with state 0 and one with state 1, inserted as reader_no 1 to
		// 4, so r.get(0) is reader 1 and r.get(3) is reader 4.
		r = rows("insert into acc_reader (reader_no, name, reader_state, door_id) values (1, 'qccIn1', 0, " + door1 + "), (2, 'qccOut1', 1, " + door1
				+ "), (3, 'qccIn2', 0, " + door2 + "), (4, 'qccOut2', 1, " + door2 + ") returning id");
		aux1 = rows("insert into acc_aux_out (aux_no, name, dev_id) values (1, 'qccAux1', " + dev + ") returning id").get(0);
		String dept = rows("insert into pers_department (name) values ('qccDept') returning id").get(0);
		// The three persons come from one insert over generate_series(1, 3), which gives the pins
		// qcc1, qcc2 and qcc3.
		p = rows("insert into pers_person (pin, name, status, person_type, dept_id) select 'qcc' || g, 'qcc', 0, 0, " + dept + " from generate_series(1, 3) g returning id");
		// Each acc_person row reuses its pers_person id and sets is_obey_gapb to 1, so global
		// anti-passback applies to all three persons.
		rows("insert into acc_person (id, is_set_valid_time, is_obey_gapb, disabled, delay_passage) select id, 0, 1, 0, 0 from pers_person where pin like 'qcc%' returning id");
		za = rows("insert into acc_zone (code, name) values ('QCCA', 'qccZoneA') returning id").get(0);
		zb = rows("insert into acc_zone (code, name) values ('QCCB', 'qccZoneB') returning id").get(0);
		// Each reader_zone id equals its reader id, and zone 1 is the outside side of readers 1
		// and 2. Reader 4 gets no zone here; the zone test adds one for it and then deletes it.
		rows("insert into acc_reader_zone (id, acc_reader_id, acc_zone_from_id, acc_zone_to_id) values (" + r.get(0) + ", " + r.get(0) + ", 1, " + za + "), ("
				+ r.get(1) + ", " + r.get(1) + ", " + za + ", 1), (" + r.get(2) + ", " + r.get(2) + ", " + za + ", " + zb + ") returning id");
	}

	/** the Redis entries of this class's panel, zones and persons go, so that later tests of the same Redis meet none */
	@AfterClass
	public static void clearRedis() {
		// Each reader leaves two keys: its anti-passback zone and its detail entry.
		for (String reader : r) {
			redis.delete(Arrays.asList("GAPB_READER_" + reader, "READER_" + reader + "_DETAIL"));
		}
		redis.delete(Arrays.asList("OCCUPANCY_ZONE_" + zb, "OCCUPANCY_OUT_DOOR_" + door2, "OCCUPANCY_OUT_AUX_" + aux1, "DMR_" + za,
				"PERSON_PIN_qcc1", "PERSON_PIN_qcc2", "PERSON_PIN_qcc3", "IS_LOAD_GLOCK_TO_REDIS"));
		// RT_LOGS_ACC_0 is a list that other panels share, so only the entries that mention this
		// panel's serial are removed; a count of 0 removes every equal entry.
		for (String log : redis.opsForList().range("RT_LOGS_ACC_0", 0, -1)) {
			if (log.contains("QCCTX1")) {
				redis.opsForList().remove("RT_LOGS_ACC_0", 0, log);
			}
		}
	}

	@Test
	public void globalAntiPassbackLetsEachPersonIntoZoneAOnceAndCountsWhoIsInside() throws Exception {
		// Zone A passes validApb while no local anti-passback exists on its panel; the last step
		// of this test adds one and expects "false".
		assertEquals("true", action("accGlobalApbAction", "validApb", "zoneId", za));
		// Saving the rule caches zone A under GAPB_READER_<reader> for each reader whose from-zone
		// or to-zone is A, which covers readers 1, 2 and 3.
		action("accGlobalApbAction", "edit", "accGlobalApb.name", "qccApb", "accGlobalApb.accZone.id", za, "accGlobalApb.apbType", "1",
				"accGlobalApb.applyTo", "0");
		assertEquals(Arrays.asList(za, za, za), redis.opsForValue().multiGet(Arrays.asList("GAPB_READER_" + r.get(0), "GAPB_READER_" + r.get(1), "GAPB_READER_" + r.get(2))));
		// The key is deleted before init() runs, so the next assert shows that AccDataToRedisInit
		// rebuilds the cache from the database.
		redis.delete("GAPB_READER_" + r.get(0));
		((AccDataToRedisInit) context().getBean("accDataToRedisInit")).init();
		assertEquals(za, redis.opsForValue().get("GAPB_READER_" + r.get(0)));
		// qcc1 gets into A the first time, qcc2's success ends with door 1's open command, and a
		// second entry by qcc1 fails because that person is already inside.
		assertTrue(verify("QCCTX1", "qcc1", "1").startsWith("AUTH=SUCCESS\r\n"));
		assertTrue(verify("QCCTX1", "qcc2", "1").endsWith("\r\nCONTROL DEVICE 1 1 1 5\r\n\r\n"));
		assertTrue(verify("QCCTX1", "qcc1", "1").startsWith("AUTH=FAILED\r\n"));
		// 多人验证中一人被拒则不开门
		assertTrue(verify("QCCTX1", "qcc1,qcc3", "1").startsWith("AUTH=FAILED\r\n"));
		// Zone persons are written to the database before they are counted: qcc1 and qcc2 give 2,
		// and qcc3 never got in.
		bean(IAccZonePersonBiz.class).saveAccZonePersonToDB();
		assertTrue(action("accZoneInsideAction", "getAllZonePersonCount").contains("{\"zoneId\":" + za + ",\"personCount\":2}"));
		// 重置该人的反潜后可再进入
		rows("insert into acc_globalapb_person (apb_id, person_id) select id, " + p.get(0) + " from acc_global_apb where name = 'qccApb' returning apb_id");
		action("accPersonAction", "resetPersonGAPB", "personId", p.get(0));
		assertTrue(verify("QCCTX1", "qcc1", "1").startsWith("AUTH=SUCCESS\r\n"));
		bean(IAccZonePersonBiz.class).saveAccZonePersonToDB();
		// delPerson takes pins rather than ids, and removing qcc1 and qcc2 brings zone A's count
		// back to 0.
		action("accZoneInsideAction", "delPerson", "ids", "qcc1,qcc2");
		assertTrue(action("accZoneInsideAction", "getAllZonePersonCount").contains("{\"zoneId\":" + za + ",\"personCount\":0}"));
		// A local anti-passback row on the same panel makes validApb for zone A return "false".
		rows("insert into acc_anti_passback (apb_rule, dev_id) values (1, " + dev + ") returning id");
		assertEquals("false", action("accGlobalApbAction", "validApb", "zoneId", za));
	}

	@Test
	public void zonesAndReadersInUseAreKeptAndAFreeZoneIsDeleted() throws Exception {
		// Zone C is given a global anti-passback rule and an exit reader (reader 4, from C to
		// outside), while zone D stays unreferenced.
		String zc = rows("insert into acc_zone (code, name) values ('QCCC', 'qccZoneC') returning id").get(0);
		String zd = rows("insert into acc_zone (code, name) values ('QCCD', 'qccZoneD') returning id").get(0);
		rows("insert into acc_global_apb (name, apb_type, apply_to, acc_zone_id) values ('qccApbC', 1, 0, " + zc + ") returning id");
		rows("insert into acc_reader_zone (id, acc_reader_id, acc_zone_from_id, acc_zone_to_id) values (" + r.get(3) + ", " + r.get(3) + ", " + zc + ", 1) returning id");
		// Zone B is refused with notDelInfo2, since reader 3 leads into it.
		assertEquals("${acc_gapb_notDelInfo2}", action("accZoneAction", "del", "ids", zb));
		assertEquals("${acc_readerDefine_delInfo1}", action("accReaderZoneAction", "checkReaderRefer", "ids", r.get(3)));
		// The linkage's input is door 2, whose reader 4 leads out of zone C, so getRulesFromZone
		// for C lists it next to the anti-passback rule.
		String link = rows("insert into acc_global_linkage (name, enabled) values ('qccLinkC', true) returning id").get(0);
		rows("insert into acc_global_linkage_in (input_id, input_type, global_linkage_id) values (" + door2 + ", 'AccDoor', " + link + ") returning id");
		String rules = action("accZoneAction", "getRulesFromZone", "zoneId", zc);
		assertTrue(rules.contains("\"ruleName\":\"qccApbC\"") && rules.contains("\"ruleName\":\"qccLinkC\""));
		// After reader 4's zone row goes, zone C is still refused, now with notDelInfo3 for its
		// anti-passback rule, while D is deleted, so only C remains.
		rows("delete from acc_reader_zone where id = " + r.get(3) + " returning id");
		assertEquals("${acc_gapb_notDelInfo3}", action("accZoneAction", "del", "ids", zc));
		action("accZoneAction", "del", "ids", zd);
		assertEquals(Arrays.asList(zc), rows("select id from acc_zone where code in ('QCCC', 'QCCD')"));
	}

	@Test
	public void globalInterlockTakesEachDoorOnce() throws Exception {
		// edit replies with JSON whose "data" field is the new id.
		String g1 = new JSONObject(action("accGlobalInterlockGroupAction", "edit", "accGlobalInterlockGroup.name", "qccGroup1")).getString("data");
		String g2 = new JSONObject(action("accGlobalInterlockGroupAction", "edit", "accGlobalInterlockGroup.name", "qccGroup2")).getString("data");
		action("accGlobalInterlockGroupAction", "addDoor", "groupId", g1, "doorIds", door1);
		// Door 1 now sits in both groups.
		action("accGlobalInterlockGroupAction", "addDoor", "groupId", g2, "doorIds", door1 + "," + door2);
		String lock = new JSONObject(action("accGlobalInterlockAction", "edit", "accGlobalInterlock.name", "qccLock")).getString("data");
		// Adding both groups to one interlock is refused because door 1 would be in it twice;
		// adding g1 alone is accepted.
		assertEquals("${acc_globalInterlock_refuseAddGroupMessage}", action("accGlobalInterlockAction", "addGroup", "lockId", lock, "groupIds", g1 + "," + g2));
		action("accGlobalInterlockAction", "addGroup", "lockId", lock, "groupIds", g1);
		// Once g1 belongs to an interlock, adding door 1 to g1 again is refused.
		assertEquals("${acc_globalInterlock_refuseAddlockMessage}", action("accGlobalInterlockGroupAction", "addDoor", "groupId", g1, "doorIds", door1));
		// The Redis sets hold "lock#group" and "group#door" members.
		assertTrue(redis.opsForSet().isMember("GLOBALINTERLOCK", lock + "#" + g1));
		assertTrue(redis.opsForSet().isMember("GLOBALINTERLOCK_GROUP", g1 + "#" + door1));
		// The interlock is deleted before the groups, and g2's doors are removed before the groups
		// are deleted.
		action("accGlobalInterlockAction", "del", "leftIds", lock);
		action("accGlobalInterlockGroupAction", "delDoor", "objId", g2, "doorIds", door1 + "," + door2);
		action("accGlobalInterlockGroupAction", "del", "leftIds", g1 + "," + g2);
		assertFalse(redis.opsForSet().isMember("GLOBALINTERLOCK", lock + "#" + g1) || redis.opsForSet().isMember("GLOBALINTERLOCK_GROUP", g2 + "#" + door1 + "," + door2));
		assertEquals(Arrays.asList("0"), rows("select count(*) from acc_global_interlock_group where id in (" + g1 + ", " + g2 + ")"));
	}

	/**
	 * With no id argument an empty globalLinkage.id is posted, so a new linkage is created;
	 * passing an id edits that linkage. The id is read back by name, so names must be unique. The
	 * triggers are 0 and 27 on door 1, and the output is door 2.
	 */
	private static String globalLinkage(String name, String... id) throws Exception {
		action("accGlobalLinkageAction", "edit", "globalLinkage.id", id.length > 0 ? id[0] : "", "globalLinkage.name", name, "globalLinkage.enabled", "true",
				"inputAddr", door1, "inputType", "AccDoor", "outputDoorAddr", door2 + "_AccDoor", "outputAuxOutAddr", "", "triggerCond", "0,27",
				"triggerCondName", "qccNormal,qccDuress", "mailAddr", "", "doorActionType", "1", "doorActionTime", "5", "auxoutActionType", "1", "auxoutActionTime", "5");
		return rows("select id from acc_global_linkage where name = '" + name + "'").get(0);
	}

	@Test
	public void aNewGlobalLinkageIsCachedAtOnce() throws Exception {
		String id = globalLinkage("qccLinkNew");
		// Each trigger gets its own set, G_LINK_IN_<input>_<type>_<trigger>, so triggers 0 and 27
		// give two keys.
		assertTrue(redis.opsForSet().isMember("G_LINK_IN_" + door1 + "_AccDoor_0", "G_LINK_ID_" + id));
		assertTrue(redis.opsForSet().isMember("G_LINK_IN_" + door1 + "_AccDoor_27", "G_LINK_ID_" + id));
		assertTrue(redis.hasKey("G_LINK_ID_" + id) && redis.hasKey("G_LINK_OUT_" + id + "_" + door2 + "_AccDoor"));
		// 删除另一设备时, 其与门1同id的辅助输入不带走门1的联动
		String dev2 = rows("insert into acc_device (sn, alias, comm_type, machine_type, device_name, enabled) values ('QCCTX2', 'qcctx2', 3, 0, 'C3', true) returning id").get(0);
		rows("insert into acc_aux_in (id, aux_no, name, dev_id) values (" + door1 + ", 1, 'qccAuxIn', " + dev2 + ") returning id");
		action("accDeviceAction", "del", "ids", dev2);
		assertEquals(Arrays.asList("1"), rows("select count(*) from acc_global_linkage_in where global_linkage_id = " + id));
		action("accGlobalLinkageAction", "del", "leftIds", id);
		assertFalse(redis.hasKey("G_LINK_ID_" + id));
	}

	@Test
	public void globalLinkageOffersItsTriggersAndTakesPersonsOnce() throws Exception {
		// These device events name triggers 0 and 27, so getLinkTriggerOpt can list trigger 0 as
		// "qccNormal" and checked.
		rows("insert into acc_device_event (event_no, name, dev_id) values (0, 'qccNormal', " + dev + "), (27, 'qccDuress', " + dev + ") returning id");
		String id = globalLinkage("qccLinkPersons");
		String triggers = action("accGlobalLinkageAction", "getLinkTriggerOpt", "globalLinkage.id", id);
		assertTrue(triggers.contains("{\"id\":0,\"text\":\"qccNormal\",\"checked\":1,\"open\":1}"));
		// p1 is added twice and p0 is removed, which leaves p1 and p2 once each.
		action("accGlobalLinkageAction", "addPerson", "linkId", id, "personIds", p.get(0) + "," + p.get(1));
		action("accGlobalLinkageAction", "addPerson", "linkId", id, "personIds", p.get(1) + "," + p.get(2));
		action("accGlobalLinkageAction", "delPerson", "linkId", id, "personIds", p.get(0));
		assertEquals(p.subList(1, 3), rows("select person_id from acc_globallinkage_person where linkage_id = " + id + " order by person_id"));
		action("accGlobalLinkageAction", "del", "leftIds", id);
	}

	@Test
	public void aRouteListsItsReadersAndPersonsInRedis() throws Exception {
		// readerIdAndOrderName is a comma list of "<reader>_<order>", here reader 1 first and
		// reader 3 second.
		action("accRouteAction", "edit", "accRoute.name", "qccRoute", "readerIdAndOrderName", r.get(0) + "_1," + r.get(2) + "_2");
		String route = rows("select id from acc_route where name = 'qccRoute'").get(0);
		String readers = r.get(0) + "," + r.get(2);
		action("accRouteAction", "addPerson", "accRoute.id", route, "personIds", p.get(0) + "," + p.get(1));
		// The ROUTE hash is keyed by the route's reader ids joined with commas, and each addPerson
		// appends to the stored person list.
		assertEquals(p.get(0) + "," + p.get(1), redis.opsForHash().get("ROUTE", readers));
		action("accRouteAction", "addPerson", "accRoute.id", route, "personIds", p.get(2));
		assertEquals(p.get(0) + "," + p.get(1) + "," + p.get(2), redis.opsForHash().get("ROUTE", readers));
		action("accRouteAction", "delPerson", "objId", route, "personIds", p.get(0) + "," + p.get(2));
		assertEquals(p.subList(1, 2), rows("select person_id from acc_route_person where route_id = " + route));
		AccRouteAction columns = (AccRouteAction) context().getBean("accRouteAction");
		// convertReadersDetail is called through inSession and lists the reader names in route
		// order.
		assertEquals("qccIn1,qccIn2", inSession(() -> columns.convertReadersDetail(route, null)));
		assertEquals("1", columns.convertAccRoutePersonCount(route, null));
		action("accRouteAction", "del", "leftIds", route);
		// The two counts are joined with union all, so ["0", "0"] means no person rows and no
		// reader rows are left.
		assertEquals(Arrays.asList("0", "0"), rows("select count(*) from acc_route_person where route_id = " + route
				+ " union all select count(*) from acc_route_reader where acc_route_id = " + route));
	}

	@Test
	public void occupancyCachesItsOutputsAndShowsItsConditions() throws Exception {
		// The rule on zone B has a minimum of 1 and a maximum of 3, inputs 1_cond and 7_cond, and
		// outputs door 2 and aux 1.
		action("accOccupancyAction", "edit", "accOccupancy.name", "qccOccupancy", "accOccupancy.accZone.id", zb, "accOccupancy.min", "1",
				"accOccupancy.max", "3", "inputAddr", "1_cond,7_cond", "outputAddr", door2 + "_AccDoor," + aux1 + "_AccAuxOut", "actionType", "1", "actionTime", "10");
		assertEquals("3", redis.opsForHash().get("OCCUPANCY_ZONE_" + zb, "MAX"));
		assertTrue(redis.hasKey("OCCUPANCY_OUT_DOOR_" + door2) && redis.hasKey("OCCUPANCY_OUT_AUX_" + aux1));
		String id = rows("select id from acc_occupancy where name = 'qccOccupancy'").get(0);
		JSONObject inOut = new JSONObject(action("accOccupancyAction", "getInOutInfo", "accOccupancy.id", id, "zoneId", zb));
		// selInput gives each chosen input condition with its display text.
		assertEquals("[{\"value\":\"1_cond\",\"text\":\"人数从0变为1\"},{\"value\":\"7_cond\",\"text\":\"达到最大人数\"}]", inOut.getString("selInput"));
		assertTrue(inOut.getString("outputArray").contains("{\"id\":\"" + door2 + "_AccDoor\",\"text\":\"qccDoor2\",\"checked\":\"1\"}"));
		// isExist replies "false" when the name is taken by another occupancy rule, and "true"
		// when the name is free or belongs to the rule whose id is passed. A name that differs
		// only by a quote counts as free.
		assertEquals("false", action("accOccupancyAction", "isExist", "accOccupancy.name", "qccOccupancy"));
		assertEquals("true", action("accOccupancyAction", "isExist", "accOccupancy.name", "qcc'Occupancy"));
		assertEquals("true", action("accOccupancyAction", "isExist", "accOccupancy.name", "qccOccupancy", "accOccupancy.id", id));
	}

	@Test
	public void dmrPersonsAreRemovedFromTheZonesRecord() throws Exception {
		// The DMR on zone A is cached as "<validTime>#<person ids>".
		action("accZoneDmrAction", "edit", "accZoneDmr.name", "qccDmr", "accZoneDmr.accZone.id", za, "accZoneDmr.validTime", "30");
		String dmr = rows("select id from acc_dmr where name = 'qccDmr'").get(0);
		action("accZoneDmrAction", "addPerson", "accZoneDmr.id", dmr, "personIds", p.get(0) + "," + p.get(1));
		action("accZoneDmrAction", "delPerson", "objId", dmr, "personIds", p.get(0));
		// After p0 is removed, only p1 remains, so the value is "30#" plus p1's id.
		assertEquals("30#" + p.get(1), redis.opsForValue().get("DMR_" + za));
		assertEquals(p.get(1), bean(IAccDmrBiz.class).getPersonIdByDmrId(Integer.valueOf(dmr)));
		// Editing the valid time to 60 keeps the person row and rewrites the value as "60#" plus
		// p1's id.
		action("accZoneDmrAction", "edit", "accZoneDmr.id", dmr, "accZoneDmr.name", "qccDmr", "accZoneDmr.accZone.id", za, "accZoneDmr.validTime", "60");
		assertEquals(p.subList(1, 2), rows("select person_id from acc_dmr_person where dmr_id = " + dmr));
		assertEquals("60#" + p.get(1), redis.opsForValue().get("DMR_" + za));
	}
}
