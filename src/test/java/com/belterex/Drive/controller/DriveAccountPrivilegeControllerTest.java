/*
 * Calls the controller the way its host does, turning JSON bodies into beans with Jackson. The
 * tests cover replacing a page type's account list, the field-validation codes, reading the stored
 * lists, and csSocket sending only to the configured server. Every test starts from cleared
 * tables.
 */
package com.belterex.Drive.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.belterex.Drive.TestDb;
import com.belterex.Drive.po.DriveAccountPrivilege;
import com.belterex.Drive.vo.DrivePassRecordReq;
import com.belterex.boulevard.webservice.bean.Response;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.net.ServerSocket;
import java.net.SocketTimeoutException;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

// 按宿主的方式调用：请求体JSON转为参数
class DriveAccountPrivilegeControllerTest {

	private final DriveAccountPrivilegeController controller = new DriveAccountPrivilegeController();
	private final ObjectMapper mapper = new ObjectMapper();

	@BeforeEach
	void clear() throws Exception {
		TestDb.clear();
	}

	/**
	 * Properties missing from the JSON keep the bean's default, so leaving out pageType exercises
	 * the null check.
	 */
	private Response<Boolean> add(String json) throws Exception {
		return controller.addDriveAccoutPrivilege(mapper.readValue(json, DriveAccountPrivilege.class));
	}

	@Test
	void addReplacesThePageTypesListAndChecksItsFields() throws Exception {
		assertEquals("成功!", add("{\"pageType\":1,\"accountIdList\":\"u1,u2\"}").getRetMessage());
		// A second add for the same pageType replaces the first list, so only the u3 row remains.
		Response<Boolean> resp = add("{\"pageType\":1,\"accountIdList\":\"u3\"}");
		assertEquals(0, resp.getRetCode());
		assertEquals(1, TestDb.count("select count(*) from ACCOUNT_PRIVILEGE where PAGE_TYPE=1 and ACCOUNT_LIST='u3'"));
		assertEquals(1, TestDb.count("select count(*) from ACCOUNT_PRIVILEGE"));

		// A failed validation returns 1001 and writes nothing, as the final count of 1 confirms.
		// An empty accountIdList is rejected like a missing one.
		resp = add("{\"accountIdList\":\"u1\"}");
		assertEquals(1001, resp.getRetCode());
		assertEquals("pageType can not be null!", resp.getRetMessage());
		resp = add("{\"pageType\":2,\"accountIdList\":\"\"}");
		assertEquals(1001, resp.getRetCode());
		assertEquals("accountIdList can not be null!", resp.getRetMessage());
		assertEquals(1, TestDb.count("select count(*) from ACCOUNT_PRIVILEGE"));
	}

	@Test
	void queryGivesTheStoredLists() throws Exception {
		add("{\"pageType\":2,\"accountIdList\":\"u5\"}");
		List<DriveAccountPrivilege> result = controller.queryDriveAccountPrivilege().getResult();
		assertEquals(1, result.size());
		assertEquals(2, result.get(0).getPageType().intValue());
		assertEquals("u5", result.get(0).getAccountIdList());
	}

	@Test
	void csSocketSendsOnlyToTheConfiguredServer() throws Exception {
		// The send to port 10003 needs the pass-record server running.
		TestDb.startServer();
		String json = "{\"data\":\"<record><violation_time>2014-03-01 08:05:09</violation_time><license_plate>赣B9</license_plate>"
				+ "<real_value>1</real_value><standard_value>2</standard_value></record>\",\"ip\":\"127.0.0.1\",\"port\":%d}";
		assertEquals(0, controller.csSocket(mapper.readValue(String.format(json, 10003), DrivePassRecordReq.class)).getRetCode());
		TestDb.awaitRecords(1);
		// A listener on another free port with a 500 ms accept timeout. Had csSocket connected,
		// accept would return the queued connection, so the SocketTimeoutException proves no
		// connection was made.
		try (ServerSocket other = new ServerSocket(0)) {
			other.setSoTimeout(500);
			Response<Boolean> resp = controller.csSocket(mapper.readValue(String.format(json, other.getLocalPort()), DrivePassRecordReq.class));
			assertEquals(-1, resp.getRetCode());
			assertEquals("csSocket target not allowed!", resp.getRetMessage());
			assertThrows(SocketTimeoutException.class, other::accept);
		}
	}
}
