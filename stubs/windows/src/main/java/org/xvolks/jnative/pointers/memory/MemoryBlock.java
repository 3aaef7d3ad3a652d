/* Stand-in for JNative's native memory block (org.xvolks.jnative.pointers.memory): here a block of Java heap. */
package org.xvolks.jnative.pointers.memory;

public class MemoryBlock {
	final byte[] bytes;

	MemoryBlock(int size) {
		bytes = new byte[size];
	}

	public byte[] getBytes() {
		return bytes;
	}
}
