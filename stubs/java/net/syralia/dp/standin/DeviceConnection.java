/*
 * Stand-in for the host server's device connection: one device on the device port, one text line
 * per message. The device sends "<deviceId> <deviceType> [<dialedNumber>]" first; the host sends
 * "MESSAGE <text>", "MENU <n> <label>" lines and "MENU END" (answered with the number),
 * "FIRMWARE" and "CONFIG" (answered with "OK" or "FAIL"), "RESET", "REDIRECT <url> [<url>]" and
 * "DISCONNECT", and closes the connection at its end. The connection is the session, the strategy
 * context and the session's connectors; aborted and done connections are recorded in the table
 * SessionLog.
 */
package net.syralia.dp.standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.syralia.dp.api.Context;
import net.syralia.dp.api.EDPConnector;
import net.syralia.dp.api.Loggable;
import net.syralia.dp.api.Session;
import net.syralia.dp.api.Strategy;
import net.syralia.dp.apicomp.log.LogCategory;
import net.syralia.dp.db.ConnectionInfo;
import net.syralia.dp.db.DeviceInformationManager;
import net.syralia.dp.ddi.DDI;
import net.syralia.dp.ddi.DDICapabilities;
import net.syralia.dp.ddi.DDIMenu;
import net.syralia.dp.ddi.DeviceDI;
import net.syralia.dp.ddi.MenuListener;
import net.syralia.fw.application.FirmwareLoader;
import net.syralia.util.db.DB;
import net.syralia.util.log.Log;

/**
 * One device connection.
 */
public class DeviceConnection implements Session, Context, DDI, DeviceDI, EDPConnector, Runnable {

	/**
	 * Takes the device's answer to the last line sent.
	 */
	public interface Answer {
		public void received(String line);
	}

	private Socket socket;
	private Strategy strategy;
	private PrintWriter out;
	private String deviceId;
	private String deviceType;
	private String dialedNumber;
	private Map properties = new HashMap();
	/** What the device's next line answers, or null when nothing is awaited. */
	private Answer pending;
	private boolean ending;
	private boolean changed;

	public DeviceConnection(Socket socket, Strategy strategy) {
		this.socket = socket;
		this.strategy = strategy;
	}

