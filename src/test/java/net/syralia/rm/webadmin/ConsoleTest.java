/*
 * Exercises the console's offering, service, replication, restriction-report and API-test pages
 * through HTTP. All tests share one Host and its in-memory database "console", and each test gets
 * a fresh signed-in session. Because data persists between tests, each test uses its own names
 * (mail, news, video, backup, photo, zz1...). Some outcomes are checked in the database directly
 * through RelationshipManager rather than only on the returned page.
 */
package net.syralia.rm.webadmin;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import net.syralia.dp.standin.Host;
import net.syralia.rm.facade.DeviceAccount;
import net.syralia.rm.facade.DeviceIdentifier;
import net.syralia.rm.facade.DeviceTypeInfo;
import net.syralia.rm.facade.RelationshipManager;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The console pages of offerings, services, replication, the restriction report and the API test
 * page, through HTTP against a running Host.
 */
public class ConsoleTest {

    /**
     * Started once for the class and shared by every test, so rows created by one test remain
     * visible to the others.
     */
    private static Host host;
    private ConsoleSession console;

    @BeforeClass
    public static void startHost() throws Exception {
        host = ConsoleSession.startHost("console");
    }

    @AfterClass
    public static void stopHost() {
        host.stop();
    }

    @Before
    public void signIn() throws Exception {
        // A new session per test means no sort, paging or report state is carried over from an
        // earlier test.
        console = new ConsoleSession(host).signIn();
    }

    private void addService(String name, String replTarget) throws Exception {
        // The create form is requested before the save is posted, the same order a browser
        // follows.
        console.post("/editService.do", "action=create");
        console.post("/saveService.do", "action=create&serviceName=" + name
             + "&hostName=http://" + name + ".example.com/&replicationTarget=" + replTarget);
    }

    @Test
    public void signInGuardsThePages() throws Exception {
        // Replaces the signed-in session with one that has no cookie, so the guarded list page
        // answers with the sign-in form.
        console = new ConsoleSession(host);
        assertTrue(console.get("/listOffering.do?action=view").contains("Sign in"));
        assertTrue(console.post("/logon", "username=admin&password=wrong").contains("wrong password"));
        String menu = console.post("/logon", "username=admin&password=admin");
        // The page is passed as the assertion message, so a failure shows what was actually
        // returned.
        assertTrue(menu, menu.contains("listOffering.do?action=view\">Offerings</a>"));
        assertTrue(console.get("/listOffering.do?action=view").contains("<h2>Offerings</h2>"));
    }

    @Test
    public void offeringIsAddedEditedRestrictedAndDeleted() throws Exception {
        // The service must exist before an offering can list it in allowedServicesSelected.
        addService("mail", "");
        console.get("/editOffering.do?action=create");
        String list = console.post("/saveOffering.do", "action=create&offeringName=gold&allowedServicesSelected=mail"
                           + "&firstTimeMsg=Welcome&unregisteredMsg=Register");
        assertTrue(list.contains("Offering 'gold' created successfully."));
        assertTrue(list.contains("<td>gold</td><td>Unrestricted</td>"));
        // silver is created here so it can serve as the replacement offering later in this test.
        console.post("/saveOffering.do", "action=create&offeringName=silver");

        String edit = console.get("/editOffering.do?action=update&offeringName=gold");
        assertTrue(edit.contains("value=\"mail\" checked=\"checked\""));
        assertTrue(edit.contains("value=\"Welcome\""));

        // An unrestricted offering is refused deletion; gold is restricted below before it is
        // deleted.
        assertTrue(console.post("/saveOffering.do", "action=delete&offeringName=gold").contains("was not deleted"));
        // Restricting without a replacement is refused. The database is then checked to confirm
        // gold stayed unrestricted.
        list = console.post("/saveOffering.do", "action=update&offeringName=gold&restricted=true&replacementOffering=");
        assertTrue(list, list.contains("No replacement offering specified")
                   && !new RelationshipManager().isOfferingRestricted("gold"));
        list = console.post("/saveOffering.do", "action=update&offeringName=gold&restricted=true&replacementOffering=silver");
        assertTrue(list.contains("<td>gold</td><td>Restricted</td>"));
        // Once restricted, gold no longer appears in the plain name list.
        assertFalse(console.get("/listOffering.do?action=namelist").contains("<li>gold</li>"));
        list = console.post("/saveOffering.do", "action=delete&offeringName=gold");
        assertTrue(list.contains("Offering 'gold' deleted successfully."));
        assertFalse(list.contains("<td>gold</td>"));
    }

    @Test
    public void offeringsArePagedAndSorted() throws Exception {
        console.post("/saveOffering.do", "action=create&offeringName=zz1");
        console.post("/saveOffering.do", "action=create&offeringName=zz2");
        // One row per page. The property is set while the host is running, and it is cleared in
        // finally so later tests get the default page length.
        System.setProperty("dp.list.length", "1");
        try {
            // With names sorted descending, zz2 sorts above zz1 and above the other lowercase
            // names, so page one holds zz2.
            String page = console.get("/listOffering.do?action=view&sortNeeded=yes&sortKey=name&sortAscending=false");
            assertTrue(page.contains("<td>zz2</td>"));
            // No sort parameters are sent, yet the next page still follows the descending order,
            // so the sort chosen before is kept in the session; page two holds zz1.
            page = console.get("/listOffering.do?action=view&pageDirection=forward");
            assertTrue(page.contains("<td>zz1</td>"));
            assertFalse(page.contains("<td>zz2</td>"));
        } finally {
            System.clearProperty("dp.list.length");
        }
    }

