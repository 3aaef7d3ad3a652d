package com.zk.acc.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zk.acc.innerinvoke.AccPersonExtInnerInvoke;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.host.HostTestSupport;

import java.util.Arrays;
import java.util.List;

import org.codehaus.jettison.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Access levels, the persons' levels and acc personnel through the host: what reaches the database and the panels
 * (persons and cards are rows of the pers tables, as the pers module leaves them).
 */
public class AccLevelPersonHostTest extends HostTestSupport {

	@BeforeClass
	public static void start() throws Exception {
		startHost();
	}

	/** a pers person with its acc row; its id */
	private static String person(String pin, String pwd, String deptId) throws Exception {
		String id = rows("insert into pers_person (pin, name, person_pwd, status, person_type, dept_id) values ('" + pin + "', 'n" + pin
				+ "', " + pwd + ", 0, 0, " + deptId + ") returning id").get(0);
		execute("insert into acc_person (id, is_set_valid_time, disabled, super_auth, privilege, delay_passage, is_obey_gapb) values (" + id
				+ ", 0, 0, 0, 0, 0, 1)");
		return id;
	}

	private static String level(String name) throws Exception {
		return json("accLevelAction!edit.action", "accLevel.name=" + name + "&accLevel.timeSeg.id=1&accLevel.baseArea.id=1").getString("data");
	}

	private static String door(String sn, int no) throws Exception {
		return rows("select d.id from acc_door d join acc_device v on v.id = d.dev_id where v.sn = '" + sn + "' and d.door_no = " + no).get(0);
	}

	private static String devId(String sn) throws Exception {
		return rows("select id from acc_device where sn = '" + sn + "'").get(0);
	}

	/** the lines queued for the panel since the last call */
	private static List<String> take(String sn) throws Exception {
		List<String> cmds = commands(sn);
		request("adms/delRedisCmd", "{\"sn\":\"" + sn + "\"}");
		return cmds;
	}

	@Test
	public void levelDoorsReachThePanelsAndTheLevelIsDeleted() throws Exception {
		register("QBLV01");
		String d1 = door("QBLV01", 1), d2 = door("QBLV01", 2), dev = devId("QBLV01");
		String p = person("QL01", "null", "null"), l = level("qbDoors");
		execute("insert into acc_level_person (level_id, person_id) values (" + l + ", " + p + ")");
		assertEquals("ok", json("accLevelAction!addDoor.action", "levelId=" + l + "&doorIds=" + d1).getString("ret"));
		take("QBLV01");
		// door 1 again (already in the level) with door 2, the panel re-synced: both doors' bits, no double row
		json("accLevelAction!addDoor.action", "levelId=" + l + "&doorIds=" + d1 + "," + d2 + "&changeLevel=1");
		assertEquals(Arrays.asList(d1, d2), rows("select door_id from acc_level_door where level_id = " + l + " order by door_id"));
		assertTrue(take("QBLV01").contains("DATA UPDATE userauthorize Pin=QL01\tAuthorizeTimezoneId=1\tAuthorizeDoorId=3\tDevID=" + dev));
		json("accLevelAction!delDoor.action", "objId=" + l + "&doorIds=" + d2);
		assertTrue(take("QBLV01").contains("DATA UPDATE userauthorize Pin=QL01\tAuthorizeTimezoneId=1\tAuthorizeDoorId=1\tDevID=" + dev));
		// a new time segment for the level, edited with changeLevel
		String ts = rows("insert into acc_time_seg (name) values ('qbSeg') returning id").get(0);
		json("accLevelAction!edit.action", "accLevel.id=" + l + "&accLevel.name=qbDoors&accLevel.timeSeg.id=" + ts + "&accLevel.baseArea.id=1&changeLevel=1");
		assertTrue(take("QBLV01").contains("DATA UPDATE userauthorize Pin=QL01\tAuthorizeTimezoneId=" + ts + "\tAuthorizeDoorId=1\tDevID=" + dev));
		assertEquals("true", request("accLevelAction!isMasterLevel.action?ids=1," + l, null));
		assertEquals("false", request("accLevelAction!isMasterLevel.action?ids=" + l, null));
		json("accLevelAction!del.action", "leftIds=" + l);
		assertEquals("0", rows("select count(*) from acc_level where id = " + l).get(0));
		assertTrue(take("QBLV01").contains("DATA DELETE user Pin=QL01"));
	}

