/*
 * Registers panel QCDR01 with the host once in start() and adds four persons, qcdr1 to qcdr4,
 * whose ids p keeps in pin order. Each test then posts action requests and checks the replies, the
 * rows written, the Redis values and the command lines that commands() returns for the panel. The
 * rows stay shared across tests. The first-person test sets one AccSupportFunList flag to '1' only
 * around its delete and sets it back to '0' in finally.
 */
package com.zk.acc.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zk.acc.biz.IAccCombOpenPersonBiz;
import com.zk.acc.biz.IAccFirstOpenBiz;
import com.zk.acc.biz.IAccInterlockBiz;
import com.zk.acc.innerinvoke.AccPersonInnerInvoke;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.host.HostTestSupport;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.data.redis.core.StringRedisTemplate;

/**
 * Door rules of acc's named queries through the host: linkage points, interlock text, first-person and
 * multi-person opening, verify-mode rule persons, person limits. Persons are rows of pers_person / acc_person.
 */
public class AccDoorRulesHostTest extends HostTestSupport {

	private static String dev, door1, door2;
	private static List<String> p;

	@BeforeClass
	public static void start() throws Exception {
		startHost();
		register("QCDR01");
		dev = rows("select id from acc_device where sn = 'QCDR01'").get(0);
		door1 = rows("select id from acc_door where door_no = 1 and dev_id = " + dev).get(0);
		door2 = rows("select id from acc_door where door_no = 2 and dev_id = " + dev).get(0);
		execute("insert into pers_person (pin, name, status, person_type) select 'qcdr' || g, 'qcdr', 0, 0 from generate_series(1, 4) g");
		execute("insert into acc_person (id, is_set_valid_time, is_obey_gapb, disabled, delay_passage) select id, 0, 1, 0, 0 from pers_person where pin like 'qcdr%'");
		p = rows("select id from pers_person where pin like 'qcdr%' order by pin");
	}

	private static <T> T bean(Class<T> type) {
		return ApplicationContextUtil.getBean(type);
	}

	@Test
	public void aLinkageTriggerOnAnInputIsFoundInUse() throws Exception {
		request("accLinkageAction!edit.action", "accLinkage.name=qcdrLink&accLinkage.device.id=" + dev + "&inputAddr=" + door1
				+ "_AccDoor&outputDoorAddr=" + door2 + "_AccDoor&outputAuxOutAddr=&triggerCond=0,1&doorActionType=1&doorActionTime=10"
				+ "&auxoutActionType=1&auxoutActionTime=20&mailAddr=");
		String link = rows("select id from acc_linkage where name = 'qcdrLink'").get(0);
		String check = "accLinkageAction!checkTriggerOpt.action?devId=" + dev + "&triggerOpt=";
		assertEquals("[\"qcdrLink\"]", request(check + "0,5&inAddr=" + door1 + "_AccDoor", null));
		assertEquals("[\"qcdrLink\"]", request(check + "1&inAddr=0_any", null));
		assertEquals("[]", request(check + "0&inAddr=" + door2 + "_AccDoor", null));
		assertEquals("[]", request(check + "0&inAddr=" + door1 + "_AccDoor&linkageId=" + link, null));
		String inOut = request("accLinkageAction!getInOutInfo.action?devId=" + dev + "&triggerOpt=0&accLinkage.id=" + link, null);
		assertTrue(inOut.contains("{\"id\":\"" + door1 + "_AccDoor\",\"text\":\"QCDR01-1\",\"checked\":\"1\"}"));
	}

	@Test
	public void theInterlockRuleReadsWithTheDoorNames() throws Exception {
		request("accInterlockAction!edit.action", "accInterlock.device.id=" + dev + "&accInterlock.interlockRule=1");
		String id = rows("select id from acc_interlock where dev_id = " + dev).get(0);
		assertEquals("QCDR01-1与QCDR01-2互锁", bean(IAccInterlockBiz.class).convertInterlockRule(id));
	}

