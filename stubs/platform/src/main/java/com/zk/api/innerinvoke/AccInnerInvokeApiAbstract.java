/* Stand-in for the product's web platform (com.zk.api), which is not in this repository: only what the acc module implements. */
package com.zk.api.innerinvoke;

import java.util.List;

/**
 * 门禁对其他模块的内部调用接口：由门禁模块实现，其他模块在门禁设备删除时得到通知
 */
public abstract class AccInnerInvokeApiAbstract {

	/**
	 * 门禁设备已删除
	 * @param devSnList 被删除设备的序列号
	 */
	public abstract void delAccDevice(List<String> devSnList);
}
