/*
 * Shared JDBC helpers for the violation-record DAOs. The subclass's getIllegalRecordType() indexes
 * TABLES, and that code is also stamped into each converted record as its process state. List and
 * count queries append optional filters and their parameters in lockstep, then run through a
 * JdbcTemplate built from the "driveConnectionFactory" service on each call. Key-based writes run
 * on a Connection the caller supplies, so several moves can share one connection; these methods
 * never commit or close it. Picture lookups match rows by the four-part key and either flatten
 * every row's non-empty columns or take the first row's.
 */
package com.belterex.Drive.dao;

import com.jsits.commons.db.JdbcTemplate;
import com.jsits.commons.util.ServiceException;
import com.jsits.commons.util.ServiceUtil;
import com.belterex.Drive.vo.DriveIllegalApproval;
import com.belterex.Drive.vo.DriveIllegalRecord;
import com.belterex.Drive.vo.DriveIllegalRecordQueryConditionReq;
import com.belterex.Drive.vo.DrivePicImageResp;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 违章记录DAO的公共部分，getIllegalRecordType()决定所用的表：1 - 过车记录；2 - 有效记录；3 - 无效及历史记录
 */
public abstract class DriveRecordUtilsDao {

	/**
	 * Slot 0 is null so that type codes 1, 2 and 3 index their tables directly; any other code
	 * does not name a table.
	 */
	private static final String[] TABLES = { null, "VIOLATION_RECORD", "VIOLATION_VALID", "VIOLATION_RECORD_HIS" };
	/**
	 * The four-column key appended to delete and insert statements; executeByKey binds the values
	 * in exactly this order.
	 */
	private static final String KEY = " where DATE_KEY=? and LICENSE_PLATE=? and PLATE_TYPE_ID=? and VIOLATION_TYPE=?";

	abstract int getIllegalRecordType();

	/**
	 * Maps one row to a record, so the query must select OWNER_NAME, UPLOAD_STATE and NOTICE_STATE
	 * besides the key columns. illegalCount is never set here and stays 0.
	 */
	final JdbcTemplate.Converter<DriveIllegalRecord, SQLException> record_converter = new JdbcTemplate.Converter<DriveIllegalRecord, SQLException>() {
		@Override
		public DriveIllegalRecord convert(ResultSet rs) throws SQLException {
			DriveIllegalRecord record = new DriveIllegalRecord();
			record.setLicensePlate(rs.getString("LICENSE_PLATE"));
			record.setPlateTypeId(rs.getString("PLATE_TYPE_ID"));
			record.setOwnerName(rs.getString("OWNER_NAME"));
			record.setDateKey(rs.getString("DATE_KEY"));
			record.setViolationType(rs.getString("VIOLATION_TYPE"));
			// Taken from the subclass's table type rather than a column, so one table's rows
			// always share the same state.
			record.setProcessState(getIllegalRecordType());
			record.setUploadState(rs.getInt("UPLOAD_STATE"));
			record.setNoticeState(rs.getInt("NOTICE_STATE"));
			return record;
		}
	};

	private static JdbcTemplate getJdbcTemplate() {
		return new JdbcTemplate(ServiceUtil.getService("driveConnectionFactory"));
	}

	/**
	 * Binds the values to 1-based placeholders in order. A List must be passed as
	 * params.toArray(), otherwise the whole list becomes a single parameter.
	 */
	private static JdbcTemplate.ParameterFeeder feeder(final Object... params) {
		return pst -> {
			for (int i = 0; i < params.length; i++) {
				pst.setObject(i + 1, params[i]);
			}
		};
	}

	// 按查询条件的过滤项追加语句和参数
	private static StringBuilder filter(String sql, DriveIllegalRecordQueryConditionReq condition, List<Object> params) {
		StringBuilder sb = new StringBuilder(sql);
		// Each pair is a SQL fragment and its value. A null or empty value skips both, so the
		// fragment count always equals the number of values added. The base SQL must already end
		// in a where clause such as "where 1=1". Example: only startDate "20140218" set → sql + "
		// and DATE_KEY>=?" with params ["20140218"].
		String[][] filters = { { " and DATE_KEY>=?", condition.getStartDate() }, { " and DATE_KEY<=?", condition.getEndDate() },
				{ " and LICENSE_PLATE=?", condition.getLicensePlate() }, { " and VIOLATION_TYPE=?", condition.getViolationType() } };
		for (String[] f : filters) {
			if (StringUtils.isNotEmpty(f[1])) {
				sb.append(f[0]);
				params.add(f[1]);
			}
		}
		return sb;
	}

	// 按时间倒序，从offset起取pageCount条，pageCount为0时取全部
	private List<DriveIllegalRecord> getRecords(String sql, DriveIllegalRecordQueryConditionReq condition, int offset) {
		List<Object> params = new ArrayList<>();
		// Filter parameters are added first and paging parameters after them, matching the order
		// of the placeholders in the text.
		StringBuilder sb = filter(sql, condition, params).append(" order by VIOLATION_TIME desc");
		// With pageCount 3 and offset 6 the statement ends "limit ? offset ?" bound to [3, 6].
		// With pageCount 0 both are left out and the offset is ignored.
		if (condition.getPageCount() > 0) {
			sb.append(" limit ? offset ?");
			params.add(condition.getPageCount());
			params.add(offset);
		}
		try {
			return getJdbcTemplate().getList(sb.toString(), feeder(params.toArray()), record_converter);
		} catch (SQLException e) {
			throw new ServiceException(e, "queryRecord error!");
		}
	}

