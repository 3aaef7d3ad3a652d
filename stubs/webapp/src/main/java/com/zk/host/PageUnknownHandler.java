/* Stand-in for the product's web platform's page results (its Struts pages are not in this repository): every page name
   that an action returns shows acc's one plain view, acc/page.ftl (shipped with 005_acc). */
package com.zk.host;

import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ObjectFactory;
import com.opensymphony.xwork2.Result;
import com.opensymphony.xwork2.UnknownHandler;
import com.opensymphony.xwork2.XWorkException;
import com.opensymphony.xwork2.config.entities.ActionConfig;
import com.opensymphony.xwork2.config.entities.ResultConfig;
import com.opensymphony.xwork2.inject.Inject;

import org.apache.struts2.views.freemarker.FreemarkerResult;

/**
 * 动作返回的页面名(没有配置结果的)都显示同一个视图acc/page.ftl；没有的动作、方法仍为错误
 */
public class PageUnknownHandler implements UnknownHandler {

	public static final String PAGE = "/acc/page.ftl";

	private ObjectFactory objectFactory;

	@Inject
	public void setObjectFactory(ObjectFactory objectFactory) {
		this.objectFactory = objectFactory;
	}

	@Override
	public ActionConfig handleUnknownAction(String namespace, String actionName) {
		return null;
	}

	@Override
	public Result handleUnknownResult(ActionContext actionContext, String actionName, ActionConfig actionConfig, String resultCode) {
		try {
			return objectFactory.buildResult(new ResultConfig.Builder(resultCode, FreemarkerResult.class.getName())
					.addParam("location", PAGE).build(), actionContext.getContextMap());
		} catch (Exception e) {
			throw new XWorkException(e);
		}
	}

	@Override
	public Object handleUnknownActionMethod(Object action, String methodName) {
		throw new XWorkException(new NoSuchMethodException(action.getClass().getName() + "." + methodName + "()"));
	}
}
