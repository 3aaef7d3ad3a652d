/* Stand-in for the product's web platform (com.zk.base), which is not in this repository: only what the acc module calls. */
package com.zk.base.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BaseMap implements Serializable {
	private static final long serialVersionUID = 1L;

	private Integer id;
	private String name;
	private List<BaseMapPos> mapPosList = new ArrayList<BaseMapPos>();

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

	public List<BaseMapPos> getMapPosList() {
		return mapPosList;
	}

	public void setMapPosList(List<BaseMapPos> mapPosList) {
		this.mapPosList = mapPosList;
	}
}
