package com.zk.acc.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zk.acc.innerinvoke.AccWiegandFmtInnerInvoke;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.host.HostTestSupport;
import com.zk.pers.biz.IPersWiegandFmtBiz;
import com.zk.pers.entity.PersWiegandFmt;

import java.sql.SQLException;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * acc's mended jobs (issue 21) that reach a panel, through the host.
 */
public class AccSlipHostTest extends HostTestSupport {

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
		return commands(sn).stream().anyMatch(cmd -> cmd.startsWith(start) && java.util.Arrays.stream(parts).allMatch(cmd::contains));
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
		assertEquals("0", json("api/acc_card/revertCard", "{\"personId\":\"" + id + "\",\"cardNo\":\"" + id + "778\"}").getString("ret"));
		assertTrue(queued("SLCARD01", "DATA UPDATE user", "CardNo=" + id + "778\tPin=SL21\t"));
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
		String panel = pullPanel("SLWG01").replace("}", ",\"~CardFormatFunOn\":\"1\"}");
		request("api/acc/setDevInfo", panel);
		request("accDeviceAuthorizeAction!grantAuthority.action", "sn=SLWG01&areaId=1&devName=SLWG01");
		request("api/acc/setDevInfo", panel);
		execute("insert into pers_wiegand_fmt (name, wiegand_count, card_fmt, parity_fmt, is_default_fmt) values ('slip 37', 37, 'c', 'p', false)");
		PersWiegandFmt format = (PersWiegandFmt) ApplicationContextUtil.getBean(IPersWiegandFmtBiz.class).findUniqueBy("name", "slip 37");
		ApplicationContextUtil.getBean(AccWiegandFmtInnerInvoke.class).edit(format);
		assertTrue(commands("SLWG01").contains("SET OPTIONS DefWGFmt_37="));
	}
}
