/*
 * Spring component that answers the person module's request for force passwords by running a named
 * SQL statement through the access person biz.
 */
package com.zk.acc.innerinvoke;

import com.zk.acc.biz.IAccPersonBiz;
import com.zk.common.util.SQLUtil;
import com.zk.pers.innerinvoke.PersForAccInnerInvokeAbstract;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 门禁扩展信息的内部接口调用实现类，供外部功能调用
 */
@Component
public class AccPersonExtInnerInvoke extends
		PersForAccInnerInvokeAbstract {

	@Autowired
	private IAccPersonBiz accPersonBiz;

	/**
	 * Looks up the statement stored under "acc.personBiz.getForcePwd" and returns its rows as
	 * strings.
	 */
	public List<String> getForcePwds() {
		List<String> pwdList = accPersonBiz.findBySQL(SQLUtil.getSQL("acc.personBiz.getForcePwd"));
		return pwdList;
	}
}
