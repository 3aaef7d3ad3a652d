/* Stand-in for the product's web platform (com.zk.common), which is not in this repository: only what the acc module calls. */
package com.zk.common.dao.generic;

import com.zk.common.bean.PagerBean;
import com.zk.common.dao.generic.support.Page;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Criterion;
import org.hibernate.jdbc.Work;
import org.hibernate.criterion.Example;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.metadata.ClassMetadata;
import org.hibernate.query.Query;
import org.hibernate.query.QueryParameter;
import org.hibernate.type.Type;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.GenericTypeResolver;
import org.springframework.util.ClassUtils;
import org.springframework.util.NumberUtils;

/**
 * 通用DAO实现：经Spring管理的Hibernate当前会话工作，实体类取自子类声明的泛型参数
 */
public class BaseDao<T> implements IBaseDao<T> {

	@Autowired
	protected SessionFactory sessionFactory;

	protected Class<T> entityClass;

	@SuppressWarnings("unchecked")
	public BaseDao() {
		entityClass = (Class<T>) GenericTypeResolver.resolveTypeArgument(ClassUtils.getUserClass(getClass()), BaseDao.class);
	}

	protected Session getSession() {
		return sessionFactory.getCurrentSession();
	}

	public Class<T> getEntityClass() {
		return entityClass;
	}

	@Override
	public Criteria createCriteria(Criterion... criterions) {
		Criteria criteria = getSession().createCriteria(entityClass);
		for (Criterion criterion : criterions) {
			criteria.add(criterion);
		}
		return criteria;
	}

	@Override
	public T get(Serializable id) {
		return getSession().get(entityClass, id);
	}

