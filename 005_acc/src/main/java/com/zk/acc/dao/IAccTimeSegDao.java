/*
 * Extends the shared time-segment DAO for AccTimeSeg with lookups that take door id lists or
 * filter id collections rather than single ids.
 */
package com.zk.acc.dao;

import com.zk.acc.entity.AccTimeSeg;
import com.zk.bll.dao.ITimeSegDao;

import java.util.Collection;
import java.util.List;

public interface IAccTimeSegDao  extends ITimeSegDao<AccTimeSeg>{
    public List<Object[]> getActiveTimeSegByDoorId(List<Integer> doorId);
    public List<Object[]> getPassmodeTimeSegByDoorId(List<Integer> doorId);
    public List<AccTimeSeg> getTimeSegByFilterId(Collection<Integer> filterId);
}
