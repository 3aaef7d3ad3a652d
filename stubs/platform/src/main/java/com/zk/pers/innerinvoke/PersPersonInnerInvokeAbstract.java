/* Stand-in for the product's web platform (com.zk.pers), which is not in this repository: only what the acc module implements. */
package com.zk.pers.innerinvoke;

import com.zk.pers.entity.PersPerson;

import java.util.Map;

/**
 * 人员变动时人事模块对其他模块(如门禁)的内部调用：由各模块实现
 */
public abstract class PersPersonInnerInvokeAbstract {
	/** 调用结果："ok"或错误码 */
	protected String retStr;

	/** 人员已编辑，map为请求字段 */
	public abstract void edit(PersPerson person, Map<String, Object> map);

	/** 人员已删除(可恢复)，map中"ids"或"pin" */
	public abstract void delFakeById(Map<String, Object> map);

	/** 人员已彻底删除，map中"ids" */
	public abstract void delRealById(Map<String, Object> map);

	/** 已导入人员，map中"ids"、"curSystem" */
	public abstract void saveImportPerson(Map<String, Object> map);

	/** 人员已恢复正常，map中"ids" */
	public abstract void updateToRecoverNormal(Map<String, Object> map);

	/** 人员已恢复，map中"id" */
	public abstract void recoverPerson(Map<String, Object> map);

	/** 人员已离职，map中"id" */
	public abstract void doDimissionById(Map<String, Object> map);

	/** 删除人员在本模块的其他信息 */
	public abstract void immeDelPersonOtherInfo(String ids);

	/** 按方法名调用本类中以Map为参数的方法 */
	public abstract void operaPersonInfo(String method, Map<String, Object> params);

	/** 已导入人员数据，params中"persons"、"updatePins" */
	public abstract void importPersonData(Map<String, Object> params);
}
