/*
 * Keeps access-control devices in step with a person's card changes: reporting a card lost,
 * restoring it, issuing one, and adding or removing card numbers. Each handler resolves the
 * person's devices through the access-level business object, pushes the change to each device, and
 * reports "0" or "-1" through the inherited retStr and retResult. The restore path rebuilds the
 * person records with the given card number before resending them. The add and delete paths both
 * go through opPersonCardNo, which resends the person's stored records.
 */
package com.zk.acc.resources;

import com.zk.acc.bean.AccPersonInfoBean;
import com.zk.acc.bean.AccPersonOptBean;
import com.zk.acc.biz.IAccLevelBiz;
import com.zk.acc.biz.IAccPersonBiz;
import com.zk.acc.entity.AccDevice;
import com.zk.pers.resources.PersCardResourceAbstract;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.ws.rs.Path;

import org.apache.log4j.Logger;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.stereotype.Component;

@Component
@Path("/acc_card")
public class AccCardResource extends PersCardResourceAbstract {

	private static Logger logger = Logger.getLogger(AccCardResource.class);

	private IAccLevelBiz accLevelBiz;
	private IAccPersonBiz accPersonBiz;

	public AccCardResource(IAccLevelBiz accLevelBiz,
			IAccPersonBiz accPersonBiz) {
		super();
		this.accLevelBiz = accLevelBiz;
		this.accPersonBiz = accPersonBiz;
	}

	@Override
	public JSONObject loseCard(JSONObject jsonObject) {
		try {
			String personId = jsonObject.getString(("personId"));
			String cardNo = jsonObject.getString(("cardNo"));
			List<AccDevice> devList = accLevelBiz.getDevByPersonLevel(personId);
			// The lost-card set is sent only when the person has devices and a non-empty card
			// number; otherwise nothing is sent, yet "0" is still returned.
			if(devList.size()>0 && (cardNo != null && !"".equals(cardNo))){
				Set<String> cardNoSet = new HashSet<String>();
				cardNoSet.add(cardNo);
				for(AccDevice dev : devList){					
					accLevelBiz.setLoseCardToDev(dev, cardNoSet);
				}
			}			
			retStr = "0";
		} catch (Exception e) {
			retStr = "-1";
			logger.error("exception",e);
		}
		return retResult(retStr);
	}

	@Override
	public JSONObject revertCard(JSONObject jsonObject) {
		try {
			String personId = jsonObject.getString(("personId"));
			String cardNo = jsonObject.getString(("cardNo"));
			List<AccDevice> devList = accLevelBiz.getDevByPersonLevel(personId);
			AccPersonInfoBean oldPersonInfoBean = accLevelBiz
					.getPersonByIds(personId);
			// The new bean takes the old template list and a copy of every person record in which
			// only cardNo is replaced by the requested number.
			AccPersonInfoBean newPersonInfoBean = new AccPersonInfoBean();
			newPersonInfoBean.setBioTemplateList(oldPersonInfoBean.getBioTemplateList());

			List<AccPersonOptBean> oldPersonInfoList = oldPersonInfoBean
					.getPersonList();
			List<AccPersonOptBean> newPersonInfoList = new ArrayList<AccPersonOptBean>();
			for(AccPersonOptBean oldPersonOptBean : oldPersonInfoList){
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
								
			// On each device the card is first taken off the lost list, and then the rebuilt
			// records are sent if there is at least one.
			if(devList.size()>0 && (cardNo != null && !"".equals(cardNo))){
				Set<String> cardNoSet = new HashSet<String>();
				cardNoSet.add(cardNo);
				for(AccDevice dev : devList){					
					accLevelBiz.delLoseCardFromDev(dev, cardNoSet);
					if (newPersonInfoBean.getPersonList().size() > 0) {
						accPersonBiz.setPersonToDev(dev, newPersonInfoBean.getPersonList());
					}
				}
			}			
			retStr = "0";
		} catch (Exception e) {
			retStr = "-1";
			logger.error("exception",e);
		}
		return retResult(retStr);
	}

	@Override
	public JSONObject issuedCard(JSONObject jsonObject) {
		try {
			// Jettison's get throws JSONException for a missing "id", which ends in "-1".
			String personId = jsonObject.get("id").toString();
			accPersonBiz.issuedCard(personId);
			retStr = "0";
		} catch (Exception e) {
			retStr = "-1";
			logger.error("exception",e);
		}
		return retResult(retStr);
	}

	@Override
	public JSONObject addPersonCardNo(JSONObject jsonObject){
		System.out.println("----addPersonCardNo=" + jsonObject.toString());
		JSONObject retJson = opPersonCardNo(jsonObject, "add");
		return retJson;
	}
	
	@Override
	public JSONObject delPersonCardNo(JSONObject jsonObject){
		System.out.println("----delPersonCardNo=" + jsonObject.toString());
		JSONObject retJson = opPersonCardNo(jsonObject, "del");
		return retJson;
	}
	
	/**
	 * Resends the records returned by getPersonByIds to each device of the person's levels. An
	 * empty id or cardNo skips all device calls and still reports "0".
	 */
	public JSONObject opPersonCardNo(JSONObject jsonObject, String opType) {
		try {
			String personId = jsonObject.get("id").toString();
			String cardNo = jsonObject.get("cardNo").toString();
			if (!"".equals(personId) && !"".equals(cardNo)) {
				AccPersonInfoBean personInfoBean = accLevelBiz
						.getPersonByIds(personId);
				List<AccDevice> devList = accLevelBiz.getDevByPersonLevel(personId);
				for (AccDevice dev : devList) {
					if (personInfoBean.getPersonList().size() > 0) {
						accPersonBiz.setPersonToDev(dev, personInfoBean.getPersonList());
					}
				}
			}
			retStr = "0";
		} catch (Exception e) {
			retStr = "-1";
			logger.error("exception",e);
		}
		return retResult(retStr);
	}
}
