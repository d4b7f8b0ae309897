/*
 * Data access for valid violation records, built mostly on the inherited DriveRecordUtilsDao
 * helpers. Each method reads its SQL text from driveConfigureService by key and passes it, with
 * the caller's condition or keys, to the matching base method. Listing, extraction and counting
 * all use the drive.extractDimViolationValid text, so a change to that configured query affects
 * all three. Inserts and deletes take a connection from the caller, while the violation count
 * opens its own through driveConnectionFactory.
 */
package com.belterex.Drive.dao;

import com.jsits.commons.db.ConnectionFactory;
import com.jsits.commons.db.JdbcTemplate;
import com.jsits.commons.service.ConfigureService;
import com.jsits.commons.util.ServiceException;
import com.jsits.commons.util.ServiceUtil;
import com.belterex.Drive.vo.DriveIllegalApproval;
import com.belterex.Drive.vo.DriveIllegalRecord;
import com.belterex.Drive.vo.DriveIllegalRecordQueryConditionReq;
import com.belterex.Drive.vo.DrivePicImageResp;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

/**
 * 违章检测有效记录
 * 
 *
 */
public class DriveValidRecordDao extends DriveRecordUtilsDao {

	@Override
	int getIllegalRecordType() {
		// Record type code 2, distinct from 1 for pass records and 3 for history records.
		return 2;
	}

	/**
	 * 查询有效记录
	 * 
	 * @param condition
	 * @return
	 */
	public List<DriveIllegalRecord> queryDimViolationValid(final DriveIllegalRecordQueryConditionReq condition) {
		// Despite the method name, the SQL used is the drive.extractDimViolationValid text, which
		// is also shared by extractDimViolationValid and queryValidPassRecordCount.
		return super.queryRecord(ServiceUtil.<ConfigureService> getService("driveConfigureService")
				.getConfig("drive.extractDimViolationValid"), condition);
	}

	/**
	 * 添加有效记录
	 * 
	 * @param con
	 * @param data
	 */
	public void insertViolationValid(Connection con, DriveIllegalApproval data) {
		super.insertRecodrs(con, data);
	}

	/**
	 * 获取违章次数
	 * @param time
	 * @param licensePlate
	 * @return
	 */
	public int getViolationCount(String time, String licensePlate){
		try {
			ConnectionFactory connFactory = ServiceUtil.getService("driveConnectionFactory");
			JdbcTemplate jdbcTemplate = new JdbcTemplate(connFactory);
			// Binds the time string and the plate to the configured count query; the time is
			// passed as text and is not converted to a numeric date key.
			return jdbcTemplate.getInt(ServiceUtil.<ConfigureService> getService("driveConfigureService")
					.getConfig("drive.getViolationCount"), new Object[] { time, licensePlate });
		} catch (SQLException e) {
			throw new ServiceException(e, "getViolationCount error!");
		}
		
	}
	public int getViolationValidCount(
			final DriveIllegalRecordQueryConditionReq condition) {
		return super.getRecordCount(condition);
	}

	/**
	 * 删除有效记录
	 * 
	 * @param con
	 * @param data
	 */
	public void deleteViolationValid(Connection con, DriveIllegalApproval data) {
		super.deleteRecodrs(con, data);
	}

	/**
	 * 提取有效记录
	 * 
	 * @param condition
	 */
	public List<DriveIllegalRecord> extractDimViolationValid(DriveIllegalRecordQueryConditionReq condition) {
		return super.extractRecord(ServiceUtil.<ConfigureService> getService("driveConfigureService")
				.getConfig("drive.extractDimViolationValid"), condition);
	}

	public DrivePicImageResp getViolationPic(int date, String licensePlate, String plateTypeId, String violationType) {
		// Uses the base getPicImageItem, whereas the picture lookups in the pass and history DAOs
		// use getPicImageList.
		return super.getPicImageItem(date, licensePlate, plateTypeId, violationType,
				ServiceUtil.<ConfigureService> getService("driveConfigureService").getConfig("drive.getViolationPic"));
	}

	public int queryValidPassRecordCount(final DriveIllegalRecordQueryConditionReq condition) {
		return super.getDataCount(condition,
				ServiceUtil.<ConfigureService> getService("driveConfigureService")
						.getConfig("drive.extractDimViolationValid"));
	}

	public List<String> getValitionValidID(int date, String licensePlate, String plateTypeId, String violationType) {
		// Reads IDs through the drive.getViolationValidFacilityID query, passing the four lookup
		// keys straight to the base method of the same name.
		return super.getValitionValidID(date, licensePlate, plateTypeId, violationType,
				ServiceUtil.<ConfigureService> getService("driveConfigureService")
						.getConfig("drive.getViolationValidFacilityID"));
	}
}
