// Stand-in for CDT's FPutilities: helpers of the floating-point memory rendering.
package org.eclipse.cdt.debug.ui.memory.floatingpoint;

public final class FPutilities {

	/** The floating-point formats a memory rendering can show. */
	public enum FPDataType {
		FLOAT(4), DOUBLE(8);

		private final int byteLength;

		FPDataType(int byteLength) {
			this.byteLength = byteLength;
		}

		public int getByteLength() {
			return byteLength;
		}
	}

	private FPutilities() {
	}

	/** A string of count times the character. */
	public static String fillString(int count, char c) {
		return String.valueOf(c).repeat(Math.max(0, count));
	}

	/** The bytes' values, in the order given. */
	public static byte[] memoryBytesToByteArray(FPMemoryByte[] memoryBytes) {
		byte[] bytes = new byte[memoryBytes.length];
		for (int i = 0; i < memoryBytes.length; i++) {
			bytes[i] = memoryBytes[i].getValue();
		}
		return bytes;
	}

	/** Values too small to show (below the smallest normal float) become 0. */
	public static float floatLimitCheck(float value) {
		return value != 0 && Math.abs(value) < Float.MIN_NORMAL ? 0f : value;
	}

	/** Values too small to show (below the smallest normal double) become 0. */
	public static double doubleLimitCheck(double value) {
		return value != 0 && Math.abs(value) < Double.MIN_NORMAL ? 0d : value;
	}
}
