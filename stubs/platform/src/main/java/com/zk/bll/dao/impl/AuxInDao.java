/* Stand-in for the product's web platform (com.zk.bll), which is not in this repository: only what the acc module calls. */
package com.zk.bll.dao.impl;

import com.zk.bll.dao.IAuxInDao;
import com.zk.common.dao.generic.BaseDao;

public class AuxInDao<T> extends BaseDao<T> implements IAuxInDao<T> {
}
