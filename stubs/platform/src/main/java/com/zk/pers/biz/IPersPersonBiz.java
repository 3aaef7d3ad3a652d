/* Stand-in for the product's web platform (com.zk.pers), which is not in this repository: only what the acc module calls. */
package com.zk.pers.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.pers.entity.PersPerson;

import java.util.Map;

/**
 * 人员
 */
public interface IPersPersonBiz extends IBaseBiz<PersPerson> {

	/** 按编号取人员，没有时为null */
	PersPerson getPersonByPin(String pin);

	/**
	 * 给这些人员在模块的人员表中补上记录(已有的略过)
	 * @param pins SQL串形式的人员编号，如"'1','2'"
	 * @param module 模块代码，如"acc"
	 */
	void insertPersonForChildTable(String pins, String module);

	/**
	 * 保存人员(cardNo不为空时给他发此卡)，再以params(请求字段，加上"id")调用各模块的人员编辑接口
	 * @return 人员id
	 */
	Integer editPerson(PersPerson person, String cardNo, Map<String, Object> params);

	/** 各模块删除这些人员的信息后，删除人员及其卡；ids逗号分隔 */
	void delPerson(String ids);
}
