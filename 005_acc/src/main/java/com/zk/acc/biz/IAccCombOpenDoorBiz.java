/*
 * Declares combination-open door operations beyond IBaseBiz: names looked up by door ids as
 * Object[] rows, a String-returning edit taking id and name strings plus door, door number and
 * reader number arrays, and delete by id strings.
 */
package com.zk.acc.biz;

import com.zk.acc.entity.AccCombOpenDoor;
import com.zk.common.biz.generic.IBaseBiz;

import java.util.List;

public interface IAccCombOpenDoorBiz extends IBaseBiz<AccCombOpenDoor>{

	List<Object[]> getCombOpenNameByDoorId(List<Integer> doorIds);

	public String edit(String idStr, String nameStr, String[] doorIds, String[] doorNos, String[] readerNos,
			AccCombOpenDoor combOpen);

	public void del(String[] idStr, AccCombOpenDoor combOpen);

	//Determine if the interlocking combination is enabled background verification.
	public boolean validBackgroundVerify(int devId);
}
