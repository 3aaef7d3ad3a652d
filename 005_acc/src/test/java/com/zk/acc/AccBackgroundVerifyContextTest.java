/*
 * Integration tests that hand entries to the background verification of AccRTDataResource through
 * verify and check how route, occupancy and DMR rules decide them. Setup inserts panel QBVTX1 with
 * four doors, one in-reader per door, five persons qbv1 to qbv5 and zones A to D, and saves each
 * reader's zones through the reader-zone action rather than by SQL. Each test builds its rule
 * through actions, then checks the AUTH answers, refusal events in the realtime log list, Redis
 * keys and acc_transaction rows. The @AfterClass step removes the keys and logs the panel left
 * behind.
 */
package com.zk.acc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zk.acc.biz.IAccDmrBiz;
import com.zk.acc.biz.IAccZonePersonBiz;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.data.redis.core.StringRedisTemplate;

/**
 * Routes, occupancy and DMR rules (accadvanced, behind the licence check) in the background verification that the
 * communication server hands in. A push panel QBVTX1 with four doors: the in-reader of door 1 leads from outside into
 * zone A, door 2 from A into B (the route), door 3 from outside into C (occupancy), door 4 from outside into D (DMR).
 */
public class AccBackgroundVerifyContextTest extends AccContextSupport {

	/**
	 * r holds reader ids by door number 1 to 4, p person ids for qbv1 to qbv5, and z the ids of
	 * zones A, B, C and D.
	 */
	private static List<String> r, p, z;
	private static StringRedisTemplate redis;

	@BeforeClass
	public static void data() throws Exception {
		context();
		redis = bean(StringRedisTemplate.class);
		String dev = rows("insert into acc_device (sn, alias, comm_type, machine_type, device_name, enabled) values ('QBVTX1', 'qbvtx', 3, 0, 'C3', true) returning id").get(0);
		List<String> doors = rows("insert into acc_door (door_no, name, lock_delay, enabled, dev_id) select g, 'qbvDoor' || g, 5, true, " + dev
				+ " from generate_series(1, 4) g returning id");
		r = rows("insert into acc_reader (reader_no, name, reader_state, door_id) select d.door_no, 'qbvIn' || d.door_no, 0, d.id from acc_door d where d.id in ("
				+ String.join(",", doors) + ") order by d.door_no returning id");
		String dept = rows("insert into pers_department (name) values ('qbvDept') returning id").get(0);
		p = rows("insert into pers_person (pin, name, last_name, status, person_type, dept_id) select 'qbv' || g, 'qbvName' || g, 'qbvLast', 0, 0, " + dept
				+ " from generate_series(1, 5) g order by g returning id");
		rows("insert into acc_person (id, is_set_valid_time, is_obey_gapb, disabled, delay_passage) select id, 0, 1, 0, 0 from pers_person where pin like 'qbv%' returning id");
		z = rows("insert into acc_zone (code, name) select 'QBV' || c, 'qbvZone' || c from unnest(array['A', 'B', 'C', 'D']) c returning id");
		// Row i gives the from-zone and to-zone of reader i + 1; id 1 is used where the class
		// comment says outside.
		String[][] fromTo = { { "1", z.get(0) }, { z.get(0), z.get(1) }, { "1", z.get(2) }, { "1", z.get(3) } };
		for (int i = 0; i < 4; i++) {
			action("accReaderZoneAction", "edit", "accReaderZone.accReader.id", r.get(i), "accReaderZone.accZoneFrom.id", fromTo[i][0], "accReaderZone.accZoneTo.id", fromTo[i][1]);
		}
	}

	@AfterClass
	public static void clearRedis() {
		// All fixed keys are gathered into one delete, including each person's LAST_READER key
		// left by route checks.
		List<String> keys = new ArrayList<String>(Arrays.asList("OCCUPANCY_ZONE_" + z.get(2), "DMR_" + z.get(3)));
		for (String reader : r) {
			keys.add("READER_" + reader + "_DETAIL");
		}
		for (int i = 0; i < 5; i++) {
			keys.addAll(Arrays.asList("PERSON_PIN_qbv" + (i + 1), p.get(i) + "_LAST_READER"));
		}
		redis.delete(keys);
		// DMR person keys and occupancy output keys carry ids the class doesn't keep, so they are
		// found by pattern.
		redis.delete(redis.keys("DMR_ZONE_*_PERSON_*"));
		redis.delete(redis.keys("OCCUPANCY_OUT_*"));
		for (String log : redis.opsForList().range("RT_LOGS_ACC_0", 0, -1)) {
			if (log.contains("QBVTX1")) {
				redis.opsForList().remove("RT_LOGS_ACC_0", 0, log);
			}
		}
	}

	/** whether a refusal with this event number was logged for the panel */
	private static boolean refused(int eventNo) {
		// Scans the whole realtime log list; refusals logged by earlier tests of the class stay in
		// it and also count.
		return redis.opsForList().range("RT_LOGS_ACC_0", 0, -1).stream().anyMatch(log -> log.contains("QBVTX1") && log.contains("event=" + eventNo + "\\t"));
	}

