/*
 * Maintains the event-type records of each access-control device and the sound file linked to
 * them. When a device is added (addEvent) or its options are refreshed (saveDevEventType), the
 * list is built in one of two ways. If the device reports a hex bitmap, its positions are filtered
 * through SIMPLE_EVENT; otherwise fixed maps are adjusted by machine type and device options. Both
 * paths then add system-monitor events, plus custom events when commType is 3.
 * getDefaultEventTypeById sets each level, and level-2 events are linked to media file id 1.
 * getEventName resolves numbers to names from the device's event JSON, then the stored record,
 * then SIMPLE_EVENT. batchUpdate and edit relink or clear sound files.
 */
package com.zk.acc.biz.impl;

import com.zk.acc.biz.IAccAuxOutBiz;
import com.zk.acc.biz.IAccDeviceBiz;
import com.zk.acc.biz.IAccDeviceEventBiz;
import com.zk.acc.biz.IAccDeviceOptionBiz;
import com.zk.acc.biz.IAccGlobalLinkageTriggerBiz;
import com.zk.acc.dao.IAccDeviceEventDao;
import com.zk.acc.entity.AccAuxOut;
import com.zk.acc.entity.AccDevice;
import com.zk.acc.entity.AccDeviceEvent;
import com.zk.acc.util.AccConstUtil;
import com.zk.acc.util.AccDeviceUtil;
import com.zk.base.biz.IBaseMediaFileBiz;
import com.zk.base.entity.BaseMediaFile;
import com.zk.base.util.BaseMediaFileUtil;
import com.zk.bll.biz.impl.DeviceEventBiz;
import com.zk.common.exception.ZKBusinessException;
import com.zk.common.util.ConstUtil;
import com.zk.common.util.SQLUtil;
import com.zk.common.util.Validator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 
 * 设备事件biz
 * 
 */
@Service
public class AccDeviceEventBiz extends DeviceEventBiz<AccDeviceEvent,IAccDeviceEventDao> implements IAccDeviceEventBiz {
	@Autowired
	private IAccAuxOutBiz accAuxOutBiz;
	@Autowired
	private IBaseMediaFileBiz baseMediaFileBiz;
	@Autowired
	private IAccDeviceBiz accDeviceBiz;
	@Autowired
	private IAccGlobalLinkageTriggerBiz accGlobalLinkageTriggerBiz;
	@Autowired
	private IAccDeviceOptionBiz accDeviceOptionBiz;
	/**
	 * 根据辅助输出id获取设备事件 列表
	 */
	@Override
	public List<AccDeviceEvent> getEventListByAuxId(String auxId) {
		// Integer.parseInt throws on a non-numeric auxId. The result holds every event of the
		// device that owns the aux output, not only events tied to that output.
		AccAuxOut accAuxOut = accAuxOutBiz.get(Integer.parseInt(auxId));
		List<AccDeviceEvent>  accDeviceEvents= dao.findBy("device.id", accAuxOut.getDevice().getId());
		return accDeviceEvents;
	}

	/**
	 * The ids string goes into the HQL templates through String.format unchanged. Any exception,
	 * including a bad selectFileId or a null baseMediaFile in upload mode, becomes a
	 * ZKBusinessException with code 400.
	 */
	@Override
	public void batchUpdate(String ids, String selectFileId, BaseMediaFile baseMediaFile, String fileOpType) {
		try {
			if("select".equals(fileOpType)){//选择使用留底文件（需将原本留底文件清空如下）
				// Starts from the template that clears the file link, so an empty selectFileId
				// leaves the events with no sound.
				String hql=String.format(SQLUtil.getHQL("acc.deviceEventBiz.batchUpdateFileNull"),ids);
				if(Validator.isNotNull(selectFileId)){
					hql=String.format(SQLUtil.getHQL("acc.deviceEventBiz.batchUpdateFile"),Integer.parseInt(selectFileId),ids);
				}
				dao.excuteHql(hql);
				
				// baseMediaFile here is the file previously kept on disk, and its local copy is
				// removed only after the HQL update has run.
				if(Validator.isNotNull(baseMediaFile)&&Validator.isNotNull(baseMediaFile.getPath())){
					String filePath=BaseMediaFileUtil.getLocalUrl()+"\\"+baseMediaFile.getPath();
					BaseMediaFileUtil.deleteFile(filePath);
				}
			}else if("upload".equals(fileOpType)){//更换声音文件
				String hql=String.format(SQLUtil.getHQL("acc.deviceEventBiz.batchUpdateFileNull"),ids);
				// If the upload has no name, the events are left with their file cleared.
				// Otherwise the new file is saved first so its id can go into the HQL.
				if(Validator.isNotNull(baseMediaFile.getName())){
					baseMediaFileBiz.save(baseMediaFile);
					// Flushing pushes the pending insert of the new media file before the bulk HQL
					// refers to its id.
					dao.flush();
					hql=String.format(SQLUtil.getHQL("acc.deviceEventBiz.batchUpdateFile"),baseMediaFile.getId(),ids);
				}
				dao.excuteHql(hql);
			}
		} catch (Exception e) {
			throw new ZKBusinessException("400", "${acc_deviceEvent_batchSetSoundErr}");
		}
	}
	
