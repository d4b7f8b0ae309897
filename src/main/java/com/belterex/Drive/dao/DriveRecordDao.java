/*
 * Data access for pass records checked for violations. Each method reads its SQL text from the
 * driveConfigureService configuration by key. That text is either handed to the inherited
 * DriveRecordUtilsDao helpers or run directly through a JdbcTemplate over driveConnectionFactory.
 * Batch methods bind one parameter row per record or plate, and the insert runs on a Connection
 * the caller passes in, leaving commit and close to the caller. One lookup uses the separate
 * wjwfFactory connection source, and the methods that run SQL here rethrow any SQLException as a
 * ServiceException with a short message.
 */
package com.belterex.Drive.dao;

import com.jsits.commons.db.ConnectionFactory;
import com.jsits.commons.db.JdbcTemplate;
import com.jsits.commons.service.ConfigureService;
import com.jsits.commons.util.ServiceException;
import com.jsits.commons.util.ServiceUtil;
import com.belterex.Drive.po.DriveViolationRecord;
import com.belterex.Drive.vo.DriveIllegalApproval;
import com.belterex.Drive.vo.DriveIllegalRecord;
import com.belterex.Drive.vo.DriveIllegalRecordQueryConditionReq;
import com.belterex.Drive.vo.DrivePicImageResp;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.List;

/**
 * 违章检测过车记录
 * 
 *
 */
public class DriveRecordDao extends DriveRecordUtilsDao {

	@Override
	int getIllegalRecordType() {
		// Record type code 1; the valid-record and history DAOs in this package return 2 and 3.
		return 1;
	}

	/**
	 * 查询过车记录
	 * 
	 * @param condition
	 * @return
	 */
	public List<DriveIllegalRecord> queryPassRecord(final DriveIllegalRecordQueryConditionReq condition) {
		// The SQL text is read from configuration under drive.queryPassRecord, so its placeholders
		// must line up with what the inherited queryRecord binds from the condition.
		String sql = ServiceUtil.<ConfigureService> getService("driveConfigureService").getConfig("drive.queryPassRecord");
		return super.queryRecord(sql, condition);
	}

	public int getViolationPassRecordCout(final DriveIllegalRecordQueryConditionReq condition) {
		// Passes only the condition, leaving the choice of count query to the inherited
		// getRecordCount, unlike queryPassRecordCount, which supplies the drive.queryPassRecord
		// text itself.
		return super.getRecordCount(condition);
	}

	/**
	 * 删除过车记录
	 * 
	 * @param con
	 * @param data
	 */
	public void deletePassRecord(Connection con, DriveIllegalApproval data) {
		super.deleteRecodrs(con, data);
	}

	/**
	 * 提取过车记录
	 * 
	 * @param condition
	 * @return
	 */
	public List<DriveIllegalRecord> extractPassRecord(final DriveIllegalRecordQueryConditionReq condition) {
		String sql = ServiceUtil.<ConfigureService> getService("driveConfigureService")
				.getConfig("drive.extractPassRecord");
		return super.extractRecord(sql, condition);
	}
	
	/**
	 * 提取违章所有数据
	 * @param condition
	 * @return
	 */
	public List<DriveIllegalRecord> extractPassRecord1(final DriveIllegalRecordQueryConditionReq condition) {
		// Same extraction path as extractPassRecord; only the configuration key differs.
		String sql = ServiceUtil.<ConfigureService> getService("driveConfigureService")
				.getConfig("drive.extractPassRecord1");
		return super.extractRecord(sql, condition);
	}

