/* Stand-in for the product's web platform (com.zk.base), which is not in this repository: only what the acc module calls. */
package com.zk.base.entity;

import java.io.Serializable;

public class BaseMapPos implements Serializable {
	private static final long serialVersionUID = 1L;

	private Integer id;
	private BaseMap baseMap;
	private String entityType;
	private Integer entityId;
	private Double leftX;
	private Double topY;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public BaseMap getBaseMap() {
		return baseMap;
	}

	public void setBaseMap(BaseMap baseMap) {
		this.baseMap = baseMap;
	}

	public String getEntityType() {
		return entityType;
	}

	public void setEntityType(String entityType) {
		this.entityType = entityType;
	}

	public Integer getEntityId() {
		return entityId;
	}

	public void setEntityId(Integer entityId) {
		this.entityId = entityId;
	}

	public Double getLeftX() {
		return leftX;
	}

	public void setLeftX(Double leftX) {
		this.leftX = leftX;
	}

	public Double getTopY() {
		return topY;
	}

	public void setTopY(Double topY) {
		this.topY = topY;
	}
}
