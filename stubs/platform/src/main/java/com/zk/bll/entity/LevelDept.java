/* Stand-in for the product's web platform (com.zk.bll), which is not in this repository: only what the acc module calls. */
package com.zk.bll.entity;

import java.io.Serializable;

/**
 * 部门的权限组: 权限组L、部门id
 */
public class LevelDept<L> implements Serializable {

	private static final long serialVersionUID = 1L;

	protected Integer id;
	protected L level;
	protected Integer deptId;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public L getLevel() {
		return level;
	}

	public void setLevel(L level) {
		this.level = level;
	}

	public Integer getDeptId() {
		return deptId;
	}

	public void setDeptId(Integer deptId) {
		this.deptId = deptId;
	}
}
