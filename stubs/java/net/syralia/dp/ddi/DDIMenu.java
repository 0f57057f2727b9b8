/*
 * Stand-in for the host server's device menu: labelled items, each with a listener told when the
 * device chooses it.
 */
package net.syralia.dp.ddi;

/**
 * A menu shown on the device.
 */
public interface DDIMenu {

	public void addItem(String label, MenuListener listener);

	/** Shows the menu on the device; the chosen item's listener is told later. */
	public void display();
}
