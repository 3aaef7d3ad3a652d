package com.zk.acc.biz;

import com.zk.acc.entity.AccTransaction;
import com.zk.acc.entity.AccZonePerson;
import com.zk.common.biz.generic.IBaseBiz;

import java.util.List;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;

/*
 * 区域人员关系复制表业务层接口类
 * 
 * 
 */
public interface IAccZonePersonBiz extends IBaseBiz<AccZonePerson>{
	/**
	 * 获取区域人员关系数据
	 * 
	 * @param areaId 区域ID
	 * @return List<?> 区域人员关系集合
	 */
	public List<?> getZonePersonByZoneId(int areaId);

	public void saveAccZonePersonToDB();
	/**
	 * Declared to throw, so callers must handle failure. The zone ids come as an array, while the
	 * person is named by separate pin, name and badge strings.
	 */
	public void updatePersonInsideData(String clientId, String pin, String name, String badgenumber, String[] ids, JSONObject dataJson, String pos) throws Exception;
	/**
	 * 根据区域ID获取所有区域人数
	 * @return JSONArray 区域人员关系
	 */
	public JSONArray getAllZonePersonCount();
	/**
	 * 获取指定区域下的人员数量
	 * @param identifys 区域Id集合
	 * @return Integer 区域下的人员数量
	 */
	public Integer getPersonCountByZoneId(String identifys);

	/**
	 * 根据人员Pin删除人员的区域信息
	 * @param pin 人员编号
	 */
	public void delZonePersonByPin(String pin);
	/**
	 * 获取某个子部门下的某区域人员数量
	 * @param identifys 区域ID
	 * @param identityType 子部门ID
	 * @return Integer 区域下的人员数量
	 */
	public Integer getDeptPersonCountByZoneId(String identifys, String identityType);
	
	/**
	 * pins is a single String, the same form that delZonePersonByPin takes for one pin.
	 */
	public void delPerson(String pins);

	public List<Object[]> getZonePersons();
	
	/**
	 * 处理从注册服务传送过来的人员更新数据
	 * @param personEvent 需要更新的人员事件
	 */
	public void rtUpdatePersonInsideData(AccTransaction personEvent);

}
