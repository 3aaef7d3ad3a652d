/* Stand-in for JNative's exception (org.xvolks.jnative.exceptions.NativeException). */
package org.xvolks.jnative.exceptions;

public class NativeException extends Exception {
	private static final long serialVersionUID = 1L;

	public NativeException(String message) {
		super(message);
	}
}
