/* Stand-in for the product's web platform (com.zk.bll), which is not in this repository: only what the acc module calls. */
package com.zk.bll.web;

import com.zk.bll.biz.IHolidayBiz;
import com.zk.bll.entity.Holiday;
import com.zk.common.web.CrudAction;

import java.util.Objects;

/**
 * 节假日
 */
public class HolidayAction<T extends Holiday, B extends IHolidayBiz<T>> extends CrudAction<T, B> {

	private static final long serialVersionUID = 1L;

	/** 保存; 日期、类型或循环有变(与 oldHoliday 比)时下发到模块的设备 */
	public void edit(T holiday, Object oldHoliday, String module) {
		if (oldHoliday instanceof Holiday && holiday.getId() != null && sameDays((Holiday) oldHoliday, holiday)) {
			biz.merge(holiday);
		} else {
			biz.edit(holiday, module);
		}
		writerRetResult(retStr, msgStr);
	}

	private static boolean sameDays(Holiday old, Holiday holiday) {
		return Objects.equals(old.getStartDate(), holiday.getStartDate()) && Objects.equals(old.getEndDate(), holiday.getEndDate())
				&& Objects.equals(old.getHolidayType(), holiday.getHolidayType()) && Objects.equals(old.getIsLoopByYear(), holiday.getIsLoopByYear());
	}

	public void del(String module, String ids) {
		biz.del(module, ids);
		writerRetResult(retStr, msgStr);
	}

	/** 编辑页: 记录 id 放入请求属性 attrName */
	public String getById(String attrName) {
		request.setAttribute(attrName, biz.get(id));
		return "editPage";
	}

	/** 起始日期不晚于结束日期 */
	public String dataValid(T holiday) {
		writerRetResult(holiday.getStartDate() != null && holiday.getEndDate() != null && !holiday.getStartDate().after(holiday.getEndDate()));
		return null;
	}

	/** 写出 entity 的名称等是否可用(没有相同的另一条记录) */
	public String isExist(T entity) {
		isExist = !biz.isExist(entity);
		writerRetResult(isExist);
		return null;
	}
}
