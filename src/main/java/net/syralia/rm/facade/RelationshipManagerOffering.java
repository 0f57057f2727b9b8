/*
 * Offers a facade over offerings and the services they contain. Most public operations build a
 * per-call helper from the facade.offering package (adder, updater, remover, message getter) for
 * the named offering. Where verify() is called, it runs before the change, so a failing check
 * stops the call before anything is written. Read methods go straight to OfferingManager and
 * OfferingServicesManager and rethrow CustomAttributesException as PersistenceException.
 * Registered OfferingRemovedListeners are told of an offering's removal and its replacement before
 * the record is deleted. A service removal strips that service from every offering.
 */
package net.syralia.rm.facade;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.syralia.dp.attributes.CustomAttributesException;
import net.syralia.rm.attributes.DeviceInfoManager;
import net.syralia.rm.attributes.OfferingInfo;
import net.syralia.rm.attributes.OfferingManager;
import net.syralia.rm.attributes.OfferingServicesInfo;
import net.syralia.rm.attributes.OfferingServicesManager;
import net.syralia.rm.attributes.ServiceInfo;
import net.syralia.rm.facade.offering.OfferingAdder;
import net.syralia.rm.facade.offering.OfferingMessageGetter;
import net.syralia.rm.facade.offering.OfferingMessageUpdater;
import net.syralia.rm.facade.offering.OfferingRemover;
import net.syralia.rm.facade.offering.OfferingServicesUpdater;
import net.syralia.rm.facade.offering.OfferingStatusUpdater;
import net.syralia.rm.facade.offering.ServiceAdder;

/**
 * This class manages relationships between Offerings and
 * OfferingServices objects.
 */



public class RelationshipManagerOffering implements ServiceRemovedListener{


    /**
     * Define the managers we're going to use to do most all our work.
     */
    private OfferingManager om = new OfferingManager();
    /**
     * Used only to build the devices-per-offering view; no method here reads it.
     */
    private DeviceInfoManager dim = new DeviceInfoManager();
    private OfferingServicesManager osm = new OfferingServicesManager();

    /**
     * Holds OfferingRemovedListener instances in registration order; removeOffering notifies them
     * through offeringRemoved.
     */
    private List offeringRemovedListeners = new ArrayList();


    /**
     * Protected, so instances come from this package or from subclasses.
     */
    protected RelationshipManagerOffering() {
    }


    /**
     * No duplicate check: a listener added twice is notified twice.
     */
    public void addOfferingRemovedListener(OfferingRemovedListener l){
        offeringRemovedListeners.add(l);
    }


    /**
     * verify() runs first, so a missing or unknown offering stops the call before the service is
     * added.
     */
    public void addService(String offeringName, String service) throws MissingParameterException,
                                                                    UnknownOfferingException,
                                                                    PersistenceException,
                                                                    Exception{
        ServiceAdder adder = new ServiceAdder(offeringName);
        adder.verify();
        adder.add(service);
    }



   private OfferingServicesInfo getOfferingServicesInfo(String offeringName) throws PersistenceException{
        try {
            return osm.getOfferingServicesInfo(offeringName);
        } catch (CustomAttributesException e) {
            throw new PersistenceException(e);
        }

    }





    /**
     * Unlike the other OfferingStatusUpdater uses in this class, verify() is not called before
     * reading the flag.
     */
    public boolean isOfferingRestricted(String name)  throws MissingParameterException, 
                                                        UnknownOfferingException,
                                                        PersistenceException,
                                                        Exception{

        OfferingStatusUpdater updater = new OfferingStatusUpdater(name);
        return updater.isRestricted();
    }



    public void addOffering(String offeringName) throws MissingParameterException,
                                                            DuplicateOfferingException,
                                                            PersistenceException,
                                                            Exception{

        // Delegates with an empty service list, creating an offering that contains no services.
        addOffering(offeringName, new ArrayList());
    }


    public void addOffering(String offeringName, List serviceNames) throws MissingParameterException,
                                                                DuplicateOfferingException,
                                                                PersistenceException,
                                                                Exception{

        // verify() runs before add, so a duplicate or missing name stops the call before anything
        // is stored.
        OfferingAdder adder = new OfferingAdder(offeringName);
        adder.verify();
        adder.add(serviceNames);

    }





