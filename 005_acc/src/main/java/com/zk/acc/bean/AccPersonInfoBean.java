/*
 * Carries persons and biometric templates loaded together as two lists. Both start empty and can
 * each be replaced whole.
 */
package com.zk.acc.bean;

import com.zk.bll.bean.BioTemplateBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 数据库获取人员卡模板返回类数据
 */
public class AccPersonInfoBean implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Nothing ties a template in bioTemplateList to an entry in personList. Keeping the two lists
	 * consistent is up to the code that fills them.
	 */
	private List<AccPersonOptBean> personList = new ArrayList<AccPersonOptBean>();
	
	private List<BioTemplateBean> bioTemplateList = new ArrayList<BioTemplateBean>(); 

	public List<AccPersonOptBean> getPersonList() {
		return personList;
	}

	public void setPersonList(List<AccPersonOptBean> personList) {
		this.personList = personList;
	}

	/**
	 * Returns the live list, so adding to it changes this bean.
	 */
	public List<BioTemplateBean> getBioTemplateList() {
		return bioTemplateList;
	}

	public void setBioTemplateList(List<BioTemplateBean> bioTemplateList) {
		this.bioTemplateList = bioTemplateList;
	}
	
}
