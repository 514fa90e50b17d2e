package arrays;

import androidx.activity.p_2;

public final class ShortArrayHolder extends p_2 {
	public final short[] values;
	/** Creates a holder with a copy of the given short array.
	 * Later changes to the array are not seen by the holder.
	 *
	 * @param v the short array
	 */
	public ShortArrayHolder(short[] v) {
		// A null array throws NullPointerException here.
		values = v.clone();
	}
}
