package com.zk.acc.biz.api;

import com.zk.acc.entity.AccPerson;
import com.zk.common.biz.generic.IBaseBiz;

/**
 * 门禁人员接口业务层接口类
 * 
 * 
 */
public interface IAccPersonApiBiz extends IBaseBiz<AccPerson> {
	/**
	 * 根据人员编号获取人员ID
	 * @param pinArr 人员编号
	 * @throws Exception
	 */
	public String getPersonId(String pinArr)  throws Exception;
	/**
	 * 增加人员门禁权限
	 */
	public int addPersonLevel(String levelIdArr,String pinArr) throws Exception;
	/**
	 * 立即删除人员门禁权限
	 */
	public int immeDelPersonLevel(String levelIdArr,String pinArr) throws Exception ;
}
