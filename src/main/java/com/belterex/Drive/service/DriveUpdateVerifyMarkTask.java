/*
 * A TimerTask that, when the timer fires, passes the held records to
 * DriveRecordDao.updateVerifyMark with 0. A null or empty list makes the run do nothing.
 */
package com.belterex.Drive.service;

import com.jsits.commons.util.ServiceUtil;
import com.belterex.Drive.dao.DriveRecordDao;
import com.belterex.Drive.vo.DriveIllegalRecord;
import com.belterex.Drive.vo.DriveIllegalRecordQueryConditionReq;

import java.util.List;
import java.util.TimerTask;

import org.apache.commons.collections4.CollectionUtils;

public class DriveUpdateVerifyMarkTask extends TimerTask {

	private List<DriveIllegalRecord> records;

	public DriveUpdateVerifyMarkTask(List<DriveIllegalRecord> ret, DriveIllegalRecordQueryConditionReq condition) {
		// The list itself is kept, not copied, so changes made to it before the task runs are
		// included.
		this.records = ret;
	}

	@Override
	public void run() {
		if (CollectionUtils.isNotEmpty(records)) {
			ServiceUtil.getService(DriveRecordDao.class).updateVerifyMark(records, 0);
		}
	}
	
}
