package com.zk.acc.biz.api;

import com.zk.acc.bean.AccDevRTMonitorDataBean;
import com.zk.acc.entity.AccDoor;
import com.zk.common.biz.generic.IBaseBiz;

import java.util.List;

import org.codehaus.jettison.json.JSONObject;

/**
 * 
 * 对象名称: 门状态接口业务层  
 * 
 */
public interface IAccDoorApiBiz extends IBaseBiz<AccDoor> {
	/**
	 * 通过门Id获取门数据
	 * @return List<AccDoor> 门数据集合
	 */
	public List<AccDoor> getDoorByDoorId(String doorIdArr) throws Exception; 
	/**
	 * 对门进行操作
	 * @param scope 操作范围
	 * @param opValue 操作值
	 * @param opType 操作类型
	 * @return JSONObject 操作信息
	 */
	public JSONObject opDoor(String scope,String opValue,Integer opType) throws Exception;
	/**
	 * 门状态接口
	 * @return List<AccDevRTMonitorDataBean> 设备状态数据
	 */
	List<AccDevRTMonitorDataBean> getAllDoorState(String scope) throws Exception;
	
}
