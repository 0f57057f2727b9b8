package net.syralia.rm.test;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.syralia.rm.facade.DeviceAccount;
import net.syralia.rm.facade.DeviceIdentifier;
import net.syralia.rm.facade.DeviceTypeInfo;
import net.syralia.rm.facade.MissingParameterException;
import net.syralia.rm.facade.NotRestrictedException;
import net.syralia.rm.facade.RelationshipManager;
import net.syralia.rm.facade.Service;
import net.syralia.rm.facade.UnknownOfferingException;
import net.syralia.rm.facade.UnknownServiceException;
import net.syralia.rm.facade.UnregisteredDeviceException;

/**
 * FacadeTest exercises the Relationship Manager facade.
 * It provides tests for the basic operations which the facade allows.
 *
 * */

public class FacadeTest {

    private final static String DEV_TYPE = "ConnectCam";
    private final static String d1 = "00000000-00000000-00000000-00000001";
    private final static String d2 = "00000000-00000000-00000000-00000002";
    private final static String d3 = "00000000-00000000-00000000-00000003";
    private final static String d4 = "00000000-00000000-00000000-00000004";
    private final static String d5 = "00000000-00000000-00000000-00000005";
    private final static String d6 = "00000000-00000000-00000000-00000006";
    private final static String d7 = "00000000-00000000-00000000-00000007";
    private final static String d8 = "00000000-00000000-00000000-00000008";
    private final static String d9 = "00000000-00000000-00000000-00000009";
    private final static String d50= "00000000-00000000-00000000-00000050";

    private final static String PROV_1 = "Provider 1";
    private final static String PROV_2 = "Provider 2";
    private final static String PROV_3 = "Provider 3";
    private final static String PROV_4 = "Provider 4";
    private final static String PROV_5 = "Provider 5";
    private final static String PROV_6 = "Provider 6";
    private final static String PROV_7 = "Provider 7";
    private final static String PROV_8 = "Provider 8";
    private final static String PROV_9 = "Provider 9";

    // Hosted Services addresses.
    private final static String HOST_1 = "en://localhost/ConnectCam/";
    private final static String HOST_2 = "en://localhost/ConnectCam/";
    private final static String HOST_3 = "en://localhost/ConnectCam/";
    private final static String HOST_4 = "";
    private final static String HOST_5 = "en://localhost/ConnectCam/";
    private final static String HOST_6 = "en://localhost/ConnectCam/";
    private final static String HOST_7 = "en://localhost/ConnectCam/";
    private final static String HOST_8 = "en://localhost/ConnectCam/";

    private final static String REPL_T = "https://www.host1.example:8443/SDA/Servlet/APIHandler";

    private final static String IP_1 = "en://192.168.100.191/ConnectCam/";
    private final static String IP_2 = "en://192.168.100.192/ConnectCam/";
    private final static String IP_3 = "en://192.168.100.193/ConnectCam/";
    private final static String IP_4 = "en://192.168.100.194/ConnectCam/";
    private final static String IP_5 = "";              // No IP addresses for Service 5, give it a HOST_address instead.
    private final static String IP_6 = "en://192.168.100.196/ConnectCam/";
    private final static String IP_7 = "en://192.168.100.197/ConnectCam/";
    private final static String IP_8 = "en://192.168.100.198/ConnectCam/";

    private final static String DEV_PACK_RANGE = "F:\\src\\pluto\\relmanager\\java\\net\\embr\\rm\\test\\devicerange.csv";
    private final static String DEV_PACK_LIST  = "F:\\src\\pluto\\relmanager\\java\\net\\embr\\rm\\test\\devicelist.csv";

    // The test processor will collect results to be shown.
    private TestProcessor test;

    // The facade used in testing.
    private RelationshipManager facade = new RelationshipManager();

    public FacadeTest() {
        // The quiet processor keeps only quiet() messages, so every append() detail is dropped and
        // results() shows just the start, done and error lines; use VerboseTestProcessor to see
        // the full trace.
        test = new QuietTestProcessor();
        test.initialize();
    }

    // Show the results of testing.
    public void results() {
        System.out.println(test);
    }

