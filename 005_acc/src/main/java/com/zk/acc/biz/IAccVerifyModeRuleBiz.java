package com.zk.acc.biz;

import com.zk.acc.entity.AccDevice;
import com.zk.acc.entity.AccVerifyModeRule;
import com.zk.common.biz.generic.IBaseBiz;

import java.util.List;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;

/**
 * <p>对象名称: 验证模式组合业务层接口  </p> 
 * <p>保存目录位置:com.zk.acc.biz.IAccVerifyModeRuleBiz.java </p>
 */
public interface IAccVerifyModeRuleBiz extends IBaseBiz<AccVerifyModeRule> {
	
	/**
	 * 获取某个验证模式组合下的未设置的时间段信息
	 * 
	 * @param timeSegId 时间段ID
	 * @return JSONArray 时间段信息
	 */
	public JSONArray getTimeSegJSONWithoutRule(String timeSegId);

	/**
	 * 获取原验证模式
	 * @return JSONObject 验证模式
	 */
	public JSONObject getVerifyMode();
	
	
	/**
	 * 下发验证组合方式
	 * @param rule 验证组合信息
	 * @param dev 设备
	 */
	public void setDiffTimezoneVSToDev(AccVerifyModeRule rule,AccDevice dev);

	/**
	 * The ids arrive as a single String rather than a list.
	 */
	public void del(String ids);

	/**
	 * Rule ids, person ids and door ids each arrive as one String. delPerson, addDoor and delDoor
	 * use the same shape.
	 */
	public void addPerson(String ids, String pids, String dids);

	public void delPerson(String ids, String pids);

	public String getFilterDoorId(Integer personId);

	public void addDoor(String ids, String dids);

	public void delDoor(String ids, String dids);
	/**
	 * 得到关联人员 
	 * 
	 * */
	public String getFilterPersonId();
	/**
	 * Both the rule id and the result are boxed, so a null id can reach the implementation.
	 */
	public List<Integer> getDoorIdByVerifyRuleId(Integer id);
	
	/**
	 * 修改对象
	 * 
	 * @param entity 待修改的对象
	 */
	public void edit(AccVerifyModeRule entity);
	public void synVerifyRuleToDev(AccDevice accDevice);
	
	
	
}
