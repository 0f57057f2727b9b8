/*
 * Stand-in for the host server's menu listener: told when the device chooses a menu item.
 */
package net.syralia.dp.ddi;

/**
 * Listens to the choice of one menu item.
 */
public interface MenuListener {

	public void itemSelected();
}
