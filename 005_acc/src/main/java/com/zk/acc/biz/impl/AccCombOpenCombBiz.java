package com.zk.acc.biz.impl;

import com.zk.acc.biz.IAccCombOpenCombBiz;
import com.zk.acc.dao.IAccCombOpenCombDao;
import com.zk.acc.entity.AccCombOpenComb;
import com.zk.common.biz.generic.BaseBiz;

import org.springframework.stereotype.Service;

/**
 * 开门组
 */
@Service
@SuppressWarnings({ "rawtypes" })
public class AccCombOpenCombBiz extends BaseBiz<AccCombOpenComb , IAccCombOpenCombDao> implements IAccCombOpenCombBiz {

}
