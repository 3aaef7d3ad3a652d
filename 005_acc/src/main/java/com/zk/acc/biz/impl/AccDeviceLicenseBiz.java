/*
 * Counts enabled doors and devices grouped by commType through HQL count queries run by the device
 * biz, and returns them in a map of named counts. It also sets a hasC3 flag. Each query result is
 * cast from long to int.
 */
package com.zk.acc.biz.impl;

import com.zk.acc.biz.IAccDeviceBiz;
import com.zk.acc.biz.IAccDeviceLicenseBiz;
import com.zk.common.guard.annotation.InmutableClassSign;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("accDeviceLicenseBiz")
@InmutableClassSign(module = "acc")
public class AccDeviceLicenseBiz implements IAccDeviceLicenseBiz {

    Logger logger = Logger.getLogger(AccDeviceLicenseBiz.class);

    @Autowired
    private IAccDeviceBiz accDeviceBiz;

    @Override
    public Map<String, Integer> getBeforeLicensedCount() {
    	// The commType values 1 and 2 are formatted into an IN clause shared by the pull-side door
    	// and device counts.
    	String pull = "1,2";
        Map<String, Integer> countParams = new HashMap<String, Integer>();
        // 统计拉取方式下使用的门数
        long pullDoorCount = (long) accDeviceBiz.find(String.format("select count(id) from AccDoor d where d.device.commType in (%s) and d.enabled=true", pull)).get(0);
        countParams.put("pullGateCount", (int)pullDoorCount);
        // 统计拉取方式下使用的设备数
        long pullDevCount = (long) accDeviceBiz.find(String.format("select count(id) from AccDevice e where e.commType in (%s)", pull)).get(0);
        countParams.put("pullDevCount", (int)pullDevCount);
        // 统计（ADMS）使用的门数
        long pushDoorCount = (long) accDeviceBiz.find(String.format("select count(id) from AccDoor d where d.device.commType=%d and d.enabled=true", (short) 3)).get(0);
        // commType 3 is counted apart from 1 and 2, for enabled doors and then for devices.
        countParams.put("pushGateCount", (int)pushDoorCount);
        // 统计（ADMS）使用的设备数
        long pushDevCount = (long) accDeviceBiz.find(String.format("select count(id) from AccDevice e where e.commType=%d", (short) 3)).get(0);
        countParams.put("pushDevCount", (int)pushDevCount);
        // 统计C3-200、C3-400或C3-X00机型个数
        long c3DevCount = (long) accDeviceBiz.find("select count(e.id) from AccDevice e where e.machineType in (1, 2, 4) and e.commType != 3").get(0);
        // 统计软控制机型个数
        long k2DevCount = (long) accDeviceBiz.find("select count(e.id) from AccDevice e join e.optionSet o where e.machineType in (1, 2, 4) and e.commType != 3 and o.name = 'DCPMachine' and o.value = '1'").get(0);
        // hasC3 is 1 when machine-type 1, 2 or 4 devices with commType other than 3 outnumber
        // those with option DCPMachine set to '1'. For example, 5 and 5 give 0, while 5 and 3 give
        // 1.
        if(c3DevCount - k2DevCount > 0l){
        	countParams.put("hasC3", 1);
        }else{
        	countParams.put("hasC3", 0);
        }
        return countParams;
    }
}
