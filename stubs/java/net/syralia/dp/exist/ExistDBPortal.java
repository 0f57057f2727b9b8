/*
 * Stand-in for the host server's portal to its device document store: records device IDs in the
 * table ExistDevice.
 */
package net.syralia.dp.exist;

import java.sql.PreparedStatement;
import java.sql.SQLException;

import net.syralia.util.db.DB;

/**
 * Records devices in the device document store.
 */
public class ExistDBPortal {

	public static void addDevice(Object deviceId) throws SQLException {
		PreparedStatement ps = DB.getConnection().prepareStatement("MERGE INTO ExistDevice (ID) KEY (ID) VALUES (?)");
		ps.setString(1, deviceId.toString());
		ps.executeUpdate();
		ps.close();
	}
}
