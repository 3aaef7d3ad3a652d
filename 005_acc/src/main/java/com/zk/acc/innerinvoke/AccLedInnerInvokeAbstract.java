/*
 * Abstract hooks for sending zone person lists to LED displays and handling zone deletion, on top
 * of PromptMsgAbstract.
 */
package com.zk.acc.innerinvoke;

import com.zk.acc.entity.AccZonePerson;
import com.zk.common.bean.PromptMsgAbstract;

import java.util.List;

public abstract class AccLedInnerInvokeAbstract extends PromptMsgAbstract {

	/**发送数据到LED*/
	public abstract void sendDataToLed(List<AccZonePerson> accZonePersonList);

	
	/**删除门禁区域*/
	public abstract void isDelAccZone(String[] accZoneIds);
	
}
