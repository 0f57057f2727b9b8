// Stand-in for the host server's administrator operations: the operation an access level is asked
// about; the administrator may perform every one, so it holds nothing.
package net.syralia.dp.apisrvint;

public class AdminOperationFactory {

	public static AdminOperation create(int code) {
		return new AdminOperation();
	}

	public static class AdminOperation {
	}
}
