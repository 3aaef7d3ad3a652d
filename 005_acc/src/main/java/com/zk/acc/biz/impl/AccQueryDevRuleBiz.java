/*
 * Builds the rows of a rule summary for one device and the given doors, one List<String> per rule,
 * and returns them as a list. Each row is made by AccDeviceUtil or AccQueryRulesUtil from names
 * that the other biz services look up. queryAccessRules returns a new list with device-level rules
 * first and door-level rules after them. queryAdvancedRules appends background verification,
 * global anti-passback, global interlock and global linkage rows to a list the caller passes in,
 * so it is normally called on the result of queryAccessRules. Device-level rules are skipped when
 * the machine type is 101.
 */
package com.zk.acc.biz.impl;

import com.zk.acc.biz.IAccAntiPassbackBiz;
import com.zk.acc.biz.IAccAuxInBiz;
import com.zk.acc.biz.IAccCombOpenDoorBiz;
import com.zk.acc.biz.IAccDeviceBiz;
import com.zk.acc.biz.IAccDeviceOptionBiz;
import com.zk.acc.biz.IAccDmrBiz;
import com.zk.acc.biz.IAccDoorBiz;
import com.zk.acc.biz.IAccFirstOpenBiz;
import com.zk.acc.biz.IAccGlobalApbBiz;
import com.zk.acc.biz.IAccGlobalInterlockBiz;
import com.zk.acc.biz.IAccGlobalLinkageBiz;
import com.zk.acc.biz.IAccInterlockBiz;
import com.zk.acc.biz.IAccLinkageBiz;
import com.zk.acc.biz.IAccOccupancyBiz;
import com.zk.acc.biz.IAccPersonLimitBiz;
import com.zk.acc.biz.IAccQueryDevRuleBiz;
import com.zk.acc.biz.IAccRouteBiz;
import com.zk.acc.dao.IAccDeviceDao;
import com.zk.acc.dao.IAccTimeSegBiz;
import com.zk.acc.entity.AccAntiPassback;
import com.zk.acc.entity.AccAuxIn;
import com.zk.acc.entity.AccDevice;
import com.zk.acc.entity.AccDoor;
import com.zk.acc.entity.AccInterlock;
import com.zk.acc.entity.AccLinkage;
import com.zk.acc.entity.AccTimeSeg;
import com.zk.acc.util.AccDeviceUtil;
import com.zk.acc.util.AccQueryRulesUtil;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.util.PageUtil;
import com.zk.common.util.Validator;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@SuppressWarnings("unused")
@Service
public class AccQueryDevRuleBiz  extends BaseBiz<AccDevice, IAccDeviceDao> implements IAccQueryDevRuleBiz{
	@Autowired
	private IAccDeviceBiz accDeviceBiz;

	@Autowired
	private IAccDoorBiz accDoorBiz;

	@Autowired
	private IAccLinkageBiz accLinkageBiz;

	@Autowired
	private IAccAuxInBiz accAuxInBiz;

	@Autowired
	private IAccInterlockBiz accInterlockBiz;

	@Autowired
	private IAccAntiPassbackBiz accAntiPassbackBiz;

	@Autowired
	private IAccDeviceOptionBiz accDeviceOptionBiz;

	@Autowired
	private IAccTimeSegBiz accTimeSegBiz;

	@Autowired
	private IAccOccupancyBiz accOccupancyBiz;

	@Autowired
	private IAccPersonLimitBiz accPersonLimitBiz;

	@Autowired
	private IAccDmrBiz accDmrbiz;

	@Autowired
	private IAccRouteBiz accRouteBiz;

	@Autowired
	private IAccGlobalInterlockBiz accGlobalInterlockBiz;

	@Autowired
	private IAccGlobalApbBiz accGlobalApbBiz;

	@Autowired
	private IAccGlobalLinkageBiz accGlobalLinkageBiz;

	@Autowired
	private IAccFirstOpenBiz accFirstOpenBiz;

	@Autowired
	private IAccCombOpenDoorBiz accCombOpenDoorBiz;

