package net.syralia.rm.webadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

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
 * The device pages of the console: device messages, device pack upload and the host's
 * device-detail page, through HTTP against a running Host.
 */
public class DevicePagesTest {

    private static Host host;
    private ConsoleSession console;

    @BeforeClass
    public static void startHost() throws Exception {
        host = ConsoleSession.startHost("devicepages");
    }

    @AfterClass
    public static void stopHost() {
        host.stop();
    }

    @Before
    public void signIn() throws Exception {
        console = new ConsoleSession(host).signIn();
    }

    private static void addOffering(String name) throws Exception {
        RelationshipManager rm = new RelationshipManager();
        rm.addService(new Service(name + "s", "", "en://localhost/" + name + "/", ""));
        rm.addOffering(name, Arrays.asList(new String[] { name + "s" }));
    }

    private String uploadPack(String pack) throws Exception {
        return console.postMultipart("/loadDevicePack.do", "--b0undary\r\nContent-Disposition: form-data;"
            + " name=\"fileData\"; filename=\"p.txt\"\r\nContent-Type: text/plain\r\n\r\n" + pack + "\r\n");
    }

    @Test
    public void deviceMessagesAreEditedAndSaved() throws Exception {
        new RelationshipManager().setUpdatingConfigMessage("Updating now");
        assertTrue(console.get("/editDeviceMsg.do").contains("value=\"Updating now\""));
        String page = console.post("/saveDeviceMsg.do",
                                   "action=update&connectMsg=Hello&noDialProfileMsg=No+profiles&updateConfigMsg=Wait");
        assertTrue(page, page.contains("Message(s) successfully changed"));
        assertTrue(page, page.contains("value=\"Hello\""));
        RelationshipManager rm = new RelationshipManager();
        assertEquals("No profiles", rm.getNoDialingProfilesErrorMessage());
        assertEquals("Wait", rm.getUpdatingConfigMessage());
    }

    @Test
    public void devicePackIsLoaded() throws Exception {
        addOffering("packed");
        String page = uploadPack("offering,packed\ntype,camera\nstart,00000000-00000000-00000000-00000010\n"
                                 + "end,00000000-00000000-00000000-00000011\n");
        assertTrue(page, page.contains("Addition of device(s) successful"));
        assertEquals("packed", new RelationshipManager().getDeviceOfferingName(
            new DeviceIdentifier("00000000-00000000-00000000-00000011")));
        page = uploadPack("offering,nosuch\ntype,camera\nid,00000000-00000000-00000000-00000012\n");
        assertTrue(page, page.contains("errorMessage\">Offering does not exist"));
    }

    @Test
    public void deviceDetailPageShowsTheOffering() throws Exception {
        addOffering("detailed");
        new RelationshipManager().addNewDevice(new DeviceTypeInfo("camera"), new DeviceIdentifier("00000000-00000000-00000000-000000D1"), "detailed");
        String page = console.get("/deviceDetail?id=00000000-00000000-00000000-000000D1");
        assertTrue(page, page.contains("<td>offering</td><td>detailed</td>"));
        assertTrue(page, page.contains("<td>deviceType</td><td>camera</td>"));
    }
}
