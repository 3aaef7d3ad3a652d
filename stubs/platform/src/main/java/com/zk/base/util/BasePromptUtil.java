/* Stand-in for the product's web platform (com.zk.base), which is not in this repository: only what the acc module calls. */
package com.zk.base.util;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;

/**
 * 页面提示
 */
public class BasePromptUtil {

	/**
	 * 树没有数据时的提示节点：一个不可选的节点，文字为提示(i18n键，形如"${key}")
	 */
	public static JSONArray getTreeNoDataJosn(String prompt) {
		try {
			JSONObject node = new JSONObject();
			node.put("id", "-1");
			node.put("text", prompt);
			node.put("nocheckbox", true);
			return new JSONArray().put(node);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
