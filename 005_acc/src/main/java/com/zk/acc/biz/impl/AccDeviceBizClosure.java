/*
 * Runnable that passes its stored command-ID list to AccDeviceBiz.dealAccountDataFromRedis when
 * run, so the call can go to a thread.
 */
package com.zk.acc.biz.impl;

import java.util.List;

class AccDeviceBizClosure implements Runnable {

    final List cmdIdList;
    final AccDeviceBiz accDeviceBiz;

    AccDeviceBizClosure(AccDeviceBiz accDeviceBiz, List cmdIdList) {
        this.accDeviceBiz = accDeviceBiz;
        this.cmdIdList = cmdIdList;
    }

    @Override
    public void run() {
        accDeviceBiz.dealAccountDataFromRedis(cmdIdList);
    }
}
