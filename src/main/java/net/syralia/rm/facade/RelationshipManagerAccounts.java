/*
 * Finds the accounts that a service removal or an offering removal or change would cut off, and
 * deletes them. Each lookup method loads AccountInfo records from AccountsManager, either by
 * service or per device (for an offering, via DeviceInfoManager's device list), and keeps the
 * records whose service name passes an AffectedRule. It then copies the survivors into
 * DeviceAccount objects. The remove and event methods feed those lists to deleteAccount, which
 * rewrites the device's stored accounts and disables the device through the provisioner once it
 * has none left. Every CustomAttributesException from the managers is rethrown as
 * PersistenceException.
 */
package net.syralia.rm.facade;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.syralia.dp.attributes.CustomAttributesException;
import net.syralia.rm.attributes.AccountInfo;
import net.syralia.rm.attributes.AccountsInfo;
import net.syralia.rm.attributes.AccountsManager;
import net.syralia.rm.attributes.DeviceInfoManager;
import net.syralia.rm.attributes.OfferingInfo;
import net.syralia.rm.attributes.OfferingManager;
import net.syralia.rm.attributes.OfferingServicesInfo;
import net.syralia.rm.attributes.OfferingServicesManager;
import net.syralia.rm.attributes.ServiceInfo;
import net.syralia.rm.attributes.ServiceManager;

/**
 * This class manages relationships between Accounts,
 * Offerings, and OfferingServices objects.  Except for using the
 * accounts data directly, these relationships do not have data in 
 * and of themselves.
 */



