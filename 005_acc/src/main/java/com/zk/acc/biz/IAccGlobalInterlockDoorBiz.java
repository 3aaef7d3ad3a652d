/*
 * Base data-access contract for global interlock door records.
 */
package com.zk.acc.biz;

import com.zk.acc.entity.AccGlobalInterlockDoor;
import com.zk.common.biz.generic.IBaseBiz;

/**
 * Adds nothing to the IBaseBiz contract.
 */
public interface IAccGlobalInterlockDoorBiz extends IBaseBiz<AccGlobalInterlockDoor> {
}
