/*
 * Plays a device on the host's device port and compares the lines the host sends with each outcome
 * of the connection state machine. One host serves the whole class with the services photos, music
 * and open and the offerings Basic, Open and DeviceManagement. device() provisions and registers
 * fresh IDs, connect() answers prompts and collects the replies, and aborts() reads the nonzero
 * codes from SessionLog. System properties switch auto-provisioning, firmware, configuration and
 * dialing checks on and off, and they are cleared after each test. One test drives StateMachine
 * directly through proxy objects instead of a socket.
 */
package net.syralia.rm.operation;

import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.syralia.dp.api.Session;
import net.syralia.dp.ddi.DeviceDI;
import net.syralia.dp.standin.Host;
import net.syralia.rm.facade.DeviceAccount;
import net.syralia.rm.facade.DeviceIdentifier;
import net.syralia.rm.facade.DeviceTypeInfo;
import net.syralia.rm.facade.RelationshipManager;
import net.syralia.rm.facade.Service;
import net.syralia.rm.webadmin.ConsoleSession;
import net.syralia.util.db.DB;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Device connections: each outcome of the state machine, seen from a device on the device port.
 */
public class ConnectionTest {

	/**
	 * Every property a test may set; clearSettings removes each of them after every test, so no
	 * setting leaks into the next test.
	 */
	private static final String[] SETTINGS = {"rm.auto.provision", "dp.firmware.version", "dp.firmware.image",
			"dp.config.version", "dp.isp.initial.numbers"};
	/**
	 * Expected redirect for account ann on photos: the public URL first, then the local URL, each
	 * with ?account=ann appended.
	 */
	private static final String PHOTOS = "REDIRECT http://photos.localhost/?account=ann http://localhost:8091/?account=ann";

	private static Host host;
	private static RelationshipManager rm;
	/**
	 * Counter for the device IDs made by device(); it is shared across tests, so every call gets a
	 * new ID.
	 */
	private static int next;

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@BeforeClass
	public static void startHost() throws Exception {
		host = ConsoleSession.startHost("connection");
		rm = new RelationshipManager();
		rm.addService(new Service("photos", "http://localhost:8091/", "http://photos.localhost/", ""));
		rm.addService(new Service("music", "http://localhost:8092/", "http://music.localhost/", ""));
		rm.addService(new Service("open", "http://localhost:8093/", "http://open.localhost/", ""));
		rm.addOffering("Basic", Arrays.asList(new String[] {"photos", "music"}));
		rm.addOffering("Open", Arrays.asList(new String[] {"open"}));
		// Auto-provisioned devices get this offering, as the first test checks.
		rm.addOffering("DeviceManagement", Arrays.asList(new String[] {"open"}));
		// Basic devices show this message on their first connection and the connected message
		// after that.
		rm.setFirstTimeMessage("Basic", "Hello Basic");
		rm.setUnregisteredMessage("Basic", "Please register");
	}

	@AfterClass
	public static void stopHost() {
		host.stop();
	}

	@After
	public void clearSettings() {
		for (int i = 0; i < SETTINGS.length; i++) {
			System.clearProperty(SETTINGS[i]);
		}
	}

	/** @return a new device ID provisioned with the offering, registered with the accounts. */
	private static String device(String offering, String[] accounts) throws Exception {
		// Example: next 0 gives 0x1000, so the ID ends in 00001000, and next 1 gives one ending in
		// 00001001; the hex is upper case and stays four digits while next is below 0xF000.
		String id = "00000000-00000000-00000000-0000" + Integer.toHexString(0x1000 + next++).toUpperCase();
		DeviceIdentifier did = new DeviceIdentifier(id);
		rm.addNewDevice(new DeviceTypeInfo("camera"), did, offering);
		// With no accounts the device is only provisioned and left unregistered.
		if (accounts.length > 0) {
			List list = new ArrayList();
			for (int i = 0; i < accounts.length; i++) {
				// The first account goes on photos and the rest on music; login equals the account
				// name and the password is pw.
				list.add(new DeviceAccount(did, accounts[i], i == 0 ? "photos" : "music", accounts[i], "pw", ""));
			}
			rm.registerDevice(did, list);
		}
		return id;
	}

