/*
 * Stand-in for the host server's device manager: provisions devices in the host's ManagedDevice
 * table and keeps the device types in its DeviceType table, where the type of each provisioned
 * device is recorded. A device's status holds bit 0x1 when it is registered and bit 0x2 when it
 * is restricted; enabling a device registers it and disabling it unregisters it. A device is
 * provisioned disabled.
 */
package net.syralia.dp.apisrvint;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import net.syralia.dp.api.srvint.UnknownDeviceException;
import net.syralia.dp.apicomp.DeviceInfo;
import net.syralia.protocol.common.Identifier;
import net.syralia.rm.facade.DeviceSetInfo;
import net.syralia.util.db.DB;

public class DeviceManagerImpl {
	private static final int REGISTERED = 0x1;
	private static final int RESTRICTED = 0x2;

	private static DeviceManagerImpl instance = new DeviceManagerImpl();

	public static DeviceManagerImpl getInstance() {
		return instance;
	}

	/** Provisions one device. */
	public void provision(DeviceInfo info) {
		insert(info.getId(), info.getType(), info.isRestricted());
	}

	/** Provisions every device of the set that is not on its excluded list. */
	public void provision(DeviceSetInfo set) {
		List excluded = set.getExcludedList();
		for (Iterator i = set.iterator(); i.hasNext();) {
			Identifier id = (Identifier) i.next();
			if (excluded == null || !excluded.contains(id))
				insert(id, set.getType(), set.getRestricted());
		}
	}

	public boolean isDefined(Identifier id) throws UnknownDeviceException {
		return ((Number) query("SELECT COUNT(*) FROM ManagedDevice WHERE ID = ?", new Object[] {id.toString()})).intValue() > 0;
	}

	public String getType(Identifier id) throws UnknownDeviceException {
		return (String) column(id, "deviceType");
	}

	public void setType(Identifier id, String type) throws UnknownDeviceException {
		set(id, "deviceType = ?", type);
	}

	public boolean isEnabled(Identifier id) throws UnknownDeviceException {
		return ((Boolean) column(id, "enabled")).booleanValue();
	}

	public boolean isRegistered(Identifier id) throws UnknownDeviceException {
		return (status(id) & REGISTERED) != 0;
	}

	/** An unknown device reads as not restricted. */
	public boolean isRestricted(Identifier id) {
		try {
			return (status(id) & RESTRICTED) != 0;
		} catch (UnknownDeviceException e) {
			return false;
		}
	}

	public void setRestricted(Identifier id, boolean restricted) throws UnknownDeviceException {
		int status = status(id);
		set(id, "status = ?", Integer.valueOf(restricted ? status | RESTRICTED : status & ~RESTRICTED));
	}

	/** Enables and registers the device. */
	public void enable(Identifier id) throws UnknownDeviceException {
		set(id, "enabled = TRUE, status = ?", Integer.valueOf(status(id) | REGISTERED));
	}

	/** Disables and unregisters the device. */
	public void disable(Identifier id) throws UnknownDeviceException {
		set(id, "enabled = FALSE, status = ?", Integer.valueOf(status(id) & ~REGISTERED));
	}

	/** Deletes the device; an unknown device is left as it is. */
	public void delete(Identifier id) {
		update("DELETE FROM ManagedDevice WHERE ID = ?", new Object[] {id.toString()});
	}

	public Collection getDeviceTypeList() {
		List names = new ArrayList();
		try {
			PreparedStatement ps = DB.getConnection().prepareStatement("SELECT name FROM DeviceType ORDER BY name");
			ResultSet rs = ps.executeQuery();
			while (rs.next())
				names.add(rs.getString(1));
			ps.close();
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
		return names;
	}

	/** Adds the device type; adding it again changes nothing. */
	public void addDeviceType(String name) {
		update("MERGE INTO DeviceType KEY (name) VALUES (?)", new Object[] {name});
	}

	public void setLastKnownAddress(Identifier id, String address) throws UnknownDeviceException {
		set(id, "lastKnownAddress = ?", address);
	}

	public String getLastKnownAddress(Identifier id) throws UnknownDeviceException {
		return (String) column(id, "lastKnownAddress");
	}

	public void setHostName(Identifier id, String hostName) throws UnknownDeviceException {
		set(id, "hostName = ?", hostName);
	}

	public String getHostName(Identifier id) throws UnknownDeviceException {
		return (String) column(id, "hostName");
	}

	public void setGlobalIP(Identifier id, String globalIP) throws UnknownDeviceException {
		set(id, "globalIP = ?", globalIP);
	}

	public String getGlobalIP(Identifier id) throws UnknownDeviceException {
		return (String) column(id, "globalIP");
	}

	/** @return the device's ManagedDevice row, or null when the device is not provisioned. */
	public ManagedDevice getManagedDevice(String id) {
		try {
			List devices = new net.syralia.dp.persistent.PersistencyManager().getInstances(ManagedDevice.class,
					new net.syralia.dp.persistent.SimplePredicate("ID", 0, id));
			return devices.isEmpty() ? null : (ManagedDevice) devices.get(0);
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
	}

	private void insert(Identifier id, String type, boolean restricted) {
		update("INSERT INTO ManagedDevice (ID, deviceType, status, enabled) VALUES (?, ?, ?, FALSE)",
			new Object[] {id.toString(), type, Integer.valueOf(restricted ? RESTRICTED : 0)});
		if (type != null)
			addDeviceType(type);
	}

	private int status(Identifier id) throws UnknownDeviceException {
		return ((Number) column(id, "status")).intValue();
	}

	private Object column(Identifier id, String column) throws UnknownDeviceException {
		if (!isDefined(id))
			throw new UnknownDeviceException(id.toString());
		return query("SELECT " + column + " FROM ManagedDevice WHERE ID = ?", new Object[] {id.toString()});
	}

	private void set(Identifier id, String assignments, Object value) throws UnknownDeviceException {
		if (update("UPDATE ManagedDevice SET " + assignments + " WHERE ID = ?", new Object[] {value, id.toString()}) == 0)
			throw new UnknownDeviceException(id.toString());
	}

	private Object query(String sql, Object[] values) {
		try {
			PreparedStatement ps = DB.getConnection().prepareStatement(sql);
			for (int i = 0; i < values.length; i++)
				ps.setObject(i + 1, values[i]);
			ResultSet rs = ps.executeQuery();
			Object value = rs.next() ? rs.getObject(1) : null;
			ps.close();
			return value;
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
	}

	private int update(String sql, Object[] values) {
		try {
			PreparedStatement ps = DB.getConnection().prepareStatement(sql);
			for (int i = 0; i < values.length; i++)
				ps.setObject(i + 1, values[i]);
			int count = ps.executeUpdate();
			ps.close();
			return count;
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
	}
}
