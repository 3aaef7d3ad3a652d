/* Stand-in for the product's web platform (com.zk.pers), which is not in this repository: only what the acc module calls. */
package com.zk.pers.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.pers.entity.PersIssueCard;

/**
 * 发卡记录
 */
public interface IPersIssueCardBiz extends IBaseBiz<PersIssueCard> {
}
