// Stand-in for the host server's menu factory: builds a function menu from registered items.
package net.syralia.dp.webadmin.component;

import java.util.Iterator;

public class MenuFactory {

	private Iterator items;
	private ResourceHelper rh;

	public MenuFactory(Iterator items, ResourceHelper rh) {
		this.items = items;
		this.rh = rh;
	}

	/** The menu: one component per item, its label the item's message text. */
	public UIComponent create() {
		UIComponent menu = new UIComponent("menu", null);
		while (items.hasNext()) {
			UIComponent item = (UIComponent) items.next();
			menu.add(new UIComponent(rh.getString(item.getLabel()), item.getAction()));
		}
		return menu;
	}
}
