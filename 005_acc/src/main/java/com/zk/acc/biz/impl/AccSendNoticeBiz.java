/*
 * Mails a notice with the given subject and content to each alarm receiver. Receivers come from
 * the cached value ACC_ALARM_RECEIVER, or else from the acc.receiver application property.
 */
package com.zk.acc.biz.impl;

import com.zk.acc.biz.IAccSendNoticeBiz;
import com.zk.acc.util.AccRedisUtil;
import com.zk.base.biz.IBaseMailBiz;
import com.zk.base.biz.IBaseSendMailBiz;
import com.zk.common.util.PropertiesUtil;

import java.io.File;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AccSendNoticeBiz implements IAccSendNoticeBiz {

    private static Logger logger = Logger.getLogger(AccSendNoticeBiz.class);

    @Autowired
    private IBaseMailBiz baseMailBiz;
    @Autowired
    private IBaseSendMailBiz baseSendMailBiz;

    @Override
    public void sendMail(String subject, String content) {
        try {
            String receiver = AccRedisUtil.get("ACC_ALARM_RECEIVER");
            if (receiver == null || "".equals(receiver.trim())) {
                Properties appConfig = PropertiesUtil.getProperties();
                receiver = appConfig.getProperty("acc.receiver", null);
                // A non-blank property value is cached, so later calls skip the properties lookup.
                if (receiver != null && !"".equals(receiver.trim())) {
                    AccRedisUtil.set("ACC_ALARM_RECEIVER", receiver);
                }
            }
            if (receiver != null && !"".equals(receiver.trim())) {
                // Receivers are split on commas and trimmed, so a list of two gives two separate
                // mails, each with no attachments.
                String[] receiverArray = receiver.split(",");
                for (String tempReceiver : receiverArray) {
                    baseSendMailBiz.sendSampleHtmlMail(tempReceiver.trim(), subject, content, new File[0]);
                }
            }
        } catch (Exception e) {
            // Any failure is logged and swallowed, so callers never see an exception; a failure
            // partway through skips the remaining receivers.
            logger.error("exception", e);
        }
    }

}
