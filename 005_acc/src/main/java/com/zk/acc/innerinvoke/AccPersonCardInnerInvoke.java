/*
 * Card and level hooks that the person module calls for access control: they push cards and people
 * to the devices reached through a person's access levels. Each card method first asks accLevelBiz
 * for those devices, then calls accLevelBiz or accPersonBiz once per device. Failures are logged
 * and rethrown unchecked, so callers see RuntimeException. The level methods turn an "ids" entry
 * from a map into calls to accLevelBiz that clear or reapply a person's levels.
 */
package com.zk.acc.innerinvoke;

import com.zk.acc.bean.AccPersonInfoBean;
import com.zk.acc.bean.AccPersonOptBean;
import com.zk.acc.biz.IAccDeviceBiz;
import com.zk.acc.biz.IAccDeviceOptionBiz;
import com.zk.acc.biz.IAccLevelBiz;
import com.zk.acc.biz.IAccPersonBiz;
import com.zk.acc.entity.AccDevice;
import com.zk.acc.entity.AccLevel;
import com.zk.bll.util.BllCommonUtil;
import com.zk.common.util.Validator;
import com.zk.pers.biz.IPersPersonBiz;
import com.zk.pers.innerinvoke.PersCardInnerInvokeAbstract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AccPersonCardInnerInvoke extends PersCardInnerInvokeAbstract {
	/**
	 * Shared logger for the card methods; it records each failure before the failure is rethrown.
	 */
	private static Logger logger = Logger.getLogger(AccPersonCardInnerInvoke.class);

	@Autowired
	private IAccLevelBiz accLevelBiz;
	@Autowired
	private IPersPersonBiz persPersonBiz;
	@Autowired
	private IAccPersonBiz accPersonBiz;
	@Autowired
	private IAccDeviceBiz accDeviceBiz;
	@Autowired
	private IAccDeviceOptionBiz accDeviceOptionBiz;

	public void addPersonCardNo(JSONObject persJson) {
	}

	public void delPersonCardNo(JSONObject persJson) {
	}

	/**
	 * Sends the person's current data to each device reached through their access levels; the int
	 * id becomes the string key that both lookups expect.
	 */
	public void issuedCard(int id) {
		try {
			String personId = String.valueOf(id);
			AccPersonInfoBean personInfoBean = accLevelBiz.getPersonByIds(personId);
			List<AccDevice> devList = accLevelBiz.getDevByPersonLevel(personId);
			for (AccDevice dev : devList) {
				// The list is the same on every pass, so with no person data no device receives a
				// call, yet the loop still runs.
				if (personInfoBean.getPersonList().size() > 0) {
					accPersonBiz.setPersonToDev(dev, personInfoBean.getPersonList());
				}
			}
		} catch (Exception e) {
			// A null bean or list from the lookups would end up here as a RuntimeException.
			logger.error("exception", e);
			throw new RuntimeException(e);
		}
	}

	/**
	 * 挂失门禁人员
	 * 
	 * @param cardNo
	 * @param personId
	 */
	public void loseCard(String cardNo, int personId) {
		try {

			// Devices are looked up before the card check, so an empty card number still costs one
			// query.
			List<AccDevice> devList = accLevelBiz.getDevByPersonLevel(String.valueOf(personId));
			if (devList.size() > 0) {
				// A null or empty card number returns at this point, after the lookup and before
				// any device is touched.
				if (cardNo == null || "".equals(cardNo)) {
					return;
				}
				// The device call takes a set, so the single card goes in as a one-element set,
				// for example {"123"}.
				Set<String> cardNoSet = new HashSet<String>();
				cardNoSet.add(cardNo);
				for (AccDevice dev : devList) {
					accLevelBiz.setLoseCardToDev(dev, cardNoSet);
				}
			}
		} catch (Exception e) {
			logger.error("exception", e);
			throw new RuntimeException(e);
		}
	}

	/**
	 * 还原门禁人员
	 * 
	 * @param cardNo
	 * @param personId
	 */
	public void revertCard(String cardNo, int personId) {
		try {

			// Loads the devices and the person's current data; a copy is then built that differs
			// only in carrying the card number given here.
			List<AccDevice> devList = accLevelBiz.getDevByPersonLevel(String.valueOf(personId));
			AccPersonInfoBean oldPersonInfoBean = accLevelBiz.getPersonByIds(String.valueOf(personId));
			// The copy reuses the old bean's biometric template list and does not build a new one.
			AccPersonInfoBean newPersonInfoBean = new AccPersonInfoBean();
			newPersonInfoBean.setBioTemplateList(oldPersonInfoBean.getBioTemplateList());
			List<AccPersonOptBean> oldPersonInfoList = oldPersonInfoBean.getPersonList();
			List<AccPersonOptBean> newPersonInfoList = new ArrayList<AccPersonOptBean>();
			// Copies each person entry field by field and replaces only cardNo, so other settings
			// such as times, privilege and card state stay as they were on the devices.
			for (AccPersonOptBean oldPersonOptBean : oldPersonInfoList) {
				AccPersonOptBean personOptBean = new AccPersonOptBean();
				personOptBean.setId(oldPersonOptBean.getId());
				personOptBean.setPin(oldPersonOptBean.getPin());
				personOptBean.setName(oldPersonOptBean.getName());
				personOptBean.setPersonPwd(oldPersonOptBean.getPersonPwd());
				personOptBean.setCardNo(cardNo);
				personOptBean.setStartTime(oldPersonOptBean.getStartTime());
				personOptBean.setEndTime(oldPersonOptBean.getEndTime());
				personOptBean.setSuperAuth(oldPersonOptBean.getSuperAuth());
				personOptBean.setGroupId(oldPersonOptBean.getGroupId());
				personOptBean.setDisabled(oldPersonOptBean.getDisabled());
				personOptBean.setPrivilege(oldPersonOptBean.getPrivilege());
				personOptBean.setDelayPassage(oldPersonOptBean.getDelayPassage());
				personOptBean.setCardState(oldPersonOptBean.getCardState());
				personOptBean.setCardType(oldPersonOptBean.getCardType());
				newPersonInfoList.add(personOptBean);
			}
			newPersonInfoBean.setPersonList(newPersonInfoList);

			// The copy is built before this check, so a null or empty card number still does both
			// lookups and then returns without sending anything.
			if (devList.size() > 0) {
				if (cardNo == null || "".equals(cardNo)) {
					return;
				}
				Set<String> cardNoSet = new HashSet<String>();
				cardNoSet.add(cardNo);
				for (AccDevice dev : devList) {
					// Within each device the card leaves the loss list first and the person data
					// with the card is sent next, so the device ends up holding the card as
					// active.
					accLevelBiz.delLoseCardFromDev(dev, cardNoSet);
					if (newPersonInfoBean.getPersonList().size() > 0) {
						accPersonBiz.setPersonToDev(dev, newPersonInfoBean.getPersonList());
					}
				}
			}
		} catch (Exception e) {
			logger.error("exception", e);
			throw new RuntimeException(e);
		}
	}

	/**
	 * 删除人员的全部权限组，将人员的权限组置空
	 */
	public void delPersonAllLevel(Map<String, Object> map) throws Exception {
		// Reads "ids" only when Validator.isNotNull accepts it; otherwise nothing is deleted.
		String personIds = Validator.isNotNull(map.get("ids")) ? map.get("ids").toString() : null;
		if (personIds != null) {
			Map<String, String> personOptMap = new HashMap<String, String>();
			// The ids string goes through unchanged under key "id", so "3,5" becomes {"id":"3,5"}.
			personOptMap.put("id", personIds);
			accLevelBiz.immeDelPersonLevel(personOptMap);
		}
	}

	public void addPersonLevel(Map<String, Object> map) throws Exception {
		// Stays empty when the map has no "ids" key, so the isNotNull check below decides whether
		// any work is done.
		String personIds = "";
		if (map.containsKey("ids")) {
			personIds = map.get("ids").toString();
		}
		if (Validator.isNotNull(personIds)) {
			// Splits the ids into integers, and each person's level assignment is then reapplied
			// on its own.
			List<Integer> paramIdList = BllCommonUtil.stringToList(personIds);
			for (int personId : paramIdList) {
				List<AccLevel> accLevelList = accLevelBiz.getLevelByPersonId(String.valueOf(personId));
				// Joins the person's level ids with commas; levels 4 and 9 give "4,9," before
				// trimming.
				StringBuffer accLevelBuffer = new StringBuffer();
				for (AccLevel accLevel : accLevelList) {
					accLevelBuffer.append(accLevel.getId()).append(",");
				}
				// People with no levels are skipped; otherwise the trailing comma is cut, so
				// "4,9," is passed as "4,9".
				if (accLevelBuffer.length() > 0) {
					accLevelBiz.addPersonLevel(
							accLevelBuffer.substring(0, accLevelBuffer.length() - 1), String.valueOf(personId));
				}

			}
		}

	}

}
