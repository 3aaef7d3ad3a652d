/*
 * Stores and runs the video actions tied to a global linkage: pop-up video, recording and snapshot
 * capture. insertVidLinkage turns the optional times in a linkage bean into rows saved in one
 * batch. executeVideoLinkage takes such rows for a triggered event and passes each one to the
 * video module. It uses the channels resolved from the access transaction. It records the capture
 * time and pop-up devices on that transaction and returns a handle only when capture or recording
 * started.
 */
package com.zk.acc.biz.impl;

import com.zk.acc.bean.AccGlobalLinkageBean;
import com.zk.acc.biz.IAccGlobalLinkageVidBiz;
import com.zk.acc.biz.IAccLinkageVidBiz;
import com.zk.acc.dao.IAccGlobalLinkageVidDao;
import com.zk.acc.entity.AccGlobalLinkage;
import com.zk.acc.entity.AccGlobalLinkageVid;
import com.zk.acc.entity.AccTransaction;
import com.zk.acc.util.AccConstUtil;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.util.Validator;
import com.zk.vid.biz.IVidLinkageBiz;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.codehaus.jettison.json.JSONArray;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AccGlobalLinkageVidBiz extends
		BaseBiz<AccGlobalLinkageVid, IAccGlobalLinkageVidDao> implements
		IAccGlobalLinkageVidBiz {

	@Autowired
	private IVidLinkageBiz vidLinkageBiz;

	@Autowired
	private IAccLinkageVidBiz accLinkageVidBiz;

	/**
	 * Adds one row per non-null time in the bean, in the order pop-up, record, capture. A bean
	 * with only recordTime 30 yields a single RECORD row with time 30.
	 */
	@Override
	public void insertVidLinkage(AccGlobalLinkageBean accGlobalLinkageBean,
			AccGlobalLinkage globalLinkage) {
		List<AccGlobalLinkageVid> accLinkageVidList = new ArrayList<AccGlobalLinkageVid>();
		// 弹出视频
		Integer popUpTime = accGlobalLinkageBean.getPopUpTime();
		if (Validator.isNotNull(popUpTime)) {
			accLinkageVidList.add(new AccGlobalLinkageVid(globalLinkage,
					popUpTime, AccConstUtil.POP_UP_VIDEO));
		}
		// 录像
		Integer recordTime = accGlobalLinkageBean.getRecordTime();
		if (Validator.isNotNull(recordTime)) {
			accLinkageVidList.add(new AccGlobalLinkageVid(globalLinkage,
					recordTime, AccConstUtil.RECORD));
		}
		// 抓拍
		Integer captureTime = accGlobalLinkageBean.getCaptureTime();
		if (Validator.isNotNull(captureTime)) {
			accLinkageVidList.add(new AccGlobalLinkageVid(globalLinkage,
					captureTime, AccConstUtil.CAPTURE));
		}
		// 保存视频联动信息
		if (accLinkageVidList.size() > 0) {
			// Nothing is written when all three times are null.
			dao.addBatchTransaction(accLinkageVidList);
		}
	}

	/**
	 * The entity ids and class name from getVidLinkageParam are shared by every action in the
	 * list. Rows whose action type matches none of the three constants are ignored.
	 */
	@Override
	public String executeVideoLinkage(List<AccGlobalLinkageVid> vidList,
			AccTransaction accLog) {
		// The same random handle goes to the capture and record calls so the returned value can
		// refer to both.
		String handle = UUID.randomUUID().toString();
		boolean isTrigger = false;
		// 获取门禁联动通道信息
		Map<String, String> paramMap = accLinkageVidBiz
				.getVidLinkageParam(accLog);
		String entityIds = paramMap.get("entityIds");
		String entityClassName = paramMap.get("entityClassName");

		// 执行弹出联动
		int type = 0;
		for (AccGlobalLinkageVid accGlobalLinkageVid : vidList) {
			int actionType = accGlobalLinkageVid.getActionType().shortValue();
			int actionTime = accGlobalLinkageVid.getActionTime();
			// 弹出抓拍视频
			if (actionType == AccConstUtil.CAPTURE.shortValue()) {
				if (vidLinkageBiz.linkageCapture(handle, entityIds, entityClassName)) { // 弹出抓拍视频
					// Bit 0x02 marks a successful capture and bit 0x01 a started recording. Both
					// together give type 3.
					type |= 0x02;
					accLog.setCaptureTime(actionTime);
					isTrigger = true;
				}
			} else if (actionType == AccConstUtil.RECORD.shortValue()) { // 开启录像
				if (vidLinkageBiz.linkageRecord(handle, entityIds, entityClassName, actionTime)) {
					type |= 0x01;
					isTrigger = true;
				}
			} else if (actionType == AccConstUtil.POP_UP_VIDEO.shortValue()) { // 弹出视频
				// A pop-up only attaches the device list to the log and does not set isTrigger. A
				// list holding only pop-up rows therefore returns null.
				JSONArray vidDevices = vidLinkageBiz.linkagePopUpVideo(entityIds, entityClassName, actionTime);
				if (vidDevices != null) {
					accLog.setVidDevices(vidDevices);
				}
			}
		}
		
		if (isTrigger) {
			// For example, capture and record both succeeding gives "3_" followed by the UUID.
			// Only recording gives "1_" followed by the UUID.
			return type + "_" + handle;
		} else {
			return null;
		}
	}

}
