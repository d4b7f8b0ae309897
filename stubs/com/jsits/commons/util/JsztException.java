// stubs/: stand-in for the jsits commons library, which no registry serves.
package com.jsits.commons.util;

public class JsztException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	private final int resultCode;

	public JsztException(int resultCode, String message, Throwable cause) {
		super(message, cause);
		this.resultCode = resultCode;
	}

	public int getResultCode() {
		return resultCode;
	}
}
