package net.syralia.rm.operation;

import java.util.List;

import net.syralia.dp.ddi.MenuListener;
import net.syralia.rm.facade.DeviceAccount;

/**
 * Listens to the menu item of one account; when it is chosen, hands the account's destinations
 * to the waiting state.
 */
public class MenuSelectionListener implements MenuListener {

	/** Cached data. */
	private AccountSelectionWaiter waiter;
	private DeviceAccount account;

	public MenuSelectionListener(AccountSelectionWaiter waiter, DeviceAccount account) {
		this.waiter = waiter;
		this.account = account;
	}

	/**
	 * The account was chosen: its destinations go to the waiter.
	 */
	public void itemSelected() {
		// Destinations are looked up when the item is chosen, not when the menu is built.
		List list = Destination.create(account.getService(), account.getName());
		// An empty list is logged but still handed on; the waiter decides what follows.
		if (list.size() == 0) {
			waiter.machine.log("No destinations for account:" + account.getName());
		}
		waiter.selectionReceived(list);
	}
}
