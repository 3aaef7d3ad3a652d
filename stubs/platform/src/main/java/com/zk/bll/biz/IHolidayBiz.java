/* Stand-in for the product's web platform (com.zk.bll), which is not in this repository: only what the acc module calls. */
package com.zk.bll.biz;

import com.zk.bll.entity.Device;
import com.zk.common.biz.generic.IBaseBiz;

import java.util.Date;

/**
 * 节假日
 */
public interface IHolidayBiz<T> extends IBaseBiz<T> {

	/** 保存节假日并下发到模块的全部设备 */
	void edit(T holiday, String module);

	/** 删除节假日并从模块的全部设备删除 */
	void del(String module, String ids);

	/** 把全部节假日下发到设备, isClear: 先清空设备的节假日表 */
	void syncHolidayToDev(String module, Device<?, ?, ?> dev, boolean isClear);

	/** 日期在节假日内时为其类型(1..3), 否则为0 */
	short isInHoliday(Date date, T holiday);
}
