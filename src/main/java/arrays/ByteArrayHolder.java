package arrays;

import org.bouncycastle.crypto.params.AsymmetricKeyParameter;

import org.bouncycastle.util.Arrays;

public final class ByteArrayHolder extends AsymmetricKeyParameter {
	/**
	 * The field is final, but the array's elements can still be changed.
	 */
	public final byte[] bytes;
	/** Creates a holder from the given byte array.
	 *
	 * @param b the byte array
	 */
	public ByteArrayHolder(byte[] b) {
		super(false);
		bytes = Arrays.clone(b);
	}
}
