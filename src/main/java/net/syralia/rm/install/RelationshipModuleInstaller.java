package net.syralia.rm.install;

import net.syralia.dp.api.srvint.AttributeException;
import net.syralia.dp.api.srvint.AttributeManager;
import net.syralia.dp.apicomp.ISMEntity;
import net.syralia.dp.apicomp.ServerInfo;
import net.syralia.rm.application.Constants;
import net.syralia.rm.attributes.PersistenceManager;
import net.syralia.rm.facade.RelationshipManager;

/**
 * Installs the custom attribute tables and information referenced by the
 * RelManager server.
 */
public class RelationshipModuleInstaller implements Installer {

	/** Convenience constants. */
	private Constants rmc = new PrivateConstants();

	/**
	 * Installs the custom attribute tables and information referenced by the
	 * RelManager server into the AttributeManager.
	 */
	@Override
	public void install() {
		// Installation runs only once: the account entity being defined in the attribute manager
		// is taken as proof that every step below already ran.
		if (!installed()) {
			AttributeManager am = getAM();
			try {
				// Install the persistence manager.
				PersistenceManager.initialize();

				// Setup the table replication.
				ISMEntity accountEntity = getAccountEntity();
				// Only the managed device replication is tied to the account entity and its
				// "ac_serv" table; the three calls after it pass null for entity, table and
				// column.
				am
						.setCoreTableReplication(accountEntity, "ac_serv",
								"id",
								"net.syralia.dp.apisrvint.ManagedDevice",
								"ID",
								Constants.replicatedMDAttributes);

				am.setCoreTableReplication(null, null, null,
						"net.syralia.dp.apisrvint.DeviceType",
						"name", Constants.replicatedDTAttributes);

				am.setCoreTableReplication(null, null, null,
						"net.syralia.dp.apisrvint.Application",
						"name", Constants.replicatedAPAttributes);

				am.setCoreTableReplication(null, null, null,
						"net.syralia.dp.apisrvint.DeviceArchitecture",
						"name",
						Constants.replicatedDAAttributes);

				// Install custom hook.
				installerHookAction();
			}
			catch (Exception e) {
				// Any failure, including one from the installer hook, is rethrown unchecked, so
				// the caller of install() sees it and the log line after it is not written.
				e.printStackTrace();
				throw new RuntimeException(
						"Exception installing custom Relationship Manager attributes. "
								+ e.toString() + " "
								+ e.getMessage());
			}
		}
	}

	/**
	 * Ask the attribute manager if our attributes have been installed
	 * yet.
	 * 
	 * @return true if the RelManager attributes have been installed.
	 */
	private boolean installed() {
		try {
			AttributeManager am = getAM();
			// Only the account entity is checked, so if a run fails after it is defined, later
			// runs skip the replication setup and the hook.
			return am.definedEntity(getAccountEntity());
		}
		catch (AttributeException e) {
		}

		// Reached only when the attribute manager throws; a failed lookup counts as not installed,
		// so install() will try again.
		return false;
	}

	/**
	 * Let the installer hook configure anything it want's to configure for other
	 * modules to use.
	 * 
	 * @throws Exception
	 */
	private void installerHookAction() throws Exception {
        RelationshipManager rm = new RelationshipManager();
        Installer hook = rm.getInstallerHook();
		// The hook is called without a null check; a null hook would throw here and turn the whole
		// install into a RuntimeException.
		hook.install();
	}

	/**
	 * Gives access to the {@link Constants} attribute name constants.
	 */
	class PrivateConstants implements Constants {
	}

	/** Convenience method. */
	private ISMEntity getAccountEntity() {
		// A new entity is built on each call; installed() and the replication setup must name the
		// same table, group and module.
		return new ISMEntity("rm_accounts",
				"RelMgr", "RelationshipManager");
	}

	/** Convenience method. */
	private AttributeManager getAM() {
		return ServerInfo.getInstance().getAttributeManager();
	}

}
