/* Stand-in for the product's web platform (com.zk.bll), which is not in this repository: only what the acc module calls. */
package com.zk.bll.dao;

import com.zk.common.dao.generic.IBaseDao;

public interface IDeviceDao<T> extends IBaseDao<T> {

	/** 实体类(由 BaseDao 按子类的泛型参数得出) */
	Class<T> getEntityClass();

	/** 实体移出当前会话, 之后重新读库 */
	void evit(Object entity);
}
