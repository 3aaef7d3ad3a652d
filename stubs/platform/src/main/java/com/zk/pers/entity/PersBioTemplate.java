/* Stand-in for the product's web platform (com.zk.pers), which is not in this repository: only what the acc module calls. */
package com.zk.pers.entity;

import java.io.Serializable;

public class PersBioTemplate implements Serializable {
	private static final long serialVersionUID = 1L;

	private Integer id;
	private PersPerson person;
	private Short bioType;
	private Short templateNo;
	private Short templateNoIndex;
	private String template;
	private Short validType;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public PersPerson getPerson() {
		return person;
	}

	public void setPerson(PersPerson person) {
		this.person = person;
	}

	public Short getBioType() {
		return bioType;
	}

	public void setBioType(Short bioType) {
		this.bioType = bioType;
	}

	public Short getTemplateNo() {
		return templateNo;
	}

	public void setTemplateNo(Short templateNo) {
		this.templateNo = templateNo;
	}

	public Short getTemplateNoIndex() {
		return templateNoIndex;
	}

	public void setTemplateNoIndex(Short templateNoIndex) {
		this.templateNoIndex = templateNoIndex;
	}

	public String getTemplate() {
		return template;
	}

	public void setTemplate(String template) {
		this.template = template;
	}

	public Short getValidType() {
		return validType;
	}

	public void setValidType(Short validType) {
		this.validType = validType;
	}
}
