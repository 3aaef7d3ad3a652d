/*
 * Extends the shared time-segment business interface for AccTimeSeg with deletion by an id string.
 * It also adds door-list and filter-id lookups whose signatures match IAccTimeSegDao.
 */
package com.zk.acc.dao;

import com.zk.acc.entity.AccTimeSeg;
import com.zk.bll.biz.ITimeSegBiz;

import java.util.Collection;
import java.util.List;

public interface IAccTimeSegBiz  extends ITimeSegBiz<AccTimeSeg>{
    public void del(String timeSegIds);
    public List<Object[]> getActiveTimeSegByDoorId(List<Integer> doorId);
    public List<Object[]> getPassmodeTimeSegByDoorId(List<Integer> doorId);
    public List<AccTimeSeg> getTimeSegByFilterId(Collection<Integer> filterId);
}
