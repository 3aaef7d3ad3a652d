/* Stand-in for the product's web platform (com.zk.pers), which is not in this repository: only what the acc module calls. */
package com.zk.pers.entity;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class PersPerson implements Serializable {
	private static final long serialVersionUID = 1L;

	private Integer id;
	private String pin;
	private String name;
	private String lastName;
	private String personPwd;
	private String photoPath;
	private PersDepartment dept;
	private Set<PersCard> persCardSet = new HashSet<PersCard>();
	/** 状态与人员类型: acc的人员列表只取status != 1且personType = 0的人员 */
	private Short status = 0;
	private Short personType = 0;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getPin() {
		return pin;
	}

	public void setPin(String pin) {
		this.pin = pin;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getPersonPwd() {
		return personPwd;
	}

	public void setPersonPwd(String personPwd) {
		this.personPwd = personPwd;
	}

	public String getPhotoPath() {
		return photoPath;
	}

	public void setPhotoPath(String photoPath) {
		this.photoPath = photoPath;
	}

	public PersDepartment getDept() {
		return dept;
	}

	public void setDept(PersDepartment dept) {
		this.dept = dept;
	}

	public Set<PersCard> getPersCardSet() {
		return persCardSet;
	}

	public void setPersCardSet(Set<PersCard> persCardSet) {
		this.persCardSet = persCardSet;
	}

	public Short getStatus() {
		return status;
	}

	public void setStatus(Short status) {
		this.status = status;
	}

	public Short getPersonType() {
		return personType;
	}

	public void setPersonType(Short personType) {
		this.personType = personType;
	}
}
