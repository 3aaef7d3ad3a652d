/* Stand-in for the product's web platform (com.zk.bll), which is not in this repository: only what the acc module calls. */
package com.zk.bll.biz;

import com.zk.common.biz.generic.IBaseBiz;

import java.util.List;

/**
 * 设备
 */
public interface IDeviceBiz<T> extends IBaseBiz<T> {

	/** 门所属设备的序列号 */
	List<?> getSnByDoorId(Object doorId);

	/** 实体移出当前会话, 之后重新读库 */
	void evit(Object entity);
}