	@Test
	public void aLevelOverTwoPanelsIsTakenFromAPersonOnEach() throws Exception {
		register("QBLT01");
		register("QBLT02");
		String l = level("qbTwoPanels"), a = person("QT01", "null", "null");
		json("accLevelAction!addDoor.action", "levelId=" + l + "&doorIds=" + door("QBLT01", 1) + "," + door("QBLT02", 2));
		json("accPersonLevelByPersonAction!addLevel.action", "personId=" + a + "&addAccLevelIds=" + l);
		take("QBLT01");
		take("QBLT02");
		json("accPersonLevelByPersonAction!addLevel.action", "personId=" + a + "&delAccLevelIds=" + l);
		assertTrue(take("QBLT01").contains("DATA DELETE userauthorize Pin=QT01\tAuthorizeDoorId=1"));
		assertTrue(take("QBLT02").contains("DATA DELETE userauthorize Pin=QT01\tAuthorizeDoorId=2"));
	}

	@Test
	public void personLevelsByPersonLevelAndDepartmentReachThePanel() throws Exception {
		register("QBPL01");
		String dev = devId("QBPL01"), l = level("qbPersons");
		json("accLevelAction!addDoor.action", "levelId=" + l + "&doorIds=" + door("QBPL01", 2));
		String deptA = rows("insert into pers_department (name) values ('qbDeptA') returning id").get(0);
		String deptB = rows("insert into pers_department (name) values ('qbDeptB') returning id").get(0);
		String a = person("QP01", "'11'", "null"), b = person("QP02", "null", deptA), c = person("QP03", "null", deptB);
		execute("insert into pers_card (card_no, card_type, card_state, person_id) values ('880001', 0, 1, " + a + ")");
		execute("insert into pers_bio_template (bio_type, template_no, template_no_index, template, valid_type, person_id) values (1, 3, 0, 'QBFP', 3, " + b + ")");
		json("accPersonLevelByPersonAction!addLevel.action", "personId=" + a + "&addAccLevelIds=" + l);
		List<String> cmds = take("QBPL01");
		assertTrue(cmds.stream().anyMatch(cmd -> cmd.startsWith("DATA UPDATE user ") && cmd.contains("CardNo=880001\tPin=QP01\tPassword=11")));
		assertTrue(cmds.contains("DATA UPDATE userauthorize Pin=QP01\tAuthorizeTimezoneId=1\tAuthorizeDoorId=2\tDevID=" + dev));
		json("accPersonLevelByLevelAction!addPerson.action", "levelId=" + l + "&deptIds=" + deptA);
		assertTrue(take("QBPL01").contains("DATA UPDATE templatev10 Pin=QP02\tFingerID=3\tIndex=0\tValid=3\tTemplate=QBFP"));
		json("accPersonLevelByDeptAction!addLevel.action", "deptId=" + deptB + "&addAccLevelIds=" + l + "&immeUpdate=true");
		assertTrue(take("QBPL01").contains("DATA UPDATE userauthorize Pin=QP03\tAuthorizeTimezoneId=1\tAuthorizeDoorId=2\tDevID=" + dev));
		String export = request("accPersonLevelByLevelAction!export.action", "searchObjectId=" + l + "&queryConditions=sortName%3Dperson.pin"
				+ "&jsonColumn=" + java.net.URLEncoder.encode("{\"person.pin\":\"pin\",\"cardNum\":\"card\"}", "UTF-8"));
		assertEquals(Arrays.asList("QP01,880001,", "QP02,,", "QP03,,"), Arrays.asList(export.trim().split("\r?\n")).subList(1, 4));
		String byCard = request("accPersonLevelByLevelAction!export.action", "searchObjectId=" + l + "&queryConditions="
				+ java.net.URLEncoder.encode("sortName=person.pin&filter:person.persCardSet.cardNo=8800", "UTF-8")
				+ "&jsonColumn=" + java.net.URLEncoder.encode("{\"person.pin\":\"pin\"}", "UTF-8"));
		List<String> lines = Arrays.asList(byCard.trim().split("\r?\n"));
		assertEquals(Arrays.asList("QP01,"), lines.subList(1, lines.size()));
		assertTrue(request("accPersonLevelByPersonAction!export.action", "searchObjectId=" + a + "&queryConditions=").contains(l + ",qbPersons,"));
		json("accPersonLevelByPersonAction!delLevel.action", "personId=" + a + "&levelIds=" + l);
		json("accPersonLevelByLevelAction!delPerson.action", "levelId=" + l + "&personIds=" + b + "," + c);
		assertEquals("0", rows("select count(*) from acc_level_person where level_id = " + l).get(0));
		assertTrue(take("QBPL01").containsAll(Arrays.asList("DATA DELETE user Pin=QP01", "DATA DELETE user Pin=QP02", "DATA DELETE user Pin=QP03")));
	}