    public void updateOffering(String offeringName, List serviceNames) throws MissingParameterException,
                                                                    UnknownOfferingException,
                                                                    PersistenceException,
                                                                    Exception{

        // Replaces the offering's service list through OfferingServicesUpdater without a separate
        // verify() call here.
        new OfferingServicesUpdater(offeringName).setServices(serviceNames);

    }




    public void restrictOffering(String offeringName, String replacement) throws MissingParameterException, 
                                                        UnknownOfferingException,
                                                        InvalidReplacementException, 
                                                        PersistenceException,
                                                        Exception{


        // The replacement given here becomes the offering whose services decide which accounts
        // survive when this offering is later removed.
        OfferingStatusUpdater updater = new OfferingStatusUpdater(offeringName);
        updater.verify();
        updater.restrict(replacement);
    }



    public void restrictOffering(String offeringName) throws MissingParameterException, 
                                                        UnknownOfferingException,
                                                        InvalidReplacementException, 
                                                        PersistenceException,
                                                        Exception{


        // Restricts the offering without naming a replacement.
        OfferingStatusUpdater updater = new OfferingStatusUpdater(offeringName);
        updater.verify();
        updater.restrict();

    }






    public void unrestrictOffering(String offeringName) throws MissingParameterException, 
                                                        UnknownOfferingException,
                                                        PersistenceException,
                                                        Exception{
        OfferingStatusUpdater updater = new OfferingStatusUpdater(offeringName);
        updater.verify();
        updater.unrestrict();
    }



    /**
     * Sets the replacement without changing the restriction state through this method.
     */
    public void setReplacementOffering(String offeringName, String replacement) throws UnknownOfferingException,
                                                                                        PersistenceException,
                                                                                        Exception{
        OfferingStatusUpdater updater = new OfferingStatusUpdater(offeringName);
        updater.verify();
        updater.setReplacement(replacement);
    }



    

    public String getReplacementOffering(String offeringName) throws MissingParameterException, 
                                                    UnknownOfferingException,
                                                    PersistenceException,
                                                    Exception{

        OfferingStatusUpdater updater = new OfferingStatusUpdater(offeringName);
        updater.verify();
        return updater.getReplacement();
    }



    public void	setFirstTimeMessage(String offeringName, String firstTimeMessage) throws MissingParameterException,
                                                                                            UnknownOfferingException,
                                                                                            RestrictedException,
                                                                                            PersistenceException,
                                                                                            Exception{
        // Message updates may throw RestrictedException, which the message getters do not declare.
        new OfferingMessageUpdater(offeringName).setFirstTimeMessage(firstTimeMessage);
    }



    public String getFirstTimeMessage(String offeringName) throws MissingParameterException,
                                                                    UnknownOfferingException,
                                                                    PersistenceException,
                                                                    Exception{
        return new OfferingMessageGetter(offeringName).getFirstTimeMessage();

    }




    public void	setUnregisteredMessage(String offeringName, String unregisteredMessage) throws MissingParameterException,
                                                                                            UnknownOfferingException,
                                                                                            RestrictedException,
                                                                                            PersistenceException,
                                                                                            Exception{
        new OfferingMessageUpdater(offeringName).setUnregisteredMessage(unregisteredMessage);
    }



    public String getUnregisteredMessage(String offeringName) throws MissingParameterException,
                                                                    UnknownOfferingException,
                                                                    PersistenceException,
                                                                    Exception{
        return new OfferingMessageGetter(offeringName).getUnregisteredMessage();
    }



/**
Verify that the offering can be removed, tell the removed listeners about it
together with its replacement, then remove it.
*/
    public void removeOffering(String offeringName) throws MissingParameterException, 
                                                    UnknownOfferingException,
                                                    NotRestrictedException,
                                                    PersistenceException,
                                                    Exception{

        // Runs in three steps: verify, notify listeners, then delete. Listeners such as
        // RelationshipManagerAccounts.offeringRemoved read the offering and its replacement from
        // storage, so they must run before remover.remove(). If a listener throws, remove() is
        // never reached and the offering stays stored, while work earlier listeners did stays
        // done.
        OfferingRemover remover = new OfferingRemover(offeringName);
        remover.verify();



        // The replacement is read from the stored offering record just before the listeners are
        // told.
        offeringRemoved(offeringName, getOfferingInfo(offeringName).getReplacementOffering());

        remover.remove();
    }


