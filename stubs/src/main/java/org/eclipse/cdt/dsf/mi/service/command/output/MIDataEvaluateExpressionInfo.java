// Stand-in for CDT DSF-GDB's MIDataEvaluateExpressionInfo: the "value" answered to
// -data-evaluate-expression.
package org.eclipse.cdt.dsf.mi.service.command.output;

public class MIDataEvaluateExpressionInfo extends MIInfo {

	private String value = ""; //$NON-NLS-1$

	public MIDataEvaluateExpressionInfo(MIOutput output) {
		super(output);
		if (isDone()) {
			for (MIResult result : output.getMIResultRecord().getMIResults()) {
				if ("value".equals(result.getVariable()) && result.getMIValue() instanceof MIConst) { //$NON-NLS-1$
					value = ((MIConst) result.getMIValue()).getString();
				}
			}
		}
	}

	public String getValue() {
		return value;
	}
}
