/*
 * Inherits all behaviour from BaseDao typed to AccGlobalInterlockDoor and adds no methods of its
 * own.
 */
package com.zk.acc.dao.impl;

import com.zk.acc.dao.IAccGlobalInterlockDoorDao;
import com.zk.acc.entity.AccGlobalInterlockDoor;
import com.zk.common.dao.generic.BaseDao;

import org.springframework.stereotype.Repository;

@Repository
public class AccGlobalInterlockDoorDao extends BaseDao<AccGlobalInterlockDoor> implements
        IAccGlobalInterlockDoorDao {

}
