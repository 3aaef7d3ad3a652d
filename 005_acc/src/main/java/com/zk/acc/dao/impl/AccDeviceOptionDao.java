/*
 * Reads and writes per-device option rows for the RS485 master/slave setting, keyed by device
 * serial number and option name. getDevOptValueBySnAndName is the single lookup that both other
 * methods build on. getMasterSlave turns the PC485AsInbio485 and MasterInbio485 values into a mode
 * code "0", "1" or "2". setMasterSlaveOption writes those same options, plus RS232BaudRateValue,
 * back from such a code. Because one method decodes what the other encodes, a change to either
 * needs a matching change in the other.
 */
package com.zk.acc.dao.impl;

import com.zk.acc.dao.IAccDeviceOptionDao;
import com.zk.acc.entity.AccDeviceOption;
import com.zk.acc.util.AccConstUtil;
import com.zk.bll.dao.impl.DeviceOptionDao;
import com.zk.common.util.Validator;

import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.stereotype.Repository;

/**
 * 门禁控制器参数
 * 
 */
@Repository
public class AccDeviceOptionDao extends DeviceOptionDao<AccDeviceOption>
		implements IAccDeviceOptionDao {
	
	/**
	 * Used only by setMasterSlaveOption, to log the exceptions it swallows.
	 */
	private static Logger logger = Logger
			.getLogger(AccDeviceOptionDao.class);

	public AccDeviceOption getDevOptValueBySnAndName(String sn, String name) {
		// Both the device serial and the option name must match; when several rows match, the
		// first one returned wins.
		List<AccDeviceOption> accDeviceOptions = findBy(new String[] {
				"device.sn", "name" }, new String[] { sn, name });
		// Returns null when no row matches, so callers must null-check before reading the value.
		return (accDeviceOptions.size() > 0) ? accDeviceOptions.get(0) : null;
	}
	
	/**
	 * 获取RS485通讯主从机配置
	 * 
	 * @param sn
	 * @return masterSlave 返回值存在单机RS485，主机RS485，从机RS485的情况，主要由设备参数决定
	 * 				单机 = "0";
				 主机 = "1";
				 从机 = "2";
	 */
	public String getMasterSlave(String sn) {

		// The result stays "0" when PC485AsInbio485 is missing or not "1", or when MasterInbio485
		// is missing or matches neither branch.
		String masterSlave = "0";

		AccDeviceOption PC485AsInbioOption = getDevOptValueBySnAndName(sn,
				"PC485AsInbio485");
		AccDeviceOption MasterInbioOption = getDevOptValueBySnAndName(sn,
				"MasterInbio485");

		// Example: PC485AsInbio485 "1" with MasterInbio485 "1" gives "1"; PC485AsInbio485 "1" with
		// MasterInbio485 equal to AccConstUtil.DISABLE gives "2".
		if (Validator.isNotNull(PC485AsInbioOption)
				&& String.valueOf('1').equals(
						PC485AsInbioOption.getValue())) {

			if (Validator.isNotNull(MasterInbioOption)
					&& String.valueOf('1').equals(
							MasterInbioOption.getValue())) {

				masterSlave = "1";

			} else if (Validator.isNotNull(MasterInbioOption)
					&& String.valueOf(AccConstUtil.DISABLE).equals(
							MasterInbioOption.getValue())) {

				masterSlave = "2";
			}
		}
		return masterSlave;
	}

	/**
	 * 
	 * @param sn
	 * @param masterSlave 页面传来的值
	 * 				单机 = "0";
				 主机 = "1";
				 从机 = "2";
	 */
	public void setMasterSlaveOption(String sn, String masterSlave) {

		// Any exception from a lookup or a merge is logged and swallowed, so the caller gets no
		// sign that the update failed.
		try {
			AccDeviceOption pC485AsInbioOption = getDevOptValueBySnAndName(sn,
					"PC485AsInbio485");

			AccDeviceOption masterInbioOption = getDevOptValueBySnAndName(sn,
					"MasterInbio485");

			// This is looked up only for modes "1" and "2"; for "0" it stays null and is never
			// merged.
			AccDeviceOption rS232BaudRateOption = null;

			// For an unrecognised masterSlave value nothing is changed, but the looked-up options
			// are still merged unchanged below.
			if ("0".equals(masterSlave)) {

				if (Validator.isNotNull(pC485AsInbioOption)) {
					pC485AsInbioOption.setValue(String
							.valueOf(AccConstUtil.DISABLE));
				}

				if (Validator.isNotNull(masterInbioOption)) {
					masterInbioOption.setValue(String
							.valueOf(AccConstUtil.DISABLE));
				}

			} else if ("1".equals(masterSlave)) {

				// Master and slave both set the baud-rate option to "115200".
				rS232BaudRateOption = getDevOptValueBySnAndName(sn,
						"RS232BaudRateValue");

				if (Validator.isNotNull(pC485AsInbioOption)) {
					pC485AsInbioOption.setValue(String
							.valueOf(AccConstUtil.ENABLE));
				}

				if (Validator.isNotNull(masterInbioOption)) {
					masterInbioOption.setValue(String
							.valueOf(AccConstUtil.ENABLE));
				}

				if (Validator.isNotNull(rS232BaudRateOption)) {
					rS232BaudRateOption.setValue("115200");
				}

			} else if ("2".equals(masterSlave)) {

				rS232BaudRateOption = getDevOptValueBySnAndName(sn,
						"RS232BaudRateValue");

				if (Validator.isNotNull(pC485AsInbioOption)) {
					pC485AsInbioOption.setValue(String
							.valueOf(AccConstUtil.ENABLE));
				}

				if (Validator.isNotNull(masterInbioOption)) {
					// The slave mode differs from the master mode only in this value, which is
					// DISABLE here instead of ENABLE.
					masterInbioOption.setValue(String
							.valueOf(AccConstUtil.DISABLE));
				}

				if (Validator.isNotNull(rS232BaudRateOption)) {
					rS232BaudRateOption.setValue("115200");
				}
			}

			// Only options that already exist are merged; missing option rows are never created
			// here.
			if (Validator.isNotNull(pC485AsInbioOption)) {
				merge(pC485AsInbioOption);
			}
			if (Validator.isNotNull(masterInbioOption)) {
				merge(masterInbioOption);
			}
			if (Validator.isNotNull(rS232BaudRateOption)) {
				merge(rS232BaudRateOption);
			}

		} catch (Exception e) {
			logger.error("exception", e);
		}
	}

}
