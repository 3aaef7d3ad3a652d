/*
 * Types IBaseDao to BaseMap and adds an untyped lookup that takes a Class and a BaseMapPos.
 */
package com.zk.acc.dao;

import com.zk.base.entity.BaseMap;
import com.zk.base.entity.BaseMapPos;
import com.zk.common.dao.generic.IBaseDao;

import java.util.List;

public interface IAccMapDao extends IBaseDao<BaseMap> {

    List<?> getEntiyByNameAndId(Class<?> clazz, BaseMapPos baseMapPos);
}
