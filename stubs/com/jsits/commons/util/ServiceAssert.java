// stubs/: stand-in for the jsits commons library, which no registry serves.
package com.jsits.commons.util;

public class ServiceAssert {

	public static void isTrue(boolean condition, int resultCode, String[] args) {
		if (!condition) {
			throw new ServiceException(resultCode, args);
		}
	}
}
