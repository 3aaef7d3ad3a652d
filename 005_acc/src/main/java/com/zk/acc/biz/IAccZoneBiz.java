package com.zk.acc.biz;

import com.zk.acc.entity.AccZone;
import com.zk.common.biz.generic.IBaseBiz;

import java.util.List;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;

/*
 * 区域业务层接口
 * 
 * 
 */
public interface IAccZoneBiz extends IBaseBiz<AccZone>{
	
	public void edit(AccZone entity);
	public void del(String ids);
	public List<Integer> getZoneIdByReaderId(int readerId);
	/**
	 * 根据指定区域ID获取当前区域内的所有读头的ID
	 * 
	 * @param zoneId 区域ID
	 * @return List<Integer> 读头ID的列表
	 */
	public List<Integer> getReaderZoneIdListByZoneId(int zoneId);
	/**
	 * Takes a StringBuffer and returns one, so results can build up in a buffer the caller
	 * supplies and passes across calls.
	 */
	public StringBuffer getAllChildZoneId(StringBuffer sb,
			AccZone z);
	/**
	 * Zones are named here by one areaNames string, while the other lookups in this interface use
	 * numeric ids.
	 */
	public int getPersonCount(String areaNames);
	/**
	 * 获取指定区域下的所有的时间段信息
	 * 
	 * @param zoneId 区域ID
	 * @return JSONArray 时间段信息
	 */
	@SuppressWarnings("deprecation")
	public JSONArray getRulesFromZone(Integer zoneId);
	
	/**
	 * 获取区域树
	 * 
	 * @param areaAlias 区域别名
	 * @param areaName 区域名称
	 * @param areaId 区域ID
	 * @param filter 过滤条件
	 * @param showCheckbox 是否显示复选框
	 * @param expandAll 是否展开所有项
	 * @return JSONObject 区域树信息
	 */
	public JSONObject getZoneTreeJSON(String areaAlias, String areaName, String areaId, String filter, boolean showCheckbox, boolean expandAll);
	/**
	 * 获取互锁区域
	 * @return 互锁区域数据列表
	 */
	public List<AccZone> getZoneExpOutside();
	
}
