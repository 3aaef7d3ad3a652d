/*
 * Pushes a Wiegand format edit to every access device. A default format goes to devices reporting
 * "~CardFormatFunOn", either as a format table or as a count-and-format option depending on
 * support-list entry 6. For a non-default format, table-capable devices get it deleted, and other
 * devices get a blank format for that count only when the count-and-id lookup returns nothing.
 * Both branches end by pushing the door format option.
 */
package com.zk.acc.innerinvoke;

import com.zk.acc.biz.IAccDevCmdBiz;
import com.zk.acc.biz.IAccDevLogicBiz;
import com.zk.acc.biz.IAccDeviceBiz;
import com.zk.acc.biz.IAccDeviceOptionBiz;
import com.zk.acc.entity.AccDevice;
import com.zk.pers.biz.IPersWiegandFmtBiz;
import com.zk.pers.entity.PersWiegandFmt;
import com.zk.pers.innerinvoke.PersWiegandFmtInnerInvokeAbstract;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AccWiegandFmtInnerInvoke extends PersWiegandFmtInnerInvokeAbstract {

	@Autowired
	private IPersWiegandFmtBiz persWiegandFmtBiz;
	@Autowired
	private IAccDeviceBiz accDeviceBiz;
	@Autowired
	private IAccDeviceOptionBiz accDeviceOptionBiz;
	@Autowired
	private IAccDevCmdBiz accDevCmdBiz;
	@Autowired
	private IAccDevLogicBiz accDevLogicBiz;

	public void edit(PersWiegandFmt wiegandFmt) {
		if (wiegandFmt.getIsDefaultFmt()) {
			// The option value has the form "cardFmt:parityFmt".
			String wgFmt = wiegandFmt.getCardFmt() + ":" + wiegandFmt.getParityFmt();
			String wgCount = wiegandFmt.getWiegandCount().toString();
			List<AccDevice> devList = this.accDeviceBiz.getAll();
			for (AccDevice dev : devList)
				if (this.accDeviceOptionBiz.isSupportFun(dev.getSn(), "~CardFormatFunOn")) {
					if (this.accDeviceOptionBiz.getAccSupportFunListVal(dev.getId().intValue(), 6)) {
						List<PersWiegandFmt> wgList = new ArrayList();
						wgList.add(wiegandFmt);
						this.accDevCmdBiz.setDefWGFmtTableToDev(dev, wgList);
					} else {
						this.accDevLogicBiz.setDefWGFmtToDev(dev, wgCount, wgFmt);
					}
				}
		} else {
			List<?> wfList = this.persWiegandFmtBiz.getWGFmtByCountAndIdAndDefault(
					wiegandFmt.getWiegandCount().shortValue(), wiegandFmt.getId());

			List<PersWiegandFmt> wgList = new ArrayList();
			wgList.add(wiegandFmt);
			List<AccDevice> devList = this.accDeviceBiz.getAll();
			for (AccDevice dev : devList) {
				if (this.accDeviceOptionBiz.getAccSupportFunListVal(dev.getId().intValue(), 6)) {
					this.accDevCmdBiz.delDefaultWGFormat(dev, wgList);
				} else if (wfList.size() == 0) {
					this.accDevLogicBiz.setDefWGFmtToDev(dev, wiegandFmt.getWiegandCount().toString(), "");
				}
			}
		}
		// This runs for both default and non-default edits, keyed by the format id.
		String wgFmt = wiegandFmt.getCardFmt() + ":" + wiegandFmt.getParityFmt();
		this.accDevLogicBiz.setDoorWGOptToDev(wiegandFmt.getId().toString(), wgFmt);
	}
}
