/*
 * Carries the settings for a combined multi-card door opening: the combination id, the door number
 * and a flag that turns the feature off.
 */
package com.zk.acc.bean;

import java.io.Serializable;

/**
 * 多卡开门数据类
 */
public class AccCombOpenDoorOptBean implements Serializable{
    private static final long serialVersionUID = 1L;
    // 多卡id
    private int combOpenDoorId;
    // 门号
    private short doorNo;
    // 是否关闭多卡开门
    private boolean closeCombOpen;

    public int getCombOpenDoorId() {
        return combOpenDoorId;
    }

    public void setCombOpenDoorId(int combOpenDoorId) {
        this.combOpenDoorId = combOpenDoorId;
    }

    public short getDoorNo() {
        return doorNo;
    }

    public void setDoorNo(short doorNo) {
        this.doorNo = doorNo;
    }

    /**
     * Uses a get prefix rather than is for the primitive boolean. Until the setter runs, the value
     * is false, and the two numeric fields start at 0.
     */
    public boolean getCloseCombOpen() {
        return closeCombOpen;
    }

    public void setCloseCombOpen(boolean closeCombOpen) {
        this.closeCombOpen = closeCombOpen;
    }
}
