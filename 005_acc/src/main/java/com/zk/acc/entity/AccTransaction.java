/*
 * Access-control event record built on Transaction: it adds a nullable readerState and a check for
 * video linkage that reads the inherited vidLinkageHandle.
 */
package com.zk.acc.entity;

import com.zk.auth.bean.AuthSingleTableFilterSupport;
import com.zk.bll.entity.Transaction;
import com.zk.pers.entity.PersPerson;
import com.zk.vid.util.VidDataUtil;

import java.io.Serializable;

import org.apache.log4j.Logger;

/**
 * AccTransaction entity. 
 */
public class AccTransaction extends Transaction implements AuthSingleTableFilterSupport, Serializable {

	// Fields
	private static Logger logger = Logger.getLogger(AccTransaction.class);
	private static final long serialVersionUID = -4932276525261926295L;
	
	private Short readerState;

	// Constructors

	/** default constructor */
	public AccTransaction() {
	}
	
	/**
	 * Only the person is stored, through Transaction's setPerson.
	 */
	public AccTransaction(AccDevice accDevice, PersPerson persPerson) {
		this.setPerson(persPerson);
	}

	public Short getReaderState() {
		return readerState;
	}

	public void setReaderState(Short readerState) {
		this.readerState = readerState;
	}
	
	// vid linkage
	public String getIsExistVidLinkage(){
		// Passes the inherited vidLinkageHandle to VidDataUtil; any exception is logged, and an
		// empty string is returned.
		try{
			return VidDataUtil.isExistVidLinkage(vidLinkageHandle);
		}catch(Exception e){
			logger.error("exception",e);
		}	
		return "";
	}
}
