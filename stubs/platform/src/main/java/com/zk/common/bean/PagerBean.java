/* Stand-in for the product's web platform (com.zk.common), which is not in this repository: only what the acc module calls. */
package com.zk.common.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 列表分页参数与结果：页号从1开始；connectHql、joinTableHql、conditionFields为附加到实体别名e上的查询条件
 */
public class PagerBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private int pageNo = 1;
	private int pageSize = 20;
	private int totalCount;
	private String orderBy = "";
	private String orderType = "asc";
	private StringBuilder connectHql = new StringBuilder();
	private StringBuilder joinTableHql = new StringBuilder();
	private Map<String, Object> conditionFields = new LinkedHashMap<String, Object>();
	private List<?> data = new ArrayList<Object>();

	public void putConnectHql(String hql) {
		connectHql.append(hql);
	}

	public void putJoinTableHql(String hql) {
		joinTableHql.append(" ").append(hql);
	}

	public void putConditionField(String field, Object value) {
		conditionFields.put(field, value);
	}

	public String getConnectHql() {
		return connectHql.toString();
	}

	public String getJoinTableHql() {
		return joinTableHql.toString();
	}

	public Map<String, Object> getConditionFields() {
		return conditionFields;
	}

	public int getPageNo() {
		return pageNo;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public String getOrderBy() {
		return orderBy;
	}

	public void setOrderBy(String orderBy) {
		this.orderBy = orderBy;
	}

	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public List<?> getData() {
		return data;
	}

	public void setData(List<?> data) {
		this.data = data;
	}
}
