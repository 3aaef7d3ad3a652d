/* Stand-in for the product's web platform (com.zk.bll), which is not in this repository: only what the acc module calls. */
package com.zk.bll.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * 节假日: 类型(1..3)、起止日期、是否按年循环
 */
public class Holiday implements Serializable {

	private static final long serialVersionUID = 1L;

	protected Integer id;
	protected String name;
	protected Short holidayType;
	protected Date startDate;
	protected Date endDate;
	protected Boolean isLoopByYear;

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

	public Short getHolidayType() {
		return holidayType;
	}

	public void setHolidayType(Short holidayType) {
		this.holidayType = holidayType;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public Boolean getIsLoopByYear() {
		return isLoopByYear;
	}

	public void setIsLoopByYear(Boolean isLoopByYear) {
		this.isLoopByYear = isLoopByYear;
	}
}
