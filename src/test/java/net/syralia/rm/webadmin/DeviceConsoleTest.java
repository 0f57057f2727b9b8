/*
 * Exercises the console's device pages through HTTP against one Host with the database
 * "deviceconsole". startHost prepares shared fixtures: the device types camera and meter, and for
 * gold and silver a service (golds, silvers) plus an offering that allows it. Each test signs in
 * afresh and uses device IDs made of the prefix P and a two-character suffix that no other test
 * uses, because the database persists across tests. add posts the add form, and offering reads a
 * device's offering straight from the database to confirm what the pages did.
 */
package net.syralia.rm.webadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.URLEncoder;
import java.util.Arrays;

import net.syralia.dp.db.ConnectionInfo;
import net.syralia.dp.db.DeviceInformationManager;
import net.syralia.dp.standin.Host;
import net.syralia.rm.facade.DeviceIdentifier;
import net.syralia.rm.facade.DeviceTypeInfo;
import net.syralia.rm.facade.RelationshipManager;
import net.syralia.rm.facade.Service;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The device pages of the console (list, add, edit, delete, printer view and CSV, connection
 * information, filter, columns, device messages, device packs, the host's device-detail page),
 * through HTTP against a running Host.
 */
public class DeviceConsoleTest {

    /**
     * Adding two characters completes an ID; for example, P + "A1" gives
     * 00000000-00000000-00000000-000000A1.
     */
    private static final String P = "00000000-00000000-00000000-000000";

    private static Host host;
    private ConsoleSession console;

    @BeforeClass
    public static void startHost() throws Exception {
        host = ConsoleSession.startHost("deviceconsole");
        RelationshipManager rm = new RelationshipManager();
        rm.addDeviceType("camera");
        rm.addDeviceType("meter");
        for (String o : new String[] {"gold", "silver"}) {
            // Creates a service per offering, named from it with an "s" suffix; for example, gold
            // gives golds.
            rm.addService(new Service(o + "s", "", "en://localhost/" + o + "/", ""));
            // Each offering allows only its own service.
            rm.addOffering(o, Arrays.asList(new String[] {o + "s"}));
        }
    }

    @AfterClass
    public static void stopHost() {
        host.stop();
    }

    @Before
    public void signIn() throws Exception {
        console = new ConsoleSession(host).signIn();
    }

    /** Adds devices through the add page and returns the page shown after saving. */
    private String add(String ids, String count, String offering, String more) throws Exception {
        // The create form is requested first, the same order a browser follows.
        console.get("/editDevice.do?action=create");
        // ids may hold several IDs separated by line breaks, so they are URL-encoded. more follows
        // hostName= directly, so it is either a host name or begins with "&" to add other fields;
        // for example, "cam-b1&lastKnownAddress=localhost:7001" sets both. An empty count means
        // the IDs are taken as a list.
        return console.post("/saveDevice.do", "action=create&deviceId=" + URLEncoder.encode(ids, "UTF-8") + "&deviceCount=" + count
                    + "&offeringName=" + offering + "&deviceTypeName=camera&restricted=unrestricted&hostName=" + more);
    }

    private static String offering(String id) throws Exception {
        // Reads the stored offering directly, bypassing the console.
        return new RelationshipManager().getDeviceOfferingName(new DeviceIdentifier(id));
    }

    @Test
    public void listIsPagedSortedAndHasTheFunctionMenu() throws Exception {
        add(P + "A1\n" + P + "A2\n" + P + "A3", "", "silver", "");
        String page = console.get("/listDevice.do?action=view&sortKey=offering&sortAscending=false");
        // The list page carries the function menu; its Set filter entry is checked here.
        assertTrue(page, page.contains("<option value=\"setup_filter\">Set filter</option>"));
        assertTrue(page, page.indexOf(P + "A2") < page.indexOf(P + "A1"));
        // Two rows per page. The property is cleared in finally so later tests see the default
        // length.
        System.setProperty("dp.list.length", "2");
        try {
            page = console.get("/listDevice.do?action=view&sortKey=deviceId&sortAscending=true");
            assertTrue(page, page.contains("Devices 1 to 2 of"));
            // Forward and reverse paging send no sort parameters and rely on the sort and position
            // kept in the session.
            page = console.get("/listDevice.do?action=view&pageDirection=forward");
            assertTrue(page, page.contains("Devices 3 to 4 of"));
            page = console.get("/listDevice.do?action=view&pageDirection=reverse");
            assertTrue(page, page.contains("Devices 1 to 2 of"));
        } finally {
            System.clearProperty("dp.list.length");
        }
    }

    @Test
    public void devicesAreAddedOneAsListAndAsRange() throws Exception {
        String page = add(P + "B1", "", "gold", "cam-b1&lastKnownAddress=localhost:7001");
        assertTrue(page, page.contains("Added device: " + P + "B1"));
        assertEquals("cam-b1", new RelationshipManager().getHostName(new DeviceIdentifier(P + "B1")));
        // IDs separated by CRLF are accepted as well as LF; here two IDs give two devices.
        assertTrue(add(P + "B3\r\n" + P + "B2", "", "gold", "").contains("Added 2 devices."));
        // With a count, the single ID is the start of a range: 3 from C0 gives C0, C1 and C2,
        // which is why C2 is checked.
        add(P + "C0", "3", "gold", "");
        assertEquals("gold", offering(P + "C2"));
        // B1 already exists; with skipExistingDevices only B4 is added and no error is raised. The
        // empty host name comes from more starting with "&".
        page = add(P + "B1\n" + P + "B4", "", "gold", "&skipExistingDevices=true");
        assertTrue(page, page.contains("Added device"));
        assertEquals("gold", offering(P + "B4"));
    }

    @Test
    public void badAddsAreReported() throws Exception {
        add(P + "D1", "", "gold", "cam-d1");
        // Each case holds {ID, text after hostName=, expected message}. The bad ID is echoed
        // upper-cased. cam-d1 is already held by D1. "a%3Cb" decodes to "a<b" for
        // lastKnownAddress.
        String[][] cases = {{"nonsense", "", "Bad device ID NONSENSE"}, {P + "D1", "", "already exists"},
            {P + "D2", "cam-d1", "already used by another device"}, {P + "D2", "-bad", "Invalid host name"},
            {P + "D2", "&lastKnownAddress=a%3Cb", "unsafe characters"}};
        for (String[] c : cases) {
            String page = add(c[0], "", "gold", c[1]);
            assertTrue(page, page.contains(c[2]));
        }
    }

    @Test
    public void selectedDevicesAreEdited() throws Exception {
        add(P + "E1\n" + P + "E2", "", "gold", "");
        // deviceId1 and deviceId2 select the devices to edit. The save below names no IDs, so the
        // selection is kept in the session; deviceCount matches the two selected.
        String page = console.post("/editDevice.do", "action=update&deviceId1=" + P + "E1&deviceId2=" + P + "E2");
        assertTrue(page, page.contains("<h2>Edit devices</h2>"));
        console.post("/saveDevice.do", "action=update&deviceCount=2&offeringName=silver&deviceTypeName=meter&restricted=restricted");
        RelationshipManager rm = new RelationshipManager();
        assertEquals("silver", offering(P + "E2"));
        assertEquals("meter", rm.getDeviceType(new DeviceIdentifier(P + "E1")));
        assertTrue(console.get("/listDevice.do?action=view&sortKey=deviceId").contains("Restricted"));
        // Selects only E1 for the next save.
        console.post("/editDevice.do", "action=update&deviceId1=" + P + "E1");
        // "{No+change}" decodes to "{No change}" and keeps the device type, and dont_care keeps
        // the restriction status; only the host name and last known address change.
        page = console.post("/saveDevice.do", "action=update&deviceCount=1&offeringName=gold&deviceTypeName={No+change}"
                    + "&restricted=dont_care&lastKnownAddress=localhost:7002&hostName=cam-e1");
        assertTrue(page, page.contains("host name change will not take effect until the device reconnects"));
        assertEquals("cam-e1", rm.getHostName(new DeviceIdentifier(P + "E1")));
        assertEquals("localhost:7002", rm.getLastKnownAddress(new DeviceIdentifier(P + "E1")));
        add(P + "E3", "", "gold", "cam-e3");
        console.post("/editDevice.do", "action=update&deviceId1=" + P + "E1");
        // E1 may not take cam-e3, which E3 holds.
        page = console.post("/saveDevice.do", "action=update&deviceCount=1&offeringName=gold&deviceTypeName={No+change}"
                    + "&restricted=dont_care&lastKnownAddress=&hostName=cam-e3");
        assertTrue(page, page.contains("already used by another device"));
        // cam-e1 now belongs to E1, so a new device cannot take it.
        assertTrue(add(P + "E4", "", "gold", "cam-e1").contains("already used by another device"));
    }

    @Test
    public void selectedDevicesAreDeleted() throws Exception {
        add(P + "F1\n" + P + "F2", "", "gold", "");
        // The delete form lists the selected devices; the deletion itself happens on the save
        // below, which names no IDs.
        assertTrue(console.post("/editDevice.do", "action=delete&deviceId1=" + P + "F1").contains("<li>" + P + "F1</li>"));
        assertTrue(console.post("/saveDevice.do", "action=delete").contains("Deleted 1 device(s)"));
        RelationshipManager rm = new RelationshipManager();
        assertFalse(rm.isProvisioned(new DeviceIdentifier(P + "F1")));
        // The unselected device is left in place.
        assertTrue(rm.isProvisioned(new DeviceIdentifier(P + "F2")));
    }

    @Test
    public void printerViewAndCsvShowTheList() throws Exception {
        add(P + "11", "", "gold", "cam-g1");
        // The sort set here is kept in the session and used by the printer view and the download
        // below.
        console.get("/listDevice.do?action=view&sortKey=hostName&sortAscending=false");
        assertTrue(console.post("/editDevice.do", "action=printer").contains("<td>" + P + "11</td>"));
        String csv = console.post("/editDevice.do", "action=download");
        assertTrue(csv, csv.startsWith("Device ID,Offering,Type,Status,Last Use,Host Name,IP Address,Connection Status"));
        // The expected row shows an empty IP address, n/a for last use, and Disconnected, since
        // the device never connected.
        assertTrue(csv, csv.contains(P + "11,gold,camera,Unrestricted,n/a,cam-g1,,Disconnected"));
    }

    @Test
    public void connectionInformationIsShown() throws Exception {
        add(P + "21", "", "gold", "");
        // A raw socket acts as the device: it sends its ID and type, then reads until the host
        // closes the connection.
        try (java.net.Socket device = new java.net.Socket("localhost", host.getDevicePort())) {
            device.getOutputStream().write((P + "21 camera\n").getBytes());
            while (device.getInputStream().read() >= 0) { }
        }
        // After that contact the list links the device to its connection window.
        assertTrue(console.get("/listDevice.do?action=view").contains("openWindowConn('" + P + "21')"));
        // Marks the device connected directly with session number 7; the connection page below
        // shows that session as -7.
        DeviceInformationManager.getInstance().deviceConnected(P + "21", new ConnectionInfo(P + "21", 7, "localhost", "RelationshipManager"));
        try {
            assertTrue(console.get("/listDevice.do?action=view").contains("Connected"));
            String page = console.get("/editDevice.do?action=connectioninfo&deviceId1=" + P + "21");
            assertTrue(page, page.contains("<th>Connected</th><td>yes</td>"));
            assertTrue(page, page.contains("<th>Session</th><td>-7</td>"));
            assertTrue(page, page.contains("<th>Device type</th><td>camera</td>"));
        } finally {
            // Disconnecting in finally keeps the device from showing as Connected in other tests.
            DeviceInformationManager.getInstance().deviceDisconnected(P + "21");
        }
    }

    @Test
    public void filterIsSetAndCleared() throws Exception {
        add(P + "31", "", "silver", "");
        add(P + "32", "", "gold", "");
        assertTrue(console.post("/editDevice.do", "action=setup_filter").contains("<h2>Device filter</h2>"));
        // The filter keeps silver, unrestricted, not-connected devices, so the gold device 32 is
        // hidden.
        String page = console.post("/saveDeviceFilter.do", "action=setup_filter&offeringName=silver&status=unrestricted&lastcount=5&connected=n");
        assertTrue(page, page.contains(P + "31"));
        assertFalse(page, page.contains(P + "32"));
        // The filter form shows the saved values again.
        assertTrue(console.get("/editDeviceFilter.do?action=setup_filter").contains("name=\"offeringName\" value=\"silver\""));
        page = console.post("/editDevice.do", "action=clear_filter");
        assertTrue(page, page.contains(P + "32"));
    }

    @Test
    public void columnsAreChosen() throws Exception {
        add(P + "41", "", "gold", "");
        String page = console.post("/editDevice.do", "action=list_attributes");
        assertTrue(page, page.contains("value=\"core:fwVersion\"/> Firmware Version"));
        // Counts the attribute fields: splitting on name="attr yields one more piece than there
        // are matches; for example, 12 matches give 13 pieces, so n is 12.
        int n = page.split("name=\"attr").length - 1;
        // Sends the total and selects only the first and the last numbered attribute, posting
        // core:fwVersion as the last. The page reports three selected, one more than the two
        // posted.
        page = console.post("/saveDeviceAttribute.do", "totalAttributes=" + n + "&attr1=relmgr:offering&attr" + n + "=core:fwVersion");
        assertTrue(page, page.contains("Selected 3 attributes for display"));
        assertTrue(page, page.contains("Firmware Version</th>"));
        // Host Name was not chosen, so its column disappears.
        assertFalse(page, page.contains("Host Name"));
    }

    @Test
    public void deviceMessagesAreEditedAndSaved() throws Exception {
        // Setting the message directly shows that the edit form reads the stored value.
        new RelationshipManager().setUpdatingConfigMessage("Updating now");
        assertTrue(console.get("/editDeviceMsg.do").contains("value=\"Updating now\""));
        // %22 encodes the quote marks, which the page shows HTML-escaped as &quot;.
        String page = console.post("/saveDeviceMsg.do",
                                   "action=update&connectMsg=Say+%22cheese%22&noDialProfileMsg=No+profiles&updateConfigMsg=Wait");
        assertTrue(page, page.contains("Message(s) successfully changed"));
        assertTrue(page, page.contains("value=\"Say &quot;cheese&quot;\""));
        RelationshipManager rm = new RelationshipManager();
        // The saved messages are read back from the database.
        assertEquals("No profiles", rm.getNoDialingProfilesErrorMessage());
        assertEquals("Wait", rm.getUpdatingConfigMessage());
    }

    @Test
    public void devicePackIsLoaded() throws Exception {
        // Headers of the file part. Each body below ends with CRLF before postMultipart adds the
        // closing delimiter.
        String file = "--b0undary\r\nContent-Disposition: form-data; name=\"fileData\"; filename=\"p.txt\"\r\n"
            + "Content-Type: text/plain\r\n\r\n";
        // The pack names offering, type, and a range from 51 to 52, so 52 is checked to confirm
        // the range was added.
        String page = console.postMultipart("/loadDevicePack.do", file + "offering,gold\ntype,camera\nstart," + P + "51\nend,"
            + P + "52\n\r\n");
        assertTrue(page, page.contains("Addition of device(s) successful"));
        assertEquals("gold", offering(P + "52"));
        // An unknown offering rejects the pack. This one names a single device with an id line
        // instead of a range.
        page = console.postMultipart("/loadDevicePack.do", file + "offering,nosuch\ntype,camera\nid," + P + "53\n\r\n");
        assertTrue(page, page.contains("errorMessage\">Offering does not exist"));
    }

    @Test
    public void deviceDetailPageShowsTheOffering() throws Exception {
        // The device is added directly, without the console.
        new RelationshipManager().addNewDevice(new DeviceTypeInfo("camera"), new DeviceIdentifier(P + "61"), "gold");
        // The detail page is served by the host at /deviceDetail, outside the console's .do pages.
        String page = console.get("/deviceDetail?id=" + P + "61");
        assertTrue(page, page.contains("<td>offering</td><td>gold</td>"));
        assertTrue(page, page.contains("<td>deviceType</td><td>camera</td>"));
    }
}
