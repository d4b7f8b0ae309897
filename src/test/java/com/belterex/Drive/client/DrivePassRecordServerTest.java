/*
 * End-to-end tests of the socket path. A client sends pass-record lines to the server on port
 * 10003, and the server stores them in VIOLATION_RECORD. The server starts once for the class and
 * the tables are cleared before each test. awaitRecords bridges the asynchronous insert.
 */
package com.belterex.Drive.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.belterex.Drive.TestDb;

import java.net.ServerSocket;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DrivePassRecordServerTest {

	@BeforeAll
	static void startServer() {
		TestDb.startServer();
	}

	@BeforeEach
	void clear() throws Exception {
		TestDb.clear();
	}

	@Test
	void storesTheClientsSampleRecord() throws Exception {
		DrivePassRecordClient.main(null);
		TestDb.awaitRecords(1);
		// concat_ws joins the columns with '|' so one string compares every stored field. TIME_KEY
		// 235959 comes from 23:59:59, and VERIFY_MARK is 0.
		List<String> row = TestDb.drive().getList("select concat_ws('|', FACILITY_ID, DATE_KEY, TIME_KEY, VIOLATION_TIME,"
				+ " LICENSE_PLATE, PLATE_TYPE_ID, DEVICE_TYPE, LICENSE_PLATE_COLOR, DIRECTION, LANE, REAL_VALUE, STANDARD_VALUE,"
				+ " LICENSE_PLATE_LINK1, VERIFY_MARK, VIOLATION_TYPE) from VIOLATION_RECORD", new Object[0]);
		assertEquals("12|20140218|235959|2014-02-18 23:59:59|赣A12345|1|2|00|12|10|12|34|http://|0|1", row.get(0));
	}

	@Test
	void skipsALineThatIsNotARecordAndGoesOn() throws Exception {
		DrivePassRecordClient client = new DrivePassRecordClient();
		// "hello" is not XML; the test checks that the server keeps going and still stores the
		// next record.
		client.sendData("hello", "127.0.0.1", 10003);
		client.sendData("<record><violation_time>2014-03-01 08:05:09</violation_time><license_plate>赣B9</license_plate>"
				+ "<real_value>1</real_value><standard_value>2</standard_value></record>", "127.0.0.1", 10003);
		TestDb.awaitRecords(1);
		// The record's 08:05:09 must be stored as TIME_KEY 80509.
		assertEquals(1, TestDb.count("select count(*) from VIOLATION_RECORD where LICENSE_PLATE='赣B9' and TIME_KEY=80509"));
	}

	@Test
	void failsWhereNothingListens() throws Exception {
		int port;
		// Binds a free ephemeral port and closes it at once, so nothing listens there when the
		// client sends and the client must throw.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		assertThrows(RuntimeException.class, () -> new DrivePassRecordClient().sendData("x", "127.0.0.1", port));
	}
}
