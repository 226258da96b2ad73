package mhc.runtime.pas;

/**
 * Reference to a pointer variable (a Pascal var parameter of a pointer or object): the called routine reads and
 * assigns {@link #val}, and the caller reads the assigned object back.
 */
public class SYSTEM_PPOINTER {

	/** The referenced object */
	public Object val;

	/**
	 * @param val initial object
	 */
	public SYSTEM_PPOINTER(Object val) {
		this.val = val;
	}

	/**
	 * @return the referenced object, which the caller casts to the type it expects
	 */
	public Object getValUnchecked() {
		return val;
	}
}
