// Stand-in for CDT DSF-GDB's MITuple: a "{...}" value of GDB/MI output, holding results or values.
package org.eclipse.cdt.dsf.mi.service.command.output;

public class MITuple extends MIValue {

	private MIResult[] results = new MIResult[0];
	private MIValue[] values = new MIValue[0];

	public MIResult[] getMIResults() {
		return results;
	}

	public void setMIResults(MIResult[] results) {
		this.results = results != null ? results : new MIResult[0];
	}

	public MIValue[] getMIValues() {
		return values;
	}

	public void setMIValues(MIValue[] values) {
		this.values = values != null ? values : new MIValue[0];
	}

	/** The value of the result named so, or null. */
	public MIValue getField(String name) {
		for (MIResult result : results) {
			if (result.getVariable().equals(name)) {
				return result.getMIValue();
			}
		}
		return null;
	}

	@Override
	public String toString() {
		StringBuilder text = new StringBuilder("{"); //$NON-NLS-1$
		appendAll(text, results.length > 0 ? results : values);
		return text.append('}').toString();
	}

	static void appendAll(StringBuilder text, Object[] items) {
		for (int i = 0; i < items.length; i++) {
			if (i > 0) {
				text.append(',');
			}
			text.append(items[i] instanceof MIConst ? "\"" + items[i] + "\"" : String.valueOf(items[i])); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}
}
