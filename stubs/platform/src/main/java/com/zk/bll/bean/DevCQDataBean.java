/* Stand-in for the product's web platform (com.zk.bll), which is not in this repository: only what the acc module calls. */
package com.zk.bll.bean;

import java.io.Serializable;

import org.codehaus.jettison.json.JSONObject;

/**
 * 设备上传或查询所得的数据(一包)
 */
public class DevCQDataBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String type;
	private String table;
	private int count;
	private int cmdId;
	private int packCnt;
	private int packIdx;
	private String data;
	private String sn;
	private short commType;

	/** 通讯服务器转来的一包数据: type, table, count, cmdId, packCnt, packIdx, data, sn, commType */
	public DevCQDataBean(JSONObject dataJson) {
		this.type = dataJson.isNull("type") ? "" : dataJson.optString("type");
		this.table = dataJson.isNull("table") ? "" : dataJson.optString("table");
		this.count = dataJson.isNull("count") ? 0 : dataJson.optInt("count");
		this.cmdId = dataJson.isNull("cmdId") ? -1 : dataJson.optInt("cmdId");
		this.packCnt = dataJson.isNull("packCnt") ? 0 : dataJson.optInt("packCnt");
		this.packIdx = dataJson.isNull("packIdx") ? 0 : dataJson.optInt("packIdx");
		this.data = dataJson.isNull("data") ? "" : dataJson.optString("data");
		this.sn = dataJson.isNull("sn") ? "" : dataJson.optString("sn");
		this.commType = dataJson.isNull("commType") ? -1 : (short) dataJson.optInt("commType");
	}

	public String getType() {
		return type;
	}

	public String getTable() {
		return table;
	}

	public int getCount() {
		return count;
	}

	public int getCmdId() {
		return cmdId;
	}

	public int getPackCnt() {
		return packCnt;
	}

	public int getPackIdx() {
		return packIdx;
	}

	public String getData() {
		return data;
	}

	public String getSn() {
		return sn;
	}

	public short getCommType() {
		return commType;
	}
}
