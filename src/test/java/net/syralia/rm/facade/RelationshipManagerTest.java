/*
 * Tests the RelationshipManager facade job by job, against one in-memory database that every test
 * shares. Setup installs the module and registers the replication monitor before any test runs.
 * Because the data persists between tests, each test picks its own names (O4, S7 and so on) and
 * its own device group number. Hooks set during a test are cleared in finally blocks, so they do
 * not leak into other tests. The last test runs the facade harness on a second database and then
 * reopens the shared one.
 */
package net.syralia.rm.facade;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.ResourceBundle;

import net.syralia.dbrepl.ReplMonitor;
import net.syralia.dp.apicomp.ServerInfo;
import net.syralia.protocol.common.Identifier;
import net.syralia.rm.install.RelationshipModuleInstaller;
import net.syralia.rm.test.FacadeTest;
import net.syralia.util.db.DB;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The facade's jobs through RelationshipManager, then the rules they rest on.
 */
public class RelationshipManagerTest {

	/**
	 * Reused by the last test to reopen the shared database after it switches to another one.
	 */
	private static final String DB_URL = "jdbc:h2:mem:facade;DB_CLOSE_DELAY=-1";
	private static final String TYPE = "Cam";

	/**
	 * JUnit creates a new instance per test. The state lives in the database, not in this field.
	 */
	private RelationshipManager rm = new RelationshipManager();

	@BeforeClass
	public static void install() throws Exception {
		// Order matters: the database opens first, the installer then sets up the module, and the
		// monitor and the shared device type are added once both exist.
		DB.open(DB_URL);
		new RelationshipModuleInstaller().install();
		ServerInfo.getInstance().registerExtension("ReplMonitor", ReplMonitor.getInstance());
		new RelationshipManager().addDeviceType(TYPE);
	}

	private static DeviceIdentifier did(int group, int n) {
		// Formats both numbers as eight upper-case hex digits, e.g. did(6, 10) gives
		// "00000000-00000000-00000006-0000000A".
		return new DeviceIdentifier(String.format("00000000-00000000-%08X-%08X", group, n));
	}

	private static DeviceTypeInfo type() {
		return new DeviceTypeInfo(TYPE);
	}

	/** A service with a host address only. */
	private void service(String name) throws Exception {
		// The host URL is the third argument and the replication target, left empty here, the
		// fourth.
		rm.addService(new Service(name, "", "en://localhost/" + name + "/", ""));
	}

	/** An offering with new services of the given names. */
	private void offering(String name, String[] services) throws Exception {
		for (int i = 0; i < services.length; i++)
			service(services[i]);
		rm.addOffering(name, Arrays.asList(services));
	}

	/**
	 * Sorted, so comparisons do not depend on the order in which accounts are returned.
	 */
	private static List names(List accounts) {
		List names = new ArrayList();
		for (int i = 0; i < accounts.size(); i++)
			names.add(((DeviceAccount) accounts.get(i)).getName());
		Collections.sort(names);
		return names;
	}

	private static List list(Object a, Object b) {
		// Copied into an ArrayList so the facade receives a list it can change.
		return new ArrayList(Arrays.asList(new Object[] {a, b}));
	}

	// job 1
	@Test
	public void globalMessagesDefaultToTheBundleAndAreKept() throws Exception {
		ResourceBundle bundle = ResourceBundle.getBundle("net.syralia.rm.application.Resources");
		assertEquals(bundle.getString("default.device.message.restricted"), rm.getRestrictedMessage());
		rm.setConnectedMessage("c");
		rm.setUpdatingConfigMessage("u");
		rm.setNoDialingProfilesErrorMessage("n");
		assertEquals("c", rm.getConnectedMessage());
		assertEquals("u", rm.getUpdatingConfigMessage());
		assertEquals("n", rm.getNoDialingProfilesErrorMessage());
		// Setting the other three messages leaves the restricted one at its bundle default.
		assertEquals(bundle.getString("default.device.message.restricted"), rm.getRestrictedMessage());
		rm.setRestrictedMessage("r");
		// A fresh instance reads "r", so the message is stored rather than held in the instance.
		assertEquals("r", new RelationshipManager().getRestrictedMessage());
	}

