/* Stand-in for the product's web platform (com.zk.pers), which is not in this repository: only what the acc module calls. */
package com.zk.pers.biz.impl;

import com.zk.base.util.BaseStringUtil;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.dao.generic.IBaseDao;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.pers.biz.IPersCardBiz;
import com.zk.pers.entity.PersCard;
import com.zk.pers.entity.PersPerson;
import com.zk.pers.innerinvoke.PersCardInnerInvokeAbstract;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.stereotype.Service;

@Service
public class PersCardBiz extends BaseBiz<PersCard, IBaseDao<PersCard>> implements IPersCardBiz {
	/** 卡状态：正常、挂失 */
	public static final short NORMAL = 1;
	public static final short LOST = 3;

	/** 人员的新卡(正常)：没有主卡(类型0)时为主卡，否则为副卡(类型1) */
	static PersCard newCard(PersPerson person, String cardNo) {
		PersCard card = new PersCard();
		card.setCardNo(cardNo);
		card.setCardType((short) 0);
		for (PersCard one : person.getPersCardSet()) {
			if (one.getCardType() != null && one.getCardType() == 0) {
				card.setCardType((short) 1);
			}
		}
		card.setCardState(NORMAL);
		card.setIssueTime(new Timestamp(System.currentTimeMillis()));
		card.setPerson(person);
		return card;
	}

	private static Collection<PersCardInnerInvokeAbstract> invokes() {
		return ApplicationContextUtil.getContext().getBeansOfType(PersCardInnerInvokeAbstract.class).values();
	}

	@Override
	public void issueCard(Integer personId, String cardNo) {
		PersPerson person = (PersPerson) dao.find("from PersPerson e where e.id = ?", personId).get(0);
		PersCard card = newCard(person, cardNo);
		dao.save(card);
		person.getPersCardSet().add(card);
		dao.flush();
		try {
			JSONObject persJson = new JSONObject().put("pin", person.getPin()).put("cardNo", cardNo);
			for (PersCardInnerInvokeAbstract invoke : invokes()) {
				invoke.addPersonCardNo(persJson);
				invoke.issuedCard(personId);
			}
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void loseCard(String cardNo, boolean lose) {
		PersCard card = dao.findUniqueBy("cardNo", cardNo);
		card.setCardState(lose ? LOST : NORMAL);
		dao.flush();
		for (PersCardInnerInvokeAbstract invoke : invokes()) {
			if (lose) {
				invoke.loseCard(cardNo, card.getPerson().getId());
			} else {
				invoke.revertCard(cardNo, card.getPerson().getId());
			}
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<String> getLossCardByPersonIdScope(short cardState, String personIds) {
		List<Integer> ids = BaseStringUtil.stringToList(personIds.replace("'", ""));
		if (ids.isEmpty()) {
			return new ArrayList<String>();
		}
		return dao.find("select e.cardNo from PersCard e where e.cardState = ? and e.person.id in (" + BaseStringUtil.join(ids, ",") + ")", cardState);
	}
}
