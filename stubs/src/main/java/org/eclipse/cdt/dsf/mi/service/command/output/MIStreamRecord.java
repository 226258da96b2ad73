// Stand-in for CDT DSF-GDB's MIStreamRecord: a stream record (console, target or log text) of
// GDB/MI output; the C string is kept escaped as on the wire.
package org.eclipse.cdt.dsf.mi.service.command.output;

public abstract class MIStreamRecord implements MIOOBRecord {

	private String cstring = ""; //$NON-NLS-1$

	/** The record's leading character on the wire: '~', '@' or '&'. */
	protected abstract char getPrefix();

	public String getCString() {
		return cstring;
	}

	public void setCString(String cstring) {
		this.cstring = cstring != null ? cstring : ""; //$NON-NLS-1$
	}

	/** The text with the C escapes resolved. */
	public String getString() {
		return MIConst.unescape(cstring);
	}

	@Override
	public String toString() {
		return getPrefix() + "\"" + cstring + "\"\n"; //$NON-NLS-1$ //$NON-NLS-2$
	}
}
