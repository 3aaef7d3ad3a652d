/*
 * Forwards device-command requests to endpoints under "adms/" through
 * PropertiesUtil.sendWebRequest and unwraps the reply. Each method returns either the reply's
 * retValue string or the whole reply object. Any failure is logged and ends in null, so callers
 * must handle null.
 */
package com.zk.acc.resources;

import com.zk.common.util.PropertiesUtil;

import org.apache.log4j.Logger;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.stereotype.Component;

@Component
public class AccCmdRouter {

	private static Logger logger = Logger.getLogger(AccCmdRouter.class);

	public String setCmdList(JSONObject cmdJson) {

		JSONObject result = null;
		String retValue = null;
		try {			
			String url = "adms/setCmdList";
			result = PropertiesUtil.sendWebRequest(url, cmdJson);
			// A reply without retValue makes getString throw, and a null reply throws
			// NullPointerException; both are caught, and null is returned.
			retValue = result.getString("retValue");
		} catch (Exception e) {
			logger.error("exception",e);
		}
		return retValue;
	}

	public JSONObject getCmdResult(JSONObject cmdJson) {

		JSONObject result = null;
		try {
			String url = "adms/getCmdResult";
			int timeout = cmdJson.getInt("timeout");
			// The wait is the command's timeout times 1100, so a timeout of 10 passes 11000. A
			// missing "timeout" throws JSONException, and the method returns null.
			result = PropertiesUtil.sendWebRequest(url, cmdJson, timeout * 1100);
		} catch (Exception e) {
			logger.error("exception",e);
		}
		return result;
	}
	
	public JSONObject delDevInfo(String sn) {

		JSONObject result = null;
		try {			
			// The serial number becomes the single "sn" field of the request body, written into
			// the JSON text as it is.
			JSONObject snJson = new JSONObject("{\"sn\":\"" + sn + "\"}");			
			String url = "adms/delDevInfo";
			result = PropertiesUtil.sendWebRequest(url, snJson);
		} catch (Exception e) {
			logger.error("exception",e);
		}
		return result;
	}
	
	public String delRedisCmd(JSONObject snJson) {
		String retValue = null;
		try {
			JSONObject result = null;			
			String url = "adms/delRedisCmd";
			result = PropertiesUtil.sendWebRequest(url, snJson);
			retValue = result.getString("retValue");
		} catch (JSONException e) {
			logger.error("exception",e);
		}catch (Exception e) {
			logger.error("exception",e);
		}
		return retValue;
	}
	
	public String delRedisCommonCmd(JSONObject snJson) {
		String retValue = null;
		try {
			JSONObject result = null;			
			String url = "adms/delRedisCommonCmd";
			result = PropertiesUtil.sendWebRequest(url, snJson);
			retValue = result.getString("retValue");
		}catch (Exception e) {
			logger.error("exception",e);
		}
		return retValue;
	}
}
