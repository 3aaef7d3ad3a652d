/* Stand-in for the product's web platform (com.zk.common), which is not in this repository: only what the acc module calls. */
package com.zk.common.biz.generic;

import com.zk.common.bean.PagerBean;
import com.zk.common.dao.generic.IBaseDao;
import com.zk.common.dao.generic.support.Page;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.criterion.Criterion;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;

/**
 * 通用业务实现：持有子类声明类型的dao，各方法在事务中委托给它（子类继承类级事务）
 */
@Transactional
public class BaseBiz<T, D extends IBaseDao<T>> implements IBaseBiz<T> {

	@Autowired
	protected D dao;

	@Override
	public Criteria createCriteria(Criterion... criterions) {
		return dao.createCriteria(criterions);
	}

	@Override
	public T get(Serializable id) {
		return dao.get(id);
	}

	@Override
	public T load(Serializable id) {
		return dao.load(id);
	}

	@Override
	public List<T> getAll() {
		return dao.getAll();
	}

	@Override
	public List<T> getAll(String orderBy, boolean isAsc) {
		return dao.getAll(orderBy, isAsc);
	}

	@Override
	public void save(Object entity) {
		dao.save(entity);
	}

	@Override
	public <E> E merge(E entity) {
		return dao.merge(entity);
	}

	@Override
	public void delete(Object entity) {
		dao.delete(entity);
	}

	@Override
	public void deleteByIds(String ids) {
		dao.deleteByIds(ids);
	}

	@Override
	public void deleteByIds(String[] ids) {
		dao.deleteByIds(ids);
	}

	@Override
	public void deleteAll() {
		dao.deleteAll();
	}

	@Override
	public void flush() {
		dao.flush();
	}

	@Override
	public void addBatchTransaction(List<?> entityList) {
		dao.addBatchTransaction(entityList);
	}

	@Override
	public void addBatchSQL(String tableName, List<String> fieldList, List<List<?>> fieldValList, String pkField, String pkSequence) {
		dao.addBatchSQL(tableName, fieldList, fieldValList, pkField, pkSequence);
	}

	@Override
	public void batchInsert(String tableName, String[] fields, String[] valFields, Map<String, Map<String, String>> dataMap) {
		dao.batchInsert(tableName, fields, valFields, dataMap);
	}

	@Override
	public List find(String hql, Object... values) {
		return dao.find(hql, values);
	}

	@Override
	public List<T> findEntity(String hql, Object... values) {
		return dao.findEntity(hql, values);
	}

	@Override
	public List findLimit(String hql, int firstResult, int maxResults) {
		return dao.findLimit(hql, firstResult, maxResults);
	}

	@Override
	public List findBySQL(String sql, Object... values) {
		return dao.findBySQL(sql, values);
	}

	@Override
	public List findByNamedParams(String hql, String paramName, Object value) {
		return dao.findByNamedParams(hql, paramName, value);
	}

	@Override
	public List findByNamedParams(String hql, String[] paramNames, Object[] values) {
		return dao.findByNamedParams(hql, paramNames, values);
	}

	@Override
	public List<T> findBy(String propertyName, Object value) {
		return dao.findBy(propertyName, value);
	}

	@Override
	public List<T> findBy(String[] propertyNames, Object[] values) {
		return dao.findBy(propertyNames, values);
	}

	@Override
	public List<T> findBy(String propertyName, Object value, String orderBy, boolean isAsc) {
		return dao.findBy(propertyName, value, orderBy, isAsc);
	}

	@Override
	public List<T> findIn(String propertyName, Collection<?> values) {
		return dao.findIn(propertyName, values);
	}

	@Override
	public List<T> findIn(String propertyName, Object[] values) {
		return dao.findIn(propertyName, values);
	}

	@Override
	public List<T> findByExample(T example) {
		return dao.findByExample(example);
	}

	@Override
	public T findUniqueBy(String propertyName, Object value) {
		return dao.findUniqueBy(propertyName, value);
	}

	@Override
	public T findUniqueByProperty(String propertyName, Object value) {
		return dao.findUniqueByProperty(propertyName, value);
	}

	@Override
	public T findUniqueByProperties(String[] propertyNames, Object[] values) {
		return dao.findUniqueByProperties(propertyNames, values);
	}

	@Override
	public Integer countByProperties(String[] propertyNames, Object[] values) {
		return dao.countByProperties(propertyNames, values);
	}

	@Override
	public Integer countByHql(String hql, Object... values) {
		return dao.countByHql(hql, values);
	}

	@Override
	public Integer countBySql(String sql, Object... values) {
		return dao.countBySql(sql, values);
	}

	@Override
	public boolean isExist(T entity) {
		return dao.isExist(entity);
	}

	@Override
	public int excuteHql(String hql, Object... values) {
		return dao.excuteHql(hql, values);
	}

	@Override
	public int excuteSQL(String sql, Object... values) {
		return dao.excuteSQL(sql, values);
	}

	@Override
	public Page pagedQuery(String hql, int pageNo, int pageSize, Object... values) {
		return dao.pagedQuery(hql, pageNo, pageSize, values);
	}

	@Override
	public PagerBean getItemsByPage(PagerBean pager, Object entity) {
		return dao.getItemsByPage(pager, entity);
	}

	@Override
	public List getList(Class<?> entityClass, String propertyName, Object value) {
		return dao.getList(entityClass, propertyName, value);
	}
}
