package net.syralia.rm.facade;

import net.syralia.rm.install.Installer;

/**
 * An installer that other modules set on the facade; RelationshipModuleInstaller runs it once,
 * after the module's own attributes are installed.
 */
public interface InstallerHook extends Installer {
}
