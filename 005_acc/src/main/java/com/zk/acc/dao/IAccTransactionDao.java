/*
 * Declares event-record queries for AccTransaction on top of the shared transaction DAO. They
 * cover lookups by device serial number with log id or event time, time-window fetches, paged
 * report queries, deletion by a millisecond value, and aggregates by area and event type.
 * getTransDataHqlByParam and getPersonHqlByDoorId return a String instead of rows.
 */
package com.zk.acc.dao;

import com.zk.acc.entity.AccTransaction;
import com.zk.bll.dao.ITransactionDao;

import java.sql.Timestamp;
import java.util.Date;
import java.util.List;

public interface IAccTransactionDao  extends ITransactionDao<AccTransaction> {

    @SuppressWarnings("rawtypes")
	public List<AccTransaction> getAccTransactionByLimit(int limit);//限制记录的数目的

    public List<String> getPinByCardNoAndState(short cardNo,short cardState,String deviceSN);//根据卡号和卡状态查找
    @SuppressWarnings("rawtypes")
	public List<String> getUniqueBySnAndLogId(String deviceSN,String logId);
    @SuppressWarnings("rawtypes")
	public List<String> getUniqueBySnAndEventTime(String deviceSN,String eventTime);
    @SuppressWarnings("rawtypes")
	public List<AccTransaction> getTransationData(String startTime,String startEnd);
    /**
     * 根据毫秒数，手动删除设备事件数据
     * @param ms
     */
    public void delTransDataByParam(String ms);
    /**
     * 直接查询所选时间内的所有记录
     * @param ms
     * @return
     */
    public String getTransDataHqlByParam(String ms,String sort);
    /**
     * 获取读卡器当前时间段内的最后一条记录
     * @param readerIds
     * @param eventTime
     * @return
     */
    public List<Object[]> getCurrIssueCardNoByReader(String readerIds,String eventTime);
    /**
     * 获取当前时间段内的读卡器内发卡的记录条数
     * @param params
     * @return
     */
    public List<?> getIssuedCardNo(Object[] params);
    /**
     * 获取当前时间段的记录
     */
    public List<?> getTransaction(String startTime,String serial);
    public String getPersonHqlByDoorId(int doorId);
    /**
     * Overload of delTransDataByParam that takes an oper argument next to the millisecond value.
     */
    public void delTransDataByParam(String ms,String oper);
    public List<?> getTransactionTree(String sTime,String eTime);
    /**
     * 根据设备序列号获取所有记录id
     * @param sn
     * @return
     */
    List<Integer> getAllLogIds(String sn);
    List<Object> findByEventTime(Date startDate, Date endDate);
    /**
     * Paged through the startLiens and linesPerPage pair, like the two report queries after it.
     */
    public List<AccTransaction> getDoorEventByDoorId(int doorId,Timestamp startTime,int startLiens, int linesPerPage);
    public List<AccTransaction> getReportByfilterParams(Timestamp startTime,Timestamp endTime,String filterParam,int startLiens, int linesPerPage);
    /**
     * This method and findByEventType return untyped Object[] rows for a date range; the column
     * layout is set by the implementing query.
     */
    List<Object[]> findByAreaName(Date startDate, Date endDate);
    List<Object[]> findByEventType(Date startDate, Date endDate);

    /**
     * Keyed by a boxed Integer door id, unlike the int doorId of getDoorEventByDoorId.
     */
    List<Object[]> getAlarmEvent(Integer doorId);
    
    /**
     * Takes a single Integer door id although the parameter is named doorIds.
     * getReportCountByDoorId takes the same time range and door id without the paging pair and
     * returns a Long total.
     */
    public List<AccTransaction> getReportByDoorId(Timestamp startTime,Timestamp endTime,Integer doorIds,int startLiens, int linesPerPage);
    
    public List<AccTransaction> getTopEvent();
    
    public Long getReportCountByDoorId(Timestamp startTime,Timestamp endTime,Integer doorIds);
    
    /**
     * Returns an Integer count for the date range, while getReportCountByDoorId returns a Long.
     */
    public Integer getBetweenEventCount(Date startDate, Date endDate);
}
