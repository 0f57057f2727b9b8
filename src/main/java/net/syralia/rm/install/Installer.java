package net.syralia.rm.install;

/**
 * Something that installs what the module needs before it is used.
 */
public interface Installer {
	/**
	 * Declares no checked exceptions, so an implementation must handle its own failures.
	 */
	public void install();
}
