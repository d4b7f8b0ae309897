/*
 * Filter and paging options for violation-record list queries. The DAO adds a clause only for each
 * non-empty startDate, endDate, licensePlate or violationType. It pages by pageIndex and
 * pageCount.
 */
package com.belterex.Drive.vo;

import com.jsits.commons.domain.EhsObject;

// 违法记录查询条件
public class DriveIllegalRecordQueryConditionReq extends EhsObject {

	private String account;
	private int pageType;// 1 - 审核；2 - 校正
	private int processState;// 1 - 过车记录；2 - 有效；3 - 无效
	/**
	 * The offset is (pageIndex − 1) × pageCount, so page 2 of 10 rows skips the first 10.
	 */
	private int pageIndex;// 从1开始
	private int pageCount;// 每页条数，0为不分页
	/**
	 * Both bounds are inclusive (>= and <=), so "20140218" to "20140218" selects a single day.
	 */
	private String startDate;// yyyyMMdd
	private String endDate;// yyyyMMdd
	private String licensePlate;
	private String violationType;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public int getPageType() {
		return pageType;
	}

	public void setPageType(int pageType) {
		this.pageType = pageType;
	}

	public int getProcessState() {
		return processState;
	}

	public void setProcessState(int processState) {
		this.processState = processState;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getLicensePlate() {
		return licensePlate;
	}

	public void setLicensePlate(String licensePlate) {
		this.licensePlate = licensePlate;
	}

	public String getViolationType() {
		return violationType;
	}

	public void setViolationType(String violationType) {
		this.violationType = violationType;
	}
}
