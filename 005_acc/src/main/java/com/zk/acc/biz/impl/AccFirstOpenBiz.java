/*
 * Manages first-card door-open settings, each tying a door to a time segment and a set of access
 * persons; every change is stored through the DAO and then pushed to the door's device. edit and
 * addPerson build one option map holding the time segment id and the full PIN list of the setting,
 * and hand it to the level service for the door's device and door number. del removes settings per
 * door, delPerson resyncs the whole device, and delFirstOpenFromDev groups PINs by device and
 * sends one delete command per device. The query methods pass straight to the DAO.
 */
package com.zk.acc.biz.impl;

import com.zk.acc.bean.AccPersonOptBean;
import com.zk.acc.biz.IAccDevCmdBiz;
import com.zk.acc.biz.IAccDevOpBiz;
import com.zk.acc.biz.IAccDeviceBiz;
import com.zk.acc.biz.IAccDeviceOptionBiz;
import com.zk.acc.biz.IAccDoorBiz;
import com.zk.acc.biz.IAccFirstOpenBiz;
import com.zk.acc.biz.IAccLevelBiz;
import com.zk.acc.biz.IAccPersonBiz;
import com.zk.acc.dao.IAccFirstOpenDao;
import com.zk.acc.dao.IAccTimeSegBiz;
import com.zk.acc.entity.AccDevice;
import com.zk.acc.entity.AccDoor;
import com.zk.acc.entity.AccFirstOpen;
import com.zk.acc.entity.AccPerson;
import com.zk.acc.entity.AccTimeSeg;
import com.zk.bll.bean.BllCmdDigest;
import com.zk.bll.util.BllCommonUtil;
import com.zk.cmd.firstperson.CmdFirstpersonGenerator;
import com.zk.cmd.protocol.CmdCommType;
import com.zk.cmd.protocol.CmdDigest;
import com.zk.cmd.protocol.CmdEgg;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.common.util.ConverterUtil;
import com.zk.common.util.Validator;
import com.zk.pers.biz.impl.PersDepartmentBiz;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 首卡开门
 */
@Service
public class AccFirstOpenBiz extends BaseBiz<AccFirstOpen, IAccFirstOpenDao> implements IAccFirstOpenBiz{
	@Autowired
	private IAccLevelBiz accLevelBiz;

	@Autowired
	private IAccTimeSegBiz accTimeSegBiz;
	
	@Autowired
	private IAccDoorBiz accDoorBiz;
	
	@Autowired
	private IAccPersonBiz accPersonBiz;
	
	@Autowired
	private IAccDevOpBiz accDevOpBiz;
	
	@Autowired
	private IAccDeviceBiz accDeviceBiz;
	
	@Autowired
	private IAccDeviceOptionBiz accDeviceOptionBiz;
	
	@Autowired
	private IAccDevCmdBiz accDevCmdBiz;
	
	/**
	 * 根据传入的开门时段与门重新编辑首卡门开设置
	 * @param id 被编辑的首卡开门Id
	 * @param timeSegId 开门时段code
	 * @param doorId 门Id
	 */
	public void edit(String id, String timeSegId, String doorId){
		// The id, time segment id and door id are parsed as ints, so a non-numeric value throws
		// NumberFormatException before anything is changed.
		AccFirstOpen persist = super.dao.load(Integer.parseInt(id));
		
		// Only a changed door or time segment leads to a save and a device sync; an edit with both
		// unchanged does nothing.
		if(persist.getTimeSeg().getId() != Integer.parseInt(timeSegId)
				|| persist.getDoor().getId() != Integer.parseInt(doorId)){
			AccTimeSeg timeSeg = accTimeSegBiz.load(Integer.parseInt(timeSegId));
			AccDoor door = accDoorBiz.load(Integer.parseInt(doorId));	
			persist.setDoor(door);
			persist.setTimeSeg(timeSeg);
			
			// Saved before the sync so the pushed option already reflects the new door and time
			// segment.
			super.dao.save(persist);
			
			// 下发到新选择的门的设备上
			Set<Map<String, Object>> firstCardOptColl = new HashSet<>();
			Map<String, Object> templateOpt = new HashMap<>();
			templateOpt.put("timeSegId", timeSeg.getId());
			// The PIN list covers every person currently in the setting, not just changed ones,
			// because the device receives the setting as a whole.
			List<String> pinList = new ArrayList<>();
			for(AccPerson person: persist.getAccPersonSet()){
				pinList.add(person.getPerson().getPin());
			}
			templateOpt.put("pinList", pinList);
			firstCardOptColl.add(templateOpt);
			
			// With no persons in the setting nothing is sent to the new door's device.
			if(pinList.size() > 0){
				accLevelBiz.syncFirstPersonOpenToDev(
						door.getDevice(), 
						new Short(door.getDoorNo()), 
						firstCardOptColl);
			}
		}
	}
	
