/*
 * Tests the device list query on fixed data: eight devices, each with a status bitmask and an
 * optional offering. Setup writes the ManagedDevice rows plus one offering attribute row per
 * device that has an offering. The walk helper then reads the list in pages of two. The tests
 * check the offering filter, the ID-list filter, and sorting by offering, registered and
 * restricted. Each sort is checked ascending and descending, with both filter classes left unset.
 */
package net.syralia.rm.db;

import static org.junit.Assert.assertEquals;

import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import net.syralia.dp.db.ConfigDB;
import net.syralia.dp.db.CustomEntityDB;
import net.syralia.util.db.DB;
import net.syralia.util.db.DisplayListManager;
import net.syralia.util.db.ListSQLObj;
import net.syralia.util.db.Table2;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The device list's query: the offering filter, the ID list and keyset paging by offering,
 * registered and restricted, read page by page as the device list does.
 */
public class DeviceListQueryTest
{
	// id, status (0x1 registered, 0x2 restricted), offering (null: none)
	private static final Object[][] DEVICES = {
		{"D01", 0, "gold"}, {"D02", 3, null}, {"D03", 1, "bronze"}, {"D04", 2, "gold"},
		{"D05", 1, null},   {"D06", 0, "gold"}, {"D07", 2, "bronze"}, {"D08", 3, "gold"}};

	@BeforeClass
	public static void fill() throws Exception
	{
		DB.open("jdbc:h2:mem:devicelistquery;DB_CLOSE_DELAY=-1");
		// The attribute table and its column names come from CustomEntityDB, so the rows written
		// here use the same names the list query reads.
		String table = CustomEntityDB.getAttrTableName("rm_device", "RelMgr", "d_on");
		Statement s = DB.getConnection().createStatement();
		s.execute("CREATE TABLE IF NOT EXISTS " + table + "(" + CustomEntityDB.getIdName() + " VARCHAR, "
			+ CustomEntityDB.getElementName("d_on") + " VARCHAR)");
		s.close();
		// ManagedDevice is inserted into without being created here, so it must already exist once
		// DB.open returns.
		PreparedStatement md = DB.getConnection().prepareStatement("INSERT INTO ManagedDevice(ID, deviceType, status) VALUES (?, 'cam', ?)");
		PreparedStatement on = DB.getConnection().prepareStatement("INSERT INTO " + table + " VALUES (?, ?)");
		for (Object[] d : DEVICES) {
			md.setString(1, (String) d[0]);
			md.setInt(2, (Integer) d[1]);
			md.executeUpdate();
			// A device with no offering gets no attribute row; "no offering" is the absence of a
			// row, not a null value.
			if (d[2] != null) {
				on.setString(1, (String) d[0]);
				on.setString(2, (String) d[2]);
				on.executeUpdate();
			}
		}
	}

	/** Reads every page forward, two devices a page, and returns the IDs in the order read. */
	private static List<String> walk(ListSQLObj filter, int sortKey, boolean ascending) throws Exception
	{
		DisplayListManager dlm = new DisplayListManager(new Table2(new ConfigDB(), new ManagedDeviceOfferingDB()), filter);
		dlm.setPageSize(2);
		dlm.setSortKey(sortKey);
		dlm.setSortAscending(ascending);
		List<String> ids = new ArrayList<String>();
		// The first page is always read. Later pages are read only while nextLink reports one, and
		// the loop stops at eight pages so a paging fault cannot loop forever. With eight devices
		// at two per page, a correct walk reads four pages. setForward is called before each
		// getItems to request the next page.
		for (int page = 0; page == 0 || (dlm.nextLink() && page < 8); page++) {
			dlm.setForward(true);
			for (Iterator i = dlm.getItems().iterator(); i.hasNext(); )
				ids.add(((ManagedDeviceOffering) i.next()).getDeviceID());
		}
		return ids;
	}

	@Test
	public void offeringFilterKeepsThatOfferingOnly() throws Exception
	{
		ManagedDeviceOfferingSQLObj filter = new ManagedDeviceOfferingSQLObj();
		filter.setOffering("gold");
		// The gold devices come back in ID order under sort key 1.
		assertEquals(Arrays.asList("D01", "D04", "D06", "D08"), walk(filter, 1, true));
	}

	@Test
	public void idListKeepsTheListedDevices() throws Exception
	{
		ManagedDeviceOfferingListSQLObj filter = new ManagedDeviceOfferingListSQLObj();
		// The ID holding a single quote must neither break the query nor match a device. The
		// result is in ID order, not the order of the list.
		filter.setIdList(Arrays.asList("D07", "D02", "X'Y"));
		assertEquals(Arrays.asList("D02", "D07"), walk(filter, 1, true));
	}

	@Test
	public void pagesByOfferingRegisteredAndRestrictedInBothDirections() throws Exception
	{
		int[] keys = {ManagedDeviceOfferingSQLObj.SORT_OFFERING, ManagedDeviceOfferingSQLObj.SORT_REGISTERED,
			ManagedDeviceOfferingSQLObj.SORT_RESTRICTED};
		// Ascending puts devices with no offering first (D02, D05), then bronze, then gold; for
		// registered and restricted, devices with that status bit set come first. Ties fall in ID
		// order. For example, the restricted bit (2) is set on D02, D04, D07 and D08, so they
		// lead.
		String[][] ascending = {{"D02", "D05", "D03", "D07", "D01", "D04", "D06", "D08"},
			{"D02", "D03", "D05", "D08", "D01", "D04", "D06", "D07"},
			{"D02", "D04", "D07", "D08", "D01", "D03", "D05", "D06"}};
		for (int k = 0; k < keys.length; k++) {
			List<String> asc = Arrays.asList(ascending[k]);
			assertEquals(asc, walk(new ManagedDeviceOfferingSQLObj(), keys[k], true));
			List<String> desc = new ArrayList<String>(asc);
			Collections.reverse(desc);
			// Descending must be the exact reverse of ascending, so the ID tie-break flips
			// direction too.
			assertEquals(desc, walk(new ManagedDeviceOfferingSQLObj(), keys[k], false));
			// An ID-list filter with no list set must order exactly as the plain filter does.
			assertEquals(asc, walk(new ManagedDeviceOfferingListSQLObj(), keys[k], true));
			assertEquals(desc, walk(new ManagedDeviceOfferingListSQLObj(), keys[k], false));
		}
	}
}
