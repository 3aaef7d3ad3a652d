/*
 * Keeps one latest-location row per person pin, filled from access transactions queued in Redis
 * under ACC_PERSON_LAST_ADDR. saveAccPersonLastAddrHandle drains that queue into the table, and
 * the two query methods delegate to the DAO.
 */
package com.zk.acc.biz.impl;

import com.zk.acc.biz.IAccPersonLastAddrBiz;
import com.zk.acc.dao.IAccPersonLastAddrDao;
import com.zk.acc.entity.AccPersonLastAddr;
import com.zk.acc.entity.AccTransaction;
import com.zk.acc.util.AccRedisHandle;
import com.zk.common.biz.generic.BaseBiz;

import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.stereotype.Service;

/**
 * 人员最后状态
 */
@Service
public class AccPersonLastAddrBiz extends BaseBiz<AccPersonLastAddr, IAccPersonLastAddrDao> implements IAccPersonLastAddrBiz {
    private Logger logger = Logger.getLogger(this.getClass());

    @Override
    public void saveAccPersonLastAddrHandle() throws Exception {
        // Each queued transaction is compared with the stored row for the same pin. Only a
        // strictly newer event time replaces it, so an equal or older event is skipped but still
        // counted.
        List<AccTransaction> accTransactions = AccRedisHandle.getAccTransactions("ACC_PERSON_LAST_ADDR");
        String description = null;
        int count = 0;
        try {
            for (AccTransaction accTransaction : accTransactions) {
                AccPersonLastAddr accPersonLastAddrDb = dao.findUniqueByProperty("pin", accTransaction.getPin());
                if (accPersonLastAddrDb == null || accPersonLastAddrDb.getEventTime().compareTo(accTransaction.getEventTime()) < 0) {
                    AccPersonLastAddr accPersonLastAddr = new AccPersonLastAddr();
                    // Reusing the stored id makes merge update the existing row; a null id inserts
                    // a new one.
                    accPersonLastAddr.setId(accPersonLastAddrDb == null ? null : accPersonLastAddrDb.getId());
                    accPersonLastAddr.setPin(accTransaction.getPin());
                    accPersonLastAddr.setEventTime(accTransaction.getEventTime());
                    accPersonLastAddr.setDescription(accTransaction.getDescription());
                    accPersonLastAddr.setEventNo(accTransaction.getEventNo());
                    accPersonLastAddr.setEventName(accTransaction.getEventName());
                    accPersonLastAddr.setAreaName(accTransaction.getAreaName());
                    accPersonLastAddr.setCardNo(accTransaction.getCardNo());
                    accPersonLastAddr.setCreateOperator(accTransaction.getCreateOperator());
                    accPersonLastAddr.setDeptName(accTransaction.getDeptName());
                    accPersonLastAddr.setDevAlias(accTransaction.getDevAlias());
                    accPersonLastAddr.setDevSn(accTransaction.getDevSn());
                    accPersonLastAddr.setEventPointId(accTransaction.getEventPointId());
                    accPersonLastAddr.setEventPointName(accTransaction.getEventPointName());
                    accPersonLastAddr.setEventPointType(accTransaction.getEventPointType());
                    accPersonLastAddr.setName(accTransaction.getName());
                    accPersonLastAddr.setLastName(accTransaction.getLastName());
                    accPersonLastAddr.setReaderName(accTransaction.getReaderName());
                    accPersonLastAddr.setVerifyModeName(accTransaction.getVerifyModeName());
                    accPersonLastAddr.setAccZone(accTransaction.getAccZone());
                    description = accTransaction.getDescription();
                    // Descriptions longer than 100 characters are cut to 96 characters plus "...",
                    // so 150 characters become 99.
                    if (description.length() > 100)
                        description = description.substring(0, 96) + "...";
                    accPersonLastAddr.setDescription(description);
                    dao.merge(accPersonLastAddr);
                }
                // count tracks how many queued records were handled, skipped ones included.
                count++;
            }
        } catch (Exception e) {
            logger.error("------------------AccPersonLastAddr insert failed------key=:" + "ACC_PERSON_LAST_ADDR" + " <br>" + "content=:" + accTransactions.toString());
            // The failing record is also counted before the exception is rethrown.
            count++;
            throw e;
        } finally {
            // Runs on success and on failure, passing the handled count (including any failing
            // record) to removeTransactionRecord for this key.
            AccRedisHandle.removeTransactionRecord("ACC_PERSON_LAST_ADDR",count);
        }
    }


    @Override
    public String getTransDataByParam(String queryConditions) {
        return dao.getTransDataByParam(queryConditions);
    }

    @Override
    public List<?> getTransactionTreeData(String filterField, String connectHql) {
        return dao.getTransactionTreeData(filterField, connectHql);
    }
}
