/*
 * Handles access device event requests on top of DeviceEventAction. Listing, editing and batch
 * editing bind the event and an optional media file from the request, hand them to the biz layer,
 * and then write a result. The other methods either return a view name or print a JSON list of
 * events for an auxiliary id.
 */
package com.zk.acc.web;

import com.zk.acc.biz.IAccDeviceEventBiz;
import com.zk.acc.entity.AccDeviceEvent;
import com.zk.base.entity.BaseMediaFile;
import com.zk.bll.web.DeviceEventAction;
import com.zk.common.aop.annotation.LogDB;
import com.zk.common.aop.annotation.LogDBItem;

import java.util.List;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

@SuppressWarnings("serial")
@Controller
@Scope("prototype")
public class AccDeviceEventAction extends DeviceEventAction<AccDeviceEvent, IAccDeviceEventBiz> {
	/**
	 * Bound from request parameters. getAll and edit both read this instance, so it must be
	 * populated before either of them runs.
	 */
	private AccDeviceEvent accEvent = new AccDeviceEvent();
	private BaseMediaFile baseMediaFile = new BaseMediaFile();

	@Override
	public String getAll() {
		// Only an empty string triggers the default sort; a null orderBy is left unchanged.
		if ("".equals(pager.getOrderBy())) {
			pager.setOrderBy("device.id, eventNo");
		}
		// The parent lists through the inherited entity field, so the bound event must be assigned
		// first for it to act as the filter.
		entity = accEvent;
		super.getAll();
		return null;
	}

	@LogDB(items = @LogDBItem(entityClass = "AccDeviceEvent", idsNameInReq = "accEvent.id", entityFields = "name"))
	public String edit() {
		String syncAllDevic = request.getParameter("syncAllDevic");
		String fileOpType = request.getParameter("opType");
		// On failure retStr is switched to "400" and the result is still written, so the client
		// gets a reply in both cases.
		try {
			biz.edit(accEvent, syncAllDevic, baseMediaFile, fileOpType);
		} catch (Exception e) {
			retStr = "400";
			logger.error("edit accDeviceEvent error", e);
		}
		writerRetResult(retStr, msgStr);
		return null;
	}

	public String getById() {
		return super.getById("tempAccEvent");
	}

	public String getEventIds() {
		String type = request.getParameter("type");
		// The type doubles as the result name. Without a type, null is returned and no ids are
		// stored.
		if (type != null && !type.isEmpty()) {
			String ids = request.getParameter("id");
			request.setAttribute("ids", ids);
		}
		return type;
	}

	@LogDB(items = @LogDBItem(entityClass = "AccDeviceEvent", idsNameInReq = "batchEidtIds", entityFields = "name"))
	public String batchEdit() {
		String batchEidtIds = request.getParameter("batchEidtIds");
		String fileOpType = request.getParameter("opType");
		String selectFileId = request.getParameter("selectFileId");
		// Unlike edit, this call has no exception handling, so a biz failure propagates and the
		// result is not written.
		biz.batchUpdate(batchEidtIds, selectFileId, baseMediaFile, fileOpType);
		writerRetResult(retStr, msgStr);
		return null;
	}

	public String getJsonDataByAuxId() {
		try {
			String auxId = request.getParameter("auxId");
			// A missing auxId prints nothing at all. Otherwise each event becomes an object
			// holding eventId and eventName.
			if (auxId != null) {
				List<AccDeviceEvent> accDeviceEvents = biz.getEventListByAuxId(auxId);
				JSONArray jsonArray = new JSONArray();
				for (AccDeviceEvent accDevEvent : accDeviceEvents) {
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("eventId", accDevEvent.getId());
					jsonObject.put("eventName", accDevEvent.getName());
					jsonArray.put(jsonObject);
				}
				printWriter(jsonArray);
			}
		} catch (Exception e) {
			logger.error("getAllJsonData error", e);
		}
		return null;
	}

	public void setAccEvent(AccDeviceEvent accEvent) {
		this.accEvent = accEvent;
	}

	public AccDeviceEvent getAccEvent() {
		return accEvent;
	}

	public BaseMediaFile getBaseMediaFile() {
		return baseMediaFile;
	}

	public void setBaseMediaFile(BaseMediaFile baseMediaFile) {
		this.baseMediaFile = baseMediaFile;
	}
}
