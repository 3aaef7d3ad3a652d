/* Stand-in for the product's video module (com.zk.vid), which is not in this repository: a plain stand-in with no cameras; only what the acc module calls. */
package com.zk.vid.entity;

import java.io.Serializable;

public class VidChannel implements Serializable {
	private static final long serialVersionUID = 1L;

	private Integer id;
	private String name;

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
}
