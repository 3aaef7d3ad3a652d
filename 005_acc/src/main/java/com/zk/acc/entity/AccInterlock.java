/*
 * Ties one interlock rule value to a single AccDevice. Fields are filled only through setters, and
 * the rule is kept as a raw Short with no range check here.
 */
package com.zk.acc.entity;

import java.io.Serializable;

/**
 * 互锁实体
 */
public class AccInterlock implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 互锁ID
     */
    private Integer id;

    /**
     * 综合门禁面板
     */
    private AccDevice device;

    /**
     * 互锁规则
     */
    private Short interlockRule;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public AccDevice getDevice() {
        return device;
    }

    public void setDevice(AccDevice device) {
        this.device = device;
    }

    public Short getInterlockRule() {
        return interlockRule;
    }

    public void setInterlockRule(Short interlockRule) {
        this.interlockRule = interlockRule;
    }

}
