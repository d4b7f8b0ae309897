// stubs/: stand-in for the jsits commons library, which no registry serves.
package com.jsits.commons.util;

public class ServiceException extends JsztException {

	private static final long serialVersionUID = 1L;

	public ServiceException(int resultCode, String... args) {
		super(resultCode, String.join(",", args), null);
	}

	public ServiceException(String... args) {
		this(-1, args);
	}

	public ServiceException(Throwable cause, String... args) {
		super(-1, String.join(",", args), cause);
	}
}
