/*
 * Records one occupied input or output point of an AccOccupancy: the condition id, the output id
 * and type, and the action to take. condId, outputId and actionTime are primitive ints, so they
 * read 0 rather than null when never set.
 */
package com.zk.acc.entity;

import java.io.Serializable;

/**
 * 门禁-已占用输入、输出点实体
 */
public class AccOccupancyInOut implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;

    private AccOccupancy accOccupancy;

    private int condId;

    private String outputType;

    private int outputId;

    private Short actionType;

    private int actionTime;

    public AccOccupancyInOut() {

    }

    /**
     * Takes boxed Integers but stores them in int fields, so a null condId, outputId or actionTime
     * throws NullPointerException on unboxing; actionType stays a Short and may be null. The
     * argument order puts outputId before outputType, then actionTime before actionType.
     */
    public AccOccupancyInOut(AccOccupancy accOccupancy, Integer condId, Integer outputId, String outputType, Integer actionTime,
            Short actionType) {
        this.accOccupancy = accOccupancy;
        this.condId = condId;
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

    public AccOccupancy getAccOccupancy() {
        return accOccupancy;
    }

    public void setAccOccupancy(AccOccupancy accOccupancy) {
        this.accOccupancy = accOccupancy;
    }

    public int getCondId() {
        return condId;
    }

    public void setCondId(int condId) {
        this.condId = condId;
    }

    public String getOutputType() {
        return outputType;
    }

    public void setOutputType(String outputType) {
        this.outputType = outputType;
    }

    public int getOutputId() {
        return outputId;
    }

    public void setOutputId(int outputId) {
        this.outputId = outputId;
    }

    public Short getActionType() {
        return actionType;
    }

    public void setActionType(Short actionType) {
        this.actionType = actionType;
    }

    public int getActionTime() {
        return actionTime;
    }

    public void setActionTime(int actionTime) {
        this.actionTime = actionTime;
    }
}
