/*
 * Builds a web table of managed device offerings whose columns are chosen by an
 * AttributeDisplayList. The constructor fills the header first and then adds one Record row per
 * offering, and finally validates the table. Header and rows walk the same sequence: nine fixed
 * system columns in a fixed order, then each registry owner's attribute tables, with attributes
 * sorted by name. Column positions therefore line up only while the header filters and the row
 * filters agree. The sort key and direction only mark header entries; rows keep the order of the
 * given list.
 */
package net.syralia.rm.webadmin;

import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import net.syralia.dp.apisrvint.DeviceFirmware;
import net.syralia.dp.apisrvint.DeviceManagerImpl;
import net.syralia.dp.attributes.AssignedAttribute;
import net.syralia.dp.attributes.Attribute;
import net.syralia.dp.attributes.AttributeRegistry;
import net.syralia.dp.attributes.AttributeTable;
import net.syralia.dp.attributes.CustomAttributesException;
import net.syralia.dp.webadmin.AttributeLabelConstants;
import net.syralia.fw.application.VersionHelper;
import net.syralia.rm.db.ManagedDeviceOffering;
import net.syralia.util.web.Table;
import net.syralia.util.web.TableEntry;
import net.syralia.util.web.TableHeaderEntry;
import net.syralia.util.web.TableMember;

