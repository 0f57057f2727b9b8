// Stand-in for the host server's device information manager: the devices connected now, which
// the host's connection side reports here, and their connection information.
package net.syralia.dp.db;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DeviceInformationManager
{
	private static DeviceInformationManager instance = new DeviceInformationManager();

	private Map connections = new HashMap();

	public static DeviceInformationManager getInstance()
	{
		return instance;
	}

	/**
	 * Records a device's connection as current.
	 */
	public synchronized void deviceConnected(String deviceId, ConnectionInfo info)
	{
		connections.put(deviceId.toUpperCase(), info);
	}

	/**
	 * Records that a device's connection ended.
	 */
	public synchronized void deviceDisconnected(String deviceId)
	{
		connections.remove(deviceId.toUpperCase());
	}

	/**
	 * Sets the connected flag of each ConnectedDevice in the list.
	 */
	public synchronized void setConnectionStatus(List devices)
	{
		for (Iterator i = devices.iterator(); i.hasNext(); )
		{
			ConnectedDevice d = (ConnectedDevice)i.next();
			d.setConnected(connections.containsKey(d.getDeviceID().toUpperCase()));
		}
	}

	/**
	 * Returns the device's current connection, or one saying "no" when it is not connected.
	 */
	public synchronized ConnectionInfo getConnectionInfo(String deviceId)
	{
		ConnectionInfo info = (ConnectionInfo)connections.get(deviceId.toUpperCase());
		return info != null ? info : new ConnectionInfo();
	}
}
