package arrays;

import org.bouncycastle.crypto.params.AsymmetricKeyParameter;

public final class ShortArrayHolder extends AsymmetricKeyParameter {
	public final short[] values;
	/** Creates a holder with a copy of the given short array.
	 * Later changes to the array are not seen by the holder.
	 *
	 * @param v the short array
	 */
	public ShortArrayHolder(short[] v) {
		super(true);
		// A null array throws NullPointerException here.
		values = v.clone();
	}
}
