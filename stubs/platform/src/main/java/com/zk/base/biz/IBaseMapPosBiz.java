/* Stand-in for the product's web platform (com.zk.base), which is not in this repository: only what the acc module calls. */
package com.zk.base.biz;

import com.zk.base.entity.BaseMapPos;
import com.zk.common.biz.generic.IBaseBiz;

import java.util.List;

/**
 * 地图上的实体位置
 */
public interface IBaseMapPosBiz extends IBaseBiz<BaseMapPos> {

	/** 地图上某类实体的id */
	List<Integer> getEntityIdByMapIdAndType(String mapId, String entityType);

	/** 删除这些实体(id逗号分隔)在地图上的位置 */
	void delMapPosByEntityId(String entityIds, String entityType);
}
