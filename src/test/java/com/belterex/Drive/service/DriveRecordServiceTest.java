/*
 * Checks the drive-record service against a test database rebuilt before every test: two violation
 * types, one vehicle owner, one privilege row, three violation records on three days and two
 * valid-violation rows. Every expected count, page or sheet row below traces back to those fixed
 * rows.
 */
package com.belterex.Drive.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.jsits.commons.util.ServiceException;
import com.jsits.commons.util.ServiceUtil;
import com.belterex.Drive.TestDb;
import com.belterex.Drive.vo.DriveIllegalApproval;
import com.belterex.Drive.vo.DriveIllegalRecord;
import com.belterex.Drive.vo.DriveIllegalRecordQueryConditionReq;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DriveRecordServiceTest {

	private final DriveRecordService service = ServiceUtil.getService(DriveRecordService.class);

	@BeforeEach
	void insertRows() throws Exception {
		TestDb.clear();
		// Keyed on TYPE_ID, the merge overwrites a type that already exists instead of failing on
		// a duplicate.
		TestDb.execute("merge into VIOLATION_TYPE key (TYPE_ID) values ('1', '逆行'), ('2', '压线')");
		TestDb.execute("insert into VEHICLE values ('赣A1', '张三')");
		// Accounts u1 and u2 are listed; the privilege test expects u2 to pass and u9 to fail.
		TestDb.execute("insert into ACCOUNT_PRIVILEGE values ('p1', 'u1,u2', 1)");
		TestDb.record("VIOLATION_RECORD", "r1", "赣A1", "2014-02-18 10:00:00", "1");
		TestDb.record("VIOLATION_RECORD", "r2", "赣B2", "2014-02-19 10:00:00", "2");
		// Newest first these order as r3, r2, r1, which is the order the paging and export tests
		// expect.
		TestDb.record("VIOLATION_RECORD", "r3", "赣A1", "2014-02-20 10:00:00", "2");
		// 近期一条、三个月前之外一条
		TestDb.record("VIOLATION_VALID", "v1", "赣A1", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), "1");
		// Only v1 lies in the recent window, so the 赣A1 record should report an illegal count of
		// 1, not 2.
		TestDb.record("VIOLATION_VALID", "v2", "赣A1", "2014-01-01 10:00:00", "1");
	}

	private static DriveIllegalRecordQueryConditionReq condition(int processState, int pageIndex, int pageCount) {
		DriveIllegalRecordQueryConditionReq condition = new DriveIllegalRecordQueryConditionReq();
		condition.setProcessState(processState);
		condition.setPageIndex(pageIndex);
		condition.setPageCount(pageCount);
		return condition;
	}

	@Test
	void queryChecksThePagesPrivilege() {
		// Page size 0 here still gives all three records below.
		DriveIllegalRecordQueryConditionReq condition = condition(1, 1, 0);
		// Page type 2 is expected to fail with a message asking for correction staff to be
		// configured first.
		condition.setPageType(2);
		assertEquals("请先配置校正人员", assertThrows(ServiceException.class, () -> service.queryDriveRecord(condition)).getMessage());
		condition.setPageType(1);
		condition.setAccount("u9");
		assertEquals("该账户u9无审核权限", assertThrows(ServiceException.class, () -> service.queryDriveRecord(condition)).getMessage());
		condition.setAccount("u2");
		assertEquals(3, service.queryDriveRecord(condition).size());
		condition.setPageType(3);
		// Page type 3 is expected to need no account at all.
		condition.setAccount(null);
		assertEquals(3, service.queryDriveRecord(condition).size());
	}

	@Test
	void queryPagesNewestFirstUnderTheFilters() {
		// State 1, page 2 of size 2: newest first puts 0220 and 0219 on page 1, leaving only 0218
		// here.
		List<DriveIllegalRecord> page = service.queryDriveRecord(condition(1, 2, 2));
		assertEquals(1, page.size());
		DriveIllegalRecord record = page.get(0);
		assertEquals("20140218", record.getDateKey());
		assertEquals("张三", record.getOwnerName());
		assertEquals(1, record.getIllegalCount());
		assertEquals(1, record.getProcessState());

		DriveIllegalRecordQueryConditionReq condition = condition(1, 1, 10);
		// The start date drops r1 and the plate drops r2, leaving r3 alone.
		condition.setStartDate("20140219");
		condition.setLicensePlate("赣A1");
		page = service.queryDriveRecord(condition);
		assertEquals(1, page.size());
		assertEquals("20140220", page.get(0).getDateKey());
		assertEquals(2, service.queryDriveRecord(condition(2, 1, 10)).get(0).getProcessState());
	}

	@Test
	void countIgnoresThePage() {
		DriveIllegalRecordQueryConditionReq condition = condition(1, 1, 1);
		condition.setViolationType("2");
		// Type 2 matches r2 and r3, so the count is 2 even though a page holds only 1.
		assertEquals(2, service.getRecordCount(condition));
		assertEquals(2, service.getRecordCount(condition(2, 1, 1)));
	}

	@Test
	void deleteRemovesTheKeyedRecord() throws Exception {
		DriveIllegalApproval approval = new DriveIllegalApproval();
		approval.setDateKey("20140219");
		approval.setLicensePlate("赣B2");
		approval.setPlateTypeId("1");
		approval.setViolationType("2");
		// Sessions are counted before the delete so the test can check that it leaves none open.
		int sessions = TestDb.sessions();
		service.deleteRecord(Collections.singletonList(approval), 1);
		// Only r2 matches the approval's date, plate and types, so three rows become two.
		assertEquals(2, TestDb.count("select count(*) from VIOLATION_RECORD"));
		assertEquals(sessions, TestDb.sessions());
		assertEquals(0, TestDb.count("select count(*) from VIOLATION_RECORD where LICENSE_PLATE='赣B2'"));
	}

	@Test
	void exportWritesEachMatchingRecordUnderTheLimit() throws Exception {
		service.checkExportRecord(condition(1, 1, 1));
		HSSFSheet sheet = new HSSFWorkbook(new ByteArrayInputStream(service.exportRecord(condition(1, 1, 1)).toByteArray()))
				.getSheet("导出单行道抓拍数据统计");
		// Row numbers start at 0: the header sits in row 0, then three data rows follow.
		assertEquals(3, sheet.getLastRowNum());
		assertEquals("车牌号", sheet.getRow(0).getCell(0).getStringCellValue());
		// Row 1 is r3, the newest, with type 2 (压线); row 3 is r1, with type 1 (逆行).
		assertEquals("赣A1", sheet.getRow(1).getCell(0).getStringCellValue());
		assertEquals("张三", sheet.getRow(1).getCell(2).getStringCellValue());
		assertEquals("压线", sheet.getRow(1).getCell(4).getStringCellValue());
		assertEquals("逆行", sheet.getRow(3).getCell(4).getStringCellValue());

		// The 9998 extra rows plus the three from setup make 10001, one past the 10000 that the
		// check is expected to refuse.
		TestDb.execute("insert into VIOLATION_RECORD (ID, DATE_KEY, LICENSE_PLATE) select 'x' || X, 20140301, 'X' from system_range(1, 9998)");
		assertEquals("query count > 10000",
				assertThrows(ServiceException.class, () -> service.checkExportRecord(condition(1, 1, 1))).getMessage());
	}

	@Test
	void violationTypesAllOrTheNamedOne() throws Exception {
		DriveCommonService common = ServiceUtil.getService(DriveCommonService.class);
		// 缓存为空时加载失败，之后其他线程仍可加载
		Field typeMap = DriveCommonService.class.getDeclaredField("typeMap");
		// The static map is emptied through reflection so the next lookup cannot be served from
		// the cache.
		typeMap.setAccessible(true);
		((Map<?, ?>) typeMap.get(null)).clear();
		// Renaming TYPE_NAME makes the type load fail.
		TestDb.execute("alter table VIOLATION_TYPE alter column TYPE_NAME rename to NAME");
		// The finally restores the column even when the assertion fails, so later tests still find
		// TYPE_NAME.
		try {
			assertThrows(ServiceException.class, () -> common.getAllDriveViolationType());
		} finally {
			TestDb.execute("alter table VIOLATION_TYPE alter column NAME rename to TYPE_NAME");
		}
		// Running the load on another thread with a 5-second limit turns a load left blocked by
		// the failure into a timeout, not a hung test.
		assertEquals(2, CompletableFuture.supplyAsync(common::getAllDriveViolationType).get(5, TimeUnit.SECONDS).size());
		assertEquals(2, service.getAllViolationType().size());
		assertEquals("压线", common.getDriveViolationType("2").get(0).getTypeName());
		assertEquals(1, common.getDriveViolationType("2").size());
	}
}
