/*
 * Department link for access levels that binds LevelDept's type parameter to AccLevel and adds no
 * fields.
 */
package com.zk.acc.entity;

import com.zk.bll.entity.LevelDept;

import java.io.Serializable;

/**
 * 权限部门管理实体
 */
public class AccLevelDept extends LevelDept<AccLevel> implements Serializable {

    private static final long serialVersionUID = 1L;

}
