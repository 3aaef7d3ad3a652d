/*
 * Ties one zone to the person-validity rule applied there, under a name. It has only getters and
 * setters and checks nothing.
 */
package com.zk.acc.entity;

import java.io.Serializable;

/**
 * 人员有效性受限区域：区域使用的人员有效性规则
 */
public class AccPersonLimitZone implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;

	/**名称**/
	private String name;

	/**区域**/
	private AccZone accZone;

	/**人员有效性规则**/
	private AccPersonLimit accPersonLimit;

	public AccPersonLimitZone() {
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public AccZone getAccZone() {
		return accZone;
	}

	public void setAccZone(AccZone accZone) {
		this.accZone = accZone;
	}

	/**
	 * Returns the referenced rule object itself, not a copy, so changes made through it affect
	 * every holder of that object.
	 */
	public AccPersonLimit getAccPersonLimit() {
		return accPersonLimit;
	}

	public void setAccPersonLimit(AccPersonLimit accPersonLimit) {
		this.accPersonLimit = accPersonLimit;
	}
}
