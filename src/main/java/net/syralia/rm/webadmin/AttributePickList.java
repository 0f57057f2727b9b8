/*
 * Builds the grouped attribute pick list for the web admin. The list itself holds one subset per
 * owner: first a fixed group of system attributes, then one subset for each owner the attribute
 * registry reports, built from that owner's tables. The constructor stores the display list and
 * the registry and then runs buildList, so each item's displayed flag is fixed when the list is
 * built. Each subset keeps its items in a TreeSet ordered by field id (table id, colon, attribute
 * name), so items come out sorted by table and then by attribute, and items with equal ids
 * collapse into one.
 */
package net.syralia.rm.webadmin;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import net.syralia.dp.apisrvint.ProductHelper;
import net.syralia.dp.attributes.Attribute;
import net.syralia.dp.attributes.AttributeRegistry;
import net.syralia.dp.attributes.AttributeTable;
import net.syralia.dp.webadmin.AttributeLabelConstants;

/**
 * Elements are AttributePickListSubset objects in build order; the ArrayList is raw, so readers
 * must cast each element.
 */
public class AttributePickList extends ArrayList implements AttributeLabelConstants {

    private AttributeRegistry attributeRegistry;

    /**
     * Decides each item's displayed flag: an item is marked displayed when this list contains its
     * field id, for example "core:ipAddr".
     */
    private AttributeDisplayList displayList;

    public AttributePickList(AttributeDisplayList displayList) {
        this.displayList = displayList;

        // Taken from the registry singleton; if it is null, buildList skips every registry owner
        // and the list holds only the system subset.
        this.attributeRegistry = AttributeRegistry.getInstance();

        buildList();
    }

    /**
     * The system subset is added before any registry owner, so it is element 0 after construction;
     * the owners follow in the iteration order of the owner set.
     */
    private void buildList() {

        createSystemAttributePickListSubset();

        if (this.attributeRegistry != null) {
            Set ownerNames = this.attributeRegistry.getAttributeOwners();

            for (Object ownerNameObj : ownerNames) {
                String ownerName = (String)ownerNameObj;
                AttributePickListSubset subset =
                        new AttributePickListSubset(ownerName);

                // The first table's set becomes the subset's attribute set and later tables are
                // merged into that same TreeSet, so a field id repeated across tables of one owner
                // is kept once.
                Set<AttributeTable> tables  = this.attributeRegistry.get(ownerName);

                for (AttributeTable t : tables) {
                    Set pickListSet = this.createPickListSet(t, ownerName);

                    if(subset.getAttributes() == null) {
                        subset.setAttributes(pickListSet);
                    }
                    else {
                        subset.getAttributes().addAll(pickListSet);
                    }
                }
                // The subset is added even when the owner had no tables, in which case its
                // attributes are still null.
                this.add(subset);
            }
        }
    }

