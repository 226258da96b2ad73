// Stand-in for CDT DSF-GDB's MIResult: a "variable=value" pair of GDB/MI output.
package org.eclipse.cdt.dsf.mi.service.command.output;

public class MIResult {

	private String variable = ""; //$NON-NLS-1$
	private MIValue value;

	public String getVariable() {
		return variable;
	}

	public void setVariable(String variable) {
		this.variable = variable;
	}

	public MIValue getMIValue() {
		return value;
	}

	public void setMIValue(MIValue value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return variable + "=" + (value instanceof MIConst ? "\"" + value + "\"" : String.valueOf(value)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}
}
