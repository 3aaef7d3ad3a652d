/*
 * Holds one biometric template row for a person, with every value kept as a string. It can be
 * filled through setters, or in a single step from an Object array such as a query result row,
 * where missing values become empty strings.
 */
package com.zk.acc.bean;

import java.io.Serializable;

/**
 * 模板模块返回前台信息类（与人员一对多）
 */
public class AccBioTemplateBean implements Serializable {

	private static final long serialVersionUID = 1L;
	// 模板id
	private String id;
	// 人员id
	private String pin;
	// 模板编号
	private String templateNo;
	// 模板2.0备份的字段
	private String validType;
	// 模板二进制
	private String template;
	// 模板类型
	private String bioType;
	// 指静脉序号
	private String templateNoIndex;

       /**
        * Leaves every field null, unlike the array constructor, which never stores null.
        */
       public AccBioTemplateBean(){}
       /**
        * Reads positions 0 to 6 in a fixed order: id, pin, templateNo, validType, template,
        * bioType, templateNoIndex. Each null entry becomes "" and every other entry is stored via
        * toString(). An array shorter than 7 throws ArrayIndexOutOfBoundsException, and entries
        * past index 6 are ignored. For example, {"5","1001",null,...} gives templateNo "".
        */
       public AccBioTemplateBean(Object [] personObj){
	   this.id=personObj[0]!=null?personObj[0].toString():"";
	   this.pin=personObj[1]!=null?personObj[1].toString():"";
	   this.templateNo=personObj[2]!=null?personObj[2].toString():"";
	   this.validType=personObj[3]!=null?personObj[3].toString():"";
	   this.template=personObj[4]!=null?personObj[4].toString():"";
	   this.bioType=personObj[5]!=null?personObj[5].toString():"";
	   this.templateNoIndex=personObj[6]!=null?personObj[6].toString():"";
    }
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPin() {
		return pin;
	}

	public void setPin(String pin) {
		this.pin = pin;
	}

	public String getTemplateNo() {
		return templateNo;
	}

	public void setTemplateNo(String templateNo) {
		this.templateNo = templateNo;
	}

	public String getValidType() {
		return validType;
	}

	public void setValidType(String validType) {
		this.validType = validType;
	}

	public String getTemplate() {
		return template;
	}

	public void setTemplate(String template) {
		this.template = template;
	}

	public String getBioType() {
		return bioType;
	}

	public void setBioType(String bioType) {
		this.bioType = bioType;
	}

	public String getTemplateNoIndex() {
		return templateNoIndex;
	}

	public void setTemplateNoIndex(String templateNoIndex) {
		this.templateNoIndex = templateNoIndex;
	}
}