	@Test
	public void aPersonOfARouteIsRefusedOutOfItsOrderAndPassesItsReadersInOrder() throws Exception {
		action("accRouteAction", "edit", "accRoute.name", "qbvRoute", "readerIdAndOrderName", r.get(0) + "_1," + r.get(1) + "_2");
		String route = rows("select id from acc_route where name = 'qbvRoute'").get(0);
		action("accRouteAction", "addPerson", "accRoute.id", route, "personIds", p.get(0));
		// 另一通行方案的人员在其首个读头通过, 与方案的先后无关
		action("accRouteAction", "edit", "accRoute.name", "qbvRoute2", "readerIdAndOrderName", r.get(3) + "_1," + r.get(2) + "_2");
		String route2 = rows("select id from acc_route where name = 'qbvRoute2'").get(0);
		action("accRouteAction", "addPerson", "accRoute.id", route2, "personIds", p.get(1));
		try {
			// Reader 2 is second in qbv1's route, so entering there first is refused with event
			// 504.
			assertTrue(verify("QBVTX1", "qbv1", "2").startsWith("AUTH=FAILED\r\n"));
			assertTrue(refused(504));
			// Reader 1 and then reader 2, in route order, both pass.
			assertTrue(verify("QBVTX1", "qbv1", "1").startsWith("AUTH=SUCCESS\r\n"));
			assertTrue(verify("QBVTX1", "qbv1", "2").startsWith("AUTH=SUCCESS\r\n"));
			// qbv2 passes at reader 4, the first reader of route 2, though route 2 was saved after
			// route 1.
			assertTrue(verify("QBVTX1", "qbv2", "4").startsWith("AUTH=SUCCESS\r\n"));
		} finally {
			action("accRouteAction", "del", "leftIds", route + "," + route2);
		}
		// Deleting the routes is expected to drop qbv2's last-reader key.
		assertFalse(redis.hasKey(p.get(1) + "_LAST_READER"));
	}

	@Test
	public void aZoneAtItsMaximumRefusesTheNextEntryAndCountsAPersonOnce() throws Exception {
		action("accOccupancyAction", "edit", "accOccupancy.name", "qbvOccupancy", "accOccupancy.accZone.id", z.get(2), "accOccupancy.min", "0",
				"accOccupancy.max", "2", "inputAddr", "7_cond", "outputAddr", rows("select id from acc_door where name = 'qbvDoor3'").get(0) + "_AccDoor",
				"actionType", "1", "actionTime", "10");
		// qbv2 enters twice and qbv3 once; each pass is flushed to the database, and the double
		// entry still leaves qbv2 listed once.
		for (String pin : new String[] { "qbv2", "qbv2", "qbv3" }) {
			assertTrue(verify("QBVTX1", pin, "3").startsWith("AUTH=SUCCESS\r\n"));
			bean(IAccZonePersonBiz.class).saveAccZonePersonToDB();
		}
		assertEquals(Arrays.asList("qbv2", "qbv3"), rows("select pin from acc_zone_person where zone_id = " + z.get(2) + " order by pin"));
		// With two persons inside and a maximum of 2, qbv4 is refused with event 502.
		assertTrue(verify("QBVTX1", "qbv4", "3").startsWith("AUTH=FAILED\r\n"));
		assertTrue(refused(502));
	}

	@Test
	public void aStayInADmrZonePastItsTimeIsAlarmedNamingThePerson() throws Exception {
		action("accZoneDmrAction", "edit", "accZoneDmr.name", "qbvDmr", "accZoneDmr.accZone.id", z.get(3), "accZoneDmr.validTime", "30");
		String dmr = rows("select id from acc_dmr where name = 'qbvDmr'").get(0);
		action("accZoneDmrAction", "addPerson", "accZoneDmr.id", dmr, "personIds", p.get(4));
		// Entering D is expected to record a last-in time and a valid key for qbv5.
		assertTrue(verify("QBVTX1", "qbv5", "4").startsWith("AUTH=SUCCESS\r\n"));
		String lastIn = "DMR_ZONE_" + z.get(3) + "_PERSON_" + p.get(4) + "_LAST_IN";
		assertTrue(redis.hasKey(lastIn) && redis.hasKey("DMR_ZONE_" + z.get(3) + "_PERSON_" + p.get(4) + "_VALID"));
		// A poll right after the entry writes no 701 event.
		bean(IAccDmrBiz.class).dmrPolling();
		assertEquals(Arrays.asList("0"), rows("select count(*) from acc_transaction where event_no = 701 and event_point_id = " + z.get(3)));
		// Backdating the last-in time by 31 minutes puts it past the valid time of 30, so the next
		// poll writes the alarm.
		redis.opsForValue().set(lastIn, String.valueOf(System.currentTimeMillis() - 31 * 60 * 1000));
		bean(IAccDmrBiz.class).dmrPolling();
		String alarm = "select distinct pin || ' ' || name || ' ' || last_name || ' ' || dept_name from acc_transaction where event_no = 701 and event_point_id = " + z.get(3);
		assertEquals(Arrays.asList("qbv5 qbvName5 qbvLast qbvDept"), rows(alarm));
		// 人员改名、换部门后, 读出的报警仍是保存时的姓名与部门
		execute("with d as (insert into pers_department (name) values ('qbvDept2') returning id) update pers_person set name = 'qbvRenamed', dept_id = (select id from d) where id = " + p.get(4));
		// After qbv5 is renamed and moved, both the transaction listing and the stored row still
		// show the name and department saved with the alarm.
		assertTrue(action("accTransactionAction", "getAll", "accTransaction.eventNo", "701").contains("\"name\":\"qbvName5\""));
		assertEquals(Arrays.asList("qbv5 qbvName5 qbvLast qbvDept"), rows(alarm));
	}
}