    @Test
    public void serviceIsAddedEditedRestrictedAndDeleted() throws Exception {
        addService("news", "");
        assertTrue(console.get("/listService.do?action=view").contains("<td>news</td><td>http://news.example.com/</td>"));
        assertTrue(console.get("/editService.do?action=update&serviceName=news").contains("value=\"http://news.example.com/\""));
        String list = console.post("/saveService.do", "action=update&serviceName=news&hostName=http://news.example.com/"
                           + "&ipAddress=http://127.0.0.1/&restricted=true");
        // The IP address column follows the host name column in the list row.
        assertTrue(list.contains("<td>news</td><td>http://news.example.com/</td><td>http://127.0.0.1/</td>"));
        assertTrue(list.contains("<td>Restricted</td>"));
        // After the update above the service is restricted, so this delete is allowed.
        list = console.post("/saveService.do", "action=delete&serviceName=news");
        assertTrue(list.contains("Service 'news' deleted successfully."));
        assertFalse(list.contains("<td>news</td>"));
    }

    @Test
    public void serviceErrorsAreShown() throws Exception {
        // No serviceName is sent, which produces the missing-name error.
        assertTrue(console.post("/saveService.do", "action=create&hostName=http://x.example.com/")
                   .contains("A service name is required."));
        // The space inside the host name triggers the unsafe-characters error.
        assertTrue(console.post("/saveService.do", "action=create&serviceName=bad&hostName=http://a b/")
                   .contains("The host name contains unsafe characters."));
        addService("video", "");
        assertTrue(console.post("/saveService.do", "action=create&serviceName=video&hostName=http://video.example.com/")
                   .contains("Service 'video' already exists."));
        // video was created unrestricted, so the delete is refused.
        assertTrue(console.post("/saveService.do", "action=delete&serviceName=video").contains("must be restricted"));
    }

    @Test
    public void replicationStatusAndOperation() throws Exception {
        // The replication target is passed as the fourth argument of addService.
        addService("backup", "http://mirror.example.com/");
        assertTrue(console.get("/viewReplication.do?nameField=backup").contains("<td>Replication target</td><td>http://mirror.example.com/</td>"));
        // Stopping replication is a GET on the edit page with action=stop.
        assertTrue(console.get("/editService.do?action=stop&serviceName=backup").contains("Replication stopped for 'backup'."));
    }

    @Test
    public void restrictionReportListsAffectedAccounts() throws Exception {
        addService("photo", "");
        console.post("/saveOffering.do", "action=create&offeringName=basic&allowedServicesSelected=photo");
        RelationshipManager rm = new RelationshipManager();
        DeviceIdentifier id = new DeviceIdentifier("00000000-00000000-00000000-000000AB");
        // The device is provisioned directly in the database under offering basic, which allows
        // photo.
        rm.addNewDevice(new DeviceTypeInfo("camera"), id, "basic");
        // Registers one account named album for the photo service, so restricting photo affects
        // this device.
        rm.registerDevice(id, Arrays.asList(new DeviceAccount(id.toString(), "album", "photo", "joe", "pw")));
        console.post("/saveService.do", "action=update&serviceName=photo&hostName=http://photo.example.com/&restricted=true");

        // The selection page both shows the affected rows and prepares the report later read by
        // viewRestrictedReport.do and the XML download.
        String page = console.get("/selectRestricted.do?action=view&itemType=service&itemName=photo");
        assertTrue(page.contains("<td>00000000-00000000-00000000-000000AB</td><td>album</td>"));
        assertTrue(console.get("/viewRestrictedReport.do").contains("<td>album</td>"));
        String xml = console.get("/selectRestricted.do?action=download&itemType=service&itemName=photo");
        assertTrue(xml.contains("ServiceRestrictionReport name=\"photo\""));
        assertTrue(xml.contains("<account name=\"album\""));
        // A second signed-in session that never opened the selection page gets no report from the
        // servlet.
        String noForm = new ConsoleSession(host).signIn().get("/servlet/RestrictionReportServlet?itemType=service");
        assertTrue(noForm, noForm.contains("Report not created"));
    }

    @Test
    public void apiTestPagePostsTheFileToTheApiHandler() throws Exception {
        // The action part selects executecommand and the xmlFile part carries the request
        // document. The CRLF closing the last part is written here; postMultipart adds only the
        // closing delimiter.
        String answer = console.postMultipart("/servlet/ApiHandlerTestServlet",
            "--b0undary\r\nContent-Disposition: form-data; name=\"action\"\r\n\r\nexecutecommand\r\n"
            + "--b0undary\r\nContent-Disposition: form-data; name=\"xmlFile\"; filename=\"r.xml\"\r\n"
            + "Content-Type: text/xml\r\n\r\n<NoSuchRequest\nkind=\"x\"/>\r\n");
        // the tag split over two lines reaches the handler whole
        assertTrue(answer, answer.contains("Unknown request: NoSuchRequest<"));
    }
}
