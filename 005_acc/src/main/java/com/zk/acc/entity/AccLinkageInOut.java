/*
 * Holds one input-to-output pair inside a linkage: the input point, the output point, an action
 * type and time, and the trigger conditions attached to the pair. As with the input, each output
 * point is an id plus a class-name string. The object only stores values and checks neither that
 * the points exist nor that the type strings are known.
 */
package com.zk.acc.entity;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * 门禁联动输入输出
 * inputType/outputType:点类型(AccDoor、AccReader、AccAuxIn、AccAuxOut类名)
 */
public class AccLinkageInOut implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;

	/**联动**/
	private AccLinkage linkage;

	/**输入点ID**/
	private Integer inputId;

	/**输入点类型**/
	private String inputType;

	/**输出点ID**/
	private Integer outputId;

	/**输出点类型**/
	private String outputType;

	/**动作时间**/
	private Short actionTime;

	/**动作类型**/
	private Short actionType;

	/**触发条件**/
	private Set<AccLinkageTrigger> linkageTriggerSet = new HashSet<AccLinkageTrigger>();

	public AccLinkageInOut() {
	}

	/**
	 * Fills every field except id and the trigger set. The id stays null, and the trigger set
	 * stays the empty set created at field setup, so triggers are added afterwards.
	 */
	public AccLinkageInOut(AccLinkage linkage, Integer inputId, String inputType, Integer outputId, String outputType, Short actionTime, Short actionType) {
		this.linkage = linkage;
		this.inputId = inputId;
		this.inputType = inputType;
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

	public AccLinkage getLinkage() {
		return linkage;
	}

	public void setLinkage(AccLinkage linkage) {
		this.linkage = linkage;
	}

	public Integer getInputId() {
		return inputId;
	}

	public void setInputId(Integer inputId) {
		this.inputId = inputId;
	}

	public String getInputType() {
		return inputType;
	}

	public void setInputType(String inputType) {
		this.inputType = inputType;
	}

	/**
	 * The id only makes sense with outputType, since the type string tells which kind of point it
	 * refers to.
	 */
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

	/**
	 * Returns the live HashSet, so adding to it changes this pair's triggers. Membership follows
	 * AccLinkageTrigger's equals and hashCode.
	 */
	public Set<AccLinkageTrigger> getLinkageTriggerSet() {
		return linkageTriggerSet;
	}

	public void setLinkageTriggerSet(Set<AccLinkageTrigger> linkageTriggerSet) {
		this.linkageTriggerSet = linkageTriggerSet;
	}
}
