package com.zk.acc.biz;

import com.zk.acc.entity.AccDevice;
import com.zk.acc.entity.AccTransaction;
import com.zk.bll.biz.ITransactionBiz;
import com.zk.common.dao.generic.support.Page;

import java.sql.Timestamp;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;

/**
 * 门禁流水业务层接口
 * 
 * 
 */
public interface IAccTransactionBiz extends ITransactionBiz<AccTransaction> {
	
	/**
	 * 注册服务 处理门禁流水日志
	 * @throws Exception 处理门禁流水异常
	 */
	public void handleRTLog(JSONObject acpos) throws Exception;
	public void saveAccTransactionHandle();
	/**
	 * Marked deprecated, so every call draws a compiler warning. New code should not add callers.
	 */
	@Deprecated
	public String getTransactionLogTag(JSONObject json) throws Exception; 
	public Map<String, String> getEventPointInfo(int devType, int eventNo, int portNo);
	/**
	 * Takes a log entry as nested string maps, together with the device it came from, and returns
	 * the stored record as JSON. It is declared to throw, so callers must handle failure.
	 */
	public JSONObject insertTransRecord(Map<String, Map<String, String>> acpos, AccDevice accDevice) throws Exception;
	/**
	 * 获取当前时间到指定时间内的流水数据
	 * @param beginTime 开始时间
	 * @param endTime 结束时间
	 * @return 门禁流水信息数据列表
	 */
	public List<AccTransaction> getTransationData(String beginTime, String endTime);
	
	/**
	 * 获取指定的记录条数
	 * @param pageSize 记录条数
	 * @return List<AccTransaction> 门禁流水记录数
	 */
	public List<AccTransaction> getAccTransactionByLimit(int pageSize);
	
	/**
	 * 处理异常日志
	 */
	public void saveExceptionTransactionHandle();
	
	/**
	 * 获取流水map
	 * @param sn 设备sn号
	 * @param dev 设备
	 * @param timeStr 时间
	 * @return Map<String, Map<String, String>> 流水map
	 * @throws Exception 异常
	 */
	Map<String, Map<String, String>> getTransactionDataMap(String sn, AccDevice dev, String timeStr) throws Exception;
	@SuppressWarnings({ "rawtypes" })
	Map<String, Map<String, String>> getDataMapByPull(String sn, AccDevice dev, String stamp) throws Exception;
	public JSONObject getAllEvent(String sn);
	/**
	 * This name has two overloads. This one takes one property string; the one declared later
	 * takes a time condition plus a delete statement. Choosing the wrong arity quietly selects the
	 * other method.
	 */
	public void delTransDataByParam(String property);
	public String getTransDataHqlByParam(String property, String timeCond);
	public List<Object[]> getCurrIssueCardNoByReader(String readerId, String personCond);
	public List<?> getIssuedCardNo(Object[] o);
	public List<?> getTransaction(String areaStr, String tag);
	public String getPersonHqlByDoorId(int doorId);
	public void delTransDataByParam(String timeCond, String delSql);
	public List<?> getTransactionTree(String aRange, String doorArea);
	/**
	 * 获取指定时间内的事件记录
	 * @param beginTime 开始时间
	 * @param endTime 结束时间
	 * @return List<Object> 数据集合
	 */
	public List<Object> findByEventTime(Date beginTime, Date endTime);
	/**
	 * 模糊查询所有流水Id
	 * @param logId 流水号
	 * @return List<Integer> 流水Id集合
	 */
	public List<Integer> getAllLogIds(String logId);
	/**
	 * 获取门禁报告中的门禁事件
	 * @param doorId 门禁点Id
	 * @param startTime 开始时间
	 * @param count 记录条数
	 * @return List<AccTransaction> 门禁流水数据列表
	 */
	public List<AccTransaction> getDoorEventByDoorId(int doorId, Timestamp startTime, int count, int accMonitorType);
	/**
	 * 根据条件过滤参数筛选门禁交易记录
	 * @param beginTimeT 开始时间T
	 * @param endTimeT 结束时间T
	 * @param columnName 过滤参数
	 * @param propValue 过滤属性值
	 * @return List<AccTransaction> 门禁流水数据列表
	 */
	public List<AccTransaction> getReportByfilterParams(Timestamp beginTimeT, Timestamp endTimeT, String columnName, int propValue, int accMonitorType);
	/**
	 * 获取历史事件中的指定区域ID和名称
	 * 
	 * @param beginTime 开始时间
	 * @param endTime 结束时间
	 * @return List<Object[]> 数据集合
	 */
	public List<Object[]> findByAreaName(Date beginTime, Date endTime);
	
	/**
	 * 获取历史事件中的指定事件类型
	 * 
	 * @param beginTime 开始时间
	 * @param endTime 结束时间
	 * @return List<Object[]> 数据集合
	 */
	public List<Object[]> findByEventType(Date beginTime, Date endTime);
	public int getMaxLogId(String logId);
	public int getMinLogId(String logId);
	/**
	 * Here the device serial is an int, while the other lookups in this interface take sn as a
	 * String.
	 */
	public int getLogIdCount(String logId, int sn);
	/**
	 * 获取当天的事件记录
	 * @return List<Integer> 数据集合
	 */
	public List<Integer> getDayEvent();
	public List<Object[]> getAlarmEvent(Integer pageSize);
	/**
	 * startIndex and pageSize are boxed Integers, so a caller can pass null. What null means is
	 * decided by the implementation.
	 */
	public Page getAccTransactionsBySn(String sn, Integer startIndex, Integer pageSize);
	public Page getAccTransactionsByPin(String pin, Integer startIndex, Integer pageSize);
	/**
	 * getTransactionCount takes the same startTime, endTime and tag. A page and its total can
	 * therefore be asked for with matching filters.
	 */
	public List<JSONObject> getTransactionJsonList(Timestamp startTime, Timestamp endTime, Integer startIndex, Integer limit, Integer tag);
	public JSONArray getTopEvent();
	public Long getTransactionCount(Timestamp startTime, Timestamp endTime, Integer tag);
	public Integer getBetweenEventCount(Date startTime, Date endTime);
	public void sendDataToPanelBoard(AccTransaction tran);
	
	
}
