/*
 * One row of a violation list as the DAO queries return it. It carries the key fields, the owner's
 * name and several state flags, all filled by the DAO's row converter.
 */
package com.belterex.Drive.vo;

import com.jsits.commons.domain.EhsObject;

// 违法记录
public class DriveIllegalRecord extends EhsObject {

	private String licensePlate;
	private String plateTypeId;
	private String ownerName;// 车主，取自VEHICLE
	private String dateKey;// yyyyMMdd
	private String violationType;
	/**
	 * The DAO converter never sets this, so it stays 0 unless a caller fills it.
	 */
	private int illegalCount;// 配置月数内的违法次数
	/**
	 * Set from the DAO's table type rather than read from a column.
	 */
	private int processState;// 1 - 过车记录；2 - 有效；3 - 无效
	/**
	 * Read with ResultSet.getInt, so a SQL NULL in UPLOAD_STATE or NOTICE_STATE arrives as 0.
	 */
	private int uploadState;
	private int noticeState;

	public String getLicensePlate() {
		return licensePlate;
	}

	public void setLicensePlate(String licensePlate) {
		this.licensePlate = licensePlate;
	}

	public String getPlateTypeId() {
		return plateTypeId;
	}

	public void setPlateTypeId(String plateTypeId) {
		this.plateTypeId = plateTypeId;
	}

	public String getOwnerName() {
		return ownerName;
	}

	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}

	public String getDateKey() {
		return dateKey;
	}

	public void setDateKey(String dateKey) {
		this.dateKey = dateKey;
	}

	public String getViolationType() {
		return violationType;
	}

	public void setViolationType(String violationType) {
		this.violationType = violationType;
	}

	public int getIllegalCount() {
		return illegalCount;
	}

	public void setIllegalCount(int illegalCount) {
		this.illegalCount = illegalCount;
	}

	public int getProcessState() {
		return processState;
	}

	public void setProcessState(int processState) {
		this.processState = processState;
	}

	public int getUploadState() {
		return uploadState;
	}

	public void setUploadState(int uploadState) {
		this.uploadState = uploadState;
	}

	public int getNoticeState() {
		return noticeState;
	}

	public void setNoticeState(int noticeState) {
		this.noticeState = noticeState;
	}
}
