// Stand-in for the host server's connected-device interface: a listed device whose connection
// state DeviceInformationManager fills in.
package net.syralia.dp.db;

public interface ConnectedDevice
{
	public String getDeviceID();

	public boolean isConnected();

	public void setConnected(boolean b);
}
