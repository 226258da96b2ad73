package mhc.runtime.pas;

/**
 * Reference to a double variable (a Pascal var parameter): the called routine reads and assigns {@link #val},
 * and the caller sees the assigned value.
 */
public class SYSTEM_PDOUBLE {

	/** The referenced value */
	public double val;

	/**
	 * @param val initial value
	 */
	public SYSTEM_PDOUBLE(double val) {
		this.val = val;
	}
}