	// job 2
	@Test
	public void servicesAreAddedUpdatedRestrictedAndRemoved() throws Exception {
		rm.addService(new Service("S2", "en://localhost/ip/", "en://localhost/s2/", "https://localhost:9443/s2"));
		rm.updateServiceInfo(new Service("S2", "", "en://localhost/s2b/", "https://localhost:9443/s2"));
		// The lower-case "s2" finds S2: service names match ignoring case.
		assertEquals("en://localhost/s2b/", rm.getService("s2").getHostName());
		assertTrue(rm.getUnrestrictedServiceNames().contains("S2"));
		// A service must be restricted before it can be removed, as the later removal shows.
		try {
			rm.removeService("S2");
			fail();
		} catch (NotRestrictedException e) {
		}
		rm.restrictService("S2");
		assertTrue(rm.isServiceRestricted("S2"));
		assertTrue(rm.getRestrictedServiceNames().contains("S2"));
		assertFalse(rm.getUnrestrictedServiceNames().contains("S2"));
		// The restricted-service text shows the name followed by a bracketed host URL.
		assertTrue(rm.getRestrictedServices().toString().contains("S2 [en://localhost/s2b/"));
		rm.unrestrictService("S2");
		assertFalse(rm.getService("S2").isRestricted());
		rm.restrictService("S2");
		rm.removeService("S2");
		assertFalse(rm.getAllServiceNames().contains("S2"));
		try {
			rm.getService("S2");
			fail();
		} catch (UnknownServiceException e) {
		}
	}

	// job 3
	@Test
	public void replicationGoesThroughTheMonitor() throws Exception {
		rm.addService(new Service("repl3", "", "en://localhost/r3/", "https://localhost:9443/r3"));
		rm.startReplication("repl3");
		Replication r = rm.getReplication("repl3");
		// Starting replication leaves the status active, with one completed request.
		assertEquals(Service.REPL_STAT_ACTIVE, r.getReplStatus());
		assertEquals("1", r.getNoCompletedReplRequests());
		assertEquals("https://localhost:9443/r3", r.getReplicationTarget());
		rm.stopReplication("repl3");
		assertEquals(Service.REPL_STAT_STOPPED, rm.getReplication("repl3").getReplStatus());
		rm.resumeReplication("repl3");
		rm.syncReplication("repl3");
		assertEquals(Service.REPL_STAT_RESYNC, rm.getReplication("repl3").getReplStatus());
		assertTrue(rm.waitReplication(rm.getService("repl3")));
	}

	// job 4
	@Test
	public void offeringsHoldServicesMessagesAndRestriction() throws Exception {
		offering("O4", new String[] {"S4a"});
		service("S4b");
		rm.addOffering("O4r");
		rm.addService("O4", "S4b");
		// Services come back in the order they were added: S4a first, then S4b.
		assertEquals(Arrays.asList("S4a", "S4b"), rm.getServiceNames("O4"));
		assertTrue(rm.isAllowed("s4b", "O4"));
		rm.restrictService("S4b");
		// Restricting S4b removes it from the offering's unrestricted names but keeps it among all
		// of the offering's names.
		assertEquals(Arrays.asList("S4a"), rm.getUnrestrictedServiceNames("O4"));
		rm.updateOffering("O4r", Arrays.asList(new String[] {"S4b"}));
		assertEquals(Arrays.asList("S4b"), rm.getServiceNames("O4r"));
		rm.setFirstTimeMessage("O4", "hello");
		rm.setUnregisteredMessage("O4", "register");
		assertEquals("hello", rm.getFirstTimeMessage("O4"));
		assertEquals("register", rm.getUnregisteredMessage("O4"));

		rm.restrictOffering("O4", "O4r");
		assertTrue(rm.isOfferingRestricted("O4"));
		assertEquals("O4r", rm.getReplacementOffering("O4"));
		assertTrue(rm.getRestrictedOfferingNames().contains("O4"));
		assertFalse(rm.getUnrestrictedOfferingNames().contains("O4"));
		// While O4 is restricted, its messages cannot be changed.
		try {
			rm.setFirstTimeMessage("O4", "again");
			fail();
		} catch (RestrictedException e) {
		}
		rm.unrestrictOffering("O4");
		// Unrestricting clears the replacement; setReplacementOffering can then set one on an
		// unrestricted offering.
		assertNull(rm.getReplacementOffering("O4"));
		rm.setReplacementOffering("O4", "O4r");
		assertEquals("O4r", rm.getReplacementOffering("O4"));
		rm.restrictOffering("O4r");
		assertTrue(rm.isOfferingRestricted("O4r"));
		rm.removeOffering("O4r");
		assertFalse(rm.getAllOfferingNames().contains("O4r"));

		DeviceIdentifier d = did(4, 1);
		rm.addNewDevice(type(), d, "O4");
		rm.verifyService(d, "S4a");
		try {
			rm.verifyService(d, "other");
			fail();
		} catch (ServiceNotAllowedException e) {
		}
	}

