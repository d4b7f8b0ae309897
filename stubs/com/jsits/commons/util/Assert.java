// stubs/: stand-in for the jsits commons library, which no registry serves.
package com.jsits.commons.util;

public class Assert {

	public static void notNull(Object value, int resultCode, String message) {
		if (value == null) {
			throw new JsztException(resultCode, message, null);
		}
	}

	public static void notEmpty(String value, int resultCode, String message) {
		if (value == null || value.isEmpty()) {
			throw new JsztException(resultCode, message, null);
		}
	}
}
