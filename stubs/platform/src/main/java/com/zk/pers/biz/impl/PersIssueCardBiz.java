/* Stand-in for the product's web platform (com.zk.pers), which is not in this repository: only what the acc module calls. */
package com.zk.pers.biz.impl;

import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.dao.generic.IBaseDao;
import com.zk.pers.biz.IPersIssueCardBiz;
import com.zk.pers.entity.PersIssueCard;

import org.springframework.stereotype.Service;

@Service
public class PersIssueCardBiz extends BaseBiz<PersIssueCard, IBaseDao<PersIssueCard>> implements IPersIssueCardBiz {
}
