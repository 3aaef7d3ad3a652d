/*
 * Flattens one global linkage output into a row that names its concrete target. The output
 * settings are copied from an AccGlobalLinkageOut, and the device serial, number and name come
 * from either an AccDoor or an AccAuxOut. The two constructors differ only in where number and
 * name come from, so readers of devSn, number and outputName need not know which kind of target
 * was used. The no-argument constructor leaves every field null so the object can be filled
 * through setters.
 */
package com.zk.acc.entity;

import java.io.Serializable;

public class AccGlobalLinkageOutput implements Serializable {

    private static final long serialVersionUID = 6872807476061415175L;

    private Integer outputId;

    private Short actionTime;

    private Short actionType;

    private String outputType;

    private String devSn;

    /**
     * Holds the door number or the auxiliary output number, depending on which constructor built
     * the object.
     */
    private Short number;

    private String outputName;

    public AccGlobalLinkageOutput() {

    }

    /**
     * Both arguments and the door's device must be non-null, because door.getDevice().getSn() is
     * chained; a door with no device throws NullPointerException.
     */
    public AccGlobalLinkageOutput(AccGlobalLinkageOut output, AccDoor door) {
        this.outputId = output.getOutputId();
        this.actionTime = output.getActionTime();
        this.actionType = output.getActionType();
        this.outputType = output.getOutputType();
        this.devSn = door.getDevice().getSn();
        this.number = door.getDoorNo();
        this.outputName = door.getName();
    }

    /**
     * Same copy as the door constructor, so auxOut.getDevice() must also be non-null.
     */
    public AccGlobalLinkageOutput(AccGlobalLinkageOut output, AccAuxOut auxOut) {
        this.outputId = output.getOutputId();
        this.actionTime = output.getActionTime();
        this.actionType = output.getActionType();
        this.outputType = output.getOutputType();
        this.devSn = auxOut.getDevice().getSn();
        this.number = auxOut.getAuxNo();
        this.outputName = auxOut.getName();
    }

    public Integer getOutputId() {
        return outputId;
    }

    public void setOutputId(Integer outputId) {
        this.outputId = outputId;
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

    public String getOutputType() {
        return outputType;
    }

    public void setOutputType(String outputType) {
        this.outputType = outputType;
    }

    public String getDevSn() {
        return devSn;
    }

    public void setDevSn(String devSn) {
        this.devSn = devSn;
    }

    public Short getNumber() {
        return number;
    }

    public void setNumber(Short number) {
        this.number = number;
    }

    public String getOutputName() {
        return outputName;
    }

    public void setOutputName(String outputName) {
        this.outputName = outputName;
    }

}