	@Override
	public boolean isAuxInEvent(List<Integer> triggerNoList) {
		boolean auxInEvent=false;
		int triggerNo;
		for(int i=0;i<triggerNoList.size();i++){
			triggerNo=triggerNoList.get(i);
			if(AccConstUtil.AUXIN_EVENT.contains(triggerNo)){
				auxInEvent=true;
				break;
			}
		}
		return auxInEvent;
	}

	@Override
	public void deleteEventTypeByCommType(short commType) {
		dao.deleteEventTypeByCommType(commType);
		
	}

	@Override
	public List<AccDeviceEvent> getDeviceEventByDevId(Integer devId) {
		
		// Returns one device's events ordered on the name property.
		return dao.findBy("device.id", devId, "name", true);
	}

	@Override
	public List<Object[]> getGlobalLinkTriggerEvent() {
		return dao.getGlobalLinkTriggerEvent();
	}
	
    /**
     * Lookup order: the device's event JSON from accDeviceBiz, then the stored record matched on
     * sn and event number, then SIMPLE_EVENT. In the last case a record is created and merged, so
     * later calls find it in the database. If the JSON is null, no lookup happens and the
     * undefined text is returned.
     */
    @Override
    public String getEventName(String sn, String eventNo)
    {
		String ret="";
		if("".equals(sn)||null==sn||"".equals(eventNo)||null==eventNo)
			return AccConstUtil.EVENT_NO_UNDEFINED+eventNo;
		JSONObject eventJson = accDeviceBiz.getDevEvent(sn);
		if (Validator.isNotNull(eventJson)) {
			if(eventJson.has(eventNo))
				try {
					ret=eventJson.get(eventNo).toString();
				} catch (JSONException e) {
					throw new RuntimeException(e);
				}
			else{
				// Short.parseShort throws for non-numeric event numbers or values outside the
				// short range.
				AccDeviceEvent deviceEvent = dao.findUniqueByProperties(new String[]{"device.sn","eventNo"}, new Object[]{sn,Short.parseShort(eventNo)});
				int tempEventNo=Integer.parseInt(eventNo);
				if (Validator.isNotNull(deviceEvent)) {
					ret=deviceEvent.getName();
				}else if(AccConstUtil.SIMPLE_EVENT.containsKey(tempEventNo)){
					AccDevice dev=accDeviceBiz.findUniqueBy("sn", sn);
					// The event level comes from getDefaultEventTypeById, the same rule used when
					// events are first built.
					AccDeviceEvent accEvent = new AccDeviceEvent(Short.parseShort(eventNo),AccConstUtil.SIMPLE_EVENT.get(tempEventNo),dev,getDefaultEventTypeById(tempEventNo));
					dao.merge(accEvent);
					ret=AccConstUtil.SIMPLE_EVENT.get(tempEventNo);
				}
			}
		}
		// An empty name also maps to EVENT_NO_UNDEFINED plus the number. For example, eventNo "7"
		// found nowhere gives that prefix followed by "7".
		return "".equals(ret)?AccConstUtil.EVENT_NO_UNDEFINED+eventNo : ret;
    }
    
