// Stand-in for the host server's administrator operations: an operation is its code.
package net.syralia.dp.apisrvint;

public class AdminOperationFactory {

	public static AdminOperation create(int code) {
		return new AdminOperation(code);
	}

	public static class AdminOperation {
		private final int code;

		AdminOperation(int code) {
			this.code = code;
		}

		public int getCode() {
			return code;
		}
	}
}
