/*
 * Base type for device hooks that other modules call when a device is edited (with a message map)
 * or deleted, and that reuses PromptMsgAbstract.
 */
package com.zk.acc.innerinvoke;

import com.zk.acc.entity.AccDevice;
import com.zk.common.bean.PromptMsgAbstract;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.core.Context;

public abstract class AccDeviceInnerInvokeAbstract extends PromptMsgAbstract {
	@Context
	protected HttpServletRequest request; 
	/**编辑门禁设备*/
	public abstract void edit(AccDevice accDevice,Map<String, Object> message);
	/**删除门禁设备*/
	public abstract void del(AccDevice accDevice);

}
