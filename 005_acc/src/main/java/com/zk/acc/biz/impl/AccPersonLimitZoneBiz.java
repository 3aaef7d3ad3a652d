/*
 * Saves links between restricted zones and person-limit rules and mirrors each link into Redis.
 * The key is AVAILABILITY_ZONE_<zoneId>_RULE_<ruleId> with value "<zoneId>#<ruleId>", which
 * AccPersonLimitBiz.checkPersonAvailability scans at swipe time.
 */
package com.zk.acc.biz.impl;

import com.zk.acc.biz.IAccPersonLimitBiz;
import com.zk.acc.biz.IAccPersonLimitZoneBiz;
import com.zk.acc.dao.IAccPersonLimitZoneDao;
import com.zk.acc.entity.AccPerson;
import com.zk.acc.entity.AccPersonLimit;
import com.zk.acc.entity.AccPersonLimitZone;
import com.zk.acc.util.AccRedisUtil;
import com.zk.common.biz.generic.BaseBiz;

import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@SuppressWarnings(value={"rawtypes","unchecked","unused"})

public class AccPersonLimitZoneBiz extends BaseBiz<AccPersonLimitZone,IAccPersonLimitZoneDao> implements IAccPersonLimitZoneBiz{

	@Autowired
	private IAccPersonLimitBiz accPersonLimitBiz;

	/**
	 * 根据所选区域的id,查询关联的人员受限区域数量
	 * @param ids
	 * @return
	 */
	@Override
	public Integer getPersonLimitZoneCountByZoneId(String ids) {
		return this.dao.getPersonLimitZoneCountByZoneId(ids);
	}
	
	/**
	 * 编辑受限区域，更换规则时清除旧规则的Redis缓存
	 */
	@Override
	public void edit(AccPersonLimitZone accPersonLimitZone) {
		AccPersonLimit accPersonLimit = null;
		AccPersonLimit oldAccPersonLimit = null;
		if(accPersonLimitZone.getId()!=null){
			oldAccPersonLimit = this.dao.get(accPersonLimitZone.getId()).getAccPersonLimit();
			accPersonLimit = (AccPersonLimit) accPersonLimitBiz.get(accPersonLimitZone.getAccPersonLimit().getId());
			accPersonLimitZone.setAccPersonLimit(accPersonLimit);
			// When an existing link switches to another rule, the old rule's per-person progress
			// in this zone is cleared: COUNT keys for type 3 and DATE keys for type 2. This lets
			// the new rule start fresh, and the old link key is also removed.
			if(!oldAccPersonLimit.getId().equals(accPersonLimit.getId())){
				String validType = String.valueOf(oldAccPersonLimit.getValidType());
				Set<AccPerson> personSet = oldAccPersonLimit.getAccPerson();
				//为重复刷卡次数时,规定次数使用后需重新刷卡才可进出
				if (validType.equals("3") && personSet != null && personSet.size() > 0) {
					for (AccPerson person : personSet) {
						AccRedisUtil.del(String.format("AVAILABILITY_PERSON_%s_ZONE_%s_COUNT",
								person.getId(), accPersonLimitZone.getAccZone().getId()));
					}
					//首次使用后n天有效时，重置时间，重新开始计时
				} else if(validType.equals("2") && personSet != null && personSet.size() > 0) {
					for (AccPerson person : personSet) {
						AccRedisUtil.del(String.format("AVAILABILITY_PERSON_%s_ZONE_%s_DATE",
								person.getId(), accPersonLimitZone.getAccZone().getId()));
					}
				}

				AccRedisUtil.del(String.format("AVAILABILITY_ZONE_%s_RULE_%s", accPersonLimitZone.getAccZone().getId(),
						oldAccPersonLimit.getId()));
			}
		}
		
		accPersonLimitZone = this.dao.merge(accPersonLimitZone);

		// Re-reading the rule after the merge also covers new links, whose rule was not resolved
		// above. The stored value puts the rule id after '#', where checkPersonAvailability reads
		// it.
		accPersonLimit = (AccPersonLimit) accPersonLimitBiz.get(accPersonLimitZone.getAccPersonLimit().getId());
		
		AccRedisUtil.set(String.format("AVAILABILITY_ZONE_%s_RULE_%s", accPersonLimitZone.getAccZone().getId()+"",
				accPersonLimit.getId()), accPersonLimitZone.getAccZone().getId() +"#"+
				accPersonLimit.getId());
		
	}	
	
}