	@Override
	public T load(Serializable id) {
		return getSession().load(entityClass, id);
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<T> getAll() {
		return createCriteria().list();
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<T> getAll(String orderBy, boolean isAsc) {
		return createCriteria().addOrder(isAsc ? Order.asc(orderBy) : Order.desc(orderBy)).list();
	}

	/** 保存实体；集合逐个保存 */
	@Override
	public void save(Object entity) {
		if (entity instanceof Collection) {
			for (Object one : (Collection<?>) entity) {
				save(one);
			}
		} else {
			getSession().saveOrUpdate(entity);
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	public <E> E merge(E entity) {
		return (E) getSession().merge(entity);
	}

	/** 删除实体；集合逐个删除 */
	@Override
	public void delete(Object entity) {
		if (entity instanceof Collection) {
			for (Object one : new ArrayList<Object>((Collection<?>) entity)) {
				delete(one);
			}
			return;
		}
		Session session = getSession();
		session.delete(session.contains(entity) ? entity : session.merge(entity));
	}

	@Override
	public void deleteByIds(String ids) {
		for (Serializable id : toIds(ids)) {
			T entity = get(id);
			if (entity != null) {
				getSession().delete(entity);
			}
		}
	}

	@Override
	public void deleteByIds(String[] ids) {
		deleteByIds(org.apache.commons.lang.StringUtils.join(ids, ","));
	}

	@Override
	public void deleteAll() {
		getSession().createQuery("delete from " + entityClass.getName()).executeUpdate();
	}

	@Override
	public void flush() {
		getSession().flush();
	}

	/** 批量保存：每50条及最后一批都写入数据库并清空会话，批量保存后会话中不留实体 */
	@Override
	public void addBatchTransaction(List<?> entityList) {
		Session session = getSession();
		int i = 0;
		for (Object entity : entityList) {
			session.saveOrUpdate(entity);
			if (++i % 50 == 0) {
				session.flush();
				session.clear();
			}
		}
		session.flush();
		session.clear();
	}

	/**
	 * 批量插入行（JDBC批处理）：fieldValList每项为一行的值，与fieldList列一一对应，字符串值按列的数据库类型转换；
	 * pkField非空时主键取自序列pkSequence
	 */
	@Override
	public void addBatchSQL(final String tableName, final List<String> fieldList, final List<List<?>> fieldValList, String pkField, String pkSequence) {
		if (fieldValList == null || fieldValList.isEmpty()) {
			return;
		}
		StringBuilder sql = new StringBuilder("insert into ").append(tableName).append(" (");
		StringBuilder marks = new StringBuilder();
		if (pkField != null) {
			sql.append(pkField).append(",");
			marks.append("nextval('").append(pkSequence).append("'),");
		}
		for (int i = 0; i < fieldList.size(); i++) {
			sql.append(i > 0 ? "," : "").append(fieldList.get(i));
			marks.append(i > 0 ? "," : "").append("?");
		}
		final String insert = sql.append(") values (").append(marks).append(")").toString();
		getSession().flush();
		getSession().doWork(new Work() {
			@Override
			public void execute(Connection conn) throws SQLException {
				Map<String, Integer> types = new java.util.HashMap<String, Integer>();
				ResultSet rs = conn.getMetaData().getColumns(null, null, tableName.toLowerCase(), null);
				try {
					while (rs.next()) {
						types.put(rs.getString("COLUMN_NAME").toLowerCase(), rs.getInt("DATA_TYPE"));
					}
				} finally {
					rs.close();
				}
				PreparedStatement ps = conn.prepareStatement(insert);
				try {
					for (List<?> row : fieldValList) {
						for (int i = 0; i < fieldList.size(); i++) {
							Object value = row.get(i);
							Integer type = types.get(fieldList.get(i).toLowerCase());
							if (type == null) {
								ps.setObject(i + 1, value);
							} else if (value == null || "".equals(value) && type != Types.VARCHAR && type != Types.CHAR) {
								ps.setNull(i + 1, type);
							} else {
								ps.setObject(i + 1, value, type);
							}
						}
						ps.addBatch();
					}
					ps.executeBatch();
				} finally {
					ps.close();
				}
			}
		});
	}

	/**
	 * 批量插入：dataMap每项为一行，valFields[i]为取值键，对应表列fields[i]
	 */
	@Override
	public void batchInsert(String tableName, String[] fields, String[] valFields, Map<String, Map<String, String>> dataMap) {
		List<List<?>> rows = new ArrayList<List<?>>();
		for (Map<String, String> data : dataMap.values()) {
			List<Object> row = new ArrayList<Object>();
			for (String key : valFields) {
				row.add(data.get(key));
			}
			rows.add(row);
		}
		addBatchSQL(tableName, Arrays.asList(fields), rows, null, null);
	}

	@Override
	@SuppressWarnings("unchecked")
	public List find(String hql, Object... values) {
		return (List) setParams(getSession().createQuery(toOrdinal(hql)), values).list();
	}

	@Override
	public List<T> findEntity(String hql, Object... values) {
		return find(hql, values);
	}

	@Override
	@SuppressWarnings("unchecked")
	public List findLimit(String hql, int firstResult, int maxResults) {
		return getSession().createQuery(toOrdinal(hql)).setFirstResult(firstResult).setMaxResults(maxResults).list();
	}

	@Override
	@SuppressWarnings("unchecked")
	public List findBySQL(String sql, Object... values) {
		return (List) setParams(getSession().createNativeQuery(toOrdinal(sql)), values).list();
	}

	@Override
	public List findByNamedParams(String hql, String paramName, Object value) {
		return findByNamedParams(hql, new String[] { paramName }, new Object[] { value });
	}

	@Override
	@SuppressWarnings("unchecked")
	public List findByNamedParams(String hql, String[] paramNames, Object[] values) {
		Query<?> query = getSession().createQuery(hql);
		for (int i = 0; i < paramNames.length; i++) {
			Object value = values[i];
			if (value instanceof Collection || value instanceof Object[]) {
				query.setParameterList(paramNames[i], toParamType(query.getParameterMetadata().getQueryParameter(paramNames[i]), value));
			} else {
				query.setParameter(paramNames[i], value);
			}
		}
		return (List) query.list();
	}

	@Override
	public List<T> findBy(String propertyName, Object value) {
		return findBy(new String[] { propertyName }, new Object[] { value });
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<T> findBy(String[] propertyNames, Object[] values) {
		return byProperties(propertyNames, values).list();
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<T> findBy(String propertyName, Object value, String orderBy, boolean isAsc) {
		return byProperties(new String[] { propertyName }, new Object[] { value }).addOrder(isAsc ? Order.asc(orderBy) : Order.desc(orderBy)).list();
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<T> findIn(String propertyName, Collection<?> values) {
		if (values == null || values.isEmpty()) {
			return new ArrayList<T>();
		}
		Criteria criteria = createCriteria();
		return criteria.add(Restrictions.in(alias(criteria, new HashSet<String>(), propertyName), values)).list();
	}

	@Override
	public List<T> findIn(String propertyName, Object[] values) {
		return findIn(propertyName, values == null ? null : Arrays.asList(values));
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<T> findByExample(T example) {
		return createCriteria().add(Example.create(example)).list();
	}

	@Override
	public T findUniqueBy(String propertyName, Object value) {
		return findUniqueByProperties(new String[] { propertyName }, new Object[] { value });
	}

	@Override
	public T findUniqueByProperty(String propertyName, Object value) {
		return findUniqueByProperties(new String[] { propertyName }, new Object[] { value });
	}

	@Override
	@SuppressWarnings("unchecked")
	public T findUniqueByProperties(String[] propertyNames, Object[] values) {
		List<T> list = byProperties(propertyNames, values).setMaxResults(1).list();
		return list.isEmpty() ? null : list.get(0);
	}

	@Override
	public Integer countByProperties(String[] propertyNames, Object[] values) {
		Object count = byProperties(propertyNames, values).setProjection(Projections.rowCount()).uniqueResult();
		return count == null ? 0 : ((Number) count).intValue();
	}

	@Override
	public Integer countByHql(String hql, Object... values) {
		List<Object> list = find(hql, values);
		if (list.isEmpty() || list.get(0) == null) {
			return 0;
		}
		return list.get(0) instanceof Number ? ((Number) list.get(0)).intValue() : list.size();
	}

	@Override
	public Integer countBySql(String sql, Object... values) {
		List<Object> list = findBySQL(sql, values);
		if (list.isEmpty() || list.get(0) == null) {
			return 0;
		}
		return list.get(0) instanceof Number ? ((Number) list.get(0)).intValue() : list.size();
	}

	/** 是否已有另一条记录，其简单属性等于实体中设置了的值（即与新建实例不同的值，字符串不分大小写） */
	@Override
	public boolean isExist(T entity) {
		final Map<String, Object> set = setValues(entity);
		Example example = Example.create(entity).ignoreCase().setPropertySelector(new Example.PropertySelector() {
			private static final long serialVersionUID = 1L;

			@Override
			public boolean include(Object value, String name, Type type) {
				return set.containsKey(name);
			}
		});
		Criteria criteria = createCriteria().add(example);
		Serializable id = getId(entity);
		if (id != null) {
			criteria.add(Restrictions.ne(idName(), id));
		}
		Object count = criteria.setProjection(Projections.rowCount()).uniqueResult();
		return count != null && ((Number) count).longValue() > 0;
	}

	@Override
	public int excuteHql(String hql, Object... values) {
		return setParams(getSession().createQuery(toOrdinal(hql)), values).executeUpdate();
	}

	@Override
	public int excuteSQL(String sql, Object... values) {
		return setParams(getSession().createNativeQuery(toOrdinal(sql)), values).executeUpdate();
	}

	@Override
	public Page pagedQuery(String hql, int pageNo, int pageSize, Object... values) {
		String countHql = "select count(*) " + removeOrders(removeSelect(hql));
		List<Object> countList = find(countHql, values);
		long total = countList.isEmpty() ? 0 : ((Number) countList.get(0)).longValue();
		int start = Page.getStartOfPage(pageNo, pageSize);
		if (total == 0) {
			return new Page(start, 0, pageSize, new ArrayList<Object>());
		}
		List<?> data = setParams(getSession().createQuery(toOrdinal(hql)), values).setFirstResult(start).setMaxResults(pageSize).list();
		return new Page(start, total, pageSize, data);
	}

	/**
	 * 分页查询实体列表：条件取自实体中与新建实例不同的属性值、pager的连接语句与条件字段，结果放回pager
	 */
	@Override
	public PagerBean getItemsByPage(PagerBean pager, Object entity) {
		Class<?> clazz = entity != null ? ClassUtils.getUserClass(entity.getClass()) : entityClass;
		StringBuilder from = new StringBuilder(" from ").append(clazz.getName()).append(" e ");
		if (pager.getJoinTableHql() != null) {
			from.append(pager.getJoinTableHql());
		}
		from.append(" where 1=1");
		List<Object> params = new ArrayList<Object>();
		if (entity != null) {
			appendEntityConditions(from, params, entity);
		}
		for (Map.Entry<String, Object> cond : pager.getConditionFields().entrySet()) {
			from.append(" and e.").append(cond.getKey()).append(" = ?");
			params.add(cond.getValue());
		}
		from.append(pager.getConnectHql());
		boolean joined = pager.getJoinTableHql() != null && pager.getJoinTableHql().trim().length() > 0;
		List<Object> countList = find("select count(" + (joined ? "distinct e" : "e") + ")" + from, params.toArray());
		pager.setTotalCount(countList.isEmpty() ? 0 : ((Number) countList.get(0)).intValue());
		String order = "";
		if (pager.getOrderBy() != null && pager.getOrderBy().matches("[A-Za-z_][\\w.]*")) {
			order = " order by e." + pager.getOrderBy() + ("desc".equalsIgnoreCase(pager.getOrderType()) ? " desc" : " asc");
		}
		Query<?> query = setParams(getSession().createQuery(toOrdinal("select " + (joined ? "distinct " : "") + "e" + from + order)), params.toArray());
		if (pager.getPageSize() > 0) {
			query.setFirstResult(Page.getStartOfPage(pager.getPageNo(), pager.getPageSize())).setMaxResults(pager.getPageSize());
		}
		pager.setData(query.list());
		return pager;
	}

	private void appendEntityConditions(StringBuilder hql, List<Object> params, Object entity) {
		for (Map.Entry<String, Object> prop : setValues(entity).entrySet()) {
			if (prop.getValue() instanceof String) {
				hql.append(" and e.").append(prop.getKey()).append(" like ?");
				params.add("%" + prop.getValue() + "%");
			} else {
				hql.append(" and e.").append(prop.getKey()).append(" = ?");
				params.add(prop.getValue());
			}
		}
	}

	/** 实体中设置了的简单属性：非空、非空串且不同于新建实例的值 */
	private Map<String, Object> setValues(Object entity) {
		Map<String, Object> values = new java.util.LinkedHashMap<String, Object>();
		Class<?> clazz = ClassUtils.getUserClass(entity.getClass());
		ClassMetadata meta = sessionFactory.getClassMetadata(clazz);
		if (meta == null) {
			return values;
		}
		Object blank;
		try {
			blank = clazz.newInstance();
		} catch (Exception e) {
			return values;
		}
		String[] names = meta.getPropertyNames();
		Type[] types = meta.getPropertyTypes();
		for (int i = 0; i < names.length; i++) {
			if (types[i].isAssociationType() || types[i].isComponentType()) {
				continue;
			}
			Object value = meta.getPropertyValue(entity, names[i]);
			if (value != null && !"".equals(value) && !value.equals(meta.getPropertyValue(blank, names[i]))) {
				values.put(names[i], value);
			}
		}
		return values;
	}

	@Override
	@SuppressWarnings("unchecked")
	public List getList(Class<?> clazz, String propertyName, Object value) {
		Criteria criteria = getSession().createCriteria(clazz);
		return criteria.add(Restrictions.eq(alias(criteria, new HashSet<String>(), propertyName), value)).list();
	}

	private Criteria byProperties(String[] propertyNames, Object[] values) {
		Criteria criteria = createCriteria();
		Set<String> aliases = new HashSet<String>();
		for (int i = 0; i < propertyNames.length; i++) {
			String property = alias(criteria, aliases, propertyNames[i]);
			criteria.add(values[i] == null ? Restrictions.isNull(property) : Restrictions.eq(property, values[i]));
		}
		return criteria;
	}

	/** 嵌套属性a.b.c：为a、a.b建别名，返回别名下的属性名（a.id这类外键引用不需别名） */
	private static String alias(Criteria criteria, Set<String> aliases, String path) {
		String[] parts = path.split("\\.");
		int end = "id".equals(parts[parts.length - 1]) ? parts.length - 2 : parts.length - 1;
		if (end <= 0) {
			return path;
		}
		String alias = null;
		for (int i = 0; i < end; i++) {
			String association = alias == null ? parts[0] : alias + "." + parts[i];
			alias = (alias == null ? "a_" : alias + "_") + parts[i];
			if (aliases.add(alias)) {
				criteria.createAlias(association, alias);
			}
		}
		StringBuilder property = new StringBuilder(alias);
		for (int i = end; i < parts.length; i++) {
			property.append('.').append(parts[i]);
		}
		return property.toString();
	}

	private Serializable getId(T entity) {
		ClassMetadata meta = sessionFactory.getClassMetadata(entityClass);
		return meta == null ? null : meta.getIdentifier(entity, (org.hibernate.engine.spi.SharedSessionContractImplementor) getSession());
	}

	private String idName() {
		return sessionFactory.getClassMetadata(entityClass).getIdentifierPropertyName();
	}

	private List<Serializable> toIds(String ids) {
		List<Serializable> list = new ArrayList<Serializable>();
		Class<?> idType = sessionFactory.getClassMetadata(entityClass).getIdentifierType().getReturnedClass();
		for (String id : ids.split(",")) {
			if (id.trim().length() > 0) {
				list.add(Long.class.equals(idType) ? (Serializable) Long.valueOf(id.trim())
						: Integer.class.equals(idType) ? (Serializable) Integer.valueOf(id.trim()) : id.trim());
			}
		}
		return list;
	}

	/** 设置位置参数：集合与数组作为列表参数 */
	protected <Q extends Query<?>> Q setParams(Q query, Object... values) {
		if (values != null) {
			for (int i = 0; i < values.length; i++) {
				if (values[i] instanceof Collection || values[i] instanceof Object[]) {
					query.setParameterList(i + 1, toParamType(query.getParameterMetadata().getQueryParameter(i + 1), values[i]));
				} else {
					query.setParameter(i + 1, values[i]);
				}
			}
		}
		return query;
	}

	/** 列表参数的值：字符串按参数期望的数值类型转换（acc常以ids.split(",")的字符串列表查整数id） */
	@SuppressWarnings("unchecked")
	private static Collection<?> toParamType(QueryParameter<?> param, Object values) {
		Collection<?> list = values instanceof Object[] ? Arrays.asList((Object[]) values) : (Collection<?>) values;
		Type type = param == null ? null : param.getHibernateType();
		if (type == null || !Number.class.isAssignableFrom(type.getReturnedClass())) {
			return list;
		}
		List<Object> typed = new ArrayList<Object>();
		for (Object value : list) {
			typed.add(value instanceof String ? NumberUtils.parseNumber(((String) value).trim(), (Class<Number>) type.getReturnedClass()) : value);
		}
		return typed;
	}

	/** 旧式位置参数"?"改为Hibernate 5要求的"?1"、"?2"…（字符串常量内不改） */
	protected static String toOrdinal(String ql) {
		StringBuilder sb = new StringBuilder();
		boolean quoted = false;
		int n = 0;
		for (int i = 0; i < ql.length(); i++) {
			char c = ql.charAt(i);
			sb.append(c);
			if (c == '\'') {
				quoted = !quoted;
			} else if (c == '?' && !quoted && (i + 1 >= ql.length() || !Character.isDigit(ql.charAt(i + 1)))) {
				sb.append(++n);
			}
		}
		return sb.toString();
	}

	private static String removeSelect(String hql) {
		int from = hql.toLowerCase().indexOf("from");
		return from < 0 ? hql : hql.substring(from);
	}

	private static String removeOrders(String hql) {
		int order = hql.toLowerCase().lastIndexOf("order by");
		return order < 0 ? hql : hql.substring(0, order);
	}
}