    private void offeringRemoved(String offName, String replacement) throws Exception{
        // Listeners run in registration order; an exception from one stops the loop and
        // propagates, so later listeners are not called.
        for (Iterator i = offeringRemovedListeners.iterator(); i.hasNext(); ) {
            ((OfferingRemovedListener)i.next()).offeringRemoved(offName, replacement);
        }
        
    }



    /******************
     * simple data related utility methods
     ******************/

    public boolean isAllowed(String serviceName, String offeringName) throws PersistenceException{
        // True when the offering's stored service set contains the name, as judged by
        // OfferingServicesInfo.contains.
        OfferingServicesInfo info = getOfferingServicesInfo(offeringName);
        return info.contains(serviceName);
    }


    /*********************
     * Gettors to navigate the hierarchy.
     **********************/


    public List getAllOfferingNames() throws PersistenceException{
        try {
            return om.getAllOfferingNames();
        } catch (CustomAttributesException e) {
            throw new PersistenceException(e);
        }
    }

    public List getUnrestrictedOfferingNames() throws PersistenceException{

        try {
            return om.getUnrestrictedOfferingNames();
        } catch (CustomAttributesException e) {
            throw new PersistenceException(e);
        }


    }

    public List getRestrictedOfferingNames() throws PersistenceException{
        try {
            return om.getRestrictedOfferingNames();
        } catch (CustomAttributesException e) {
            throw new PersistenceException(e);
        }
    }

    public List getServiceNames(String offeringName) throws PersistenceException{


        // Returns the offering's service names from its OfferingServicesInfo.
        return getOfferingServicesInfo(offeringName).getServiceNames();
    }


    public List getUnrestrictedServiceNames(String offeringName) throws PersistenceException{

        OfferingServicesInfo osi = getOfferingServicesInfo(offeringName);

        // Hands the offering's service names to the service facade with a test that keeps only
        // services whose ServiceInfo is not restricted.
        return FacadeManager.getInstance().getService().getFilteredServices(osi.getServiceNames(), 
        new RelationshipManagerService.ServiceTest(){

                        public boolean accept(ServiceInfo info){return !info.isRestricted();}
                
                });
    }

    /**
     * Builds a full Offering object for every stored offering name.
     */
    public List getAllOfferings()  throws PersistenceException{
        return getOfferings(getAllOfferingNames());
    }


    public List getUnrestrictedOfferings() throws PersistenceException{



        return getOfferings(getUnrestrictedOfferingNames());
    }


    public List getRestrictedOfferings()  throws PersistenceException{



        return getOfferings(getRestrictedOfferingNames());
    }


    /******************
     * events from other managers    
     ******************/


    public void serviceRemoved(String serviceName) throws Exception{

        // Reacts to a service removal by dropping that service from every offering that lists it.
        removeServiceFromOfferings(serviceName);

    }


    /***********************************
     * utility methods
     **********************************/


    private void removeServiceFromOfferings(String serviceName) throws PersistenceException{

        try{


        // Walks every offering, writing back only those that contained the service. A failure
        // partway leaves earlier offerings already updated, and the exception is rethrown as
        // PersistenceException.
        List offeringNames = om.getAllOfferingNames();
        for (Iterator i = offeringNames.iterator(); i.hasNext(); ) {
            String offeringName = (String)i.next();

            OfferingServicesInfo osi = osm.getOfferingServicesInfo(offeringName);
            if (osi.contains(serviceName)){
                osi.removeServiceName(serviceName);
                osm.replace(osi);
            }


        }


        }catch(CustomAttributesException e){
            throw new PersistenceException(e);
        }
        
    }

    private OfferingInfo getOfferingInfo(String offeringName) throws PersistenceException{
        try {
            return om.getOfferingInfo(offeringName);
        } catch (CustomAttributesException e) {
            throw new PersistenceException(e);
        }

    }

    private boolean isRestrictedOffering(String offeringName) throws PersistenceException{

        return getOfferingInfo(offeringName).isRestricted();

    }


  /**
   * For each name, makes two more storage reads: one for the service names and one for the
   * restricted flag. The resulting Offering objects come back in the order of the input names.
   */
  private List getOfferings(List offeringList) throws PersistenceException{

        List returnList = new ArrayList();

        for (Iterator i = offeringList.iterator(); i.hasNext(); ) {
            String offeringName = (String)i.next();
            List serviceList = getServiceNames(offeringName);
            Offering offering = new Offering(offeringName, serviceList);
            offering.setRestricted(isRestrictedOffering(offeringName));
            returnList.add(offering);
        }

        return returnList;

    }



}
