/*
 * Holiday actions for the access module, each delegating to the generic `HolidayAction`. The
 * methods pass the bound `accHoliday`, the module key `acc`, and the request attribute name
 * `tempAccHoliday`, which the base class uses for the edit flow.
 */
package com.zk.acc.web;

import com.zk.acc.biz.IAccHolidayBiz;
import com.zk.acc.entity.AccHoliday;
import com.zk.bll.web.HolidayAction;
import com.zk.common.aop.annotation.LogDB;
import com.zk.common.aop.annotation.LogDBItem;
import com.zk.common.aop.annotation.LogRequest;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

@Controller
@Scope("prototype")
public class AccHolidayAction extends HolidayAction<AccHoliday, IAccHolidayBiz> {

	private AccHoliday accHoliday = new AccHoliday();

	@Override
	public String getAll() {
		this.entity = accHoliday;
		return super.getAll();
	}

	@LogRequest(requestParams = "accHoliday.name")
	public String edit() {
		// The previous holiday is read from the same attribute name given to `super.getById`.
		Object oldHoliday = request.getAttribute("tempAccHoliday");
		super.edit(accHoliday, oldHoliday, "acc");
		return null;
	}

	@LogDB(items = @LogDBItem(idsNameInReq = "ids", entityClass = "{entityClass}", entityFields = { "name" }))
	public String del() {
		// Module key `acc` together with the inherited `ids`.
		super.del("acc", ids);
		return null;
	}

	public String getById() {
		return super.getById("tempAccHoliday");
	}

	public String dataValid() {
		return super.dataValid(accHoliday);
	}

	public String isExist() {
		return super.isExist(accHoliday);
	}

	public AccHoliday getAccHoliday() {
		return accHoliday;
	}

	public void setAccHoliday(AccHoliday accHoliday) {
		this.accHoliday = accHoliday;
	}
}
