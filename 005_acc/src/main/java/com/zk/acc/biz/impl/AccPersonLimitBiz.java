/*
 * Enforces per-person validity rules on restricted zones and keeps their Redis copies in step with
 * the database. edit, addPerson, delPerson and opRedisData write each rule under
 * AVAILABILITY_RULE_<ruleId> as "<validType>,<value>#<personId>,<personId>", while
 * AccPersonLimitZoneBiz writes the zone-to-rule links. At swipe time checkPersonAvailability finds
 * the first linked rule listing the person and applies one of three checks: an expiry date (type
 * 1), a days-since-first-use window (type 2) or an opening count (type 3). Per-person, per-zone
 * state for these checks is kept in AVAILABILITY_PERSON_ keys, and a denial returns false and sets
 * a local event number through AccGlobalVerifyBiz.
 */
package com.zk.acc.biz.impl;

import com.zk.acc.biz.IAccPersonBiz;
import com.zk.acc.biz.IAccPersonLimitBiz;
import com.zk.acc.biz.IAccPersonLimitZoneBiz;
import com.zk.acc.dao.IAccPersonLimitDao;
import com.zk.acc.entity.AccPerson;
import com.zk.acc.entity.AccPersonLimit;
import com.zk.acc.entity.AccPersonLimitZone;
import com.zk.acc.util.AccDataUtil;
import com.zk.acc.util.AccRedisUtil;
import com.zk.bll.util.BllDataUtil;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.exception.ZKBusinessException;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.common.util.EnvironmentUtil;
import com.zk.common.util.PageUtil;
import com.zk.common.util.Validator;
import com.zk.pers.biz.impl.PersDepartmentBiz;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.ArrayUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AccPersonLimitBiz extends BaseBiz<AccPersonLimit, IAccPersonLimitDao> implements IAccPersonLimitBiz {

	private static Logger logger = Logger.getLogger(AccPersonLimitBiz.class);

	/**
	 * edit uses this to write type-1 expiry dates in the system long format; checkValidDate parses
	 * them with its own fixed pattern instead.
	 */
	private final SimpleDateFormat dateTimeFormat = new SimpleDateFormat(EnvironmentUtil.getSysLongDataFmt());

	@Autowired
	private IAccPersonBiz accPersonBiz;

	@Autowired
	private IAccPersonLimitZoneBiz accPersonLimitZoneBiz;

	/**
	 * 根据门禁点读头id，查询该读头关联的人员受限区域名称
	 * 
	 * @param readerIdList
	 * @return List<String>
	 */

	@Override
	public List<String> getPersonLimitZoneNameByReaderId(List<Integer> readerIdList) {
		return this.dao.getPersonLimitZoneNameByReaderId(readerIdList);
	}

	/**
	 * 判断当前刷卡人是否有权限开门
	 * 
	 * @param personId
	 * @param toZone
	 * @param eventTime
	 * @return
	 */
	@Override
	public boolean checkPersonAvailability(int personId, String toZone, Date eventTime) throws Exception {
		boolean openDoor = true;

		// Each matching key holds "<zoneId>#<ruleId>" as written by AccPersonLimitZoneBiz.edit;
		// when no rule is linked to the zone, the method returns true.
		Set<String> keys = AccRedisUtil.keys(String.format("AVAILABILITY_ZONE_%s_RULE_*", toZone));

		logger.info("-----------cardAvailability:" + keys);

		if (keys != null && keys.size() > 0) {
			String availability = null;
			String availabilityRule = null;
			String[] availabilityArray = null;
			String[] ruleArray = null;

			logger.info("current personId:" + personId);

			boolean isContain = false;

			for (String str : keys) {
				availability = AccRedisUtil.get(str);

				availabilityArray = availability.split("#", 2);
				availabilityRule = AccRedisUtil.get(String.format("AVAILABILITY_RULE_%s", availabilityArray[1]));

				ruleArray = availabilityRule.split("#", 2);
				// The loop stops at the first rule listing personId, so ruleArray then belongs to
				// that rule; for example "3,5#4,9" matches person 9. A rule saved with no persons
				// has no '#' left, splits to one element and matches nobody.
				if (ruleArray.length >= 2 && ArrayUtils.indexOf(ruleArray[1].split(","), String.valueOf(personId)) >= 0) {
					isContain = true;
					break;
				}
			}

			// When no rule names the person, openDoor stays true; an unknown validType also falls
			// to the default branch and allows the swipe.
			if (isContain) {
				if (ruleArray != null && ruleArray.length > 0) {
					String[] validTypeAndValue = ruleArray[0].split(",", 2);

					String validType = validTypeAndValue[0];
					String validVal = validTypeAndValue[1];

					logger.info("validType:" + validType + ",validVal:" + validVal);
					switch (validType) {
					case "1":
						openDoor = checkValidDate(validVal);
						break;
					case "2":
						openDoor = checkFirstDays(personId, toZone, validVal);
						break;
					case "3":
						openDoor = checkValidTimes(personId, toZone, validVal);
						break;
					default:
						break;
					}
				}
			}
		}
		logger.info("====checkCardAvailability:" + openDoor);

		return openDoor;
	}

	/**
	 * Denies with event 501 when BllDataUtil.compareTime(now, expiry) returns 1 or more. Text that
	 * does not match the fixed pattern, such as a date written by opRedisData in its raw string
	 * form, goes through the Date(String) constructor and then AccDataUtil.changeToBeiJDate.
	 */
	private boolean checkValidDate(String validVal) throws Exception {
		boolean openDoor = true;
		Date newDate = null;
		try {
			newDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(validVal);
		} catch (ParseException e) {
			newDate = AccDataUtil.changeToBeiJDate(new Date(validVal));
		}

		if (BllDataUtil.compareTime(new Date(), newDate) >= 1) {
			openDoor = false;
			AccGlobalVerifyBiz.setLocalEventNo(501);
		}
		return openDoor;
	}

	/**
	 * The first swipe only stores the current epoch milliseconds and is allowed. Later swipes are
	 * denied with event 507 once the time since that stored moment exceeds the day limit; the
	 * start time is removed only by del or by AccPersonLimitZoneBiz.edit.
	 */
	private boolean checkFirstDays(int personId, String toZone, String validVal) {
		boolean openDoor = true;

		String dateKey = String.format("AVAILABILITY_PERSON_%s_ZONE_%s_DATE", personId, toZone);

		String firstDateString = AccRedisUtil.get(dateKey);
		if (firstDateString != null) {
			long firstDate = Long.parseLong(firstDateString);
			long subDate = new Date().getTime() - firstDate;
			if (judgeFirstDate(subDate, validVal)) {
				openDoor = false;
				AccGlobalVerifyBiz.setLocalEventNo(507);
			}
		} else {
			AccRedisUtil.set(dateKey, (new Date().getTime()) + "");
		}
		return openDoor;
	}

	/**
	 * Worked example with validVal "3": the first swipe stores 1. The next two swipes see 1 and 2,
	 * pass, and store 2 and 3. The fourth sees 3, 3+1 > 3, so it is denied with event 508 and the
	 * count is not raised.
	 */
	private boolean checkValidTimes(int personId, String toZone, String validVal) {
		boolean openDoor = true;
		String countKey = String.format("AVAILABILITY_PERSON_%s_ZONE_%s_COUNT", personId, toZone);
		if (AccRedisUtil.exists(countKey)) {
			int count = Integer.parseInt(AccRedisUtil.get(countKey));
			if (judgeUsedCount(count, validVal)) {
				openDoor = false;
				AccGlobalVerifyBiz.setLocalEventNo(508);
			} else {
				AccRedisUtil.set(countKey, String.valueOf(count + 1));
			}
		} else {
			AccRedisUtil.set(countKey, String.valueOf(1));
		}
		return openDoor;
	}

	/**
	 * 判断首次刷卡日期是否已过了使用期限
	 * 
	 * @param subDate
	 * @param validVal
	 * @return
	 */
	private boolean judgeFirstDate(long subDate, String validVal) {
		// Days are turned into milliseconds in long arithmetic, so "3" gives 259,200,000; the
		// comparison is strict, so a gap of exactly the limit still passes.
		return subDate > (Long.parseLong(validVal) * 24 * 60 * 60 * 1000);
	}

	/**
	 * 判断是否已用完规定的开门次数（用完后不能再开门）
	 * 
	 * @param count
	 * @param validVal
	 * @return
	 */
	private boolean judgeUsedCount(int count, String validVal) {
		// A limit of N allows N openings in total; with a limit of 0 the first swipe still passes,
		// because checkValidTimes allows it when no counter exists yet.
		return (count + 1) > Integer.parseInt(validVal);
	}

	@Override
	public List<?> getPersonIdByRuleId(int id) {
		return this.dao.getPersonIdByRuleId(id);
	}

	@Override
	public void delPersonLimitByParams(String ruleId, String personIds) {
		this.dao.delPersonLimitByParams(ruleId, personIds);

	}

	@Override
	public List<?> getAccPersonId(String zoneId, String ruleId, String tempZoneId) {
		return this.dao.getAccPersonId(zoneId, ruleId, tempZoneId);
	}

	@Override
	public List<?> getPersonLimitByLimitId(List<Object> personLimitIdList) {
		return this.dao.getPersonLimitByLimitId(personLimitIdList);
	}

	@Override
	public List<?> getPersonLimit() {
		return this.dao.getPersonLimit();
	}

	@Override
	public void edit(AccPersonLimit accPersonLimit) {
		AccPersonLimit oldAccPersonLimit;
		//编辑
		if (accPersonLimit.getId() != null) {
			//获取旧的权限规则
			oldAccPersonLimit = this.dao.get(accPersonLimit.getId());
			// Changing the valid type of a stored rule is rejected with ZKBusinessException while
			// any restricted zone references that rule.
			if(oldAccPersonLimit.getValidType()!=accPersonLimit.getValidType()){
				if(Validator.isNotNull(accPersonLimitZoneBiz.findBy("accPersonLimit.id", accPersonLimit.getId()))){
					throw new ZKBusinessException("500",PageUtil.i18n("${acc_personLimit_cannotEdit}"));
				}
			}
			//从旧的权限规则中获取关联人员
			Set<AccPerson> personSet = oldAccPersonLimit.getAccPerson();
			// When the stored rule has persons, they replace the incoming set, so membership is
			// changed only through addPerson and delPerson.
			if (Validator.isNotNull(personSet)) {
				//将旧的关联人员 设置到新的权限规则中
				accPersonLimit.setAccPerson(personSet);
			}
		}

		//持久到数据库
		accPersonLimit = this.dao.merge(accPersonLimit);

		// Builds the string that checkPersonAvailability parses: type 2 with 7 days and persons 4
		// and 9 gives "2,7#4,9,", and the final substring drops the last comma. With no persons it
		// drops the '#' instead, leaving "2,7". toString throws on a null type after the merge has
		// already run.
		StringBuffer appendStr = new StringBuffer();
		String validType = accPersonLimit.getValidType().toString();
		if (validType.equals("1")) {
			appendStr.append(dateTimeFormat.format(accPersonLimit.getValidDate()));
		} else if (validType.equals("2")) {
			appendStr.append(accPersonLimit.getValidDays());
		} else if (validType.equals("3")) {
			appendStr.append(accPersonLimit.getValidTimes());
		}
		StringBuffer valBuf = new StringBuffer("").append(validType).append(",").append(appendStr).append("#");

		Set<AccPerson> personSet = accPersonLimit.getAccPerson();
		if (Validator.isNotNull(personSet)) {
			for (AccPerson person : personSet) {
				valBuf.append(person.getId()).append(",");
			}
		}
		//保存到Redis
		AccRedisUtil.set(String.format("AVAILABILITY_RULE_%s", accPersonLimit.getId()), valBuf.length() > 0 ? valBuf.substring(0, valBuf.length() - 1) : "");
	}

	@Override
	public void del(String delIds) {
		// Ids are comma-separated and must be numeric. The first pass rejects the whole call if
		// any rule is still linked to a zone, before any Redis key or row is touched.
		String[] ids = delIds.split(",");
		StringBuffer msg = new StringBuffer("");
		for(String id:ids){
			AccPersonLimitZone personLimitZone = accPersonLimitZoneBiz.findUniqueByProperty("accPersonLimit.id", Integer.parseInt(id));
			if(personLimitZone!=null){
				msg.append(personLimitZone.getName()).append(",");
			}
		}
		if(msg!=null&&msg.length()>0){
			throw new ZKBusinessException("${acc_personLimit_noDel}");
		}
		// For each rule, the cached rule string is removed first. Then every COUNT and DATE key of
		// each linked person is deleted across all zones through the '*' pattern, not only this
		// rule's zones, and the rows are deleted last.
		for(String id:ids){
			AccRedisUtil.del(String.format("AVAILABILITY_RULE_%s", id));
			AccPersonLimit personLimitSet = this.get(Integer.parseInt(id));
			for(AccPerson person : personLimitSet.getAccPerson()){
			//删除Redis缓存
				Set<String> countKeys = AccRedisUtil.keys(String.format("AVAILABILITY_PERSON_%s_ZONE_%s_COUNT", person.getId(), "*"));
				for(String key : countKeys){
					AccRedisUtil.del(key);
				}
				Set<String> dateKeys = AccRedisUtil.keys(String.format("AVAILABILITY_PERSON_%s_ZONE_%s_DATE", person.getId(), "*"));
				for(String key : dateKeys){
					AccRedisUtil.del(key);
				}
				
			}
		}
		this.deleteByIds(ids);
	}

	/**
	 * 新增人员
	 */
	@Override
	public void addPerson(AccPersonLimit accPersonLimit, String personIds, String deptIds) {
		/**
		 * 根据部门获取人员
		 */
		if (personIds == null) {
			// When no explicit ids are given, persons come from the departments in deptIds through
			// the context bean persDepartmentBiz.
			PersDepartmentBiz persDepartmentBiz = (PersDepartmentBiz) ApplicationContextUtil.getContext().getBean("persDepartmentBiz");
			personIds = persDepartmentBiz.getPersonByDept(deptIds, "accPerson");
		}
		/**
		 * 获取已有人员的id，用于对比，排除相同的人
		 */
		List<?> personId = this.dao.getPersonLimit();
		if (!"".equals(personIds) && personIds != null) {
			String[] personGroup = personIds.split(",");
			List<Integer> personIdList = new ArrayList<Integer>();
			for (int i = 0; i < personGroup.length; i++) {
				// Ids already returned by dao.getPersonLimit are skipped; a blank or non-numeric
				// entry throws NumberFormatException.
				if (!personId.contains(Integer.valueOf((personGroup[i])))) {
					personIdList.add(Integer.valueOf(Integer.parseInt(personGroup[i])));
				}
			}
			if (Validator.isNotNull(personIdList)) {
				List<AccPerson> personGroupList = accPersonBiz.findIn("id", personIdList);
				// The rule is reloaded so the new persons are unioned with its stored members; the
				// Redis string is then rewritten from the merged rule.
				accPersonLimit = this.dao.get(accPersonLimit.getId());

				Set<AccPerson> accPersonSet = new HashSet<AccPerson>(personGroupList);
				accPersonSet.addAll(accPersonLimit.getAccPerson());
				accPersonLimit.setAccPerson(accPersonSet);
				this.dao.merge(accPersonLimit);
				
				opRedisData(accPersonLimit);
			}
		}
	}

	@Override
	public void delPerson(String ruleId, String personIds) {
		// Rows are removed first and the rule is reloaded afterwards, so the rebuilt Redis string
		// reflects only the remaining persons.
		delPersonLimitByParams(ruleId, personIds);
		AccPersonLimit accPersonLimit = this.dao.get(Integer.parseInt(ruleId));
		opRedisData(accPersonLimit);
	}
	
	/**
	 * Writes the same string as edit, with two differences. String.valueOf turns a null type into
	 * "null" instead of throwing, and a type-1 date is appended in its own string form rather than
	 * the system long format.
	 */
	private void opRedisData(AccPersonLimit accPersonLimit){
		StringBuffer appendStr = new StringBuffer();
		String validType = String.valueOf(accPersonLimit.getValidType());
		if (validType.equals("1")) {
			appendStr.append(accPersonLimit.getValidDate());
		} else if (validType.equals("2")) {
			appendStr.append(accPersonLimit.getValidDays());
		} else if (validType.equals("3")) {
			appendStr.append(accPersonLimit.getValidTimes());
		}
		StringBuffer valBuf = new StringBuffer("").append(accPersonLimit.getValidType()).append(",").append(appendStr).append("#");
		Set<AccPerson> personSet = accPersonLimit.getAccPerson();
		if (personSet != null && personSet.size() > 0) {
			for (AccPerson person : personSet) {
				valBuf.append(person.getId()).append(",");
			}
		}

		AccRedisUtil.set(String.format("AVAILABILITY_RULE_%s", accPersonLimit.getId()), valBuf.length() > 0 ? valBuf.substring(0, valBuf.length() - 1) : "");
	}
}