public class DeviceListTable
        extends Table
		implements AttributeLabelConstants {

	/**
	 * Holds the selected column ids, checked once per header entry and again for every cell, so
	 * header and rows apply the same filter.
	 */
	private AttributeDisplayList attributeDisplayList;
	private boolean sortAscending;
	private String sortKey;
	/**
	 * Fetched once in the constructor and shared by the header and row builders; when null, only
	 * system columns appear.
	 */
	private AttributeRegistry attributeRegistry;

	/**
	 * Every element of offerings must be a ManagedDeviceOffering, or the cast fails; an empty list
	 * yields a table with a header and no rows.
	 */
	public DeviceListTable(List offerings, AttributeDisplayList aList, String key, boolean ascending)
	        throws CustomAttributesException {
	    super("Device List");
		attributeDisplayList = aList;
		
		attributeRegistry = AttributeRegistry.getInstance();

		sortKey = key;
		sortAscending = ascending;
		createDisplayHeader();
		Iterator i;

		TableMember body = getBody();
		ManagedDeviceOffering offering = null;
		for(i=offerings.iterator(); i.hasNext(); ) {
			offering = (ManagedDeviceOffering)i.next();
			body.add(createDisplayRecord(offering));
		}


		// A validation failure is printed and rethrown as a RuntimeException that carries only the
		// original message.
		try {
        	validate();
        } catch(Exception e) { e.printStackTrace(); throw new RuntimeException(e.getMessage()); }
	}

	public TableMember createDisplayHeader()
	        throws CustomAttributesException {


		// Appends to the table's own header member and also returns it.
		TableMember tm = getHeader();

        // This column order must match the cell order in createDisplayRecord; firmware version and
        // connection status are shown but not sortable.
        appendSystemHeader(tm, "core:deviceId", "Device ID", "deviceId", sortKey, sortAscending, true);
        appendSystemHeader(tm, "relmgr:offering", "Offering", "offering", sortKey, sortAscending, true);
        appendSystemHeader(tm, "core:deviceType", "Type", "deviceType", sortKey, sortAscending, true);
        appendSystemHeader(tm, "core:restricted", "Status", "restricted", sortKey, sortAscending, true);
        appendSystemHeader(tm, "core:lastUsed", "Last Use", "lastUsed", sortKey, sortAscending, true);
        appendSystemHeader(tm, "core:hostName", "Host Name", "hostName", sortKey, sortAscending, true);
        appendSystemHeader(tm, "core:ipAddr", "IP Address", "ipAddr", sortKey, sortAscending, true);
        appendSystemHeader(tm, "core:fwVersion", "Firmware Version", "fwVersion", sortKey, sortAscending, false);
        appendSystemHeader(tm, "core:connStatus", "Connection Status", "connStatus", sortKey, sortAscending, false);

		if(attributeRegistry != null) {
		    Iterator owners = attributeRegistry.getAttributeOwners().iterator();
		    while(owners.hasNext()) {
		        Set tables = attributeRegistry.get((String)owners.next());
		        Iterator tableIter = tables.iterator();
		        while(tableIter.hasNext()) {
		            AttributeTable table = (AttributeTable)tableIter.next();
		            appendDisplayHeader(tm, table);
		        }
		    }
		}

		return tm;
	}


    /**
     * Skips columns not in the display list; the entry is marked as the sort column when its key
     * equals currentSortKey, which must not be null. For example, a current key "lastUsed" marks
     * only "Last Use".
     */
    private void appendSystemHeader(TableMember tm,
                                        String attributeName,
                                        String displayName,
                                        String sortKey,
                                        String currentSortKey,
                                        boolean sortAsc,
                                        boolean isSortable) {

		if(!attributeDisplayList.contains(attributeName))
		    return;

		TableHeaderEntry the = new TableHeaderEntry(displayName, sortKey);
		the.setSortable(isSortable);
		the.setSort(currentSortKey.equals(sortKey));
		the.setSortAscending(sortAsc);
		tm.add(the);
    }

	/**
	 * Checks the whole table first and then each attribute id, so an unselected table adds
	 * nothing; the attribute list is sorted in place before use.
	 */
	public void appendDisplayHeader(TableMember tm, AttributeTable table)
	        throws CustomAttributesException {

		String tableId = AttributePickList.createTableId(table);

		if(!attributeDisplayList.containsTableId(tableId))
		    return;

		List attributes = table.getAttributeNames().getAttributes();
		sortAttributesByName(attributes);
		Iterator attIter = attributes.iterator();
		while(attIter.hasNext()) {
		    Attribute attribute = (Attribute)attIter.next();
		    String attributeId = AttributePickList.createAttributeId(tableId, attribute);
			if(!attributeDisplayList.contains(attributeId))
			    continue;

			tm.add(createHeaderEntry(attribute));
		}
	}

	/**
	 * The label falls back to the attribute name when there is no displayName property; registry
	 * columns are never sortable or marked sorted.
	 */
	private TableHeaderEntry createHeaderEntry(Attribute attribute) {
	    String displayName = attribute.getProperty("displayName");
	    if(displayName == null) {
	        displayName = attribute.getName();
	    }

        TableHeaderEntry th = new TableHeaderEntry(displayName);
        th.setSortable(false);
        th.setSort(false);
        th.setFormat("normal");
        th.setIdentifier(attribute.getName());
        th.setDescription(attribute.getProperty("description"));
        return th;
	}

	private TableMember createDisplayRecord(ManagedDeviceOffering offering)
	        throws CustomAttributesException {

		// Besides its visible cells, the row carries the device ID, type and a "true"/"false"
		// restricted flag as metadata, while the Status cell shows "Restricted" or "Unrestricted".
		Record record = new Record();
		record.setIdentifier(offering.getDeviceID().toString());

		record.setDeviceType(offering.getDeviceType());
		record.setRestricted(offering.getRestricted() ? "true" : "false");

		if(attributeDisplayList.contains("core:deviceId"))
		    record.add(new TableEntry(offering.getDeviceID()));
		if(attributeDisplayList.contains("relmgr:offering"))
		    record.add(new TableEntry(offering.getOffering()));
		if(attributeDisplayList.contains("core:deviceType"))
		    record.add(new TableEntry(offering.getDeviceType()));
		if(attributeDisplayList.contains("core:restricted"))
		    record.add(new TableEntry(offering.getRestricted() ? "Restricted" : "Unrestricted"));
		if(attributeDisplayList.contains("core:lastUsed")) {
			// With no last-use date both the plain and special values are "n/a"; otherwise the
			// special value wraps the date in a link that calls openWindowConn with the device ID.
			String openWindow =     "<a href=\"javascript:openWindowConn('"+offering.getDeviceID() + "')\">";
            if (offering.getLastUsed() == null)
            {
                TableEntry tmpEntry = new TableEntry((offering.getLastUsed() == null) ? "n/a": offering.getLastUsed().toString());
                tmpEntry.setValueSpecial((offering.getLastUsed() == null) ? "n/a": offering.getLastUsed().toString());
                record.add(tmpEntry);
            }
            else
            {
                TableEntry tmpEntry = new TableEntry((offering.getLastUsed() == null) ? "n/a": offering.getLastUsed().toString());
                tmpEntry.setValueSpecial((offering.getLastUsed() == null) ? "n/a":
                     openWindow + offering.getLastUsed().toString() + "</a>");
                record.add(tmpEntry);
            }
		}

		if(attributeDisplayList.contains("core:hostName"))
		    record.add(new TableEntry(offering.getHostName()));
		if(attributeDisplayList.contains("core:ipAddr"))
		    record.add(new TableEntry(offering.getLKA()));

		if(attributeDisplayList.contains("core:fwVersion")) {
		    String version = "n/a";
		    // Looks up the managed device and takes its firmware entry under key "0"; when that
		    // entry is absent the cell shows "n/a".
		    DeviceFirmware fw = (DeviceFirmware)DeviceManagerImpl.getInstance()
		            .getManagedDevice(offering.getDeviceID()).getDeviceFirmware().get("0");
		    version = fw != null ? VersionHelper.formatVersion(fw.getVersion()) : "n/a";
			record.add(new TableEntry(version));
		}

		if(attributeDisplayList.contains("core:connStatus")) {
			record.add(new TableEntry(offering.isConnected() ? "Connected" : "Disconnected"));
		}

		// Mirrors the header loop in createDisplayHeader so registry cells fall under their
		// headers.
		if(this.attributeRegistry != null) {
		    Iterator i = this.attributeRegistry.getAttributeOwners().iterator();
		    while(i.hasNext()) {
		        Iterator tables = attributeRegistry.get((String)i.next()).iterator();
		        while(tables.hasNext()) {
		            AttributeTable table = (AttributeTable)tables.next();
				    appendDisplayRecord(record, offering.getDeviceID().toString(), table);
		        }
		    }
		}
		return record;
	}


	/**
	 * One assigned record supplies the values minus its first attribute; no record falls back to
	 * the table's attribute definitions, so a cell is still added for each selected column; more
	 * than one record throws.
	 */
	private void appendDisplayRecord(TableMember tm, String id, AttributeTable table) throws CustomAttributesException {
		String tableId = AttributePickList.createTableId(table);
		if(!attributeDisplayList.containsTableId(tableId))
		    return;

		List attributes = null;
		List attribList = table.getAttributes(id);
		if(attribList.size() == 1) {
		    AssignedAttribute assAttribute = (AssignedAttribute)attribList.iterator().next();
		    attributes = assAttribute.getAttributes();
		    // leave out the first of the assigned attributes
		    if(attributes.size() > 0)
		        attributes = attributes.subList(1, attributes.size());
        } else if(attribList.size() == 0) {
		    attributes = table.getAttributeNames().getAttributes();
        } else {
            throw new CustomAttributesException("Invalid number of records returned on a query: " + attribList.size());
        }

		// Sorting by name keeps cell order consistent with the sorted header order.
		sortAttributesByName(attributes);

		Iterator attIter = attributes.iterator();
		while(attIter.hasNext()) {
			Attribute attribute = (Attribute)attIter.next();
		    String attributeId = AttributePickList.createAttributeId(tableId, attribute);
			if(!attributeDisplayList.contains(attributeId))
			    continue;

			attribute.getValue();

			tm.add(new TableEntry(attribute.getValue()));
		}
	}

	/**
	 * A TreeSet orders by name and drops attributes whose names compare equal, so [b, a, b]
	 * becomes [a, b]; the list passed in must allow clear and addAll.
	 */
	private void sortAttributesByName(List listOfAttributes) {
		Set set = new TreeSet(new AttributeNameComparator());
		set.addAll(listOfAttributes);
		listOfAttributes.clear();
		listOfAttributes.addAll(set);
	}

	/**
	 * Null arguments throw NullPointerException and non-Attribute arguments throw
	 * RuntimeException; names compare with String.compareTo, so "Zone" sorts before "alpha".
	 */
	public class AttributeNameComparator
	        implements Comparator {

        @Override
        public int compare(Object first, Object second) {
            if(first == null || second == null)
                throw new NullPointerException("Attempt to compare null object");

            if(!(first instanceof Attribute) || !(second instanceof Attribute))
                throw new RuntimeException("Attempt to compare non-Attribute object");

            Attribute c1 = (Attribute)first;
            Attribute c2 = (Attribute)second;

            return c1.getName().compareTo(c2.getName());
        }
	}

	/**
	 * Table row that keeps device type and restricted flag alongside its cells for later use.
	 */
	public class Record extends TableMember
	{
		private String deviceType;
		private String restricted;

		public void setDeviceType(String s) { deviceType = s; }
		public String getDeviceType() { return deviceType; }

		public void setRestricted(String s) { restricted = s; }
		public String getRestricted() { return restricted; }

	}
}
