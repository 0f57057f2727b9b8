/*
 * Stand-in for the host server's firmware loader of a session: sends "FIRMWARE" or "RESET" to the
 * device; the device accepts the firmware with "OK" (its ManagedDevice row then holds the version
 * of dp.firmware.version) or refuses it with "FAIL". A reset drops the connection unless the
 * setting dp.reset.disconnects is false.
 */
package net.syralia.fw.application;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.syralia.dp.standin.DeviceConnection;
import net.syralia.util.db.DB;
import net.syralia.util.log.Log;

/**
 * Loads firmware into and resets the device of one session.
 */
public class FirmwareLoader {

	private DeviceConnection connection;
	private List listeners = new ArrayList();

	public FirmwareLoader(DeviceConnection connection) {
		this.connection = connection;
	}

	public synchronized void addListener(DownloadListener listener) {
		listeners.add(listener);
	}

	/** Sends the firmware to the device; its answer ends the download. */
	public void updateFirmware() {
		connection.ask("FIRMWARE", new DeviceConnection.Answer() {
			public void received(String answer) {
				finished("OK".equalsIgnoreCase(answer));
			}
		});
	}

	/** @return true if the device took a firmware or configuration update in this session. */
	public boolean needsReset() {
		return connection.isChanged();
	}

	public void resetDevice() {
		connection.send("RESET");
		if (willDisconnect()) {
			connection.end();
		}
	}

	/** @return true if a reset drops the connection. */
	public boolean willDisconnect() {
		return !"false".equalsIgnoreCase(System.getProperty("dp.reset.disconnects", "true"));
	}

	private void finished(boolean accepted) {
		if (accepted) {
			try {
				PreparedStatement ps = DB.getConnection().prepareStatement(
						"UPDATE ManagedDevice SET firmwareVersion = ? WHERE ID = ?");
				ps.setString(1, System.getProperty("dp.firmware.version", ""));
				ps.setString(2, connection.getDeviceIdentifier().toUpperCase());
				ps.executeUpdate();
				ps.close();
			}
			catch (SQLException e) {
				Log.log(this, "Storing firmware version: " + e, 4, 0);
			}
			connection.setChanged();
		}
		List copy;
		synchronized (this) {
			copy = new ArrayList(listeners);
		}
		Iterator it = copy.iterator();
		while (it.hasNext()) {
			DownloadListener l = (DownloadListener) it.next();
			if (accepted) {
				l.complete(connection);
			}
			else {
				l.aborted(connection);
			}
		}
	}
}
