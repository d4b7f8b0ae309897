/*
 * Gives access to invalid violation records on top of DriveRecordUtilsDao. Most methods only pick
 * a configured SQL key or pass straight through to inherited helpers, and getIllegalRecordType
 * reports 3 as this subclass's type. Delete and insert run on the Connection the caller passes, so
 * the caller controls commit and close.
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

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.List;

public class DriveInvalidRecordDao extends DriveRecordUtilsDao {

	public DriveInvalidRecordDao() {
		super();
	}

	@Override
	int getIllegalRecordType() {
		return 3;
	}

	public List<DriveIllegalRecord> queryViolationInvalid(
			DriveIllegalRecordQueryConditionReq condition) {
		ConfigureService driveConfigureService = ServiceUtil
				.getService("driveConfigureService");
		// This list query and extractViolationInvalid use the same drive.extractViolationInvalid
		// SQL and differ only in which inherited helper runs it.
		return queryRecord(
				driveConfigureService
						.getConfig("drive.extractViolationInvalid"), condition);
	}

	public DriveIllegalRecord queryViolationInvalid(final String time,
			final String licensePlate, final String violationType) {
		try {
			ConnectionFactory connFactory = ServiceUtil
					.getService("driveConnectionFactory");
			JdbcTemplate jdbcTemplate = new JdbcTemplate(connFactory);
			return jdbcTemplate.getItem(ServiceUtil.<ConfigureService> getService(
									"driveConfigureService").getConfig(
											"drive.queryViolationInvalid"),
					new JdbcTemplate.ParameterFeeder() {
						@Override
						public void setParameter(PreparedStatement pst)
								throws SQLException {
							// Binds time, plate and violation type as parameters 1 to 3, so the
							// configured drive.queryViolationInvalid statement must use them in
							// that order.
							pst.setString(1, time);
							pst.setString(2, licensePlate);
							pst.setString(3, violationType);
						}
					}, record_converter);

		} catch (SQLException e) {
			throw new ServiceException(e, "queryViolationValid error!");
		}
	}

	public int getViolationInvalidCount(
			DriveIllegalRecordQueryConditionReq condition) {
		// Counts through the inherited getRecordCount without passing SQL, unlike
		// queryInvalidPassRecordCount, which passes the extract statement.
		return getRecordCount(condition);
	}

	public void deleteViolationInvalid(Connection con, DriveIllegalApproval data) {
		deleteRecodrs(con, data);

	}

	public List<DriveIllegalRecord> extractViolationInvalid(
			DriveIllegalRecordQueryConditionReq condition) {
		ConfigureService driveConfigureService = ServiceUtil
				.getService("driveConfigureService");
		return extractRecord(
				driveConfigureService
						.getConfig("drive.extractViolationInvalid"), condition);
	}

	public void insertViolationInvalid(Connection con, DriveIllegalApproval data) {
		insertRecodrs(con, data);
	}


	public int queryInvalidPassRecordCount(DriveIllegalRecordQueryConditionReq condition) {
		return getDataCount(condition,ServiceUtil.<ConfigureService> getService("driveConfigureService").getConfig("drive.extractViolationInvalid"));
	}
}
