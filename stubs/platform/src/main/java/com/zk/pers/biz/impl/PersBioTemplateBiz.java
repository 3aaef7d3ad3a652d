/* Stand-in for the product's web platform (com.zk.pers), which is not in this repository: only what the acc module calls. */
package com.zk.pers.biz.impl;

import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.dao.generic.IBaseDao;
import com.zk.pers.biz.IPersBioTemplateBiz;
import com.zk.pers.entity.PersBioTemplate;
import com.zk.pers.entity.PersPerson;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class PersBioTemplateBiz extends BaseBiz<PersBioTemplate, IBaseDao<PersBioTemplate>> implements IPersBioTemplateBiz {
	/** 生物模板类型：人脸 */
	private static final short FACE = 2;
	/** 生物模板类型：指静脉 */
	private static final short FV = 7;

	@Override
	public PersBioTemplate checkPersonFvTemplateIsExit(String pin, String templateNo, String templateNoIndex, short bioType) {
		return findTemplate(pin, templateNo, templateNoIndex, bioType);
	}

	@Override
	public boolean addPersonFvTemplate(String pin, String templateNo, String templateNoIndex, String template, String validType) {
		return addTemplate(pin, templateNo, templateNoIndex, template, FV, Short.valueOf(validType));
	}

	@Override
	public PersBioTemplate checkPersonFaceTemplateIsExist(String pin, String templateNo, String templateNoIndex, short bioType) {
		return findTemplate(pin, templateNo, templateNoIndex, bioType);
	}

	@Override
	public boolean addPersonFaceTemplate(String pin, String templateNo, String templateNoIndex, String template) {
		return addTemplate(pin, templateNo, templateNoIndex, template, FACE, (short) 1);
	}

	@SuppressWarnings("unchecked")
	private PersBioTemplate findTemplate(String pin, String templateNo, String templateNoIndex, short bioType) {
		List<PersBioTemplate> list = dao.find("from PersBioTemplate e where e.person.pin = ? and e.templateNo = ? and e.templateNoIndex = ? and e.bioType = ?",
				pin, Short.valueOf(templateNo), Short.valueOf(templateNoIndex), bioType);
		return list.isEmpty() ? null : list.get(0);
	}

	@SuppressWarnings("unchecked")
	private boolean addTemplate(String pin, String templateNo, String templateNoIndex, String template, short bioType, short validType) {
		List<PersPerson> persons = dao.find("from PersPerson e where e.pin = ?", pin);
		if (persons.isEmpty()) {
			return false;
		}
		PersBioTemplate bioTemplate = new PersBioTemplate();
		bioTemplate.setPerson(persons.get(0));
		bioTemplate.setBioType(bioType);
		bioTemplate.setTemplateNo(Short.valueOf(templateNo));
		bioTemplate.setTemplateNoIndex(Short.valueOf(templateNoIndex));
		bioTemplate.setTemplate(template);
		bioTemplate.setValidType(validType);
		dao.save(bioTemplate);
		return true;
	}
}
