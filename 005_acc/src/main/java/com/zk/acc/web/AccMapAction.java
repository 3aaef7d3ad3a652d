/*
 * Serves the real-time map monitor. getMap loads a map and keeps only the positions whose door or
 * video-channel entity can still be found, pairing each kept entity with its position by index.
 * getDevStateData returns door states as JSON for the doorIds and clientId fields, which are set
 * through their setters.
 */
package com.zk.acc.web;

import com.zk.acc.biz.IAccMapBiz;
import com.zk.acc.entity.AccDoor;
import com.zk.base.entity.BaseMap;
import com.zk.base.entity.BaseMapPos;
import com.zk.common.web.CrudAction;
import com.zk.vid.entity.VidChannel;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

@Controller
@Scope("prototype")
public class AccMapAction extends CrudAction<BaseMap,IAccMapBiz> {
	
	private static Logger logger = Logger.getLogger(AccMapAction.class);
	
	private String clientId;
	
	private String doorIds;
	
	@SuppressWarnings("rawtypes")
	public String getMap() {
		BaseMap tempMap = (BaseMap)biz.get(Integer.parseInt(request.getParameter("id")));
        List<Object> entityList = new ArrayList<Object>();
        List tempObject = null;
        List<BaseMapPos> posList = new ArrayList<BaseMapPos>();
        // A position is kept only if its type is AccDoor or VidChannel and the lookup finds a
        // match, so entityList.get(i) belongs to posList.get(i). Resetting tempObject on each pass
        // keeps an earlier result from being reused for an unmatched type.
        for(BaseMapPos pos : tempMap.getMapPosList()) {
        	tempObject = null;
        	if(pos.getEntityType().equals(AccDoor.class.getSimpleName())) {
        		tempObject = biz.getEntiyByNameAndId(AccDoor.class, pos);
        	} else if(pos.getEntityType().equals(VidChannel.class.getSimpleName())) {
        		tempObject = biz.getEntiyByNameAndId(VidChannel.class, pos);
        	}
        	if(tempObject != null && tempObject.size() > 0) {
        		entityList.add(tempObject.get(0));
        		posList.add(pos);
        	}
        }
        // Replaces the loaded map's position list with the filtered one before it is exposed to
        // the view.
        tempMap.setMapPosList(posList);
        request.setAttribute("tempMap", tempMap);
        request.setAttribute("entityList", entityList);
        return "accMapRtMonitor";
	}
	
	public String getDevStateData() {
		// Any exception is only logged, and in that case nothing is written to the response.
		try{
			JSONObject devMonitorJson = new JSONObject();
            devMonitorJson.put("doorStates", biz.getDoorState(this.doorIds, this.clientId));
            printWriter(devMonitorJson);
		} catch(Exception e) {
			logger.error("exception",e);
		}
        return null;
	}

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public String getDoorIds() {
		return doorIds;
	}

	public void setDoorIds(String doorIds) {
		this.doorIds = doorIds;
	}
}
