/*
 * Works out which entities a transaction's video linkage should follow: door events map to the
 * door's readers, and auxiliary-input events map to that input itself. The result map always holds
 * entityIds, a comma-joined id list, and entityClassName; for any other event point type both are
 * empty strings.
 */
package com.zk.acc.biz.impl;

import com.zk.acc.biz.IAccLinkageVidBiz;
import com.zk.acc.biz.IAccReaderBiz;
import com.zk.acc.dao.IAccLinkageVidDao;
import com.zk.acc.entity.AccLinkageVid;
import com.zk.acc.entity.AccReader;
import com.zk.acc.entity.AccTransaction;
import com.zk.acc.util.AccConstUtil;
import com.zk.common.biz.generic.BaseBiz;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 视频联动业务类.
 * 
 */
@Service
public class AccLinkageVidBiz extends BaseBiz<AccLinkageVid, IAccLinkageVidDao>
        implements IAccLinkageVidBiz {
    
    @Autowired
    private IAccReaderBiz accReaderBiz;
    
    @SuppressWarnings("unchecked")
    @Override
    public Map<String, String> getVidLinkageParam(final AccTransaction accTransaction) {
        Map<String, String> paramMap = new HashMap<String, String>();
        String entityIds = "";
        String entityClassName = "";
        // 获取事件点类型
        short eventPointType = (short)accTransaction.getEventPointType();
        // 如果为门或读头
        if (eventPointType == AccConstUtil.EVENT_POINT_TYPE_DOOR) {
            entityClassName = "AccReader";
            int doorId = accTransaction.getEventPointId();
            List<AccReader> readerList = null;
            // 如果读头存在
            if (accTransaction.getReaderState() != AccConstUtil.STATE_NO) {
                short state = accTransaction.getReaderState();
                readerList = accReaderBiz.findBy(new String[]{"door.id", "readerState"}, 
                        new Object[]{doorId, state});
            // 否则读头不存在
            } else {
                readerList = accReaderBiz.findBy("door.id", doorId);
            }
            for (AccReader reader : readerList) {
                entityIds += reader.getId().toString() + ",";
            }
            // Drops the trailing comma; e.g. readers 5 and 6 give "5,6", and a door with no
            // readers leaves an empty string.
            entityIds = entityIds.length() > 0 ? entityIds.substring(0, entityIds.length() - 1)
                    : entityIds;
        // 否则事件点为辅助输入
        } else if (eventPointType == AccConstUtil.EVENT_POINT_TYPE_AUX_IN) {
            entityClassName = "AccAuxIn";
            // For auxiliary inputs the event point id is used directly as the single entity id.
            entityIds = accTransaction.getEventPointId().toString();
        }
        paramMap.put("entityIds", entityIds);
        paramMap.put("entityClassName", entityClassName);
        return paramMap;
    }

}
