/* Stand-in for the product's web platform (com.zk.common), which is not in this repository: only what the acc module calls. */
package com.zk.common.web;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.common.util.ExportUtil;
import com.zk.common.util.PageUtil;

import java.io.PrintWriter;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.BeanWrapperImpl;
import org.springframework.core.GenericTypeResolver;
import org.springframework.util.ClassUtils;

/**
 * 可导出的增删改查动作：按查询条件取数据，导出为CSV文件写到响应
 */
public class ExportCrudAction<T, B extends IBaseBiz<T>> extends CrudAction<T, B> {
	/** 导出结果：0未完成，1成功，2失败 */
	protected int exportResult;

	/** 导出实体T的列表，条件取自请求参数queryConditions */
	public String export() throws Exception {
		Class<?>[] types = GenericTypeResolver.resolveTypeArguments(ClassUtils.getUserClass(getClass()), CrudAction.class);
		String queryConditions = request.getParameter("queryConditions");
		String hql = ExportUtil.packageHQL(queryConditions, new ArrayList<String>(), "from " + types[0].getName() + " e where 1=1");
		return exportNew(getDataSource(hql), null, null, null);
	}

	/** 按HQL取导出数据 */
	public List getDataSource(String hql) {
		return biz.find(hql);
	}

	/**
	 * 导出CSV：列为other.jsonColumn（属性路径到列名）或数据的简单属性；
	 * fieldConstraint中"dateLong"的列按时间格式化，contentConver中"值=文字"的列做内容转换
	 */
	@SuppressWarnings("unchecked")
	public String exportNew(List<?> data, Map<String, String> fieldConstraint, Map<String, List<String>> contentConver, Map<String, Object> other) throws Exception {
		if (other != null && other.get("fieldConstraint") instanceof Map) {
			fieldConstraint = (Map<String, String>) other.get("fieldConstraint");
		}
		if (other != null && other.get("contentConver") instanceof Map) {
			contentConver = (Map<String, List<String>>) other.get("contentConver");
		}
		Map<String, String> columns = new LinkedHashMap<String, String>();
		Object jsonColumn = other != null ? other.get("jsonColumn") : null;
		if (jsonColumn == null && request.getParameter("jsonColumn") != null && request.getParameter("jsonColumn").length() > 0) {
			jsonColumn = new JSONObject(request.getParameter("jsonColumn"));
		}
		if (jsonColumn instanceof JSONObject) {
			Iterator<String> keys = ((JSONObject) jsonColumn).keys();
			while (keys.hasNext()) {
				String key = keys.next();
				columns.put(key, PageUtil.i18n(((JSONObject) jsonColumn).getString(key)));
			}
		} else if (data != null && !data.isEmpty() && !(data.get(0) instanceof Object[])) {
			Iterator<String> keys = toJson(data.get(0)).keys();
			while (keys.hasNext()) {
				String key = keys.next();
				columns.put(key, key);
			}
		}
		StringBuilder csv = new StringBuilder();
		for (String title : columns.values()) {
			csv.append(csvCell(title)).append(',');
		}
		csv.append("\r\n");
		SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		for (Object row : data == null ? new ArrayList<Object>() : data) {
			if (row instanceof Object[]) {
				for (Object cell : (Object[]) row) {
					csv.append(csvCell(cell instanceof Date ? fmt.format((Date) cell) : cell)).append(',');
				}
			} else {
				BeanWrapperImpl bean = new BeanWrapperImpl(row);
				bean.setAutoGrowNestedPaths(false);
				for (String field : columns.keySet()) {
					Object value = null;
					try {
						value = bean.getPropertyValue(field);
					} catch (org.springframework.beans.BeansException e) {
						value = null;
					}
					if (value instanceof Date && (fieldConstraint == null || "dateLong".equals(fieldConstraint.get(field)) || !fieldConstraint.containsKey(field))) {
						value = fmt.format((Date) value);
					}
					if (contentConver != null && contentConver.get(field) != null) {
						for (String pair : contentConver.get(field)) {
							int eq = pair.indexOf('=');
							if (eq >= 0 && pair.substring(0, eq).trim().equals(String.valueOf(value).trim())) {
								value = pair.substring(eq + 1);
							}
						}
					}
					csv.append(csvCell(value)).append(',');
				}
			}
			csv.append("\r\n");
		}
		String name = other != null && other.get("tableName") != null ? String.valueOf(other.get("tableName")) : getClass().getSimpleName();
		HttpServletResponse resp = response;
		resp.setCharacterEncoding("UTF-8");
		resp.setContentType("text/csv;charset=UTF-8");
		resp.setHeader("Content-Disposition", "attachment; filename=\"" + URLEncoder.encode(name, "UTF-8") + ".csv\"");
		PrintWriter out = resp.getWriter();
		out.print('\uFEFF');
		out.print(csv);
		out.flush();
		exportResult = 1;
		return null;
	}

	private static String csvCell(Object value) {
		String s = value == null ? "" : String.valueOf(value);
		return s.indexOf('"') >= 0 || s.indexOf(',') >= 0 || s.indexOf('\n') >= 0 || s.indexOf('\r') >= 0 ? "\"" + s.replace("\"", "\"\"") + "\"" : s;
	}

	public int getExportResult() {
		return exportResult;
	}
}
