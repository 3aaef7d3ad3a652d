/*
 * Returns doors, auxiliary inputs/outputs or devices limited by device ids, area ids or the
 * current user's permissions. It delegates to the door and device services or to AuthPermUtil. The
 * id-based methods return an empty list for null or blank input without querying. The
 * permission-based methods rethrow any exception wrapped in RuntimeException.
 */
package com.zk.acc.biz.impl;

import com.zk.acc.biz.IAccDeviceBiz;
import com.zk.acc.biz.IAccDoorBiz;
import com.zk.acc.biz.IAccFilterBiz;
import com.zk.acc.biz.IAccReaderBiz;
import com.zk.acc.dao.IAccDeviceDao;
import com.zk.acc.entity.AccDevice;
import com.zk.auth.util.AuthPermUtil;
import com.zk.common.biz.generic.BaseBiz;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AccFilterBiz extends BaseBiz<AccDevice,IAccDeviceDao> implements IAccFilterBiz
{
    @Autowired
    private IAccReaderBiz accReaderBiz;

    @Autowired
    private IAccDeviceBiz accDeviceBiz;

    @Autowired
    private IAccDoorBiz accDoorBiz;

    @Override
    public List<Object> filterDoorOrAuxInOutByDevId(String devIds,Class<?> entityClass)
    {
        List<Object> entityList = new ArrayList<Object>();
        if (devIds == null || devIds.trim().equals(""))
        {
            return entityList;
        }

        entityList = accDoorBiz.getDoorOrAuxInOutByDevId(entityClass,devIds);

        return entityList;
    }

    @Override
    public List<Object> filterDoorOrAuxInOutByAreaId(String areaIds,Class<?> entityClass)
    {
        List<Object> entityList = new ArrayList<Object>();
        if (areaIds == null || areaIds.trim().equals(""))
        {
            return entityList;
        }

        entityList = accDoorBiz.getDoorOrAuxInOutByAreaId(entityClass,areaIds);

        return entityList;
    }

    @Override
    public List<Object> filterDoorOrAuxInOutByUser(Class<?> entityClass)
    {
        try
        {
            // 根据权限获取对应的门或辅助进出控制
            List<Object> list = AuthPermUtil.findAllByUser(entityClass, null);
            return list;
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
    }

    @Override
    public List<AccDevice> filterDevsByUser()
    {
        try
        {
            // 根据权限获取对应的设备
            List<AccDevice> list = AuthPermUtil.findAllByUser(AccDevice.class, null);
            return list;
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
    }

    @Override
    public List<AccDevice> filterDevsByUserAndDevIds(String ids)
    {
        try
        {
            // 根据权限获取指定ID中对应的设备
            List<AccDevice> list = AuthPermUtil.findAllByUser(AccDevice.class, ids);
            return list;
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
    }

    @Override
    public List<AccDevice> filterDevsByAreaId(String areaIds)
    {
        List<AccDevice> devList = new ArrayList<AccDevice>();
        if (areaIds == null || areaIds.trim().equals(""))
        {
            return devList;
        }
        devList = accDeviceBiz.getDevByAreaIdsAndAuth(areaIds);

        return devList;
    }
}
