/*
 * Loads the full list of violation types. It reads the drive.getViolationType SQL from
 * configuration and runs it with no parameters over driveConnectionFactory. The TYPE_ID and
 * TYPE_NAME columns of each row are mapped into a DriveViolationType, and a failure is rethrown as
 * a ServiceException.
 */
package com.belterex.Drive.dao;

import com.jsits.commons.db.ConnectionFactory;
import com.jsits.commons.db.JdbcTemplate;
import com.jsits.commons.service.ConfigureService;
import com.jsits.commons.util.ServiceException;
import com.jsits.commons.util.ServiceUtil;
import com.belterex.Drive.po.DriveViolationType;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

public class DriveViolationTypeDao {

	public List<DriveViolationType> getViolationType() throws ServiceException {
		String sql = ServiceUtil
				.<ConfigureService> getService("driveConfigureService").getConfig("drive.getViolationType");
		try {
			ConnectionFactory connFactory = ServiceUtil
					.getService("driveConnectionFactory");
			JdbcTemplate jdbcTemplate = new JdbcTemplate(connFactory);
			return jdbcTemplate.getList(sql,
					new JdbcTemplate.ParameterFeeder() {

						// No parameters are bound; the empty feeder only fills the getList
						// overload that also takes a row converter.
						@Override
						public void setParameter(PreparedStatement pst)
								throws SQLException {
						}
					}, new JdbcTemplate.Converter<DriveViolationType, SQLException>() {

						@Override
						public DriveViolationType convert(ResultSet rst)
								throws SQLException {
							// A new object is created per row, so the list holds one entry for
							// each result row.
							DriveViolationType type = new DriveViolationType();
							type.setTypeId(rst.getString("TYPE_ID"));
							type.setTypeName(rst.getString("TYPE_NAME"));
							return type;
						}
					});
		} catch (SQLException e) {
			throw new ServiceException(e, "getViolationType error!");
		}
	}
}
