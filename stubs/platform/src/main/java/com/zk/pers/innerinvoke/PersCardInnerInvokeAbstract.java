/* Stand-in for the product's web platform (com.zk.pers), which is not in this repository: only what the acc module implements. */
package com.zk.pers.innerinvoke;

import java.util.Map;

import org.codehaus.jettison.json.JSONObject;

/**
 * 卡变动时人事模块对其他模块的内部调用：由各模块实现
 */
public abstract class PersCardInnerInvokeAbstract {

	public abstract void addPersonCardNo(JSONObject persJson);

	public abstract void delPersonCardNo(JSONObject persJson);

	/** 已给人员发卡 */
	public abstract void issuedCard(int id);

	/** 卡已挂失 */
	public abstract void loseCard(String cardNo, int personId);

	/** 卡已解挂 */
	public abstract void revertCard(String cardNo, int personId);

	/** 删除人员的全部权限组，map中"ids" */
	public abstract void delPersonAllLevel(Map<String, Object> map) throws Exception;

	/** 重新下发人员的权限组，map中"ids" */
	public abstract void addPersonLevel(Map<String, Object> map) throws Exception;
}
