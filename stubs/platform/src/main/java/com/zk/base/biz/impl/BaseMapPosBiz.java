/* Stand-in for the product's web platform (com.zk.base), which is not in this repository: only what the acc module calls. */
package com.zk.base.biz.impl;

import com.zk.base.biz.IBaseMapPosBiz;
import com.zk.base.entity.BaseMapPos;
import com.zk.base.util.BaseStringUtil;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.dao.generic.IBaseDao;

import java.sql.Timestamp;
import java.util.List;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.stereotype.Service;

@Service
public class BaseMapPosBiz extends BaseBiz<BaseMapPos, IBaseDao<BaseMapPos>> implements IBaseMapPosBiz {

	@SuppressWarnings("unchecked")
	@Override
	public List<Integer> getEntityIdByMapIdAndType(String mapId, String entityType) {
		return dao.find("select e.entityId from BaseMapPos e where e.baseMap.id = ? and e.entityType = ?",
				Integer.valueOf(mapId), entityType);
	}

	@Override
	public void delMapPosByEntityId(String entityIds, String entityType) {
		List<Integer> ids = BaseStringUtil.stringToList(entityIds.replace("'", ""));
		if (!ids.isEmpty()) {
			dao.excuteHql("delete from BaseMapPos e where e.entityType = ? and e.entityId in (" + BaseStringUtil.join(ids, ",") + ")", entityType);
		}
	}

	/**
	 * 人员最后经过的门在地图上的位置
	 * @return {"pin", "eventTime", "eventPointName", "pos": [{"mapId", "mapName", "entityId", "leftX", "topY"}]}；没有记录时pos为空
	 */
	@SuppressWarnings("unchecked")
	public JSONObject getPersonLastAddrByPin(String pin) throws JSONException {
		JSONObject json = new JSONObject();
		json.put("pin", pin);
		JSONArray pos = new JSONArray();
		List<Object[]> rows = dao.find("select a.eventTime, a.eventPointName, p.baseMap.id, p.baseMap.name, p.entityId, p.leftX, p.topY"
				+ " from AccPersonLastAddr a, BaseMapPos p where a.pin = ? and p.entityType = 'AccDoor' and p.entityId = a.eventPointId", pin);
		for (Object[] row : rows) {
			json.put("eventTime", row[0] == null ? "" : ((Timestamp) row[0]).toString());
			json.put("eventPointName", row[1]);
			pos.put(new JSONObject().put("mapId", row[2]).put("mapName", row[3]).put("entityId", row[4]).put("leftX", row[5]).put("topY", row[6]));
		}
		json.put("pos", pos);
		return json;
	}
}
