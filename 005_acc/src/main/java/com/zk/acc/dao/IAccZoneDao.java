/*
 * Declares zone queries beside the generic AccZone DAO. They return zone ids for a reader,
 * child-zone counts for a parent id, and zone lists narrowed by parent zone, filter id and an
 * Integer list.
 */
package com.zk.acc.dao;

import com.zk.acc.entity.AccZone;
import com.zk.common.dao.generic.IBaseDao;

import java.util.List;

public interface IAccZoneDao  extends IBaseDao<AccZone>{
      public List<Integer> getZoneIdByReaderId(int readerId);
      public List<Integer> getReaderZoneIdListByZoneId(int readerId);
      public Integer getZoneCountByParentZoneId(String parentAreaId);
      public List<AccZone> getZoneByParentZoneIdAndFilterId(String parentZoneId,String filterId,List<Integer> List);
      public List<AccZone> getZoneByFilterId(String filterId,List<Integer> List);
}
