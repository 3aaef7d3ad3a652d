/*
 * Reads and saves access-control settings kept in the application properties file and reschedules
 * the job that downloads new events daily. getParam copies stored values, with defaults, into
 * request attributes for the settings page. edit writes submitted values back, builds a daily cron
 * expression from the chosen hour, and replaces the schedule of trigger "accDownEventTime" on the
 * injected Quartz scheduler. It also stores the alarm mail receivers in both the properties file
 * and Redis.
 */
package com.zk.acc.web;

import com.zk.acc.biz.IAccTransactionBiz;
import com.zk.acc.entity.AccTransaction;
import com.zk.acc.util.AccRedisUtil;
import com.zk.common.aop.annotation.LogProp;
import com.zk.common.util.PropertiesUtil;
import com.zk.common.web.CrudAction;

import java.util.Properties;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.quartz.CronExpression;
import org.quartz.CronScheduleBuilder;
import org.quartz.CronTrigger;
import org.quartz.Scheduler;
import org.quartz.TriggerKey;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

/*
 * Comment:门禁模型中，设置自动下载事件的Action
 * 
 */
@Controller
@Scope("prototype")
public class AccParamSetAction extends CrudAction<AccTransaction, IAccTransactionBiz>
{

	/**
	 * edit expects this scheduler to already hold trigger accDownEventTime in group DEFAULT,
	 * because it rebuilds that trigger rather than creating one.
	 */
	@Autowired
	@Qualifier("accStartQuertz")
	private Scheduler scheduler;

	/**
	 * 获取相关参数值（参数保存在配置文件里）
	 */
	public String getParam() {
		// Each getProperty default applies when the key is absent from the file.
		Properties appConfig = PropertiesUtil.getProperties();
		String downNewlog = appConfig.getProperty("acc.downNewlog", "0");// 每天自动下载新事件的时间点
		request.setAttribute("downNewlog", downNewlog);

		String eventMaxLine = appConfig.getProperty("acc.eventMaxLine", "50");
		request.setAttribute("eventMaxLine", eventMaxLine);

		String eventInitializeLine = appConfig.getProperty("acc.eventInitializeLine", "0");
		request.setAttribute("eventInitializeLine", eventInitializeLine);

		String receiver = appConfig.getProperty("acc.receiver", "");
		request.setAttribute("receiver", receiver);

		String autoGetEventTime = appConfig.getProperty("acc.autoGetEventTime", "5");
		request.setAttribute("autoGetEventTime", autoGetEventTime);

		String autoGetEventDev = appConfig.getProperty("acc.autoGetEventDev", "50");
		request.setAttribute("autoGetEventDev", autoGetEventDev);

		String isShowPhoto = appConfig.getProperty("acc.isShowPhoto", "");
		request.setAttribute("isShowPhoto", isShowPhoto);

		String isPlaySound = appConfig.getProperty("acc.isPlaySound", "");
		request.setAttribute("isShowSound", isPlaySound);

		request.setAttribute("editPage", true);
		return "getParam";
	}

	/**
	 * 参数设置编辑
	 */
	@LogProp
	public String edit() {
		try {
			// The hour is saved unvalidated, and the remaining properties are written before the
			// cron expression is checked.
			String downNewLogHours = request.getParameter("down_event_hours");
			PropertiesUtil.setProperty("acc.downNewlog", downNewLogHours);

			PropertiesUtil.setProperty("acc.personPhotoMaxHeight", request.getParameter("personPhotoMaxHeight"));

			PropertiesUtil.setProperty("acc.isShowPhoto", getParameter("isShowPhoto"));
			PropertiesUtil.setProperty("acc.isPlaySound", getParameter("isShowSound"));

			StringBuffer StrBuf = new StringBuffer("0 0 ").append(downNewLogHours).append(" * * ? *");
			PropertiesUtil.setProperty("acc.downNewLogExpression", StrBuf.toString());

			// 表达式调度器
			TriggerKey triggerKey = TriggerKey.triggerKey("accDownEventTime", "DEFAULT");
			CronTrigger trigger = (CronTrigger) scheduler.getTrigger(triggerKey);
			// 表达式一个触发规则
			CronScheduleBuilder scheduleBuilder = CronScheduleBuilder.cronSchedule(new CronExpression(StrBuf.toString()));
			// Rebuilding from the existing trigger keeps its key and job while swapping in the new
			// schedule.
			trigger = trigger.getTriggerBuilder().withIdentity(triggerKey).withSchedule(scheduleBuilder).build();

			// 按新的trigger重新设置job执行
			scheduler.rescheduleJob(triggerKey, trigger);

			// ///////////存入收件人
			String receiver[] = request.getParameterValues("mail");
			if (receiver != null) {
				// ArrayUtils.toString yields "{a,b}" and the substring strips the braces, leaving
				// "a,b".
				String receiverStr = ArrayUtils.toString(receiver);
				receiverStr = receiverStr.substring(1, receiverStr.length() - 1);
				PropertiesUtil.setProperty("acc.receiver", receiverStr);
				// The same receiver string is cached in Redis for alarm mail.
				AccRedisUtil.set("ACC_ALARM_RECEIVER", receiverStr);
			} else {
				// With no mail parameters, receivers are cleared in both stores.
				PropertiesUtil.setProperty("acc.receiver", "");
				AccRedisUtil.set("ACC_ALARM_RECEIVER", "");
			}
			retStr = "ok";
		} catch (Exception e) {

			throw new RuntimeException(e);
		}
		writerRetResult(retStr, msgStr);
		return null;
	}

	private String getParameter(String name) {
		String printPhotoType = request.getParameter(name);
		// Missing or empty parameters become "", so setProperty never receives null.
		printPhotoType = StringUtils.defaultIfEmpty(printPhotoType, "");
		return printPhotoType;
	}

}
