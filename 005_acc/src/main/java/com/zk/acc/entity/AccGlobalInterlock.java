/*
 * Names a global interlock and holds the groups it ties together. The object only carries data and
 * checks nothing.
 */
package com.zk.acc.entity;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * 全局互锁
 * accGlobalInterlockGroupSet:互锁的门组
 */
public class AccGlobalInterlock implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;

	/**名称**/
	private String name;

	/**互锁组**/
	private Set<AccGlobalInterlockGroup> accGlobalInterlockGroupSet = new HashSet<AccGlobalInterlockGroup>();

	public AccGlobalInterlock() {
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
	 * Starts empty. The getter returns this live set, and the setter replaces it with the caller's
	 * set itself, so both sides share later changes.
	 */
	public Set<AccGlobalInterlockGroup> getAccGlobalInterlockGroupSet() {
		return accGlobalInterlockGroupSet;
	}

	public void setAccGlobalInterlockGroupSet(Set<AccGlobalInterlockGroup> accGlobalInterlockGroupSet) {
		this.accGlobalInterlockGroupSet = accGlobalInterlockGroupSet;
	}
}
