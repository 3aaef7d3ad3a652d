/*
 * Spring service giving the global-interlock door entity the generic BaseBiz operations over its
 * DAO, adding nothing of its own.
 */
package com.zk.acc.biz.impl;

import com.zk.acc.biz.IAccGlobalInterlockDoorBiz;
import com.zk.acc.dao.IAccGlobalInterlockDoorDao;
import com.zk.acc.entity.AccGlobalInterlockDoor;
import com.zk.common.biz.generic.BaseBiz;

import org.springframework.stereotype.Service;

@Service
public class AccGlobalInterlockDoorBiz extends BaseBiz<AccGlobalInterlockDoor, IAccGlobalInterlockDoorDao>
		implements IAccGlobalInterlockDoorBiz {

}
