/*
 * Links one input point to a global linkage. The point is named by an id plus the class name of
 * its kind.
 */
package com.zk.acc.entity;

import java.io.Serializable;

/**
 * 全局联动输入点
 * inputId:输入点ID
 * inputType:输入点类型(AccDoor、AccReader、AccAuxIn等类名)
 */
public class AccGlobalLinkageIn implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;

	/**全局联动**/
	private AccGlobalLinkage globalLinkage;

	/**输入点ID**/
	private Integer inputId;

	/**输入点类型**/
	private String inputType;

	public AccGlobalLinkageIn() {
	}

	/**
	 * Leaves id null and takes the other three fields as given, with no check that inputType names
	 * a known class.
	 */
	public AccGlobalLinkageIn(AccGlobalLinkage globalLinkage, Integer inputId, String inputType) {
		this.globalLinkage = globalLinkage;
		this.inputId = inputId;
		this.inputType = inputType;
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

	/**
	 * Read together with inputType: the id says which row, and the type string says which kind of
	 * point that row belongs to.
	 */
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
}
