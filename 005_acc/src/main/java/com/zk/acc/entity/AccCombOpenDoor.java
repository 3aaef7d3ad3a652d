/*
 * Holds one combined-opening rule for a door: a name, the door, and the combinations of groups
 * that must verify together. It has only getters and setters and checks no value.
 */
package com.zk.acc.entity;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * 组合开门(门组整体参数)
 * accDoor:门
 * accCombOpenCombSet:开门人员组合详情
 */
public class AccCombOpenDoor implements Serializable {

	/**
	 * Fixed at 1L, so serialized forms written before a field change still match this class unless
	 * the number is changed.
	 */
	private static final long serialVersionUID = 1L;

	private Integer id;

	/**名称**/
	private String name;

	/**门**/
	private AccDoor accDoor;

	/**组合详情**/
	private Set<AccCombOpenComb> accCombOpenCombSet = new HashSet<AccCombOpenComb>();

	public AccCombOpenDoor() {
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

	public AccDoor getAccDoor() {
		return accDoor;
	}

	public void setAccDoor(AccDoor accDoor) {
		this.accDoor = accDoor;
	}

	/**
	 * Starts as an empty HashSet, so callers can add entries without a null check. This getter
	 * hands out the live set.
	 */
	public Set<AccCombOpenComb> getAccCombOpenCombSet() {
		return accCombOpenCombSet;
	}

	/**
	 * Stores the caller's set itself, not a copy, so later changes to that set show here.
	 */
	public void setAccCombOpenCombSet(Set<AccCombOpenComb> accCombOpenCombSet) {
		this.accCombOpenCombSet = accCombOpenCombSet;
	}
}
