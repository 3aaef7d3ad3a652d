/*
 * Abstract hooks for forwarding an access transaction and deleting video configuration by device
 * serial number.
 */
package com.zk.acc.innerinvoke;

import com.zk.acc.entity.AccTransaction;

public abstract class AccIvideoInnerInvokeAbstract {

	
	public abstract void pushEvent(AccTransaction trans) ;
	/**通过设备SN删除对应的视频配置*/
	public abstract void delIvideoControlEntityByDevSn(String devSn);
	
}
