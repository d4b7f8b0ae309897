/*
 * Plain data holder for one privilege row, made of a page type and the comma-separated account ids
 * allowed on that page. DriveRecordService reads the first row for a page type and splits the ids
 * on commas.
 */
package com.belterex.Drive.po;

import com.jsits.commons.domain.EhsObject;

import java.io.Serializable;

public class DriveAccountPrivilege extends EhsObject implements Serializable {
	private static final long serialVersionUID = -409190769415564684L;
	
	private String id;// 主键id
	private Integer pageType;// 1 - 审核；2 - 校正
	private String accountIdList;// 审核人员名单/校正人员名单（逗号分隔）

	public Integer getPageType() {
		return pageType;
	}
	public void setPageType(Integer pageType) {
		this.pageType = pageType;
	}
	public String getAccountIdList() {
		return accountIdList;
	}
	public void setAccountIdList(String accountIdList) {
		this.accountIdList = accountIdList;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
}