    /**
     * Perform all of the testing activity.
     */
    public void test() {
        // Tests share one facade and run in order; each builds on state left by the earlier ones,
        // so reordering breaks them.
        test.quiet("Starting FacadeTest");
        // The first exception ends the whole run; later tests are skipped and only its message is
        // recorded.
        try {
            basicTest();
            messagesTest();
            serviceTest();
            offeringTest();
            provisionTest();
            registerTest();
            restrictServiceTest();
            removeServiceTest();
            restrictedOfferingTest();
            deleteDeviceTest();
        }
        catch (Exception e) {
            // Only the message is kept, not the stack trace, so a failure with a null message
            // records just "null".
            test.quiet(e.getMessage());
        }
        test.quiet("FacadeTest done");
    }

    /**
     *  Verify basic functions of the Facade.
     *  Add a test device type.
     *
     * @throws Exception
     */
    private void basicTest() throws Exception	{
        // This comes before any other test because every device added later uses DEV_TYPE.
        test.append("Device Types: " + facade.getDeviceTypeNames());

        // The check keeps a rerun against a facade that already knows the type from adding it
        // twice.
        if (!facade.getDeviceTypeNames().contains(DEV_TYPE)) {
            facade.addDeviceType(DEV_TYPE);
            test.append("Added " + DEV_TYPE);
        }

    }

    /**
     *  Add eight services to the Facade.
     *  Services 1, 2 and 3 use IP addresses for HostedServices.
     *  Service 4 has an IP address but no HostedService address.
     *  Service 5 has no IP address and uses a HostedService address of
     *  en://localhost/ConnectCam/.
     *
     *  Services 6-8 use IP addresses for HostedServices.
     *
     *  @throws Exception
     */
    private void serviceTest() throws Exception {
        test.append("Add service test");

        // The replication address of each service is REPL_T with the provider number appended,
        // e.g. REPL_T + "3" ends in "APIHandler3".
        facade.addService(new Service(PROV_1, IP_1, HOST_1, REPL_T+"1"));
        facade.addService(new Service(PROV_2, IP_2, HOST_2, REPL_T+"2"));
        facade.addService(new Service(PROV_3, IP_3, HOST_3, REPL_T+"3"));
        // Service 4 is given an empty hosted address and Service 5 an empty IP address, so these
        // two cover the single-address cases.
        facade.addService(new Service(PROV_4, IP_4, HOST_4, REPL_T+"4"));
        facade.addService(new Service(PROV_5, IP_5, HOST_5, REPL_T+"5"));
        facade.addService(new Service(PROV_6, IP_6, HOST_6, REPL_T+"6"));
        facade.addService(new Service(PROV_7, IP_7, HOST_7, REPL_T+"7"));
        facade.addService(new Service(PROV_8, IP_8, HOST_8, REPL_T+"8"));

        // Each lookup throws UnknownServiceException if the matching add did not take effect,
        // which ends the run.
        facade.getService(PROV_1);
        facade.getService(PROV_2);
        facade.getService(PROV_3);
        facade.getService(PROV_4);
        facade.getService(PROV_5);
        facade.getService(PROV_6);
        facade.getService(PROV_7);
        facade.getService(PROV_8);

        // Try to request a non-existing service.
        requestNonExistingService();

        // Try adding some illegal Services.
        addIllegalService(null, null, null);
        // A name with no addresses is the second illegal case, after the all-null one.
        addIllegalService(PROV_9, null, null);
    }

    /**
     * Attempt to obtain information a Service which has not been defined.
     *
     * @throws Exception
     */
    private void requestNonExistingService() throws Exception {
        try {
            facade.getService("Non-existing Service");
            // Reaching this line means the lookup succeeded, which counts as a failure; the
            // exception is not caught here and ends the run.
            throw new FacadeTestException("Expected exception not thrown. requesting a non-existing Service");

        }
        catch (UnknownServiceException e) {
            test.append("Correctly thrown on request " + " for non-existent Service");
        }

    }

    /**
     * Attempt to add an illegal service.
     *
     * @param name  the name of the Service
     * @param ip    an IP address for HostedService
     * @param host	an address to be placed in HostedService
     * @throws Exception
     */
    private void addIllegalService(String name, String ip, String host) throws Exception {
        try {
            facade.addService(new Service(name, ip, host, REPL_T));
            // Reaching this line means the facade accepted the illegal service, which ends the run.
            throw new FacadeTestException("Expected exception not thrown. ip: " + ip + ", host: " + host);
        }
        catch (MissingParameterException e) {
            test.append("Correctly thrown on illegal input: "
                + " ip: " + ip
                + ", host: " + host);
        }
    }

