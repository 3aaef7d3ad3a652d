/* Stand-in for the product's web platform (com.zk.bll), which is not in this repository: only what the acc module calls. */
package com.zk.bll.bean;

import java.io.Serializable;

/**
 * 设备实时状态: connect 0离线 1在线 2禁用
 */
public class DevRTStateBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private short connect;

	public short getConnect() {
		return connect;
	}

	public void setConnect(short connect) {
		this.connect = connect;
	}
}
