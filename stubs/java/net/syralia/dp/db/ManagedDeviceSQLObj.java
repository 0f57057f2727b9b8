// Stand-in for the host server's device list query: the device filter (ID or ID range, device
// type, last-use interval, connected in the last minutes/hours/days, restricted or not) and the
// sort keys 1-7, paged by keyset.
package net.syralia.dp.db;

import java.sql.Timestamp;
import java.util.Date;

import net.syralia.dp.apisrvint.ManagedDevice;
import net.syralia.util.db.ListSQLObj;
import net.syralia.util.db.SQLObjUtils;

public class ManagedDeviceSQLObj
	extends ListSQLObj
{
	//Sorting modes: the column numbers of ManagedDeviceDB
	public static final int SORT_ID         = 1;
	public static final int SORT_LAST_USED  = 2;
	public static final int SORT_STATUS     = 3;
	public static final int SORT_TYPE       = 4;
	public static final int SORT_HOST_NAME  = 5;
	public static final int SORT_GLOBAL_IP  = 6;
	public static final int SORT_IP_ADDRESS = 7;

	//Units of lastType
	public static final int LAST_MINUTES = 1;
	public static final int LAST_HOURS   = 2;
	public static final int LAST_DAYS    = 3;

	private String  deviceId;
	private String  deviceIdStart;
	private String  deviceIdEnd;
	private String  deviceType;
	private Date    startLastUsed;
	private Date    endLastUsed;
	private Date    endLastUsedInternal;
	private int     lastCount;
	private int     lastType = LAST_MINUTES;
	private boolean lastConnected = true;
	private boolean restricted;
	private boolean unrestricted;

	public String getDeviceId()              { return deviceId; }
	public void   setDeviceId(String s)      { deviceId = s; }
	public String getDeviceIdStart()         { return deviceIdStart; }
	public String getDeviceIdEnd()           { return deviceIdEnd; }
	public void   setDeviceIdRange(String start, String end)
	{
		deviceIdStart = start;
		deviceIdEnd   = end;
	}
	public String getDeviceType()            { return deviceType; }
	public void   setDeviceType(String s)    { deviceType = s; }
	public Date   getStartLastUsed()         { return startLastUsed; }
	public Date   getEndLastUsed()           { return endLastUsed; }
	/**
	 * Devices last used from start on; end is shown in the filter form.
	 */
	public void   setLastUsedInterval(Date start, Date end)
	{
		startLastUsed = start;
		endLastUsed   = end;
	}
	/**
	 * The exclusive upper bound of the last-use interval.
	 */
	public void   setEndLastUsedInternal(Date d) { endLastUsedInternal = d; }
	public int    getLastCount()             { return lastCount; }
	public void   setLastCount(int n)        { lastCount = n; }
	public int    getLastType()              { return lastType; }
	public void   setLastType(int t)         { lastType = t; }
	public boolean isLastConnected()         { return lastConnected; }
	public void   setLastConnected(boolean b) { lastConnected = b; }
	public boolean isRestricted()            { return restricted; }
	public void   setRestricted(boolean b)   { restricted = b; }
	public boolean isUnrestricted()          { return unrestricted; }
	public void   setUnrestricted(boolean b) { unrestricted = b; }

	protected String genWhereClause()
	{
		String w = null;
		if (deviceId != null)
			w = SQLObjUtils.addPredicate(w, "ManagedDevice.ID = " + param(deviceId));
		if (deviceIdStart != null)
			w = SQLObjUtils.addPredicate(w, "ManagedDevice.ID >= " + param(deviceIdStart));
		if (deviceIdEnd != null)
			w = SQLObjUtils.addPredicate(w, "ManagedDevice.ID <= " + param(deviceIdEnd));
		if (deviceType != null)
			w = SQLObjUtils.addPredicate(w, "ManagedDevice.deviceType = " + param(deviceType));
		if (startLastUsed != null)
		{
			w = SQLObjUtils.addPredicate(w, "ManagedDevice.lastUsed >= " + param(new Timestamp(startLastUsed.getTime())));
			if (endLastUsedInternal != null)
				w = SQLObjUtils.addPredicate(w, "ManagedDevice.lastUsed < " + param(new Timestamp(endLastUsedInternal.getTime())));
			else if (endLastUsed != null)
				w = SQLObjUtils.addPredicate(w, "ManagedDevice.lastUsed <= " + param(new Timestamp(endLastUsed.getTime())));
		}
		if (lastCount > 0)
		{
			long unit = (lastType == LAST_DAYS) ? 86400000L : (lastType == LAST_HOURS) ? 3600000L : 60000L;
			Timestamp since = new Timestamp(System.currentTimeMillis() - lastCount * unit);
			if (lastConnected)
				w = SQLObjUtils.addPredicate(w, "ManagedDevice.lastUsed >= " + param(since));
			else
				w = SQLObjUtils.addPredicate(w, "(ManagedDevice.lastUsed IS NULL OR ManagedDevice.lastUsed < " + param(since) + ")");
		}
		if (restricted && !unrestricted)
			w = SQLObjUtils.addPredicate(w, "BITAND(ManagedDevice.status, 2) = 2");
		else if (unrestricted && !restricted)
			w = SQLObjUtils.addPredicate(w, "BITAND(ManagedDevice.status, 2) = 0");
		return w;
	}

	/**
	 * Sorts on the sort key's column then the ID; after lastItem, keeps the rows that follow it in
	 * that order (nulls come first ascending, last descending).
	 */
	protected void getSortClause()
	{
		if (sortKey < SORT_ID || sortKey > SORT_IP_ADDRESS)
			sortKey = SORT_ID;
		String column = ManagedDeviceDB.DB_ELEMENTS[sortKey - 1];
		String dir = order ? " ASC" : " DESC";
		String cmp = order ? " > " : " < ";
		if (sortKey == SORT_ID)
		{
			if (lastItem != null)
				where = SQLObjUtils.addPredicate(where, "ManagedDevice.ID" + cmp + param(lastItem.getName()));
			orderS = " ORDER BY ManagedDevice.ID" + dir;
			return;
		}
		if (lastItem != null)
		{
			Object value = sortValue((ManagedDevice)lastItem);
			String id = lastItem.getName();
			if (value == null && order)
				where = SQLObjUtils.addPredicate(where, "(" + column + " IS NOT NULL OR ManagedDevice.ID > " + param(id) + ")");
			else if (value == null)
				where = SQLObjUtils.addPredicate(where, "(" + column + " IS NULL AND ManagedDevice.ID < " + param(id) + ")");
			else
				where = SQLObjUtils.addPredicate(where, "(" + column + cmp + param(value)
					+ (order ? "" : " OR " + column + " IS NULL")
					+ " OR (" + column + " = " + param(value) + " AND ManagedDevice.ID" + cmp + param(id) + "))");
		}
		orderS = " ORDER BY " + column + dir + (order ? " NULLS FIRST" : " NULLS LAST") + ", ManagedDevice.ID" + dir;
	}

	private Object sortValue(ManagedDevice md)
	{
		switch (sortKey)
		{
			case SORT_LAST_USED:
				return md.getLastUsed() == null ? null : new Timestamp(md.getLastUsed().getTime());
			case SORT_STATUS:
				return Integer.valueOf(md.getStatus());
			case SORT_TYPE:
				return md.getDeviceType();
			case SORT_HOST_NAME:
				return md.getHostName();
			case SORT_GLOBAL_IP:
				return md.getGlobalIP();
			default:
				return md.getLKA();
		}
	}
}
