/* Stand-in for the product's web platform (com.zk.base), which is not in this repository: only what the acc module calls. */
package com.zk.base.biz;

import com.zk.base.entity.BaseArea;
import com.zk.common.biz.generic.IBaseBiz;

/**
 * 区域
 */
public interface IBaseAreaBiz extends IBaseBiz<BaseArea> {
}
