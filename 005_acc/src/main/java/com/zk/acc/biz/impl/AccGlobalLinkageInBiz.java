/*
 * Reads and writes the input side of a global linkage. The getByDoorId method takes a zone id,
 * resolves it to door ids and asks the DAO for the linkage inputs on those doors. The insertInput
 * method turns a comma list of input ids into one row each, all sharing the bean's input type,
 * saved in one batch.
 */
package com.zk.acc.biz.impl;

import com.zk.acc.bean.AccGlobalLinkageBean;
import com.zk.acc.biz.IAccGlobalLinkageInBiz;
import com.zk.acc.biz.IAccReaderZoneBiz;
import com.zk.acc.dao.IAccGlobalLinkageInDao;
import com.zk.acc.entity.AccGlobalLinkage;
import com.zk.acc.entity.AccGlobalLinkageIn;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.util.ConverterUtil;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AccGlobalLinkageInBiz extends BaseBiz<AccGlobalLinkageIn, IAccGlobalLinkageInDao> implements IAccGlobalLinkageInBiz {

    @Autowired
    private IAccReaderZoneBiz accReaderZoneBiz;

    @Override
    public List<AccGlobalLinkageIn> getByDoorId(Integer zoneId) {
        List<AccGlobalLinkageIn> accGlobalLinkageInList = new ArrayList<AccGlobalLinkageIn>();
        List<Integer> doorIdList = accReaderZoneBiz.getDoorIdByZoneId(zoneId);
        // With no doors in the zone the DAO is not queried, and the empty list is returned.
        if (doorIdList.size() > 0) {
            String doorIdStr = ConverterUtil.collConvertStr(doorIdList);
            accGlobalLinkageInList = dao.getByDoorId(doorIdStr);
        }
        return accGlobalLinkageInList;
    }
    
    @Override
    public void insertInput(AccGlobalLinkageBean accGlobalLinkageBean, AccGlobalLinkage globalLinkage) {
        List<AccGlobalLinkageIn> accLinkageInList = new ArrayList<AccGlobalLinkageIn>();
        // Example: "4,9" gives two rows, for inputs 4 and 9. An empty or non-numeric entry makes
        // Integer.parseInt throw.
        String[] inputsAddr = accGlobalLinkageBean.getInputsAddr().split(",");
        String inputTpye = accGlobalLinkageBean.getInputTpye();
        for (String input : inputsAddr) {
            Integer inputId = Integer.parseInt(input);
            AccGlobalLinkageIn tempIn = new AccGlobalLinkageIn(globalLinkage, inputId, inputTpye);
            accLinkageInList.add(tempIn);
        }
        // The batch call is skipped when no row was built.
        if (accLinkageInList.size() > 0) {
            dao.addBatchTransaction(accLinkageInList);
        }
    }

}
