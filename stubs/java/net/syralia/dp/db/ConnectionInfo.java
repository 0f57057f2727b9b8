// Stand-in for the host server's connection information: what the host knows of a device's
// current connection, by field name.
package net.syralia.dp.db;

import java.util.Properties;

public class ConnectionInfo
{
	private Properties values = new Properties();

	/**
	 * Information of a device with no connection: connected is "no".
	 */
	public ConnectionInfo()
	{
		put("connected", "no");
	}

	/**
	 * Information of a connection: connected is "yes" and the session id is the device id followed
	 * by the connection number.
	 */
	public ConnectionInfo(String deviceId, int number, String netAddress, String application)
	{
		put("connected", "yes");
		put("sessionId", deviceId + "-" + number);
		put("netAddress", netAddress);
		put("source", netAddress);
		put("application", application);
		put("connectionTime", new java.util.Date().toString());
	}

	/**
	 * Sets a field; a null value clears it.
	 */
	public void put(String name, String value)
	{
		if (value == null)
			values.remove(name);
		else
			values.setProperty(name, value);
	}

	private String get(String name)
	{
		return values.getProperty(name, "");
	}

	public String getConnected()               { return get("connected"); }
	public String getApplication()             { return get("application"); }
	public String getConnectionLayerName()     { return get("connectionLayerName"); }
	public String getConnectionLayerRx()       { return get("connectionLayerRx"); }
	public String getConnectionLayerTx()       { return get("connectionLayerTx"); }
	public String getConnectionLayerVersion()  { return get("connectionLayerVersion"); }
	public String getConnectionLayerWait()     { return get("connectionLayerWait"); }
	public String getConnectionMethod()        { return get("connectionMethod"); }
	public String getConnectionTime()          { return get("connectionTime"); }
	public String getDownloadBytes()           { return get("downloadBytes"); }
	public String getLastRxTime()              { return get("lastRxTime"); }
	public String getLastRxType()              { return get("lastRxType"); }
	public String getLastTxTime()              { return get("lastTxTime"); }
	public String getLastTxType()              { return get("lastTxType"); }
	public String getNetAddress()              { return get("netAddress"); }
	public String getNetType()                 { return get("netType"); }
	public String getPersistentMDH()           { return get("persistentMDH"); }
	public String getProtocolName()            { return get("protocolName"); }
	public String getProtocolVersion()         { return get("protocolVersion"); }
	public String getServer()                  { return get("server"); }
	public String getSessionId()               { return get("sessionId"); }
	public String getSource()                  { return get("source"); }
	public String getSpeed()                   { return get("speed"); }
	public String getUploadBytes()             { return get("uploadBytes"); }
	public String getViaHeaders()              { return get("viaHeaders"); }
}