	@Test
	public void accPersonnelGetLevelsCardsAndDuressCheck() throws Exception {
		register("QBAP01");
		String l = level("qbPersonnel");
		json("accLevelAction!addDoor.action", "levelId=" + l + "&doorIds=" + door("QBAP01", 1));
		String p = person("QA01", "'4321'", "null");
		json("accPersonAction!addLevel.action", "personId=" + p + "&levelIds=" + l);
		assertTrue(take("QBAP01").contains("DATA UPDATE userauthorize Pin=QA01\tAuthorizeTimezoneId=1\tAuthorizeDoorId=1\tDevID=" + devId("QBAP01")));
		// the first card is the main card and goes to the panel; a second one only becomes a secondary card
		json("accPersonAction!setCardNoToPerson.action", "personId=" + p + "&cardNo=660001");
		json("accPersonAction!setCardNoToPerson.action", "personId=" + p + "&cardNo=660002");
		assertEquals(Arrays.asList("660001,0", "660002,1"), rows("select card_no || ',' || card_type from pers_card where person_id = " + p + " order by id"));
		List<String> cmds = take("QBAP01");
		assertTrue(cmds.stream().anyMatch(cmd -> cmd.startsWith("DATA UPDATE user ") && cmd.contains("CardNo=660001\tPin=QA01")));
		assertTrue(cmds.stream().noneMatch(cmd -> cmd.contains("660002")));
		assertEquals("false", request("accDoorAction!checkPwd.action?accDoor.forcePwd=4321", null));
		assertEquals("true", request("accDoorAction!checkPwd.action?accDoor.forcePwd=4322", null));
	}

	@Test
	public void levelCardAndTemplateResourcesAndPersHooks() throws Exception {
		register("QBRS01");
		String l = level("qbRest");
		json("accLevelAction!addDoor.action", "levelId=" + l + "&doorIds=" + door("QBRS01", 1) + "," + door("QBRS01", 2));
		String p = person("QR01", "null", "null"), q = person("QR02", "null", "null");
		assertEquals("0", json("api/acc_level/addPersonLevel", "{\"pin\":\"QR01\",\"levelIds\":\"" + l + "\"}").getString("result"));
		assertTrue(take("QBRS01").contains("DATA UPDATE userauthorize Pin=QR01\tAuthorizeTimezoneId=1\tAuthorizeDoorId=3\tDevID=" + devId("QBRS01")));
		JSONObject levels = json("api/acc_level/getAllPersonLevel", "{\"levelName\":\"qbRe\",\"moduleName\":\"acc\",\"accLevelIds\":\"1," + l + "\"}");
		assertEquals("[[\"acc" + l + "\",\"qbRest\"]]", levels.getJSONArray("levels").toString());
		assertTrue(request("api/acc_level/getPersonLevelIds", "{\"personId\":\"" + p + "\"}").contains("{\"text\":\"qbRest\",\"value\":\"" + l + "\"}"));
		json("api/acc_level/addCombOpen", "{\"personIds\":\"" + p + "," + q + "\",\"levelIds\":\"" + l + "\",\"CombOpenPersonName\":\"qbComb\"}");
		assertEquals(Arrays.asList("qbComb", "qbComb"), rows("select c.name from acc_person p join acc_comb_open_person c on c.id = p.acc_comb_open_person_id where p.id in (" + p + "," + q + ")"));
		take("QBRS01");
		execute("insert into pers_card (card_no, card_type, card_state, person_id) values ('770001', 0, 1, " + p + ")");
		assertEquals("0", json("api/acc_card/issuedCard", "{\"id\":\"" + p + "\"}").getString("ret"));
		execute("insert into pers_bio_template (bio_type, template_no, template_no_index, template, valid_type, person_id) values (1, 5, 0, 'QRFP', 1, " + p + ")");
		assertEquals("0", json("api/acc_bioTemplate/addBiotemplate", "{\"id\":\"" + p + "\"}").getString("ret"));
		List<String> cmds = take("QBRS01");
		assertTrue(cmds.stream().anyMatch(cmd -> cmd.startsWith("DATA UPDATE user ") && cmd.contains("CardNo=770001\tPin=QR01")));
		assertTrue(cmds.contains("DATA UPDATE templatev10 Pin=QR01\tFingerID=5\tIndex=0\tValid=1\tTemplate=QRFP"));
		json("api/acc_level/delPersonLevel", "{\"personIds\":\"" + p + "\",\"levelIds\":\"" + l + "\"}");
		assertTrue(take("QBRS01").contains("DATA DELETE user Pin=QR01"));
		// the pers module's read of the doors' duress passwords
		execute("update acc_door set force_pwd = '97531' where id = " + door("QBRS01", 2));
		assertTrue(ApplicationContextUtil.getContext().getBean(AccPersonExtInnerInvoke.class).getForcePwds().contains("97531"));
	}
}
