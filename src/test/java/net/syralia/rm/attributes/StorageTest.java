/*
 * Tests the persistence managers against an in-memory H2 database that is opened and initialised
 * once for the class and shared by every test. The tests check three things: missing records read
 * back as empty objects, saved accounts merge by account name, and device offerings are stored and
 * can be looked up. Each test uses its own device names (dev1, dev2, d1), so the tests do not
 * depend on the order they run in.
 */
package net.syralia.rm.attributes;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.List;

import net.syralia.util.db.DB;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The storage layer under the facade, through the managers.
 */
public class StorageTest {

	@BeforeClass
	public static void openDatabase() throws Exception {
		// DB_CLOSE_DELAY=-1 keeps H2's in-memory database alive after its last connection closes,
		// so tables made in setup survive into each test.
		DB.open("jdbc:h2:mem:storage;DB_CLOSE_DELAY=-1");
		PersistenceManager.initialize();
	}

	@Test
	public void absentValuesReadBackEmpty() throws Exception {
		// A null offering name gives an info object whose service-name list is empty, not an
		// error.
		assertTrue(new OfferingServicesManager().getOfferingServicesInfo(null).getServiceNames().isEmpty());
		MessagesManager mm = new MessagesManager();
		MessagesInfo messages = mm.getMessagesInfo("global");
		// Saving a null restricted message must read back as null.
		messages.setRestrictedMessage(null);
		mm.save(messages);
		assertNull(mm.getMessagesInfo("global").getRestrictedMessage());
	}

	@Test
	public void accountsSavedWithoutDuplicatesAndFoundByService() throws Exception {
		AccountsManager am = new AccountsManager();
		AccountsInfo info = am.getAccountsInfo("dev1");
		assertTrue(info.getAccounts().isEmpty());
		info.addAccountInfo(account("dev1", "home", "Mail"));
		am.save(info);
		AccountsInfo again = am.getAccountsInfo("dev1");
		// Adding "home" again, now with service Web, replaces the first "home" on save: the count
		// stays 2 (home, work) and home's service becomes Web.
		AccountInfo changed = account("dev1", "home", "Web");
		again.addAccountInfo(changed);
		again.addAccountInfo(account("dev1", "work", "Mail"));
		am.save(again);
		List accounts = am.getAccountsInfo("dev1").getAccounts();
		assertEquals(2, accounts.size());
		assertEquals("Web", am.getAccountsInfo("dev1").getAccountInfo("home").getServiceName());
		AccountsInfo other = new AccountsInfo("dev2");
		other.addAccountInfo(account("dev2", "x", "mail"));
		am.save(other);
		// Service lookup ignores case: "MAIL" finds dev1's work (Mail) and dev2's x (mail), but
		// not home, which is now Web.
		assertEquals(2, am.getAccountsInfoByService("MAIL").getAccounts().size());
		other = new AccountsInfo("dev2");
		// Replacing with an empty info drops dev2's accounts, leaving only dev1's work account on
		// mail.
		am.replace(other);
		assertEquals(1, am.getAccountsInfoByService("mail").getAccounts().size());
		am.remove("dev1");
		assertTrue(am.getAccountsInfo("dev1").getAccounts().isEmpty());
	}

	@Test
	public void deviceOfferingKeptAndDevicesFoundByOffering() throws Exception {
		DeviceInfoManager dim = new DeviceInfoManager();
		assertFalse(dim.getDeviceInfo("d1").exists());
		DeviceInfo d = new DeviceInfo("d1");
		d.setOffering("gold");
		dim.save(d);
		// Saving the same object a second time updates its record; the offering set before is
		// kept.
		d.setWelcomeDisplayed(true);
		dim.save(d);
		DeviceInfo read = dim.getDeviceInfo("d1");
		assertTrue(read.exists());
		assertTrue(read.welcomeDisplayed());
		assertEquals("gold", read.getOfferingName());
		assertEquals(Arrays.asList("d1"), dim.getDevicesWithOffering("gold"));
		dim.remove("d1");
		assertTrue(dim.getDevicesWithOffering("gold").isEmpty());
	}

	private AccountInfo account(String device, String name, String service) {
		AccountInfo a = new AccountInfo(device, name);
		a.setServiceName(service);
		return a;
	}
}