    private void createSystemAttributePickListSubset() {

        // The TreeSet orders items by field id through compareTo, so core:connStatus comes first
        // and relmgr:offering, when present, sorts after every core: item.
        Set set = new TreeSet();

        // The device id item is built but not offered in the pick list
        AttributePickListItem apli = new AttributePickListItem("deviceId", "core:deviceId");
        apli.setDisplayed(displayList.contains("core:deviceId"));
        apli.setDisplayName("Device ID");
        apli.setDescription("The Device Identifier");
        apli.setOwnerName("System Attributes");
        apli.setTableId("system");
        // The offering item is added only when ProductHelper reports an M2M product; otherwise the
        // subset holds just the seven core items added below.
        if(ProductHelper.isM2M()) {
            AttributePickListItem apli0 = new AttributePickListItem("offering", "relmgr:offering");
            apli0.setDisplayed(displayList.contains("relmgr:offering"));
            apli0.setDisplayName("Offering");
            apli0.setDescription("The Device's current offering");
            apli0.setOwnerName("System Attributes");
            apli0.setTableId("system");
            set.add(apli0);
        }
        AttributePickListItem apli1 = new AttributePickListItem("deviceType", "core:deviceType");
        apli1.setDisplayed(displayList.contains("core:deviceType"));
        apli1.setDisplayName("Device Type");
        apli1.setDescription("The Device's type");
        apli1.setOwnerName("System Attributes");
        apli1.setTableId("system");

        AttributePickListItem apli2 = new AttributePickListItem("restricted", "core:restricted");
        apli2.setDisplayed(displayList.contains("core:restricted"));
        apli2.setDisplayName("Status");
        apli2.setDescription("Restriction Status");
        apli2.setOwnerName("System Attributes");
        apli2.setTableId("system");

        AttributePickListItem apli3 = new AttributePickListItem("lastUsed", "core:lastUsed");
        apli3.setDisplayed(displayList.contains("core:lastUsed"));
        apli3.setDisplayName("Last Used");
        apli3.setDescription("Last time the device connected");
        apli3.setOwnerName("System Attributes");
        apli3.setTableId("system");

        AttributePickListItem apli4 = new AttributePickListItem("hostName", "core:hostName");
        apli4.setDisplayed(displayList.contains("core:hostName"));
        apli4.setDisplayName("Host Name");
        apli4.setDescription("Host name of the device");
        apli4.setOwnerName("System Attributes");
        apli4.setTableId("system");

        AttributePickListItem apli5 = new AttributePickListItem("ipAddr", "core:ipAddr");
        apli5.setDisplayed(displayList.contains("core:ipAddr"));
        apli5.setDisplayName("IP Address");
        apli5.setDescription("IP Address of the device");
        apli5.setOwnerName("System Attributes");
        apli5.setTableId("system");

        AttributePickListItem apli6 = new AttributePickListItem("fwVersion", "core:fwVersion");
        apli6.setDisplayed(displayList.contains("core:fwVersion"));
        apli6.setDisplayName("Firmware Version");
        apli6.setDescription("Firmware version of the device");
        apli6.setOwnerName("System Attributes");
        apli6.setTableId("system");

        AttributePickListItem apli7 = new AttributePickListItem("connStatus", "core:connStatus");
        apli7.setDisplayed(displayList.contains("core:connStatus"));
        apli7.setDisplayName("Connection Status");
        apli7.setDescription("Connection status of the device");
        apli7.setOwnerName("System Attributes");
        apli7.setTableId("system");

        // Insertion order has no effect here, because the TreeSet sorts by field id.
        set.add(apli1);
        set.add(apli2);
        set.add(apli3);
        set.add(apli4);
        set.add(apli5);
        set.add(apli6);
        set.add(apli7);

        // The two-argument constructor keeps this set itself as the subset's attributes.
        this.add(new AttributePickListSubset("System Attributes", set));
    }

    /**
     * Makes one item per entry of the table's attribute list; each entry is cast to Attribute, so
     * an element of another type throws ClassCastException.
     */
    private Set createPickListSet(AttributeTable table, String ownerName) {

        Set set = new TreeSet();

        String tableId = createTableId(table);

        List list = table.getAttributeNames().getAttributes();

        for (Object aname : list) {
            Attribute an = (Attribute)aname;
            set.add(createPickListItem(an, tableId, ownerName));
        }
        return set;
    }

    /**
     * Both the field id and the name are the combined id from createAttributeId, whereas system
     * items use the short attribute name as their name. The display name falls back to the raw
     * attribute name and the description to an empty string when those properties are missing.
     */
    private AttributePickListItem createPickListItem(Attribute an,
                                                     String tableId,
                                                     String ownerName)  {

        String attributeName = an.getName();
        String attributeId   = createAttributeId(tableId, an);

        AttributePickListItem pli = new AttributePickListItem(attributeId);
        String displayName = an.getProperty("displayName");
        if (displayName == null) {
            displayName = attributeName;
        }
        pli.setDisplayName(displayName);

        String desc = an.getProperty("description");
        if (desc == null) {
            desc = "";
        }
        pli.setDescription(desc);
        pli.setDisplayed(false);
        pli.setOwnerName(ownerName);
        pli.setTableId(tableId);
        // The displayed flag ends up true only when the display list holds the combined id.
        pli.setDisplayed(displayList.contains(attributeId));
        return pli;
    }


