/*
 * Exposes JSON POST endpoints that maintain Wiegand card formats on access devices. They can
 * choose or cancel a default format and push it to devices, check whether doors still reference
 * formats, and remove default formats from devices. Each endpoint reads keys from the posted
 * JSONObject and looks up PersWiegandFmt records and devices through the injected business
 * objects. Every reply is the text {"return":"<code>"}, where the code starts as
 * BaseConstUtil.FAILED and becomes SUCCESS only after every step has finished.
 */
package com.zk.acc.resources;

import com.zk.acc.biz.IAccDevCmdBiz;
import com.zk.acc.biz.IAccDevLogicBiz;
import com.zk.acc.biz.IAccDeviceBiz;
import com.zk.acc.biz.IAccDeviceOptionBiz;
import com.zk.acc.biz.IAccDoorBiz;
import com.zk.acc.entity.AccDevice;
import com.zk.acc.entity.AccDoor;
import com.zk.base.util.BaseConstUtil;
import com.zk.base.util.BaseStringUtil;
import com.zk.bll.util.BllCommonUtil;
import com.zk.pers.biz.IPersWiegandFmtBiz;
import com.zk.pers.entity.PersWiegandFmt;

import java.util.ArrayList;
import java.util.List;

import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;

import org.apache.log4j.Logger;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.stereotype.Component;

@Component
@Path("/acc_wiegandFmt")
public class AccWiegandFmtResource {

    private static Logger logger = Logger.getLogger(AccWiegandFmtResource.class);
    private IAccDevLogicBiz accDevLogicBiz;
    private IAccDeviceBiz accDeviceBiz;
    private IAccDoorBiz accDoorBiz;
    private IPersWiegandFmtBiz persWiegandFmtBiz;
    private IAccDeviceOptionBiz accDeviceOptionBiz;
    private IAccDevCmdBiz accDevCmdBiz;

    public AccWiegandFmtResource(IAccDevLogicBiz accDevLogicBiz,
                                 IAccDeviceBiz accDeviceBiz,
                                 IAccDoorBiz accDoorBiz,
                                 IPersWiegandFmtBiz persWiegandFmtBiz,
                                 IAccDeviceOptionBiz accDeviceOptionBiz,
                                 IAccDevCmdBiz accDevCmdBiz) {
        this.accDevLogicBiz = accDevLogicBiz;
        this.accDeviceBiz = accDeviceBiz;
        this.accDoorBiz = accDoorBiz;
        this.persWiegandFmtBiz = persWiegandFmtBiz;
        this.accDeviceOptionBiz = accDeviceOptionBiz;
        this.accDevCmdBiz = accDevCmdBiz;
    }