	/**
	 * 删除首卡开门
	 * @param firstOpenIds 首卡开门ID组，用逗号分隔
	 */
	public void del(String firstOpenIds){
		// 下发到门对应的设备上
		List<AccFirstOpen> firstOpenList = this.findIn("id", BllCommonUtil.strToIntegerArray(firstOpenIds));
		Set<Short> doorNoColl = null;
		for (AccFirstOpen firstOpen: firstOpenList) {
			// A fresh set per record means each delete call carries only that record's door
			// number; ids "3,5" on two doors of one device give two calls with one door number
			// each.
			doorNoColl = new HashSet<>();
			doorNoColl.add(firstOpen.getDoor().getDoorNo());
			accLevelBiz.delFirstPersonOpenFromDev(firstOpen.getDoor().getDevice(), doorNoColl);
		}
		// Rows are deleted only after the device delete calls have been made for every matched
		// record.
		this.deleteByIds(firstOpenIds.split(","));
	}
	
	/**  
	 * 
	 * @param deptIds 部门id组
	 * @param personIds 人员id组
	 * @param accFirstOpen 首卡开门对像
	 */
	public JSONObject addPerson(String deptIds, String personIds, AccFirstOpen accFirstOpen){
		try {
			// (a)根据部门和人员信息组装人员List<AccPerson>
			if(personIds == null){
				PersDepartmentBiz persDepartmentBiz = (PersDepartmentBiz)ApplicationContextUtil.getContext().getBean("persDepartmentBiz");
				personIds = persDepartmentBiz.getPersonByDept(deptIds, "accPerson");
			}
			int personCount = 0;
			// A null or empty id string leaves personCount at 0, with nothing stored or sent.
			if(!"".equals(personIds) && personIds != null){			
				String[] personGroup = personIds.split(",");

				List<Object> personIdList = new ArrayList<Object>();
				for(int i=0;i < personGroup.length;i++){
					personIdList.add(Integer.parseInt(personGroup[i]));
				}
				// Matched on "person.id", so these are person ids, unlike delPerson, which matches
				// access-person "id".
				List<AccPerson> personGroupList = accPersonBiz.findIn("person.id", personIdList);
				
				// (b)将组装好的人员List<accPerson>加入到首卡开门中
				accFirstOpen = super.dao.get(accFirstOpen.getId());
				
				int oldSize = accFirstOpen.getAccPersonSet().size();
				// Merging into one set keeps persons already present once; with 3 stored and 4
				// requested of which 1 is already stored, the set grows to 6 and personCount is 3.
				Set<AccPerson> accPersonSet = new HashSet<AccPerson>(personGroupList);
				accPersonSet.addAll(accFirstOpen.getAccPersonSet());
				accFirstOpen.setAccPersonSet(accPersonSet);
				dao.merge(accFirstOpen);
				
				personCount = accFirstOpen.getAccPersonSet().size()-oldSize;
				
				// 下发到首卡门对应的设备上
				Set<Map<String, Object>> firstCardOptColl = new HashSet<>();
				Map<String, Object> templateOpt = new HashMap<>();
				templateOpt.put("timeSegId", accFirstOpen.getTimeSeg().getId());
				List<String> pinList = new ArrayList<>();
				for(AccPerson person: accFirstOpen.getAccPersonSet()){
					pinList.add(person.getPerson().getPin());
				}
				templateOpt.put("pinList", pinList);
				firstCardOptColl.add(templateOpt);
				
				// The full PIN list is sent, including persons who were already in the setting.
				accLevelBiz.syncFirstPersonOpenToDev(
						accFirstOpen.getDoor().getDevice(), 
						new Short(accFirstOpen.getDoor().getDoorNo()), 
						firstCardOptColl);
		
			}
			JSONObject retJson = new JSONObject();
			retJson.put("personCount", personCount);
			
			return retJson;
		} catch (Exception e) {
			// Any exception, checked ones included, is rethrown wrapped in a RuntimeException.
			throw new RuntimeException(e);
		}
	}	
	
