package com.zk.acc.biz.api;

import com.zk.acc.entity.AccTransaction;
import com.zk.common.biz.generic.IBaseBiz;

import java.util.List;

import org.codehaus.jettison.json.JSONObject;

/**
 * 
 * 对象名称: 门禁流水API接口业务层  
 * 
 */
public interface IAccTransactionApiBiz extends IBaseBiz<AccTransaction> {
	/**
	 * 通过时间设备Id获取门禁流水数据
	 * @return List<AccTransaction> 门禁流水数据集合
	 */
	public List<AccTransaction> getTransaction(String timeStr, List<Integer> devIdArr,  List<String> transactionCodeArr); 
	/**
	 * 通过时间设备Id、流水总条数获取门禁流水数据
	 * @return List<AccTransaction> 门禁流水数据集合
	 */
	public List<AccTransaction> getTransaction(String timeStr, List<Integer> devIdArr,  int transactionCount, List<String> transactionCodeArr); 
	/**
	 * 通过时间设备Id获取门禁流水个数
	 * @return long 门禁流水个数
	 */
	public long getTransactionCount(String timeStr, List<Integer> devIdArr,  List<String> transactionCodeArr);
	/**
	 * 获取实时的门禁流水，设备Id
	 * @param devId 设备Sn
	 * @return List<AccTransaction> 门禁流水数据
	 */
	public List<AccTransaction> getRTTransaction(String devId) throws Exception; 
	/**
	 * 通过时间设备Id获取门禁流水数据
	 * @return List<AccTransaction> 门禁流水集合
	 */
	public List<AccTransaction> getTransactionBean(String timeStr, String devIdArr,  List<String> transactionCodeArr); 
	/**
	 * 流水信息查询接口
	 * @return  JSONObject 流水信息
	 */
	public JSONObject getTransactionByStartEndNum(Integer startIndex, Integer count, String timeStr);
	/**
	 * 通过日志号查询流水信息
	 * @param logId 日志号
	 * @param timeStr 时间字符串
	 * @return JSONObject 流水信息
	 */
	public JSONObject getEventByFilter(String logId, String timeStr, String op);
}