    /**
     * For each string in a List<> of Service names, get Service information. *
     *
     * @throws Exception
     */
    private void showServices(List services) throws Exception {

        // The raw List is cast unchecked; a non-String element fails with ClassCastException here.
        for (String s : (List<String>) services) {
            test.append(s + " info: ");
            Service serv = facade.getService(s);
            test.append(serv.toString());
        }
    }

    /**
     * Exercise the Facade methods related to restricting and unrestricting Services.
     *
     * @throws Exception
     */
    private void restrictServiceTest() throws Exception {

        // Restrict some of the services.
        facade.restrictService(PROV_1);
        // Services 1 and 3 are restricted here so that removeServiceTest can contrast removing an
        // unrestricted service with removing a restricted one.
        facade.restrictService(PROV_3);
        test.append("All Services: ");
        showServices(facade.getAllServiceNames());

        verifyRestricted(PROV_1);
        verifyRestricted(PROV_3);

        test.append("Restricted Services");
        showServices(facade.getRestrictedServiceNames());

    }

    /**
     * Fail unless the named Service is restricted.
     *
     * @param svcName
     * @throws Exception
     */
    private void verifyRestricted(String svcName) throws Exception {
       if (!facade.isServiceRestricted(svcName)) {
           throw new FacadeTestException("Expected " + svcName + " to be restricted");
       }
    }

    /**
     * Attempt to delete both restricted and unrestricted services.
     *
     * @throws Exception
     */
    private void removeServiceTest() throws Exception {

        // Attempt to remove an unrestricted service.
        try {
            // Either outcome is only recorded, never a failure.
            facade.removeService(PROV_2);
            test.append("No exception thrown on removal of an unrestricted service");
        } catch (NotRestrictedException e) {
            test.append("Correctly thrown on removal of an unrestricted service");
        }

        // Remaining Services.
        test.append("All Services:");
        showServices(facade.getAllServiceNames());

        test.append("Unrestricted Services: ");
        showServices(facade.getUnrestrictedServiceNames());

        test.append("List of accounts affected by Provider 1");
        // The affected accounts are listed before Provider 1 is removed, while they can still be
        // found.
        showAccounts(facade.getAffectedAccountsWithService(PROV_1));

        facade.removeService(PROV_1);

        test.append("Remaining Service: ");
        showServices(facade.getAllServiceNames());
    }

    /**
     * Verify the getting and setting of messages
     *
     */
    private void messagesTest() throws Exception {
        test.append("Check default messages...");

        showMessages();

        facade.setConnectedMessage("New connected message");
        facade.setNoDialingProfilesErrorMessage("New NDP message");
        facade.setUpdatingConfigMessage("New config message");

        showMessages();
    }

    private void showMessages() throws Exception {
        test.append("Default connected: " + facade.getConnectedMessage());
        test.append("Default no DP's: " + facade.getNoDialingProfilesErrorMessage());
        test.append("Default config: " + facade.getUpdatingConfigMessage());

    }


