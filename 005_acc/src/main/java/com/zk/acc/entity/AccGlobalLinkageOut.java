/*
 * Serializable child record of a global linkage that names one output point by id and type, with
 * an action time and action type. It is filled through either the five-argument constructor or the
 * setters, and none of them validates the values.
 */
package com.zk.acc.entity;

import java.io.Serializable;

public class AccGlobalLinkageOut implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;

    private AccGlobalLinkage globalLinkage;
    /**
     * 输出点Id
     */
    private Integer outputId;
    /**
     * 输出点类型
     */
    private String outputType;
    /**
     * 动作时间
     */
    private Short actionTime;
    /**
     * 动作类型
     */
    private Short actionType;

    public AccGlobalLinkageOut() {
    }

    /**
     * Sets every field except id, which stays null until setId is called; this call does not
     * update the linkage's globalLinkageOutSet. outputId is an Integer and outputType a String.
     * Both are stored as given, may be null, and are not checked against anything here.
     */
    public AccGlobalLinkageOut(AccGlobalLinkage globalLinkage, Integer outputId, String outputType, Short actionTime, Short actionType) {
        this.globalLinkage = globalLinkage;
        this.outputId = outputId;
        this.outputType = outputType;
        this.actionTime = actionTime;
        this.actionType = actionType;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public AccGlobalLinkage getGlobalLinkage() {
        return globalLinkage;
    }

    public void setGlobalLinkage(AccGlobalLinkage globalLinkage) {
        this.globalLinkage = globalLinkage;
    }

    public Integer getOutputId() {
        return outputId;
    }

    public void setOutputId(Integer outputId) {
        this.outputId = outputId;
    }

    public String getOutputType() {
        return outputType;
    }

    public void setOutputType(String outputType) {
        this.outputType = outputType;
    }

    public Short getActionTime() {
        return actionTime;
    }

    public void setActionTime(Short actionTime) {
        this.actionTime = actionTime;
    }

    public Short getActionType() {
        return actionType;
    }

    public void setActionType(Short actionType) {
        this.actionType = actionType;
    }
}
