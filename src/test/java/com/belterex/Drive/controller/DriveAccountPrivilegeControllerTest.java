package com.belterex.Drive.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.belterex.Drive.TestDb;
import com.belterex.Drive.po.DriveAccountPrivilege;
import com.belterex.Drive.vo.DrivePassRecordReq;
import com.belterex.boulevard.webservice.bean.Response;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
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

	private Response<Boolean> add(String json) throws Exception {
		return controller.addDriveAccoutPrivilege(mapper.readValue(json, DriveAccountPrivilege.class));
	}

	@Test
	void addReplacesThePageTypesListAndChecksItsFields() throws Exception {
		assertEquals("成功!", add("{\"pageType\":1,\"accountIdList\":\"u1,u2\"}").getRetMessage());
		Response<Boolean> resp = add("{\"pageType\":1,\"accountIdList\":\"u3\"}");
		assertEquals(0, resp.getRetCode());
		assertEquals(1, TestDb.count("select count(*) from ACCOUNT_PRIVILEGE where PAGE_TYPE=1 and ACCOUNT_LIST='u3'"));
		assertEquals(1, TestDb.count("select count(*) from ACCOUNT_PRIVILEGE"));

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
	void csSocketSendsTheDataAsOneLineOrReportsTheError() throws Exception {
		try (ServerSocket server = new ServerSocket(0)) {
			String json = "{\"data\":\"<record>记录</record>\",\"ip\":\"127.0.0.1\",\"port\":" + server.getLocalPort() + "}";
			assertEquals(0, controller.csSocket(mapper.readValue(json, DrivePassRecordReq.class)).getRetCode());
			try (Socket socket = server.accept()) {
				BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
				assertEquals("<record>记录</record>", reader.readLine());
			}
			server.close();
			Response<Boolean> resp = controller.csSocket(mapper.readValue(json, DrivePassRecordReq.class));
			assertEquals(-1, resp.getRetCode());
			assertNotNull(resp.getRetMessage());
		}
	}
}
