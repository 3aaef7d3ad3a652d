package com.zk.acc.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zk.host.HostTestSupport;

import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A panel of the pull stand-in's file found by search and added from the page; a person of the pers stand-in's pages
 * reaching a panel through acc's pers hooks.
 */
public class AccPullPersHostTest extends HostTestSupport {

	@BeforeClass
	public static void start() throws Exception {
		File panels = new File("target/pull-devices.txt");
		Files.write(panels.toPath(), Arrays.asList("SN=HTPULL01,IP=10.8.0.31,MAC=00:17:61:08:00:31,~SerialNumber=HTPULL01,~DeviceName=C3-200,"
				+ "MachineType=0,LockCount=2,ReaderCount=4,AuxInCount=2,AuxOutCount=2,GATEIPAddress=10.8.0.1,NetMask=255.255.255.0,FirmVer=AC Ver 5.7.8.3033"),
				StandardCharsets.UTF_8);
		System.setProperty("pull.devices", panels.getAbsolutePath());
		startHost();
	}

	@Test
	public void aPanelFoundBySearchIsAddedFromThePage() throws Exception {
		JSONArray found = json("accDeviceAction!searchDev.action", null).getJSONObject("data").getJSONArray("devData");
		String ip = null;
		for (int i = 0; i < found.length(); i++) {
			ip = "HTPULL01".equals(found.getJSONObject(i).optString("SN")) ? found.getJSONObject(i).getString("IP") : ip;
		}
		// the page reads the panel's options and adds it with them
		String info = json("accDeviceAction!getDevInfo.action?commTypeVal=1&ipPort=4370&commPwd=&ipAddress=" + ip, null).getString("data");
		JSONObject options = new JSONObject();
		for (String item : info.split(",")) {
			options.put(item.split("=")[0], item.split("=", 2)[1]);
		}
		assertEquals("ok", json("accDeviceAction!searchAddDev.action", "accDevice.alias=pull1&accDevice.commType=1&accDevice.ipPort=4370"
				+ "&accDevice.commPwd=&accDevice.baseArea.id=1&accDevice.ipAddress=" + ip + "&acpanelOptions="
				+ URLEncoder.encode(options.toString(), "UTF-8")).getString("ret"));
		String id = rows("select id from acc_device where sn = 'HTPULL01' and ip_address = '10.8.0.31' and comm_type = 1").get(0);
		assertEquals("2", rows("select count(*) from acc_door where dev_id = " + id).get(0));
		assertTrue(commands("HTPULL01").get(0).startsWith("SET OPTIONS DateTime="));
		// its page opens with its data
		assertEquals("HTPULL01", json("accDeviceAction!getById.action?id=" + id, null).getJSONObject("tempAccDevice").getString("sn"));
	}

	@Test
	public void aPersonWithACardReachesThePanelAndIsTakenOff() throws Exception {
		String panel = pullPanel("HTPERS01").replace("{", "{\"~LossCardFunOn\":\"1\",");
		register("HTPERS01", panel);
		String dev = rows("select id from acc_device where sn = 'HTPERS01'").get(0);
		String level = json("accLevelAction!edit.action", "accLevel.name=htPers&accLevel.timeSeg.id=1&accLevel.baseArea.id=1").getString("data");
		json("accLevelAction!addDoor.action", "levelId=" + level + "&doorIds=" + rows("select id from acc_door where door_no = 1 and dev_id = " + dev).get(0));
		String person = json("persPersonAction!edit.action", "persPerson.pin=8801&persPerson.name=Hook&cardNo=880101").getString("data");
		json("accPersonAction!addLevel.action", "personId=" + person + "&levelIds=" + level);
		List<String> cmds = commands("HTPERS01");
		assertTrue(cmds.contains("DATA UPDATE user SuperAuthorize=0\tCardNo=880101\tPin=8801\tPassword=\tGroup=0\tStartTime=0\tEndTime=0\tName=Hook"
				+ "\tPrivilege=0\tDisable=0\tDelayPassage=0"));
		assertTrue(cmds.contains("DATA UPDATE userauthorize Pin=8801\tAuthorizeTimezoneId=1\tAuthorizeDoorId=1\tDevID=" + dev));
		json("persCardAction!loseCard.action", "cardNo=880101");
		assertTrue(commands("HTPERS01").contains("DATA UPDATE losscard CardNo=880101\r\n"));
		json("persPersonAction!del.action", "ids=" + person);
		assertTrue(commands("HTPERS01").contains("DATA DELETE user Pin=8801"));
		assertEquals("0", rows("select count(*) from pers_person where pin = '8801'").get(0));
	}

	@Test
	public void personsAPanelUploadsAreSavedAlsoWithAnEmptyLastName() throws Exception {
		register("HTPERS02");
		assertEquals("{\"retValue\":\"SUCCESS\"}", request("api/acc/setTableData", "{\"sn\":\"HTPERS02\",\"type\":\"tabledata\",\"table\":\"user\",\"count\":2,\"commType\":3,"
				+ "\"data\":\"user pin=8802\\tname=Tom#\\r\\nuser pin=8803\\tname=Ann#Lee\\r\\n\"}"));
		assertEquals(Arrays.asList("8802 Tom ", "8803 Ann Lee"), rows("select pin || ' ' || name || ' ' || coalesce(last_name, '') from pers_person where pin in ('8802', '8803') order by pin"));
	}
}