	@Test
	public void offeringChecks() throws Exception {
		rm.addOffering("O4c");
		try {
			rm.addOffering("O4c");
			fail();
		} catch (DuplicateOfferingException e) {
		}
		try {
			rm.addOffering("");
			fail();
		} catch (MissingParameterException e) {
		}
		try {
			rm.addService("none", "S");
			fail();
		} catch (UnknownOfferingException e) {
		}
		try {
			// An offering cannot be its own replacement, and the failed call leaves it
			// unrestricted.
			rm.restrictOffering("O4c", "O4c");
			fail();
		} catch (InvalidReplacementException e) {
		}
		assertFalse(rm.isOfferingRestricted("O4c"));
		try {
			// Only a restricted offering can be removed.
			rm.removeOffering("O4c");
			fail();
		} catch (NotRestrictedException e) {
		}
	}

	/**
	 * Device (5, n) on offering O<p>, with services A<p> and B<p>, registered with accounts on
	 * both; the replacement R<p> has B<p> only, and O<p> is restricted.
	 */
	private DeviceIdentifier restrictedOfferingWithAccounts(String p, int n) throws Exception {
		offering("O" + p, new String[] {"A" + p, "B" + p});
		rm.addOffering("R" + p, Arrays.asList(new String[] {"B" + p}));
		DeviceIdentifier d = did(5, n);
		rm.addNewDevice(type(), d, "O" + p);
		rm.registerDevice(d, list(new DeviceAccount(d.toString(), "a", "A" + p, "u", "p"),
			new DeviceAccount(d.toString(), "b", "B" + p, "u", "p")));
		// Restricting after registration means the device's accounts already exist when the
		// restriction applies.
		rm.restrictOffering("O" + p, "R" + p);
		return d;
	}

	// job 5
	@Test
	public void impactOfARestrictedOffering() throws Exception {
		DeviceIdentifier d = restrictedOfferingWithAccounts("5", 1);
		assertEquals(Arrays.asList(d.toString()), rm.getDevicesWithOffering("O5"));
		// Account a uses A5, which the replacement R5 lacks, so it is affected; b uses B5, which
		// R5 keeps. The lookup by "a5" also ignores case.
		assertEquals(Arrays.asList("a"), names(rm.getAffectedAccountsWithOffering("O5")));
		assertEquals(Arrays.asList("b"), names(rm.getUnaffectedAccountsWithOffering("O5")));
		assertEquals(Arrays.asList("a"), names(rm.getAffectedAccountsWithService("a5")));
	}

	@Test
	public void removingAnOfferingMovesDevicesAndDropsAffectedAccounts() throws Exception {
		DeviceIdentifier d = restrictedOfferingWithAccounts("5r", 2);
		// Removing the restricted offering moves its device to the replacement and drops account
		// a, whose service R5r lacks.
		rm.removeOffering("O5r");
		assertEquals("R5r", rm.getDeviceOfferingName(d));
		assertEquals(Arrays.asList("b"), names(rm.getAccounts(d)));
		assertFalse(rm.getAllOfferingNames().contains("O5r"));
	}

	@Test
	public void removingAServiceDropsItFromOfferingsAndAccounts() throws Exception {
		offering("O2r", new String[] {"S2r", "T2r"});
		DeviceIdentifier d = did(2, 1);
		rm.addNewDevice(type(), d, "O2r");
		rm.registerDevice(d, list(new DeviceAccount(d.toString(), "a", "S2r", "u", "p"),
			new DeviceAccount(d.toString(), "b", "S2r", "u", "p")));
		rm.restrictService("S2r");
		// Removing S2r takes it out of O2r and deletes both accounts on it; the device also ends
		// up unregistered.
		rm.removeService("S2r");
		assertEquals(Arrays.asList("T2r"), rm.getServiceNames("O2r"));
		assertTrue(rm.getAccounts(d).isEmpty());
		assertFalse(rm.isRegistered(d));
	}

