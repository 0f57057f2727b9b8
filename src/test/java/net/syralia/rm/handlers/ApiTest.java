package net.syralia.rm.handlers;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;

import net.syralia.dp.standin.Host;
import net.syralia.rm.facade.RelationshipManager;
import net.syralia.rm.facade.Service;
import net.syralia.rm.webadmin.ConsoleSession;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The remote API: each request POSTed to the ApiHandler endpoint of a running host.
 */
public class ApiTest {

	/**
	 * Started once before any test and stopped after all tests, so devices created by one test
	 * stay in the same host as the others.
	 */
	private static Host host;
	private static ConsoleSession api;

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@BeforeClass
	public static void startHost() throws Exception {
		// The session is built from the started host, so it must be created only after startHost
		// returns.
		host = ConsoleSession.startHost("api");
		api = new ConsoleSession(host);
		// A fresh RelationshipManager is used here, yet the offerings it adds are the ones later
		// API requests name, so these calls must run before any test provisions a device.
		RelationshipManager rm = new RelationshipManager();
		rm.addService(new Service("photos", "http://localhost:8091/", "http://photos.localhost/", ""));
		rm.addService(new Service("music", "http://localhost:8092/", "http://music.localhost/", ""));
		// Basic bundles photos and music; the first test checks that photos then appears as an
		// allowed service of a provisioned device.
		rm.addOffering("Basic", Arrays.asList(new String[] {"photos", "music"}));
	}

	@AfterClass
	public static void stopHost() {
		host.stop();
	}

	/**
	 * Every request goes to the same endpoint; the reply body comes back as a string for substring
	 * checks.
	 */
	private static String post(String xml) throws Exception {
		return api.post("/sda/servlet/ApiHandler", xml);
	}

	/**
	 * Login is derived from the name, for example "bob" gives "bob-login", which the registration
	 * test looks for; the password is always pw.
	 */
	private static String account(String name, String service) {
		return "<account><name>" + name + "</name><service>" + service + "</service><login>" + name
				+ "-login</login><password>pw</password><acct_info>info</acct_info></account>";
	}

	/**
	 * Always offering Basic and device type camera, so info replies can be checked against those
	 * two values.
	 */
	private static String provision(String id) throws Exception {
		return post("<provision_device id='" + id + "' offering='Basic' devicetype='camera'/>");
	}

	private static String info(String id) throws Exception {
		return post("<get_device_info id='" + id + "'/>");
	}

	@Test
	public void provisionDeviceThenInfoShowsOfferingAndType() throws Exception {
		String id = "00000000-00000000-00000000-000000A1";
		assertTrue(provision(id).contains("<status>provisioned</status>"));
		String info = info(id);
		assertTrue(info, info.contains("<offering>Basic</offering>"));
		assertTrue(info, info.contains("<devicetype>camera</devicetype>"));
		assertTrue(info, info.contains("<allowed_service>photos</allowed_service>"));
		// A second provision of the same ID is answered with a message in the reply rather than an
		// exception from post.
		String again = provision(id);
		assertTrue(again, again.contains("[device is already provisioned]"));
	}

	@Test
	public void registerDeviceWithTwoAccountsThenInfoShowsBoth() throws Exception {
		String id = "00000000-00000000-00000000-000000A2";
		provision(id);
		// Two accounts in one request: ann on photos and bob on music; the info reply must then
		// list both.
		String r = post("<register_device id='" + id + "'>" + account("ann", "photos")
				+ account("bob", "music") + "</register_device>");
		assertTrue(r, r.contains("<status>registered</status>"));
		String info = info(id);
		assertTrue(info, info.contains("<name>ann</name>"));
		assertTrue(info, info.contains("<login>bob-login</login>"));
		assertTrue(info, info.contains("<service>music</service>"));
	}

	@Test
	public void registerMultipleAddsOfferingServiceAndRegisteredRange() throws Exception {
		// The request defines its own offering Video and service host video instead of using
		// startHost's setup; count 3 from ID ...B0 covers B0, B1 and B2.
		String r = post("<register_multiple id='00000000-00000000-00000000-000000B0' count='3' offering='Video'"
				+ " devicetype='camera'><service_host><name>video</name><host>http://video.localhost/</host>"
				+ "</service_host>" + account("vic", "video") + "</register_multiple>");
		assertTrue(r, r.contains("<status>registered</status>"));
		// B2 is the last of the three IDs (B0 + 2), so it shows that the whole range was
		// registered.
		String info = info("00000000-00000000-00000000-000000B2");
		assertTrue(info, info.contains("<offering>Video</offering>"));
		assertTrue(info, info.contains("<name>vic</name>"));
	}

