/*
 * Stored form of a violation record, built from a received pass record and awaiting review. It
 * holds the time both as a Date and split into integer date and time keys. It also carries plate,
 * device and lane data, up to three picture links and the review mark. It has no logic of its own.
 */
package com.belterex.Drive.po;

import com.jsits.commons.domain.EhsObject;

import java.util.Date;

// 违法记录
public class DriveViolationRecord extends EhsObject {

	private String id;
	private String facilityId;
	/**
	 * An integer date, e.g. 2014-02-18 → 20140218; range filters compare it numerically.
	 */
	private int dateKey;// yyyyMMdd
	/**
	 * Because it is an integer, leading zeros vanish: 08:05:09 is stored as 80509, not "080509",
	 * so query it as a number.
	 */
	private int timeKey;// HHmmss
	/**
	 * Describes the same instant as dateKey and timeKey; keep all three consistent when changing
	 * one.
	 */
	private Date violationTime;
	private String licensePlate;
	private String plateTypeId;
	private String deviceType;
	private String licensePlateColor;
	private String direction;
	private String lane;
	/**
	 * realValue and standardValue arrive as text in the pass record and are parsed with
	 * Integer.parseInt before being set here.
	 */
	private int realValue;
	private int standardValue;
	/**
	 * Picture addresses. The DAO picture queries return only the non-empty ones.
	 */
	private String licensePlateLink1;
	private String licensePlateLink2;
	private String licensePlateLink3;
	/**
	 * addRecord always stores 0. The DAO tests set it to 1 to drop a record from extractPassRecord
	 * and reset it to 0 to bring it back.
	 */
	private int verifyMark;// 0 - 未审核
	private String violationType;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getFacilityId() {
		return facilityId;
	}

	public void setFacilityId(String facilityId) {
		this.facilityId = facilityId;
	}

	public int getDateKey() {
		return dateKey;
	}

	public void setDateKey(int dateKey) {
		this.dateKey = dateKey;
	}

	public int getTimeKey() {
		return timeKey;
	}

	public void setTimeKey(int timeKey) {
		this.timeKey = timeKey;
	}

	public Date getViolationTime() {
		return violationTime;
	}

	public void setViolationTime(Date violationTime) {
		this.violationTime = violationTime;
	}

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

	public String getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public String getLicensePlateColor() {
		return licensePlateColor;
	}

	public void setLicensePlateColor(String licensePlateColor) {
		this.licensePlateColor = licensePlateColor;
	}

	public String getDirection() {
		return direction;
	}

	public void setDirection(String direction) {
		this.direction = direction;
	}

	public String getLane() {
		return lane;
	}

	public void setLane(String lane) {
		this.lane = lane;
	}

	public int getRealValue() {
		return realValue;
	}

	public void setRealValue(int realValue) {
		this.realValue = realValue;
	}

	public int getStandardValue() {
		return standardValue;
	}

	public void setStandardValue(int standardValue) {
		this.standardValue = standardValue;
	}

	public String getLicensePlateLink1() {
		return licensePlateLink1;
	}

	public void setLicensePlateLink1(String licensePlateLink1) {
		this.licensePlateLink1 = licensePlateLink1;
	}

	public String getLicensePlateLink2() {
		return licensePlateLink2;
	}

	public void setLicensePlateLink2(String licensePlateLink2) {
		this.licensePlateLink2 = licensePlateLink2;
	}

	public String getLicensePlateLink3() {
		return licensePlateLink3;
	}

	public void setLicensePlateLink3(String licensePlateLink3) {
		this.licensePlateLink3 = licensePlateLink3;
	}

	public int getVerifyMark() {
		return verifyMark;
	}

	public void setVerifyMark(int verifyMark) {
		this.verifyMark = verifyMark;
	}

	public String getViolationType() {
		return violationType;
	}

	public void setViolationType(String violationType) {
		this.violationType = violationType;
	}
}
