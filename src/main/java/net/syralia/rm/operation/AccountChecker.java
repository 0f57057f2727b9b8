package net.syralia.rm.operation;

import java.util.ArrayList;
import java.util.List;

import net.syralia.rm.facade.DeviceAccount;
import net.syralia.rm.facade.DeviceIdentifier;
import net.syralia.rm.facade.RelationshipManager;

/**
 * State that loads the device accounts once in process() and keeps them for the index-based
 * lookups below.
 */
public class AccountChecker extends AbstractState {

	/** Cache our accounts. */
	private List accounts;

	/**
	 * Sole constructor.
	 */
	public AccountChecker(StateMachine machine) {
		super(machine);
	}

	/**
	 * Processes the state. Retrieve account information for the device from
	 * the Relationship Manager.
	 */
	@Override
	public boolean process() {
		accounts = getAccounts(machine.getSession().getDeviceIdentifier());
		machine.setState(trans.next(this));
		return true;
	}

	
	/**
	 * Returns the number of accounts retrieved for this device.
	 * 
	 * @return the number of cached accounts.
	 */
	public int getNumberOfAccounts() {
		// Throws if called before process() has filled the account cache.
		return accounts.size();
	}
	
	/**
	 * Returns the account at the given index, or the first account if the
	 * index is past the end of the list.
	 */
	public DeviceAccount getAccount(int accountIndex) {
		// An index past the end falls back to the first account; with an empty list, get(0) throws
		// IndexOutOfBoundsException.
		if (accountIndex > accounts.size() - 1) {
			return (DeviceAccount)accounts.get(0);
		}
		else {
			return (DeviceAccount)accounts.get(accountIndex);
		}
	}

	public List createDestinationsFor(int accountIndex) {
		return createDestinations(getAccount(accountIndex));
	}

	/**
	 * Returns a list of destinations for the suppled account.
	 * 
	 * @see Destination
	 * @param account the source account data.
	 * @return a list of destinations. Could be empty
	 */
	public List createDestinations(DeviceAccount account) {
		// Returns zero, one or two URLs; an empty result is logged but still returned.
		List list = Destination.create(account.getService(), account.getName()); 
		if (list.size() == 0) {
			machine.log("No destinations for account:" + account.getName());
		}
		return list;
	}

	/**
	 * Retrieves the accounts assigned to this device identifier.
	 * 
	 * @param deviceIdentifier
	 * @return list of {@link DeviceAccount} accounts.
	 */
	private List getAccounts(String deviceIdentifier) {
		try {
			RelationshipManager manager = getRM();
			// Any lookup failure is logged and gives an empty list, so the device is handled as
			// having no accounts.
			return manager.getAccounts(new DeviceIdentifier(
					deviceIdentifier));
		}
		catch (Exception e) {
			machine.log(e.getMessage());
		}

		return new ArrayList();
	}
	
	private RelationshipManager getRM() {
		return new RelationshipManager();
	}
}
