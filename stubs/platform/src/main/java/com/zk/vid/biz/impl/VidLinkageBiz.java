/* Stand-in for the product's video module (com.zk.vid), which is not in this repository: a plain stand-in with
 * no cameras. No channel is bound to anything, so no capture, recording or pop-up video ever happens. */
package com.zk.vid.biz.impl;

import com.zk.vid.biz.IVidChannel2EntityBiz;
import com.zk.vid.biz.IVidLinkageBiz;
import com.zk.vid.biz.IVidLinkageEventBiz;
import com.zk.vid.entity.VidChannel;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jettison.json.JSONArray;
import org.springframework.stereotype.Service;

/**
 * 视频模块替身：没有摄像机、没有通道
 */
@Service
public class VidLinkageBiz implements IVidLinkageBiz, IVidLinkageEventBiz, IVidChannel2EntityBiz {

	@Override
	public boolean linkageCapture(String handle, String entityIds, String entityClassName) {
		return false;
	}

	@Override
	public boolean linkageRecord(String handle, String entityIds, String entityClassName, int actionTime) {
		return false;
	}

	@Override
	public JSONArray linkagePopUpVideo(String entityIds, String entityClassName, int actionTime) {
		return null;
	}

	@Override
	public String getCaputureFilePath(String handle) {
		return "";
	}

	@Override
	public List<VidChannel> getBindChannels(String entityIds, String entityName) {
		return new ArrayList<VidChannel>();
	}

	@Override
	public void delByEntityId(String entityIds, String entityName) {
	}
}
