/* Stand-in for the product's web platform (com.zk.bll), which is not in this repository: only what the acc module calls. */
package com.zk.bll.biz.impl;

import com.zk.bll.biz.ILevelBiz;
import com.zk.bll.biz.ILevelDeptBiz;
import com.zk.bll.dao.ILevelDeptDao;
import com.zk.bll.entity.LevelDept;
import com.zk.bll.util.BllCommonUtil;
import com.zk.common.biz.generic.BaseBiz;

import java.util.List;

/**
 * 部门的权限组: 每条记录为 部门id + 权限组
 */
public class LevelDeptBiz<T extends LevelDept<?>, D extends ILevelDeptDao<T>> extends BaseBiz<T, D> implements ILevelDeptBiz<T> {

	protected ILevelBiz<?> levelBiz;

	/** 部门加入权限组(已有的跳过) */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void mergeDeptLevel(String deptId, String levelIds) {
		Integer dept = Integer.valueOf(deptId);
		List<Object> existIds = dao.find("select e.level.id from " + dao.getEntityClass().getName() + " e where e.deptId = ?", dept);
		for (Integer levelId : BllCommonUtil.stringToList(levelIds)) {
			if (existIds.contains(levelId)) {
				continue;
			}
			try {
				T levelDept = dao.getEntityClass().newInstance();
				levelDept.setDeptId(dept);
				((LevelDept) levelDept).setLevel(levelBiz.get(levelId));
				dao.save(levelDept);
			} catch (InstantiationException | IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
	}

	@Override
	public void delDeptLevel(String levelIds, String deptId) {
		dao.excuteHql("delete from " + dao.getEntityClass().getName() + " e where e.deptId = ? and e.level.id in (?)",
				Integer.valueOf(deptId), BllCommonUtil.stringToList(levelIds));
	}
}