	List<DriveIllegalRecord> queryRecord(String sql, DriveIllegalRecordQueryConditionReq condition) {
		// pageIndex counts from 1. For example, page 3 with 10 rows per page gives (3−1)×10 = 20,
		// so the query skips 20 rows.
		return getRecords(sql, condition, (condition.getPageIndex() - 1) * condition.getPageCount());
	}

	List<DriveIllegalRecord> extractRecord(String sql, DriveIllegalRecordQueryConditionReq condition) {
		// Always starts at row 0, so this returns everything when pageCount is 0 and otherwise
		// only the first pageCount rows.
		return getRecords(sql, condition, 0);
	}

	int getDataCount(DriveIllegalRecordQueryConditionReq condition, String sql) {
		List<Object> params = new ArrayList<>();
		// The filtered query is wrapped as a subquery, so the count honours the same filters but
		// no ordering or paging.
		String countSql = "select count(*) from (" + filter(sql, condition, params) + ") t";
		try {
			return getJdbcTemplate().getInt(countSql, params.toArray());
		} catch (SQLException e) {
			throw new ServiceException(e, "getDataCount error!");
		}
	}

	int getRecordCount(DriveIllegalRecordQueryConditionReq condition) {
		// Counts the whole table of this DAO's type, narrowed only by the condition's filters.
		return getDataCount(condition, "select * from " + TABLES[getIllegalRecordType()] + " where 1=1");
	}

	// 在调用方的连接上按主键执行
	private static void executeByKey(Connection con, String sql, DriveIllegalApproval data) {
		// Only the statement is closed here; the caller's connection stays open and its
		// transaction is untouched.
		try (PreparedStatement pst = con.prepareStatement(sql + KEY)) {
			feeder(data.getDateKey(), data.getLicensePlate(), data.getPlateTypeId(), data.getViolationType()).setParameter(pst);
			pst.executeUpdate();
		} catch (SQLException e) {
			throw new ServiceException(e, "executeByKey error! where sql = " + sql);
		}
	}

	void deleteRecodrs(Connection con, DriveIllegalApproval data) {
		executeByKey(con, "delete from " + TABLES[getIllegalRecordType()], data);
	}

	// 从过车记录复制到本类型的表
	void insertRecodrs(Connection con, DriveIllegalApproval data) {
		// The key's where clause applies to the select, so the rows of VIOLATION_RECORD matching
		// the key are copied. select * assumes both tables share one column layout.
		executeByKey(con, "insert into " + TABLES[getIllegalRecordType()] + " select * from VIOLATION_RECORD", data);
	}

	// 每行的非空图片地址
	private static List<List<String>> getPicRows(int date, String licensePlate, String plateTypeId, String violationType, String sql) {
		try {
			// Every selected column is treated as a link, so the SQL should select only picture
			// columns and bind date, plate, plate type and violation type in that order.
			return getJdbcTemplate().getList(sql, feeder(date, licensePlate, plateTypeId, violationType), rs -> {
				List<String> links = new ArrayList<>();
				for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
					// Null and empty columns are dropped, so a matching row may contribute an
					// empty list.
					if (StringUtils.isNotEmpty(rs.getString(i))) {
						links.add(rs.getString(i));
					}
				}
				return links;
			});
		} catch (SQLException e) {
			throw new ServiceException(e, "getPicImage error!");
		}
	}

	DrivePicImageResp getPicImageList(int date, String licensePlate, String plateTypeId, String violationType, String sql) {
		List<String> links = new ArrayList<>();
		// Concatenates the links of all matching rows in row order, e.g. [a1, a2] and [b1] → [a1,
		// a2, b1].
		for (List<String> row : getPicRows(date, licensePlate, plateTypeId, violationType, sql)) {
			links.addAll(row);
		}
		DrivePicImageResp resp = new DrivePicImageResp();
		resp.setImageList(links);
		return resp;
	}

	DrivePicImageResp getPicImageItem(int date, String licensePlate, String plateTypeId, String violationType, String sql) {
		List<List<String>> rows = getPicRows(date, licensePlate, plateTypeId, violationType, sql);
		DrivePicImageResp resp = new DrivePicImageResp();
		// Only the first matching row counts; no match gives an empty list, never null.
		resp.setImageList(rows.isEmpty() ? new ArrayList<String>() : rows.get(0));
		return resp;
	}

	List<String> getValitionValidID(int date, String licensePlate, String plateTypeId, String violationType, String sql) {
		try {
			// Binds the same four key values positionally; the caller's SQL decides which column
			// is returned.
			return getJdbcTemplate().getList(sql, new Object[] { date, licensePlate, plateTypeId, violationType });
		} catch (SQLException e) {
			throw new ServiceException(e, "getValitionValidID error!");
		}
	}
}
