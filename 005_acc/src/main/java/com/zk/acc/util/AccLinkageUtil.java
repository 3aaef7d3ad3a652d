/*
 * Builds the JSON tree data behind the linkage editing screens and checks whether a submitted
 * linkage differs from the stored one. Event, reader, door, auxiliary input and output lists
 * become arrays of nodes with "id", "text", optional "checked" and "open", and nested "item"
 * children. The checked state comes from maps keyed first by entity simple class name and then by
 * numeric id. setListToArray gives node ids the form "<id>_<type>", and buildInputArray reads the
 * door id back out of that form to attach the reader groups made by buildReaderTree. Each builder
 * rethrows checked JSON exceptions as RuntimeException.
 */
package com.zk.acc.util;

import com.zk.acc.bean.AccLinkageBean;
import com.zk.acc.entity.AccAuxOut;
import com.zk.acc.entity.AccDeviceEvent;
import com.zk.acc.entity.AccDoor;
import com.zk.acc.entity.AccLinkage;
import com.zk.acc.entity.AccLinkageInOut;
import com.zk.acc.entity.AccLinkageTrigger;
import com.zk.acc.entity.AccReader;
import com.zk.common.util.PageUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;

public class AccLinkageUtil {
	/**
	 * Returns exactly two parent nodes, door events at index 0 and auxiliary-input events at index
	 * 1, each holding its events as children. The passed eventNo value is overwritten inside the
	 * loop before it is read.
	 */
	public static JSONArray buildTriggerOptArray(List<AccDeviceEvent> eventList,
			Map<Integer, String> checkEventMap,
			Map<Integer, String> checkParentElementMap,
			int eventNo) {
		JSONArray triggerOptArray = new JSONArray();
		try {
			// 事件列表只分门事件、辅助输入点事件两种大类
			// 因此TRIGGER_OPT树状结构两个父节点,分别对应以上两类事件
			JSONArray AuxInEvent = new JSONArray(), DoorEvent = new JSONArray();
			JSONObject dataJson = null;
			for(AccDeviceEvent event : eventList){
				// The event number is narrowed to short and then widened to int, so the
				// checkEventMap lookup below uses this int boxed as Integer.
				eventNo = event.getEventNo().shortValue();
				if (AccConstUtil.LINKAGE_TRIGGER_FILTER.contains(eventNo)) {
					continue;
				}
				// 构造事件列表树状结构
				dataJson = new JSONObject();
				dataJson.put("id", event.getEventNo());
				dataJson.put("text", event.getName());
				// 已选事件节点进行选择标记
				if (checkEventMap.containsKey(eventNo)){
					dataJson.put("checked", 1);
				}
				// Any event not found in AUXIN_EVENT is filed under door events, so door events
				// are the fallback group.
				if (AccConstUtil.AUXIN_EVENT.contains(eventNo)) {
					AuxInEvent.put(dataJson);
				} else {
					DoorEvent.put(dataJson);
				}	
			}
			// 重新构造TRIGGER_OPT树状结构
			String[] parentElement = {"${common_linkIO_doorEvent}", 
					"${common_linkIO_auxInEvent}"};
			for (int i = 0; i < parentElement.length; i++) {
				dataJson = new JSONObject();
				// Parent ids are "0_parent" and "1_parent", which keeps them apart from the
				// numeric event ids of the children.
				dataJson.put("id", i + "_parent");
				dataJson.put("text", parentElement[i]);
				dataJson.put("open", "1");
				// checkParentElementMap is keyed by parent index, 0 for doors and 1 for aux
				// inputs. A hit sets "checked" to the string "-1", not the numeric 1 used on event
				// children.
				if (checkParentElementMap.containsKey(i)) {
					dataJson.put("checked", "-1");
				}
				dataJson.put("item", (i == 0? DoorEvent: AuxInEvent));
				triggerOptArray.put(dataJson);
			}// for (int i = 0; i < parentElement.length; i++)
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return triggerOptArray;
	}// public static JSONArray buildTriggerOptArray
	
	/**
	 * 产生以门为父节点子节点为读卡器列表json数据集
	 * @param checkedInputMap
	 * @param readerList
	 * @return
	 */
	public static Map<String, JSONArray> buildReaderTree(Map<String, Map<Integer, String>> checkedInputMap, 
			List<AccReader> readerList) {
		// Groups readers into a map from door id string to that door's reader nodes in one pass,
		// starting a new group whenever the door id changes. Readers of one door must therefore be
		// adjacent in readerList; if they appear in two separate runs, the later run replaces the
		// earlier one in the map. Example: readers on doors 3, 3, 5 give {"3": [r1, r2], "5":
		// [r3]}. An empty list yields an empty map.
		Map<String, JSONArray> readerMap = new HashMap<String, JSONArray>();
		try {
			// 重新构建门下面的读卡器树节点
			// 每次以门id值为标准开始，产生各门下属读卡器列表
			JSONArray readerArray = new JSONArray();
			JSONObject jsonObj = null;
			String doorId = "";
			Map<Integer, String> checkedReaderMap = null;
			if (checkedInputMap != null &&
					checkedInputMap.containsKey(AccReader.class.getSimpleName())) {
				checkedReaderMap = checkedInputMap.get(AccReader.class.getSimpleName());
			}

			for (AccReader accReader : readerList) {
				jsonObj = new JSONObject();
				jsonObj.put("id", accReader.getId() + "_AccReader");
				// The checked test below parses the reader id with Integer.parseInt, so a
				// non-numeric id throws and is rethrown as RuntimeException.
				jsonObj.put("text", accReader.getName());
				// 当前读卡器是否为已选,已选节点置为1
				if (checkedReaderMap != null && 
						checkedReaderMap.containsKey(Integer.parseInt(accReader.getId().toString()))) {
					jsonObj.put("checked", "1");
				}
				// 第一门id未赋值时，初始值为第一个读卡器所属门id
				if ("".equals(doorId)) {
					doorId = String.valueOf(accReader.getDoor().getId());
				}
				// 此操作条件下，下面各读卡器属当前门列表内
				if (doorId.equals(String.valueOf(accReader.getDoor().getId()))) {
					readerArray.put(jsonObj);
				// 读卡器属于新的门
				} else {
					// The finished group is stored under the previous door id before switching.
					// The map keeps a reference to readerArray, which is why a new array is
					// created next.
					readerMap.put(doorId, readerArray);
					// 一定要重新构建，不能重用上次读卡器列表对象
					readerArray = new JSONArray();
					readerArray.put(jsonObj);
					doorId = String.valueOf(accReader.getDoor().getId());
				}
			}
			// 处理最后一个读卡器所属门的读卡器列表集合
			if (readerArray.length() > 0) {
				readerMap.put(doorId, readerArray);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return readerMap;
	}// public static Map<String, JSONArray> buildReaderTree
	
	/**
	 * 根据选择设备操作节点情况，用户可选择输入元素值
	 * @param readerMap
	 * @param dataJson
	 * @param auxInArray
	 * @param doorInputArray
	 * @return
	 */
	public static JSONArray buildInputArray(Map<String, JSONArray> readerMap, JSONObject dataJson, JSONArray auxInArray, 
			JSONArray doorInputArray) {
		// The result always starts with dataJson, followed by one of three branches: all aux
		// inputs when auxInArray is non-null, the plain door list when readerMap is null, or the
		// door list with each door's readers nested as children. In the last branch the door
		// objects from doorInputArray are changed in place, so the caller's array also gets the
		// added "open" and "item" keys.
		JSONArray inputArray = new JSONArray();
		try {
			inputArray.put(dataJson);
			// 辅助输入点存在，判断为辅助输入点操作
			if (auxInArray != null) {
				inputArray = AccLinkageUtil.concatArray(inputArray, auxInArray);
			} else {
				// 无读卡器列表且辅助输入点不存在，则单选门列表
				if (readerMap == null) {
					inputArray = AccLinkageUtil.concatArray(inputArray, doorInputArray);
				} else {
					JSONObject doorJson = null;
					String doorId = "";
					for (int i = 0; i <doorInputArray.length(); i++) {
						doorJson = doorInputArray.getJSONObject(i);
						// id值格式：门id_AccDoor
						doorId = doorJson.getString("id").split("_")[0];
						// 根据当前门id值存在读卡器情况集
						if (readerMap.containsKey(doorId)) {
							doorJson.put("open", "1");
							// 重新构建门下面门id相同的读卡器列表
							doorJson.put("item", readerMap.get(doorId));
						}
						inputArray.put(doorJson);
					}
				}
			}// if (auxInArray != null) else
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return inputArray;
	}// public static JSONArray buildInputArray
	
	/**
	 * 根据选择设备操作节点情况，用户可选择输出元素值
	 * @param checkedOutputMap
	 * @param doorOutputArray
	 * @param auxOutArray
	 * @return
	 */
	public static JSONArray buildOutputArray(Map<String, Map<Integer, String>> checkedOutputMap, 
			JSONArray doorOutputArray, JSONArray auxOutArray) {
		// The result always has two elements in fixed positions. Index 0 holds the all-doors node
		// or an empty string, and index 1 holds the all-aux-outputs node or an empty string, so
		// the aux-output node stays at index 1 even when there are no doors.
		JSONArray outputArray = new JSONArray();
		try {
			JSONObject dataJson = new JSONObject();
			// 门动作所有节点为必须加入项
			if (doorOutputArray.length() > 0) {
				dataJson.put("id", "0_" + AccDoor.class.getSimpleName());
				dataJson.put("text", "${common_linkIO_allDoor}");
				dataJson.put("open", "1");
				// Key 0 in the AccDoor checked map marks the whole group, matching this node's
				// "0_AccDoor" id.
				if (checkedOutputMap != null && checkedOutputMap.containsKey(
						AccDoor.class.getSimpleName()) && checkedOutputMap.get(AccDoor.class.getSimpleName())
						.containsKey(0)) {
					dataJson.put("checked", "1");
				}
				dataJson.put("item", doorOutputArray);
				outputArray.put(dataJson);
			}else{
				outputArray.put("");
			}
			// 辅助输出点所有节点为必须加入项
			dataJson = new JSONObject();
			// Both input arrays must be non-null; a null one fails on length() and is rethrown as
			// RuntimeException.
			if (auxOutArray.length() > 0) {
				dataJson.put("id", "0_" + AccAuxOut.class.getSimpleName());
				dataJson.put("text", "${common_linkIO_allAuxOut}");
				dataJson.put("open", "1");
				if (checkedOutputMap != null && checkedOutputMap.containsKey(
						AccAuxOut.class.getSimpleName()) && checkedOutputMap.get(AccAuxOut.class.getSimpleName())
						.containsKey(0)) {
					dataJson.put("checked", "1");
				}
				dataJson.put("item", auxOutArray);
				outputArray.put(dataJson);
			}else{
				outputArray.put("");
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return outputArray;
	}// public static JSONArray buildOutputArray
	
	/**
	 * Each row supplies the id in obj[0] and the display text in obj[1]. Row [5, "Front"] with
	 * type "AccDoor" becomes id "5_AccDoor". The type also selects the inner map of checkedMap
	 * used to mark rows, and obj[0] must parse as an int for that lookup.
	 */
	public static JSONArray setListToArray(List<Object[]> objList, String type, 
			Map<String, Map<Integer, String>> checkedMap) {
		// 门列表 或者 读卡器列表 或者 辅助输入点列表
		JSONArray dataArray = new JSONArray();
		try {
			Map<Integer, String> tempCheckedMap = null;
			if (checkedMap != null && checkedMap.containsKey(type)) {
				tempCheckedMap = checkedMap.get(type);
			}
			JSONObject jsonObj = new JSONObject();
			for (Object[] obj : objList) {
				jsonObj = new JSONObject();
				// 通过id的值和这数据本类型确定当前数据实体
				jsonObj.put("id", obj[0] + "_" + type);
				jsonObj.put("text", obj[1]);
				// 已选中的含值节点进行选择标记
				if (tempCheckedMap != null && tempCheckedMap.containsKey(Integer.parseInt(obj[0].toString()))) {
					jsonObj.put("checked", "1");
				}
				dataArray.put(jsonObj);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return dataArray;
	}
	
	/**
	 * 数组拼接处理
	 * @param retArray
	 * @param dataArray
	 * @return
	 */
	public static JSONArray concatArray(JSONArray retArray, JSONArray dataArray){
		// Appends into retArray itself and returns that same object. Every element of dataArray
		// must be a JSON object, or getJSONObject throws and the error is rethrown as
		// RuntimeException.
		try {
			for (int i = 0; i <dataArray.length(); i++) {
				retArray.put(dataArray.getJSONObject(i));
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return retArray;
	}
	
	/**
	 * 比较原有配置和客户端提交数据是否发生变化，如果发生变化返回true，否则返回false
	 * @param newLinkageBean
	 * @param oldLinkage
	 * @return
	 */
	public static boolean checkChange(AccLinkageBean newLinkageBean, AccLinkage oldLinkage) {
		// Reduces the stored linkage to deduplicated lists of input addresses, output addresses
		// and trigger conditions, with addresses in the form "<id>_<type>". It then sorts both
		// sides and compares them element by element. Action type and time are compared only when
		// the stored linkage had a door or aux-output row.
		boolean changeFlag = false;
		String [] inputsAddr = newLinkageBean.getInputsAddr();
		String [] outputsAddr = newLinkageBean.getOutputsAddr();
		String [] triggerCondArray = newLinkageBean.getTriggerCondArray();
		short doorActionType = newLinkageBean.getDoorActionType();
		short doorActionTime = newLinkageBean.getDoorActionTime();
		short auxoutActionType = newLinkageBean.getAuxoutActionType();
		short auxoutActionTime = newLinkageBean.getAuxoutActionTime();
		Short oldDoorActionType = null, oldDoorActionTime = null, 
			oldAuxoutActionType = null, oldAuxoutActionTime = null;
		List<String> oldInputAddrList = new ArrayList<String>();
		List<String> oldOutputAddrList = new ArrayList<String>();
		List<String> oldTriggerCondList = new ArrayList<String>();
		//set old value in temp list array
		Set<AccLinkageInOut> oldLinkageInOutSet = oldLinkage.getLinkageInOutSet();
		// When several rows share an output type, the action type and time of the last row visited
		// are the ones kept.
		for (AccLinkageInOut oldLinkageInOut : oldLinkageInOutSet) {
			String inAddr = oldLinkageInOut.getInputId() + "_" + oldLinkageInOut.getInputType();
			String outAddr = oldLinkageInOut.getOutputId() + "_" + oldLinkageInOut.getOutputType();
			if (oldLinkageInOut.getOutputType().equals(AccDoor.class.getSimpleName())) {
				oldDoorActionType = oldLinkageInOut.getActionType();
				oldDoorActionTime = oldLinkageInOut.getActionTime();
			}else if (oldLinkageInOut.getOutputType().equals(AccAuxOut.class.getSimpleName())) {
				oldAuxoutActionType = oldLinkageInOut.getActionType();
				oldAuxoutActionTime = oldLinkageInOut.getActionTime();
			}
			if (!oldInputAddrList.contains(inAddr)) {
				oldInputAddrList.add(inAddr);
			}
			if (!oldOutputAddrList.contains(outAddr)) {
				oldOutputAddrList.add(outAddr);
			}
			for (AccLinkageTrigger trigger : oldLinkageInOut.getLinkageTriggerSet()) {
				if (!oldTriggerCondList.contains(trigger.getTriggerCond().toString())) {
					oldTriggerCondList.add(trigger.getTriggerCond().toString());
				}
			}
		}
		//sort the array
		Arrays.sort(inputsAddr);
		Object[] oldInputAddr = oldInputAddrList.toArray();
		Arrays.sort(oldInputAddr);
		Arrays.sort(outputsAddr);
		Object[] oldOutputAddr = oldOutputAddrList.toArray();
		Arrays.sort(oldOutputAddr);
		Arrays.sort(triggerCondArray);
		Object[] oldTriggerCond = oldTriggerCondList.toArray();
		Arrays.sort(oldTriggerCond);
		// The submitted short values are compared with the unboxed old Short values. A null old
		// value means the stored linkage had no output of that kind, so the submitted settings for
		// it are not checked.
		if (!Arrays.equals(inputsAddr, oldInputAddr) || !Arrays.equals(outputsAddr, oldOutputAddr) || 
				!Arrays.equals(triggerCondArray, oldTriggerCond) || 
				(oldDoorActionType != null && doorActionType != oldDoorActionType) ||
				(oldDoorActionTime != null && doorActionTime != oldDoorActionTime) || 
				(oldAuxoutActionType != null && auxoutActionType != oldAuxoutActionType) ||
				(oldAuxoutActionTime != null && auxoutActionTime != oldAuxoutActionTime)) {
			changeFlag = true;
		}
		return changeFlag;
	}
	
	/**
	 * get linkage description
	 * @param condition
	 * @param linkageName
	 * @return
	 */
	public static String getLinkageDescription (String condition, String linkageName) {
		// Produces "<linkage name label>:<linkageName>;<conditions label>:<condition>", with both
		// labels localized through PageUtil.i18n.
		return String.format("%s:%s;%s:%s", 
				PageUtil.i18n("${common_linkIO_linkageName}"), linkageName, 
					PageUtil.i18n("${common_linkIO_conditions}"), condition);
	}
}// end of public class AccLinkageUtil
