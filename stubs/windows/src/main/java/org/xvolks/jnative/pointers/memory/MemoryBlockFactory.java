/* Stand-in for JNative's MemoryBlockFactory (org.xvolks.jnative.pointers.memory): blocks of Java heap. */
package org.xvolks.jnative.pointers.memory;

import org.xvolks.jnative.exceptions.NativeException;

public class MemoryBlockFactory {
	public static MemoryBlock createMemoryBlock(int size) throws NativeException {
		return new MemoryBlock(size);
	}
}
