// stubs/: stand-in for the boulevard host, which can't be had here. The answer of a served method.
package com.belterex.boulevard.webservice.bean;

public class Response<T> {

	private int retCode = 0;
	private String retMessage;
	private T result;

	public int getRetCode() {
		return retCode;
	}

	public void setRetCode(int retCode) {
		this.retCode = retCode;
	}

	public String getRetMessage() {
		return retMessage;
	}

	public void setRetMessage(String retMessage) {
		this.retMessage = retMessage;
	}

	public T getResult() {
		return result;
	}

	public void setResult(T result) {
		this.result = result;
	}
}