	@Test
	public void unregisterDeviceLeavesItProvisioned() throws Exception {
		String id = "00000000-00000000-00000000-000000A4";
		provision(id);
		post("<register_device id='" + id + "'>" + account("ann", "photos") + "</register_device>");
		// Unregistering drops the accounts but keeps the provisioning, so the status falls back to
		// provisioned.
		String r = post("<unregister_device id='" + id + "'/>");
		assertTrue(r, r.contains("<status>provisioned</status>"));
	}

	@Test
	public void deleteMultipleRemovesTheRange() throws Exception {
		provision("00000000-00000000-00000000-000000C1");
		provision("00000000-00000000-00000000-000000C2");
		provision("00000000-00000000-00000000-000000C3");
		// Count 2 from C1 covers C1 and C2 only; an empty error element marks success, and C3 must
		// keep its Basic offering.
		String r = post("<delete_multiple id='00000000-00000000-00000000-000000C1' count='2'/>");
		assertTrue(r, r.contains("<error/>"));
		assertTrue(info("00000000-00000000-00000000-000000C2").contains("<status>not provisioned</status>"));
		assertTrue(info("00000000-00000000-00000000-000000C3").contains("<offering>Basic</offering>"));
	}

	@Test
	public void addUpdateAndRemoveAccount() throws Exception {
		String id = "00000000-00000000-00000000-000000A5";
		provision(id);
		post("<add_account id='" + id + "'>" + account("ann", "photos") + "</add_account>");
		post("<add_account id='" + id + "'>" + account("bob", "music") + "</add_account>");
		// The account is matched by name and service, and its login changes from bob-login to
		// bob2.
		String r = post("<update_account id='" + id + "'><account><name>bob</name><service>music</service>"
				+ "<login>bob2</login><password>new</password></account></update_account>");
		assertTrue(r, r.contains("<error/>"));
		assertTrue(info(id).contains("<login>bob2</login>"));
		r = post("<remove_account id='" + id + "' name='ann'/>");
		assertTrue(r, r.contains("<error/>"));
		// Once ann is gone bob is the only account, and removing the last account is refused, so
		// bob stays.
		r = post("<remove_account id='" + id + "' name='bob'/>");
		assertTrue(r, r.contains("Attempt to delete last account"));
		String info = info(id);
		assertFalse(info, info.contains("<name>ann</name>"));
		assertTrue(info, info.contains("<name>bob</name>"));
	}

	@Test
	public void runInstallerHook() throws Exception {
		assertTrue(post("<run_installer_hook/>").contains("<status>ran installer hook</status>"));
	}

	@Test
	public void missingParameterAndUnknownRequestAnsweredWithError() throws Exception {
		// The offering attribute is left out, so the reply names that missing value.
		String r = post("<provision_device id='00000000-00000000-00000000-000000A6' devicetype='camera'/>");
		assertTrue(r, r.contains("<error>Bad or missing parameter: a value for 'offering'</error>"));
		r = post("<add_account id='00000000-00000000-00000000-000000A6'/>");
		assertTrue(r, r.contains("<error>Bad or missing parameter: an element 'account'</error>"));
		// An element name the handler does not know is answered with an error that names it.
		r = post("<reboot id='00000000-00000000-00000000-000000A6'/>");
		assertTrue(r, r.contains("<error>Unknown request: reboot</error>"));
	}

	@Test
	public void harnessRunsTestCasesFromFile() throws Exception {
		String id = "00000000-00000000-00000000-000000A7";
		provision(id);
		File request = folder.newFile("info.xml");
		Files.writeString(request.toPath(), "<get_device_info id='" + id + "'/>");
		// The harness reads TestCases.txt from the directory given by rm.test.dir; the file holds
		// a header line starting with # and one case that pairs the request name with the request
		// file.
		Files.writeString(new File(folder.getRoot(), "TestCases.txt").toPath(), "# request, file\nget_device_info, " + request + "\n");
		// Set before the harness object is created and run.
		System.setProperty("rm.test.dir", folder.getRoot().getPath());
		net.syralia.rm.test.Test test = new net.syralia.rm.test.Test();
		test.testHandlers();
		// results() prints its report, so standard output is swapped for a buffer and restored in
		// finally, so that later output is not lost even if results() throws.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			test.results();
		}
		finally {
			System.setOut(out);
		}
		String text = printed.toString();
		// The report prefixes the request name with the extension name RelationshipManager and
		// names the request file by its base name only.
		assertTrue(text, text.contains("Request: 'RelationshipManager-get_device_info'"));
		assertTrue(text, text.contains("from XML file: info.xml"));
		assertTrue(text, text.contains("<offering>Basic</offering>"));
	}
}
