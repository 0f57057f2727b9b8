// Stand-in for the host server's device-detail activity: the part of the device-detail page that a
// plug-in may extend; process() reads the device's row of ManagedDevice.
package net.syralia.dp.webadmin;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

import net.syralia.util.db.DB;
import net.syralia.util.log.Log;

public class DevDetailActivity {

	private String id;
	private String deviceType;

	/** @param args the page's arguments (not read by the stand-in) */
	public DevDetailActivity(int[] args) {
	}

	/** @return the ID of the device the page shows */
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/** @return the device type, or null when the device is not provisioned */
	public String getDeviceType() {
		return deviceType;
	}

	/** Reads the device's type from ManagedDevice. */
	public void process() {
		try {
			PreparedStatement ps = DB.getConnection().prepareStatement("SELECT deviceType FROM ManagedDevice WHERE ID = ?");
			try {
				ps.setString(1, id);
				ResultSet rs = ps.executeQuery();
				deviceType = rs.next() ? rs.getString(1) : null;
			}
			finally {
				ps.close();
			}
		}
		catch (Exception e) {
			Log.log(this, "Device " + id + ": " + e, 4, 0);
		}
	}
}
