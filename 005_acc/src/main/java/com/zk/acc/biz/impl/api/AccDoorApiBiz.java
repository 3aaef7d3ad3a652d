/*
 * Carries out door commands requested through the API and reports for each door whether it
 * succeeded, failed or was offline. opDoor turns the comma-separated ids into a numeric list with
 * toIdList and loads the doors. For each door on an online device it issues the chosen command
 * through accDevCmdBiz, then waits on accDevOpBiz for that command's result. getDoorByDoorId and
 * getAllDoorState only delegate.
 */
package com.zk.acc.biz.impl.api;

import com.zk.acc.bean.AccDevRTMonitorDataBean;
import com.zk.acc.biz.IAccDevCmdBiz;
import com.zk.acc.biz.IAccDevOpBiz;
import com.zk.acc.biz.IAccRTMonitorBiz;
import com.zk.acc.biz.api.IAccDoorApiBiz;
import com.zk.acc.dao.api.IAccDoorApiDao;
import com.zk.acc.entity.AccDevice;
import com.zk.acc.entity.AccDoor;
import com.zk.acc.util.api.AccDeviceApiUtil;
import com.zk.api.resource.IAccResourceApi;
import com.zk.base.util.BaseConstUtil;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.util.SQLUtil;
import com.zk.common.util.Validator;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AccDoorApiBiz extends BaseBiz<AccDoor, IAccDoorApiDao> implements IAccDoorApiBiz {

	@Autowired
	private IAccDevOpBiz accDevOpBiz;
	
	@Autowired
	private IAccRTMonitorBiz accRTMonitorBiz;
	
	@Autowired
    private IAccDevCmdBiz accDevCmdBiz;

	@Override
	public List<AccDoor> getDoorByDoorId(String doorIds) throws Exception{
		return dao.getDoorByDoorId(toIdList(doorIds));
	}

	@Override
	public JSONObject opDoor(String doorIds, String type, Integer interval) throws Exception {
		JSONObject dataJson = new JSONObject();
		JSONObject jsonObj = new JSONObject();
		// toIdList runs first, so a non-numeric id throws before any query or command is made.
		List<AccDoor> list = findEntity(String.format(SQLUtil.getHQL("acc.doorAction.getDoorByIds"), toIdList(doorIds)));
		List<Integer> successDoorList = new ArrayList<Integer>();		// 操作成功的门
		List<Integer> failedDoorList = new ArrayList<Integer>();		// 操作失败的门	
		List<Integer> offLineDoorList = new ArrayList<Integer>();		// 设备离线的门
		int cmdId = 0;
		for (AccDoor door : list) {
			AccDevice accDevice = door.getDevice();
			// Reset for each door, so a type that matches none of the four commands is not
			// credited with the previous door's command id.
			cmdId = 0;
			// Offline doors get no command and appear only in offLine, not in failed.
			if (!AccDeviceApiUtil.isDevOnline(accDevice)) {
				offLineDoorList.add(door.getId());
				continue;
			} else if("openDoor".equals(type)) {
				cmdId = accDevCmdBiz.open("acc", accDevice, door.getDoorNo().shortValue(), interval);
			} else if("closeDoor".equals(type)) {
				cmdId = accDevCmdBiz.close("acc", accDevice, door.getDoorNo().shortValue());
			} else if("normalOpenDoor".equals(type)) {
				cmdId = accDevCmdBiz.normalOpen("acc", accDevice, door.getDoorNo().shortValue());
			} else if("disableNormalOpenDoor".equals(type)) {
				cmdId = accDevCmdBiz.disableNormalOpenTimeZone("acc", accDevice, door.getDoorNo().shortValue());
			}
			
			// A command id of 0 or less, including the case of an unknown type, puts the door in
			// the failed list.
			if (cmdId > 0) {
            	// The reply is looked up under the command id; a missing entry or a negative
            	// result counts as failure, and zero or above counts as success.
            	JSONObject retJson = accDevOpBiz.getCmdRet(String.valueOf(cmdId), 80);
            	Integer result = retJson.has(String.valueOf(cmdId)) ? Integer.valueOf(retJson.getJSONObject(String.valueOf(cmdId)).getInt("result")) : null;
            	if (Validator.isNull(result)) {
            		failedDoorList.add(door.getId());
            		continue;
            	} else if (result < 0) {
					failedDoorList.add(door.getId());
					continue;
            	}
				successDoorList.add(door.getId());
            } else {
            	failedDoorList.add(door.getId());
            	continue;
            }
		}
		// One success makes ret SUCCESS even if other doors failed or were offline. Otherwise ret
		// is the failure code for the type, and an unknown type sets no ret. Both branches return
		// all three lists.
		if (successDoorList.size() > 0) {
			dataJson.put("ret", BaseConstUtil.SUCCESS);
			// The list text loses its brackets but keeps its separators, e.g. [3, 5] becomes "3,
			// 5", and an empty list becomes "".
			jsonObj.put("success", successDoorList.toString().replaceAll("\\[", "").replaceAll("\\]", ""));
			jsonObj.put("failed", failedDoorList.toString().replaceAll("\\[", "").replaceAll("\\]", ""));
			jsonObj.put("offLine", offLineDoorList.toString().replaceAll("\\[", "").replaceAll("\\]", ""));
			dataJson.put("data", jsonObj);
		} else {
			if ("openDoor".equals(type)) {
				dataJson.put("ret", IAccResourceApi.OPEN_DOOR_FAILED);
			} else if ("closeDoor".equals(type)) {
				dataJson.put("ret", IAccResourceApi.CLOSE_DOOR_FAILED);
			} else if ("normalOpenDoor".equals(type)) {
				dataJson.put("ret", IAccResourceApi.NORMAL_OPEN_DOOR_FAILED);
			} else if ("disableNormalOpenDoor".equals(type)) {
				dataJson.put("ret", IAccResourceApi.DISABLE_NORMAL_OPEN_DOOR_FAILED);
			}
			jsonObj.put("success", successDoorList.toString().replaceAll("\\[", "").replaceAll("\\]", ""));
			jsonObj.put("failed", failedDoorList.toString().replaceAll("\\[", "").replaceAll("\\]", ""));
			jsonObj.put("offLine", offLineDoorList.toString().replaceAll("\\[", "").replaceAll("\\]", ""));
			dataJson.put("data", jsonObj);
		}
		return dataJson;
	}

	/**
	 * Splits on commas, trims each part and parses it as an int, e.g. " 3, 5 ,8" gives "3,5,8"; an
	 * empty part, as in "" or "3,,5", throws NumberFormatException.
	 */
	private String toIdList(String doorIds) {
		StringBuilder sb = new StringBuilder();
		for (String id : doorIds.split(",")) {
			if (sb.length() > 0) {
				sb.append(",");
			}
			sb.append(Integer.parseInt(id.trim()));
		}
		return sb.toString();
	}

	@Override
	public List<AccDevRTMonitorDataBean> getAllDoorState(String clientId) throws Exception {
		return accRTMonitorBiz.getDevRTMonitorDataBeanList(clientId);
	}
	
}
