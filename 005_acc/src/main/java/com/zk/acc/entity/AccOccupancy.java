/*
 * Sets head-count limits for one zone, with the conditions and outputs tied to those limits. It is
 * plain data, and nothing checks that min is below max.
 */
package com.zk.acc.entity;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * 区域人数控制
 * min/max:区域最少/最多人数(0为不限制)
 * accOccupancyCondoutSet:联动条件和输出点
 */
public class AccOccupancy implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;

	/**名称**/
	private String name;

	/**区域**/
	private AccZone accZone;

	/**最少人数**/
	private Integer min;

	/**最多人数**/
	private Integer max;

	/**联动条件和输出点**/
	private Set<AccOccupancyInOut> accOccupancyCondoutSet = new HashSet<AccOccupancyInOut>();

	public AccOccupancy() {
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
	 * Under the 0-means-no-limit rule, min 0 with max 50 bounds only the upper side: up to 50
	 * people, with no lower bound.
	 */
	public Integer getMin() {
		return min;
	}

	public void setMin(Integer min) {
		this.min = min;
	}

	public Integer getMax() {
		return max;
	}

	public void setMax(Integer max) {
		this.max = max;
	}

	/**
	 * Starts empty. The getter hands out this live set, and the setter swaps in the caller's set
	 * itself.
	 */
	public Set<AccOccupancyInOut> getAccOccupancyCondoutSet() {
		return accOccupancyCondoutSet;
	}

	public void setAccOccupancyCondoutSet(Set<AccOccupancyInOut> accOccupancyCondoutSet) {
		this.accOccupancyCondoutSet = accOccupancyCondoutSet;
	}
}
