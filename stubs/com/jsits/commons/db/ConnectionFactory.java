// stubs/: stand-in for the jsits commons library, which no registry serves. JDBC connections from a URL.
package com.jsits.commons.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class ConnectionFactory {

	private final String url;

	public ConnectionFactory(String url) {
		this.url = url;
	}

	public Connection getConnection() throws SQLException {
		return DriverManager.getConnection(url);
	}
}
