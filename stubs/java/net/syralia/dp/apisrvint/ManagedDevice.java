// Stand-in for the host server's managed device: one row of the ManagedDevice table.
package net.syralia.dp.apisrvint;

import java.util.Date;
import java.util.Hashtable;
import java.util.Map;

import net.syralia.util.db.IdbObj;

public class ManagedDevice
	implements IdbObj
{
	private String  deviceID;
	private String  deviceType;
	private int     status;
	private String  lastKnownAddress;
	private String  hostName;
	private String  globalIP;
	private Date    lastUsed;
	private String  firmwareVersion;

	public ManagedDevice(String deviceID, String deviceType, int status, String lastKnownAddress,
		String hostName, String globalIP, Date lastUsed, String firmwareVersion)
	{
		this.deviceID         = deviceID;
		this.deviceType       = deviceType;
		this.status           = status;
		this.lastKnownAddress = lastKnownAddress;
		this.hostName         = hostName;
		this.globalIP         = globalIP;
		this.lastUsed         = lastUsed;
		this.firmwareVersion  = firmwareVersion;
	}

	public ManagedDevice(ManagedDevice md)
	{
		this(md.deviceID, md.deviceType, md.status, md.lastKnownAddress, md.hostName, md.globalIP,
			md.lastUsed, md.firmwareVersion);
	}

	public String getName()
	{
		return deviceID;
	}

	public String getDeviceID()
	{
		return deviceID;
	}

	public String getDeviceType()
	{
		return deviceType;
	}

	/**
	 * Bit 0x1 registered, 0x2 restricted.
	 */
	public int getStatus()
	{
		return status;
	}

	/**
	 * Returns the last known address.
	 */
	public String getLKA()
	{
		return lastKnownAddress;
	}

	public String getHostName()
	{
		return hostName;
	}

	public String getGlobalIP()
	{
		return globalIP;
	}

	public Date getLastUsed()
	{
		return lastUsed;
	}

	/**
	 * Returns the device's firmware by slot; slot "0" holds the version the device reported.
	 */
	public Map getDeviceFirmware()
	{
		Hashtable fw = new Hashtable();
		if (firmwareVersion != null)
			fw.put("0", new DeviceFirmware(firmwareVersion));
		return fw;
	}
}
