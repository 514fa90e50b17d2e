package arrays;

import androidx.activity.p_2;

import common.ByteArrays;

public final class ByteArrayHolder extends p_2 {
	/**
	 * The field is final, but the array's elements can still be changed.
	 */
	public final byte[] bytes;
	/** Creates a holder from the given byte array.
	 *
	 * @param b the byte array
	 */
	public ByteArrayHolder(byte[] b) {
		bytes = ByteArrays.copy(b);
	}
}
