/* Stand-in for the product's web platform (com.zk.pers), which is not in this repository: only what the acc module calls. */
package com.zk.pers.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.pers.entity.PersBioTemplate;

/**
 * 人员的生物模板(指静脉、人脸等)
 */
public interface IPersBioTemplateBiz extends IBaseBiz<PersBioTemplate> {

	/** 人员的某个指静脉模板，没有时为null */
	PersBioTemplate checkPersonFvTemplateIsExit(String pin, String templateNo, String templateNoIndex, short bioType);

	/**
	 * 给人员加指静脉模板
	 * @param validType 胁迫标志
	 * @return 人员存在、已加时为true
	 */
	boolean addPersonFvTemplate(String pin, String templateNo, String templateNoIndex, String template, String validType);

	/** 人员的某个人脸模板，没有时为null */
	PersBioTemplate checkPersonFaceTemplateIsExist(String pin, String templateNo, String templateNoIndex, short bioType);

	/**
	 * 给人员加人脸模板
	 * @return 人员存在、已加时为true
	 */
	boolean addPersonFaceTemplate(String pin, String templateNo, String templateNoIndex, String template);
}
