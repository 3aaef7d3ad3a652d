/*
 * Links one AccReader to two AccZone references, accZoneFrom and accZoneTo. All fields are set
 * only through setters, and nothing here stops both zones being the same object or either being
 * null.
 */
package com.zk.acc.entity;

import java.io.Serializable;

/**
 * 门禁-读卡器区域实体
 */
public class AccReaderZone implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;

    private AccReader accReader;

    private AccZone accZoneFrom;

    private AccZone accZoneTo;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public AccReader getAccReader() {
        return accReader;
    }

    public void setAccReader(AccReader accReader) {
        this.accReader = accReader;
    }

    public AccZone getAccZoneFrom() {
        return accZoneFrom;
    }

    public void setAccZoneFrom(AccZone accZoneFrom) {
        this.accZoneFrom = accZoneFrom;
    }

    public AccZone getAccZoneTo() {
        return accZoneTo;
    }

    public void setAccZoneTo(AccZone accZoneTo) {
        this.accZoneTo = accZoneTo;
    }

}
