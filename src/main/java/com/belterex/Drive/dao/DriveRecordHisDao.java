/*
 * Data access for history violation records. It inserts one record on a connection supplied by the
 * caller and looks up invalid-picture data through the inherited getPicImageList helper. Each SQL
 * text is read from driveConfigureService by key. The insert binds the same 18 fields in the same
 * order as the insert in DriveRecordDao, and a failing statement is rethrown as a
 * ServiceException.
 */
package com.belterex.Drive.dao;

import com.jsits.commons.service.ConfigureService;
import com.jsits.commons.util.ServiceException;
import com.jsits.commons.util.ServiceUtil;
import com.belterex.Drive.po.DriveViolationRecordHis;
import com.belterex.Drive.vo.DrivePicImageResp;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;

/**
 * 违章过车历史记录
 * 
 *
 */
public class DriveRecordHisDao extends DriveRecordUtilsDao {

	@Override
	int getIllegalRecordType() {
		// Record type code 3, beside 1 for DriveRecordDao and 2 for DriveValidRecordDao.
		return 3;
	}

    /**
     * 获取无效图片地址
     * @param date
     * @param licensePlate
     * @param plateTypeId
     * @param violationType
     * @return
     */
	public DrivePicImageResp getInvalidPic(int date, String licensePlate, String plateTypeId, String violationType) {
		// Same base picture lookup as the pass-record DAO, but with the query stored under
		// drive.getInvalidPic.
		return super.getPicImageList(date, licensePlate, plateTypeId, violationType, ServiceUtil
				.<ConfigureService> getService("driveConfigureService").getConfig("drive.getInvalidPic"));

	}

	public void addViolationRecordHis(Connection con, DriveViolationRecordHis record) {
		try {
			ConfigureService configS = ServiceUtil
					.getService("driveConfigureService");	
			String sql = configS.getConfig("drive.addViolationRecordHis");
			// The statement is closed here, but the caller's connection stays open for the caller
			// to commit and close.
			try (PreparedStatement ps = con.prepareStatement(sql)) {
				setInsertParam(ps, record);
				ps.execute();
			}
		} catch (SQLException e) {
			throw new ServiceException(e, "addViolationRecordHis error!");
		}
	}
	
	/**
	 * 设置参数
	 * @param ps
	 * @param record
	 * @throws SQLException 
	 */
	private void setInsertParam(PreparedStatement ps, DriveViolationRecordHis record) throws SQLException{
		// Starting at 0 and pre-incrementing binds placeholders 1 to 18; moving a line here needs
		// the same change in the configured drive.addViolationRecordHis insert.
		int index = 0;
        ps.setString(++index, record.getId());
        ps.setString(++index, record.getFacilityId());
        ps.setInt(++index, record.getDateKey());
        ps.setInt(++index, record.getTimeKey());
        ps.setTimestamp(++index, new Timestamp(record.getViolationTime().getTime()));
        ps.setString(++index, record.getLicensePlate());
        ps.setString(++index, record.getPlateTypeId());
        ps.setString(++index, record.getDeviceType());
        ps.setString(++index, record.getLicensePlateColor());
        ps.setString(++index, record.getDirection());
        ps.setString(++index, record.getLane());
        ps.setInt(++index, record.getRealValue());
        ps.setInt(++index, record.getStandardValue());
        ps.setString(++index, record.getLicensePlateLink1());
        ps.setString(++index, record.getLicensePlateLink2());
        ps.setString(++index, record.getLicensePlateLink3());
        ps.setInt(++index, record.getVerifyMark());
        ps.setString(++index, record.getViolationType());
	}
}