	/**
	 * 查询设备及门的门禁规则
	 */
	@Override
	public List<List<String>> queryAccessRules(int devId, List<Integer> doorIdList) {
		// The device returned here is dereferenced at once, so devId must name an existing device.
		AccDevice accDevice = accDeviceBiz.get(devId);
		List<String> tempList = null;
		List<List<String>> ruleList = new ArrayList<List<String>>();
		/*显示规则> 1. Interlock Rule 2. linkageRule 3. Anti-passback Rule 4. First-person Normally Open 5. Combined
		  Opening 6. Door Sensor 7. Access Active Time Zone 8. Passage Modes Time Zone*/
		// interlockRule
		if (accDevice.getMachineType() != 101) {
			List<AccInterlock> accInterlockList = accInterlockBiz.findBy("device.id",devId);
			String content = "";
			// Only the first interlock record's id is turned into text; an empty or null list
			// leaves the content as "".
			if(Validator.isNotNull(accInterlockList)) {
				content = accInterlockBiz.convertInterlockRule(accInterlockList.get(0).getId());
			}
			// Unlike the linkage row, this row is built from the record list as well as the text.
			tempList = AccDeviceUtil.setRuleContent(accInterlockList, PageUtil.i18n("${acc_leftMenu_interlock}"), content, 0);
			ruleList.add(tempList);
		}
		// linkage
		if (101 != accDevice.getMachineType()) {
			List<AccLinkage> accLinkageList = accLinkageBiz.findBy("device.id",devId);
			String content = AccDeviceUtil.getLinkageRuleName(accLinkageList);
			tempList = AccDeviceUtil.setRuleContent(PageUtil.i18n("${common_leftMenu_linkage}"), content, 0);
			ruleList.add(tempList);
		}
		// anti-passback
		if (101 != accDevice.getMachineType()) {
			List<AccAntiPassback> accApbList = accAntiPassbackBiz.findBy("accDevice.id",devId);
			String content = "";
			if(Validator.isNotNull(accApbList)) {
				// As with interlock, only the first anti-passback record of the device is
				// described.
				content = accAntiPassbackBiz.convertAntiPassbackRule(accApbList.get(0).getId());
			}

			tempList = AccDeviceUtil.setRuleContent(accApbList,    PageUtil.i18n("${acc_leftMenu_antiPassback}"),content, 0);
			ruleList.add(tempList);
		}
		// firstOpen doorList
        List<Object[]> idObjList = accFirstOpenBiz.getFirstOpenIdByDoorId(doorIdList);
        List<String> nameList =new ArrayList<String>();
        for(Object[] idObj:idObjList){
            int doorId = Integer.parseInt(idObj[0].toString());
            int timeSegId = Integer.parseInt(idObj[1].toString());
            String doorName = accDoorBiz.get(doorId).getName();
            String timeSegName = accTimeSegBiz.get(timeSegId).getName();
            // The translated text is used as a format pattern, with the time segment name filled
            // in; the entry becomes "doorName, formatted text".
            timeSegName = String.format(PageUtil.i18n("${acc_door_timeSeg}"), timeSegName);
            nameList.add(doorName+", "+timeSegName);
        }

		tempList = AccDeviceUtil.buildRuleName("${acc_leftMenu_firstOpen}",
				idObjList, doorIdList, nameList);
		ruleList.add(tempList);

		//comboOpen doorList
        nameList = new ArrayList<String>();
		List<Object[]> objectList = accCombOpenDoorBiz.getCombOpenNameByDoorId(doorIdList);
		List<Integer> objectIdList = new ArrayList<Integer>();
		for(Object[] obj:objectList) {
			nameList.add(obj[0].toString());
			// Names are kept for every row while group ids are kept once each; for example, rows
			// (A,5), (B,5), (C,7) give names A, B, C and ids 5, 7.
			if(!objectIdList.contains(Integer.parseInt(obj[1].toString()))){
				objectIdList.add(Integer.parseInt(obj[1].toString()));
			}
		}

		tempList = AccDeviceUtil.buildRuleName("${acc_leftMenu_combOpen}", objectIdList,
				doorIdList, nameList);
		ruleList.add(tempList);

		//Sensor Type doorList
		objectList =accDoorBiz.getSensorInfoByDoorId(doorIdList);
		nameList = AccDeviceUtil.getSensorRuleName(objectList);
		tempList = AccDeviceUtil.buildRuleName("${acc_door_sensor}", objectList,doorIdList, nameList);
		ruleList.add(tempList);

		//AccActiveTimeZone  doorList
		objectList =accTimeSegBiz.getActiveTimeSegByDoorId(doorIdList);
		nameList = AccDeviceUtil.getTimeSegRuleName(objectList);
		tempList = AccDeviceUtil.buildRuleName("${acc_door_activeTimeZone}", objectList,doorIdList, nameList);
		ruleList.add(tempList);

		//Passage Modes Time Zone   doorList
		objectList =accTimeSegBiz.getPassmodeTimeSegByDoorId(doorIdList);
		nameList = AccDeviceUtil.getTimeSegRuleName(objectList);
		tempList = AccDeviceUtil.buildRuleName("${acc_door_passageModeTimeZone}", objectList,doorIdList, nameList);
		ruleList.add(tempList);
		return ruleList;
	}
	/**
	 * 查询高级功能规则：Background verification、Global Anti-Passback、Global Interlock、Global Linkage
	 */
	@Override
	public List<List<String>> queryAdvancedRules(List<List<String>> ruleList, int devId,
			List<Integer> doorIdList, List<Integer> auxInIdList,
			List<Integer> readerIdList) {
		// Collects the global linkage names from doors and then from auxiliary inputs into one
		// string.
		String tempName = "";
		List<String> tempList = new ArrayList<String>();
		AccDevice dev = accDeviceBiz.get(devId);
		String sn = dev.getSn();
		Short machineType = dev.getMachineType();
		// machineType is unboxed for this comparison, so the device must have a machine type set.
		if (101 != machineType) {
			// background verification
			if (Validator.isNotNull(sn)) {
				if (accDeviceOptionBiz.isSupportDevParam(sn, "AutoServerMode")) {
					tempList.add(PageUtil.i18n("${acc_dev_backgroundVerify}"));
					tempList.add(PageUtil.i18n("${acc_common_hasBeenOpened}"));
					tempList.add(PageUtil.i18n("${acc_common_hasBeenOpened}"));
				} else {
					tempList.add(PageUtil.i18n("${acc_dev_backgroundVerify}"));
					tempList.add(PageUtil.i18n("${acc_common_notOpened}"));
					tempList.add(PageUtil.i18n("${acc_common_notOpened}"));
				}
				ruleList.add(tempList);
			}
			// Global anti-passback is looked up by reader ids, global interlock by door ids;
			// buildRuleInfo pairs each name list with its label key.
			tempList = accGlobalApbBiz.getGapbNameByReaderZoneId(readerIdList);
			tempList = AccDeviceUtil.buildRuleInfo(tempList, "${acc_leftMenu_gapbSet}");
			ruleList.add(tempList);
			tempList = accGlobalInterlockBiz.getGInterlockNameByDoorId(doorIdList);
			tempList = AccDeviceUtil.buildRuleInfo(tempList,"${acc_leftMenu_globalInterlock}");
			ruleList.add(tempList);
		}
		// Door-based global linkage is queried for every machine type, including 101.
		tempList = accGlobalLinkageBiz.getGLinkageNameByParam(doorIdList,
				AccDoor.class.getSimpleName());
		List<String> linkageNameList = null;
		// Auxiliary inputs are queried only when the list is non-empty, otherwise linkageNameList
		// stays null; auxInIdList itself must not be null.
		if (auxInIdList.size() > 0) {
			linkageNameList = accGlobalLinkageBiz.getGLinkageNameByParam(auxInIdList,
							AccAuxIn.class.getSimpleName());
		}
		if(Validator.isNotNull(tempList)){

			// The two name strings are joined without any separator added here.
			tempName += AccQueryRulesUtil.nameListToString(tempList);
		}
		if(Validator.isNotNull(linkageNameList)) {
			tempName +=AccQueryRulesUtil.nameListToString(linkageNameList);
		}
		// The global linkage row is always added, with content "" when neither source has a name;
		// it passes 1 where the device rules pass 0.
		tempList = AccDeviceUtil.setRuleContent(
				PageUtil.i18n("${acc_leftMenu_globalLinkage}"), tempName, 1);
		ruleList.add(tempList);
		return ruleList;
	}
}