    /**
     * Test that we can add a named services to Offerings, and restrict and unrestrict those services.
     *
     * @throws Exception
     */
    private void offeringTest() throws Exception {

        // First attempt to add a service to a non-existent Offering.
        try {
        // Brand Q is never added, so the lookup of its Offering is what should fail.
        facade.addService("Brand Q", "P1");
        test.append("No exception thrown on attempt to add a Service to a nonexistent Offering");
        }
        catch (UnknownOfferingException e)  {
            test.append("Correctly thrown on attempt to add a service to a nonexistent Offering");
        }

        // These Offerings must exist before services are added to them by name below.
        facade.addOffering("Brand A");
        facade.addOffering("Brand B");
        facade.addOffering("Brand C");
        facade.addOffering("Brand D");

        // At least four unrestricted services are needed here; with fewer, get(3) throws
        // IndexOutOfBoundsException. Providers 1 and 3 are not restricted yet, because
        // restrictServiceTest runs later.
        List <String> svcList = facade.getUnrestrictedServiceNames();

        String p1 = svcList.get(0);
        String p2 = svcList.get(1);
        String p3 = svcList.get(2);
        String p4 = svcList.get(3);

        test.append("Offering test, show services");
        showServices(svcList);
        test.append("p1: " + p1);
        test.append("p2: " + p2);
        test.append("p3: " + p3);
        test.append("p4: " + p4);

        // Add some Services to some Offerings.
        facade.addService("Brand A", p1);
        facade.addService("Brand A", p2);
        facade.addService("Brand A", p3);
        facade.addService("Brand A", p4);

        facade.addService("Brand B", p2);
        facade.addService("Brand C", p3);
        facade.addService("Brand D", p4);

        // Add some Offerings to test unregistered device message.
        // All use same Service list.
        facade.addOffering("Brand W", svcList);
        facade.addOffering("Brand X", svcList);
        facade.addOffering("Brand Y", svcList);
        facade.addOffering("Brand Z", svcList);

        // Provider 4 may already be among svcList, making this a duplicate add into Brand X.
        facade.addService("Brand X", "Provider 4");

        // Provider 10 is never added as a service, so this names an unknown service.
        facade.addService("Brand X", "Provider 10");

        facade.setFirstTimeMessage("Brand X", "Welcome to " + "Brand X");
        test.append("First time message for Brand X = " + facade.getFirstTimeMessage("Brand X"));

        // Setup an "un-registered device" message for Brand X
        facade.setUnregisteredMessage("Brand X", "Unreg device message");
        test.append("Unreg device message for Brand X = " + facade.getUnregisteredMessage("Brand X"));

        test.append("All offerings");
        showOfferings(facade.getAllOfferingNames());

        test.append("Restricted offerings");
        showOfferings(facade.getRestrictedOfferingNames());

        test.append("Unrestricted offerings");
        showOfferings(facade.getUnrestrictedOfferingNames());

        // List the services for a few offerings.
        showServices("Brand A");
        showServices("Brand B");
        showServices("Brand C");
        showServices("Brand D");
        showServices("Brand W");
        showServices("Brand X");
        showServices("Brand Y");
        showServices("Brand Z");
    }


    /**
     * Show the names and restricted status of a list of Offering names.
     *
     * @param names
     *          a List<String> of Offering names.
     * @throws Exception
     */
    private void showOfferings(List names) throws Exception {
        Iterator i = names.iterator();

        while (i.hasNext()) {
            String name = (String)i.next();
            boolean restricted = facade.isOfferingRestricted(name);
            test.append("Offering: " + name + " restricted? " + restricted);
        }
    }

    private DeviceTypeInfo getDeviceTypeInfo() {
        return new DeviceTypeInfo(DEV_TYPE);
    }
    /**
     * Test the restricted Offering scenario.
     *
     * @throws Exception
     */
    private void restrictedOfferingTest() throws Exception {

        // Add some more Offerings.
        facade.addOffering("Brand E");
        facade.addService("Brand E", "P-E1");
        facade.addService("Brand E", "P-E2");
        facade.addService("Brand E", "P-EF");

        facade.addOffering("Brand F");
        facade.addService("Brand F", "P-E1");
        facade.addService("Brand F", "P-F1");
        facade.addService("Brand F", "P-EF");

        // Devices 8 and 9 are added here rather than in provisionTest so that only this scenario
        // uses Brands E and F.
        facade.addNewDevice(getDeviceTypeInfo(), getDID(d9), "Brand E");
        facade.addNewDevice(getDeviceTypeInfo(), getDID(d8), "Brand E");

        List<DeviceAccount> accts = new ArrayList<DeviceAccount>();
        accts.add(new DeviceAccount(d9, "Account 20-1", "P-E1", "User 1", "u1p1"));
        accts.add(new DeviceAccount(d9, "Account 20-2", "P-E2", "User 1", "u1p2"));
        accts.add(new DeviceAccount(d9, "Account 20-3", "P-EF", "User 1", "u1p3"));

        facade.registerDevice(getDID(d9), accts);

        accts = new ArrayList<DeviceAccount>();
        accts.add(new DeviceAccount(d8, "Account 21-1", "P-F1", "User 2", "u2p1"));
        accts.add(new DeviceAccount(d8, "Account 21-2", "P-E2", "User 2", "u2p2"));
        accts.add(new DeviceAccount(d8, "Account 21-3", "P-EF", "User 2", "u2p3"));

        facade.registerDevice(getDID(d8), accts);

        // Brand E is restricted with Brand F as the second argument; the account lists below show
        // which accounts are affected and which are not.
        facade.restrictOffering("Brand E", "Brand F");

        // Device 9 uses only Brand E services, while device 8 also uses P-F1, which Brand F
        // shares, so the two lists should differ.
        List affected = facade.getAffectedAccountsWithOffering("Brand E");
        test.append("List of accounts affected by removal of Brand E: " + affected.size());
        showAccounts(affected);

        List unaffected = facade.getUnaffectedAccountsWithOffering("Brand E");
        test.append("List of accounts not affected by removal of Brand E: " + unaffected.size());
        showAccounts(unaffected);

        // Brand Y is restricted before it is removed, the same order used for services in
        // removeServiceTest.
        facade.restrictOffering("Brand Y", "Brand Z");
        facade.removeOffering("Brand Y");

        test.append("All offerings");
        showOfferings(facade.getAllOfferingNames());

        test.append("Restricted offerings");
        showOfferings(facade.getRestrictedOfferingNames());

        test.append("Unrestricted offerings");
        showOfferings(facade.getUnrestrictedOfferingNames());

    }

