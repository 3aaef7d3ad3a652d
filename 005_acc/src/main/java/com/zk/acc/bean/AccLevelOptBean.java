/*
 * Carries one access authorisation as three strings: a person pin, a time segment id and the
 * authorised door number. All are null until set and are not validated.
 */
package com.zk.acc.bean;

import java.io.Serializable;

/**
 * 门禁授权类
 */
public class AccLevelOptBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String pin;
    private String timeSegId;
    /**
     * The door number is held as a String, so callers must parse it before any numeric use.
     */
    private String authorizeDoorNo;

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getTimeSegId() {
        return timeSegId;
    }

    public void setTimeSegId(String timeSegId) {
        this.timeSegId = timeSegId;
    }

    public String getAuthorizeDoorNo() {
        return authorizeDoorNo;
    }

    public void setAuthorizeDoorNo(String authorizeDoorNo) {
        this.authorizeDoorNo = authorizeDoorNo;
    }

}
