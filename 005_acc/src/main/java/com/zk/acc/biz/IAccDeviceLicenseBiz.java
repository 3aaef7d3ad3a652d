/*
 * Single-method contract that returns named counts from before licensing.
 */
package com.zk.acc.biz;

import com.zk.common.guard.annotation.InmutableClassSign;

import java.util.Map;

/**
 * Carries the framework's class-sign annotation for the acc module.
 */
@InmutableClassSign(module = "acc")
public interface IAccDeviceLicenseBiz {

     /**
     * 获取授权前的数量
     *
     * @return
     */
    Map<String, Integer> getBeforeLicensedCount();
}
