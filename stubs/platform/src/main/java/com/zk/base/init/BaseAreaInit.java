/* Stand-in for the product's web platform (com.zk.base), which is not in this repository: only what the acc module calls. */
package com.zk.base.init;

import com.zk.base.biz.IBaseAreaBiz;
import com.zk.base.entity.BaseArea;
import com.zk.common.bean.InitDBDataRunnable;
import com.zk.common.util.ApplicationContextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 初始化默认区域(名称为base_area_name的文字，acc的初始权限组按此名称找区域)
 */
public class BaseAreaInit implements InitDBDataRunnable {

	@Override
	public List<?> getInitDBData() {
		List<BaseArea> list = new ArrayList<BaseArea>();
		String name = ApplicationContextUtil.getValue("base_area_name");
		if (ApplicationContextUtil.getBean(IBaseAreaBiz.class).findUniqueBy("name", name) == null) {
			BaseArea area = new BaseArea();
			area.setName(name);
			list.add(area);
		}
		return list;
	}

	@Override
	public int getInitOrder() {
		return 1000;
	}
}
