/* Stand-in for the communication server (adms/...) that sends commands to the devices, a server that commands other
   machines and cannot be had here: it keeps each device's queued command lines; no device runs them, so no command
   result ever comes back. */
package com.zk.host;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;

/**
 * POST adms/setCmdList {"sn","cmd":[...]} 排入命令，应答{"retValue":命令号}；adms/getCmdResult 应答已执行命令的结果(无)；
 * adms/delRedisCmd、delRedisCommonCmd {"SN"|"sn"} 清空命令；adms/delDevInfo {"sn":"sn1,sn2"} 删除设备；
 * GET adms/getCmdList?sn= 列出设备排队的命令行
 */
public class AdmsServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;
	private final AtomicInteger cmdId = new AtomicInteger();
	private final Map<String, List<String>> cmdQueues = new ConcurrentHashMap<String, List<String>>();

	@Override
	protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws IOException {
		try {
			JSONObject json = new JSONObject(new String(req.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
			String sn = json.optString("sn", json.optString("SN"));
			JSONObject ret = new JSONObject();
			switch (String.valueOf(req.getPathInfo())) {
			case "/setCmdList":
				JSONArray cmds = json.optJSONArray("cmd");
				List<String> queue = cmdQueues.computeIfAbsent(sn, key -> new ArrayList<String>());
				synchronized (queue) {
					for (int i = 0; cmds != null && i < cmds.length(); i++) {
						queue.add(cmds.getString(i));
					}
				}
				ret.put("retValue", String.valueOf(cmdId.incrementAndGet()));
				break;
			case "/getCmdResult":
				break;
			case "/delRedisCmd":
			case "/delRedisCommonCmd":
			case "/delDevInfo":
				for (String one : sn.split(",")) {
					cmdQueues.remove(one);
				}
				ret.put("retValue", "0");
				break;
			default:
				resp.sendError(HttpServletResponse.SC_NOT_FOUND);
				return;
			}
			write(resp, ret.toString());
		} catch (JSONException e) {
			resp.sendError(HttpServletResponse.SC_BAD_REQUEST, e.getMessage());
		}
	}

	@Override
	protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
		List<String> queue = cmdQueues.getOrDefault(String.valueOf(req.getParameter("sn")), new ArrayList<String>());
		synchronized (queue) {
			try {
				write(resp, new JSONArray(queue).toString());
			} catch (JSONException e) {
				resp.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, e.getMessage());
			}
		}
	}

	private void write(HttpServletResponse resp, String json) throws IOException {
		resp.setContentType("application/json;charset=UTF-8");
		resp.getWriter().write(json);
	}
}
