/*
 * Applies personnel-module person events to the access-control side. edit copies the "accPerson#"
 * request fields onto a fresh AccPerson and carries the stored association sets over. It then
 * merges the record and applies level deletions and additions, and pushes the person's level data
 * to each device those levels reach. The delete paths clear Redis PIN cache entries and level
 * assignments, and delRealById also deletes the AccPerson rows and zone memberships. Several
 * handlers report "ok" or "400" through the inherited retStr.
 */
package com.zk.acc.innerinvoke;

import com.zk.acc.bean.AccPersonInfoBean;
import com.zk.acc.biz.IAccCombOpenCombBiz;
import com.zk.acc.biz.IAccDevCmdBiz;
import com.zk.acc.biz.IAccDeviceOptionBiz;
import com.zk.acc.biz.IAccFirstOpenBiz;
import com.zk.acc.biz.IAccGlobalLinkageBiz;
import com.zk.acc.biz.IAccLevelBiz;
import com.zk.acc.biz.IAccPersonBiz;
import com.zk.acc.biz.IAccZonePersonBiz;
import com.zk.acc.entity.AccCombOpenPerson;
import com.zk.acc.entity.AccDevice;
import com.zk.acc.entity.AccPerson;
import com.zk.acc.util.AccRedisUtil;
import com.zk.base.util.BaseStringUtil;
import com.zk.common.util.ClassUtil;
import com.zk.common.util.Validator;
import com.zk.pers.biz.IPersPersonBiz;
import com.zk.pers.entity.PersPerson;
import com.zk.pers.innerinvoke.PersPersonInnerInvokeAbstract;
import com.zk.pers.util.PersPersonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AccPersonInnerInvoke extends PersPersonInnerInvokeAbstract {
	private static Logger logger = Logger.getLogger(AccPersonInnerInvoke.class);
	@Autowired
	private IAccPersonBiz accPersonBiz;

	@Autowired
	private IPersPersonBiz persPersonBiz;
	@Autowired
	private IAccLevelBiz accLevelBiz;

	@Autowired
	private IAccZonePersonBiz accZonePersonBiz;
	@Autowired
	private IAccFirstOpenBiz accFirstOpenBiz;

	@Autowired
	private IAccCombOpenCombBiz accCombOpenCombBiz;

	@Autowired
	private IAccGlobalLinkageBiz accGlobalLinkageBiz;
	@Autowired
	private IAccDeviceOptionBiz accDeviceOptionBiz;
	@Autowired
	private IAccDevCmdBiz accDevCmdBiz;

	@SuppressWarnings("unchecked")
	public void edit(PersPerson person, Map<String, Object> map) {
		try {
			String personId = "";

			// An "id" key wins over "pin". If neither key is present, personId stays "" and
			// Integer.parseInt below throws, which the catch turns into a RuntimeException.
			if (map.containsKey("id"))
				personId = map.get("id").toString();
			else if (map.containsKey("pin"))
				personId = persPersonBiz.getPersonByPin(map.get("pin") + "").getId().toString();
			// Copy the "accPerson#..." request fields onto a new AccPerson
			AccPerson accPerson = (AccPerson) ClassUtil.objectToBean(new AccPerson(), map, "accPerson", "#");
			accPerson.setId(Integer.parseInt(personId));

			PersPerson persPerson = (PersPerson) persPersonBiz.get(Integer.parseInt(personId));
			accPerson.setPerson(persPerson);

			boolean isUpdateComb = false;

			// The key's presence alone marks the combination group as being set. An empty value
			// clears it to null, and a non-empty value links a stub holding only the id.
			// isUpdateComb then keeps the stored value from overriding this choice.
			if (map.containsKey("accPerson#accCombOpenPerson#id")) {
				String combOpenPersonId = map.get("accPerson#accCombOpenPerson#id").toString();

				AccCombOpenPerson accCombOpenPerson = null;
				if ((combOpenPersonId != null) && (!"".equals(combOpenPersonId))) {
					accCombOpenPerson = new AccCombOpenPerson();
					accCombOpenPerson.setId(Integer.parseInt(combOpenPersonId));

					accPerson.setAccCombOpenPerson(accCombOpenPerson);
				}
				accPerson.setAccCombOpenPerson(accCombOpenPerson);
				isUpdateComb = true;
			}
			AccPerson oldAccPerson = (AccPerson) accPersonBiz.get(Integer.parseInt(personId));
			boolean dontSetLevel = false;

			// When a stored record exists and the call does not come from the edit page, the merge
			// and all level changes below are skipped. The AccPerson built here is then discarded,
			// and only the device push runs.
			if ((oldAccPerson != null) && (!map.containsKey("editPage"))) {
				dontSetLevel = true;
			}
			// The level set is always taken from the stored record because the request map does
			// not carry it. Level changes arrive only through delAccLevelIds and addAccLevelIds.
			if (oldAccPerson != null) {
				accPerson.setAccLevelSet(oldAccPerson.getAccLevelSet());
				if (!isUpdateComb) {
					accPerson.setAccCombOpenPerson(oldAccPerson.getAccCombOpenPerson());
				}

			}
			// On the edit page, a missing isSetValidTime key clears the validity window, and a
			// missing disabled key means enabled. Elsewhere, disabled is read from the map only
			// when addAccLevelIds is present, and is otherwise forced to false.
			if (map.containsKey("editPage")) {
				if (!map.containsKey("accPerson#isSetValidTime")) {
					accPerson.setStartTime(null);
					accPerson.setEndTime(null);
					accPerson.setIsSetValidTime(false);
				}
				accPerson.setDisabled(map.containsKey("accPerson#disabled"));

			} else {
				if (map.containsKey("addAccLevelIds")) {
					accPerson.setDisabled(map.containsKey("accPerson#disabled"));
				} else {
					accPerson.setDisabled(false);
				}

			}

			// The anti-passback flag is always true here. The valid-time and delay-passage flags
			// default to false when the map did not supply them.
			accPerson.setIsObeyGapb(Boolean.valueOf(true));
			if (accPerson.getIsSetValidTime() == null)
				accPerson.setIsSetValidTime(Boolean.valueOf(false));
			if (Validator.isNull(accPerson.getDelayPassage())) {
				accPerson.setDelayPassage(Boolean.valueOf(false));
			}

			// Each relation set is copied from the stored record only when it is non-null, so the
			// merge below keeps those relations attached instead of replacing them with the empty
			// fields of the new bean.
			if (Validator.isNotNull(oldAccPerson)) {
				if (Validator.isNotNull(oldAccPerson.getAccGlobalLinkageSet())) {
					accPerson.setAccGlobalLinkageSet(oldAccPerson.getAccGlobalLinkageSet());
				}
				if (Validator.isNotNull(oldAccPerson.getAccFirstOpenSet())) {
					accPerson.setAccFirstOpenSet(oldAccPerson.getAccFirstOpenSet());
				}
				if (Validator.isNotNull(oldAccPerson.getAccVerifyModeRuleSet())) {
					accPerson.setAccVerifyModeRuleSet(oldAccPerson.getAccVerifyModeRuleSet());
				}

				if (Validator.isNotNull(oldAccPerson.getAccGlobalApbSet())) {
					accPerson.setAccGlobalApbSet(oldAccPerson.getAccGlobalApbSet());
				}

				if (Validator.isNotNull(oldAccPerson.getAccZoneDmrSet())) {
					accPerson.setAccZoneDmrSet(oldAccPerson.getAccZoneDmrSet());
				}

				if (Validator.isNotNull(oldAccPerson.getAccRouteSet())) {
					accPerson.setAccRouteSet(oldAccPerson.getAccRouteSet());
				}

				if (Validator.isNotNull(oldAccPerson.getAccPersonLimitSet())) {
					accPerson.setAccPersonLimitSet(oldAccPerson.getAccPersonLimitSet());
				}
			}

			// The merge runs before the level changes. Deletions run before additions, so an id
			// listed in both ends up added.
			if (!dontSetLevel) {
				this.accPersonBiz.merge(accPerson);
				if (Validator.isNotNull(map.get("delAccLevelIds"))) {
					String delAccLevelIds = map.get("delAccLevelIds").toString();
					if (!"".equals(delAccLevelIds))
						this.accLevelBiz.immeDelPersonLevel(delAccLevelIds, personId);
				}
				if (Validator.isNotNull(map.get("addAccLevelIds"))) {
					String addAccLevelIds = map.get("addAccLevelIds").toString();
					if ((addAccLevelIds != null) && (!"".equals(addAccLevelIds)) && (personId != null)
							&& (!"".equals(personId))) {
						this.accLevelBiz.addLevelByParamIds(personId, addAccLevelIds, "person");
					}
				}
			}
			// The person info is rebuilt only after the merge and level changes, so devices
			// receive the updated state. It is sent to every device reachable through the person's
			// current levels.
			AccPersonInfoBean personInfoBean = this.accLevelBiz.getPersonByIds(personId);

			List<AccDevice> devList = this.accLevelBiz.getDevByPersonLevel(personId);
			for (AccDevice dev : devList) {
				this.accLevelBiz.setPersonLevelToDev(dev, personInfoBean, false);
			}

			this.retStr = "ok";
		} catch (Exception e) {
			logger.error("exception", e);
			// The failure is recorded in retStr and still rethrown, so callers see both.
			this.retStr = "400";

			throw new RuntimeException(e);
		}
	}

	/**
	 * Clears the cached PIN entries and level assignments, and detaches the combination,
	 * first-open and global-linkage data. The AccPerson rows themselves are kept. An empty id
	 * string makes the call a no-op.
	 */
	public void delFakeById(Map<String, Object> map) {
		try {
			String ids = getPersonIds(map);

			if ((ids != null) && (!"".equals(ids))) {
				delPersonInfoInRedis(ids);

				Map<String, String> personOptMap = new HashMap();
				personOptMap.put("id", ids);

				this.accLevelBiz.immeDelPersonLevel(personOptMap);
				immeDelPersonOtherInfo(ids);
			}
		} catch (Exception e) {
			logger.error("exception", e);
			throw new RuntimeException(e);
		}
	}

	// 参数中的人员ID串, 没有ids时按pin查出人员ID
	private String getPersonIds(Map<String, Object> map) {
		if (map.containsKey("ids")) {
			return map.get("ids").toString();
		} else if (map.containsKey("pin")) {
			return ((PersPerson) this.persPersonBiz.findUniqueBy("pin", map.get("pin").toString())).getId()
					.toString();
		}
		// Returning "" makes both delete handlers skip all work.
		return "";
	}

	/**
	 * Cache keys are built from pins, so the ids are first resolved to persons. Segments failing
	 * Validator.isNotNull are skipped before parsing.
	 */
	private void delPersonInfoInRedis(String ids) {
		String[] idArray = ids.split(",");
		List<Integer> idList = new ArrayList();
		for (String id : idArray) {
			if (Validator.isNotNull(id)) {
				idList.add(Integer.valueOf(Integer.parseInt(id)));
			}
		}
		if (!idList.isEmpty()) {
			List<PersPerson> persons = this.persPersonBiz.findIn("id", idList);
			for (PersPerson pers : persons)
				AccRedisUtil.del("PERSON_PIN_" + pers.getPin());
		}
	}

	/**
	 * Clears the cache and levels first, then deletes the AccPerson rows. Zone memberships are
	 * removed by pin afterwards, using the in-memory entities still held in personList.
	 */
	@SuppressWarnings("unchecked")
	public void delRealById(Map<String, Object> map) {
		try {
			String idsStr = getPersonIds(map);
			if (Validator.isNotNull(idsStr)) {
				delPersonInfoInRedis(idsStr);
				Map<String, String> personOptMap = new HashMap();
				personOptMap.put("id", idsStr);

				this.accLevelBiz.immeDelPersonLevel(personOptMap);
				List<AccPerson> personList = this.accPersonBiz.findIn("id", BaseStringUtil.stringToList(idsStr));
				if (personList.size() > 0) {
					this.accPersonBiz.delete(personList);
					for (AccPerson accPerson : personList) {
						this.accZonePersonBiz.delZonePersonByPin(accPerson.getPerson().getPin());
					}
				}
			}
		} catch (Exception e) {
			logger.error("exception", e);
			throw new RuntimeException(e);
		}
	}

	public void saveImportPerson(Map<String, Object> map) {
		try {
			// This runs only when curSystem is absent or not "acc". The "ids" value is split on
			// commas and parsed, so any non-numeric segment throws and nothing is saved.
			if ((Validator.isNull(map.get("curSystem"))) || (!"acc".equals(map.get("curSystem").toString()))) {
				String idsStr = map.get("ids").toString();
				if (Validator.isNotNull(idsStr)) {
					String[] ids = idsStr.split(",");
					List<Integer> personIdList = new ArrayList();
					for (String id : ids) {
						personIdList.add(Integer.valueOf(Integer.parseInt(id)));
					}
					if (personIdList.size() > 0) {
						List<AccPerson> accPersonList = new ArrayList();
						List<PersPerson> personList = this.persPersonBiz.findIn("id", personIdList);
						for (PersPerson person : personList) {
							AccPerson accPerson = new AccPerson(person);
							accPersonList.add(accPerson);
						}
						// Only persons found by findIn get records, and they are all added in one
						// batch call.
						if (accPersonList.size() > 0)
							this.accPersonBiz.addBatchTransaction(accPersonList);
					}
				}
			}
		} catch (Exception e) {
			logger.error("exception", e);
			throw new RuntimeException(e);
		}
	}

	/**
	 * Re-pushes level data to devices for the "ids" value. Unlike edit, a failure is logged and
	 * reported as "400" but not rethrown.
	 */
	public void updateToRecoverNormal(Map<String, Object> map) {
		try {
			String personId = map.get("ids").toString();
			AccPersonInfoBean personInfoBean = this.accLevelBiz.getPersonByIds(personId);
			List<AccDevice> devList = this.accLevelBiz.getDevByPersonLevel(personId);

			for (AccDevice dev : devList) {
				this.accLevelBiz.setPersonLevelToDev(dev, personInfoBean, false);
			}

			this.retStr = "ok";
		} catch (Exception e) {
			this.retStr = "400";
			logger.error("exception", e);
		}
	}

	/**
	 * Same device push as above but keyed by "id". It sets no retStr, and errors are only logged.
	 */
	public void recoverPerson(Map<String, Object> map) {
		try {
			String personId = map.get("id").toString();
			AccPersonInfoBean personInfoBean = this.accLevelBiz.getPersonByIds(personId);
			List<AccDevice> devList = this.accLevelBiz.getDevByPersonLevel(personId);

			for (AccDevice dev : devList)
				this.accLevelBiz.setPersonLevelToDev(dev, personInfoBean, false);
		} catch (Exception e) {
			logger.error("exception", e);
		}
	}

	/**
	 * Removes level assignments only, leaving the AccPerson record in place. Without an "id" key
	 * it still reports "ok".
	 */
	public void doDimissionById(Map<String, Object> map) {
		try {
			if (map.containsKey("id")) {
				Map<String, String> personOptMap = new HashMap();
				personOptMap.put("id", map.get("id").toString());

				this.accLevelBiz.immeDelPersonLevel(personOptMap);
			}

			this.retStr = "ok";
		} catch (Exception e) {
			this.retStr = "400";
			logger.error("exception", e);
		}
	}

	/**
	 * Clears each person's combination group through a merge per person. The raw id string then
	 * goes to the first-open and global-linkage removals even when idList is empty.
	 */
	public void immeDelPersonOtherInfo(String ids) {
		String[] idArray = ids.split(",");
		List<Integer> idList = new ArrayList();
		for (String id : idArray) {
			if (Validator.isNotNull(id)) {
				idList.add(Integer.valueOf(Integer.parseInt(id)));
			}
		}

		if (!idList.isEmpty()) {
			List<AccPerson> persons = this.accPersonBiz.findIn("id", idList);
			for (AccPerson pers : persons) {
				pers.setAccCombOpenPerson(null);
				this.accPersonBiz.merge(pers);
			}
		}

		this.accFirstOpenBiz.delPersonByIds(ids);
		this.accGlobalLinkageBiz.delPeronsByIds(ids);
	}

	/**
	 * Passes this object, the method name and params to PersPersonUtil.invokeMethod.
	 */
	public void operaPersonInfo(String method, Map<String, Object> params) {
		PersPersonUtil.invokeMethod(this, method, params);
	}

	@SuppressWarnings("unchecked")
	public void importPersonData(Map<String, Object> params) {
		// updatePins must be non-null whenever persons is non-empty, since it is read for every
		// person. Persons whose pin it contains get no new record.
		List<PersPerson> personList = (List<PersPerson>) params.get("persons");
		Set<String> updatePins = (Set<String>) params.get("updatePins");
		List<AccPerson> accPersonList = new ArrayList();
		if (Validator.isNotNull(personList)) {
			for (PersPerson person : personList) {
				if (updatePins.contains(person.getPin()))
					continue;
				AccPerson accPerson = new AccPerson(person);
				accPersonList.add(accPerson);
			}
		}

		if (accPersonList.size() > 0)
			this.accPersonBiz.save(accPersonList);
	}
}
