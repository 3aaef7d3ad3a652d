/*
 * Maintains combined door-opening records, each tying a door to entries that name a person group,
 * how many of its members must open, and a sort position. edit either rebuilds an existing
 * record's entries or creates a new record, and del removes records with their entries. Both paths
 * delete child entries through accCombOpenCombBiz before changing or removing the parent, and then
 * call accLevelBiz so the device receives the change. validBackgroundVerify reads the option flags
 * of a door's device.
 */
package com.zk.acc.biz.impl;

import com.zk.acc.biz.IAccCombOpenCombBiz;
import com.zk.acc.biz.IAccCombOpenDoorBiz;
import com.zk.acc.biz.IAccCombOpenPersonBiz;
import com.zk.acc.biz.IAccDeviceBiz;
import com.zk.acc.biz.IAccDeviceOptionBiz;
import com.zk.acc.biz.IAccDoorBiz;
import com.zk.acc.biz.IAccLevelBiz;
import com.zk.acc.dao.IAccCombOpenDoorDao;
import com.zk.acc.entity.AccCombOpenComb;
import com.zk.acc.entity.AccCombOpenDoor;
import com.zk.acc.entity.AccCombOpenPerson;
import com.zk.acc.entity.AccDoor;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.exception.ZKBusinessException;
import com.zk.common.util.Validator;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 
 * 组合开门
 * 
 */
@Service
public class AccCombOpenDoorBiz extends BaseBiz<AccCombOpenDoor, IAccCombOpenDoorDao> implements IAccCombOpenDoorBiz { 

    @Autowired
    private IAccLevelBiz accLevelBiz;

    @Autowired
    private IAccDoorBiz accDoorBiz;
    
    @Autowired
    private IAccCombOpenPersonBiz accCombOpenPersonBiz;
    
    @Autowired
    private IAccDeviceBiz accDeviceBiz;
    
    @Autowired
    private IAccDeviceOptionBiz accDeviceOptionBiz;

    @Autowired
    private IAccCombOpenCombBiz accCombOpenCombBiz;
    /**
     * Passes the door id list straight to the DAO; the layout of each Object[] row is set by that
     * query.
     */
    @Override
    public List<Object[]> getCombOpenNameByDoorId(List<Integer> doorIdList)
    {
        return dao.getCombOpenNameByDoorId(doorIdList);
    }

    /**
     * groupIds, sorts and openerNumbers are parallel arrays read at the same index, giving one
     * entry per non-blank group id. Example: groupIds {"3","","5"} with openerNumbers {"2","",""}
     * yields group 3 needing 2 openers and group 5 needing 0, and index 1 is skipped. The method
     * returns null on both paths.
     */
    @Override
    @SuppressWarnings("unchecked")
	public String edit(String id, String doorId, String[] groupIds, String[] sorts, String[] openerNumbers, AccCombOpenDoor accCombOpenDoor) {
    	Set<AccCombOpenComb> accCombOpenCombSet = new HashSet<AccCombOpenComb>();
    	//根据传入的组合开门的id是否为空选择执行修改或者新增功能
    	if (StringUtils.isNotBlank(id)) {
    		//执行修改操作
    		AccCombOpenDoor persistAccCombOpenDoor = dao.load(Integer.parseInt(id));
    		// Old entries are collected and deleted, then detached and the parent merged, so the
    		// rebuilt set starts empty.
    		for (AccCombOpenComb obj : persistAccCombOpenDoor.getAccCombOpenCombSet())
    		{
    			accCombOpenCombSet.add(obj);
    			accCombOpenCombBiz.delete(obj);
    		}
    		persistAccCombOpenDoor.getAccCombOpenCombSet().removeAll(accCombOpenCombSet);
    		persistAccCombOpenDoor = dao.merge(persistAccCombOpenDoor);
    		persistAccCombOpenDoor.setName(accCombOpenDoor.getName());
    		
    		accCombOpenCombSet = new HashSet<AccCombOpenComb>();
    		// On this path sorts and openerNumbers must be at least as long as groupIds, or
    		// indexing throws ArrayIndexOutOfBoundsException.
    		for(int i = 0; i < groupIds.length; i++) {
        		if(!"".equals(groupIds[i]) && groupIds[i] != null) {
        			// A blank opener count becomes 0, but a blank sort has no default and makes
        			// Short.parseShort throw NumberFormatException.
        			String openerNumber = "".equals(openerNumbers[i]) ? "0" : openerNumbers[i];
        			String sort = sorts[i];
        			AccCombOpenComb accCombOpenComb = new AccCombOpenComb();
        			AccCombOpenPerson accCombOpenPerson = accCombOpenPersonBiz.load(Integer.parseInt(groupIds[i]));
        			accCombOpenComb.setAccCombOpenPerson(accCombOpenPerson);
        			accCombOpenComb.setOpenerNumber(Short.parseShort(openerNumber));
        			//设置关联对象
        			accCombOpenComb.setAccCombOpenDoor(persistAccCombOpenDoor);
        			accCombOpenComb.setSort(Short.parseShort(sort));
        			accCombOpenCombSet.add(accCombOpenComb);
        		}
    		}
    		
    		persistAccCombOpenDoor.setAccCombOpenCombSet(accCombOpenCombSet);
    		//查找操作，获取对应的门
    		AccDoor accDoor = accDoorBiz.load(Integer.parseInt(doorId));
    		// doorId is read only on the update path, so an edit can move the record to another
    		// door.
    		persistAccCombOpenDoor.setAccDoor(accDoor);
    		persistAccCombOpenDoor = dao.merge(persistAccCombOpenDoor);	
    		
    		accLevelBiz.addGroupCmdByCombOpenToDev(persistAccCombOpenDoor);
    	} else {
    		//执行新增操作
    		for(int i = 0; i < groupIds.length; i++) {
        		// Unlike the update path, this loop also skips indexes past the end of
        		// openerNumbers, though sorts is still read unchecked.
        		if(!"".equals(groupIds[i]) && groupIds[i] != null && i < openerNumbers.length) {
        			String sort = sorts[i];
        			String openerNumber = "".equals(openerNumbers[i]) ? "0" : openerNumbers[i];
        			AccCombOpenComb accCombOpenComb = new AccCombOpenComb();
        			AccCombOpenPerson accCombOpenPerson = accCombOpenPersonBiz.load(Integer.parseInt(groupIds[i]));
        			accCombOpenComb.setAccCombOpenPerson(accCombOpenPerson);
        			accCombOpenComb.setOpenerNumber(Short.parseShort(openerNumber));
        			accCombOpenComb.setSort(Short.parseShort(sort));
        			// New entries point at the unsaved parent, whose door is whatever that entity
        			// already carries.
        			accCombOpenComb.setAccCombOpenDoor(accCombOpenDoor);
        			accCombOpenCombSet.add(accCombOpenComb);
        		}
    		}
    		
    		accCombOpenDoor.setAccCombOpenCombSet(accCombOpenCombSet);
    		//判断是否已经存在同名的组合开门组
    		if (isExist(accCombOpenDoor)) {
    			throw new ZKBusinessException("500", "${acc_combOpen_groupNameRepeat}");
    		} else {
    			accCombOpenDoor = dao.merge(accCombOpenDoor);
    		    accLevelBiz.addGroupCmdByCombOpenToDev(accCombOpenDoor);
        	}
    	}
    	
    	return null;
    }