	@Test
	public void serviceChecks() throws Exception {
		rm.addService(new Service("S2c", "", "en://localhost/s2c/", "https://localhost:9443/s2c"));
		try {
			// A name differing only in case counts as a duplicate.
			rm.addService(new Service("s2C", "", "en://localhost/other/", ""));
			fail();
		} catch (DuplicateServiceException e) {
		}
		try {
			// Two services cannot share a replication target.
			rm.addService(new Service("S2d", "", "en://localhost/s2d/", "https://localhost:9443/s2c"));
			fail();
		} catch (DuplicateReplTargetException e) {
		}
		try {
			rm.addService(new Service("S2e", "", "", ""));
			fail();
		} catch (MissingParameterException e) {
		}
		try {
			// A host without a scheme is refused as a malformed URL.
			rm.addService(new Service("S2f", "", "localhost/s2f", ""));
			fail();
		} catch (MalformedURLException e) {
		}
		try {
			rm.updateServiceInfo(new Service("S2g", "", "en://localhost/s2g/", ""));
			fail();
		} catch (UnknownServiceException e) {
		}
		// The refused add of S2d leaves no service behind.
		assertFalse(rm.getAllServiceNames().contains("S2d"));
	}

	// job 6
	@Test
	public void devicesAreProvisionedTypedMovedAndDeleted() throws Exception {
		offering("O6", new String[] {"S6"});
		rm.addOffering("O6b", Arrays.asList(new String[] {"S6"}));
		rm.addDeviceType("Cam6");
		assertTrue(rm.getDeviceTypeNames().contains("Cam6"));
		final List hooked = new ArrayList();
		rm.setAddDeviceHook(new AddDeviceHook() {
			public void preflightAddDeviceHook(AddDeviceInterface info) {
				hooked.add("preflight " + info.devicesRestricted());
			}
			public void addDevice(AddDeviceInterface info) {
				hooked.add(info.getID().toString());
			}
		});
		// Six devices are added first: one new device, a range of three and a list of two. They
		// add one hook entry each and no preflight entry, so the set's preflight lands at index 6
		// and its two devices at 7 and 8.
		try {
			rm.addNewDevice(type(), did(6, 1), "O6");
			rm.addDevicesByRange(type(), did(6, 2), "O6", 3);
			rm.addDevicesByList(type(), "O6", list(did(6, 5), did(6, 6)));
			DeviceSetInfo set = new DeviceSetInfo(did(6, 7), 2);
			set.setType(TYPE);
			set.setOfferingName("O6");
			set.setRestricted(true);
			rm.addDevices(set, false);
		} finally {
			// Cleared in finally so the hook cannot fire in other tests.
			rm.setAddDeviceHook(null);
		}
		assertEquals("preflight true", hooked.get(6));
		assertEquals(Arrays.asList(did(6, 7).toString(), did(6, 8).toString()), hooked.subList(7, 9));
		assertTrue(rm.isRestricted(did(6, 8)));
		// Eight devices were added to O6: (6,1) through (6,8).
		assertEquals(8, rm.getDevicesWithOffering("O6").size());
		assertTrue(rm.isProvisioned(did(6, 4)));
		assertFalse(rm.isEnabled(did(6, 4)));

		rm.setOffering(did(6, 1), "O6b");
		assertEquals("O6b", rm.getDeviceOfferingName(did(6, 1)));
		// A range of three from (6,2) covers (6,2) to (6,4); (6,5) keeps the default type.
		rm.setDeviceTypeByRange(did(6, 2), 3, "Cam6");
		assertEquals("Cam6", rm.getDeviceType(did(6, 4)));
		assertEquals(TYPE, rm.getDeviceType(did(6, 5)));

		rm.deleteDevice(did(6, 1));
		rm.deleteDevicesByRange(did(6, 2), 3);
		assertFalse(rm.isProvisioned(did(6, 1)));
		assertFalse(rm.isProvisioned(did(6, 4)));
		assertTrue(rm.isProvisioned(did(6, 5)));
		// (6,1) was moved to O6b, leaving seven on O6; deleting (6,2) to (6,4) leaves four: (6,5)
		// to (6,8).
		assertEquals(4, rm.getDevicesWithOffering("O6").size());
		// A deleted device's offering name reads as the empty string.
		assertEquals("", rm.getDeviceOfferingName(did(6, 1)));
	}

