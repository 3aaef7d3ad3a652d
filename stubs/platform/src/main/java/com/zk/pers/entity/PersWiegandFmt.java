/* Stand-in for the product's web platform (com.zk.pers), which is not in this repository: only what the acc module calls. */
package com.zk.pers.entity;

import java.io.Serializable;

public class PersWiegandFmt implements Serializable {
	private static final long serialVersionUID = 1L;

	private Integer id;
	private String name;
	private Short wiegandCount;
	private String cardFmt;
	private String parityFmt;
	private String siteCode;
	private Boolean isDefaultFmt;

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

	public Short getWiegandCount() {
		return wiegandCount;
	}

	public void setWiegandCount(Short wiegandCount) {
		this.wiegandCount = wiegandCount;
	}

	public String getCardFmt() {
		return cardFmt;
	}

	public void setCardFmt(String cardFmt) {
		this.cardFmt = cardFmt;
	}

	public String getParityFmt() {
		return parityFmt;
	}

	public void setParityFmt(String parityFmt) {
		this.parityFmt = parityFmt;
	}

	public String getSiteCode() {
		return siteCode;
	}

	public void setSiteCode(String siteCode) {
		this.siteCode = siteCode;
	}

	public Boolean getIsDefaultFmt() {
		return isDefaultFmt;
	}

	public void setIsDefaultFmt(Boolean isDefaultFmt) {
		this.isDefaultFmt = isDefaultFmt;
	}
}
