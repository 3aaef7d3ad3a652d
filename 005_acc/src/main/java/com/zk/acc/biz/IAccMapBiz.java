/*
 * Declares BaseMap-typed map services: an entity lookup for a caller-supplied class and map
 * position, and door-state queries returning Jettison objects.
 */
package com.zk.acc.biz;

import com.zk.base.entity.BaseMap;
import com.zk.base.entity.BaseMapPos;
import com.zk.common.biz.generic.IBaseBiz;

import java.util.List;

import org.codehaus.jettison.json.JSONObject;

/**
 * 描述：地图管理层接口
 */
public interface IAccMapBiz extends IBaseBiz<BaseMap> {
    List<?> getEntiyByNameAndId(Class<?> clazz, BaseMapPos baseMapPos);

    List<JSONObject> getDoorState(String doorId, String doorState);
}
