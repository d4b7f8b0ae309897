/*
 * Turns a received pass record into a stored violation record awaiting review. It parses the text
 * time, derives integer date and time keys, copies plate, device and picture fields, assigns a
 * random UUID id and sets the verify mark to 0. It then inserts the record through DriveRecordDao
 * on a fresh connection from "driveConnectionFactory".
 */
package com.belterex.Drive.service;

import com.jsits.commons.db.ConnectionFactory;
import com.jsits.commons.util.DateUtils;
import com.jsits.commons.util.ServiceException;
import com.jsits.commons.util.ServiceUtil;
import com.belterex.Drive.client.DrivePassRecord;
import com.belterex.Drive.dao.DriveRecordDao;
import com.belterex.Drive.po.DriveViolationRecord;

import java.sql.Connection;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

public class DriveIllegalRecordService {

	// 过车记录转为违法记录入库，待审核
	public void addRecord(DrivePassRecord passRecord) throws ParseException {
		// The time must match "yyyy-MM-dd HH:mm:ss"; a mismatch throws ParseException to the
		// caller before anything is written.
		Date time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(passRecord.getViolationTime());
		DriveViolationRecord record = new DriveViolationRecord();
		record.setId(UUID.randomUUID().toString());
		record.setFacilityId(passRecord.getFacilityId());
		// As the socket test shows, 2014-03-01 08:05:09 yields dateKey 20140301 and timeKey 80509,
		// the leading zero lost in parseInt.
		record.setDateKey(Integer.parseInt(DateUtils.formater(time, "yyyyMMdd")));
		record.setTimeKey(Integer.parseInt(DateUtils.formater(time, "HHmmss")));
		record.setViolationTime(time);
		record.setLicensePlate(passRecord.getPlate());
		record.setPlateTypeId(passRecord.getPlateType());
		record.setDeviceType(passRecord.getDeviceType());
		record.setLicensePlateColor(passRecord.getPlateColor());
		record.setDirection(passRecord.getDirection());
		record.setLane(passRecord.getDrive());
		// Both values must be integer text; a missing or non-numeric value throws an unwrapped
		// NumberFormatException.
		record.setRealValue(Integer.parseInt(passRecord.getRealValue()));
		record.setStandardValue(Integer.parseInt(passRecord.getStandardValue()));
		record.setLicensePlateLink1(passRecord.getUrl1());
		record.setLicensePlateLink2(passRecord.getUrl2());
		record.setLicensePlateLink3(passRecord.getUrl3());
		record.setVerifyMark(0);
		record.setViolationType(passRecord.getViolationType());
		ConnectionFactory factory = ServiceUtil.getService("driveConnectionFactory");
		// try-with-resources closes the connection whether or not the insert succeeds; only
		// SQLException is wrapped in a ServiceException.
		try (Connection connection = factory.getConnection()) {
			ServiceUtil.getService(DriveRecordDao.class).addViolationRecord(connection, record);
		} catch (SQLException e) {
			throw new ServiceException(e, "addRecord error!");
		}
	}
}