	public void updateVerifyMark(final List<DriveIllegalRecord> records, final int mark) {
		try {
			ConnectionFactory connFactory = ServiceUtil.getService("driveConnectionFactory");
			JdbcTemplate jdbcTemplate = new JdbcTemplate(connFactory);
			jdbcTemplate.executeBatch(ServiceUtil.<ConfigureService> getService("driveConfigureService")
					.getConfig("drive.updateVerifyMark"), new JdbcTemplate.ParameterFeeder() {

				@Override
				public void setParameter(PreparedStatement pst) throws SQLException {
					// Each record becomes one batch row of five parameters: mark, numeric date
					// key, plate, plate type and violation type, in the order the configured
					// update's placeholders expect.
					for (DriveIllegalRecord illegalRecord : records) {
						// Reset for each record because every batch row binds from parameter 1
						// again.
						int index = 1;
						pst.setInt(index++, mark);
						// The date key is held as text on the record; a non-numeric value throws
						// NumberFormatException, which is not an SQLException and so leaves the
						// method unwrapped.
						pst.setInt(index++, Integer.parseInt(illegalRecord.getDateKey()));
						pst.setString(index++, illegalRecord.getLicensePlate());
						pst.setString(index++, illegalRecord.getPlateTypeId());
						pst.setString(index++, illegalRecord.getViolationType());
						pst.addBatch();
					}
				}
			});
		} catch (SQLException e) {
			throw new ServiceException(e, "updateVerifyMark error!");
		}
	}
	
	/**
	 * 执行初始化审核标记的更新语句
	 */
	public void initUpdateVerifyMark(){
		String sql = ServiceUtil.<ConfigureService> getService("driveConfigureService")
				.getConfig("drive.initUpdateVerifyMark");
		ConnectionFactory factory = ServiceUtil.getService("driveConnectionFactory");
		// Runs the configured statement with no parameters; try-with-resources closes the
		// statement and the connection even when executeUpdate fails.
		try (Connection connection = factory.getConnection();
				PreparedStatement sta = connection.prepareStatement(sql)) {
			sta.executeUpdate();
		} catch (SQLException e) {
			throw new ServiceException(e, "deleteRecodrs error! where sql = " + sql);
		}
	}

	public DrivePicImageResp getPassPic(int date, String licensePlate, String plateTypeId, String violationType) {
		// Picture lookup for current pass records; getPassHisPic takes the same route with the
		// drive.getPassHisPic query.
		return super.getPicImageList(date, licensePlate, plateTypeId, violationType,
				ServiceUtil.<ConfigureService> getService("driveConfigureService").getConfig("drive.getPassPic"));
	}

	/**
	 * 删除过车记录中重复的图片数据
	 */
	public void delteRepeatingPicData(final int datekey) {
		try {
			ConnectionFactory connFactory = ServiceUtil.getService("driveConnectionFactory");
			JdbcTemplate jdbcTemplate = new JdbcTemplate(connFactory);
			jdbcTemplate.execute(ServiceUtil.<ConfigureService> getService("driveConfigureService")
					.getConfig("drive.delteRepeatingPicData"), new JdbcTemplate.ParameterFeeder() {

				@Override
				public void setParameter(PreparedStatement pst) throws SQLException {
					// The configured statement takes the date key in two placeholders, so the same
					// value fills both.
					pst.setInt(1, datekey);
					pst.setInt(2, datekey);
				}
			});
		} catch (SQLException e) {
			throw new ServiceException(e, "delteRepeatingPicData error!");
		}
	}
	
	public void deleteRecordOnlyOnePic(final int dateKey) {
		try {
			ConnectionFactory connFactory = ServiceUtil.getService("driveConnectionFactory");
			JdbcTemplate jdbcTemplate = new JdbcTemplate(connFactory);
			jdbcTemplate.execute(ServiceUtil.<ConfigureService> getService("driveConfigureService")
					.getConfig("sql.deleteRecordOnlyOnePic"), new JdbcTemplate.ParameterFeeder() {

				@Override
				public void setParameter(PreparedStatement pst) throws SQLException {
					// Same two-placeholder pattern as delteRepeatingPicData, but the SQL comes
					// from the sql.deleteRecordOnlyOnePic key.
					pst.setInt(1, dateKey);
					pst.setInt(2, dateKey);
				}
			});
		} catch (SQLException e) {
			throw new ServiceException(e, "deleteRecordOnlyOnePic error!");
		}
	}

	/**
	 * 获取非本地车辆集合
	 * 
	 * @param dateKey
	 * @return
	 */
	public List<String> getNonlocalRecord(int dateKey) {
		try {
			ConnectionFactory connFactory = ServiceUtil.getService("driveConnectionFactory");
			JdbcTemplate jdbcTemplate = new JdbcTemplate(connFactory);
			// The date key is the only bound parameter, and the rows come back as a list of
			// strings.
			return jdbcTemplate.getList(ServiceUtil.<ConfigureService> getService("driveConfigureService")
					.getConfig("drive.getNonlocalRecord"), new Object[] { dateKey });
		} catch (SQLException e) {
			throw new ServiceException(e, "getNonlocalRecord error!");
		}
	}

