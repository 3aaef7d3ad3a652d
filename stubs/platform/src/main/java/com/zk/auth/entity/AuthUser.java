/* Stand-in for the product's web platform (com.zk.auth), which is not in this repository: only what the acc module calls. */
package com.zk.auth.entity;

import com.zk.base.entity.BaseArea;
import com.zk.pers.entity.PersDepartment;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * 系统用户
 */
public class AuthUser implements Serializable {
	private static final long serialVersionUID = 1L;

	private String username;
	/** 超级管理员不受区域、部门限制 */
	private Boolean isSuperuser = false;
	/** 用户可管理的区域 */
	private Set<BaseArea> areaSet = new HashSet<BaseArea>();
	/** 用户可管理的部门 */
	private Set<PersDepartment> deptSet = new HashSet<PersDepartment>();

	/**
	 * 可管理部门的id，逗号分隔；没有时为空串
	 */
	public String deptIds() {
		StringBuilder ids = new StringBuilder();
		for (PersDepartment dept : deptSet) {
			ids.append(ids.length() > 0 ? "," : "").append(dept.getId());
		}
		return ids.toString();
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public Boolean getIsSuperuser() {
		return isSuperuser;
	}

	public void setIsSuperuser(Boolean isSuperuser) {
		this.isSuperuser = isSuperuser;
	}

	public Set<BaseArea> getAreaSet() {
		return areaSet;
	}

	public void setAreaSet(Set<BaseArea> areaSet) {
		this.areaSet = areaSet;
	}

	public Set<PersDepartment> getDeptSet() {
		return deptSet;
	}

	public void setDeptSet(Set<PersDepartment> deptSet) {
		this.deptSet = deptSet;
	}
}
