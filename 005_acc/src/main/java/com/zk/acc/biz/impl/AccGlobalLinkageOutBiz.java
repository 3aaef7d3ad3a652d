/*
 * Defines and runs the output side of a global linkage. The insertOutput method turns comma lists
 * of door and auxiliary-output ids into rows tagged with the simple class name and with each
 * kind's action type and time, all saved in one batch. The ctrlOutput method reads runtime
 * outputs, looks up each device by serial number, and maps the stored type name and action code to
 * a device command. The tag written here must match the names compared there.
 */
package com.zk.acc.biz.impl;

import com.zk.acc.bean.AccGlobalLinkageBean;
import com.zk.acc.biz.IAccDevCmdBiz;
import com.zk.acc.biz.IAccDevOpBiz;
import com.zk.acc.biz.IAccDeviceBiz;
import com.zk.acc.biz.IAccGlobalLinkageOutBiz;
import com.zk.acc.dao.IAccGlobalLinkageOutDao;
import com.zk.acc.entity.AccAuxOut;
import com.zk.acc.entity.AccDevice;
import com.zk.acc.entity.AccDoor;
import com.zk.acc.entity.AccGlobalLinkage;
import com.zk.acc.entity.AccGlobalLinkageOut;
import com.zk.acc.entity.AccGlobalLinkageOutput;
import com.zk.common.biz.generic.BaseBiz;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 全局联动Biz
 */
@Service
public class AccGlobalLinkageOutBiz extends BaseBiz<AccGlobalLinkageOut, IAccGlobalLinkageOutDao> implements IAccGlobalLinkageOutBiz {

    @Autowired
    private IAccDevOpBiz accDevOpBiz;

    @Autowired
    private IAccDevCmdBiz accDevCmdBiz;

    @Autowired
    private IAccDeviceBiz accDeviceBiz;

    @Override
    public void insertOutput(AccGlobalLinkageBean accGlobalLinkageBean, AccGlobalLinkage globalLinkage) {
        List<AccGlobalLinkageOut> accLinkageOutList = new ArrayList<AccGlobalLinkageOut>();
        String[] outputDoorsAddr = accGlobalLinkageBean.getOutputDoorsAddr().split(",");
        String[] outputAuxOutsAddr = accGlobalLinkageBean.getOutputAuxOutsAddr().split(",");
        short doorActionType = accGlobalLinkageBean.getDoorActionType();
        short doorActionTime = accGlobalLinkageBean.getDoorActionTime();
        short auxoutActionType = accGlobalLinkageBean.getAuxoutActionType();
        short auxoutActionTime = accGlobalLinkageBean.getAuxoutActionTime();
        // An empty list string splits into a single "" entry, so the first element is checked to
        // skip that kind entirely.
        if (!outputDoorsAddr[0].equals("")) {
            for (String output : outputDoorsAddr) {
                // Only the part before "_" is parsed, so "12_1" gives output 12.
                Integer outputId = Integer.parseInt(output.split("_")[0]);
                // The output type is stored as "AccDoor", the same string ctrlOutput compares
                // against.
                AccGlobalLinkageOut tempOut = new AccGlobalLinkageOut(globalLinkage, outputId, AccDoor.class.getSimpleName(), doorActionTime, doorActionType);
                accLinkageOutList.add(tempOut);
            }
        }

        if (!outputAuxOutsAddr[0].equals("")) {
            for (String output : outputAuxOutsAddr) {
                Integer outputId = Integer.parseInt(output.split("_")[0]);
                AccGlobalLinkageOut tempOut = new AccGlobalLinkageOut(globalLinkage, outputId, AccAuxOut.class.getSimpleName(), auxoutActionTime, auxoutActionType);
                accLinkageOutList.add(tempOut);
            }
        }
        if (accLinkageOutList.size() > 0) {
            dao.addBatchTransaction(accLinkageOutList);
        }
    }

    @Override
    public void ctrlOutput(List<AccGlobalLinkageOutput> outputList) {
        for (AccGlobalLinkageOutput output : outputList) {
            Integer actionTime = Integer.valueOf(output.getActionTime());
            Integer actionType = Integer.valueOf(output.getActionType());
            String outputType = output.getOutputType();
            String devSn = output.getDevSn();
            Integer number = Integer.valueOf(output.getNumber());
            // The device is looked up per output by serial number, so outputs from different
            // devices can be mixed in one list.
            AccDevice device = (AccDevice) this.accDeviceBiz.findUniqueByProperty("sn", devSn);
            if (AccDoor.class.getSimpleName().equals(outputType)) {
                // 门控制继电器
                if (actionType == 0) {
                    this.accDevCmdBiz.disableNormalOpenTimeZone("acc", device, number);
                    this.accDevCmdBiz.close("acc", device, number);
                } else if (actionType == 255) {
                    this.accDevCmdBiz.normalOpen("acc", device, number);
                } else if (actionType == 1) {
                    this.accDevCmdBiz.open("acc", device, number, actionTime);
                } else if (actionType == 2) {
                    this.accDevCmdBiz.lock("acc", device, number);
                } else if (actionType == 3) {
                    this.accDevCmdBiz.unLock("acc", device, number);
                }
            } else if (AccAuxOut.class.getSimpleName().equals(outputType)) {
                // 辅助输出控制继电器
                if (actionType == 0) {
                    this.accDevCmdBiz.closeAuxOut(device, number);
                } else if (actionType == 255) {
                    this.accDevCmdBiz.auxOutNormalOpen(device, number);
                } else if (actionType == 1) {
                    this.accDevCmdBiz.openAuxOut(device, number, actionTime);
                }
            }
        }
    }
}