    /**
     * Example: a table named "net" and an attribute named "rssi" give "net:rssi"; the colon char
     * is appended as text because the left operand is a String.
     */
    public static String createAttributeId(String tableId, Attribute an) {
        return tableId + ':' + an.getName();
    }


    /**
     * The table id is just the table's name, so ids from different tables stay distinct only while
     * the table names differ.
     */
    public static String createTableId(AttributeTable table) {
        return table.getName();
    }


    /**
     * An inner, non-static class, so each instance needs an enclosing AttributePickList. TreeSet
     * ordering and duplicate detection use fieldId alone.
     */
    public class AttributePickListItem implements Comparable {

        private String name;

        private String fieldId;  // This is used as the key for the AttributePickListItem object

        private String displayName;

        private String description = "";

        private String ownerName;

        private String tableId;

        private boolean displayed;

        public AttributePickListItem(String value) {
            fieldId = value;
            name = value;
        }


        public AttributePickListItem(String name, String value) {
            fieldId = value;
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDescription() {
            return this.description;
        }


        public boolean getDisplayed() {
            return this.displayed;
        }


        public String getDisplayName() {
            return this.displayName;
        }


        public String getFieldId() {
            return this.fieldId;
        }


        public String getOwnerName() {
            return this.ownerName;
        }


        public String getTableId() {
            return this.tableId;
        }


        public void setDescription(String description) {
            this.description = description;
        }


        public void setDisplayed(boolean displayed) {
            this.displayed = displayed;
        }


        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }


        public void setFieldId(String fieldId) {
            this.fieldId = fieldId;
        }


        public void setOwnerName(String ownerName) {
            this.ownerName = ownerName;
        }


        public void setTableId(String tableId) {
            this.tableId = tableId;
        }


        /**
         * Compares field ids lexicographically, so "core:hostName" sorts before "core:ipAddr".
         * Comparing with null or with a non-item throws.
         */
        public int compareTo(Object o) {

            if (o == null) {
                throw new NullPointerException();
            }
            if (!(o instanceof AttributePickListItem)) {
                throw new ClassCastException("Object cannot be compared to AttributePickListItem");
            }
            // The fieldId is in the format <table Name>:<attribute Name> so it sorts by
            // table Name and then by Attribute Name
            return this.fieldId.compareTo(((AttributePickListItem)o).getFieldId());

        }

    }

    /**
     * Ordered by owner name alone, with the same null and type checks as the item comparison.
     */
    public class AttributePickListSubset implements Comparable {

        private String ownerName;

        private String description;

        /**
         * Stays null until set by the two-argument constructor or setAttributes; buildList uses
         * that null to tell the first table apart from later ones.
         */
        private Set attributes;

        public AttributePickListSubset(String ownerName) {
            this.ownerName = ownerName;
        }

        public AttributePickListSubset(String ownerName, Set attributes) {
            this(ownerName);
            this.attributes = attributes;
        }

        public String getOwnerName() {
            return ownerName;
        }


        public String getDescription() {
            return this.description;
        }


        public Set getAttributes() {
            return this.attributes;
        }

        public void setOwnerName(String ownerName) {
            this.ownerName = ownerName;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setAttributes(Set attributes) {
            this.attributes = attributes;
        }

        public int compareTo(Object o) {
            if (o == null) {
                throw new NullPointerException();
            }
            if (!(o instanceof AttributePickListSubset)) {
                throw new ClassCastException("Object cannot be compared to AttributePickListSubset");
            }
            return this.ownerName.compareTo(((AttributePickListSubset)o).getOwnerName());
        }
    }

}
