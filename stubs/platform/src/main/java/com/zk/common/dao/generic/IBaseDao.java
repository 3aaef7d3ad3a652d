/* Stand-in for the product's web platform (com.zk.common), which is not in this repository: only what the acc module calls. */
package com.zk.common.dao.generic;

import com.zk.common.bean.PagerBean;
import com.zk.common.dao.generic.support.Page;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.criterion.Criterion;

/**
 * 通用DAO：实体T的增删改查与HQL/SQL查询
 */
public interface IBaseDao<T> {

	Criteria createCriteria(Criterion... criterions);

	T get(Serializable id);

	T load(Serializable id);

	List<T> getAll();

	List<T> getAll(String orderBy, boolean isAsc);

	void save(Object entity);

	<E> E merge(E entity);

	void delete(Object entity);

	void deleteByIds(String ids);

	void deleteByIds(String[] ids);

	void deleteAll();

	void flush();

	void addBatchTransaction(List<?> entityList);

	void addBatchSQL(String tableName, List<String> fieldList, List<List<?>> fieldValList, String pkField, String pkSequence);

	void batchInsert(String tableName, String[] fields, String[] valFields, Map<String, Map<String, String>> dataMap);

	List find(String hql, Object... values);

	List<T> findEntity(String hql, Object... values);

	List findLimit(String hql, int firstResult, int maxResults);

	List findBySQL(String sql, Object... values);

	List findByNamedParams(String hql, String paramName, Object value);

	List findByNamedParams(String hql, String[] paramNames, Object[] values);

	List<T> findBy(String propertyName, Object value);

	List<T> findBy(String[] propertyNames, Object[] values);

	List<T> findBy(String propertyName, Object value, String orderBy, boolean isAsc);

	List<T> findIn(String propertyName, Collection<?> values);

	List<T> findIn(String propertyName, Object[] values);

	List<T> findByExample(T example);

	T findUniqueBy(String propertyName, Object value);

	T findUniqueByProperty(String propertyName, Object value);

	T findUniqueByProperties(String[] propertyNames, Object[] values);

	Integer countByProperties(String[] propertyNames, Object[] values);

	Integer countByHql(String hql, Object... values);

	Integer countBySql(String sql, Object... values);

	boolean isExist(T entity);

	int excuteHql(String hql, Object... values);

	int excuteSQL(String sql, Object... values);

	Page pagedQuery(String hql, int pageNo, int pageSize, Object... values);

	PagerBean getItemsByPage(PagerBean pager, Object entity);

	List getList(Class<?> entityClass, String propertyName, Object value);
}
