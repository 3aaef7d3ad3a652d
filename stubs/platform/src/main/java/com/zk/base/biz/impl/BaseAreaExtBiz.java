/* Stand-in for the product's web platform (com.zk.base), which is not in this repository: only what the acc module calls. */
package com.zk.base.biz.impl;

import com.zk.auth.entity.AuthUser;
import com.zk.auth.util.AuthPermUtil;
import com.zk.base.biz.IBaseAreaExtBiz;
import com.zk.base.entity.BaseArea;
import com.zk.common.util.ApplicationContextUtil;

import org.springframework.stereotype.Service;

@Service
public class BaseAreaExtBiz implements IBaseAreaExtBiz {

	@Override
	public boolean hasAreaAuthByAreaName(String areaName, AuthUser user) {
		if (Boolean.TRUE.equals(user.getIsSuperuser())) {
			return true;
		}
		for (BaseArea area : user.getAreaSet()) {
			if (area.getName() != null && area.getName().equals(areaName)) {
				return true;
			}
		}
		return false;
	}

	/** 默认区域为初始化数据中名为语言包"base_area_name"的区域 */
	@Override
	public boolean hasDefaultAreaAuth() {
		return hasAreaAuthByAreaName(ApplicationContextUtil.getValue("base_area_name"), AuthPermUtil.getCurrentUser());
	}
}
