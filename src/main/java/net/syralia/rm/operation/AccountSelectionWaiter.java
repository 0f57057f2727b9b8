package net.syralia.rm.operation;

import java.util.ArrayList;
import java.util.List;

import net.syralia.dp.api.Session;
import net.syralia.dp.ddi.DDIMenu;
import net.syralia.rm.facade.DeviceAccount;
import net.syralia.rm.facade.DeviceIdentifier;
import net.syralia.rm.facade.RelationshipManager;

/**
 * State that shows an account menu once and then waits; the state machine goes on only after
 * selectionReceived is called.
 */
public class AccountSelectionWaiter extends AbstractState {

	/** Cached data. */
	private boolean selected;
	private List destinations;
	private List accounts;
	/** Why no menu could be offered; the session is then aborted. */
	private Exception failure;

	/**
	 * Sole constructor.
	 */
	public AccountSelectionWaiter(StateMachine machine) {
		super(machine);
	}

	/**
	 * Processes the state. Retrieve accounts for the device and send the
	 * selection menu if they are not already there.
	 */
	@Override
	public boolean process() {
		Session session = machine.getSession();
		// A null account list marks the first visit, so the menu is sent only once per state.
		if (accounts == null) {
			accounts = getAccounts(session.getDeviceIdentifier());
			if (failure == null) sendMenu();
		}

		// Without a menu no selection can come, so the session is aborted instead of waiting.
		if (failure != null) {
			machine.setState(trans.abort(failure));
			return true;
		}
		machine.setState(trans.next(this));
		// Returns false until a selection arrives, which is what holds the machine in this state.
		return selected;
	}

	/**
	 * Check if the account was selected. Once the menu is posted to the
	 * device, this awaits a response to specify an account to use.
	 * 
	 * @return true if the selection was received for the menu.
	 */
	public boolean selected() {
		return selected;
	}

	public List getDestinations() {
		return destinations;
	}

	/**
	 * The selection callback stores the destinations before it re-runs the machine, so the next
	 * transition can read them.
	 */
	public void selectionReceived(List destinations) {
		this.destinations = destinations;
		selected = true;
		machine.process();
	}

	/** Display a menu to the user with the names for the account(s). */
	private void sendMenu() {
		// createMenu returns null when the device has no menu capability.
		DDIMenu menu = machine.getDisplayer().createMenu();
		if (menu == null) {
			failure = new Exception("Device cannot display the account menu");
			return;
		}

		final int size = accounts.size();
		for (int i = 0; i < size; i++) {
			DeviceAccount elem = (DeviceAccount)accounts.get(i);
			String accountName = elem.getName();
			menu.addItem(accountName, new MenuSelectionListener(this,
					elem));
		}

		try {
			menu.display();
		}
		catch (Exception e) {
			machine.log(e.getMessage());
			failure = e;
		}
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
			return manager.getAccounts(new DeviceIdentifier(
					deviceIdentifier));
		}
		catch (Exception e) {
			machine.log(e.getMessage());
			failure = e;
		}

		return new ArrayList();
	}
	
	private RelationshipManager getRM() {
		return new RelationshipManager();
	}
}
