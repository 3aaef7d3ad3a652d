/*
 * Serializable holder for one anti-passback rule: the device it applies to and the rule code as a
 * Short.
 */
package com.zk.acc.entity;

import java.io.Serializable;

/**
 * 反潜规则
 * id:id
 * accDevice:SN号(Allow)
 * apbRule:反潜规则(Allow)
 *
 */
public class AccAntiPassback  implements Serializable {

	private static final long serialVersionUID = 1L;
	private Integer id;
	private AccDevice accDevice;
	/**
	 * The rule code is stored as given; no range is checked here.
	 */
	private Short apbRule;
	
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public AccDevice getAccDevice() {
		return accDevice;
	}
	public void setAccDevice(AccDevice accDevice) {
		this.accDevice = accDevice;
	}
	public Short getApbRule() {
		return apbRule;
	}
	public void setApbRule(Short apbRule) {
		this.apbRule = apbRule;
	}
	
}
