/*
 * Builds the parts of an access-person update from one AccPerson. These are a list of snake_case
 * field names, a parallel list of value keys in the same order, and a map from person id to those
 * values as strings. The comb-open person entry appears in all three only when the person has one,
 * which keeps the lists aligned.
 */
package com.zk.acc.util;

import com.zk.acc.entity.AccPerson;
import com.zk.common.util.EnvironmentUtil;
import com.zk.common.util.Validator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccPersonUtil {
	/**
	 * 获取更新数据的field
	 * 
	 * @return
	 */
	public static String[] getAccPersonFields(AccPerson accPerson, boolean containsId) throws Exception {
		// Field order must match getAccPersonValFields position by position. Without id or
		// comb-open person the result has 8 names; with both it has 10.
		List<String> updateFieldsList = new ArrayList<String>();
		if (containsId) {
			updateFieldsList.add("id");
		}
		updateFieldsList.add("is_set_valid_time");
		updateFieldsList.add("start_time");
		updateFieldsList.add("end_time");
		updateFieldsList.add("disabled");
		updateFieldsList.add("super_auth");

		if (Validator.isNotNull(accPerson.getAccCombOpenPerson())) {
			updateFieldsList.add("combopen_person_id");
		}

		updateFieldsList.add("is_obey_gapb");
		updateFieldsList.add("privilege");
		updateFieldsList.add("delay_passage");

		String[] updateFieldsAcc = new String[updateFieldsList.size()];
		updateFieldsAcc = updateFieldsList.toArray(updateFieldsAcc);

		return updateFieldsAcc;
	}

	public static String[] getAccPersonValFields(AccPerson accPerson, boolean containsId) throws Exception {
		// Same order as getAccPersonFields but uses the keys of getAccPersonData, so index i here
		// names the value for field i there.
		List<String> updateFieldsList = new ArrayList<String>();

		if (containsId) {
			updateFieldsList.add("id");
		}
		updateFieldsList.add("validTime"); // 是否设置有效时间(1:设置/0:不设置)
		updateFieldsList.add("startTime");
		updateFieldsList.add("endTime");
		updateFieldsList.add("disabled"); // 是否禁用
		updateFieldsList.add("superAuth"); // 超级权限 super_auth
		if (Validator.isNotNull(accPerson.getAccCombOpenPerson())) {
			updateFieldsList.add("combopenPersonId");// 人员组合开门 combopen_person_id
		}
		updateFieldsList.add("obeyGapb"); // 服从全局防回潜 is_obey_gapb
		updateFieldsList.add("privilege");
		updateFieldsList.add("delayPassage");// 延长开锁时间 delay_passage

		String[] valFields = new String[updateFieldsList.size()];
		valFields = updateFieldsList.toArray(valFields);

		return valFields;
	}

	public static Map<String, Map<String, String>> getAccPersonData(AccPerson accPerson) throws Exception {
		Map<String, Map<String, String>> updateData = new HashMap<String, Map<String, String>>();

		// Booleans become "1" or "0", a missing start or end time becomes "", and a missing
		// super-auth or privilege defaults to "0". Dates are printed with the system long date
		// pattern from EnvironmentUtil.
		Map<String, String> temp = new HashMap<String, String>();
		temp.put("id", accPerson.getId().toString());
		temp.put("validTime", accPerson.getIsSetValidTime() ? "1" : "0"); // 是否设置有效时间(1:设置/0:不设置)
		temp.put("startTime", Validator.isNotNull(accPerson.getStartTime()) ? new SimpleDateFormat(EnvironmentUtil.getSysLongDataFmt()).format(accPerson.getStartTime()) : "");
		temp.put("endTime", Validator.isNotNull(accPerson.getEndTime()) ? new SimpleDateFormat(EnvironmentUtil.getSysLongDataFmt()).format(accPerson.getEndTime()) : "");
		temp.put("disabled", accPerson.getDisabled() ? "1" : "0"); // 是否禁用(1:禁用/0:不禁用)
		temp.put("superAuth", Validator.isNotNull(accPerson.getSuperAuth()) ? accPerson.getSuperAuth().toString() : "0");
		if (Validator.isNotNull(accPerson.getAccCombOpenPerson())) {
			temp.put("combopenPersonId", Validator.isNotNull(accPerson.getAccCombOpenPerson()) ? accPerson.getAccCombOpenPerson().getId().toString() : null);
		}
		temp.put("obeyGapb", accPerson.getIsObeyGapb() ? "1" : "0");
		temp.put("privilege", Validator.isNotNull(accPerson.getPrivilege()) ? accPerson.getPrivilege().toString() : "0");
		temp.put("delayPassage", accPerson.getDelayPassage() ? "1" : "0");
		// The outer map has a single entry keyed by the person id, and the same id is also stored
		// in the inner map under "id".
		updateData.put(accPerson.getId().toString(), temp);
		return updateData;
	}

}
