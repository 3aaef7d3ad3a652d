/*
 * Helpers for access transaction records: one appends a copy of an event as a global linkage
 * record, and the other fills a bean from a JSON object by reflection.
 */
package com.zk.acc.util;

import com.zk.acc.entity.AccTransaction;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.sql.Timestamp;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.lang.ArrayUtils;
import org.apache.log4j.Logger;
import org.codehaus.jettison.json.JSONObject;

public class AccTransactionUtil {

	private static Logger logger = org.apache.log4j.Logger.getLogger(AccTransactionUtil.class);

	/**
	 * Clones the event bean and gives the copy uniqueKey + "_0" and event number 300, with its
	 * name from the custom event table. It copies linkageDescription and vidLinkageHandle from
	 * retMap when present, appends the copy to accLogList and returns that same list. Any failure
	 * is logged, and the list comes back without the copy.
	 */
	public static List<AccTransaction> buildGLinkageRecord(AccTransaction accTransaction, Map<String, String> retMap, List<AccTransaction> accLogList) {
		
		try {
			AccTransaction accGLinkageLog = (AccTransaction) BeanUtils.cloneBean(accTransaction);
			accGLinkageLog.setUniqueKey(accTransaction.getUniqueKey() + "_0");
			accGLinkageLog.setEventNo((short) 300);
			accGLinkageLog.setEventName(AccConstUtil.CUSTOM_EVENT_NORMAL.get(300));
			if (retMap.containsKey("linkageDescription"))
				accGLinkageLog.setDescription(retMap.get("linkageDescription").toString());
			if (retMap.containsKey("vidLinkageHandle"))
				accGLinkageLog.setVidLinkageHandle(retMap.get("vidLinkageHandle"));
			else
				accGLinkageLog.setVidLinkageHandle(null);
			accLogList.add(accGLinkageLog);
		} catch (Exception e) {
			logger.error("set global linkage record error:", e);
		}
		return accLogList;
	}

	/**
	 * Creates an instance through the no-arg constructor. For each field declared in the class or
	 * its direct superclass whose name is a JSON key, it calls the matching setter, e.g. a Short
	 * field eventNo calls setEventNo(new Short(json.getString("eventNo"))). Only String, Integer,
	 * Short and Timestamp fields are set, and Timestamp text must be in yyyy-mm-dd hh:mm:ss[.f]
	 * form. A missing setter makes getMethod throw NoSuchMethodException.
	 */
	public static Object jsonToBean(Class entity, JSONObject json) throws Exception {
		Object obj = entity.newInstance();
		Field[] fields = (Field[]) ArrayUtils.addAll(entity.getDeclaredFields(), entity.getSuperclass().getDeclaredFields());
		for (Field field : fields) {
			String name = field.getName();

			if (json.has(name)) {

				String methodName = "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1, name.length());
				Method method = entity.getMethod(methodName, field.getType());
				if (method != null) {
					if (field.getType().equals(String.class)) {

						method.invoke(obj, new String(json.getString(name)));
					} else if (field.getType().equals(Integer.class)) {

						method.invoke(obj, new Integer(json.getString(name)));
					} else if (field.getType().equals(Short.class)) {
						method.invoke(obj, new Short(json.getString(name)));

					} else if (field.getType().equals(java.sql.Timestamp.class)) {
						method.invoke(obj, Timestamp.valueOf(json.getString(name)));
					}

				}
			}

		}
		return obj;
	}
}
