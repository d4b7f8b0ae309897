/*
 * Request to send one pass-record XML line to a host and port. The controller test shows that
 * targets other than the configured server are refused.
 */
package com.belterex.Drive.vo;

import com.jsits.commons.domain.EhsObject;

// 经socket发送的过车记录
public class DrivePassRecordReq extends EhsObject {

	private String data;// 过车记录xml
	private String ip;
	private int port;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}
}
