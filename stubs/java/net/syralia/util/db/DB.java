/*
 * Stand-in for the host server's database access: one H2 database, opened from the setting
 * dp.db.url, holding the host's own tables.
 */
package net.syralia.util.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * The host's database.
 */
public class DB {

	/** The type of a database manager that is reached with direct SQL, as H2 is. */
	public static final int DIRECT_SQL = 3;

	private static Connection connection;
	private static String openUrl;

	/** The host's own tables, created when missing. */
	private static final String[] HOST_TABLES = {
		"CREATE TABLE IF NOT EXISTS ManagedDevice (ID VARCHAR(64) PRIMARY KEY, deviceType VARCHAR(128),"
			+ " status INT DEFAULT 0 NOT NULL, enabled BOOLEAN DEFAULT TRUE NOT NULL, lastKnownAddress VARCHAR(255),"
			+ " hostName VARCHAR(255), globalIP VARCHAR(64), lastUsed TIMESTAMP, firmwareVersion VARCHAR(64))",
		"CREATE TABLE IF NOT EXISTS DeviceType (name VARCHAR(128) PRIMARY KEY)",
		"CREATE TABLE IF NOT EXISTS CustomEntity (entityType VARCHAR(128), ism VARCHAR(128), module VARCHAR(128),"
			+ " PRIMARY KEY (entityType, ism))",
		"CREATE TABLE IF NOT EXISTS CustomTable (entityType VARCHAR(128), ism VARCHAR(128), tableName VARCHAR(128),"
			+ " attributes VARCHAR(1024), deviceAttributes BOOLEAN, PRIMARY KEY (entityType, ism, tableName))",
		"CREATE TABLE IF NOT EXISTS CoreTableReplication (className VARCHAR(255) PRIMARY KEY, entityType VARCHAR(128),"
			+ " tableName VARCHAR(128), columnName VARCHAR(128), keyColumn VARCHAR(128), attributes VARCHAR(1024))",
		"CREATE TABLE IF NOT EXISTS SessionLog (ID VARCHAR, code INT, message VARCHAR,"
			+ " logged TIMESTAMP DEFAULT CURRENT_TIMESTAMP)",
		"CREATE TABLE IF NOT EXISTS DeviceConfig (ID VARCHAR PRIMARY KEY, version VARCHAR)",
		"CREATE TABLE IF NOT EXISTS ExistDevice (ID VARCHAR PRIMARY KEY)"
	};

	/**
	 * Opens the database at the given JDBC URL, closing the one open before, and creates the
	 * host's tables that are missing.
	 */
	public static synchronized void open(String url) throws SQLException {
		if (url.equals(openUrl) && connection != null && !connection.isClosed())
			return;
		if (connection != null)
			connection.close();
		connection = DriverManager.getConnection(url, "sa", "");
		openUrl = url;
		Statement st = connection.createStatement();
		try {
			for (int i = 0; i < HOST_TABLES.length; i++)
				st.execute(HOST_TABLES[i]);
		} finally {
			st.close();
		}
	}

	/**
	 * Returns the open connection; the first call opens the database named by the setting
	 * dp.db.url.
	 */
	public static synchronized Connection getConnection() throws SQLException {
		if (connection == null || connection.isClosed())
			open(System.getProperty("dp.db.url", "jdbc:h2:./data/dp"));
		return connection;
	}

	/** Quotes a column name so that its letter case is kept. */
	public static String elemQuote(String name) {
		return "\"" + name + "\"";
	}

	/** Reads a string column, trimmed, or null. */
	public static String getString(ResultSet rs, int column) throws SQLException {
		String s = rs.getString(column);
		return s == null ? null : s.trim();
	}

	/** The type of database manager in use. */
	public static int getDbMgrType() {
		return DIRECT_SQL;
	}

	/** Runs a query on the host's database. */
	public ResultSet executeQuery(String sql) throws SQLException {
		return getConnection().createStatement().executeQuery(sql);
	}
}
