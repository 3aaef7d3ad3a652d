/* Stand-in for the product's web platform (com.zk.common), which is not in this repository: only what the acc module calls. */
package com.zk.common.web;

import com.zk.common.bean.PagerBean;
import com.zk.common.biz.generic.IBaseBiz;

import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.ClassUtils;

/**
 * 实体T的增删改查动作：biz为子类声明类型的业务bean，entity/pager/id/ids来自请求参数
 */
public class CrudAction<T, B extends IBaseBiz<T>> extends BaseAction {
	@Autowired
	protected B biz;

	protected T entity;
	protected PagerBean pager = new PagerBean();
	protected Integer id;
	protected String ids;
	protected Integer[] idsArr;

	/**
	 * 列表页数据：按entity中设置的属性与pager条件分页查询，写{"total":n,"rows":[…]}
	 */
	public String getAll() {
		biz.getItemsByPage(pager, entity);
		JSONObject json = new JSONObject();
		try {
			JSONArray rows = new JSONArray();
			for (Object item : pager.getData()) {
				rows.put(item instanceof Object[] ? new JSONArray(java.util.Arrays.asList((Object[]) item)) : toJson(item));
			}
			json.put("total", pager.getTotalCount());
			json.put("rows", rows);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		printWriter(json);
		return null;
	}

	/** 名称等是否可用：没有与entity已设属性相同的其它记录时为true */
	public void isExistName() {
		isExist = !biz.isExist(entity);
		writerRetResult(isExist);
	}

	/** 实体的简单属性（字符串、数字、布尔、日期、枚举）转为JSON */
	protected JSONObject toJson(Object item) throws JSONException {
		JSONObject row = new JSONObject();
		BeanWrapper bean = new BeanWrapperImpl(item);
		for (PropertyDescriptor pd : bean.getPropertyDescriptors()) {
			Class<?> type = pd.getPropertyType();
			if (pd.getReadMethod() != null && type != null && (ClassUtils.isPrimitiveOrWrapper(type) || CharSequence.class.isAssignableFrom(type)
					|| Date.class.isAssignableFrom(type) || type.isEnum())) {
				Object value = bean.getPropertyValue(pd.getName());
				row.put(pd.getName(), value instanceof Date ? String.valueOf(value) : value);
			}
		}
		return row;
	}

	public T getEntity() {
		return entity;
	}

	public PagerBean getPager() {
		return pager;
	}

	public void setPager(PagerBean pager) {
		this.pager = pager;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getIds() {
		return ids;
	}

	/** ids为逗号分隔的编号，同时转为idsArr */
	public void setIds(String ids) {
		this.ids = ids;
		List<Integer> list = new ArrayList<Integer>();
		if (ids != null) {
			for (String part : ids.split(",")) {
				if (part.trim().matches("-?\\d+")) {
					list.add(Integer.valueOf(part.trim()));
				}
			}
		}
		idsArr = list.toArray(new Integer[0]);
	}
}
