/*
 * Holds one daylight-saving rule. The mode decides how the start and end strings are read, and
 * nothing here checks that the strings fit the mode.
 */
package com.zk.acc.entity;

import java.io.Serializable;

/**
 * 夏令时
 * dstimeMode:0 按日期，1 按周
 * startTime/endTime:按日期时为"MM-dd HH:mm"，按周时为8位数字：月、第几个、星期、时各2位
 */
public class AccDSTime implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;

	/**名称**/
	private String name;

	/**夏令时模式**/
	private Short dstimeMode;

	/**开始时间**/
	private String startTime;

	/**结束时间**/
	private String endTime;

	/**初始化数据标识**/
	private String initCode;

	public AccDSTime() {
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Short getDstimeMode() {
		return dstimeMode;
	}

	public void setDstimeMode(Short dstimeMode) {
		this.dstimeMode = dstimeMode;
	}

	/**
	 * In date mode, "03-30 02:00" is 30 March at 02:00. In week mode, a value such as 03020102
	 * splits into month 03, occurrence 02, weekday 01 and hour 02.
	 */
	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getInitCode() {
		return initCode;
	}

	public void setInitCode(String initCode) {
		this.initCode = initCode;
	}
}
