/*
 * Keeps global interlock groups in the database and mirrors them into a store that holds two kinds
 * of record: a set of group ids whose group interlock flag is on, and one "groupId#doorId,doorId"
 * string per group. The editGroup method syncs the flag record. The addDoor and delDoor methods
 * change the group's door set, merge it, and then rewrite the group's door string. The delGroup
 * method deletes rows and clears both kinds of record. Before addDoor changes anything it calls
 * isValidatorAddDoor. The other methods build id lists for door selection, door counts and device
 * checks.
 */
package com.zk.acc.biz.impl;

import com.zk.acc.biz.IAccDeviceOptionBiz;
import com.zk.acc.biz.IAccDoorBiz;
import com.zk.acc.biz.IAccGlobalInterlockGroupBiz;
import com.zk.acc.dao.IAccGlobalInterlockGroupDao;
import com.zk.acc.entity.AccDevice;
import com.zk.acc.entity.AccDoor;
import com.zk.acc.entity.AccGlobalInterlockGroup;
import com.zk.acc.redis.IAccGlobalInterlockStore;
import com.zk.base.util.BaseStringUtil;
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
 * 全局互锁组Biz
 */
@Service
public class AccGlobalInterlockGroupBiz extends
        BaseBiz<AccGlobalInterlockGroup, IAccGlobalInterlockGroupDao>
        implements IAccGlobalInterlockGroupBiz {

    /**
     * Loads single doors by id for the group's door set, and queries doors by device communication
     * type when building the filter list.
     */
    @Autowired
    private IAccDoorBiz accDoorBiz;

    /**
     * Holds the interlock flag set and the "groupId#doorIds" strings that every mutating method
     * here keeps in step with the database.
     */
    @Autowired
    private IAccGlobalInterlockStore accGlobalInterlockStore;

    /**
     * Answers, per device serial number, whether a named function is supported.
     */
    @Autowired
    private IAccDeviceOptionBiz accDeviceOptionBiz;

    /**
     * Expects the group to exist; the flag set gains or loses the id as a string, so calling this
     * twice with the same state is harmless.
     */
    @Override
    public void editGroup(int id) {
        AccGlobalInterlockGroup accGlobalInterlockGroup = this.dao.get(id);
        if (accGlobalInterlockGroup.getIsGroupInterlock()) {
            accGlobalInterlockStore.addIsGlobalInterLockGroup(accGlobalInterlockGroup.getId().toString());
        } else {
            accGlobalInterlockStore.removeIsGlobalInterLockGroup(accGlobalInterlockGroup.getId().toString());
        }
    }

   
    @Override
    public void delGroup(String groupIds) {
        // A blank argument does nothing at all, neither in the database nor in the store.
        if (StringUtils.isNotBlank(groupIds)) {
            String[] ids = groupIds.split(",");
            this.deleteByIds(ids);
            // The store set is read once, before the loop, and is then matched against every
            // deleted id.
            Set<String> globalInterLockGroup = accGlobalInterlockStore.getGlobalInterLockGroup();
            for (String id : ids) {
                accGlobalInterlockStore.removeIsGlobalInterLockGroup(id);
                for(String tempStr : globalInterLockGroup){
                    // Matches on the part before "#", so for ids "3,7" an entry "3#10,11" is
                    // rebuilt as "3#10,11" and removed. The break assumes one entry per group.
                    if(tempStr.split("#")[0].equals(id+"")){
                        StringBuffer retStrBuf = new StringBuffer().append(id).append("#").append(tempStr.split("#")[1]);
                        accGlobalInterlockStore.removeGlobalInterLockGroup(retStrBuf.toString());
                        break;
                    }
                }
                
            }
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void delDoor(String groupId, String doorIds) {
        // Both ids must be non-empty, otherwise nothing changes.
        if (!"".equals(groupId) && groupId != null && !"".equals(doorIds) && doorIds != null) {
            AccGlobalInterlockGroup accGlobalInterlockGroup = get(Integer.parseInt(groupId));
            Set<AccDoor> listDoor = accGlobalInterlockGroup.getAccGlobalInterlockDoorSet();
            String[] ids = doorIds.split(",");
            for (String id : ids) {
                AccDoor accDoor = new AccDoor();
                accDoor = accDoorBiz.findUniqueBy("id", Integer.parseInt(id));
                // Set.remove relies on AccDoor equals/hashCode to match the freshly loaded door
                // against the group's member.
                listDoor.remove(accDoor);
            }
            accGlobalInterlockGroup.setAccGlobalInterlockDoorSet(listDoor);
            dao.merge(accGlobalInterlockGroup);
            Set<String> globalInterLockGroup = accGlobalInterlockStore.getGlobalInterLockGroup();
            // The new entry is built as "groupId#" plus the kept door ids, each followed by a
            // comma.
            StringBuffer retStrBuf = new StringBuffer().append(groupId).append("#");
            for(String tempStr : globalInterLockGroup){
                // Example: entry "5#1,2,3" with doorIds "2" keeps 1 and 3, giving "5#1,3,". The
                // old entry is then removed.
                if(tempStr.split("#")[0].equals(groupId)){
                    String oldDoorIds = tempStr.split("#")[1];
                    String[] oldDoorid = oldDoorIds.split(",");
                    for(String oldId : oldDoorid){
                        boolean isBreak = false;
                        for(String id : ids){
                            if(oldId.equals(id)){
                                 isBreak=true;
                                 break;
                            }
                        }
                        if(!isBreak){
                            retStrBuf.append(oldId).append(",");
                        }
                        
                    }
                    accGlobalInterlockStore.removeGlobalInterLockGroup(tempStr);
                    break;
                }
            }
            // If no door is kept, or the group had no entry, the buffer is still "5#", which
            // splits into one part, so nothing is re-added. Otherwise the trailing comma is cut
            // and "5#1,3" is stored.
            if(retStrBuf.toString().split("#").length>1){
                accGlobalInterlockStore.addGlobalInterLockGroup(retStrBuf.toString().substring(0,retStrBuf.toString().length()-1));
            }
        }
    }

    /**
     * Value is the group id; the result is the size of its door set as text, e.g. "4".
     */
    @Override
    public String getGroupDoorCount(Object value, String filterCondition) {
        AccGlobalInterlockGroup accGlobalInterlockGroup = this.dao.get(Integer.parseInt(value.toString()));
        int accDoorNum = accGlobalInterlockGroup.getAccGlobalInterlockDoorSet().size();
        return String.valueOf(accDoorNum);
    }

    @Override
    public void addDoor(String groupId,String doors) {
    		// Validation runs first, so a refused door list throws the business exception before
    		// the database or the store is touched.
    		if (!isValidatorAddDoor(groupId, doors)) {
    		    throw new ZKBusinessException("${acc_globalInterlock_refuseAddlockMessage}");
    		}
    		if(StringUtils.isNotBlank(doors) && StringUtils.isNotBlank(groupId)){
    			  AccGlobalInterlockGroup accGlobalInterlockGroup = (AccGlobalInterlockGroup) get(Integer.parseInt(groupId));
    	          Set<AccDoor> listDoor = accGlobalInterlockGroup.getAccGlobalInterlockDoorSet();
    			  String[] ids = doors.split(",");
    	          for (String id : ids) {
    	              // Each id in the comma list must parse as an integer, or Integer.parseInt
    	              // throws.
    	              AccDoor accDoor = accDoorBiz.findUniqueBy("id", Integer.parseInt(id));
    	              listDoor.add(accDoor);
    	          }
    	          accGlobalInterlockGroup.setAccGlobalInterlockDoorSet(listDoor);
    	          dao.merge(accGlobalInterlockGroup);
    	          StringBuffer retStrBuf = new StringBuffer().append(groupId).append("#");
    	          Set<String> globalInterLockGroup = accGlobalInterlockStore.getGlobalInterLockGroup();
    	          // Every entry for this group is folded in and removed, not only the first.
    	          // Example: "5#1,2" with doors "3,4" becomes "5#1,2,3,4". No de-duplication is
    	          // done on the string.
    	          for(String tempStr : globalInterLockGroup){
    	                if(tempStr.split("#")[0].equals(groupId+"")){
    	                    retStrBuf.append(tempStr.split("#")[1]).append(",");
    	                    accGlobalInterlockStore.removeGlobalInterLockGroup(tempStr);
    	                }
    	            }
    	            retStrBuf.append(doors);
    	            accGlobalInterlockStore.addGlobalInterLockGroup(retStrBuf.toString());
    		}
    }

    @Override
    public boolean isValidatorAddDoor(String groupId, String doors) {
    		boolean isAddDoor = true;
    		List<String> lockIds = this.dao.getLockIdByGroupId(groupId);
    		String lockId = BaseStringUtil.join(lockIds, ",");
    		// The comparison runs only when the joined lock id string passes Validator.isNotNull;
    		// otherwise true is returned.
    		if(Validator.isNotNull(lockId)) {
    			List<Integer> doorIds = this.dao.getDoorIdByLockId(lockId);
    			List<Integer> doorsId = BaseStringUtil.stringToList(doors);
    			doorsId.addAll(doorIds);
    			Set<Integer> set = new HashSet<Integer>(doorsId);
    			if(doorsId.size() != set.size()) {
    				isAddDoor = false;
    			}
    		}
    		return isAddDoor;
    }

    @Override
    public String getFilterDoorId(String id) {
    	    AccGlobalInterlockGroup accGlobalInterlockGroup = (AccGlobalInterlockGroup) dao.get(Integer.parseInt(id));
            Set<AccDoor> listDoor = accGlobalInterlockGroup.getAccGlobalInterlockDoorSet();
            String filterDoorIds = "";
            // 过滤掉直连并且设备类型为301、101的门
            List<AccDoor> pushDoors = accDoorBiz.findBy("device.commType", (short) 3); 
            // 过滤拉模式的门
            Short[] devType = {1,2};
            List<AccDoor> pullDeviceDoors = accDoorBiz.findIn("device.commType", devType); 
            for (AccDoor accDoor : pushDoors) {
                Short machineType = accDoor.getDevice().getMachineType();
                if (machineType == 301 || machineType == 101) {
                    filterDoorIds += accDoor.getId() + ",";
                }
            }
            for (AccDoor accDoor : pullDeviceDoors) {
                filterDoorIds += accDoor.getId() + ",";
            }
            for (AccDoor accDoor : listDoor) {
                filterDoorIds += accDoor.getId() + ",";
            }
            // An empty list comes back as "-1" instead of an empty string; otherwise the trailing
            // comma is cut.
            if ("".equals(filterDoorIds)) {
                filterDoorIds = "-1";
            }else {
                filterDoorIds = filterDoorIds.substring(0, filterDoorIds.length() - 1);
            }
          return filterDoorIds;
    }

    @Override
    public String checkDevIssueVerify(String doorIds) {
    	    List<AccDoor> listDoor = accDoorBiz.findIn("id", BaseStringUtil.strToIntegerArray(doorIds));
    	    String devIds = "";
    	    for(AccDoor door : listDoor) {
    	    	    AccDevice dev = door.getDevice();
    	    	    // The leading comma makes the check whole-token. With devIds "12,3," the
    	    	    // search text is ",12,3,", so device 2 (",2,") does not falsely match 12.
    	    	    if(!("," + devIds).contains("," + dev.getId() + ",") && !accDeviceOptionBiz.isSupportFun(dev.getSn(), "AutoServerMode")) {
    	    	    	    devIds += dev.getId() + ",";
    	    	    }
    	    }
    	    return devIds.equals("") ? devIds : devIds.substring(0, devIds.length() - 1);
    }
}
