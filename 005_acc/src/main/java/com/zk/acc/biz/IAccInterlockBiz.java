package com.zk.acc.biz;

import com.zk.acc.entity.AccInterlock;
import com.zk.common.biz.generic.IBaseBiz;

import java.util.List;

import org.codehaus.jettison.json.JSONArray;

/**
 * 层名称:IAccInterlock层
 * 描述：IAccInterlock层接口
 */
public interface IAccInterlockBiz extends IBaseBiz<AccInterlock> {
    /**
     * 根据互锁Id，获取互锁信息
     *
     * @param interlockId 互锁Id
     */
    public List<Object[]> getInterlockById(Object interlockId);

    /**
     * name(id) 转换成 name
     *
     * @param interlockRule 互锁规则
     */
    public String convertInterlockRule(Object interlockRule);

    /**
     * 删除互锁规则
     */
    public void del(String ids[]);

    /**
     * 修改互锁规则
     */
    public void edit(AccInterlock interlock);

    /**
     * 获取设备的互锁规则
     */
    public JSONArray getRule(int deviceId);

    /**
     * 获取互锁设备
     */
    public JSONArray getInterlockDev(String devId);

    /**
     * 取带互锁的设备id
     */
    public String getDevIdWithInterlock();
}
