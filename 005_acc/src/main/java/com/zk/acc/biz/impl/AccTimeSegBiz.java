/*
 * Manages access-control time segments on top of the shared TimeSegBiz base class. The setters
 * hand the access-module device, command and option services to that base class. del checks every
 * id against nine kinds of references before deleting anything, then calls the inherited
 * delTimeSegFromDev for every access device. edit saves through the base class, then resends the
 * verify-mode rule tied to the segment to the devices of that rule's doors. The query methods pass
 * straight through to the DAO.
 */
package com.zk.acc.biz.impl;

import com.zk.acc.biz.IAccAuxInBiz;
import com.zk.acc.biz.IAccAuxOutBiz;
import com.zk.acc.biz.IAccDevCmdBiz;
import com.zk.acc.biz.IAccDeviceBiz;
import com.zk.acc.biz.IAccDeviceOptionBiz;
import com.zk.acc.biz.IAccDoorBiz;
import com.zk.acc.biz.IAccFirstOpenBiz;
import com.zk.acc.biz.IAccGlobalLinkageBiz;
import com.zk.acc.biz.IAccLevelBiz;
import com.zk.acc.biz.IAccVerifyModeRuleBiz;
import com.zk.acc.dao.IAccTimeSegBiz;
import com.zk.acc.dao.IAccTimeSegDao;
import com.zk.acc.entity.AccDevice;
import com.zk.acc.entity.AccTimeSeg;
import com.zk.acc.entity.AccVerifyModeRule;
import com.zk.base.util.BaseStringUtil;
import com.zk.bll.biz.impl.TimeSegBiz;
import com.zk.common.exception.ZKBusinessException;
import com.zk.common.util.PageUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AccTimeSegBiz extends TimeSegBiz<AccTimeSeg, IAccTimeSegDao> implements
		IAccTimeSegBiz {
	
	@Autowired
	private IAccLevelBiz accLevelBiz;
	
	@Autowired
	private IAccDoorBiz accDoorBiz;
	
	@Autowired
	private IAccFirstOpenBiz accFirstOpenBiz;
	
	@Autowired
	private IAccAuxOutBiz accAuxOutBiz;
	
	@Autowired
	private IAccGlobalLinkageBiz accGlobalLinkageBiz;
	
	@Autowired
	private IAccDeviceBiz accDeviceBiz;
	
	@Autowired
	private IAccDevCmdBiz accDevCmdBiz;
	/**
	 * Spring注入accDeviceBiz
	 * @param accDeviceBiz
	 */
	@Autowired
	public void setDeviceBiz(IAccDeviceBiz accDeviceBiz) {
		// Fills the inherited deviceBiz with the access-module implementation, so base-class
		// device work runs against access devices; the two setters below follow the same pattern.
		this.deviceBiz = accDeviceBiz;
	}

	
	/**
	 * Spring注入accDevCmdBiz
	 * @param accDevCmdBiz
	 */
	@Autowired
	public void setDevCmdBiz(IAccDevCmdBiz accDevCmdBiz) {
		this.devCmdBiz = accDevCmdBiz;
	}
	
	
	
	/**
	 * Spring注入accDeviceOptionBiz
	 * @param accDeviceOptionBiz
	 */
	@Autowired
	public void setDeviceOptionBiz(IAccDeviceOptionBiz accDeviceOptionBiz) {
		this.deviceOptionBiz = accDeviceOptionBiz;
	}
	
	
	@Autowired
	private IAccAuxInBiz accAuxInBiz;
	
	@Autowired
	private IAccVerifyModeRuleBiz accVerifyModeRuleBiz;
	
	@Override
	public void del(String ids){
		String[] arrId = null;
		// ids is a comma-separated list such as "3,7"; an empty string yields one empty id, and
		// Integer.parseInt then throws NumberFormatException before anything is deleted.
		arrId = ids.split(",");
		List<String> list = new ArrayList<String>();
		// The counters are reassigned for each id, and the loop breaks at the first positive
		// count. Any earlier id that passed had every count at zero, so a positive value after the
		// loop means a break happened.
		int levelCount = 0;
		int doorActiveTimeSeg = 0;
		int doorPassModeTimeSeg = 0;
		int doorLatchTimeSeg = 0;
		int firstOpen = 0;
		int auxinCount = 0;
		int auxoutCount = 0;
		int globalLinkageCount = 0;
		int verifyModeRuleCount = 0;
		for(String id : arrId){
			// Id "1" is refused with the initial-data prompt, and then nothing in the list is
			// deleted, even ids that would pass.
			if(id.equals("1")) {
				throw new ZKBusinessException("500", "${common_prompt_initDataCanNotDel}");
			}
			// Each check counts rows whose property path points at this id. One positive count
			// stops the scan, and the check after the loop turns it into an error, so with "4,5"
			// where 5 is in use, neither is deleted.
			levelCount = accLevelBiz.countByProperties(new String[]{"timeSeg.id"}, new Object[]{Integer.parseInt(id)});
			if(levelCount > 0) {
				break;
			}
			doorActiveTimeSeg = accDoorBiz.countByProperties(new String[]{"activeTimeSeg.id"}, new Object[]{Integer.parseInt(id)});
			if(doorActiveTimeSeg > 0) {
				break;
			}
			doorPassModeTimeSeg = accDoorBiz.countByProperties(new String[]{"passModeTimeSeg.id"}, new Object[]{Integer.parseInt(id)});
			if(doorPassModeTimeSeg > 0) {
				break;
			}
			doorLatchTimeSeg = accDoorBiz.countByProperties(new String[]{"latchTimeSeg.id"}, new Object[]{Integer.parseInt(id)});
			if(doorLatchTimeSeg > 0) {
				break;
			}
			
			firstOpen = accFirstOpenBiz.countByProperties(new String[]{"timeSeg.id"}, new Object[]{Integer.parseInt(id)});
			if(firstOpen > 0) {
				break;
			}
			auxinCount = accAuxInBiz.countByProperties(new String[]{"timeSeg.id"}, new Object[]{Integer.parseInt(id)});
			if(auxinCount > 0) {
				break;
			}
			auxoutCount=accAuxOutBiz.countByProperties(new String[]{"timeSeg.id"}, new Object[]{Integer.parseInt(id)});
			if(auxoutCount > 0) {
				break;
			}
			globalLinkageCount=accGlobalLinkageBiz.countByProperties(new String[]{"timeSeg.id"}, new Object[]{Integer.parseInt(id)});
			if(globalLinkageCount > 0) {
				break;
			}
			verifyModeRuleCount=accVerifyModeRuleBiz.countByProperties(new String[]{"timeSeg.id"}, new Object[]{Integer.parseInt(id)});
			if(verifyModeRuleCount > 0) {
				break;
			}
	
			list.add(id);
		}
		if(levelCount > 0 || doorActiveTimeSeg > 0 || doorPassModeTimeSeg > 0 || doorLatchTimeSeg > 0||
				firstOpen > 0 ||auxinCount>0 || auxoutCount>0 || globalLinkageCount>0 ||verifyModeRuleCount>0) {
			// The message is the localized can-not-delete text formatted with the localized
			// time-zone menu name.
			throw new ZKBusinessException("500", String.format(PageUtil.i18n("${common_prompt_canNotDel}"),
					PageUtil.i18n("${common_leftMenu_timeZone}")));
		}
		// This line is reached only when every id passed, so list holds all ids and its size
		// equals arrId.length.
		super.deleteByIds(list.toArray(new String[arrId.length]));
		
		// Devices are updated after the database delete: ids "3,7" become [3, 7], and each device
		// from getAll gets that whole list.
		if(list.size() > 0) {
			List<Integer> timeSegIdList = new ArrayList<Integer>();
			for(String id : list) {
				timeSegIdList.add(Integer.parseInt(id));
			}
			List<AccDevice> devList =  accDeviceBiz.getAll();
			for(AccDevice dev : devList) {
				delTimeSegFromDev("acc", dev, timeSegIdList);
			}
		}
	}

	@Override
	public List<Object[]> getActiveTimeSegByDoorId(List<Integer> doorIdList){
		// These three methods pass straight to the DAO; the layout of the Object[] rows is defined
		// there.
		return dao.getActiveTimeSegByDoorId(doorIdList);
	}

	@Override
	public List<Object[]> getPassmodeTimeSegByDoorId(List<Integer> doorIdList){
		return dao.getPassmodeTimeSegByDoorId(doorIdList);
	}
	
	@Override
	public List<AccTimeSeg> getTimeSegByFilterId(Collection<Integer> ids){
		return dao.getTimeSegByFilterId(ids);
	}
	
	@Override
	public void edit(AccTimeSeg timeSeg, String module){
		super.edit(timeSeg, module);
		// Only a segment that has an id is looked up; findUniqueBy returns a single object, so at
		// most one verify-mode rule is expected to point at this segment.
		if(timeSeg.getId() != null) {
			AccVerifyModeRule accVerifyModeRule = (AccVerifyModeRule)accVerifyModeRuleBiz.findUniqueBy("timeSeg.id", timeSeg.getId());
			if(accVerifyModeRule != null) {
				List<Integer> doorIdList = accVerifyModeRuleBiz.getDoorIdByVerifyRuleId(accVerifyModeRule.getId());
				// Door ids are joined as "2,5" for getDeviceByDoorId, and setDiffTimezoneVSToDev
				// runs once per returned device; with no doors, no device is touched.
				if(doorIdList.size() > 0) {
					List<AccDevice> devList = accLevelBiz.getDeviceByDoorId(BaseStringUtil.join(doorIdList, ","));
					for(AccDevice accDevice : devList) {
						accVerifyModeRuleBiz.setDiffTimezoneVSToDev(accVerifyModeRule, accDevice);
					}
				}
			}
		}
	}
	
}