	@Test
	public void firstPersonsAreAddedRemovedCountedAndSentToThePanel() throws Exception {
		request("accFirstOpenAction!edit.action", "accFirstOpen.door.id=" + door1 + "&accFirstOpen.timeSeg.id=1");
		String id = rows("select id from acc_first_open where door_id = " + door1).get(0);
		assertEquals("{\"personCount\":3}", request("accFirstOpenAction!addPerson.action", "accFirstOpen.id=" + id + "&personIds=" + p.get(0) + "," + p.get(1) + "," + p.get(2)));
		request("accFirstOpenAction!delPerson.action", "objId=" + id + "&personIds=" + p.get(2));
		assertEquals(p.subList(0, 2), rows("select person_id from acc_firstopen_person where firstopen_id = " + id + " order by person_id"));
		List<String> cmds = commands("QCDR01");
		String last = cmds.stream().filter(c -> c.startsWith("DATA UPDATE firstcard")).reduce((a, b) -> b).get();
		assertTrue(last.contains("Pin=qcdr1") && last.contains("Pin=qcdr2") && !last.contains("Pin=qcdr3"));
		IAccFirstOpenBiz biz = bean(IAccFirstOpenBiz.class);
		assertEquals("2", biz.getPersonCountByStatusAndFirstOpenIdAndPersonType(id).get(0).toString());
		assertEquals(p.subList(0, 2), biz.getPersonIdByFirstOpenId(id).stream().map(String::valueOf).sorted().toList());
		// a person who leaves the company is deleted from the panels' first-person lists
		bean(AccPersonInnerInvoke.class).doDimissionById(Collections.<String, Object>singletonMap("id", p.get(1)));
		assertTrue(commands("QCDR01").contains("DATA DELETE firstcard Pin=qcdr2"));
		// a panel with the door-parameter table deletes the first persons of the door it names
		String funList = "update acc_device_option set value = %s where name = 'AccSupportFunList' and dev_id = " + dev;
		execute(String.format(funList, "overlay(value placing '1' from 22 for 1)"));
		int sent = commands("QCDR01").size();
		try {
			request("accFirstOpenAction!del.action", "leftIds=" + id);
		} finally {
			execute(String.format(funList, "overlay(value placing '0' from 22 for 1)"));
		}
		assertEquals("DATA DELETE firstcard DoorID=1\r\n", commands("QCDR01").get(sent));
	}

	@Test
	public void multiPersonGroupsKeepEachPersonOnceAndTheirOpenerNumber() throws Exception {
		request("accCombOpenPersonAction!edit.action", "accCombOpenPerson.name=qcdrGroupA");
		request("accCombOpenPersonAction!edit.action", "accCombOpenPerson.name=qcdrGroupB");
		String a = rows("select id from acc_comb_open_person where name = 'qcdrGroupA'").get(0);
		String b = rows("select id from acc_comb_open_person where name = 'qcdrGroupB'").get(0);
		assertEquals(3, json("accCombOpenPersonAction!addPerson.action", "accCombOpenPerson.id=" + a + "&personIds=" + p.get(0) + "," + p.get(1) + "," + p.get(2)).getInt("data"));
		assertEquals(1, json("accCombOpenPersonAction!addPerson.action", "accCombOpenPerson.id=" + b + "&personIds=" + p.get(2) + "," + p.get(3)).getInt("data"));
		// group A opens door 2 with two of its persons: removing two of its three is refused, one is removed
		request("accCombOpenDoorAction!edit.action", "accCombOpenDoor.name=qcdrComb&accCombOpenDoor.accDoor.id=" + door2 + "&groupId=" + a + "&openerNumber=2&sort=1");
		assertTrue(commands("QCDR01").contains("SET OPTIONS Door2MultiCardOpenDoor=1"));
		assertEquals("组内人数少于多人开门所需的人数", json("accCombOpenPersonAction!delPerson.action", "objId=" + a + "&accPersonIds=" + p.get(0) + "," + p.get(1)).getString("msg"));
		assertEquals("ok", json("accCombOpenPersonAction!delPerson.action", "objId=" + a + "&accPersonIds=" + p.get(2)).getString("ret"));
		assertEquals(Arrays.asList(a, a, null, b), rows("select acc_comb_open_person_id from acc_person where id in (" + String.join(",", p) + ") order by id"));
		IAccCombOpenPersonBiz biz = bean(IAccCombOpenPersonBiz.class);
		assertEquals(Integer.valueOf(2), biz.getPersonCount(a));
		assertTrue(biz.getPersonIdByCombPersonId().stream().map(String::valueOf).toList().containsAll(Arrays.asList(p.get(0), p.get(1), p.get(3))));
		String comb = rows("select id from acc_comb_open_door where name = 'qcdrComb'").get(0);
		assertEquals("ok", json("accCombOpenDoorAction!del.action", "ids=" + comb).getString("ret"));
		assertTrue(commands("QCDR01").contains("SET OPTIONS Door2MultiCardOpenDoor=0"));
	}

	@Test
	public void verifyModeRuleDoorsAndPersonsAreRemovedFromThePanel() throws Exception {
		request("accVerifyModeRuleAction!edit.action", "accVerifyModeRule.name=qcdrRule&accVerifyModeRule.timeSeg.id=1&accVerifyModeRule.mondayTime1VSDoor=1");
		String rule = rows("select id from acc_verify_mode_rule where name = 'qcdrRule'").get(0);
		request("accVerifyModeRuleAction!addDoor.action", "ruleId=" + rule + "&doorIds=" + door1 + "," + door2);
		request("accVerifyModeRulePersonGroupAction!addPerson.action", "ruleId=" + rule + "&personIds=" + p.get(0) + "," + p.get(1));
		request("accVerifyModeRuleAction!delDoor.action", "ruleId=" + rule + "&doorIds=" + door2);
		request("accVerifyModeRulePersonGroupAction!delPerson.action", "ruleId=" + rule + "&personIds=" + p.get(1));
		assertEquals(Arrays.asList(door1, p.get(0)), rows("select door_id from acc_verifymoderule_door where verifymoderule_id = " + rule
				+ " union all select person_id from acc_verifymoderule_person where verifymoderule_id = " + rule));
		List<String> cmds = commands("QCDR01");
		assertTrue(cmds.contains("DATA DELETE PersonalVSTimezone Pin=qcdr1\tDoorId=2") && cmds.contains("DATA DELETE PersonalVSTimezone Pin=qcdr2"));
		request("accVerifyModeRuleAction!del.action", "leftIds=" + rule);
		assertEquals(Arrays.asList("0"), rows("select count(*) from acc_verifymoderule_door where verifymoderule_id = " + rule));
	}

