// Stand-in for the host server's ManagedDevice table reader: the device columns, in the order of
// the device list's sort keys 1-7, then those the subclasses add.
package net.syralia.dp.db;

import java.sql.ResultSet;
import java.sql.SQLException;

import net.syralia.dp.apisrvint.ManagedDevice;
import net.syralia.util.db.IdbObj;
import net.syralia.util.db.ObjectDB;

public class ManagedDeviceDB
	extends ObjectDB
{
	/**
	 * Column n is the column of sort key n.
	 */
	public static final String[] DB_ELEMENTS =
		{"ManagedDevice.ID", "ManagedDevice.lastUsed", "ManagedDevice.status", "ManagedDevice.deviceType",
		 "ManagedDevice.hostName", "ManagedDevice.globalIP", "ManagedDevice.lastKnownAddress",
		 "ManagedDevice.firmwareVersion"};
	public static final String[] DB_TYPES =
		{"VARCHAR", "TIMESTAMP", "INT", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR"};

	public ManagedDeviceDB()
	{
		this("ManagedDevice", null, null, null);
	}

	/**
	 * The device columns come first and the subclass's after them.
	 */
	protected ManagedDeviceDB(String table, String[] elements, String[] types, String[] conds)
	{
		super(table, cat(DB_ELEMENTS, elements), cat(DB_TYPES, types), conds);
	}

	protected int getNbElements()
	{
		return DB_ELEMENTS.length;
	}

	public IdbObj buildObject(ResultSet rs)
		throws SQLException
	{
		return new ManagedDevice(rs.getString(1), rs.getString(4), rs.getInt(3), rs.getString(7),
			rs.getString(5), rs.getString(6), rs.getTimestamp(2), rs.getString(8));
	}
}