	/**
	 * Connects as the device, answers each menu, firmware and configuration line with the next
	 * answer and returns the lines received until the host closed the connection.
	 */
	private static List connect(String firstLine, String[] answers) throws Exception {
		Socket socket = new Socket(InetAddress.getLoopbackAddress(), host.getDevicePort());
		// A 10 second read timeout makes a stalled host fail the test instead of blocking it.
		socket.setSoTimeout(10000);
		PrintWriter out = new PrintWriter(socket.getOutputStream(), true);
		BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(),
				StandardCharsets.UTF_8));
		// The first line carries the device ID and type, and optionally a dialed number after
		// them.
		out.println(firstLine);
		List lines = new ArrayList();
		int answer = 0;
		String line;
		// Reads until the host closes the connection, so the list ends with whatever closed the
		// session, such as DISCONNECT, REDIRECT or RESET.
		while ((line = in.readLine()) != null) {
			lines.add(line);
			// Only these three lines expect a reply; answers are used in order, and a prompt
			// beyond the last answer throws ArrayIndexOutOfBoundsException.
			if (line.equals("MENU END") || line.equals("FIRMWARE") || line.equals("CONFIG")) {
				out.println(answers[answer++]);
			}
		}
		socket.close();
		return lines;
	}

	private static List connect(String id) throws Exception {
		// No answers are given, so this form suits only connections that never prompt.
		return connect(id + " camera", new String[0]);
	}

	/** @return the abort codes logged for the device. */
	private static List aborts(String id) throws Exception {
		// Only rows with a nonzero code are returned, so a connection that completes adds nothing
		// here.
		PreparedStatement ps = DB.getConnection().prepareStatement(
				"SELECT code FROM SessionLog WHERE ID = ? AND code <> 0");
		ps.setString(1, id);
		ResultSet rs = ps.executeQuery();
		List codes = new ArrayList();
		while (rs.next()) {
			codes.add(Integer.valueOf(rs.getInt(1)));
		}
		ps.close();
		return codes;
	}

	private static String connected() throws Exception {
		// Later connections of a device start with this message instead of the first-time message.
		return "MESSAGE " + rm.getConnectedMessage();
	}

	@Test
	public void unprovisionedDeviceAutoProvisionedOrDisconnected() throws Exception {
		String id = "00000000-00000000-00000000-0000AAA1";
		List got = connect(id);
		// Auto-provisioning is on when the property is unset, so an unknown ID is provisioned with
		// DeviceManagement and redirected to the open service.
		assertEquals("REDIRECT http://open.localhost/ http://localhost:8093/", got.get(got.size() - 1));
		assertEquals("DeviceManagement", rm.getDeviceOfferingName(new DeviceIdentifier(id)));
		// Cleared again by clearSettings after the test.
		System.setProperty("rm.auto.provision", "false");
		id = "00000000-00000000-00000000-0000AAA2";
		assertEquals(Arrays.asList("MESSAGE Device is not provisioned", "DISCONNECT"), connect(id));
		assertEquals(Arrays.asList(5104), aborts(id));
	}

	@Test
	public void restrictedDeviceDisconnected() throws Exception {
		String id = device("Basic", new String[] {"ann"});
		// A range of size 1 restricts only this device.
		rm.restrictDevicesByRange(new DeviceIdentifier(id), 1);
		assertEquals(Arrays.asList("MESSAGE " + rm.getRestrictedMessage(), "DISCONNECT"), connect(id));
		assertEquals(Arrays.asList(5105), aborts(id));
	}

	@Test
	public void unregisteredDeviceWithoutDefaultServiceDisconnected() throws Exception {
		String id = device("Basic", new String[0]);
		// Basic offers no redirect to an unregistered device, so it gets the unregistered message
		// set in startHost and is disconnected.
		assertEquals(Arrays.asList("MESSAGE Please register", "DISCONNECT"), connect(id));
		assertEquals(Arrays.asList(5103), aborts(id));
	}

	@Test
	public void oneAccountRedirectedFirstTimeMessageOnce() throws Exception {
		String id = device("Basic", new String[] {"ann"});
		assertEquals(Arrays.asList("MESSAGE Hello Basic", PHOTOS), connect(id));
		// The first-time message is shown only once; the second connection starts with the
		// connected message.
		assertEquals(Arrays.asList(connected(), PHOTOS), connect(id));
	}

	@Test
	public void severalAccountsChosenFromMenu() throws Exception {
		String id = device("Basic", new String[] {"ann", "bob"});
		// Menu entries are numbered from 1, so the answer 2 picks bob, whose account is on music.
		assertEquals(Arrays.asList("MESSAGE Hello Basic", "MENU 1 ann", "MENU 2 bob", "MENU END",
				"REDIRECT http://music.localhost/?account=bob http://localhost:8092/?account=bob"),
				connect(id + " camera", new String[] {"2"}));
	}

	@Test
	public void severalAccountsOnADeviceWithoutMenusDisconnected() throws Exception {
		final String id = device("Basic", new String[] {"ann", "bob"});
		final List calls = new ArrayList();
		// Both proxies share this handler, so calls records calls on the session and on the device
		// interface together; getDeviceIdentifier returns the ID and every other call returns
		// null.
		InvocationHandler record = (proxy, method, args) -> {
			calls.add(method.getName());
			return method.getName().equals("getDeviceIdentifier") ? id : null;
		};
		ClassLoader loader = getClass().getClassLoader();
		Session session = (Session) Proxy.newProxyInstance(loader, new Class[] {Session.class}, record);
		DeviceDI noMenus = (DeviceDI) Proxy.newProxyInstance(loader, new Class[] {DeviceDI.class}, record);
		StateMachine machine = new StateMachine(session, new Displayer(noMenus));
		// Starts the machine directly in account selection for a device with two accounts, without
		// a socket.
		machine.setState(new AccountSelectionWaiter(machine));
		machine.process();
		// The machine must both log the abort and reset the connection.
		assertTrue(calls.toString(), calls.contains("logConnectionAborted") && calls.contains("resetConnection"));
	}

	@Test
	public void noAccountRegisteredWithDefaultService() throws Exception {
		String id = device("Open", new String[0]);
		List got = connect(id);
		assertEquals("REDIRECT http://open.localhost/ http://localhost:8093/", got.get(got.size() - 1));
		// Open gives an unregistered device a redirect to the open service, and connecting leaves
		// the device registered.
		assertTrue(rm.isRegistered(new DeviceIdentifier(id)));
	}

	@Test
	public void firmwareUpdateRefusedThenDoneThenRedirect() throws Exception {
		System.setProperty("dp.firmware.version", "2.0");
		// newFile creates the image, so the update is offered.
		System.setProperty("dp.firmware.image", folder.newFile("camera-2.0.bin").getPath());
		String id = device("Basic", new String[] {"ann"});
		// After FAIL the device is reset, and the next connection is offered the update again;
		// only after OK does a third connection reach the redirect.
		assertEquals(Arrays.asList("MESSAGE Hello Basic", "MESSAGE Updating device", "FIRMWARE", "RESET"),
				connect(id + " camera", new String[] {"FAIL"}));
		assertEquals(Arrays.asList(connected(), "MESSAGE Updating device", "FIRMWARE", "RESET"),
				connect(id + " camera", new String[] {"OK"}));
		assertEquals(Arrays.asList(connected(), PHOTOS), connect(id));
	}

	@Test
	public void missingFirmwareImageCountsAsNoUpdate() throws Exception {
		System.setProperty("dp.firmware.version", "2.0");
		// The file is never created, so no update is offered and the device goes straight to its
		// redirect.
		System.setProperty("dp.firmware.image", new File(folder.getRoot(), "none.bin").getPath());
		String id = device("Basic", new String[] {"ann"});
		assertEquals(Arrays.asList("MESSAGE Hello Basic", PHOTOS), connect(id));
	}

	@Test
	public void configurationUpdateThenReset() throws Exception {
		System.setProperty("dp.config.version", "c1");
		String id = device("Basic", new String[] {"ann"});
		String updating = "MESSAGE " + rm.getUpdatingConfigMessage();
		assertEquals(Arrays.asList("MESSAGE Hello Basic", updating, "CONFIG", "RESET"),
				connect(id + " camera", new String[] {"FAIL"}));
		assertEquals(Arrays.asList(connected(), updating, "CONFIG", "RESET"),
				connect(id + " camera", new String[] {"OK"}));
		assertEquals(Arrays.asList(connected(), PHOTOS), connect(id));
	}

	@Test
	public void initialDialingProfileDisconnected() throws Exception {
		// Numbers are listed comma-separated; a device dialing 5550101, which is in the list, is
		// disconnected, while 5550199 is not and proceeds.
		System.setProperty("dp.isp.initial.numbers", "5550100, 5550101");
		String id = device("Basic", new String[] {"ann"});
		assertEquals(Arrays.asList("MESSAGE Hello Basic", "MESSAGE " + rm.getNoDialingProfilesErrorMessage(),
				"DISCONNECT"), connect(id + " camera 5550101", new String[0]));
		assertEquals(Arrays.asList(5102), aborts(id));
		// The aborted first connection already showed the first-time message, so this one starts
		// with the connected message.
		assertEquals(Arrays.asList(connected(), PHOTOS), connect(id + " camera 5550199", new String[0]));
	}
}
