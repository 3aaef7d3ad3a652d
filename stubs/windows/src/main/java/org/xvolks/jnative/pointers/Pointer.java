/* Stand-in for JNative's Pointer (org.xvolks.jnative.pointers): a zero-terminated string in a block of Java heap. */
package org.xvolks.jnative.pointers;

import java.nio.charset.StandardCharsets;

import org.xvolks.jnative.exceptions.NativeException;
import org.xvolks.jnative.pointers.memory.MemoryBlock;

public class Pointer {
	private final byte[] memory;

	public Pointer(MemoryBlock block) {
		memory = block.getBytes();
	}

	public void setMemory(byte[] value) throws NativeException {
		if (value.length > memory.length) {
			throw new NativeException("value longer than the memory block");
		}
		System.arraycopy(value, 0, memory, 0, value.length);
	}

	public void setMemory(String value) throws NativeException {
		setMemory(value.getBytes(StandardCharsets.ISO_8859_1));
	}

	public String getAsString() throws NativeException {
		int len = 0;
		while (len < memory.length && memory[len] != 0) {
			len++;
		}
		return new String(memory, 0, len, StandardCharsets.ISO_8859_1);
	}

	/**
	 * Empty here, unlike JNative, where dispose frees the native memory block.
	 */
	public void dispose() throws NativeException {
	}
}
