/*
 * Key of one violation record: date, plate, plate type and violation type. The DAOs bind it to
 * delete a record from a table or copy it into another.
 */
package com.belterex.Drive.vo;

import com.jsits.commons.domain.EhsObject;

// 违法记录主键
public class DriveIllegalApproval extends EhsObject {

	/**
	 * Text date such as "20140218", bound as the first placeholder of the key's where clause.
	 */
	private String dateKey;// yyyyMMdd
	private String licensePlate;
	private String plateTypeId;
	private String violationType;

	public String getDateKey() {
		return dateKey;
	}

	public void setDateKey(String dateKey) {
		this.dateKey = dateKey;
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

	public String getViolationType() {
		return violationType;
	}

	public void setViolationType(String violationType) {
		this.violationType = violationType;
	}
}