	/**
	 * 从首卡开门中删除人员.
	 * @param firstOpenId  首卡开门ID
	 * @param personIds  人员ID组字符串
	 */
	public void delPerson(String firstOpenId, String personIds){
		AccFirstOpen firstOpen = dao.get(Integer.valueOf(firstOpenId));
		List<Integer> idList = BllCommonUtil.stringToList(personIds);
		List<AccPerson> delPersons = accPersonBiz.findIn("id", idList);
		// Removal goes through the DAO first; the device resync below then reads the reduced
		// membership.
		dao.delPerson(firstOpen, delPersons);
		
		// Without a door there is no device to resync, so only the stored membership changes.
		if(firstOpen.getDoor() != null){
			accDevOpBiz.syncFirstPersonOpen(firstOpen.getDoor().getDevice());
		}
	}

	/**  
	 * 获取指定门的首卡常开信息
	 * 
	 * @param doorIdList 门ID
	 */
	public List<Object[]> getFirstOpenIdByDoorId(List<Integer> doorIdList){
		return dao.getFirstOpenIdByDoorId(doorIdList);
	}
	
	/**  
	 * 根据首卡开门及人员状态查询人员
	 * 
	 * @param value 查询条件
	 */
	public List<?> getPersonCountByStatusAndFirstOpenIdAndPersonType(
			Object value) {
		return dao.getPersonCountByStatusAndFirstOpenIdAndPersonType(value);
	}
	
	/**  
	 * 根据首卡开门查询人员ID
	 * 
	 * @param id 首卡开门id
	 */
	public List<?> getPersonIdByFirstOpenId(String id) {
		return dao.getPersonIdByFirstOpenId(id);
	}

	/**  
	 * 获取已存在首卡开门的门id串,用逗号分隔
	 */
	public String getFilterDoorId() {
		String filterDoorId = "";
		List<AccFirstOpen> accFirstOpenList = dao.getAll();
		for(AccFirstOpen accFirstOpen:accFirstOpenList){
			filterDoorId += accFirstOpen.getDoor().getId() + ",";
		}
		// Doors 4 and 7 give "4,7" once the trailing comma is cut; otherwise the value falls back
		// to "-1".
		filterDoorId = Validator.isNotNull(filterDoorId) ? filterDoorId.substring(0, filterDoorId.length()-1) : "-1";
		return filterDoorId;
	}
	
	/**
	 * 删除 首卡开门 人员表, 根据 人员id
	 */
	public void delPersonByIds(String personIds){
		 dao.delPersonByIds(personIds);
	}

	@Override
	public void delFirstOpenFromDev(List<AccPersonOptBean> personInfoList) {
		// A null or empty list sends nothing.
		if(personInfoList != null && personInfoList.size() > 0){
			Set<String> personIdSet = new HashSet<>();
			Set<String> pinSet = new HashSet<>();
			for (AccPersonOptBean personInfo : personInfoList) {
				personIdSet.add(personInfo.getId());
				pinSet.add(personInfo.getPin());
			}
			String personIds = ConverterUtil.collConvertStr(personIdSet);
			// Each row holds a device id then a PIN, for the first-open settings these persons
			// belong to.
			List<Object[]> firstOpenList = dao.getFirstOpenByPersonId(personIds);
			Map<Integer, Set<String>> firstOpenMap = new HashMap<>();
			for (Object[] obj : firstOpenList) {
				Integer devId = (Integer) obj[0];
				String pin = (String) obj[1];
				Set<String> devPinSet = null;
				// Groups PINs per device; rows (1,"a"), (1,"b"), (2,"a") give {1:{a,b}, 2:{a}}.
				if(firstOpenMap.containsKey(devId)){
					devPinSet = firstOpenMap.get(devId);
					devPinSet.add(pin);
				}else{
					devPinSet = new HashSet<>();
					devPinSet.add(pin);
				}
				firstOpenMap.put(devId, devPinSet);
			}
			
			for (Integer devId : firstOpenMap.keySet()) {
				AccDevice dev = accDeviceBiz.get(devId);
				// 下发
				CmdDigest cmdDigest  = new BllCmdDigest("acc", dev.getSn(), false, CmdCommType.getCommTypeByValue(dev.getCommType()), dev.getMachineType(), accDeviceOptionBiz);
				CmdFirstpersonGenerator cmdFirstpersonGenerator = new CmdFirstpersonGenerator();
				// One delete command per device carries every PIN grouped under that device.
				CmdEgg cmdEgg =  cmdFirstpersonGenerator.delUsersOfFirstpersonOpen(cmdDigest, firstOpenMap.get(devId));
				accDevCmdBiz.sendDevCmd(cmdEgg);
			}
		}
	}
}
