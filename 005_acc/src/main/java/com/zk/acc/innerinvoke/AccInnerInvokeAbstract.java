/*
 * Abstract hook for deleting devices from an ids string.
 */
package com.zk.acc.innerinvoke;

public abstract class AccInnerInvokeAbstract {
	
	public abstract void delAccDevice(String ids);

}
