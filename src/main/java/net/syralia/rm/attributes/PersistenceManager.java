package net.syralia.rm.attributes;

import net.syralia.dp.api.srvint.AttributeException;
import net.syralia.dp.api.srvint.AttributeManager;
import net.syralia.dp.apicomp.ISMEntity;
import net.syralia.dp.apicomp.ServerInfo;
import net.syralia.dp.attributes.AttributeTable;
import net.syralia.dp.attributes.CustomAttributesException;

/**

        Defines the Relationship Manager's custom entities and attribute tables,
	and gives the helpers access to those tables.
 **/
public class PersistenceManager {
    /**
     * Every entity is defined under ISM and MODULE, and getTable looks tables up under ISM, so ISM
     * must match what initialize used.
     */
    public static final String MODULE = "RelationshipManager";
    public static final String ISM = "RelMgr";

    public static final String DEVICE_ENTITY = "rm_device";
    public static final String ACCOUNTS_ENTITY = "rm_accounts";
    public static final String OFFERING_ENTITY = "rm_offering";
    public static final String SERVICE_ENTITY = "rm_service";
    public static final String MESSAGES_ENTITY = "rm_messages";

    /**
     * Table names reuse attribute names: the device table is named after its offering attribute,
     * the accounts table after its service attribute.
     */
    public static final String DEVICE_TABLE = "d_on";
    public static final String ACCOUNTS_TABLE = "ac_serv";
    public static final String OFFERING_TABLE = "o_info";
    public static final String OFFERING_SERVICES_TABLE = "os_sn";
    public static final String SERVICE_TABLE = "s_info";
    public static final String MESSAGES_TABLE = "m_info";

    /**
     * Defines the entities and their attribute tables; the device table's attributes are
     * listed with the device attributes of the host.
     */
    public static void initialize() throws AttributeException {
	AttributeManager am = getAM();
	ISMEntity device = entity(am, DEVICE_ENTITY);
	// Only this table passes true; the offering, service, message and account tables all pass
	// false.
	am.defineTable(device, DEVICE_TABLE, new String[] {"d_on", "d_wm"}, true);
	ISMEntity offering = entity(am, OFFERING_ENTITY);
	am.defineTable(offering, OFFERING_TABLE, new String[] {"o_ftm", "o_udm", "o_ro", "o_ron"}, false);
	// Both offering tables hang on one entity, so an offering name keys both its info row and its
	// service rows.
	am.defineTable(offering, OFFERING_SERVICES_TABLE, new String[] {"os_sn"}, false);
	ISMEntity service = entity(am, SERVICE_ENTITY);
	am.defineTable(service, SERVICE_TABLE, new String[] {"s_hn", "s_ip", "s_ro", "s_rt", "s_rr"}, false);
	ISMEntity messages = entity(am, MESSAGES_ENTITY);
	am.defineTable(messages, MESSAGES_TABLE, new String[] {"m_conn", "m_updp", "m_ndpe", "m_rdm"}, false);
	// The account entity comes last: the installer takes it as proof that this ran.
	ISMEntity accounts = entity(am, ACCOUNTS_ENTITY);
	am.defineTable(accounts, ACCOUNTS_TABLE, new String[] {"ac_name", "ac_serv", "ac_user", "ac_pass", "ac_info"}, false);
    }

    /**
     * All entities share ISM and MODULE; only the type differs.
     */
    private static ISMEntity entity(AttributeManager am, String type) throws AttributeException {
	ISMEntity e = new ISMEntity(type, ISM, MODULE);
	am.defineEntity(e);
	return e;
    }

    /**
     * The attribute table of one of the entities above.
     */
    public static AttributeTable getTable(String entityType, String tableName) throws CustomAttributesException {
	// Any entity and table pair outside the constants above is passed through unchecked.
	return getAM().getTable(entityType, ISM, tableName);
    }

    /**
     * Fetched on every call; nothing in this class keeps it.
     */
    private static AttributeManager getAM() {
	return ServerInfo.getInstance().getAttributeManager();
    }
}
