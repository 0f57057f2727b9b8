/*
 * Stand-in for the host server's configuration manager: a device needs the configuration version
 * of the setting dp.config.version until it accepted it; the device accepts a "CONFIG" line with
 * "OK" or refuses it with "FAIL". Applied versions are kept in the table DeviceConfig.
 */
package net.syralia.cm;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import net.syralia.dp.api.Session;
import net.syralia.dp.standin.DeviceConnection;
import net.syralia.util.db.DB;
import net.syralia.util.log.Log;

/**
 * Updates the configuration of connected devices.
 */
public class ConfigManager {

	/** Session property set when the session's device accepted a configuration. */
	private static final String PROFILES_UPDATED = "cm_dialing_profiles_updated";

	/** Session to the listener awaiting its update. */
	private Map listeners = new HashMap();

	/**
	 * @return true if a configuration version is set and the device has not accepted it yet.
	 */
	public boolean needsUpdate(Session session) {
		String version = System.getProperty("dp.config.version", "");
		return version.length() > 0 && !version.equals(getVersion(session.getDeviceIdentifier()));
	}

	/** Sends the configuration to the device; its answer ends the update. */
	public void updateConfiguration(final Session session) {
		((DeviceConnection) session).ask("CONFIG", new DeviceConnection.Answer() {
			public void received(String answer) {
				finished(session, "OK".equalsIgnoreCase(answer));
			}
		});
	}

	/** @return true if the session's device accepted a configuration, which holds its dialing profiles. */
	public boolean wereDialingProfilesUpdated(Session session) {
		return session.getProperty(PROFILES_UPDATED) != null;
	}

	public synchronized void addListener(Listener listener) {
		listeners.put(listener.getSession(), listener);
	}

	public synchronized void removeListener(Session session) {
		listeners.remove(session);
	}

	private void finished(Session session, boolean accepted) {
		if (accepted) {
			setVersion(session.getDeviceIdentifier(), System.getProperty("dp.config.version", ""));
			session.setProperty(PROFILES_UPDATED, Boolean.TRUE);
			((DeviceConnection) session).setChanged();
		}
		Listener listener;
		synchronized (this) {
			listener = (Listener) listeners.get(session);
		}
		if (listener != null) {
			if (accepted) {
				listener.complete();
			}
			else {
				listener.aborted();
			}
		}
	}

	private String getVersion(String deviceId) {
		try {
			PreparedStatement ps = DB.getConnection().prepareStatement("SELECT version FROM DeviceConfig WHERE ID = ?");
			ps.setString(1, deviceId.toUpperCase());
			ResultSet rs = ps.executeQuery();
			String version = rs.next() ? rs.getString(1) : null;
			ps.close();
			return version;
		}
		catch (SQLException e) {
			Log.log(this, "Reading configuration version: " + e, 4, 0);
			return null;
		}
	}

	private void setVersion(String deviceId, String version) {
		try {
			PreparedStatement ps = DB.getConnection().prepareStatement("MERGE INTO DeviceConfig (ID, version) KEY (ID) VALUES (?, ?)");
			ps.setString(1, deviceId.toUpperCase());
			ps.setString(2, version);
			ps.executeUpdate();
			ps.close();
		}
		catch (SQLException e) {
			Log.log(this, "Storing configuration version: " + e, 4, 0);
		}
	}
}
