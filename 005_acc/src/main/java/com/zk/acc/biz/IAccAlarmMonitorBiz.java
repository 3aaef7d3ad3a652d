/*
 * Declares alarm operations on AccTransaction records on top of IBaseBiz: pushing an alarm to the
 * client, listing alarms by logId, acknowledging by ids, and building event JSON for an operator.
 */
package com.zk.acc.biz;

import com.zk.acc.entity.AccTransaction;
import com.zk.auth.entity.AuthUser;
import com.zk.common.biz.generic.IBaseBiz;

import java.util.List;

import org.codehaus.jettison.json.JSONObject;

public interface IAccAlarmMonitorBiz extends IBaseBiz<AccTransaction>{
	
	public void addAlarmEventToClient(AccTransaction alarm);

	public List<AccTransaction> getAlarmEventList(String logId);
	
	public void ackAlarm(String ids);
	
	public JSONObject getEventData(String eventId,String type, AuthUser operator);
}