	@Test
	public void rangeListAndSetAddsFailBeforeAddingAnyDeviceWhenOneExists() throws Exception {
		offering("O6d", new String[] {"S6d"});
		rm.addNewDevice(type(), did(61, 3), "O6d");
		try {
			// The range (61,1) to (61,5) includes the existing (61,3), so nothing in it is added.
			rm.addDevicesByRange(type(), did(61, 1), "O6d", 5);
			fail();
		} catch (DuplicateDeviceException e) {
		}
		try {
			rm.addDevicesByList(type(), "O6d", list(did(61, 1), did(61, 3)));
			fail();
		} catch (DuplicateDeviceException e) {
		}
		DeviceSetInfo set = new DeviceSetInfo(list(did(61, 2), did(61, 3)));
		set.setType(TYPE);
		set.setOfferingName("O6d");
		try {
			rm.addDevices(set, false);
			fail();
		} catch (DuplicateDeviceException e) {
		}
		assertEquals(Arrays.asList(did(61, 3).toString()), rm.getDevicesWithOffering("O6d"));
		assertFalse(rm.isProvisioned(did(61, 1)));
		assertFalse(rm.isProvisioned(did(61, 2)));

		set = new DeviceSetInfo(list(did(61, 2), did(61, 3)));
		set.setType(TYPE);
		set.setOfferingName("O6d");
		// With true, the existing device is excluded and recorded, and the rest are added.
		rm.addDevices(set, true);
		assertEquals(1, set.excludedListSize());
		assertTrue(rm.isProvisioned(did(61, 2)));
	}

	@Test
	public void aPreflightHookRefusesTheWholeSet() throws Exception {
		offering("O6h", new String[] {"S6h"});
		rm.setAddDeviceHook(new AddDeviceHook() {
			public void preflightAddDeviceHook(AddDeviceInterface info) throws AddDeviceHookException {
				throw new AddDeviceHookException("no");
			}
			public void addDevice(AddDeviceInterface info) {
			}
		});
		DeviceSetInfo set = new DeviceSetInfo(did(64, 1), 2);
		set.setType(TYPE);
		set.setOfferingName("O6h");
		try {
			rm.addDevices(set, false);
			fail();
		} catch (AddDeviceHookException e) {
		} finally {
			rm.setAddDeviceHook(null);
		}
		// The hook's refusal stops the whole set, so no device in it is created.
		assertFalse(rm.isProvisioned(did(64, 1)));
	}

	@Test
	public void offeringWithoutUnrestrictedServicesIsRefusedForNewDevices() throws Exception {
		offering("O6r", new String[] {"S6r"});
		rm.restrictService("S6r");
		rm.addOffering("O6e");
		try {
			// O6r's only service is restricted and O6e has none; new devices are refused on both.
			rm.addNewDevice(type(), did(62, 1), "O6r");
			fail();
		} catch (RestrictedException e) {
		}
		try {
			rm.addNewDevice(type(), did(62, 1), "O6e");
			fail();
		} catch (RestrictedException e) {
		}
		try {
			rm.addNewDevice(type(), did(62, 1), "none");
			fail();
		} catch (UnknownOfferingException e) {
		}
		assertFalse(rm.isProvisioned(did(62, 1)));
	}

	@Test
	public void packFilesWithARangeAndWithAList() throws Exception {
		offering("O6p", new String[] {"S6p"});
		String head = "offering,O6p\ntype," + TYPE + "\n";
		// start and end are inclusive: (63,1) to (63,3) gives three devices, and the two id lines
		// bring the total to five.
		rm.addDevicesByPackFile(new ByteArrayInputStream((head + "start," + did(63, 1) + "\nend," + did(63, 3)
			+ "\n").getBytes("UTF-8")));
		rm.addDevicesByPackFile(new ByteArrayInputStream((head + "id," + did(63, 8) + "\nid," + did(63, 9)
			+ "\n").getBytes("UTF-8")));
		assertEquals(5, rm.getDevicesWithOffering("O6p").size());
		assertTrue(rm.isProvisioned(did(63, 3)));
		assertTrue(rm.isProvisioned(did(63, 9)));
	}

