/*
 * Request-scoped controller for auxiliary inputs. getAll narrows the list by optional excluded and
 * included id lists, sorts by device and then input number by default, and leaves the rest to the
 * parent. edit merges the bound input and pushes its options to its device. getById loads one
 * input for the edit page and flags timezone support when the device reports function 8.
 */
package com.zk.acc.web;

import com.zk.acc.biz.IAccAuxInBiz;
import com.zk.acc.biz.IAccDeviceBiz;
import com.zk.acc.biz.IAccDeviceOptionBiz;
import com.zk.acc.entity.AccAuxIn;
import com.zk.acc.entity.AccDevice;
import com.zk.bll.web.AuxInAction;
import com.zk.common.aop.annotation.LogRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

@Controller
@Scope("prototype")
public class AccAuxInAction extends AuxInAction<AccAuxIn, IAccAuxInBiz> {

	private AccAuxIn accAuxIn = new AccAuxIn();

	@Autowired
	private IAccDeviceBiz accDeviceBiz;
	@Autowired
	private IAccDeviceOptionBiz accDeviceOptionBiz;

	@Override
	public String getAll() {

		String filterPersonIds = request.getParameter("filterIds");
		// Ids are rebuilt as parsed integers before they enter the HQL, so a non-numeric id throws
		// NumberFormatException.
		if (filterPersonIds != null && !toIdList(filterPersonIds).isEmpty()) {
			pager.putConnectHql(" and e.id not in(" + toIdList(filterPersonIds) + ")");
		}
		String personIds = request.getParameter("findEmpIds");

		// Only a non-empty parameter limits the list to the given ids.
		if ((personIds != null) && (!"".equals(personIds))) {
			pager.putConnectHql(" and e.id in(" + toIdList(personIds) + ")");
		}

		if ("".equals(pager.getOrderBy())) {
			pager.setOrderBy("device.id,auxNo");
		}

		this.entity = this.accAuxIn;
		return super.getAll();
	}

	@LogRequest(requestParams = { "accAuxIn.device.alias/accAuxIn.name" })
	public String edit() {

		// The service returns the merged copy, and it is this copy whose device receives the input
		// options.
		AccAuxIn newAccAuxIn = (AccAuxIn) ((IAccAuxInBiz) this.biz).merge(this.accAuxIn);
		((IAccAuxInBiz) this.biz).setAuxInOptToDev((AccDevice) newAccAuxIn.getDevice(), newAccAuxIn);
		writerRetResult(this.retStr, this.msgStr);
		return null;
	}

	public String getById() {
		AccAuxIn tempAuxIn = (AccAuxIn) ((IAccAuxInBiz) biz).get(id);
		request.setAttribute("tempAccAuxIn", tempAuxIn);
		// function 8: aux-in timezone support
		if (accDeviceOptionBiz.getAccSupportFunListVal(((AccDevice) tempAuxIn.getDevice()).getId().intValue(), 8)) {
			request.setAttribute("supportAuxInTimezone", true);
		}
		request.setAttribute("editPage", true);
		return "editPage";
	}

	public String isExist() {
		return super.isExist(this.accAuxIn);
	}

	/**
	 * Splits on commas, trims each part, skips empty parts and writes each one back as a parsed
	 * int, e.g. " 3, ,05" gives "3,5".
	 */
	private static String toIdList(String ids) {
		StringBuilder sb = new StringBuilder();
		for (String id : ids.split(",")) {
			String trimmed = id.trim();
			if (!trimmed.isEmpty()) {
				if (sb.length() > 0) {
					sb.append(',');
				}
				sb.append(Integer.parseInt(trimmed));
			}
		}
		return sb.toString();
	}

	public AccAuxIn getAccAuxIn() {
		return accAuxIn;
	}

	public void setAccAuxIn(AccAuxIn accAuxIn) {
		this.accAuxIn = accAuxIn;
	}

}
