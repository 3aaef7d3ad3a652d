/*
 * Declares handlers that each take one DevCQDataBean: entry points for C and Q data, and handlers
 * for person info, templates, transactions, person pictures and extuser info. Every handler except
 * dealPersonPic declares throws Exception, and four of them take an isNewData flag.
 */
package com.zk.acc.biz;

import com.zk.bll.bean.DevCQDataBean;

public interface IAccDealDevCQDataBiz {

    public void dealDataByCData(final DevCQDataBean data) throws Exception;

    public void dealDataByQData(final DevCQDataBean data) throws Exception;

    public void dealPersonInfo(final DevCQDataBean data, final boolean isNewData) throws Exception;

    public void dealTemplate(final DevCQDataBean data, final boolean isNewData) throws Exception;

    public void dealTransaction(final DevCQDataBean data) throws Exception;

    public void dealPersonPic(final DevCQDataBean data, final boolean isNewData);

    public void dealExtuserInfo(final DevCQDataBean data, final boolean isNewData) throws Exception;
}
