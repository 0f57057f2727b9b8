package net.syralia.rm.utility;

import java.util.Iterator;

import net.syralia.dp.api.Session;
import net.syralia.dp.exist.ExistDBPortal;
import net.syralia.rm.facade.DeviceIdentifier;
import net.syralia.rm.facade.DeviceTypeInfo;
import net.syralia.rm.facade.RelationshipManager;
import net.syralia.util.PropertiesManager;
import net.syralia.util.log.Log;

/**
 * Utility class to perform all the automated provisioning work.
 */
public class AutoProvisionUtility {

    /**
     * Not instanitable
     */
    private AutoProvisionUtility() {} 

    /**
     * Provision given session's device, if auto-provisioning is enabled.
     * 
     * @param session
     * @return <code>true</code> if device was already provisioned or was
     *         auto-provisioned.
     */
    public static boolean autoProvision(Session session) {

        // With no session there is nothing to provision, and false is returned.
        if (session == null) {
            return false;
        }
        
        RelationshipManager rmg = new RelationshipManager();
        DeviceIdentifier devId = new DeviceIdentifier(session.getDeviceIdentifier());
        boolean alreadyProvisioned = rmg.isProvisioned(devId);
        
        
        // Auto-provisioning runs only for devices that are not yet provisioned, and it is on
        // unless rm.auto.provision is set to something other than "true".
        if (!alreadyProvisioned && autoProvisioningEnabled()) {
            // auto-provisioning is enabled and device not yet provisioned, so
            // auto-provision
            String deviceType = session.getDeviceType();
            Log.log(AutoProvisionUtility.class, "Trying to autoprovision device. id="
                    + devId.toString() + ", type=" + deviceType);
                    
            boolean typeExists = false;
            try{
                // An unknown device type is added before the device itself. If listing or adding
                // types throws, typeExists stays false, and the device is not added.
                Iterator typeIterator = rmg.getDeviceTypeNames().iterator();
                while(typeIterator.hasNext()){
                     Object type = typeIterator.next();
                     // A null device type throws here; the catch below logs it, and the device is
                     // not provisioned.
                     if (deviceType.equals(type)) {
                         typeExists = true;
                         break;
                     }
                }
                if (!typeExists) {
                    rmg.addDeviceType(deviceType);
                    typeExists = true;
                }
            }catch(Exception e){
                Log.log(AutoProvisionUtility.class, "Auto-Provisioning error: " + e.toString());
            }
            if(typeExists){
                DeviceTypeInfo dtinfo = new DeviceTypeInfo(deviceType);
                
                String offeringName = getAutoProvisionOfferingName(devId, deviceType);
                try {
                    rmg.addNewDevice(dtinfo, devId, offeringName);
                    // Set as soon as the device is added. A later failure in restricting it or in
                    // ExistDBPortal is logged, and true is still returned.
                    alreadyProvisioned = true;
                    if (autoProvisionAsRestricted()) {
                        rmg.restrictDevicesByRange(devId, 1);
                    }
                    ExistDBPortal.addDevice(devId);
                }
                catch (Exception e) {
                    Log.log(AutoProvisionUtility.class, "Auto-Provisioning error: " + e.toString());
                }   
            }
        }
        return alreadyProvisioned;
    }

    /**
     * Gets the name of the offering used for auto-provisioned devices.
     * <p>
     * The value comes from the system property
     * rm.auto.provision.offering and defaults to DeviceManagement.
     * 
     * @param devId
     * @param deviceType
     * @return Offering name
     */
    private static String getAutoProvisionOfferingName(DeviceIdentifier devId, String deviceType) {
        PropertiesManager pm = PropertiesManager.getInstance();
        return pm.getProperty("rm.auto.provision.offering", "DeviceManagement");
    }

    /**
     * Are we auto-provisioning devices?
     * 
     * @return <code>true</code> if auto-provioning is on.
     */
    private static boolean autoProvisioningEnabled() {
        PropertiesManager pm = PropertiesManager.getInstance();
        // Any value other than "true" (in any case) turns this off; an unset property means on.
        return "true".equalsIgnoreCase(pm.getProperty("rm.auto.provision", "true"));
    }

    /**
     * Are we provisionaing new devices as restricted?
     * 
     * @return <code>true</code> if devices should be restricted on provioning.
     */
    private static boolean autoProvisionAsRestricted() {
        PropertiesManager pm = PropertiesManager.getInstance();
        // Only "true" (in any case) turns this on; an unset property means off.
        return "true".equalsIgnoreCase(pm.getProperty("rm.auto.provision.restricted", "false"));
    }
}
