/* Stand-in for the product's web platform (com.zk.bll), which is not in this repository: only what the acc module calls. */
package com.zk.bll.bean;

import com.zk.cmd.biotemplate.CmdBiotemplateType;

import java.io.Serializable;

/**
 * 生物模板(指纹、人脸、指静脉)的下发信息
 */
public class BioTemplateBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String pin;
	private Short templateID;
	private Short templateIndex;
	private String template;
	private boolean duress;
	private CmdBiotemplateType type;

	public BioTemplateBean() {
	}

	/** 查询行: pin, 模板编号, 模板序号, 模板, 是否胁迫, 生物类型 */
	public BioTemplateBean(Object[] row) {
		this.pin = row[0] == null ? null : row[0].toString();
		this.templateID = row.length > 1 && row[1] != null ? Short.valueOf(row[1].toString()) : null;
		this.templateIndex = row.length > 2 && row[2] != null ? Short.valueOf(row[2].toString()) : null;
		this.template = row.length > 3 && row[3] != null ? row[3].toString() : null;
		this.duress = row.length > 4 && row[4] != null && ("1".equals(row[4].toString()) || "true".equalsIgnoreCase(row[4].toString()));
		this.type = row.length > 5 && row[5] != null ? CmdBiotemplateType.getFaceTypeByValue(Short.valueOf(row[5].toString())) : CmdBiotemplateType.FINGERPRINT;
	}

	public String getPin() {
		return pin;
	}

	public void setPin(String pin) {
		this.pin = pin;
	}

	public Short getTemplateID() {
		return templateID;
	}

	public void setTemplateID(Short templateID) {
		this.templateID = templateID;
	}

	public Short getTemplateIndex() {
		return templateIndex;
	}

	public void setTemplateIndex(Short templateIndex) {
		this.templateIndex = templateIndex;
	}

	public String getTemplate() {
		return template;
	}

	public void setTemplate(String template) {
		this.template = template;
	}

	public boolean isDuress() {
		return duress;
	}

	public void setDuress(boolean duress) {
		this.duress = duress;
	}

	public CmdBiotemplateType getType() {
		return type;
	}

	public void setType(CmdBiotemplateType type) {
		this.type = type;
	}
}
