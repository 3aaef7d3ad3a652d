/*
 * Device actions for testing wgFmt card formats. start and stop switch test mode on a device, and
 * readerCard collects a captured test result from Redis. recommendFmt derives card and parity
 * formats from sample card numbers through AccDataUtil.
 */
package com.zk.acc.web;

import com.zk.acc.biz.IAccDeviceBiz;
import com.zk.acc.entity.AccDevice;
import com.zk.acc.util.AccDataUtil;
import com.zk.common.util.Redis;
import com.zk.common.web.CrudAction;

import org.apache.commons.lang.StringUtils;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

@Controller
@Scope("prototype")
public class AccWgFmtTestAction extends CrudAction<AccDevice, IAccDeviceBiz> {

    public String readerCard() {
        String devId = request.getParameter("id");
        AccDevice accDevice = (AccDevice) (biz.get(Integer.parseInt(devId)));
        // The key joins a fixed prefix with the device serial. The entry is deleted after it is
        // read, so each result is returned once, and "500" is written when no result is waiting.
        JSONObject json = Redis.getInstance().getJson("__opWgTestData_" + accDevice.getSn());
        if (json != null) {
            Redis.getInstance().del("__opWgTestData_" + accDevice.getSn());
            writerRetData("ok", msgStr, json);
        } else {
            writerRetResult("500", msgStr);
        }
        return null;
    }

    public String recommendFmt() {
        String sizeCodeStr = request.getParameter("sizeCode");
        String cardNoStr = request.getParameter("cardNo");
        String orgCardNoStr = request.getParameter("orgCardNo");
        // A missing or non-numeric bitscount throws before any JSON is built.
        int bitscount = Integer.parseInt(request.getParameter("bitscount"));
        String withSizeCode = request.getParameter("withSizeCode");
        // split drops trailing empty strings, so sizeCodes is empty only when sizeCode holds
        // nothing but commas; an empty string gives one empty element.
        String[] orgCardNos = orgCardNoStr.split(",");
        String[] cardNos = cardNoStr.split(",");
        String[] sizeCodes = sizeCodeStr.split(",");
        try {
            JSONObject json = new JSONObject();
            String cardFmt = AccDataUtil.recommendCardFmt(bitscount, orgCardNos, cardNos, sizeCodes);
            json.put("cardFmt", cardFmt);
            json.put("parityFmt", AccDataUtil.recommendParityFmt(orgCardNos, bitscount));
            if ("true".equals(withSizeCode) && sizeCodes.length == 0) {
                // One reversed size code is filled in for every non-empty orgCardNo, leaving the
                // other entries null. The card format is then recomputed with these codes and
                // replaces the first result.
                int sizeCode = AccDataUtil.reverseSize(orgCardNos, cardFmt);
                sizeCodes = new String[orgCardNos.length];
                for (int i = 0; i < orgCardNos.length; i++) {
                    if (!StringUtils.isEmpty(orgCardNos[i])) {
                        sizeCodes[i] = String.valueOf(sizeCode);
                    }
                }
                cardFmt = AccDataUtil.recommendCardFmt(bitscount, orgCardNos, cardNos, sizeCodes);
                json.put("cardFmt", cardFmt);
                json.put("sizeCode", sizeCode);
            }
            writerRetData(retStr, msgStr, json);
        } catch (JSONException e) {
            // A JSON error is printed to the console, and no response is written.
            e.printStackTrace();
        }
        return null;
    }

    public String start() {
        String id = request.getParameter("id");
        ((IAccDeviceBiz) biz).openWgFmtTestForDevice(id, true);
        writerRetResult(retStr, msgStr);
        return null;
    }

    public String stop() {
        String id = request.getParameter("id");
        ((IAccDeviceBiz) biz).openWgFmtTestForDevice(id, false);
        writerRetResult(retStr, msgStr);
        return null;
    }
}
