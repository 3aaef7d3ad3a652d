/*
 * Holds one access zone in a tree: a code, a name, a remark, a link up to the parent and a list of
 * children. Both directions are plain fields, and nothing keeps them consistent.
 */
package com.zk.acc.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 门禁区域
 * code:区域编号(初始区域"外部"的编号为1)
 * parentZone:上级区域
 */
public class AccZone implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;

	/**区域编号**/
	private String code;

	/**区域名称**/
	private String name;

	/**备注**/
	private String remark;

	/**上级区域**/
	private AccZone parentZone;

	/**下级区域**/
	private List<AccZone> childAccZoneList = new ArrayList<AccZone>();

	public AccZone() {
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public AccZone getParentZone() {
		return parentZone;
	}

	/**
	 * Sets only this side of the link and does not touch the parent's childAccZoneList. Callers
	 * must add the child there too to keep both views in step.
	 */
	public void setParentZone(AccZone parentZone) {
		this.parentZone = parentZone;
	}

	/**
	 * An ArrayList, so children keep insertion order, and the same zone appears twice if it is
	 * added twice.
	 */
	public List<AccZone> getChildAccZoneList() {
		return childAccZoneList;
	}

	public void setChildAccZoneList(List<AccZone> childAccZoneList) {
		this.childAccZoneList = childAccZoneList;
	}
}
