/* Stand-in for the pull communication server (pull/...) that talks to TCP/IP and RS485 panels, a server that reaches
   other machines and cannot be had here: the panels "on the network" are the lines of the file that the setting
   pull.devices names. It answers from those lines and changes them as a panel would; no panel is simulated beyond
   that. Commands for an added panel are queued by the adms/ stand-in like those of any device. */
package com.zk.host;

import com.zk.common.util.PropertiesUtil;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;

/**
 * 面板文件(设置pull.devices)：每行一个面板，"项=值"以逗号分隔(#开头的行为注释)，如
 * SN=..,IP=..,MAC=..,~SerialNumber=..,MachineType=..,LockCount=..；TCP/IP面板以IP(及IpPort)定位，RS485面板以ComPort、ComAddress、Baudrate定位，
 * 通信密码为ComPwd(没有时为空)。GET pull/?type=
 * searchDev：{"result":面板数,"data":各面板的行，以\r\n分隔}；searchDevEx&paramItems=a,b：同上，每行只有这些项；
 * search485Dev&serialPortNo=&addrRange=起-止&baudRate=：{"地址":该地址有无面板}；
 * getDevInfo&CommType=&CommPwd=&IPAddress=&IpPort=(或ComAddress、ComPort、Baudrate)：{"result":0,"data":面板的行}；
 * setDoor4ToDoor2&...&Door4ToDoor2=：面板的该项改为此值，{"result":0}；addDevToPull&SN=&...：连上面板时为true，否则false；
 * modifyIPAddress&options=MAC=..,ComPwd=..,项=值...：MAC所指面板的各项改为新值(IPAddress即IP)，{"result":0}。
 * 找不到面板时result为-2，通信密码不符时为-14
 */
public class PullServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;
	private static final int NO_PANEL = -2;
	private static final int PWD_ERROR = -14;

	@Override
	protected synchronized void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
		File file = new File(PropertiesUtil.getValue("pull.devices"));
		List<String> lines = file.isFile() ? Files.readAllLines(file.toPath(), StandardCharsets.UTF_8) : new ArrayList<String>();
		List<Map<String, String>> panels = new ArrayList<Map<String, String>>();
		for (String line : lines) {
			panels.add(line.trim().isEmpty() || line.startsWith("#") ? null : parse(line));
		}
		String type = String.valueOf(req.getParameter("type"));
		JSONObject ret = new JSONObject();
		Map<String, String> changed = null;
		try {
			switch (type) {
			case "searchDev":
			case "searchDevEx":
				StringBuilder data = new StringBuilder();
				int count = 0;
				for (Map<String, String> panel : panels) {
					if (panel != null) {
						Map<String, String> items = panel;
						if ("searchDevEx".equals(type)) {
							items = new LinkedHashMap<String, String>();
							for (String item : req.getParameter("paramItems").split(",")) {
								items.put(item, panel.get(item));
							}
						}
						data.append(count++ > 0 ? "\r\n" : "").append(join(items, false));
					}
				}
				ret.put("result", count).put("data", data.toString());
				break;
			case "search485Dev":
				String[] range = req.getParameter("addrRange").split("-");
				for (int addr = Integer.parseInt(range[0]); addr <= Integer.parseInt(range[1]); addr++) {
					ret.put(String.valueOf(addr), find(panels, "ComPort", req.getParameter("serialPortNo"), "ComAddress", String.valueOf(addr),
							"Baudrate", req.getParameter("baudRate")) != null);
				}
				break;
			case "getDevInfo":
			case "setDoor4ToDoor2":
			case "addDevToPull":
				Map<String, String> panel = "1".equals(req.getParameter("CommType"))
						? find(panels, "IP", req.getParameter("IPAddress"), "IpPort", req.getParameter("IpPort"))
						: find(panels, "ComPort", req.getParameter("ComPort"), "ComAddress", req.getParameter("ComAddress"), "Baudrate", req.getParameter("Baudrate"));
				ret.put("result", check(panel, req.getParameter("CommPwd")));
				if ("addDevToPull".equals(type)) {
					write(resp, String.valueOf(ret.getInt("result") == 0));
					return;
				} else if (ret.getInt("result") == 0 && "getDevInfo".equals(type)) {
					ret.put("data", join(panel, false));
				} else if (ret.getInt("result") == 0) {
					panel.put("Door4ToDoor2", req.getParameter("Door4ToDoor2"));
					changed = panel;
				}
				break;
			case "modifyIPAddress":
				Map<String, String> options = parse(req.getParameter("options"));
				changed = find(panels, "MAC", options.get("MAC"));
				ret.put("result", check(changed, options.get("ComPwd")));
				if (ret.getInt("result") == 0) {
					options.keySet().removeAll(Arrays.asList("MAC", "ComPwd", "Reboot"));
					if (options.containsKey("IPAddress")) {
						options.put("IP", options.remove("IPAddress"));
					}
					changed.putAll(options);
				} else {
					changed = null;
				}
				break;
			default:
				resp.sendError(HttpServletResponse.SC_NOT_FOUND);
				return;
			}
			for (int i = 0; changed != null && i < lines.size(); i++) {
				if (panels.get(i) == changed) {
					lines.set(i, join(changed, true));
					Files.write(file.toPath(), lines, StandardCharsets.UTF_8);
				}
			}
			write(resp, ret.toString());
		} catch (JSONException e) {
			resp.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, e.getMessage());
		}
	}

	/** 0，或没有面板、密码不符时的错误码 */
	private static int check(Map<String, String> panel, String commPwd) {
		if (panel == null) {
			return NO_PANEL;
		}
		String pwd = panel.containsKey("ComPwd") ? panel.get("ComPwd") : "";
		return pwd.equals(commPwd == null ? "" : commPwd) ? 0 : PWD_ERROR;
	}

	/** 各项(项、值相间)都与之相符的面板：第一项必须相符，其后面板没有的项(如IpPort)不比较 */
	private static Map<String, String> find(List<Map<String, String>> panels, String... items) {
		for (Map<String, String> panel : panels) {
			boolean match = panel != null;
			for (int i = 0; match && i < items.length; i += 2) {
				match = !panel.containsKey(items[i]) && i > 0 || panel.containsKey(items[i]) && panel.get(items[i]).equals(items[i + 1]);
			}
			if (match) {
				return panel;
			}
		}
		return null;
	}

	private static Map<String, String> parse(String line) {
		Map<String, String> items = new LinkedHashMap<String, String>();
		for (String item : line.trim().split(",")) {
			int eq = item.indexOf('=');
			items.put(eq < 0 ? item : item.substring(0, eq), eq < 0 ? "" : item.substring(eq + 1));
		}
		return items;
	}

	/** 面板的行；withPwd为false时(应答中)不含通信密码 */
	private static String join(Map<String, String> items, boolean withPwd) {
		StringBuilder line = new StringBuilder();
		for (Map.Entry<String, String> item : items.entrySet()) {
			if (withPwd || !"ComPwd".equals(item.getKey())) {
				line.append(line.length() > 0 ? "," : "").append(item.getKey()).append('=').append(item.getValue() == null ? "" : item.getValue());
			}
		}
		return line.toString();
	}

	private void write(HttpServletResponse resp, String text) throws IOException {
		resp.setContentType("application/json;charset=UTF-8");
		resp.getWriter().write(text);
	}
}
