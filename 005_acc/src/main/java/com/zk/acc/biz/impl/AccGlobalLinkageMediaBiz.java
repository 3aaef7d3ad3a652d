/*
 * Stores and runs the media actions of a global linkage, which are mail recipients and one audio
 * file. The insertMedia method turns the bean's address list and resolved media file into MAIL and
 * AUDIO rows saved in one batch. The executeMediaLinkage method walks those rows at trigger time:
 * it mails each MAIL recipient and returns the path from the AUDIO row for the caller to play.
 */
package com.zk.acc.biz.impl;

import com.zk.acc.bean.AccGlobalLinkageBean;
import com.zk.acc.biz.IAccGlobalLinkageMediaBiz;
import com.zk.acc.dao.IAccGlobalLinkageMediaDao;
import com.zk.acc.entity.AccGlobalLinkage;
import com.zk.acc.entity.AccGlobalLinkageMedia;
import com.zk.acc.util.AccConstUtil;
import com.zk.base.biz.IBaseMediaFileBiz;
import com.zk.base.biz.IBaseSendMailBiz;
import com.zk.base.entity.BaseMediaFile;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.common.util.Validator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AccGlobalLinkageMediaBiz extends BaseBiz<AccGlobalLinkageMedia, IAccGlobalLinkageMediaDao> implements IAccGlobalLinkageMediaBiz {

    @Autowired
    private IBaseSendMailBiz baseSendMailBiz;

    @Autowired
    private IBaseMediaFileBiz baseMediaFileBiz;

    @Override
    public void insertMedia(AccGlobalLinkageBean accGlobalLinkageBean, AccGlobalLinkage globalLinkage) {
        // Semicolons are treated like commas, so "a;b,,c" splits to "a", "b", "" and "c"; the
        // blank entry is skipped below.
        String[] mailAddr = accGlobalLinkageBean.getMailAddr().replaceAll(";", ",").split(",");
        List<AccGlobalLinkageMedia> accGlobalLinkageMediaList = new ArrayList<AccGlobalLinkageMedia>();
        if (Validator.isNotNull(mailAddr)) {
            for (String mail : mailAddr) {
                if (StringUtils.isNotBlank(mail)) {
                    AccGlobalLinkageMedia tempMail = new AccGlobalLinkageMedia(globalLinkage, mail, AccConstUtil.MAIL, null);
                    accGlobalLinkageMediaList.add(tempMail);
                }
            }
        }
        // The media file is resolved from the bean's file, operation type and file id; when none
        // comes back, no audio row is added.
        BaseMediaFile baseMediaFile = baseMediaFileBiz.getBaseMediaFile(accGlobalLinkageBean.getBaseMediaFile(), accGlobalLinkageBean.getFileOpType(),
                accGlobalLinkageBean.getFileId());
        if (Validator.isNotNull(baseMediaFile)) {
            // The audio row stores the file path as its content, which is what executeMediaLinkage
            // later returns.
            AccGlobalLinkageMedia tempAudio = new AccGlobalLinkageMedia(globalLinkage, baseMediaFile.getPath(), AccConstUtil.AUDIO, baseMediaFile);
            accGlobalLinkageMediaList.add(tempAudio);
        }
        if (accGlobalLinkageMediaList.size() > 0) {
            dao.addBatchTransaction(accGlobalLinkageMediaList);
        }
    }

    @Override
    public String executeMediaLinkage(List<AccGlobalLinkageMedia> mediaList, String content, String attachments) {
        String audioFilePath = "";
        for (AccGlobalLinkageMedia media : mediaList) {
            String receiver = media.getMediaContent();
            int mediaType = media.getMediaType();
            // The subject is the localized text for the same key, so all mails share it.
            String subject = ApplicationContextUtil.getValue("acc_globalLinkage_trigger");
            if (mediaType == AccConstUtil.MAIL) {
                File[] fileArray = null;
                if (StringUtils.isNotBlank(attachments)) {
                    // The pipe is escaped because String.split takes a regex; "a.wav|b.jpg" gives
                    // two attachments. Without attachments, fileArray stays null.
                    String[] attachmentArray = attachments.split("\\|");
                    fileArray = new File[attachmentArray.length];
                    for (int i = 0; i < attachmentArray.length; i++) {
                        File file = new File(attachmentArray[i]);
                        fileArray[i] = file;
                    }
                }
                this.baseSendMailBiz.sendSampleHtmlMail(receiver, subject, content, fileArray);
            } else if (mediaType == AccConstUtil.SMS) {// 短信接口暂没实现
                
            } else if (mediaType == AccConstUtil.AUDIO) {
                // If several audio rows exist, the last one in the list wins; with none, "" is
                // returned.
                audioFilePath = receiver;
            }
        }
        return audioFilePath;
    }

}
