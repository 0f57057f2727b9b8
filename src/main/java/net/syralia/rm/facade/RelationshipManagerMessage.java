/*
 * Each setter reads the whole global record, changes one message and saves the record back.
 * Getters read the record afresh on each call. Failures of the attribute store come out wrapped in
 * PersistenceException.
 */
package net.syralia.rm.facade;

import net.syralia.dp.attributes.CustomAttributesException;
import net.syralia.rm.attributes.MessagesInfo;
import net.syralia.rm.attributes.MessagesManager;

/**
 * Facade over the global device messages. They are kept as one MessagesInfo record; until one
 * is saved, the bundle's defaults are read.
 */
public class RelationshipManagerMessage {

	/** The name of the record holding the global messages. */
	private static final String GLOBAL = "global";

	/**
	 * One MessagesManager per facade instance; no other state is kept between calls.
	 */
	private MessagesManager mm = new MessagesManager();

	/**
	 * The constructor is protected, so instances come only from subclasses or this package.
	 */
	protected RelationshipManagerMessage() {
	}

	public void setConnectedMessage(String message) throws PersistenceException {
		// The record is read first so that the three messages not being set go back to the store
		// with their current values.
		MessagesInfo info = getInfo();
		info.setConnectedMessage(message);
		save(info);
	}

	public String getConnectedMessage() throws PersistenceException {
		return getInfo().getConnectedMessage();
	}

	public void setUpdatingConfigMessage(String message) throws PersistenceException {
		MessagesInfo info = getInfo();
		info.setUpdatingConfig(message);
		save(info);
	}

	public String getUpdatingConfigMessage() throws PersistenceException {
		return getInfo().getUpdatingConfig();
	}

	public void setNoDialingProfilesErrorMessage(String message) throws PersistenceException {
		MessagesInfo info = getInfo();
		info.setNoDialingProfilesError(message);
		save(info);
	}

	public String getNoDialingProfilesErrorMessage() throws PersistenceException {
		return getInfo().getNoDialingProfilesError();
	}

	public void setRestrictedMessage(String message) throws PersistenceException {
		MessagesInfo info = getInfo();
		info.setRestrictedMessage(message);
		save(info);
	}

	public String getRestrictedMessage() throws PersistenceException {
		return getInfo().getRestrictedMessage();
	}

	private MessagesInfo getInfo() throws PersistenceException {
		try {
			return mm.getMessagesInfo(GLOBAL);
		} catch (CustomAttributesException e) {
			throw new PersistenceException(e);
		}
	}

	private void save(MessagesInfo info) throws PersistenceException {
		try {
			mm.save(info);
		} catch (CustomAttributesException e) {
			throw new PersistenceException(e);
		}
	}
}
