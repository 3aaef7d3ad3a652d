/* Stand-in for JNative (org.xvolks.jnative), which calls Windows DLLs: the licence DLL checklic.dll cannot be had here.
   Only what the tray program (003_zk) calls. Every function of the DLL answers 0 (refused) and fills no buffer:
   no licence is ever granted and no key is ever made. */
package org.xvolks.jnative;

import org.xvolks.jnative.exceptions.NativeException;
import org.xvolks.jnative.pointers.Pointer;

public class JNative {
	private final String function;
	private String retVal = "";

	/**
	 * Unlike JNative, this never throws, even though the DLL is missing.
	 */
	public JNative(String dllName, String function) throws NativeException {
		this.function = dllName + "!" + function;
	}

	public void setRetVal(Type type) {
	}

	public void setParameter(int pos, Pointer pointer) {
	}

	public void setParameter(int pos, Type type, String value) {
	}

	public void invoke() throws NativeException, IllegalAccessException {
		// 授权库不可用：拒绝
		System.err.println(function + ": the licence DLL is not available here, refused");
		retVal = "0";
	}

	public String getRetVal() {
		return retVal;
	}

	public int getRetValAsInt() {
		return Integer.parseInt(retVal);
	}

	public void dispose() throws NativeException, IllegalAccessException {
	}
}
