/* Stand-in for the product's web platform (com.zk.common), which is not in this repository: only what the acc module calls. */
package com.zk.common.biz;

import com.zk.common.bean.PagerBean;

import java.util.List;

/**
 * 不限实体类型的通用业务接口（列表页、按字段取记录）
 */
public interface IBaseBiz {

	List getList(Class<?> entityClass, String propertyName, Object value);

	PagerBean getItemsByPage(PagerBean pager, Object entity);
}