public class RelationshipManagerAccounts implements ServiceRemovedListener,
                                                    OfferingRemovedListener,
                                                    OfferingChangedListener{


    /**
     * Each manager below is created once per instance and shared by every lookup and delete this
     * object performs.
     */
    private OfferingManager om;
    private ServiceManager sm = new ServiceManager();
    private AccountsManager dam;
    private DeviceInfoManager dim;
    private OfferingServicesManager osm;

    public RelationshipManagerAccounts() {
        om = new OfferingManager();
        dam = new AccountsManager();
        dim = new DeviceInfoManager();
        osm = new OfferingServicesManager();
    }


    /**
     * Loads the accounts by service, then keeps those whose service name equals sName ignoring
     * case, e.g. "Mail" keeps an account on "mail".
     */
    public List getAffectedAccountsWithService(String sName) throws PersistenceException{
        List accounts = filterAccounts(getAccountsByService(sName), new ServiceAffectsRule(sName));

        return translateAccountInfoListToDeviceAccountList(accounts);
    }


    /**
     * Keeps accounts on the offering's devices whose service is in both the offering and its
     * replacement. For offering {A,B} and replacement {B}, an account on B is kept, one on A is
     * not, and one on C fails both rules.
     */
    public List getUnaffectedAccountsWithOffering(String offeringName) throws PersistenceException{
        List accounts = getAccountsByOffering(offeringName);
        OfferingServicesInfo restricted = getOfferingServicesInfo(offeringName);
        OfferingServicesInfo replacement = getOfferingServicesInfo(getReplacementOffering(offeringName));

        accounts= filterAccounts(accounts, new NotAffectedRule(restricted, replacement));

        return translateAccountInfoListToDeviceAccountList(accounts);

    }

    /**
     * The counterpart of getUnaffectedAccountsWithOffering. With offering {A,B} and replacement
     * {B} it keeps only accounts on A. An account whose service is in neither offering passes
     * neither rule.
     */
    public List getAffectedAccountsWithOffering(String offeringName) throws PersistenceException{
        List accounts = getAccountsByOffering(offeringName);
        OfferingServicesInfo restricted = getOfferingServicesInfo(offeringName);
        OfferingServicesInfo replacement = getOfferingServicesInfo(getReplacementOffering(offeringName));

        accounts= filterAccounts(accounts, new IsAffectedRule(restricted, replacement));

        return translateAccountInfoListToDeviceAccountList(accounts);
    }

    //determine which accounts of the device use a service that the old offering has
    //and the new offering does not.
    public List getAccountsAffectedByOfferingChange(String id, String oldOffering, String newOffering) throws PersistenceException{
        // The old offering plays the restricted role and the new one the replacement, so a service
        // present only in the old one marks its account.
        List accounts = getAccountsByDeviceID(id);
        OfferingServicesInfo restricted = getOfferingServicesInfo(oldOffering);
        OfferingServicesInfo replacement = getOfferingServicesInfo(newOffering);

        accounts= filterAccounts(accounts, new IsAffectedRule(restricted, replacement));

        return translateAccountInfoListToDeviceAccountList(accounts);
    }


    /**
     * Produces one DeviceAccount per AccountInfo, in the same order; an empty input gives an empty
     * list.
     */
    private List translateAccountInfoListToDeviceAccountList(List accounts){
        List returnValues = new ArrayList();

        for (Iterator iter = accounts.iterator(); iter.hasNext();) {
            AccountInfo info = (AccountInfo)iter.next();
            returnValues.add(createDeviceAccount(info));
        }

        return returnValues;
    }



    /**
     * The rule determines how we filter the list of accounts
     * if the rule returns true, then we will keep this account in our list
     */
    interface AffectedRule{

        /**
         * Receives only the account's service name, so a rule can judge nothing else about the
         * account.
         */
        public boolean apply(String serviceName);
        
    }

    /**
     * Matches one fixed service name, ignoring case; a null service name never matches, because
     * equalsIgnoreCase(null) is false.
     */
    class ServiceAffectsRule implements AffectedRule{
        private String sName;

        public ServiceAffectsRule(String n){
            sName = n;
        }
        
        public boolean apply(String serviceName){
            //if the services change then we are affected.
            return sName.equalsIgnoreCase(serviceName);
        }
    }

    /**
     * Marks services that the restricted offering has and the replacement lacks.
     */
    class IsAffectedRule implements AffectedRule{
        private OfferingServicesInfo restricted;
        private OfferingServicesInfo replacement;

        public IsAffectedRule(OfferingServicesInfo r, OfferingServicesInfo n){
            restricted = r;
            replacement = n;
        }
        
        public boolean apply(String serviceName){
            //if the restricted offering contains the service, and the replacement does not
            //then we have to be affected.
            return restricted.contains(serviceName) && 
            !replacement.contains(serviceName);
        }
    }
    
    /**
     * Marks services present in both offerings, i.e. ones that survive the switch.
     */
    class NotAffectedRule implements AffectedRule{
        private OfferingServicesInfo restricted;
        private OfferingServicesInfo replacement;

        public NotAffectedRule(OfferingServicesInfo r, OfferingServicesInfo n){
            restricted = r;
            replacement = n;
        }
        
        public boolean apply(String serviceName){
            //if the restricted offering contains the service, and the replacement also contains the service
            //then we are not affected.
            return restricted.contains(serviceName) && 
            replacement.contains(serviceName);
        }
    }

    /**
     * Filter the list of accounts we have been passed.
     * @param accounts List of AccountInfo objects.  
     * @param test The rule that will filter the accounts that are not allowed to remain in the list.
     * @return List of the accounts that we wanted to keep.
     */
    private List filterAccounts(List accounts, AffectedRule test){
        // Builds a new list and leaves the input untouched, preserving order; each element must be
        // an AccountInfo or the cast throws ClassCastException.
        ArrayList kept = new ArrayList();
        for (Iterator i = accounts.iterator(); i.hasNext(); ) {

            AccountInfo info = (AccountInfo)i.next();
            if (test.apply(info.getServiceName())){
                kept.add(info);
            }
        }
        return kept;    
    }



    /**
     * Copies the six AccountInfo values, including user name and password, into the DeviceAccount
     * handed back to callers.
     */
    private DeviceAccount createDeviceAccount(AccountInfo info){
        return new DeviceAccount(
                                                 info.getDeviceID(), 
                                                 info.getName(),
                                                 info.getServiceName(),
                                                 info.getUserName(),
                                                 info.getUserPassword(),
                                                 info.getInfo());
        
    }

    



    /******************
     * simple data related utility methods
     *******************/


    private OfferingInfo getOfferingInfo(String offeringName) throws PersistenceException{
        // Wrapping here means callers only ever see PersistenceException from storage failures.
        try {
            return om.getOfferingInfo(offeringName);
        } catch (CustomAttributesException e) {
            throw new PersistenceException(e);
        }

    }

    private OfferingServicesInfo getOfferingServicesInfo(String offeringName) throws PersistenceException{
        try {
            return osm.getOfferingServicesInfo(offeringName);
        } catch (CustomAttributesException e) {
            throw new PersistenceException(e);
        }

    }

    /**
     * Reads the replacement from the stored offering record, so it reflects storage at call time.
     */
    private String getReplacementOffering(String offeringName) throws PersistenceException{

        return getOfferingInfo(offeringName).getReplacementOffering();

    }


    private boolean restrictedOffering(String offeringName) throws PersistenceException{

        return getOfferingInfo(offeringName).isRestricted();

    }

    
    /**
     * Deletes the accounts that lose a service when the offering is removed.
     */
    public void removeOffering(String offeringName) throws PersistenceException{

        // Each account is deleted one at a time; a failure partway leaves the earlier deletions in
        // place.
        List affectedAccounts = getAffectedAccountsWithOffering(offeringName);
        for (Iterator i = affectedAccounts.iterator(); i.hasNext(); ) {

            DeviceAccount account = (DeviceAccount)i.next();
            deleteAccount(account);
        }

    }

    /**
     * Fetches the device's accounts record again on each call, so several deletions on one device
     * each see the previous ones. The account is removed by name and the record written back. Only
     * after that write is the empty-device check made, so if disable fails the removal is already
     * stored.
     */
    private void deleteAccount(DeviceAccount account) throws PersistenceException{
        try {

            String dId = account.getDeviceID();
            AccountsInfo info = dam.getAccountsInfo(dId);
            info.removeAccount(account.getName());
            dam.replace(info);
            
            // a device without accounts is disabled
            if (info.getAccounts().size() == 0){
                // Disabling goes through FacadeManager's provisioner, which wraps any
                // device-manager failure in PersistenceException.
                FacadeManager.getInstance().getProvisioner().disable(new DeviceIdentifier(dId));    
            }

        } catch (CustomAttributesException e) {
            throw new PersistenceException(e);
        }

    }


    /******************
     * events from other managers    
     ******************/


    public void offeringChangePending(DeviceIdentifier id, String oldOffering, String newOffering) throws Exception{

        // The identifier's string form is used as the device ID key for the accounts lookup.
        List affectedAccounts = getAccountsAffectedByOfferingChange(id.toString(), oldOffering, newOffering);
        for (Iterator i = affectedAccounts.iterator(); i.hasNext(); ) {

            DeviceAccount account = (DeviceAccount)i.next();
            deleteAccount(account);
        }


    }

    public void offeringRemoved(String offeringName, String replacement) throws Exception{


        // The replacement argument is not used. The replacement is read from the stored offering
        // instead, so this must run while the offering is still stored.
        // RelationshipManagerOffering.removeOffering notifies its listeners before calling
        // remover.remove().
        List affectedAccounts = getAffectedAccountsWithOffering(offeringName);
        for (Iterator i = affectedAccounts.iterator(); i.hasNext(); ) {

            DeviceAccount account = (DeviceAccount)i.next();
            deleteAccount(account);
        }

    }

    /*********************
     * Gettors to navigate the hierarchy.
     * **********************/

    private boolean restrictedService(String serviceName) throws PersistenceException{
        return getServiceInfo(serviceName).isRestricted();
    }

    /**
     * Same wrapping as the other lookups, here over ServiceManager.
     */
    private ServiceInfo getServiceInfo(String sn) throws PersistenceException{
        try {
            return sm.getServiceInfo(sn);
        } catch (CustomAttributesException e) {
            throw new PersistenceException(e);
        }


    }

    /**
     * Deletes the accounts that use the removed service.
     */
    public void removeService(String serviceName) throws PersistenceException{

        // Deletes every account whose service name matches ignoring case, disabling devices left
        // without accounts.
        List affectedAccounts = getAffectedAccountsWithService(serviceName);
        for (Iterator i = affectedAccounts.iterator(); i.hasNext(); ) {

            DeviceAccount account = (DeviceAccount)i.next();
            deleteAccount(account);
        }

    }

    public void serviceRemoved(String serviceName) throws Exception{

        removeService(serviceName);

    }

    /**
     *
     * These methods are used to find the other instances related to this one.
     */
    private List getAccountsByOffering(String offering) throws PersistenceException{

        // Concatenates the accounts of every device carrying the offering; no duplicates are
        // removed.
        ArrayList accounts = new ArrayList();
        List deviceIds = getDevicesByOffering(offering);

        for (Iterator iter = deviceIds.iterator(); iter.hasNext();) {
            String deviceID = (String)iter.next();	    

            combineLists(accounts, getAccountsByDeviceID(deviceID));

        }

        return accounts;

        
    }
    /**
     * Appends b's elements onto a; a is modified in place and b is not.
     */
    private void combineLists(List a, List b){
        for (Iterator j = b.iterator(); j.hasNext(); ) {
            a.add(j.next());
        }
    }

    public List getDevicesWithOffering(String offering) throws PersistenceException{
        return getDevicesByOffering(offering);
    }

    private List getDevicesByOffering(String offeringName) throws PersistenceException{
        try {
            return dim.getDevicesWithOffering(offeringName);
        } catch (CustomAttributesException e) {
            throw new PersistenceException(e);
        }

    }
    

    /**
     * Collects each account's device ID into returnValues only if it is not already present, so
     * the result holds each device once, in first-seen order.
     */
    private void addDevices(List returnValues, List infoList){
        for (Iterator iter = infoList.iterator(); iter.hasNext();) {
            AccountInfo info = (AccountInfo)iter.next();			
            String id = info.getDeviceID();

            if (!returnValues.contains(id)) returnValues.add(id);

        }
        
    }



    /**
     * Returns the accounts list taken from the device's AccountsInfo record.
     */
    private List getAccountsByDeviceID(String id) throws PersistenceException{

        try {

            AccountsInfo info = dam.getAccountsInfo(id);
            return info.getAccounts();

        } catch (CustomAttributesException e) {
            throw new PersistenceException(e);
        }

    }
    

    private List getAccountsByService(String serviceName) throws PersistenceException{

        try {
            AccountsInfo info = dam.getAccountsInfoByService(serviceName);
            return info.getAccounts();

        } catch (CustomAttributesException e) {
            throw new PersistenceException(e);
        }
        

    }

}