    private void showAccounts(List acctList) {
        // For each of the accounts in the list.
        for (DeviceAccount acct : (List<DeviceAccount>)acctList) {
            test.append(acct.toString());
        }
    }

    /**
     * Show the names of all the Services of a named Offering.
     *
     * @param name
     *              the name of the Offering.
     * @throws Exception
     */
    private void showServices(String name) throws Exception {
        test.append("Services for: " + name);
        Iterator i = facade.getServiceNames(name).iterator();
        while (i.hasNext()) {
            String s = (String)i.next();
            test.append("Service: " + s);
        }
    }

    /**
     * Test that we can provision a set of devices by assigning them to Offerings.
     *
     * @throws Exception
     */
    private void provisionTest() throws Exception {
        // Devices 1 to 7 are provisioned before registerTest runs, since registration uses these
        // device identifiers.
        facade.addNewDevice(getDeviceTypeInfo(), getDID(d7), "Brand X");
        facade.addNewDevice(getDeviceTypeInfo(), getDID(d6), "Brand X");
        facade.addNewDevice(getDeviceTypeInfo(), getDID(d5), "Brand Z");
        facade.addNewDevice(getDeviceTypeInfo(), getDID(d4), "Brand D");
        facade.addNewDevice(getDeviceTypeInfo(), getDID(d3), "Brand C");
        facade.addNewDevice(getDeviceTypeInfo(), getDID(d2), "Brand A");
        facade.addNewDevice(getDeviceTypeInfo(), getDID(d1), "Brand B");

        showOffering(d7);
        showOffering(d6);
        showOffering(d5);
        showOffering(d4);
        showOffering(d3);
        showOffering(d2);
        showOffering(d1);

        showOffering();

        // Provision some devices using a device pack; missing pack files are skipped.
        // The pack files are given as absolute Windows paths; on any other machine these opens
        // fail and the pack load is skipped without a message.
        try (FileInputStream fip = new FileInputStream(DEV_PACK_RANGE)) {
            facade.addDevicesByPackFile(fip);
        }
        catch (FileNotFoundException e) {
        }

        try (FileInputStream fip = new FileInputStream(DEV_PACK_LIST)) {
            facade.addDevicesByPackFile(fip);
        }
        catch (FileNotFoundException e) {
        }
    }

    private void showOffering(String did) throws Exception  {
        test.append("Device " + did + " is Offering " + facade.getDeviceOfferingName(getDID(did)));

    }
    /**
     * This overload lists every Offering name, not the Offering of a single device.
     */
    private void showOffering() throws Exception {
       List os = facade.getAllOfferingNames();

       test.append("The following " + os.size() + " offerings are defined: ");

       Iterator i = os.iterator();
       while (i.hasNext()) {
           String s = (String)i.next();
           test.append(s);
       }
    }

    private void showAccounts(String did) throws Exception {
        List as = facade.getAccounts(getDID(did));
        Iterator i = as.iterator();
        while (i.hasNext()) {
            DeviceAccount d = (DeviceAccount)i.next();
            test.append("Account: " + d);
        }

    }

    private void deleteDeviceTest() throws Exception {
        test.append("Delete device...");
        facade.deleteDevice(getDID(d7));


    }

