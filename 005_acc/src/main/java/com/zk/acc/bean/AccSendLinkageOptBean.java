/*
 * Holds one linkage entry as seven Integer fields with plain getters and setters.
 * IAccDevCmdBiz.setLinkageToDev takes a list of these beans for one device.
 */
package com.zk.acc.bean;

import java.io.Serializable;

public class AccSendLinkageOptBean implements Serializable {
    
	private static final long serialVersionUID = 1L;
	
	/**
	 * Every field is an Integer wrapper and there is no constructor default, so each stays null
	 * until its setter runs. Unboxing an unset field throws NullPointerException.
	 */
	private Integer index; 
    private Integer eventNo;
    private Integer inAddr;
    private Integer outType;	//event out type 
    private Integer outAddr;	//index of output
    private Integer outTime;
    /**
     * It is set like the other fields; nothing in the bean fills it or checks it.
     */
    private Integer reserved;	//reserved
    
    public Integer getIndex() {
        return index;
    }
    public void setIndex(Integer index) {
    	this.index = index;
    }
    public Integer getEventNo() {
        return eventNo;
    }
    public void setEventNo(Integer eventNo) {
    	this.eventNo = eventNo;
    }
    public Integer getInAddr() {
        return inAddr;
    }
    public void setInAddr(Integer inAddr) {
    	this.inAddr = inAddr;
    }
    public Integer getOutType() {
        return outType;
    }
    public void setOutType(Integer outType) {
    	this.outType = outType;
    }
    public Integer getOutAddr() {
        return outAddr;
    }
    public void setOutAddr(Integer outAddr) {
    	this.outAddr = outAddr;
    }
    public Integer getOutTime() {
        return outTime;
    }
    public void setOutTime(Integer outTime) {
    	this.outTime = outTime;
    }
    public Integer getReserved() {
        return reserved;
    }
    public void setReserved(Integer reserved) {
    	this.reserved = reserved;
    }
}
