/*
 * Auxiliary input that adds a time segment to the generic AuxIn typed by AccDevice.
 */
package com.zk.acc.entity;

import com.zk.bll.entity.AuxIn;

/**
 * 辅助输入
 * timeSeg:时间段
 *
 */
public class AccAuxIn extends AuxIn<AccDevice> {
 
	private static final long serialVersionUID = 1L;
	
	private AccTimeSeg timeSeg;

	public AccTimeSeg getTimeSeg() {
		return timeSeg;
	}

	public void setTimeSeg(AccTimeSeg timeSeg) {
		this.timeSeg = timeSeg;
	}
	
}
