/*
 * Names a patrol route and holds the people assigned to it. The ordered readers named in the class
 * comment are not held in this class.
 */
package com.zk.acc.entity;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * 巡更路线：按顺序经过的读头(AccRouteReader)和执行的人员
 */
public class AccRoute implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;

	/**名称**/
	private String name;

	/**人员**/
	private Set<AccPerson> accPersonSet = new HashSet<AccPerson>();

	public AccRoute() {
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

	/**
	 * A HashSet, so people have no order here, and entries equal by equals collapse to one.
	 */
	public Set<AccPerson> getAccPersonSet() {
		return accPersonSet;
	}

	public void setAccPersonSet(Set<AccPerson> accPersonSet) {
		this.accPersonSet = accPersonSet;
	}
}
