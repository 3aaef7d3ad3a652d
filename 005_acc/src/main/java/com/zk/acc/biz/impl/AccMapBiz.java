/*
 * Serves map views. Entity lookup for a map position is passed straight to the DAO. getDoorState
 * scans the client's real-time monitor data for door state beans whose ids appear in a
 * comma-separated list and returns each match as a JSON object.
 */
package com.zk.acc.biz.impl;

import com.zk.acc.bean.AccDevRTMonitorDataBean;
import com.zk.acc.biz.IAccMapBiz;
import com.zk.acc.biz.IAccRTMonitorBiz;
import com.zk.acc.dao.IAccMapDao;
import com.zk.acc.web.AccMapAction;
import com.zk.base.entity.BaseMap;
import com.zk.base.entity.BaseMapPos;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.util.JsonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AccMapBiz extends BaseBiz<BaseMap, IAccMapDao> implements IAccMapBiz {
	
	private static Logger logger = Logger.getLogger(AccMapAction.class);

	@Autowired
	private IAccRTMonitorBiz accRTMonitorBiz ;
	/**
	 * {@inheritDoc}
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<?> getEntiyByNameAndId(Class<?> cla, BaseMapPos mapPos) {
		return dao.getEntiyByNameAndId(cla, mapPos);
	}
	
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<JSONObject> getDoorState(String ids, String clientId) {
		List<JSONObject> doorJsons = new ArrayList<JSONObject>();
		// Blank ids give an empty list without reading any monitor data.
		if(!ids.trim().isEmpty()) {
			String[] idsArr = ids.split(",");
			for(AccDevRTMonitorDataBean bean : accRTMonitorBiz.getDevRTMonitorDataBeanList(clientId)) {
				try{
					for(AccDevRTMonitorDataBean.DoorStateBean doorBean : bean.getDoorStateBeanList()) {
						// Ids are compared as strings, so an id with spaces around its comma does
						// not match.
						if(Arrays.asList(idsArr).contains(doorBean.getId()+"")) {
							doorJsons.add(new JSONObject(JsonUtil.beanToJson(doorBean)));
						}
					}
				} catch(Exception e) {
					// A failure on one device is logged and the loop moves on to the next device,
					// keeping the doors already added.
					logger.error("exception",e);
				}
			}
		}
		return doorJsons;
	}

}