	/**
	 * Each id is handled in turn: its entries are deleted, then the record, then the door is
	 * checked for other records. The accCombOpenDoor argument is overwritten on every pass, so its
	 * incoming value is never read.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public void del(String[] ids, AccCombOpenDoor accCombOpenDoor) {
		for (String id : ids) {
			accCombOpenDoor = dao.get(Integer.parseInt(id));
			Set<AccCombOpenComb> accCombOpenCombSet = accCombOpenDoor.getAccCombOpenCombSet();
			for (AccCombOpenComb accCombOpenComb : accCombOpenCombSet) {
				accCombOpenCombBiz.delete(accCombOpenComb);
			}
			dao.delete(accCombOpenDoor);
            //判断该门是否还存在组合开门组
            List<AccCombOpenDoor> accCombOpenCombList = dao.findBy("accDoor.id", accCombOpenDoor.getAccDoor().getId());
			// The query runs after dao.delete, and the door id comes from the in-memory record,
			// which is still readable after deletion.
			if (Validator.isNotNull(accCombOpenCombList) && accCombOpenCombList.size() > 0) {
				// 执行除去组合開門的操作 ，如果该门还存在组合开门组的话，不重置命令
                accLevelBiz.delCombOpenFromDev(accCombOpenDoor, false);
			} else {
				// 执行除去组合開門的操作 ，如果该门已经删除完该门下所有组合开门组的话，重置命令
				accLevelBiz.delCombOpenFromDev(accCombOpenDoor, true);
			}
		}
	}

    /**
     * Returns true unless the door's device supports both AutoServerFunOn and AutoServerMode, in
     * which case it returns false. If no door exists for doorId, devSn stays empty and is still
     * passed to both checks.
     */
    @Override
    public boolean validBackgroundVerify(int doorId) {

        // 是否开启，主机支持启动停止功能
        boolean backgroundVerifyFlag = true;

        String devSn = "";
        AccDoor accDoor = accDoorBiz.get(doorId);
        if (Validator.isNotNull(accDoor)) {

            devSn = accDoor.getDevice().getSn();
        }

        // 判断自动上传开关和自动上传功能是否支持，否则不能启用后台验证
        if (accDeviceOptionBiz.isSupportFun(devSn, "AutoServerFunOn")
                && accDeviceOptionBiz.isSupportFun(devSn, "AutoServerMode")) {
            backgroundVerifyFlag = false;
        }

        return backgroundVerifyFlag;
    }
}
