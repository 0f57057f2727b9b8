/*
 * Passes device operations through to the DeviceManagerImpl singleton and translates its failures
 * for facade callers. Boolean checks other than isRestricted turn failures into false. A missing
 * device gives the type "unknown", and setDeviceType turns a missing device into the facade's own
 * UnknownDeviceException. Other mutators and getters wrap any exception in PersistenceException.
 * isRestricted has no handling, so whatever it throws reaches the caller.
 */
package net.syralia.rm.facade;

import java.util.Collection;

import net.syralia.dp.apicomp.DeviceInfo;
import net.syralia.dp.apisrvint.DeviceManagerImpl;
import net.syralia.protocol.common.Identifier;

/**
 * DeviceManagement
 *
 * Manages devices and device types.
 *
 * Simple pass through methods will be used to work with the DeviceManagerImpl
 *
 */
public class RelationshipManagerProvisioner{

  


    protected  RelationshipManagerProvisioner(){

    }


/************ super simple methods that pass through to the device manager *********/


public void provision(DeviceTypeInfo info, Identifier id){

        // Builds a DeviceInfo from the identifier and the type name held in DeviceTypeInfo.
        DeviceInfo deviceInfo = new DeviceInfo(id, info.getDeviceType());

        getDM().provision(deviceInfo);
}

public void provision(DeviceSetInfo info){

        // The DeviceSetInfo is passed to the device manager as given.
        getDM().provision(info);
}


/***************************************************************************************************
 * Methods managing the devices and device types
 ***************************************************************************************************/


    public boolean isDefined(Identifier id){
        // Any exception, not only an unknown device, is reported as false, so lookup errors look
        // the same as an undefined device.
        try{
            return getDM().isDefined(id);

        }catch(Exception e){
            return false;
        }
    }






    public String getDeviceType(Identifier id){

        try{
            // An unknown device yields the literal type "unknown" rather than an exception.
            return getDM().getType(id);    
        }catch(net.syralia.dp.api.srvint.UnknownDeviceException e){
            return "unknown";
        }
        
    }

    public void setDeviceType(Identifier id, String type) throws UnknownDeviceException{

        try{
            getDM().setType(id, type);
        }catch(net.syralia.dp.api.srvint.UnknownDeviceException e){
            // Converts the device manager's exception into this package's UnknownDeviceException,
            // carrying the identifier's string form.
            throw new UnknownDeviceException(id.toString());
        }
        
    }

    public boolean isEnabled(Identifier id){
        boolean ret;
        try {
            // Only UnknownDeviceException maps to false here; other exceptions propagate, unlike
            // isRegistered, which catches every exception.
            ret = getDM().isEnabled(id);
        } catch (net.syralia.dp.api.srvint.UnknownDeviceException e) {
            ret = false;
            }
        return ret;
    }

    public boolean isRegistered(Identifier id){
        boolean ret;
        try{
            ret = getDM().isRegistered(id);
        }
        catch(Exception e){
            ret = false;
        }
        return ret;
    }
    
    public boolean isRestricted(Identifier id){
        // No exception handling: anything the device manager throws reaches the caller.
        return getDM().isRestricted(id);
    }

    public void setRestricted(Identifier id, boolean restrict) throws PersistenceException{

        try{
            // Any failure, of any type, is wrapped as PersistenceException; deleteAccount in
            // RelationshipManagerAccounts relies on the same wrapping from disable.
            getDM().setRestricted(id, restrict);
        }
        catch(Exception e){
            throw new PersistenceException(e);
        }
    }

    public void deleteDevice(Identifier id) throws PersistenceException{
	
        try{
            getDM().delete(id);
        }
        catch (Exception e){
            throw new PersistenceException(e);
        } 
    }

    public void disable(Identifier id) throws PersistenceException{
	
        try{
            getDM().disable(id);
        }
        catch (Exception e){
            throw new PersistenceException(e);
        } 
    }

    public Collection getDeviceTypeNames() throws PersistenceException{
        try {
            return getDM().getDeviceTypeList();
        } catch (Exception e) {
            throw new PersistenceException(e);
        }
        
    }

    public void addDeviceType(String type) throws PersistenceException{
        try {
            getDM().addDeviceType(type);
        } catch (Exception e) {
            throw new PersistenceException(e);
        }
    }


   /**
 * Enables the device.
 *
 * @param id
 * @exception PersistenceException if an error occurs
 */
    public void enable(Identifier id) throws PersistenceException{
        try {
            getDM().enable(id);
        } catch (Exception e) {
            throw new PersistenceException(e);
        }
    }
/**
 * Sets the Last Known Address of this device.
 * @param id
 * @param address
 * @exception PersistenceException if an error occurs
 */

    public void setLastKnownAddress(Identifier id, String address) throws PersistenceException{

        try {
            getDM().setLastKnownAddress(id, address);
        } catch (Exception e) {
            throw new PersistenceException(e);
        }
   
    }



    public String getLastKnownAddress(Identifier id) throws PersistenceException{
        try {
            
            return getDM().getLastKnownAddress(id);
        }
        catch(Exception e) {
            throw new PersistenceException(e);
        }
        
    }


    public void setHostName(Identifier id, String hostName) throws PersistenceException{
	
        try{
            getDM().setHostName(id, hostName);
        }
        catch (Exception e){
            throw new PersistenceException(e);
        } 
        
    }

    public String getHostName(Identifier id) throws PersistenceException{
        try {
            
            return getDM().getHostName(id);
        }
        catch(Exception e) {
            throw new PersistenceException(e);
        }
        
    }

    public void setGlobalIP(Identifier id, String globalIP) throws PersistenceException{
	
        try{
            getDM().setGlobalIP(id, globalIP);
        }
        catch (Exception e){
            throw new PersistenceException(e);
        } 
        
    }

    public String getGlobalIP(Identifier id) throws PersistenceException{
        try {
            
            return getDM().getGlobalIP(id);
        }
        catch(Exception e) {
            throw new PersistenceException(e);
        }
        
    }



    /**
     * Like isDefined, but only UnknownDeviceException maps to false; other exceptions propagate.
     */
    private boolean deviceProvisioned(Identifier id){
        try {
            return getDM().isDefined(id);
        } catch (net.syralia.dp.api.srvint.UnknownDeviceException e) {
            return false;
        }
    }

	/**
	 * The singleton is fetched on every call rather than held in a field.
	 */
	private DeviceManagerImpl getDM(){
		return DeviceManagerImpl.getInstance();
	}

}