    /**
     * Test that we can register devices.
     *
     * @throws Exception
     */
    private void registerTest() throws Exception {
        // Register device 1 with three accounts.
        List<DeviceAccount> accts = new ArrayList<DeviceAccount>();
        accts.add(new DeviceAccount(getDID(d1), "Account 10-1", "Provider 4", "User 1", "u1p1", ""));
        accts.add(new DeviceAccount(getDID(d1), "Account 10-2", "Provider 2", "User 1", "u1p2", ""));
        accts.add(new DeviceAccount(getDID(d1), "Account 10-3", "Provider 4", "User 1", "u1p3", ""));

        facade.registerDevice(getDID(d1), accts);

        accts = new ArrayList<DeviceAccount>();
        accts.add(new DeviceAccount(getDID(d2), "Account 11-1", "Provider 1", "User 2", "u2p1", ""));
        accts.add(new DeviceAccount(getDID(d2), "Account 11-2", "Provider 2", "User 2", "u2p2", ""));
        accts.add(new DeviceAccount(getDID(d2), "Account 11-3", "Provider 3", "User 2", "u2p3", ""));
        facade.registerDevice(getDID(d2), accts);

        accts = new ArrayList<DeviceAccount>();
        accts.add(new DeviceAccount(getDID(d3), "Account 12-1", "Provider 1", "User 3", "u3p1", ""));
        accts.add(new DeviceAccount(getDID(d3), "Account 12-2", "Provider 2", "User 3", "u3p2", ""));
        accts.add(new DeviceAccount(getDID(d3), "Account 12-3", "Provider 3", "User 3", "u3p3", ""));
        facade.registerDevice(getDID(d3), accts);

        accts = new ArrayList<DeviceAccount>();
        accts.add(new DeviceAccount(getDID(d4), "Account 13-1", "Provider 1", "User 4", "u4p1", ""));
        facade.registerDevice(getDID(d4), accts);

        showAccounts(d1);
        showAccounts(d2);
        showAccounts(d3);
        showAccounts(d4);

        // Device 1's accounts, plus one new account, replace device 4's accounts; the new list
        // holds entries built for device 1 as well as one for device 4.
        accts = facade.getAccounts(getDID(d1));
        accts.add(new DeviceAccount(getDID(d4), "Account 12-4", "Provider 1", "User 3", "u3p1", ""));
        facade.updateAccounts(getDID(d4), accts );

        showAccounts(d4);

        // Try adding some accounts to a Device which has not been registered.
        try {
            // Device 50 is never added, so the update is expected to fail with
            // UnregisteredDeviceException.
            facade.updateAccounts(getDID(d50), accts);
            test.append("No exception thrown on attempt to add accounts to a non-existent device");
        } catch (UnregisteredDeviceException e) {
           test.append("Correctly thrown on attempt to add accounts to a non-existent device");
        }


    }

    private void addDevice(String d) throws Exception {
        List<DeviceAccount> accts = new ArrayList<DeviceAccount>();
        accts.add(new DeviceAccount(getDID(d), "Account 1-1", "Provider 2", "User 4", "u4p1", ""));
        facade.registerDevice(getDID(d), accts);
    }

     /**
      * A new DeviceIdentifier is built on every call, so lookups depend on the facade comparing
      * identifiers by value.
      */
     private DeviceIdentifier getDID(String d) {
        return new DeviceIdentifier(d);
    }

    /**
     * Test types.
     *
     */
    interface TestProcessor {
        public void quiet(String message);
        public void append(String message);
        public void done();
        public void initialize();
    }

    /**
     * This processor records both quiet and append messages; it is the one to use when the full
     * trace is needed.
     */
    class VerboseTestProcessor implements TestProcessor {
        private StringBuilder sb = new StringBuilder();

        public VerboseTestProcessor() {
        }

        public void initialize() {
            dashes();
        }

        public void quiet(String message) {
            sb.append(message);
            sb.append("\n");
        }

        public void append(String message) {
            sb.append(message);
            sb.append("\n");
        }

        public void dashes() {
            // The text already ends in "\n" and append() adds another, so a blank line follows the
            // dashes.
            append("--------------------------------\n");
        }

        public void done() {
            dashes();
        }

        public String toString() {
            return sb.toString();
        }
    }

    class QuietTestProcessor implements TestProcessor {
        private StringBuilder sb = new StringBuilder();

        public QuietTestProcessor() {
        }

        public void initialize() {
            ;
        }
        public void quiet(String message) {
            sb.append(message);
            sb.append("\n");
        }

        /**
         * Dropping these messages is what makes this processor quiet.
         */
        public void append(String message) {
            // Do nothing.
        }

        public void dashes() {
            ;
        }

        public void done() {
            ;
        }

        public String toString() {
            return sb.toString();
        }
    }

    class FacadeTestException extends Exception {
        public FacadeTestException(String message) {
            super(message);
        }
    }
}
