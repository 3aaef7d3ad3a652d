/*
 * Groups doors, readers and auxiliary outputs into one serializable object so that they can be
 * handed on together.
 */
package com.zk.acc.bean;

import com.zk.acc.entity.AccAuxOut;
import com.zk.acc.entity.AccDoor;
import com.zk.acc.entity.AccReader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 门和读头下载数据处理类
 */
public class AccDoorAndReaderBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Each list starts empty, so a getter returns null only after a setter has been passed null.
     */
    private List<AccDoor> accdoorList = new ArrayList<AccDoor>();

    private List<AccReader> accReaderList = new ArrayList<AccReader>();

    private List<AccAuxOut> accAuxOutList = new ArrayList<AccAuxOut>();

    /**
     * Returns the live list. Adding to the result changes this bean's content.
     */
    public List<AccDoor> getAccdoorList() {
        return accdoorList;
    }

    /**
     * Stores the given reference without copying it, so later changes by the caller show up here.
     */
    public void setAccdoorList(List<AccDoor> accdoorList) {
        this.accdoorList = accdoorList;
    }

    public List<AccReader> getAccReaderList() {
        return accReaderList;
    }

    public void setAccReaderList(List<AccReader> accReaderList) {
        this.accReaderList = accReaderList;
    }

    /**
     * The three lists are independent. Nothing links an auxiliary output or reader to a door.
     */
    public List<AccAuxOut> getAccAuxOutList() {
        return accAuxOutList;
    }

    public void setAccAuxOutList(List<AccAuxOut> accAuxOutList) {
        this.accAuxOutList = accAuxOutList;
    }

}
