package com.ralvelor.s32ds.ext.sirius.widgets;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.sirius.common.interpreter.api.IInterpreter;
import org.eclipse.sirius.common.interpreter.api.IVariableManager;

/**
 * Label provider of one column of the advanced table. The text of a row is the value of the
 * column expression, evaluated with the row's element as "self" beside the widget's variables.
 */
public class TableLabelProvider extends ColumnLabelProvider {

	private static final String SELF = "self"; //$NON-NLS-1$

	private final IInterpreter interpreter;

	private final IVariableManager variableManager;

	private final String columnExpression;

	public TableLabelProvider(IInterpreter interpreter, IVariableManager variableManager, String columnExpression) {
		this.interpreter = interpreter;
		this.variableManager = variableManager;
		this.columnExpression = columnExpression;
	}

	@Override
	public String getText(Object element) {
		if (columnExpression == null || columnExpression.isBlank()) {
			return ""; //$NON-NLS-1$
		}
		Map<String, Object> variables = new HashMap<>(variableManager.getVariables());
		variables.put(SELF, element);
		Object value = interpreter.evaluateExpression(variables, columnExpression);
		return value == null ? "" : value.toString(); //$NON-NLS-1$
	}
}
