/*
 * Holds one global linkage rule as plain values: input point, output doors and auxiliary outputs,
 * trigger, mail address, media file, and the door, auxiliary output and video timings. Unlike the
 * linkage bean with arrays, the address fields here are single strings and the numeric fields are
 * wrappers, so anything not set reads as null. The class is not Serializable, unlike most of the
 * beans beside it.
 */
package com.zk.acc.bean;

import com.zk.base.entity.BaseMediaFile;

/**
 * 全局联动存储类
 *
 */
public class AccGlobalLinkageBean {
    /**
     *输入点
     */
    private String inputsAddr;

    /**
     *输入点名称
     */
    private String inputName;

    /**
     *输入类型
     */
    private String inputTpye;

    /**
     *门
     */
    private String outputDoorsAddr;

    /**
     *门名称
     */
    private String outputDoorsName;

    /**
     *辅助输出
     */
    private String outputAuxOutsAddr;

    /**
     *辅助输出名称
     */
    private String outputAuxOutsName;

    /**
     *触发条件编号
     */
    private String triggerNo;

    /**
     *触发条件名称
     */
    private String triggerName;

    /**
     *邮件地址
     */
    private String mailAddr;

    /**
     * 媒体文件实体类对象
     */
    private BaseMediaFile baseMediaFile;

    /**
     *视频文件id
     */
    private Integer fileId;
    /**
     *视频文件操作类型
     */
    private String fileOpType;


    /**
     * 门动作类型
     *  0 监视
     *  1 打开
     *  2 关闭
     *  3 普通
     *  4 无效
     */
    private Short doorActionType;

    /**
     * 门延时时间
     */
    private Short doorActionTime;


    /**
     * 辅助输出动作类型
     *  0 监视
     *  1 开
     *  2 关
     *  3 脉冲
     */
    private Short auxoutActionType;

    /**
     * 辅助输出延时时间
     */
    private Short auxoutActionTime;



    /**
     *是否应用到其他的门
     *  0 否
     *  1 是
     */
    private Short isApplyToAll;
    /**
     * 弹出视频时间
     */
    private Integer popUpTime;
    /**
     * 录像时间
     */
    private Integer recordTime;
    /**
     * 抓拍时间
     */
    private Integer captureTime;

    /**
     * inputsAddr is one String, not an array. Any split into several addresses is left to the
     * caller.
     */
    public String getInputsAddr() {
        return inputsAddr;
    }

    public void setInputsAddr(String inputsAddr) {
        this.inputsAddr = inputsAddr;
    }

    public String getInputName() {
        return inputName;
    }

    public void setInputName(String inputName) {
        this.inputName = inputName;
    }

    /**
     * The property name follows the accessor spelling inputTpye, so bindings and JSON keys must
     * use that exact spelling.
     */
    public String getInputTpye() {
        return inputTpye;
    }

    public void setInputTpye(String inputTpye) {
        this.inputTpye = inputTpye;
    }

    /**
     * outputDoorsAddr and outputDoorsName are separate strings with no link kept between them.
     * Matching each name to its address is up to whoever fills them.
     */
    public String getOutputDoorsAddr() {
        return outputDoorsAddr;
    }

    public void setOutputDoorsAddr(String outputDoorsAddr) {
        this.outputDoorsAddr = outputDoorsAddr;
    }

    public String getOutputDoorsName() {
        return outputDoorsName;
    }

    public void setOutputDoorsName(String outputDoorsName) {
        this.outputDoorsName = outputDoorsName;
    }

    public String getOutputAuxOutsAddr() {
        return outputAuxOutsAddr;
    }

    public void setOutputAuxOutsAddr(String outputAuxOutsAddr) {
        this.outputAuxOutsAddr = outputAuxOutsAddr;
    }

    public String getOutputAuxOutsName() {
        return outputAuxOutsName;
    }

    public void setOutputAuxOutsName(String outputAuxOutsName) {
        this.outputAuxOutsName = outputAuxOutsName;
    }

    /**
     * triggerNo is kept as a String even though it is a number, so any number comparison needs a
     * parse first.
     */
    public String getTriggerNo() {
        return triggerNo;
    }

    public void setTriggerNo(String triggerNo) {
        this.triggerNo = triggerNo;
    }

    public String getTriggerName() {
        return triggerName;
    }

    public void setTriggerName(String triggerName) {
        this.triggerName = triggerName;
    }

    public String getMailAddr() {
        return mailAddr;
    }

    public void setMailAddr(String mailAddr) {
        this.mailAddr = mailAddr;
    }

    /**
     * baseMediaFile and fileId are stored independently. Setting one does not update the other.
     */
    public BaseMediaFile getBaseMediaFile() {
        return baseMediaFile;
    }

    public void setBaseMediaFile(BaseMediaFile baseMediaFile) {
        this.baseMediaFile = baseMediaFile;
    }

    public Integer getFileId() {
        return fileId;
    }

    public void setFileId(Integer fileId) {
        this.fileId = fileId;
    }

    public String getFileOpType() {
        return fileOpType;
    }

    public void setFileOpType(String fileOpType) {
        this.fileOpType = fileOpType;
    }

    /**
     * May be null. Per the field codes, 0 is monitor, 1 open, 2 close, 3 normal and 4 invalid.
     * Unboxing a null into the primitive short used elsewhere throws a NullPointerException.
     */
    public Short getDoorActionType() {
        return doorActionType;
    }

    public void setDoorActionType(Short doorActionType) {
        this.doorActionType = doorActionType;
    }

    /**
     * As a Short, the delay can hold at most 32767. A negative value is not rejected here.
     */
    public Short getDoorActionTime() {
        return doorActionTime;
    }

    public void setDoorActionTime(Short doorActionTime) {
        this.doorActionTime = doorActionTime;
    }

    /**
     * Per the field codes, 0 is monitor, 1 on, 2 off and 3 pulse. The value may be null and is not
     * range-checked.
     */
    public Short getAuxoutActionType() {
        return auxoutActionType;
    }

    public void setAuxoutActionType(Short auxoutActionType) {
        this.auxoutActionType = auxoutActionType;
    }

    public Short getAuxoutActionTime() {
        return auxoutActionTime;
    }

    public void setAuxoutActionTime(Short auxoutActionTime) {
        this.auxoutActionTime = auxoutActionTime;
    }

    /**
     * Uses the 0/1 codes from the field comment. A null value is a third state that callers must
     * treat explicitly.
     */
    public Short getIsApplyToAll() {
        return isApplyToAll;
    }

    public void setIsApplyToAll(Short isApplyToAll) {
        this.isApplyToAll = isApplyToAll;
    }

    /**
     * popUpTime, recordTime and captureTime are nullable Integers that start as null.
     */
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

    public Integer getCaptureTime() {
        return captureTime;
    }

    /**
     * Any Integer is accepted, including negative values.
     */
    public void setCaptureTime(Integer captureTime) {
        this.captureTime = captureTime;
    }
}
