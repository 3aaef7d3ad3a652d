/* Stand-in for the product's web platform (com.zk.base), which is not in this repository: only what the acc module calls. */
package com.zk.base.biz.impl;

import com.zk.base.biz.IBaseAreaBiz;
import com.zk.base.entity.BaseArea;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.dao.generic.IBaseDao;

import org.springframework.stereotype.Service;

@Service
public class BaseAreaBiz extends BaseBiz<BaseArea, IBaseDao<BaseArea>> implements IBaseAreaBiz {
}