    @POST
    @Path("/update")
    @Produces({"application/json", "application/xml"})
    public String sendWGFmtCmd(JSONObject jsonObject) {
        // Up to three steps run in order: defWGId sets a default, delDefWGId cancels one, and the
        // required id pushes that format to doors. Device commands sent by an earlier step stay
        // sent if a later step throws, and ret then stays FAILED.
        short ret = BaseConstUtil.FAILED;

        try {
            if (jsonObject.has("defWGId")) {// 设置默认
                String defWGId = jsonObject.getString("defWGId").toString();
                String wgFmt = "";
                String wgCount = "";
                PersWiegandFmt model = null;

                // "0" means no default format: wgFmt stays "" and the posted wgCount is used.
                // model stays null, so devices with support entry 6 receive no command below.
                if ("0".equals(defWGId)) {// 没有设置默认
                    wgCount = jsonObject.getString("wgCount").toString();
                } else {
                    // A non-numeric defWGId makes parseInt throw, which is caught below and
                    // answered with FAILED. An id with no record leaves both wgFmt and wgCount as
                    // empty strings.
                    model = persWiegandFmtBiz.get(Integer.parseInt(defWGId));
                    if (model != null) {
                        wgFmt = model.getCardFmt() + ":" + model.getParityFmt();
                        wgCount = model.getWiegandCount().toString();
                    }
                }

                // 下发
                List<AccDevice> devList = accDeviceBiz.getAll();
                for (AccDevice dev : devList) {
                    // Only devices reporting the ~CardFormatFunOn option take part. Support entry
                    // 6 then decides between two forms: sending the whole record as a one-item
                    // table, or sending only the count and the "card:parity" format string.
                    if (accDeviceOptionBiz.isSupportFun(dev.getSn(), "~CardFormatFunOn")) {
                        if (accDeviceOptionBiz.getAccSupportFunListVal(dev.getId(), 6)) {
                            // 下发默认韦根(a)
                            if (model != null) {
                                List<PersWiegandFmt> wgList = new ArrayList<PersWiegandFmt>();
                                wgList.add(model);
                                accDevCmdBiz.setDefWGFmtTableToDev(dev, wgList);
                            }
                        } else {
                            // 下发默认韦根（b）
                            accDevLogicBiz.setDefWGFmtToDev(dev, wgCount, wgFmt);
                        }
                    }
                }
            }

            if (jsonObject.has("delDefWGId")) {// 取消设置默认
                String delDefWGId = jsonObject.getString("delDefWGId").toString();
                // Cancelling a default sends delete commands only when the id resolves to a
                // record, and only to devices with support entry 6.
                PersWiegandFmt model = persWiegandFmtBiz.get(Integer.parseInt(delDefWGId));

                if (model != null) {
                    List<PersWiegandFmt> wgList = new ArrayList<PersWiegandFmt>();
                    wgList.add(model);
                    // 下发
                    List<AccDevice> devList = accDeviceBiz.getAll();
                    for (AccDevice dev : devList) {
                        if (accDeviceOptionBiz.getAccSupportFunListVal(dev.getId(),
                                6)) {
                            accDevCmdBiz.delDefaultWGFormat(dev, wgList);
                        }
                    }
                }
            }

            // id is read whatever keys came before it. A request without it throws from getString
            // and gets FAILED, even after the default steps above have already reached devices.
            String id = jsonObject.getString("id").toString();
            PersWiegandFmt model = persWiegandFmtBiz.get(Integer.parseInt(id));
            if (model != null) {
                String wgFmt = model.getCardFmt() + ":" + model.getParityFmt();
                // 下发
                accDevLogicBiz.setDoorWGOptToDev(id, wgFmt);
            }
            ret = BaseConstUtil.SUCCESS;

        } catch (Exception e) {
            logger.error("exception",e);
        }

        return "{\"return\":\"" + ret + "\"}";
    }

    @POST
    @Path("/isExistWG")
    @Produces({"application/json", "application/xml"})
    public String isExistWG(JSONObject jsonObject) {
        short ret = BaseConstUtil.FAILED;
        try {
            // ids is a comma-separated list converted by BllCommonUtil.strToIntegerArray. SUCCESS
            // comes back only when no door has its wgInputFmt among those ids; a single
            // referencing door leaves FAILED.
            String ids = jsonObject.getString("ids").toString();
            List<AccDoor> doorList = accDoorBiz.findIn("wgInputFmt.id", BllCommonUtil.strToIntegerArray(ids));
            if (doorList.size() == 0) {
                ret = BaseConstUtil.SUCCESS; // 0：删除 1：存在门引用
            }
        } catch (Exception e) {
            logger.error("exception",e);
        }

        return "{\"return\":\"" + ret + "\"}";
    }

    @POST
    @Path("/del")
    @Produces({"application/json", "application/xml"})
    public String del(JSONObject jsonObject) {
        short ret = BaseConstUtil.FAILED;
        try {
            String ids = jsonObject.getString("ids").toString();

            // Of the formats found, only those flagged as default are collected and sent for
            // removal to each device with support entry 6. If none are default, the command still
            // goes out with an empty list. When no ids match, no command is sent and SUCCESS is
            // still returned.
            List<PersWiegandFmt> persWiegandFmtList = persWiegandFmtBiz.findIn("id", BaseStringUtil.strToIntegerArray(ids));
            if (persWiegandFmtList.size() > 0) {
                List<PersWiegandFmt> persWiegandFmts = new ArrayList<PersWiegandFmt>();
                for (PersWiegandFmt wg : persWiegandFmtList) {
                    if (wg.getIsDefaultFmt()) {
                        persWiegandFmts.add(wg);
                    }
                }

                // 下发
                List<AccDevice> devList = accDeviceBiz.getAll();
                for (AccDevice dev : devList) {
                    if (accDeviceOptionBiz.getAccSupportFunListVal(dev.getId(), 6)) {
                        accDevCmdBiz.delDefaultWGFormat(dev, persWiegandFmts);
                    }
                }
            }
            ret = BaseConstUtil.SUCCESS;

        } catch (JSONException e) {
            // Only JSONException is caught here, so any other exception from the lookups or device
            // commands leaves the method instead of producing a FAILED reply.
            logger.error("exception",e);
        }

        return "{\"return\":\"" + ret + "\"}";
    }

}
