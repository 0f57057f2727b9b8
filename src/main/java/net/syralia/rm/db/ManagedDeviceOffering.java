/*
 * Wraps a managed device with its offering name, registered and restricted flags, and a connection
 * flag held only in memory. The flags arrive as integers where any non-zero value means true;
 * ManagedDeviceOfferingDB passes status bits 0x1 and 0x2 here.
 */
package net.syralia.rm.db;

import net.syralia.dp.apisrvint.ManagedDevice;
import net.syralia.dp.db.ConnectedDevice;

public class ManagedDeviceOffering
extends ManagedDevice
implements ConnectedDevice
{
	private String  offering;
	private boolean registered;
	private boolean restricted;

	private boolean connected;
	
	public ManagedDeviceOffering(ManagedDevice md, String offeringName, int registeredBit, int restrictedBit)
	{
        super(md);
        
		offering   = offeringName;
		registered = (registeredBit != 0);
		restricted = (restrictedBit != 0);

		// The connection state is not read from the device record: it starts false and only
		// setConnected changes it.
		connected = false;
	}

//Protected Constructors
	protected ManagedDeviceOffering(ManagedDeviceOffering mdo)
	{
		super(mdo);
		
		offering   = mdo.offering;
		registered = mdo.registered;
		restricted = mdo.restricted;
	}

//Public Getters
	public String getOffering()
	{
		return offering;
	}
	
	public boolean getRegistered()
	{
		return registered;
	}
	public boolean getRestricted()
	{
		return restricted;
	}
	
//Connection state
	public boolean isConnected()
	{
		return connected;
	}
	public void    setConnected(boolean b)
	{
		connected = b;
	}
}
