/*
 * Maintains the tree of access-control zones and a Redis hash, ALL_ZONE, that maps zone id to
 * name, which edit and del keep in step with the database. del refuses zones that have child
 * zones, readers, global APB or person-limit rules, or the code "1". It then notifies the LED
 * invoke bean, deletes the zones and their zone-person rows, and drops them from the cache.
 * getZoneTreeJSON builds a JSON tree for the UI from a flat zone list. It uses getSubDeptJson to
 * nest children either fully or lazily with child flags, and getAllChildZoneId with getPersonCount
 * for optional head counts. getRulesFromZone lists the rules attached to a zone by localized type
 * and names.
 */
package com.zk.acc.biz.impl;

import com.zk.acc.biz.IAccDmrBiz;
import com.zk.acc.biz.IAccGlobalApbBiz;
import com.zk.acc.biz.IAccGlobalInterlockBiz;
import com.zk.acc.biz.IAccGlobalLinkageInBiz;
import com.zk.acc.biz.IAccOccupancyBiz;
import com.zk.acc.biz.IAccPersonLimitZoneBiz;
import com.zk.acc.biz.IAccReaderZoneBiz;
import com.zk.acc.biz.IAccRouteBiz;
import com.zk.acc.biz.IAccZoneBiz;
import com.zk.acc.biz.IAccZonePersonBiz;
import com.zk.acc.dao.IAccZoneDao;
import com.zk.acc.entity.AccGlobalApb;
import com.zk.acc.entity.AccGlobalInterlock;
import com.zk.acc.entity.AccGlobalLinkageIn;
import com.zk.acc.entity.AccPersonLimitZone;
import com.zk.acc.entity.AccZone;
import com.zk.acc.entity.AccZonePerson;
import com.zk.acc.innerinvoke.AccLedInnerInvokeAbstract;
import com.zk.acc.util.AccQueryRulesUtil;
import com.zk.acc.util.AccRedisUtil;
import com.zk.base.util.BasePromptUtil;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.exception.ZKBusinessException;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.common.util.PageUtil;
import com.zk.common.util.StringUtil;
import com.zk.common.util.Validator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;
import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AccZoneBiz extends BaseBiz<AccZone, IAccZoneDao> implements
		IAccZoneBiz {

	@Autowired
	private IAccZonePersonBiz accZonePersonBiz;
	
	@Autowired
	private IAccReaderZoneBiz accReaderZoneBiz;
	
	@Autowired
	private IAccGlobalApbBiz accGlobalApbBiz;
	
	@Autowired
	private IAccPersonLimitZoneBiz accPersonLimitZoneBiz;
	
	@Autowired
	private IAccDmrBiz accDmrBiz;
	
	@Autowired
	private IAccOccupancyBiz accOccupancyBiz;
	
	@Autowired
	private IAccGlobalInterlockBiz accGlobalInterlockBiz;
	
	@Autowired
	private IAccGlobalLinkageInBiz accGlobalLinkageInBiz;
	
	@Autowired
	private IAccRouteBiz accRouteBiz;
	

	@Override
	public void edit(AccZone accZone) {
		// Whatever Validator.isNull counts as empty becomes a real null before the merge, so no
		// empty parent reference is saved.
		if (Validator.isNull(accZone.getParentZone())){
			accZone.setParentZone(null);
		}
		// The id and name for the cache are read from the copy that merge returns, not from the
		// argument.
		AccZone newAccZone = dao.merge(accZone);
		// The whole hash is read, one entry is set, and the whole map is written back; for
		// example, zone 12 named "Lobby" puts "12" -> "Lobby".
		Map<String, String> allZoneMap = AccRedisUtil.hgetAll("ALL_ZONE");
        allZoneMap.put(newAccZone.getId()+"",newAccZone.getName());
        AccRedisUtil.hmset("ALL_ZONE",allZoneMap);
	}

	@Override
	public void del(String ids) {

		// All four reference checks take the raw comma-separated ids and run before anything
		// changes; the person-limit case reuses the APB message key.
		Integer parentZoneCount = dao.getZoneCountByParentZoneId(ids);
		if (parentZoneCount > 0) {
			throw new ZKBusinessException("${acc_gapb_notDelInfo1}");
		}
		
		Integer readerZoneCount = accReaderZoneBiz.getReaderCountByZoneId(ids);
		if (readerZoneCount > 0) {
			throw new ZKBusinessException("${acc_gapb_notDelInfo2}");
		}
		
		Integer globalApbCount = accGlobalApbBiz.getGlobalApbCountByZoneId(ids);
		if (globalApbCount > 0) {
			throw new ZKBusinessException("${acc_gapb_notDelInfo3}");
		}
		
		Integer personLimitZoneCount = accPersonLimitZoneBiz.getPersonLimitZoneCountByZoneId(ids);
		if (personLimitZoneCount > 0) {
			throw new ZKBusinessException("${acc_gapb_notDelInfo3}");
		}
		
		// Any selected zone whose code is "1" blocks the whole delete; ids that no longer resolve
		// to a zone are skipped here.
		if(Validator.isNotNull(ids)) {
            String[] arrId = null;
            arrId = ids.split(",");
			boolean errorFlag = false;
			for(String id : arrId){
                AccZone zone =  get(Integer.parseInt(id));
				if(Validator.isNotNull(zone) && "1".equals(zone.getCode())) {
					errorFlag = true;
					break;
				}
			}
			if(errorFlag) {
				throw new ZKBusinessException("500",
						"${common_prompt_initDataCanNotDel}");
			}
        }
		
		String[] idArray = ids.split(",");
		// The LED invoke bean is fetched by name from the Spring context at call time and is told
		// about the ids before the rows are deleted.
		AccLedInnerInvokeAbstract accLedInnerInvokeAbstract = (AccLedInnerInvokeAbstract) ApplicationContextUtil.getContext().getBean("accLedInnerInvoke");
		accLedInnerInvokeAbstract.isDelAccZone(idArray);
		deleteByIds(idArray);
		// Zone-person rows are matched on zoneId against the same id list and removed after the
		// zones.
		List<AccZonePerson> zonePersonList = accZonePersonBiz.findIn("zoneId", StringUtil.stringToList(ids));
		accZonePersonBiz.delete(zonePersonList);
		
		// Deleted ids are removed from the cached map; if nothing remains, the key is deleted
		// instead, since HMSET needs at least one field.
		Map<String, String> allZoneMap = AccRedisUtil.hgetAll("ALL_ZONE");
		for(String id : idArray) {
			allZoneMap.remove(id);
		}
		if(allZoneMap == null || allZoneMap.size() == 0) {
			AccRedisUtil.del("ALL_ZONE");
		} else {
			AccRedisUtil.hmset("ALL_ZONE", allZoneMap);
		}
	}
	
	@Override
	public List<Integer> getZoneIdByReaderId(int readerId){
		return dao.getZoneIdByReaderId(readerId);
	}
	
	@Override
	public List<Integer> getReaderZoneIdListByZoneId(int zoneId){
		return dao.getReaderZoneIdListByZoneId(zoneId);
	}

	/**
	 * 根据区域ID,查询此区域中子区域ID
	 * @param subZoneId            子区域ID
	 * @param accZone              区域
	 * @return
	 */
	@Override
	public StringBuffer getAllChildZoneId(StringBuffer subZoneId,
			AccZone accZone) {
		// Pre-order walk: the zone's own id comes first, then each child subtree, each id with a
		// leading comma. Zone 5 with children 7 and 9, and 12 under 9, gives ",5,7,9,12", which
		// callers turn into "5,7,9,12" with replaceFirst.
		subZoneId.append("," + accZone.getId());
		for (AccZone zone : accZone.getChildAccZoneList()) {
			getAllChildZoneId(subZoneId, zone);
		}
		return subZoneId;
	}

	@Override
	public int getPersonCount(String zoneIds) {
		return accZonePersonBiz.getPersonCountByZoneId(zoneIds);
	}
	
	@Override
	public JSONArray getRulesFromZone(Integer zoneId) {
		JSONArray retArray = new JSONArray();
		try {
			// Each rule kind with at least one match adds a one-entry map from localized rule type
			// to joined names. Kinds with no match are left out, so a zone without rules gives an
			// empty array.
			List<Map<String, String>> retList = new ArrayList<>();
			// 2.全局APB规则
			List<AccGlobalApb> accGlobalApbList = accGlobalApbBiz.findBy("accZone.id", zoneId);
			if (accGlobalApbList.size() > 0) {
				List<String> tempNameList = new ArrayList<>();
				for (AccGlobalApb accGlobalApb : accGlobalApbList) {
					tempNameList.add(accGlobalApb.getName());
				}
				Map<String, String> tempMap = new HashMap<>();
				String ruleName = AccQueryRulesUtil.nameListToString(tempNameList);
				tempMap.put(PageUtil.i18n("${acc_leftMenu_gapbSet}"),
						(StringUtils.isNotBlank(ruleName) ? ruleName.substring(0 , ruleName.length() - 3) : ruleName));
				retList.add(tempMap);
			}
			// 3.全局联动
			List<AccGlobalLinkageIn> accGlobalLinkageInList = accGlobalLinkageInBiz.getByDoorId(zoneId);
			if(accGlobalLinkageInList.size() > 0) {
				List<String> tempNameList = new ArrayList<>();
				for (AccGlobalLinkageIn accGlobalLinkageIn : accGlobalLinkageInList) {
					tempNameList.add(accGlobalLinkageIn.getGlobalLinkage().getName());
				}
				Map<String, String> tempMap = new HashMap<>();
				String ruleName = AccQueryRulesUtil.nameListToString(tempNameList);
				tempMap.put(PageUtil.i18n("${acc_leftMenu_globalLinkage}"),
						(StringUtils.isNotBlank(ruleName) ? ruleName.substring(0 , ruleName.length() - 3) : ruleName));
				retList.add(tempMap);
			}
			// 4.全局互锁
			List<AccGlobalInterlock> accGlobalInterlockList = accGlobalInterlockBiz.getByZoneId(zoneId);
			if(accGlobalInterlockList.size() > 0) {
				List<String> tempNameList = new ArrayList<>();
				for (AccGlobalInterlock accGlobalInterlock : accGlobalInterlockList) {
					tempNameList.add(accGlobalInterlock.getName());
				}
				Map<String, String> tempMap = new HashMap<>();
				String ruleName = AccQueryRulesUtil.nameListToString(tempNameList);
				tempMap.put(PageUtil.i18n("${acc_leftMenu_globalInterlock}"),
						(StringUtils.isNotBlank(ruleName) ? ruleName.substring(0 , ruleName.length() - 3) : ruleName));
				retList.add(tempMap);
			}

			// 6.人员限制
			List<AccPersonLimitZone> accPersonLimitZoneList = accPersonLimitZoneBiz.findBy("accZone.id", zoneId);
			if (accPersonLimitZoneList.size() > 0) {
				List<String> tempNameList = new ArrayList<>();
				for (AccPersonLimitZone accPersonLimitZone : accPersonLimitZoneList) {
					tempNameList.add(accPersonLimitZone.getName());
				}
				Map<String, String> tempMap = new HashMap<>();
				// Unlike the three kinds above, the person-limit names are used without trimming
				// the last three characters.
				tempMap.put(PageUtil.i18n("${acc_leftMenu_personLimit}"), AccQueryRulesUtil.nameListToString(tempNameList));
				retList.add(tempMap);
			}
			
			// 10.增加组装控制规则的信息
			for (Map<String, String> map : retList) {
				// Each map has one key, so each JSON object holds a single ruleType and ruleName
				// pair.
				JSONObject ruleJson = new JSONObject();
				for (String key : map.keySet()){
					ruleJson.put("ruleType",key);
					ruleJson.put("ruleName",map.get(key));
				}
				retArray.put(ruleJson);
			}
			return retArray;
		} catch (Exception e) {
			// JSON exceptions and any other failure are rethrown unchecked.
			throw new RuntimeException(e);
		}
	}
	
	@Override
	public JSONObject getZoneTreeJSON(String zoneId, String filterId, String parentNode, String readerZoneId, boolean isCountPerson, boolean hiddenInitZone) {
		JSONObject jsonObj = new JSONObject();
		try {
			List<Integer> zoneIdScope = new ArrayList<Integer>();
			// A reader zone id narrows the query to the zones linked to that reader; parseInt
			// throws on a non-numeric value.
			if(Validator.isNotNull(readerZoneId)){
				zoneIdScope = getZoneIdByReaderId(Integer.parseInt(readerZoneId));
			}
			// A missing filterId becomes "-1", so the parseInt in getSubDeptJson has a number to
			// read when none is given.
			if(Validator.isNull(filterId)) {
				filterId = "-1";
			}
			JSONArray jsonArray = new JSONArray();
			JSONObject childJson = null;
			List<AccZone> accZoneList = null;
			AccZone accZone = null;
			// With a zoneId, accZone is still null, so getSubDeptJson takes every zone the DAO
			// returns for that parent as a flat level, with child flags for lazy loading.
			if (zoneId != null && !"".equals(zoneId)) {
				jsonObj.put("id", zoneId);
				accZoneList = dao.getZoneByParentZoneIdAndFilterId(
						zoneId, filterId, zoneIdScope);
				accZoneList =  filterInitZone(accZoneList, hiddenInitZone);
				jsonArray = getSubDeptJson(accZoneList, accZone, true, filterId, isCountPerson);
			} else {
				jsonObj.put("id", 0);
				// Without a zoneId, the whole filtered list is loaded and the tree is built from
				// its top-level zones.
				accZoneList = dao.getZoneByFilterId(filterId, zoneIdScope);
				accZoneList =  filterInitZone(accZoneList, hiddenInitZone);
				JSONArray subDeptArray = null;
				
				int zoneCount = accZoneList.size();
				// When the list holds 20 zones or fewer, a zone with children turns dynamic off,
				// and its whole subtree is nested and opened. With more zones, only direct
				// children are sent, each with a child flag; for example, 15 zones give the full
				// tree and 30 give two levels.
				boolean dynamic = true;
				for (int i = 0; i < accZoneList.size(); i++) {
					accZone = accZoneList.get(i);
					// When a reader scope is set, every returned zone is shown as a root, not just
					// zones without a parent.
					if (accZone.getParentZone() == null || zoneIdScope.size()>0) {
						childJson = new JSONObject();
						childJson.put("id", accZone.getId());
						if(isCountPerson) {
							StringBuffer subZoneId = new StringBuffer();
							// Persons are counted across the zone and all its descendants, using
							// the id list with its leading comma removed.
							subZoneId = getAllChildZoneId(subZoneId, accZone);
							int personCount = getPersonCount(subZoneId.toString().replaceFirst(",", ""));
							childJson.put("text", accZone.getName() + "(" + personCount + ")");
						}else{
							childJson.put("text", accZone.getName());
						}
						childJson.put("open", 1);

						if (accZone.getChildAccZoneList().size() > 0) {
							if(zoneCount<=20) {
								dynamic = false;
							}
							subDeptArray = getSubDeptJson(accZoneList, accZone,	dynamic,	filterId, isCountPerson);
							
							childJson.put("item", subDeptArray);
						}
						jsonArray.put(childJson);
					}
				}
			}
			// A non-empty tree reports id 0, even when a zoneId was given. parentNode wraps the
			// roots under one "parent" node labelled with the localized common_all text, and
			// length counts the roots, not the wrapper.
			if (jsonArray.length() > 0) {
				jsonObj.put("id", 0);
				if(Validator.isNotNull(parentNode)) {
					JSONArray jsonArr = new JSONArray();
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("id", "parent");
					jsonObject.put("item", jsonArray);
					jsonObject.put("text", PageUtil.i18n("${common_all}"));
					jsonObject.put("open", 1);
					jsonArr.put(jsonObject);
					jsonObj.put("item", jsonArr);
				} else {
					jsonObj.put("item", jsonArray);
				}
				jsonObj.put("length", jsonArray.length());
			} else {
				// With no zones, the item is the no-data prompt from BasePromptUtil and length is
				// 0.
				jsonObj.put("item", BasePromptUtil.getTreeNoDataJosn("${acc_zone_addZone}"));
				jsonObj.put("length", 0);
			}
			return jsonObj;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	/*
	* Function：过滤一级区域
	* @param: 区域列表
	* @return: 处理完一级区域过滤的区域列表
	*/
	private List<AccZone> filterInitZone(List<AccZone> accZoneList, boolean hiddenInitZone) {
		// Removes the first zone whose code is "1" from the passed list itself; the break is
		// needed because, for a fail-fast list such as ArrayList, continuing the for-each after
		// remove can throw ConcurrentModificationException.
		if(hiddenInitZone) {
			for(AccZone zone : accZoneList){
				if("1".equals(zone.getCode())){
					accZoneList.remove(zone);
					break;
				}
			}
		}
		return accZoneList;
	}

	/**
	 * 获取子区域Json
	 * @param accZoneList
	 * @param curAccZone
	 * @param dynamic
	 * @param filterId
	 * @param isCountPerson
	 * @return JSONArray
	 * @throws Exception
	 */
	private JSONArray getSubDeptJson(List<AccZone> accZoneList,	AccZone curAccZone, boolean dynamic, String filterId, boolean isCountPerson) throws Exception {
		// The whole flat list is scanned on every call, picking zones whose parent is curAccZone,
		// or every zone when curAccZone is null.
		JSONArray subDeptArray = new JSONArray();
		AccZone accZone = null;
		JSONObject subDeptJson = null;
		for (Iterator<AccZone> it = accZoneList.iterator(); it.hasNext();) {
			accZone = it.next();
			// Parents are compared by reference, so a child is found only when its parent object
			// is the very instance passed as curAccZone.
			if (accZone.getParentZone() == curAccZone || curAccZone == null) {
				subDeptJson = new JSONObject();
				subDeptJson.put("id", accZone.getId());
				if(isCountPerson) {
					StringBuffer subZoneId = new StringBuffer();
					subZoneId = getAllChildZoneId(subZoneId, accZone);
					int personCount = getPersonCount(subZoneId.toString().replaceFirst(",", ""));
					subDeptJson.put("text", accZone.getName() + "(" + personCount + ")");
				} else {
					subDeptJson.put("text", accZone.getName());
				}
				if (dynamic) {
					// In lazy mode, child is 1 when the zone has children, except that a single
					// child whose id equals filterId counts as none; for example, with filterId
					// "8", a zone whose only child is 8 gets child 0.
					int deptCount = accZone.getChildAccZoneList().size();
					if (deptCount > 0) {
						if (deptCount == 1&& accZone.getChildAccZoneList().get(0).getId() == Integer.parseInt(filterId)) {
							subDeptJson.put("child", 0);
						} else {
							subDeptJson.put("child", 1);
						}
					} else {
						subDeptJson.put("child", 0);
					}
				} else {
					if (accZone.getChildAccZoneList().size() > 0) {
						// In full mode, the method recurses through the same list for this zone's
						// children and marks the node open.
						JSONArray subArray = getSubDeptJson(accZoneList,accZone, dynamic, filterId, isCountPerson);
						subDeptJson.put("open", 1);
						subDeptJson.put("item", subArray);
					}
				}
				subDeptArray.put(subDeptJson);
			}
		}
		return subDeptArray;
	}

	@Override
	public List<AccZone> getZoneExpOutside() {
		// Hibernate criteria that return every zone except id 1.
		Criteria criteria = createCriteria().add(Restrictions.ne("id", 1));
		return criteria.list();
	}
}
