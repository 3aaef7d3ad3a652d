/*
 * Looks up access zones, their parent-child hierarchy and the zones tied to readers. Id lists
 * arrive as comma-separated strings and are parsed into integer sets for Criteria in-restrictions.
 * Reader-related lookups run named SQL or HQL from SQLUtil. getZoneByFilterId is the parent-less
 * form of getZoneByParentZoneIdAndFilterId.
 */
package com.zk.acc.dao.impl;

import com.zk.acc.dao.IAccZoneDao;
import com.zk.acc.entity.AccZone;
import com.zk.common.dao.generic.BaseDao;
import com.zk.common.util.SQLUtil;
import com.zk.common.util.Validator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.hibernate.Criteria;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

/**
 * <p>
 * AccZone Dao实现
 * </p>
 */
@Repository
public class AccZoneDao extends BaseDao<AccZone> implements IAccZoneDao {

    @Override
    public List<Integer> getZoneIdByReaderId(int readerId) {
        // Filled from the first SQL result row only.
        List<Integer> zoneIdList = new ArrayList<Integer>();
        // 通过读头ID获取所在的区域ID(可能会有多个区域ID)
        List<Object[]> zoneIds = findBySQL(String
                .format(SQLUtil.getSQL("acc.zoneAction.getZoneIdByReaderId"), readerId));
        if (Validator.isNotNull(zoneIds)) {
            // Each value in the first row is parsed through its string form, so that row's columns
            // hold the zone ids. A null value would throw.
            for (Object object : zoneIds.get(0)) {
                zoneIdList.add(Integer.parseInt(object.toString()));
            }
        }
        return zoneIdList;
    }

    @Override
    public List<Integer> getReaderZoneIdListByZoneId(int zoneId) {
        // zoneId fills both placeholders of the template.
        return find(String.format(SQLUtil.getHQL("acc.globalApbAction.getReaderZoneIdByZoneId"),
                zoneId, zoneId));
    }

    /**
     * 获取子节点的数量
     */
    @Override
    public Integer getZoneCountByParentZoneId(String ids) {
        // 逗号分割的ID字符串
        List<String> idList = Arrays.asList(ids.split(","));
        // A set drops duplicates: "3,5,3" gives {3,5} and counts zones whose parent is 3 or 5. A
        // blank or non-numeric part throws NumberFormatException.
        Set<Integer> idSet = new HashSet<Integer>();
        for (String idString : idList) {
            idSet.add(Integer.valueOf(idString));
        }
        Object result = createCriteria().add(Restrictions.in("parentZone.id", idSet))
                .setProjection(Projections.count("id")).uniqueResult();
        // A null result is reported as 0.
        return Integer.valueOf(result == null ? "0" : result.toString()); // 子节点
    }

    /**
     * 获取子级区域
     */
    @Override
    public List<AccZone> getZoneByParentZoneIdAndFilterId(final String zoneId,
            final String filterId, List<Integer> zoneIdScope) {
        // Excludes zones whose code is the literal text "NULL".
        Criteria criteria =
                createCriteria(Restrictions.ne("code", "NULL"));
        if (StringUtils.isNotBlank(zoneId)) { // 按父区域ID过滤
            // The parent id must be numeric when given, or Integer.valueOf throws.
            criteria.add(Restrictions.eq("parentZone.id", Integer.valueOf(zoneId)));
        }
        if (StringUtils.isNotBlank(filterId)) { // 可能过滤掉子级区域
            Set<Integer> idSet = new HashSet<Integer>();
            for (String idString : Arrays.asList(filterId.split(","))) {
                idSet.add(Integer.valueOf(idString));
            }
            // The listed ids are excluded. If a scope is also given, a zone must be inside the
            // scope and not in this list.
            criteria.add(Restrictions.not(Restrictions.in("id", idSet)));
        }
        // 限定在指定的区域范围内
        if (CollectionUtils.isNotEmpty(zoneIdScope)) {
            // A null or empty scope adds no restriction.
            criteria.add(Restrictions.in("id", zoneIdScope));
        }
        return criteria.list();
    }

    @Override
    public List<AccZone> getZoneByFilterId(final String filterId, List<Integer> zoneIdScope) {
        // The empty parent id skips the parent filter, so the search covers zones at every level.
        return getZoneByParentZoneIdAndFilterId(StringUtils.EMPTY, filterId, zoneIdScope);
    }
}
