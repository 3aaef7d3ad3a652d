/*
 * Holds a dwell-time limit: how long the listed people may stay in one zone. It has only getters
 * and setters, and nothing checks the time or the set.
 */
package com.zk.acc.entity;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * 区域逗留时间控制(DMR)
 * validTime:最长逗留时间(分钟)
 * accPersonSet:受控人员
 */
public class AccDmr implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;

	/**名称**/
	private String name;

	/**区域**/
	private AccZone accZone;

	/**最长逗留时间(分钟)**/
	private Integer validTime;

	/**人员**/
	private Set<AccPerson> accPersonSet = new HashSet<AccPerson>();

	public AccDmr() {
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
	 * Counted in minutes, so 30 allows a stay of up to half an hour. As an Integer it can also be
	 * null when no value was set.
	 */
	public Integer getValidTime() {
		return validTime;
	}

	public void setValidTime(Integer validTime) {
		this.validTime = validTime;
	}

	public Set<AccPerson> getAccPersonSet() {
		return accPersonSet;
	}

	public void setAccPersonSet(Set<AccPerson> accPersonSet) {
		this.accPersonSet = accPersonSet;
	}
}
