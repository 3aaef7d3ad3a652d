/*
 * Declares AccReader services: reader id and tree lookups, the largest reader number, pushing
 * reader options to a device, edits and a communication-address check.
 */
package com.zk.acc.biz;

import com.zk.acc.entity.AccDevice;
import com.zk.acc.entity.AccDoor;
import com.zk.acc.entity.AccReader;
import com.zk.common.biz.generic.IBaseBiz;

import java.util.List;

import org.codehaus.jettison.json.JSONObject;

/**
 * 层名称:AccReader层
 * 描述：AccReader层接口
 */
public interface IAccReaderBiz extends IBaseBiz<AccReader> {
    List<Integer> getReaderIdByParams(Short commType, String isAdmin, int readerId);

    List<AccReader> getReaderByDevCommTypeAndAuth(Short commType);

    JSONObject getTreeLists(String param);

    int getMaxReaderNo(int i);

    void setReaderOptToDev(AccDevice accDevice, AccReader accReader);

    void edit(AccReader reader, String delInOut);

    /**
     * Both arguments are ints rather than booleans, so callers pass numeric flag values.
     */
    boolean getAccSupportFunListVal(int CsRsaFunctionOn, int standaloneDevice);

    List<Integer> getDoorIdWith485Reader();

    AccDoor getDoorById(int doorId);

    /**
     * Takes the proposed address apart from the reader, so the check can run before the reader is
     * changed.
     */
    boolean isCommAddressExist(AccReader accReader, int newReaderAddr);
}
