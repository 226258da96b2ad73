// Stand-in for CDT DSF-GDB's MIResultRecord: the "^class,results" record ending a command's output.
package org.eclipse.cdt.dsf.mi.service.command.output;

public class MIResultRecord {

	public static final String DONE = "done"; //$NON-NLS-1$
	public static final String RUNNING = "running"; //$NON-NLS-1$
	public static final String CONNECTED = "connected"; //$NON-NLS-1$
	public static final String ERROR = "error"; //$NON-NLS-1$
	public static final String EXIT = "exit"; //$NON-NLS-1$

	private int token = -1;
	private String resultClass = ""; //$NON-NLS-1$
	private MIResult[] results = new MIResult[0];

	public int getToken() {
		return token;
	}

	public void setToken(int token) {
		this.token = token;
	}

	public String getResultClass() {
		return resultClass;
	}

	public void setResultClass(String resultClass) {
		this.resultClass = resultClass;
	}

	public MIResult[] getMIResults() {
		return results;
	}

	public void setMIResults(MIResult[] results) {
		this.results = results != null ? results : new MIResult[0];
	}

	@Override
	public String toString() {
		StringBuilder text = new StringBuilder();
		if (token >= 0) {
			text.append(token);
		}
		text.append('^').append(resultClass);
		for (MIResult result : results) {
			text.append(',').append(result);
		}
		return text.append('\n').toString();
	}
}
