/*
 * An AutoCloseable whose close() declares no checked exception, for try-with-resources.
 */
package com.garneno.im.core.util;

public interface AutoReleaseLock extends AutoCloseable {

	@Override
	void close();
}
