/* Stand-in for the product's web platform (com.zk.bll), which is not in this repository: only what the acc module calls. */
package com.zk.bll.biz;

import com.zk.common.biz.generic.IBaseBiz;

public interface IDeviceEventBiz<T> extends IBaseBiz<T> {
}
