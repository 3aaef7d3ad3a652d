/* Stand-in for the product's web platform (com.zk.auth), which is not in this repository: only what the acc module calls. */
package com.zk.auth.util;

import com.zk.auth.bean.AuthSingleTableFilterSupport;
import com.zk.auth.entity.AuthUser;
import com.zk.base.entity.BaseArea;
import com.zk.base.util.BaseStringUtil;
import com.zk.common.util.ApplicationContextUtil;

import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.hibernate.SessionFactory;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;

/**
 * 数据权限：当前用户及其可见数据的HQL过滤条件。
 * 当前用户取自会话属性"user"(平台登录时放入)；没有登录用户时(如不经网页的调用)为超级管理员，可见全部数据。
 */
public class AuthPermUtil {

	/**
	 * 当前用户
	 */
	public static AuthUser getCurrentUser() {
		RequestAttributes attrs = RequestContextHolder.getRequestAttributes();
		Object user = attrs == null ? null : attrs.getAttribute("user", RequestAttributes.SCOPE_SESSION);
		if (user instanceof AuthUser) {
			return (AuthUser) user;
		}
		AuthUser admin = new AuthUser();
		admin.setUsername("admin");
		admin.setIsSuperuser(true);
		return admin;
	}

	/**
	 * 当前用户名
	 */
	public static String getUsername() {
		return getCurrentUser().getUsername();
	}

	/**
	 * 当前用户可见数据的HQL条件，以" and "开头，接在where子句后；超级管理员为空串。
	 * 其他用户只见其区域内的数据：实体自带区域名称时按名称，否则按实体(或其一、二级关联属性)的baseArea。
	 * @param entityClass 实体类
	 * @param alias HQL中实体的别名
	 */
	public static String getFilterHqlByUser(Class<?> entityClass, String alias) {
		AuthUser user = getCurrentUser();
		if (Boolean.TRUE.equals(user.getIsSuperuser())) {
			return "";
		}
		List<String> ids = new ArrayList<String>();
		List<String> names = new ArrayList<String>();
		for (BaseArea area : user.getAreaSet()) {
			ids.add(String.valueOf(area.getId()));
			names.add("'" + StringEscapeUtils.escapeSql(area.getName()) + "'");
		}
		if (ids.isEmpty()) {
			return " and 1=0";
		}
		if (AuthSingleTableFilterSupport.class.isAssignableFrom(entityClass)) {
			return " and " + alias + ".areaName in (" + StringUtils.join(names, ",") + ")";
		}
		String path = areaPath(entityClass, 2);
		return path == null ? "" : " and " + alias + "." + path + ".id in (" + StringUtils.join(ids, ",") + ")";
	}

	/**
	 * 当前用户可见的实体
	 * @param entityClass 实体类
	 * @param ids 只取这些id(逗号分隔)，为null时不限
	 */
	@SuppressWarnings("unchecked")
	public static <T> List<T> findAllByUser(Class<?> entityClass, String ids) {
		String hql = "from " + entityClass.getSimpleName() + " e where 1=1";
		if (ids != null) {
			List<Integer> idList = BaseStringUtil.stringToList(ids);
			hql += idList.isEmpty() ? " and 1=0" : " and e.id in (" + BaseStringUtil.join(idList, ",") + ")";
		}
		hql += getFilterHqlByUser(entityClass, "e");
		SessionFactory sessionFactory = ApplicationContextUtil.getBean(SessionFactory.class);
		return (List<T>) sessionFactory.getCurrentSession().createQuery(hql).list();
	}

	/** 从实体到其所属区域(BaseArea)的属性路径，找不到时为null */
	private static String areaPath(Class<?> type, int depth) {
		List<PropertyDescriptor> props = new ArrayList<PropertyDescriptor>();
		for (PropertyDescriptor pd : PropertyUtils.getPropertyDescriptors(type)) {
			if (pd.getPropertyType() == BaseArea.class) {
				return pd.getName();
			}
			props.add(pd);
		}
		for (PropertyDescriptor pd : props) {
			String sub = depth > 1 && pd.getPropertyType() != null && pd.getPropertyType().getName().startsWith("com.zk.") ? areaPath(pd.getPropertyType(), depth - 1) : null;
			if (sub != null) {
				return pd.getName() + "." + sub;
			}
		}
		return null;
	}
}
