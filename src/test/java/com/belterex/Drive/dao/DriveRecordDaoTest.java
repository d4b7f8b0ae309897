/*
 * Database tests of the violation-record DAOs obtained from ServiceUtil. Each test clears the
 * tables and inserts one vehicle owner and four pass records of plate type 1, dated 20140218 and
 * 20140219. The tests cover review marks, moving reviewed records by key between the pass, valid
 * and invalid/history tables, picture lookups, and the daily cleanup of pass records.
 */
package com.belterex.Drive.dao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jsits.commons.db.ConnectionFactory;
import com.jsits.commons.db.JdbcTemplate;
import com.jsits.commons.util.ServiceUtil;
import com.belterex.Drive.TestDb;
import com.belterex.Drive.po.DriveViolationRecordHis;
import com.belterex.Drive.service.DriveUpdateVerifyMarkTask;
import com.belterex.Drive.vo.DriveIllegalApproval;
import com.belterex.Drive.vo.DriveIllegalRecord;
import com.belterex.Drive.vo.DriveIllegalRecordQueryConditionReq;

import java.sql.Connection;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Timer;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DriveRecordDaoTest {

	private final DriveRecordDao recordDao = ServiceUtil.getService(DriveRecordDao.class);
	private final DriveValidRecordDao validDao = ServiceUtil.getService(DriveValidRecordDao.class);
	private final DriveInvalidRecordDao invalidDao = ServiceUtil.getService(DriveInvalidRecordDao.class);
	private final DriveRecordHisDao hisDao = ServiceUtil.getService(DriveRecordHisDao.class);
	/**
	 * Empty condition with no filters and pageCount 0, so queries return every row unpaged. JUnit
	 * creates a new test instance per method, so setting pageCount in one test does not leak into
	 * another.
	 */
	private final DriveIllegalRecordQueryConditionReq all = new DriveIllegalRecordQueryConditionReq();

	@BeforeEach
	void insertRows() throws Exception {
		TestDb.clear();
		// Gives an owner name for plate 赣A1 only. The other plates have no VEHICLE row.
		TestDb.execute("insert into VEHICLE values ('赣A1', '张三')");
		// r1 and r2 share a date, violation type 1 and link a1. r3 and r4 are one plate on two
		// days with type 2.
		TestDb.record("VIOLATION_RECORD", "r1", "赣A1", "2014-02-18 10:00:00", "1", "a1", "a2");
		TestDb.record("VIOLATION_RECORD", "r2", "赣B2", "2014-02-18 11:00:00", "1", "a1");
		TestDb.record("VIOLATION_RECORD", "r3", "赣C3", "2014-02-18 12:00:00", "2", "c1");
		TestDb.record("VIOLATION_RECORD", "r4", "赣C3", "2014-02-19 12:00:00", "2", "a1");
	}

	/**
	 * The plate type is fixed to "1" to match what TestDb.record stores.
	 */
	private static DriveIllegalApproval key(String dateKey, String plate, String violationType) {
		DriveIllegalApproval approval = new DriveIllegalApproval();
		approval.setDateKey(dateKey);
		approval.setLicensePlate(plate);
		approval.setPlateTypeId("1");
		approval.setViolationType(violationType);
		return approval;
	}

	@Test
	void reviewMarksAreSetAndReset() throws Exception {
		List<DriveIllegalRecord> records = recordDao.extractPassRecord(all);
		assertEquals(4, records.size());
		// Marking the first three leaves one record for extractPassRecord. extractPassRecord1
		// still returns all four, so it does not filter on the mark.
		recordDao.updateVerifyMark(records.subList(0, 3), 1);
		assertEquals(1, recordDao.extractPassRecord(all).size());
		assertEquals(4, recordDao.extractPassRecord1(all).size());
		// The session count is taken before initUpdateVerifyMark and compared after, to show that
		// it returns its connection.
		int sessions = TestDb.sessions();
		recordDao.initUpdateVerifyMark();
		assertEquals(4, recordDao.extractPassRecord(all).size());
		assertEquals(sessions, TestDb.sessions());

		recordDao.updateVerifyMark(records, 1);
		// pageCount 2 with no pageIndex set limits extractPassRecord1 to two rows.
		all.setPageCount(2);
		assertEquals(2, recordDao.extractPassRecord1(all).size());
		Timer timer = new Timer();
		// The task runs on the timer thread, so the loop polls for up to about five seconds until
		// all four marks are back at 0. The timer is then cancelled.
		timer.schedule(new DriveUpdateVerifyMarkTask(records, all), 0);
		for (int i = 0; i < 100 && TestDb.count("select count(*) from VIOLATION_RECORD where VERIFY_MARK=0") < 4; i++) {
			Thread.sleep(50);
		}
		timer.cancel();
		assertEquals(4, TestDb.count("select count(*) from VIOLATION_RECORD where VERIFY_MARK=0"));
	}

	@Test
	void reviewedRecordsMoveBetweenTables() throws Exception {
		ConnectionFactory factory = ServiceUtil.getService("driveConnectionFactory");
		try (Connection con = factory.getConnection()) {
			// Copies are made before the pass rows are deleted, because the insert selects from
			// VIOLATION_RECORD by the same key.
			validDao.insertViolationValid(con, key("20140218", "赣A1", "1"));
			invalidDao.insertViolationInvalid(con, key("20140218", "赣B2", "1"));
			recordDao.deletePassRecord(con, key("20140218", "赣A1", "1"));
			recordDao.deletePassRecord(con, key("20140218", "赣B2", "1"));
			// A history row with no plate type. The invalid DAO later lists it next to 赣B2, as
			// both live in VIOLATION_RECORD_HIS.
			DriveViolationRecordHis his = new DriveViolationRecordHis();
			his.setId("h1");
			his.setDateKey(20140301);
			his.setViolationTime(new Date());
			his.setLicensePlate("赣D4");
			his.setViolationType("3");
			hisDao.addViolationRecordHis(con, his);
		}
		// Four pass rows minus the two deleted by key leave 2.
		assertEquals(2, TestDb.count("select count(*) from VIOLATION_RECORD"));
		List<DriveIllegalRecord> valid = validDao.extractDimViolationValid(all);
		assertEquals("张三", valid.get(0).getOwnerName());
		assertEquals(2, invalidDao.extractViolationInvalid(all).size());
		DriveIllegalRecord invalid = invalidDao.queryViolationInvalid("20140218", "赣B2", "1");
		// State 3 comes from the invalid DAO's table type, not from a stored column.
		assertEquals(3, invalid.getProcessState());

		try (Connection con = factory.getConnection()) {
			validDao.deleteViolationValid(con, key("20140218", "赣A1", "1"));
			invalidDao.deleteViolationInvalid(con, key("20140218", "赣B2", "1"));
		}
		assertEquals(0, validDao.extractDimViolationValid(all).size());
		// Once 赣B2's row is deleted, only the history row dated 20140301 remains.
		assertEquals("20140301", invalidDao.extractViolationInvalid(all).get(0).getDateKey());
	}

	@Test
	void picturesOfTheKeyedRows() throws Exception {
		// r5 adds a second row for the key (20140218, 赣A1, 1, 1). getPassPic concatenates both
		// rows' links, giving [a1, a2] followed by [b1].
		TestDb.record("VIOLATION_RECORD", "r5", "赣A1", "2014-02-18 13:00:00", "1", "b1");
		assertEquals(Arrays.asList("a1", "a2", "b1"), recordDao.getPassPic(20140218, "赣A1", "1", "1").getImageList());
		TestDb.execute("insert into VIOLATION_VALID select * from VIOLATION_RECORD where LICENSE_PLATE='赣A1'");
		// The valid table now holds r1 and r5. getViolationPic returns only one row's links, here
		// r5's.
		assertEquals(Collections.singletonList("b1"), validDao.getViolationPic(20140218, "赣A1", "1", "1").getImageList());
		// The values returned are FACILITY_ID values, "F" plus each row id.
		assertEquals(Arrays.asList("Fr1", "Fr5"), validDao.getValitionValidID(20140218, "赣A1", "1", "1"));
		// No history row matches, which gives an empty list rather than null.
		assertTrue(hisDao.getInvalidPic(20140218, "赣A1", "1", "1").getImageList().isEmpty());
	}

	@Test
	void aDaysPassRecordsAreCleanedUp() throws Exception {
		// For 20140218, delteRepeatingPicData removes r2, leaving 3 rows. deleteRecordOnlyOnePic
		// then removes r3, while r4, dated 20140219, stays.
		recordDao.delteRepeatingPicData(20140218);
		assertEquals(0, TestDb.count("select count(*) from VIOLATION_RECORD where ID='r2'"));
		assertEquals(3, TestDb.count("select count(*) from VIOLATION_RECORD"));
		recordDao.deleteRecordOnlyOnePic(20140218);
		assertEquals(Arrays.asList("r1", "r4"), TestDb.drive().getList("select ID from VIOLATION_RECORD order by ID", new Object[0]));

		// r6 has no links and is the only plate on 20140218 without a VEHICLE row.
		TestDb.record("VIOLATION_RECORD", "r6", "赣E5", "2014-02-18 13:00:00", "1");
		assertEquals(Collections.singletonList("赣E5"), recordDao.getNonlocalRecord(20140218));
		// PASS_RECORD lives in the separate wjwfFactory database and is written through its own
		// JdbcTemplate.
		new JdbcTemplate(ServiceUtil.getService("wjwfFactory")).execute("insert into PASS_RECORD values ('赣E5', 20140210)", ps -> { });
		assertFalse(recordDao.isPassRecordFromWjwf(20140201, 20140228, "赣E5"));
		assertTrue(recordDao.isPassRecordFromWjwf(20140211, 20140228, "赣E5"));
		// Deletes the listed plates' rows for 20140218 only, so r4, dated 20140219, survives.
		recordDao.deleteRecord(Arrays.asList("赣E5", "赣C3", "赣A1"), 20140218);
		assertEquals(Collections.singletonList("r4"), TestDb.drive().getList("select ID from VIOLATION_RECORD", new Object[0]));
	}
}
