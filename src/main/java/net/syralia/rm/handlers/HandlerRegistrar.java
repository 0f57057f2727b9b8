package net.syralia.rm.handlers;

import net.syralia.appproto.RemoteApplicationProtocol;

/**
 * Registers the Relationship Manager request handlers with the remote API.
 */
public class HandlerRegistrar {

	/** The application name the handlers are registered under. */
	private static final String APP_NAME = "RelationshipManager";

	/**
	 * Registers each handler under its request name.
	 */
	public static void register() {
		// Each handler is registered once, under its class's NAME. A new handler needs its own
		// line here, or this registrar leaves it unreachable.
		RemoteApplicationProtocol rap = RemoteApplicationProtocol.getInstance();
		rap.registerHandler(APP_NAME, ProvisionDevice.NAME, new ProvisionDevice());
		rap.registerHandler(APP_NAME, RegisterDevice.NAME, new RegisterDevice());
		rap.registerHandler(APP_NAME, RegisterMultiple.NAME, new RegisterMultiple());
		rap.registerHandler(APP_NAME, UnregisterDevice.NAME, new UnregisterDevice());
		rap.registerHandler(APP_NAME, DeleteMultiple.NAME, new DeleteMultiple());
		rap.registerHandler(APP_NAME, GetDeviceInfo.NAME, new GetDeviceInfo());
		rap.registerHandler(APP_NAME, AddAccount.NAME, new AddAccount());
		rap.registerHandler(APP_NAME, RemoveAccount.NAME, new RemoveAccount());
		rap.registerHandler(APP_NAME, UpdateAccount.NAME, new UpdateAccount());
		rap.registerHandler(APP_NAME, RunInstallerHook.NAME, new RunInstallerHook());
	}
}
