/* Stand-in for the product's web platform (com.zk.common), which is not in this repository: only what the acc module calls. */
package com.zk.common.dao.generic.support;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 分页结果：一页数据与总条数
 */
public class Page implements Serializable {
	private static final long serialVersionUID = 1L;

	private long start;
	private long totalCount;
	private int pageSize;
	private List<?> data;

	public Page() {
		this(0, 0, 20, new ArrayList<Object>());
	}

	public Page(long start, long totalCount, int pageSize, List<?> data) {
		this.start = start;
		this.totalCount = totalCount;
		this.pageSize = pageSize;
		this.data = data;
	}

	/** 页号从1开始，返回该页第一条记录的下标 */
	public static int getStartOfPage(int pageNo, int pageSize) {
		return (Math.max(pageNo, 1) - 1) * pageSize;
	}

	public long getTotalCount() {
		return totalCount;
	}

	public long getTotalPageCount() {
		return pageSize <= 0 ? 0 : (totalCount + pageSize - 1) / pageSize;
	}

	public long getCurrentPageNo() {
		return pageSize <= 0 ? 1 : start / pageSize + 1;
	}

	public int getPageSize() {
		return pageSize;
	}

	public List<?> getResult() {
		return data;
	}
}
