// Stand-in for CDT DSF-GDB's MIList: a "[...]" value of GDB/MI output, holding results or values.
package org.eclipse.cdt.dsf.mi.service.command.output;

public class MIList extends MIValue {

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

	@Override
	public String toString() {
		StringBuilder text = new StringBuilder("["); //$NON-NLS-1$
		MITuple.appendAll(text, results.length > 0 ? results : values);
		return text.append(']').toString();
	}
}