	/**
	 * 在wjwf库中查询车辆记录数，无记录时返回true
	 * 
	 * @param startDate
	 * @param endDate
	 * @param licensePlate
	 * @return
	 */
	public boolean isPassRecordFromWjwf(int startDate, int endDate, String licensePlate) {
		try {
			// Counts matching rows over the wjwfFactory connection source rather than
			// driveConnectionFactory; a count of 0, or anything lower, gives true, while a count
			// of 3 gives false.
			if (new JdbcTemplate(ServiceUtil.getService("wjwfFactory")).getInt(
					ServiceUtil.<ConfigureService> getService("driveConfigureService")
							.getConfig("drive.isPassRecordFromWjwf"), new Object[] { startDate, endDate, licensePlate }) <= 0) {
				return true;
			} else {
				return false;
			}
		} catch (SQLException e) {
			throw new ServiceException(e, "isPassRecordFromWjwf error!");
		}
	}

	public void deleteRecord(final List<String> licensePlates, final int dateKey) {
		try {
			ConnectionFactory connFactory = ServiceUtil.getService("driveConnectionFactory");
			JdbcTemplate jdbcTemplate = new JdbcTemplate(connFactory);
			jdbcTemplate.executeBatch(ServiceUtil.<ConfigureService> getService("driveConfigureService")
					.getConfig("drive.deletePassRecord"), new JdbcTemplate.ParameterFeeder() {

				@Override
				public void setParameter(PreparedStatement pst) throws SQLException {
					// One delete per plate, each paired with the same date key; both parameters
					// are rebound for every row, and an empty plate list adds no rows.
					for (String licensePlate : licensePlates) {
						pst.setInt(1, dateKey);
						pst.setString(2, licensePlate);
						pst.addBatch();
					}
				}
			});
		} catch (SQLException e) {
			throw new ServiceException(e, "deleteRecord error!");
		}
	}
	
	/**
	 * 查询过车记录数量
	 * @param condition
	 * @return
	 */
	public int queryPassRecordCount(final DriveIllegalRecordQueryConditionReq condition) {
		// Reuses the drive.queryPassRecord text that queryPassRecord runs, handing it to the
		// inherited getDataCount.
		return super.getDataCount(condition,
				ServiceUtil.<ConfigureService> getService("driveConfigureService").getConfig("drive.queryPassRecord"));
	}
	
	/**
	 * 添加一条有超限记录
	 * @param con
	 * @param record
	 */
	public void addViolationRecord(Connection con, DriveViolationRecord record) {
		try {
			ConfigureService configS = ServiceUtil
					.getService("driveConfigureService");	
			String sql = configS.getConfig("drive.addViolationRecord");
			// Only the statement is closed here; the caller's connection stays open, and
			// committing or rolling it back is left to the caller.
			try (PreparedStatement ps = con.prepareStatement(sql)) {
				setInsertParam(ps, record);
				ps.execute();
			}
		} catch (SQLException e) {
			throw new ServiceException(e, "addViolationRecord error!");
		}
	}
	
	/*
	 * 设置参数值
	 */
	private void setInsertParam(PreparedStatement ps, DriveViolationRecord record)throws SQLException {        
        // Starting at 0 and pre-incrementing makes the first placeholder 1; the 18 values must
        // follow the column order of the configured drive.addViolationRecord insert.
        int index = 0;
        ps.setString(++index, record.getId());
        ps.setString(++index, record.getFacilityId());
        ps.setInt(++index, record.getDateKey());
        ps.setInt(++index, record.getTimeKey());
        // Converts the violation time to a JDBC Timestamp from its getTime() value; a null
        // violation time throws NullPointerException here.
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

	public DrivePicImageResp getPassHisPic(int date, String licensePlate, String plateTypeId, String violationType) {
		return super.getPicImageList(date, licensePlate, plateTypeId, violationType, ServiceUtil
				.<ConfigureService> getService("driveConfigureService").getConfig("drive.getPassHisPic"));
	}
}
