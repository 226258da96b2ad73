// Stand-in for CDT DSF-GDB's MIDataEvaluateExpression: "-data-evaluate-expression EXPR".
package org.eclipse.cdt.dsf.mi.service.command.commands;

import org.eclipse.cdt.dsf.datamodel.IDMContext;
import org.eclipse.cdt.dsf.mi.service.command.output.MIDataEvaluateExpressionInfo;
import org.eclipse.cdt.dsf.mi.service.command.output.MIInfo;
import org.eclipse.cdt.dsf.mi.service.command.output.MIOutput;

public class MIDataEvaluateExpression<V extends MIDataEvaluateExpressionInfo> extends MICommand<V> {

	/**
	 * Any context is accepted here; CDT's constructors take specific context types.
	 */
	public MIDataEvaluateExpression(IDMContext ctx, String expression) {
		super(ctx, "-data-evaluate-expression", new String[] { expression }); //$NON-NLS-1$
	}

	@Override
	public MIInfo getResult(MIOutput output) {
		return new MIDataEvaluateExpressionInfo(output);
	}
}
