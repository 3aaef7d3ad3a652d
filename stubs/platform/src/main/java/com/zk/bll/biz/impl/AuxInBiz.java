/* Stand-in for the product's web platform (com.zk.bll), which is not in this repository: only what the acc module calls. */
package com.zk.bll.biz.impl;

import com.zk.bll.biz.IAuxInBiz;
import com.zk.bll.dao.IAuxInDao;
import com.zk.common.biz.generic.BaseBiz;

public class AuxInBiz<T, D extends IAuxInDao<T>> extends BaseBiz<T, D> implements IAuxInBiz<T> {
}
