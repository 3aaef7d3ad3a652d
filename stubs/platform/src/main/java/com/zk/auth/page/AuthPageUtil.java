/* Stand-in for the product's web platform (com.zk.auth), which is not in this repository: only what the acc module calls. */
package com.zk.auth.page;

import com.zk.auth.util.AuthPermUtil;
import com.zk.base.util.BaseBeanOperateUtil;
import com.zk.common.bean.PagerBean;
import com.zk.common.biz.IBaseBiz;

import java.io.IOException;
import java.util.Arrays;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.util.ClassUtils;

/**
 * 列表页数据，只含当前用户可见的记录
 */
public class AuthPageUtil {

	/**
	 * 按entity中设置的属性与pager条件分页查询当前用户可见的记录，向响应写{"total":n,"rows":[…]}
	 * @param entity 查询条件实体(决定查询的实体类)
	 * @param attribute 每行要写的属性，逗号分隔；为null时写全部简单属性
	 */
	public void responsePagerData(HttpServletRequest request, HttpServletResponse response, PagerBean pager,
			IBaseBiz baseBiz, Object entity, String attribute) throws IOException {
		if (entity != null) {
			pager.putConnectHql(AuthPermUtil.getFilterHqlByUser(ClassUtils.getUserClass(entity), "e"));
		}
		baseBiz.getItemsByPage(pager, entity);
		JSONObject json = new JSONObject();
		try {
			JSONArray rows = new JSONArray();
			for (Object item : pager.getData()) {
				rows.put(item instanceof Object[] ? new JSONArray(Arrays.asList((Object[]) item)) : BaseBeanOperateUtil.beanToJson(item, attribute));
			}
			json.put("total", pager.getTotalCount());
			json.put("rows", rows);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		response.setContentType("application/json;charset=UTF-8");
		response.getWriter().write(json.toString());
		// 提交应答：资源方法随后返回null，正文不再被JAX-RS的204应答替换
		response.flushBuffer();
	}
}
