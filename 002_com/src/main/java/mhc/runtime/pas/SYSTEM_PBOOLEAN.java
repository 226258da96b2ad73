package mhc.runtime.pas;

/**
 * Reference to a boolean variable (a Pascal var parameter): the called routine reads and assigns {@link #val},
 * and the caller sees the assigned value.
 */
public class SYSTEM_PBOOLEAN {

	/** The referenced value */
	public boolean val;

	/**
	 * @param val initial value
	 */
	public SYSTEM_PBOOLEAN(boolean val) {
		this.val = val;
	}
}
