/* Stand-in for JNative's parameter types (org.xvolks.jnative.Type): only what the tray program (003_zk) calls. */
package org.xvolks.jnative;

public enum Type {
	INT
}
