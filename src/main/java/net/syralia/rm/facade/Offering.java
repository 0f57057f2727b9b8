package net.syralia.rm.facade;

import java.util.List;

/**
 * An offering as the console lists it: its name, its service names and whether it is restricted.
 */
public class Offering {

	private String name;
	private List serviceNames;
	/**
	 * False until setRestricted is called; the constructor leaves it unset.
	 */
	private boolean restricted;

	/**
	 * The service list is kept as passed, so later changes to it show here.
	 */
	public Offering(String name, List serviceNames) {
		this.name = name;
		this.serviceNames = serviceNames;
	}

	public String getName() {
		return name;
	}

	public List getServiceNames() {
		return serviceNames;
	}

	public boolean isRestricted() {
		return restricted;
	}

	public void setRestricted(boolean restricted) {
		this.restricted = restricted;
	}
}
