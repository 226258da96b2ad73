package mhc.runtime.pas;

/**
 * Reference to a longint (32-bit integer) variable (a Pascal var parameter): the called routine reads and assigns {@link #val},
 * and the caller sees the assigned value.
 */
public class SYSTEM_PLONGINT {

	/** The referenced value */
	public int val;

	/**
	 * @param val initial value
	 */
	public SYSTEM_PLONGINT(int val) {
		this.val = val;
	}
}
