// Stand-in for the host server's console component: a labelled action, or a menu holding
// components.
package net.syralia.dp.webadmin.component;

import java.util.ArrayList;
import java.util.List;

public class UIComponent {

	private String label;
	private String action;
	private List children = new ArrayList();

	public UIComponent(String label, String action) {
		this.label = label;
		this.action = action;
	}

	public String getLabel() {
		return label;
	}

	public String getAction() {
		return action;
	}

	public List getChildren() {
		return children;
	}

	public void add(UIComponent c) {
		children.add(c);
	}
}
