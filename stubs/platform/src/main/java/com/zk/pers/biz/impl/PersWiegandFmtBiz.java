/* Stand-in for the product's web platform (com.zk.pers), which is not in this repository: only what the acc module calls. */
package com.zk.pers.biz.impl;

import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.dao.generic.IBaseDao;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.pers.biz.IPersWiegandFmtBiz;
import com.zk.pers.entity.PersWiegandFmt;
import com.zk.pers.innerinvoke.PersWiegandFmtInnerInvokeAbstract;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class PersWiegandFmtBiz extends BaseBiz<PersWiegandFmt, IBaseDao<PersWiegandFmt>> implements IPersWiegandFmtBiz {

	@SuppressWarnings("unchecked")
	@Override
	public List<PersWiegandFmt> getWGFmtByCountAndIdAndDefault(short wiegandCount, Integer id) {
		return dao.find("from PersWiegandFmt e where e.wiegandCount = ? and e.id <> ? and e.isDefaultFmt = true", wiegandCount, id);
	}

	@Override
	public Integer editFmt(PersWiegandFmt wiegandFmt) {
		if (wiegandFmt.getIsDefaultFmt() == null) {
			wiegandFmt.setIsDefaultFmt(false);
		}
		PersWiegandFmt saved = dao.merge(wiegandFmt);
		dao.flush();
		for (PersWiegandFmtInnerInvokeAbstract invoke : ApplicationContextUtil.getContext().getBeansOfType(PersWiegandFmtInnerInvokeAbstract.class).values()) {
			invoke.edit(saved);
		}
		return saved.getId();
	}
}
