package net.syralia.rm.attributes;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.List;

import net.syralia.dbrepl.ReplMonitor;
import net.syralia.dp.apicomp.ServerInfo;
import net.syralia.util.db.DB;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The storage layer under the facade, through the managers.
 */
public class StorageTest {

	@BeforeClass
	public static void openDatabase() throws Exception {
		DB.open("jdbc:h2:mem:storage;DB_CLOSE_DELAY=-1");
		PersistenceManager.initialize();
	}

	@Test
	public void offeringsRoundTripAndListByRestriction() throws Exception {
		OfferingManager om = new OfferingManager();
		assertFalse(om.getOfferingInfo("none").exists());
		OfferingInfo gold = new OfferingInfo("gold");
		gold.setFirstTimeMessage("hello");
		om.add(gold);
		OfferingInfo old = new OfferingInfo("old");
		old.restrict("gold");
		om.add(old);
		OfferingInfo read = om.getOfferingInfo("old");
		assertTrue(read.exists());
		assertTrue(read.isRestricted());
		assertEquals("gold", read.getReplacementOffering());
		assertEquals("hello", om.getOfferingInfo("gold").getFirstTimeMessage());
		assertEquals(Arrays.asList("old"), om.getRestrictedOfferingNames());
		assertTrue(om.getUnrestrictedOfferingNames().contains("gold"));
		assertFalse(om.getUnrestrictedOfferingNames().contains("old"));
		om.remove("old");
		assertFalse(om.getOfferingInfo("old").exists());
	}

	@Test
	public void servicesFoundWhateverTheCaseWithMonitorStatus() throws Exception {
		ServerInfo.getInstance().registerExtension("ReplMonitor", ReplMonitor.getInstance());
		ServiceManager sm = new ServiceManager();
		ServiceInfo mail = new ServiceInfo("Mail");
		mail.setHostName("en://mail.example");
		mail.setReplTarget("https://localhost:9443/sda/servlet/ApiHandler/");
		mail.setRegistrationRequired(true);
		sm.add(mail);
		sm.startReplication("Mail");
		ServiceInfo read = sm.getServiceInfo("mail");
		assertTrue(read.exists());
		assertEquals("en://mail.example", read.getHostName());
		assertTrue(read.isRegistrationRequired());
		assertFalse(read.isRestricted());
		assertEquals(ReplMonitor.STATUS_ACTIVE, read.getReplStatus());
		assertTrue(sm.getReplTargetInfo("mail").isValid());
		assertFalse(sm.getReplTargetInfo("nothing").isValid());
		read.restrict();
		sm.save(read);
		assertEquals(1, sm.getAllServiceNames().size());
		assertTrue(sm.getServiceInfo("MAIL").isRestricted());
		sm.remove("MAIL");
		assertFalse(sm.getServiceInfo("Mail").exists());
	}

	@Test
	public void offeringServicesReplaceAndUpdate() throws Exception {
		OfferingServicesManager osm = new OfferingServicesManager();
		osm.save(new OfferingServicesInfo("basic", Arrays.asList("a", "b")));
		osm.update(new OfferingServicesInfo("basic", Arrays.asList("c")));
		assertEquals(Arrays.asList("a", "b", "c"), osm.getOfferingServicesInfo("basic").getServiceNames());
		osm.replace(new OfferingServicesInfo("basic", Arrays.asList("d")));
		assertEquals(Arrays.asList("d"), osm.getOfferingServicesInfo("basic").getServiceNames());
		assertTrue(osm.getOfferingServicesInfo(null).getServiceNames().isEmpty());
	}

	@Test
	public void messagesDefaultFromBundleAndStoreAllFour() throws Exception {
		MessagesManager mm = new MessagesManager();
		MessagesInfo absent = mm.getMessagesInfo("global");
		assertFalse(absent.exists());
		assertEquals(ResourceHelper.getString("default.device.message.connected"), absent.getConnectedMessage());
		absent.setConnectedMessage("hi");
		absent.setRestrictedMessage(null);
		mm.save(absent);
		MessagesInfo read = mm.getMessagesInfo("global");
		assertTrue(read.exists());
		assertEquals("hi", read.getConnectedMessage());
		assertNull(read.getRestrictedMessage());
		assertEquals(ResourceHelper.getString("default.device.message.updatingconfig"), read.getUpdatingConfig());
	}

	@Test
	public void accountsSavedWithoutDuplicatesAndFoundByService() throws Exception {
		AccountsManager am = new AccountsManager();
		AccountsInfo info = am.getAccountsInfo("dev1");
		assertTrue(info.getAccounts().isEmpty());
		info.addAccountInfo(account("dev1", "home", "Mail"));
		am.save(info);
		AccountsInfo again = am.getAccountsInfo("dev1");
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
		assertEquals(2, am.getAccountsInfoByService("MAIL").getAccounts().size());
		other = new AccountsInfo("dev2");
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
