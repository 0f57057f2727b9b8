/*
 * Stand-in for the host server's portal to its device document store: records device IDs in the
 * table ExistDevice.
 */
package net.syralia.dp.exist;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;

import net.syralia.util.db.DB;

/**
 * Records devices in the device document store.
 */
public class ExistDBPortal {

	public static void addDevice(Object deviceId) throws SQLException {
		Connection c = DB.getConnection();
		Statement st = c.createStatement();
		st.execute("CREATE TABLE IF NOT EXISTS ExistDevice (ID VARCHAR PRIMARY KEY)");
		st.close();
		PreparedStatement ps = c.prepareStatement("MERGE INTO ExistDevice (ID) KEY (ID) VALUES (?)");
		ps.setString(1, deviceId.toString());
		ps.executeUpdate();
		ps.close();
	}
}