    @Override
    public void edit(AccDeviceEvent accEvent,String syncAllDevic, BaseMediaFile baseMediaFile, String fileOpType) throws Exception {
    	// In select mode, accEvent must already carry a media file object. If that object has no
    	// id, the link is dropped. The old file passed in has its disk copy deleted.
    	if("select".equals(fileOpType)){//选择使用留底文件（需将原本留底文件清空如下）
    		if(Validator.isNull(accEvent.getBaseMediaFile().getId()))
    			accEvent.setBaseMediaFile(null);
    		if(Validator.isNotNull(baseMediaFile)&&Validator.isNotNull(baseMediaFile.getPath())){
				String filePath=BaseMediaFileUtil.getLocalUrl()+"\\"+baseMediaFile.getPath();
				BaseMediaFileUtil.deleteFile(filePath);
			}
		}else if("upload".equals(fileOpType)){//更换声音文件
			if(Validator.isNotNull(baseMediaFile)&&Validator.isNotNull(baseMediaFile.getName())){
				baseMediaFileBiz.save(baseMediaFile);
				accEvent.setBaseMediaFile(baseMediaFile);
				dao.flush();
			}else{
				accEvent.setBaseMediaFile(null);
			}
		}
    	
		// A non-empty syncAllDevic applies the file choice by HQL to every event with this event
		// number. Only the file link changes in this branch; the other fields of accEvent are not
		// merged.
		if(syncAllDevic!=null&&!"".equals(syncAllDevic)){//批量更新
			
			String hql=String.format(SQLUtil.getHQL("acc.deviceEventBiz.setBaseMediaFileNull"),accEvent.getEventNo());
			//表示使用留底文件
			if(Validator.isNotNull(accEvent.getBaseMediaFile())){
				hql=String.format(SQLUtil.getHQL("acc.deviceEventBiz.setBaseMediaFile"),accEvent.getBaseMediaFile().getId(),accEvent.getEventNo());
			}
			
			dao.excuteHql(hql);
		
		}else{
			dao.merge(accEvent);
		}
    }

