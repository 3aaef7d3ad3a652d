package com.zk.acc.biz;

/**
 * 层名称:IAccSendNoticeBiz层
 * 描述：IAccSendNoticeBiz层接口
 */
public interface IAccSendNoticeBiz {
    //发送邮件
    void sendMail(String content, String destAddress);
}