	// job 7
	@Test
	public void registrationAndAccounts() throws Exception {
		offering("O7", new String[] {"S7"});
		rm.addNewDevice(type(), did(7, 1), "O7");
		rm.addNewDevice(type(), did(7, 2), "O7");
		final List hooked = new ArrayList();
		rm.setRegisterHook(new RegisterHook() {
			public void registerDevice(Identifier id) {
				hooked.add(id.toString());
			}
		});
		try {
			// Here O7's single service S7 is the device's default service.
			assertEquals("S7", rm.getDefaultService(did(7, 1)).getName());
			rm.registerDevice(did(7, 1));
			rm.registerDevice(did(7, 2), list(new DeviceAccount(did(7, 2).toString(), "a", "S7", "u", "p"),
				new DeviceAccount(did(7, 2).toString(), "b", "S7", "u", "p")));
		} finally {
			rm.setRegisterHook(null);
		}
		// The register hook runs once per registered device, in order.
		assertEquals(Arrays.asList(did(7, 1).toString(), did(7, 2).toString()), hooked);
		assertTrue(rm.isRegistered(did(7, 1)));
		assertEquals("registered", rm.getDeviceStatus(did(7, 1)));
		// Registering without accounts creates one account named "default".
		assertEquals("default", rm.getAccountInfo(did(7, 1), "default").getName());

		DeviceAccount c = new DeviceAccount(did(7, 2).toString(), "c", "S7", "u", "p");
		assertFalse(rm.accountExists(c));
		rm.addAccount(c);
		assertTrue(rm.accountExists(c));
		c.setUserName("v");
		rm.updateAccount(c);
		assertEquals("v", rm.getAccountInfo(did(7, 2), "c").getUserName());
		rm.deleteAccount(did(7, 2), "a");
		assertEquals(Arrays.asList("b", "c"), names(rm.getAccounts(did(7, 2))));
		// updateAccounts replaces the whole list, so b is gone and d is added.
		rm.updateAccounts(did(7, 2), list(c, new DeviceAccount(did(7, 2).toString(), "d", "S7", "u", "p")));
		assertEquals(Arrays.asList("c", "d"), names(rm.getAccounts(did(7, 2))));
		try {
			rm.getAccountInfo(did(7, 2), "b");
			fail();
		} catch (UnknownAccountException e) {
		}

		// Unregistering also drops the device's accounts.
		rm.unregisterDevice(did(7, 2));
		assertFalse(rm.isRegistered(did(7, 2)));
		assertTrue(rm.getAccounts(did(7, 2)).isEmpty());

		rm.addNewDevice(type(), did(7, 3), "O7");
		rm.addNewDevice(type(), did(7, 4), "O7");
		rm.registerDevicesByRange(did(7, 3), 2, list(c, new DeviceAccount(did(7, 2).toString(), "d", "S7", "u", "p")));
		assertTrue(rm.isRegistered(did(7, 4)));
	}

	@Test
	public void registrationRefusals() throws Exception {
		offering("O7r", new String[] {"S7r", "T7r"});
		rm.addNewDevice(type(), did(71, 1), "O7r");
		// With two services, O7r gives the device no default service, so registering it without
		// accounts fails.
		assertNull(rm.getDefaultService(did(71, 1)));
		try {
			rm.registerDevice(did(71, 1));
			fail();
		} catch (Exception e) {
			assertTrue(e.getMessage().contains("does not have a default service"));
		}
		try {
			rm.updateAccounts(did(71, 9), new ArrayList());
			fail();
		} catch (UnregisteredDeviceException e) {
			// UnknownDeviceException is a kind of UnregisteredDeviceException, so an unknown
			// device reaches this catch.
			assertTrue(e instanceof UnknownDeviceException);
		}
		try {
			rm.registerDevice(did(71, 9), new ArrayList());
			fail();
		} catch (UnknownDeviceException e) {
		}
		// A restricted device cannot be registered, even with an empty account list.
		rm.restrictDevicesByRange(did(71, 1), 1);
		try {
			rm.registerDevice(did(71, 1), new ArrayList());
			fail();
		} catch (RestrictedException e) {
		}
		assertFalse(rm.isRegistered(did(71, 1)));
	}

