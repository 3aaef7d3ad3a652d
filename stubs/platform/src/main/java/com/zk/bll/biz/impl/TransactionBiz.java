/* Stand-in for the product's web platform (com.zk.bll), which is not in this repository: only what the acc module calls. */
package com.zk.bll.biz.impl;

import com.zk.bll.biz.ITransactionBiz;
import com.zk.bll.dao.ITransactionDao;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.pers.entity.PersCard;
import com.zk.pers.entity.PersPerson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;

/**
 * 事件记录
 */
public class TransactionBiz<T, D extends ITransactionDao<T>> extends BaseBiz<T, D> implements ITransactionBiz<T> {

	@Override
	public JSONObject createFieldJsonTree(String connectHql, String filterField, String orderBy) {
		if (filterField == null || !filterField.matches("[A-Za-z][A-Za-z0-9_.]*")) {
			throw new IllegalArgumentException("filterField: " + filterField);
		}
		String hql = "select distinct e." + filterField + " from " + dao.getEntityClass().getName() + " e where 1=1"
				+ (connectHql == null ? "" : connectHql) + (orderBy == null ? "" : " order by e." + orderBy);
		JSONObject fieldsJson = new JSONObject();
		try {
			fieldsJson.put("id", 0);
			JSONArray fieldJsonArray = new JSONArray();
			for (Object field : dao.find(hql)) {
				if (field == null || "".equals(field.toString())) {
					continue;
				}
				JSONObject fieldJson = new JSONObject();
				fieldJson.put("id", field);
				fieldJson.put("text", field);
				fieldJson.put("open", 1);
				fieldJsonArray.put(fieldJson);
			}
			fieldsJson.put("item", fieldJsonArray);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		return fieldsJson;
	}

	/** 卡号所属人员的编号, 没有时为 "" */
	protected String getPersonByCardNo(String cardNo) {
		List<Object> pins = dao.find("select e.person.pin from " + PersCard.class.getName() + " e where e.cardNo = ?", cardNo);
		return pins.isEmpty() || pins.get(0) == null ? "" : pins.get(0).toString();
	}

	/** 人员信息: name, lastName, photoPath, deptName, pinName; 没有该人员时为空 */
	protected Map<String, String> getPersonInfo(String pin) {
		Map<String, String> info = new HashMap<String, String>();
		if (pin == null || "".equals(pin)) {
			return info;
		}
		List<PersPerson> persons = dao.find("from " + PersPerson.class.getName() + " e where e.pin = ?", pin);
		if (!persons.isEmpty()) {
			PersPerson person = persons.get(0);
			String name = person.getName() == null ? "" : person.getName();
			info.put("name", name);
			info.put("lastName", person.getLastName() == null ? "" : person.getLastName());
			info.put("photoPath", person.getPhotoPath() == null ? "" : person.getPhotoPath());
			info.put("deptName", person.getDept() == null || person.getDept().getName() == null ? "" : person.getDept().getName());
			info.put("pinName", name.isEmpty() ? pin : pin + "(" + name + ")");
		}
		return info;
	}
}
