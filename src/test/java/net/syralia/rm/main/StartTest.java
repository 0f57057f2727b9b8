package net.syralia.rm.main;

import static org.junit.Assert.*;

import net.syralia.appproto.RemoteApplicationProtocol;
import net.syralia.dp.apicomp.ISMEntity;
import net.syralia.dp.apicomp.ServerInfo;
import net.syralia.dp.standin.Host;
import net.syralia.rm.facade.InstallerHook;
import net.syralia.rm.facade.RelationshipManager;
import net.syralia.rm.operation.OperationStrategy;
import net.syralia.rm.webadmin.ConsoleSession;

import org.junit.After;
import org.junit.Test;

/**
 * The start: the host stand-in loads, installs and shuts down the plug-in.
 */
public class StartTest {

	/**
	 * Counts install() calls made by the hook during this test.
	 */
	private int installs;

	@After
	public void dropHook() {
		// The hook set through one RelationshipManager instance is seen by the host, so it is
		// cleared after each test so that it does not carry over into others.
		new RelationshipManager().setInstallerHook(null);
	}

	@Test
	public void startRegistersInstallsOnceAndShutdownUndoes() throws Exception {
		new RelationshipManager().setInstallerHook(new InstallerHook() {
			public void install() {
				installs++;
			}
		});
		Host host = ConsoleSession.startHost("start");
		ServerInfo si = ServerInfo.getInstance();
		assertTrue(si.getExtension("RelationshipManager") instanceof Startup);
		assertEquals("RelationshipManager", si.getMappedApplication("/"));
		assertTrue(si.getServer("RelationshipManager").getNewConnectionStrategy() instanceof OperationStrategy);
		assertNotNull(RemoteApplicationProtocol.getInstance().getHandler("RelationshipManager", "register_device"));
		assertTrue(si.getAttributeManager().definedEntity(new ISMEntity("rm_accounts", "RelMgr", "RelationshipManager")));
		host.stop();
		assertNull(si.getExtension("RelationshipManager"));
		assertNull(si.getMappedApplication("/"));

		// A second start and stop must not call install again, so the count stays at 1.
		ConsoleSession.startHost("start").stop();
		assertEquals(1, installs);
	}
}
