/*
 * Stand-in for the host server's firmware manager: a device needs the firmware version of the
 * setting dp.firmware.version while its ManagedDevice row holds another; the image is the file of
 * the setting dp.firmware.image.
 */
package net.syralia.fw.application;

import java.io.File;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import net.syralia.dp.api.Session;
import net.syralia.util.db.DB;

/**
 * Tells whether a connected device needs a firmware update.
 */
public class FirmwareManager {

	/**
	 * @return true if the device's firmware is not the set version.
	 * @throws ImageUnavailableException the device needs an update but the image file is missing.
	 */
	public boolean needsUpdate(Session session) throws ImageUnavailableException {
		String version = System.getProperty("dp.firmware.version", "");
		if (version.length() == 0 || version.equals(getVersion(session.getDeviceIdentifier()))) {
			return false;
		}
		String image = System.getProperty("dp.firmware.image", "");
		if (!new File(image).isFile()) {
			throw new ImageUnavailableException("No image for firmware " + version + ": '" + image + "'");
		}
		return true;
	}

	/** @return the firmware version recorded for the device, or null. */
	private String getVersion(String deviceId) {
		try {
			PreparedStatement ps = DB.getConnection().prepareStatement(
					"SELECT firmwareVersion FROM ManagedDevice WHERE ID = ?");
			ps.setString(1, deviceId.toUpperCase());
			ResultSet rs = ps.executeQuery();
			String version = rs.next() ? rs.getString(1) : null;
			ps.close();
			return version;
		}
		catch (SQLException e) {
			return null;
		}
	}
}
