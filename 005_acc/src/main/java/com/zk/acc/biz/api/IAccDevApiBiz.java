package com.zk.acc.biz.api;

import com.zk.acc.entity.AccDevice;
import com.zk.acc.entity.AccDoor;
import com.zk.common.biz.generic.IBaseBiz;

import java.util.List;

/**
 * 门禁设备API接口业务层接口类
 * 
 * 
 */
public interface IAccDevApiBiz extends IBaseBiz<AccDevice> {
	
	/**
	 * 根据设备Id获取对应的设备SN
	 * @param devIdArr 设备Id数组
	 * @return List<String> 设备SN列表
	 */
	public List<String> getSnById(String devIdArr);
	/**
	 * 根据权限获取设备列表Json
	 * @return List<AccDevice> 设备列表
	 */
	public List<AccDevice> getDevByAllLevel();
	/**
	 * 根据设备SN获取门禁点列表
	 * 
	 * @param scope 设备SN范围
	 * @return List<AccDoor> 门禁点信息列表
	 */
	@SuppressWarnings("unchecked")
	List<AccDoor> getDoorReaderLevelBySnScope(List<String> scope);
}