	// job 8
	@Test
	public void restrictionAndDeviceProperties() throws Exception {
		offering("O8", new String[] {"S8"});
		rm.addDevicesByRange(type(), did(8, 1), "O8", 3);
		// A range of two from (8,1) restricts (8,1) and (8,2) but not (8,3).
		rm.restrictDevicesByRange(did(8, 1), 2);
		assertTrue(rm.isRestricted(did(8, 2)));
		assertFalse(rm.isRestricted(did(8, 3)));
		rm.unrestrictDevicesByRange(did(8, 2), 1);
		assertFalse(rm.isRestricted(did(8, 2)));

		DeviceIdentifier d = did(8, 3);
		rm.setLastKnownAddress(d, "localhost:7070");
		rm.setHostName(d, "cam8");
		rm.setGlobalIP(d, "localhost");
		assertEquals("localhost:7070", rm.getLastKnownAddress(d));
		assertEquals("cam8", rm.getHostName(d));
		assertEquals("localhost", rm.getGlobalIP(d));
		assertFalse(rm.welcomeDisplayed(d));
		rm.setWelcomeDisplayed(d, true);
		assertTrue(rm.welcomeDisplayed(d));
		assertEquals("O8", rm.getDeviceOfferingName(d));
	}

	@Test
	public void statusText() throws Exception {
		offering("O8s", new String[] {"S8s"});
		DeviceIdentifier d = did(81, 1);
		assertEquals("not provisioned", rm.getDeviceStatus(d));
		rm.addNewDevice(type(), d, "O8s");
		assertEquals("provisioned", rm.getDeviceStatus(d));
		rm.registerDevice(d);
		rm.restrictDevicesByRange(d, 1);
		// When several states apply, they are joined with ", ".
		assertEquals("registered, restricted", rm.getDeviceStatus(d));
	}

	// job 9
	@Test
	public void deviceIdsAreNormalised() {
		// getDID upper-cases the hex digits.
		assertEquals("00000000-00000000-0000000A-0000000B", rm.getDID("00000000-00000000-0000000a-0000000b").toString());
		// Sixteen digits get two zero groups in front; thirty-two digits are split into four
		// groups of eight.
		assertEquals("00000000-00000000-01234567-89ABCDEF", rm.createDeviceIdString("0123456789ABCDEF"));
		assertEquals("00112233-44556677-8899AABB-CCDDEEFF", rm.createDeviceIdString("00112233445566778899AABBCCDDEEFF"));
	}

	@Test
	public void createDeviceIdStringErrors() {
		// Positions count from 1 over all characters, dashes included. In the last string, the
		// dash after eight digits passes, but the one at character 12 does not.
		String[] bad = {"0123456789ABCDEG", "0123456789ABCDE", "00112233445566778899AABBCCDDEEFF0", "01234567-89-ABCDEF"};
		String[] messages = {"Invalid character at digit 16", "Too few characters", "Too many characters",
			"Invalid character at digit 12"};
		for (int i = 0; i < bad.length; i++) {
			try {
				rm.createDeviceIdString(bad[i]);
				fail(bad[i]);
			} catch (IllegalArgumentException e) {
				assertEquals(messages[i], e.getMessage());
			}
		}
	}

	// job 10
	@Test
	public void facadeTestHarnessRunsToTheEnd() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Output is captured only while results runs. The finally block restores standard output
		// and reopens the shared database so later tests use it.
		try {
			DB.open("jdbc:h2:mem:facadetest;DB_CLOSE_DELAY=-1");
			new RelationshipModuleInstaller().install();
			FacadeTest test = new FacadeTest();
			test.test();
			System.setOut(new PrintStream(printed, true, "UTF-8"));
			test.results();
		} finally {
			System.setOut(out);
			DB.open(DB_URL);
		}
		// Trimming and adding a newline makes the check ignore trailing whitespace in the output.
		assertEquals("Starting FacadeTest\nFacadeTest done\n", printed.toString("UTF-8").trim() + "\n");
	}
}
