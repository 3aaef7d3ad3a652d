/* Stand-in for the product's web platform (com.zk.bll), which is not in this repository: only what the acc module calls. */
package com.zk.bll.biz;

import com.zk.bll.entity.Device;
import com.zk.common.biz.generic.IBaseBiz;

import java.util.Date;
import java.util.List;

/**
 * 时间段
 */
public interface ITimeSegBiz<T> extends IBaseBiz<T> {

	/** 保存时间段并下发到模块的全部设备 */
	void edit(T timeSeg, String module);

	/** 把全部时间段下发到设备, isClear: 先清空设备的时间段表 */
	void syncTimeSegToDev(String module, Device<?, ?, ?> dev, boolean isClear);

	void delTimeSegFromDev(String module, Device<?, ?, ?> dev, List<Integer> timeSegIds);

	/** 时刻是否在时间段某天(0周日..6周六, 7..9节假日类型1..3)的区间内 */
	boolean checkTimeSeg(T timeSeg, int dayIndex, Date time);
}
