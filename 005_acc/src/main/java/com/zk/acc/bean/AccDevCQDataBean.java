/*
 * Holds the fields of one device command request and can be built from a Jettison JSONObject. Each
 * absent or JSON-null key gets a default value, so a bean built from JSON never holds null
 * strings.
 */
package com.zk.acc.bean;

import java.io.Serializable;

import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;

/**
 * 新命令新建数据库表所需的字段
 */
public class AccDevCQDataBean implements Serializable {

    /**
     * cmdId and commType default to -1 when built from JSON, which keeps an absent value apart
     * from a real 0. count, packCnt and packIdx default to 0.
     */
    private static final long serialVersionUID = 1L;
    // 请求类型
    private String type;
    // 表名
    private String table;
    // 数据条数
    private int count;
    // 命令ID
    private int cmdId;
    // 对象用户表数据packCnt
    private int packCnt;
    // 对象用户表数据packIdx
    private int packIdx;
    // 命令向设备发送的内容
    private String data;
    // 对象用户表数据中的SN
    private String sn;
    private short commType;

    /**
     * Leaves the strings null and cmdId and commType at 0. This differs from the JSON defaults of
     * "" and -1, so code that tests for -1 only works on JSON-built beans.
     */
    public AccDevCQDataBean() {
    }

    /**
     * Any key whose value cannot be read as a number makes getInt throw a JSONException, which
     * propagates to the caller, and no bean is returned.
     */
    public AccDevCQDataBean(JSONObject dataJson) throws JSONException {
        this.type = dataJson.isNull("type") ? "" : dataJson.getString("type");
        this.table = dataJson.isNull("table") ? "" : dataJson.getString("table");
        this.count = dataJson.isNull("count") ? 0 : dataJson.getInt("count");
        this.cmdId = dataJson.isNull("cmdId") ? -1 : dataJson.getInt("cmdId");
        this.packCnt = dataJson.isNull("packCnt") ? 0 : dataJson.getInt("packCnt");
        this.packIdx = dataJson.isNull("packIdx") ? 0 : dataJson.getInt("packIdx");
        this.data = dataJson.isNull("data") ? "" : dataJson.getString("data");
        this.sn = dataJson.isNull("sn") ? "" : dataJson.getString("sn");
        // The int is narrowed to a short without a range check. For example, 70000 becomes 70000 -
        // 65536 = 4464.
        this.commType = dataJson.isNull("commType") ? -1 : (short) dataJson.getInt("commType");
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTable() {
        return table;
    }

    public void setTable(String table) {
        this.table = table;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCmdId() {
        return cmdId;
    }

    public void setCmdId(int cmdId) {
        this.cmdId = cmdId;
    }

    /**
     * packCnt and packIdx are stored exactly as received. Nothing checks that packIdx is below
     * packCnt.
     */
    public int getPackCnt() {
        return packCnt;
    }

    public void setPackCnt(int packCnt) {
        this.packCnt = packCnt;
    }

    public int getPackIdx() {
        return packIdx;
    }

    public void setPackIdx(int packIdx) {
        this.packIdx = packIdx;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public short getCommType() {
        return commType;
    }

    public void setCommType(short commType) {
        this.commType = commType;
    }

}