	/**
	 * Reads the device's first line, runs the strategy, then hands each answer of the device to
	 * what awaits it, until the connection ends or nothing is awaited.
	 */
	public void run() {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(),
					StandardCharsets.UTF_8));
			out = new PrintWriter(socket.getOutputStream(), true, StandardCharsets.UTF_8);
			String first = in.readLine();
			String[] words = first == null ? new String[0] : first.trim().split("\\s+");
			if (words.length < 2) {
				send("MESSAGE Expected: <deviceId> <deviceType> [<dialedNumber>]");
				return;
			}
			deviceId = words[0];
			deviceType = words[1];
			dialedNumber = words.length > 2 ? words[2] : null;
			recordUse();
			properties.put("firmware_loader", new FirmwareLoader(this));
			if (strategy == null) {
				Log.log(this, "No application takes device connections", 4, 0);
				resetConnection();
				return;
			}
			strategy.execute(this);
			String line;
			while (!ending && pending != null && (line = in.readLine()) != null) {
				Answer answer = pending;
				pending = null;
				answer.received(line.trim());
			}
		}
		catch (IOException e) {
			Log.log(this, "Device connection " + deviceId + ": " + e, 3, 0);
		}
		catch (RuntimeException e) {
			Log.log(this, "Device connection " + deviceId + " failed: " + e, 4, 0);
		}
		finally {
			if (deviceId != null)
				DeviceInformationManager.getInstance().deviceDisconnected(deviceId);
			try {
				socket.close();
			}
			catch (IOException e) {
			}
		}
	}

	/** Sends one line to the device. */
	public void send(String line) {
		out.print(line.replace('\n', ' ') + "\n");
		out.flush();
	}

	/** Sends one line to the device; its next line goes to the answer. */
	public void ask(String line, Answer answer) {
		pending = answer;
		send(line);
	}

	/** Ends the connection once the current work is done. */
	public void end() {
		ending = true;
	}

	/** Records that the device took a firmware or configuration update. */
	public void setChanged() {
		changed = true;
	}

	/** @return true if the device took a firmware or configuration update. */
	public boolean isChanged() {
		return changed;
	}

	// Session

	public Session getSession() {
		return this;
	}

	public Object getProperty(String name) {
		return properties.get(name);
	}

	public void setProperty(String name, Object value) {
		properties.put(name, value);
	}

	public Object getConnector(String name) {
		if ("connector_ddi".equals(name) || "EDPConnectionControl".equals(name)) {
			return this;
		}
		return null;
	}

	public String getDeviceIdentifier() {
		return deviceId;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public void log(String message, LogCategory category) {
		Log.log(category.getSource(), deviceId + ": " + message, category.getLevel(), 0);
	}

	public void log(Loggable item, LogCategory category) {
		log(String.valueOf(item), category);
	}

	public void logConnectionAborted(int code, String message) {
		Log.log(this, deviceId + ": connection aborted (" + code + "): " + message, 3, 0);
		record(code, message);
	}

	public void logConnectionDone() {
		record(0, "done");
	}

	public void resetConnection() {
		send("DISCONNECT");
		end();
	}

	public void done() {
		end();
	}

	/**
	 * Reports the connection to the device information manager and records it as the device's
	 * last use.
	 */
	private void recordUse() {
		DeviceInformationManager.getInstance().deviceConnected(deviceId, new ConnectionInfo(deviceId, socket.getPort(),
				socket.getInetAddress().getHostAddress(), "RelationshipManager"));
		try {
			PreparedStatement ps = DB.getConnection().prepareStatement(
					"UPDATE ManagedDevice SET lastUsed = CURRENT_TIMESTAMP WHERE ID = ?");
			ps.setString(1, deviceId);
			ps.executeUpdate();
			ps.close();
		}
		catch (SQLException e) {
			Log.log(this, "Last use: " + e, 4, 0);
		}
	}

	/** Adds an entry to the session log table. */
	private void record(int code, String message) {
		try {
			PreparedStatement ps = DB.getConnection().prepareStatement(
					"INSERT INTO SessionLog (ID, code, message) VALUES (?, ?, ?)");
			ps.setString(1, deviceId);
			ps.setInt(2, code);
			ps.setString(3, message);
			ps.executeUpdate();
			ps.close();
		}
		catch (SQLException e) {
			Log.log(this, "Session log: " + e, 4, 0);
		}
	}

	// Connectors

	public DeviceDI getDeviceDI() {
		return this;
	}

	public DDICapabilities getCapabilities() {
		return new DDICapabilities(true, true);
	}

	public void displayMessage(String message) {
		send("MESSAGE " + message);
	}

	public DDIMenu createMenu() {
		return new Menu();
	}

	public void redirect(List destinations) {
		StringBuilder line = new StringBuilder("REDIRECT");
		Iterator it = destinations.iterator();
		while (it.hasNext()) {
			line.append(" ").append(it.next());
		}
		send(line.toString());
		end();
	}

	public String getDialedNumber() {
		return dialedNumber;
	}

	/**
	 * A menu: numbered items; the device answers with the number of its choice.
	 */
	private class Menu implements DDIMenu, Answer {
		private List labels = new ArrayList();
		private List listeners = new ArrayList();

		public void addItem(String label, MenuListener listener) {
			labels.add(label);
			listeners.add(listener);
		}

		public void display() {
			for (int i = 0; i < labels.size(); i++) {
				send("MENU " + (i + 1) + " " + labels.get(i));
			}
			ask("MENU END", this);
		}

		/** A choice out of range is ignored and the menu awaits another. */
		public void received(String line) {
			int choice;
			try {
				choice = Integer.parseInt(line);
			}
			catch (NumberFormatException e) {
				choice = 0;
			}
			if (choice < 1 || choice > listeners.size()) {
				pending = this;
				return;
			}
			((MenuListener) listeners.get(choice - 1)).itemSelected();
		}
	}
}
