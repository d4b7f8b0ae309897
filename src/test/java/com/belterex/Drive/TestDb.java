package com.belterex.Drive;

import com.jsits.commons.db.JdbcTemplate;
import com.jsits.commons.util.ServiceUtil;

import java.sql.SQLException;

// 测试用：在测试库上直接执行语句
public class TestDb {

	public static JdbcTemplate drive() {
		return new JdbcTemplate(ServiceUtil.getService("driveConnectionFactory"));
	}

	public static void execute(String sql, Object... args) throws SQLException {
		drive().execute(sql, ps -> {
			for (int i = 0; i < args.length; i++) {
				ps.setObject(i + 1, args[i]);
			}
		});
	}

	public static int count(String sql, Object... args) throws SQLException {
		return drive().getInt(sql, args);
	}

	public static void clear() throws SQLException {
		for (String table : new String[] { "ACCOUNT_PRIVILEGE", "VEHICLE", "VIOLATION_RECORD", "VIOLATION_VALID", "VIOLATION_RECORD_HIS" }) {
			execute("delete from " + table);
		}
	}

	// 插入一条记录，plate type 为 1，time 形如 2014-02-18 10:00:00
	public static void record(String table, String id, String plate, String time, String violationType, String... links)
			throws SQLException {
		execute("insert into " + table + " (ID, FACILITY_ID, DATE_KEY, VIOLATION_TIME, LICENSE_PLATE, PLATE_TYPE_ID,"
				+ " VIOLATION_TYPE, VERIFY_MARK, LICENSE_PLATE_LINK1, LICENSE_PLATE_LINK2) values (?, ?, ?, ?, ?, '1', ?, 0, ?, ?)",
				id, "F" + id, Integer.parseInt(time.substring(0, 10).replace("-", "")), time, plate, violationType,
				links.length > 0 ? links[0] : null, links.length > 1 ? links[1] : null);
	}
}
