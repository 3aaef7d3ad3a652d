/*
 * Declares anti-passback operations on AccAntiPassback beyond IBaseBiz: rule-to-String conversion,
 * edit, delete by Integer ids, and per-device checks and rule lookup as a JSONArray.
 */
package com.zk.acc.biz;

import com.zk.acc.entity.AccAntiPassback;
import com.zk.common.biz.generic.IBaseBiz;

import org.codehaus.jettison.json.JSONArray;

public interface IAccAntiPassbackBiz extends IBaseBiz<AccAntiPassback>{

	public String convertAntiPassbackRule(Object ruleObject);

	public void edit(AccAntiPassback accAntiPassback);

	public void del(Integer[] id);

	public boolean validGlobalApb(Integer devId);

	public JSONArray getApbRule(Integer devId);
	
	public String getDevIdWithApb();
}
