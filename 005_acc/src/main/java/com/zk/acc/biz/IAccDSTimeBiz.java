/*
 * Declares DST operations on AccDSTime beyond IBaseBiz: text for a language code, delete, edit
 * with a push to devices, and setting or disabling DST for the devices in a devIds string.
 */
package com.zk.acc.biz;

import com.zk.acc.entity.AccDSTime;
import com.zk.common.biz.generic.IBaseBiz;

public interface IAccDSTimeBiz extends IBaseBiz<AccDSTime> {

	String convertDSTime(final Object dstTimeId, final String languageCode);

	void del(final String ids);

	void editAndSetDstToDevs(final AccDSTime dstTime);

	void setDSTime(final String dstId, final String devIds);

	public void disableDSTime(final String devIds);
}
