/*
 * Holds one linkage rule for a device: arrays of trigger conditions, input addresses and output
 * addresses, the door and auxiliary output actions with their delays, mail addresses and video
 * timings. The action fields are primitive shorts, so a rule that was never configured reads as 0.
 * The array fields and Integer timings start as null.
 */
package com.zk.acc.bean;

/**
 * 联动设置类
 *
 */
public class AccLinkageBean {
    /**
     * sn号
     */
    private String devId;

    /**
     * 触发条件合集
     */
    private String[] triggerCondArray;

    /**
     * 输入点集合
     */
    private String[] inAddrArray;

    /**
     * 联动id
     */
    private String linkageId;

    /**
     *输入点
     */
    private String[] inputsAddr;

    /**
     *输出点
     */
    private String[] outputsAddr;

    /**
     * 门动作类型
     *  0 监视
     *  1 打开
     *  2 关闭
     *  3 普通
     *  4 无效
     */
    private short doorActionType;

    /**
     * 门延时时间
     */
    private short doorActionTime;


    /**
     * 辅助输出动作类型
     *  0 监视
     *  1 开
     *  2 关
     *  3 脉冲
     */
    private short auxoutActionType;

    /**
     * 辅助输出延时时间
     */
    private short auxoutActionTime;

    /**
     *邮件地址
     */
    private String[] mailAddr;

    /**
     * 弹出视频时间
     */
    private Integer popUpTime;
    /**
     * 录像时间
     */
    private Integer recordTime;
    /**
     * 快照摄像头ID
     */
    private String capture;
    /**
     * 抓拍时间
     */
    private Integer captureTime;

    /**
     * devId is a String that no accessor checks.
     */
    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    /**
     * The array is returned as is, so writing to an element changes this bean. The setter also
     * keeps the caller's reference without copying.
     */
    public String[] getTriggerCondArray() {
        return triggerCondArray;
    }

    public void setTriggerCondArray(String[] triggerCondArray) {
        this.triggerCondArray = triggerCondArray;
    }

    public String[] getInAddrArray() {
        return inAddrArray;
    }

    public void setInAddrArray(String[] inAddrArray) {
        this.inAddrArray = inAddrArray;
    }

    public String getLinkageId() {
        return linkageId;
    }

    public void setLinkageId(String linkageId) {
        this.linkageId = linkageId;
    }

    /**
     * inputsAddr and inAddrArray are separate arrays, and setting one does not change the other.
     */
    public String[] getInputsAddr() {
        return inputsAddr;
    }

    public void setInputsAddr(String[] inputsAddr) {
        this.inputsAddr = inputsAddr;
    }

    public String[] getOutputsAddr() {
        return outputsAddr;
    }

    public void setOutputsAddr(String[] outputsAddr) {
        this.outputsAddr = outputsAddr;
    }

    /**
     * Defaults to 0. By the field codes 0 means monitor, so an unset door action is
     * indistinguishable from an explicit monitor action.
     */
    public short getDoorActionType() {
        return doorActionType;
    }

    public void setDoorActionType(short doorActionType) {
        this.doorActionType = doorActionType;
    }

    /**
     * Primitive short, so the delay ranges from -32768 to 32767 and an unset delay reads as 0.
     */
    public short getDoorActionTime() {
        return doorActionTime;
    }

    public void setDoorActionTime(short doorActionTime) {
        this.doorActionTime = doorActionTime;
    }

    /**
     * Defaults to 0, which is also the monitor code for auxiliary outputs. A value outside 0 to 3
     * is stored without complaint.
     */
    public short getAuxoutActionType() {
        return auxoutActionType;
    }

    public void setAuxoutActionType(short auxoutActionType) {
        this.auxoutActionType = auxoutActionType;
    }

    public short getAuxoutActionTime() {
        return auxoutActionTime;
    }

    public void setAuxoutActionTime(short auxoutActionTime) {
        this.auxoutActionTime = auxoutActionTime;
    }

    /**
     * Holds several mail addresses as an array, where the global linkage bean keeps a single
     * string.
     */
    public String[] getMailAddr() {
        return mailAddr;
    }

    public void setMailAddr(String[] mailAddr) {
        this.mailAddr = mailAddr;
    }

    public Integer getPopUpTime() {
        return popUpTime;
    }

    public void setPopUpTime(Integer popUpTime) {
        this.popUpTime = popUpTime;
    }

    public Integer getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(Integer recordTime) {
        this.recordTime = recordTime;
    }

    /**
     * capture is a String id, while the matching captureTime is an Integer that stays null until
     * set.
     */
    public String getCapture() {
        return capture;
    }

    public void setCapture(String capture) {
        this.capture = capture;
    }

    public Integer getCaptureTime() {
        return captureTime;
    }

    public void setCaptureTime(Integer captureTime) {
        this.captureTime = captureTime;
    }
}