	@Test
	public void aVerifyModeRuleWithAPersonModeLeavesOutDoorsWithA485Reader() throws Exception {
		register("QCDR485", pullPanel("QCDR485").replace("\"AccSupportFunList\":\"0000000000000", "\"AccSupportFunList\":\"0000000000001"));
		String dev485 = rows("select id from acc_device where sn = 'QCDR485'").get(0);
		List<String> doors = rows("select id from acc_door where dev_id = " + dev485 + " order by door_no");
		execute("update acc_reader set comm_type = 1 where door_id = " + doors.get(1));
		// 人员验证方式与先读到的门验证方式相同
		request("accVerifyModeRuleAction!edit.action", "accVerifyModeRule.name=qcdrRule485&accVerifyModeRule.timeSeg.id=1&accVerifyModeRule.sundayTime1VSDoor=4"
				+ "&accVerifyModeRule.mondayTime1VSPerson=4");
		String rule = rows("select id from acc_verify_mode_rule where name = 'qcdrRule485'").get(0);
		List<String> filtered = Arrays.asList(json("accVerifyModeRuleAction!filterDoor.action?id=" + rule, null).getString("filterDoorIds").split(","));
		request("accDeviceAction!del.action", "ids=" + dev485);
		assertTrue(filtered.contains(doors.get(1)) && !filtered.contains(doors.get(0)));
	}

	@Test
	public void antiPassbackIsRefusedOnAPanelWhoseReaderLeadsIntoAGlobalAntiPassbackZone() throws Exception {
		assertEquals("true", request("accAntiPassbackAction!validGlobalApb.action?devId=" + dev, null));
		String zone = rows("insert into acc_zone (code, name) values ('QCDRA', 'qcdrApbZone') returning id").get(0);
		String reader = rows("select id from acc_reader where reader_state = 0 and door_id = " + door1).get(0);
		execute("insert into acc_reader_zone (id, acc_reader_id, acc_zone_from_id, acc_zone_to_id) values (" + reader + ", " + reader + ", 1, " + zone + ")");
		execute("insert into acc_global_apb (name, apb_type, apply_to, acc_zone_id) values ('qcdrApb', 1, 0, " + zone + ")");
		assertEquals("false", request("accAntiPassbackAction!validGlobalApb.action?devId=" + dev, null));
	}

	@Test
	public void personLimitsTakeEachPersonOnceAndAZoneOffersTheRulesItLacks() throws Exception {
		request("accPersonLimitAction!edit.action", "accPersonLimit.name=qcdrLimit1&accPersonLimit.validType=3&accPersonLimit.validTimes=5");
		request("accPersonLimitAction!edit.action", "accPersonLimit.name=qcdrLimit2&accPersonLimit.validType=2&accPersonLimit.validDays=3");
		String l1 = rows("select id from acc_person_limit where name = 'qcdrLimit1'").get(0);
		String l2 = rows("select id from acc_person_limit where name = 'qcdrLimit2'").get(0);
		request("accPersonLimitAction!addPerson.action", "accPersonLimit.id=" + l1 + "&personIds=" + p.get(0) + "," + p.get(1));
		request("accPersonLimitAction!addPerson.action", "accPersonLimit.id=" + l2 + "&personIds=" + p.get(1) + "," + p.get(2));
		request("accPersonLimitAction!delPerson.action", "objId=" + l1 + "&accPersonIds=" + p.get(0));
		StringRedisTemplate redis = bean(StringRedisTemplate.class);
		assertEquals("3,5#" + p.get(1), redis.opsForValue().get("AVAILABILITY_RULE_" + l1));
		assertEquals("2,3#" + p.get(2), redis.opsForValue().get("AVAILABILITY_RULE_" + l2));
		execute("insert into acc_zone (code, name) values ('QCDRZ', 'qcdrZone')");
		String zone = rows("select id from acc_zone where code = 'QCDRZ'").get(0);
		execute("insert into acc_person_limit_zone (name, acc_zone_id, acc_person_limit_id) values ('qcdrPLZ', " + zone + ", " + l1 + ")");
		String offered = request("accPersonLimitAction!getJsonData.action?ruleId=&zoneId=" + zone, null);
		assertFalse(offered.contains("qcdrLimit1"));
		assertTrue(offered.contains("qcdrLimit2"));
		assertTrue(request("accPersonLimitAction!getJsonData.action?zoneId=" + zone + "&ruleId=" + l1 + "&tempZoneId=" + zone, null).contains("qcdrLimit1"));
	}
}
