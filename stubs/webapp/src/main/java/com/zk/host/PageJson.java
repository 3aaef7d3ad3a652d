/* Stand-in for the product's web platform's page support (not in this repository): what acc's plain view acc/page.ftl
   calls to show the request attributes that an action set. */
package com.zk.host;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts2.ServletActionContext;
import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.BeanWrapperImpl;
import org.springframework.beans.BeansException;

import freemarker.template.TemplateMethodModelEx;
import freemarker.template.TemplateModelException;

/**
 * 当前请求的属性(名称不含"."、不以"__"开头的)为JSON文本：简单值原样；实体(com.zk的类)为其简单属性及所关联实体的简单属性，
 * 实体中的集合略过；集合、数组、Map逐项
 */
public class PageJson implements TemplateMethodModelEx {

	@SuppressWarnings("rawtypes")
	@Override
	public Object exec(List arguments) throws TemplateModelException {
		HttpServletRequest request = ServletActionContext.getRequest();
		JSONObject json = new JSONObject();
		try {
			for (String name : Collections.list(request.getAttributeNames())) {
				if (!name.contains(".") && !name.startsWith("__")) {
					json.put(name, value(request.getAttribute(name), 2));
				}
			}
		} catch (JSONException e) {
			throw new TemplateModelException(e);
		}
		return json.toString();
	}

	/** depth: 还可展开的实体层数 */
	private static Object value(Object value, int depth) throws JSONException {
		if (value == null) {
			return JSONObject.NULL;
		} else if (value instanceof CharSequence || value instanceof Number || value instanceof Boolean || value instanceof JSONObject
				|| value instanceof JSONArray) {
			return value;
		} else if (value instanceof Date || value instanceof Enum || value instanceof Character) {
			return String.valueOf(value);
		} else if (value instanceof Map) {
			JSONObject json = new JSONObject();
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
				json.put(String.valueOf(entry.getKey()), value(entry.getValue(), depth));
			}
			return json;
		} else if (value instanceof Collection || value.getClass().isArray()) {
			JSONArray json = new JSONArray();
			Object[] items = value instanceof Collection ? ((Collection<?>) value).toArray() : new Object[Array.getLength(value)];
			for (int i = 0; i < items.length; i++) {
				json.put(value(value instanceof Collection ? items[i] : Array.get(value, i), depth));
			}
			return json;
		} else if (depth > 0 && value.getClass().getName().startsWith("com.zk.")) {
			JSONObject json = new JSONObject();
			BeanWrapperImpl bean = new BeanWrapperImpl(value);
			for (PropertyDescriptor pd : bean.getPropertyDescriptors()) {
				Class<?> type = pd.getPropertyType();
				if (pd.getReadMethod() != null && type != null && !Collection.class.isAssignableFrom(type) && !Map.class.isAssignableFrom(type)) {
					try {
						Object property = value(bean.getPropertyValue(pd.getName()), depth - 1);
						if (property != null) {
							json.put(pd.getName(), property);
						}
					} catch (BeansException e) {
						// 取值出错的属性略过
					}
				}
			}
			return json;
		}
		return null;
	}
}
