package com.zk.acc.biz.api;

import com.zk.acc.entity.AccReader;
import com.zk.common.biz.generic.IBaseBiz;

import java.util.List;

/**
 * 
 * 对象名称: 读头API接口业务层  
 * <p>保存目录位置:com.zk.acc.biz.api.IAccReaderApiBiz.java </p>
 */
public interface IAccReaderApiBiz extends IBaseBiz<AccReader> {
	/**
	 * 通过设备SN获取读头数据
	 * @return List<AccReader> 读头数据集合
	 */
	public List<AccReader> getReaderByDevSN(List<String> devIdArr, List<Integer> operByDoorArr) throws Exception; 
	/**
	 * 根据门编号、读头编号、设备Id获取读头Id
	 * @param doorNo 门编号
	 * @param readerNo 读头编号
	 * @param devId 设备Id
	 * @return Integer 读头Id
	 */
	public Integer getReaderId(Short doorNo, Short readerNo, int devId); 
	/**
	 * 根据设备、门编号获取读头Id
	 * @param sn 设备
	 * @param doorNo 门编号
	 * @return Integer 读头Id
	 */
	public Integer getReaderId(Integer sn, Short doorNo);
}
