// Stand-in for the host server's device firmware entry: the version a device reported.
package net.syralia.dp.apisrvint;

public class DeviceFirmware
{
	private String version;

	public DeviceFirmware(String version)
	{
		this.version = version;
	}

	public String getVersion()
	{
		return version;
	}
}