	@Override
	public List<AccDeviceEvent> addEvent(JSONObject devInfo, AccDevice device) {
		List<AccDeviceEvent> accEventList = new ArrayList<AccDeviceEvent>();
		try {
			String simpleEvent=devInfo.has("SimpleEventType")?devInfo.getString("SimpleEventType"):null;
			String eventHex=devInfo.has("EventTypes")?devInfo.getString("EventTypes"):null;
			//eventTypes 位数不足时，F2 设备使用固定的 eventTypes
			if(eventHex!=null&&eventHex.length()<64){
				if(devInfo.has("~DeviceName") && "F2".equals(devInfo.getString("~DeviceName"))){
					eventHex="FFFFFF3FF0B601000000000070000000000000000000000000F70FF006000000";
				}
			}
			// The bitmap path needs both SimpleEventType and EventTypes; if either is missing, the
			// fixed maps are used.
			if(Validator.isNotNull(simpleEvent)&&Validator.isNotNull(eventHex)){
				char[] binaryArry=AccDeviceUtil.getBinary(eventHex);
				for(int i=0;i<binaryArry.length;i++){
					// Position i of the digit array is taken as event number i. An event is
					// created only where the digit is '1' and SIMPLE_EVENT knows i.
					if(binaryArry[i]=='1'&&AccConstUtil.SIMPLE_EVENT.containsKey(i)){
						String eventName=AccConstUtil.SIMPLE_EVENT.get(i);
						short level=getDefaultEventTypeById(i);
						AccDeviceEvent accEvent = new AccDeviceEvent((short)i, eventName=="" ? AccConstUtil.EVENT_NO_UNDEFINED : eventName, device, level);
						// Level-2 events are linked to the media file whose id is 1 by reference
						// only; no file is loaded.
						if(2 == level){
		        			BaseMediaFile baseMediaFile = new BaseMediaFile();
		        			baseMediaFile.setId(1);
		        			accEvent.setBaseMediaFile(baseMediaFile);
		        		}
						accEventList.add(accEvent);
					}
				}
			}else{
				// The map is keyed by event number, so later putAll calls override names. The
				// removals run after every addition so they cannot be undone.
				Map<Integer, String> eventMap = new HashMap<Integer, String>();
				eventMap.putAll(AccConstUtil.OLD_EVENT);
				if(!accDeviceOptionBiz.isSupportFun(devInfo, "~IsOnlyRFMachine")){
					eventMap.putAll(AccConstUtil.OLD_FP_EVENT);
				}
				if(device.getMachineType() == 101){
					eventMap.putAll(AccConstUtil.DEVICE_ACCESS_CONTROL_EVENT);
					for(Integer key : AccConstUtil.DEVICE_ACCESS_CONTROL_EVENT_NO_SUPPORT.keySet()){
						eventMap.remove(key);
					}
				}else if(device.getMachineType() == 301){
					eventMap.putAll(AccConstUtil.DEVICE_WIRELESS_LOCK_EVENT);
				}else if(AccConstUtil.DEVICE_C3_MACHINE_TYPE.contains(device.getMachineType())){
					eventMap.remove(Integer.valueOf(208));
				}
				// Event 39 is dropped only when the option is present and not "1". A device that
				// does not report the option keeps it. Event 209 below follows the same rule.
				if(devInfo.has("DisableUserFunOn")&& !"1".equals(devInfo.getString("DisableUserFunOn"))){
					eventMap.remove(Integer.valueOf(39));
				}
				
				if(devInfo.has("~REXInputFunOn")&& !"1".equals(devInfo.getString("~REXInputFunOn"))){
					eventMap.remove(Integer.valueOf(209));
				}
				for(Integer key : eventMap.keySet()){
					short i = key.shortValue();
					short level=getDefaultEventTypeById(i);
					AccDeviceEvent accEvent = new AccDeviceEvent(key.shortValue(), eventMap.get(key), device, level);
					if(2 == level){
	        			BaseMediaFile baseMediaFile = new BaseMediaFile();
	        			baseMediaFile.setId(1);
	        			accEvent.setBaseMediaFile(baseMediaFile);
	        		}
					accEventList.add(accEvent);
				}
			}
			// System-monitor events are added on both paths at level 2, each linked to media file
			// id 1.
			Set<Integer> eventNoSet = ConstUtil.SYS_MONITOR_DEV_EVENT.keySet();
			for (Integer eventNo : eventNoSet) {
				AccDeviceEvent accEvent = new AccDeviceEvent(eventNo.shortValue(), (String) ConstUtil.SYS_MONITOR_DEV_EVENT.get(eventNo), device, (short) 2);
				BaseMediaFile baseMediaFile = new BaseMediaFile();
    			baseMediaFile.setId(1);
    			accEvent.setBaseMediaFile(baseMediaFile);
				accEventList.add(accEvent);
			}
			// 判断机器是否支持Push 协议
			if(device.getCommType().equals((short)3)){
				for(Integer eventNo : AccConstUtil.CUSTOM_EVENT_NORMAL.keySet()){
					AccDeviceEvent accEvent = new AccDeviceEvent(eventNo.shortValue(), AccConstUtil.CUSTOM_EVENT_NORMAL.get(eventNo), device, (short) 0);
					accEventList.add(accEvent);
				}
				if(!AccDeviceUtil.isNewAccessControlDevice(device)){
					for(Integer eventNo : AccConstUtil.ACC_ADVANCE_VALID.keySet()){
						AccDeviceEvent accEvent = new AccDeviceEvent(eventNo.shortValue(), AccConstUtil.ACC_ADVANCE_VALID.get(eventNo), device, (short) 1);
						accEventList.add(accEvent);
					}
				}
			}
			// The whole list is saved in one call. Any failure, including a JSON read error, is
			// rethrown as a RuntimeException.
			dao.save(accEventList);
			return  accEventList;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	@Override
	public short getDefaultEventTypeById(int eventNo){
		short level=0;
		if(AccConstUtil.ALARM_EVENT.contains(eventNo)){
			level=2;
		}else if(eventNo>=20&&eventNo<100&&eventNo!=28){
			level=1;
		}
		return level;
	}
    /**
     * 重新生成并保存设备的事件类型
     * @param optJson
     */
	@Override
	public void saveDevEventType(JSONObject optJson, AccDevice device) {
			try {
		      Set<AccDeviceEvent> accEventSet = new HashSet<AccDeviceEvent>();
		      String eventHex=optJson.getString("EventTypes");
		      if("".equals(eventHex)){//旧机器定义
		    	  List<AccDeviceEvent> eventList = dao.findBy("device.sn", device.getSn());
		    	  delete(eventList);
					Map<Integer, String> eventMap = new HashMap<Integer, String>();
					eventMap.putAll(AccConstUtil.OLD_EVENT);
					if(!accDeviceOptionBiz.isSupportFun(device.getSn(), "~IsOnlyRFMachine")){
						eventMap.putAll(AccConstUtil.OLD_FP_EVENT);
					}
					if(device.getMachineType() == 101){
						eventMap.putAll(AccConstUtil.DEVICE_ACCESS_CONTROL_EVENT);
						for(Integer key : AccConstUtil.DEVICE_ACCESS_CONTROL_EVENT_NO_SUPPORT.keySet()){
							eventMap.remove(key);
						}
					}else if(device.getMachineType() == 301){
						eventMap.putAll(AccConstUtil.DEVICE_WIRELESS_LOCK_EVENT);
					}
					for(Integer key : eventMap.keySet()){
						short i = key.shortValue();
						short level=getDefaultEventTypeById(i);
						AccDeviceEvent accEvent = new AccDeviceEvent(key.shortValue(), eventMap.get(key), device, level);
						if(2 == level){
		        			BaseMediaFile baseMediaFile = new BaseMediaFile();
		        			baseMediaFile.setId(1);
		        			accEvent.setBaseMediaFile(baseMediaFile);
		        		}
						accEventSet.add(accEvent);
					}
		      }else{
		    	  List<AccDeviceEvent> eventList = dao.findBy("device.sn", device.getSn());
		    	  delete(eventList);
		    	  char[] binaryArry=AccDeviceUtil.getBinary(eventHex);
					for(int i=0;i<binaryArry.length;i++){
						if(binaryArry[i]=='1'&&AccConstUtil.SIMPLE_EVENT.containsKey(i)){
							String eventName=AccConstUtil.SIMPLE_EVENT.get(i);
							short level=getDefaultEventTypeById(i);
							AccDeviceEvent accEvent = new AccDeviceEvent((short)i, eventName=="" ? AccConstUtil.EVENT_NO_UNDEFINED : eventName, device, level);
							if(2 == level){
			        			BaseMediaFile baseMediaFile = new BaseMediaFile();
			        			baseMediaFile.setId(1);
			        			accEvent.setBaseMediaFile(baseMediaFile);
			        		}
		      			accEventSet.add(accEvent);
			      		}
		    	  }
		    	}
			      Set<Integer> eventNoSet = ConstUtil.SYS_MONITOR_DEV_EVENT.keySet();
			      for (Integer eventNo : eventNoSet) {
			        AccDeviceEvent accEvent = new AccDeviceEvent(eventNo.shortValue(), 
			          (String) ConstUtil.SYS_MONITOR_DEV_EVENT.get(eventNo), device, (short)2);
			        accEventSet.add(accEvent);
			      }
					if(device.getCommType().equals((short)3)){
						for(Integer eventNo : AccConstUtil.CUSTOM_EVENT_NORMAL.keySet()){
							AccDeviceEvent accEvent = new AccDeviceEvent(eventNo.shortValue(), AccConstUtil.CUSTOM_EVENT_NORMAL.get(eventNo), device, (short) 0);
							accEventSet.add(accEvent);
						}
						if(!AccDeviceUtil.isNewAccessControlDevice(device)){
							for(Integer eventNo : AccConstUtil.ACC_ADVANCE_VALID.keySet()){
						        AccDeviceEvent accEvent = new AccDeviceEvent(eventNo.shortValue(), AccConstUtil.ACC_ADVANCE_VALID.get(eventNo), device, (short) 1);
						        accEventSet.add(accEvent);
							}
						}
					}
					// This loop links media file id 1 to every level-2 event, including
					// system-monitor events, and saves each one separately.
					for(AccDeviceEvent deviceEvent : accEventSet){
						if(2 == deviceEvent.getEventLevel()){
		        			BaseMediaFile baseMediaFile = new BaseMediaFile();
		        			baseMediaFile.setId(1);
		        			deviceEvent.setBaseMediaFile(baseMediaFile);
		        		}
						dao.save(deviceEvent);
					}
				// The device's event set is replaced only when something was built.
				if (accEventSet.size() > 0)
					device.setEventSet(accEventSet);
			} catch (JSONException e) {
				throw new RuntimeException(e);
			}
	}
}
