/*
 * Declares zone-typed base operations plus three global verification calls; the level check
 * returns Jettison JSON and throws checked Exception, so callers must catch or declare it.
 */
package com.zk.acc.biz;

import com.zk.acc.bean.AccGlobalVerifyBean;
import com.zk.acc.entity.AccDevice;
import com.zk.acc.entity.AccZone;
import com.zk.common.biz.generic.IBaseBiz;

import org.codehaus.jettison.json.JSONObject;

/**
 * 层名称:IAccGlobalVerify层
 * 描述：IAccGlobalVerify层接口
 */
public interface IAccGlobalVerifyBiz extends IBaseBiz<AccZone> {
    JSONObject checkBackgroundVerifyLevel(AccGlobalVerifyBean globalVerifyBean) throws Exception;

    String globalVerifyComparison(String personPin);

    void delAdvanceDataFromCache(AccDevice accDevice);
}
