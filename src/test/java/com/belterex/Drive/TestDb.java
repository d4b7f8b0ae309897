/*
 * Test helpers on the database behind "driveConnectionFactory": they run statements with
 * positional parameters, count rows, clear the tables and insert sample records. The class also
 * starts the pass-record server once per JVM. It can poll until records arriving by socket have
 * been stored.
 */
package com.belterex.Drive;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.jsits.commons.db.JdbcTemplate;
import com.jsits.commons.util.ServiceUtil;
import com.belterex.Drive.client.DrivePassRecordServer;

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

	// 已打开的连接数
	public static int sessions() throws SQLException {
		// Tests compare this before and after an operation to check that no connection is left
		// open.
		return count("select count(*) from INFORMATION_SCHEMA.SESSIONS");
	}

	/**
	 * Guarded by the synchronized startServer, so test classes calling it in any order start only
	 * one server.
	 */
	private static boolean serverStarted;

	// 同一JVM中只启动一次过车记录服务端
	public static synchronized void startServer() {
		if (!serverStarted) {
			new DrivePassRecordServer().creatDriverServer();
			serverStarted = true;
		}
	}

	public static void awaitRecords(int expected) throws Exception {
		// Polls up to 100 × 50 ms, about five seconds, because the server stores records
		// asynchronously. The final assert is exact, so extra rows fail too.
		for (int i = 0; i < 100 && count("select count(*) from VIOLATION_RECORD") < expected; i++) {
			Thread.sleep(50);
		}
		assertEquals(expected, count("select count(*) from VIOLATION_RECORD"));
	}

	public static void clear() throws SQLException {
		for (String table : new String[] { "ACCOUNT_PRIVILEGE", "VEHICLE", "VIOLATION_RECORD", "VIOLATION_VALID", "VIOLATION_RECORD_HIS" }) {
			execute("delete from " + table);
		}
	}

	// 插入一条记录，plate type 为 1，time 形如 2014-02-18 10:00:00
	public static void record(String table, String id, String plate, String time, String violationType, String... links)
			throws SQLException {
		// DATE_KEY comes from the time text: "2014-02-18 10:00:00" → "2014-02-18" → 20140218.
		// FACILITY_ID is "F" plus the id, e.g. r1 → "Fr1". Only the first two links are stored.
		execute("insert into " + table + " (ID, FACILITY_ID, DATE_KEY, VIOLATION_TIME, LICENSE_PLATE, PLATE_TYPE_ID,"
				+ " VIOLATION_TYPE, VERIFY_MARK, LICENSE_PLATE_LINK1, LICENSE_PLATE_LINK2) values (?, ?, ?, ?, ?, '1', ?, 0, ?, ?)",
				id, "F" + id, Integer.parseInt(time.substring(0, 10).replace("-", "")), time, plate, violationType,
				links.length > 0 ? links[0] : null, links.length > 1 ? links[1] : null);
	}
}
