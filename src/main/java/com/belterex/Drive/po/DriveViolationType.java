/*
 * A violation type's id paired with its display name, carried as plain values.
 */
package com.belterex.Drive.po;

import com.jsits.commons.domain.EhsObject;

// 违法类型
public class DriveViolationType extends EhsObject {

	private String typeId;
	private String typeName;

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
}
