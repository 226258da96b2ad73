/*
 * Shared base for processors that turn a C/C++ model element into a text snippet for drag and
 * drop. The static factory picks a subclass from the element's type code, and each subclass stores
 * the element in cel. Subclasses build their snippets from helpers here that add the enclosing
 * namespace, a return-value assignment, template arguments and parenthesised parameter lists.
 * Looking up a constructor can open a modal SWT dialog, so it has to run on the UI thread.
 */
package com.ralvelor.s32ds.cle.cdt.sdk.ui.internal.navigator.processors;

import com.ralvelor.s32ds.cle.cdt.sdk.ui.internal.navigator.SdkUiNavigatorActivator;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.core.model.CModelException;
import org.eclipse.cdt.core.model.ICElement;
import org.eclipse.cdt.core.model.IFunctionDeclaration;
import org.eclipse.cdt.core.model.IMacro;
import org.eclipse.cdt.core.model.IMethodDeclaration;
import org.eclipse.cdt.core.model.INamespace;
import org.eclipse.cdt.core.model.IStructure;
import org.eclipse.cdt.core.model.ITemplate;
import org.eclipse.jface.window.Window;
import org.eclipse.ui.PlatformUI;

public abstract class ADragSourceProcessor  implements IDragSourceProcessor {

	private static final String FUNCTION_RETURN_TYPE_PATTERN = "%s = "; //$NON-NLS-1$
	protected static final String CLASS_INSTANCE_VARIABLE_PATTERN = "my%s%s"; //$NON-NLS-1$
	
	/**
	 * Element to format, set by each subclass constructor before any helper reads it, including
	 * the no-argument getParameters.
	 */
	protected ICElement cel;

	protected String getNamespacePrefix(ICElement st) {
		String namespacePrefix = ""; //$NON-NLS-1$
		// Only the direct parent is checked, so a class inside nested namespaces a::b gets just
		// "b::", and an element outside any namespace gets an empty prefix.
		if (st.getParent() instanceof INamespace) {
			namespacePrefix = new StringBuilder(st.getParent().getElementName()).append("::").toString(); //$NON-NLS-1$
		}
		return namespacePrefix;
	}

	protected String getReturnType(IFunctionDeclaration fd) {
		String retType = fd.getReturnType();
		// For a return type of int the result is "int = "; for void it is empty, so a call with no
		// result gets no assignment.
		String returnExpression = "void".equals(retType) ? "" : String.format(FUNCTION_RETURN_TYPE_PATTERN, retType); //$NON-NLS-1$ //$NON-NLS-2$
		return returnExpression;
	}

	protected String getTemplateParameterTypes(ITemplate t) {
		StringBuilder sb = new StringBuilder();
		String[] pTypes = t.getTemplateParameterTypes();
		// Types are joined with ", "; a "void" entry adds nothing, though its separator is still
		// written.
		for (int i = 0; i < pTypes.length; i++) {
			if (i > 0) {
				sb.append(',').append(' ');
			}
			appendParameter(sb, pTypes[i]);
		}
		return sb.toString();
	}

	/**
	 * Gets the formatted string for parameters.
	 * 
	 * @return Returns empty string for non-function elements.
	 */
	protected String getParameters() {
		return getParameters(cel);
	}

	/**
	 * Gets the formatted string for parameters.
	 * 
	 * @return Returns empty string for non-function elements.
	 */
	protected String getParameters(ICElement  element) {
		StringBuilder sb = new StringBuilder();
		boolean isFunction = (element instanceof IFunctionDeclaration);
		boolean isFunctionalMacro = (element instanceof IMacro && ((IMacro) element).isFunctionStyle());
		if (isFunction || isFunctionalMacro) {
			sb.append('(');
			String[] pTypes = null;
			if (isFunction || isFunctionalMacro) {
				pTypes = ((IFunctionDeclaration) element).getParameterTypes();
			
				// For parameter types int and char the result is "(int, char)", and a lone void
				// gives "()".
				int paramsLength = pTypes.length;
				for (int i = 0; i < paramsLength; i++) {
					if (i > 0) {
						sb.append(',').append(' ');
					}
					appendParameter(sb, pTypes[i]);
				}

				sb.append(')');
			}
		}
		
		return sb.toString();
	}

	protected String getConstructorParams(IMethodDeclaration constructor) {
		// A null constructor, or one with no parameters, yields an empty string, so the declared
		// instance has no parenthesised argument list.
		String params = (constructor != null && constructor.getNumberOfParameters() > 0) ? getParameters(constructor) : ""; //$NON-NLS-1$
		return params;
	}

	protected IMethodDeclaration getConstructor(IStructure cclass) {
		IMethodDeclaration result = null;
		try {
			List<IMethodDeclaration> constructors = new ArrayList<>();
			for (ICElement el : cclass.getChildren()) {
				if (el instanceof IMethodDeclaration) {
					IMethodDeclaration md = (IMethodDeclaration) el;
					if (md.isConstructor()) {
						constructors.add(md);
					}
				}
			}
			// With no constructors the result is null. With exactly one, that constructor is used.
			// With several, the user is asked, and cancelling the dialog also gives null.
			if (!constructors.isEmpty()) {
				// multiple constructors available - select one
				if (constructors.size() > 1) {
					SelectConstructorDialog scd = new SelectConstructorDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), constructors);
					if (scd.open() == Window.OK) {
						result = scd.getResult();
					}
					return result;
				}
				
				result = constructors.get(0);	
			}
			
		} catch (CModelException e) {
			// On a model error the failure is logged and null is returned instead of throwing.
			SdkUiNavigatorActivator.getInstance().logError("C Model exception", e); //$NON-NLS-1$
		}
		return result;
	}

	public static IDragSourceProcessor getDragSourceProcessor(ICElement cel) {
		// Each listed element type code maps to one processor; any other code throws
		// UnsupportedOperationException.
		switch (cel.getElementType()) {
		case 64:
		case 65:
			return new CClassDragSourceProcessor(cel);
		case 70:
		case 71:
			return new CMethodDragSourceProcessor(cel);
		case 73:
		case 74:
			return new CFunctionDragSourceProcessor(cel);
		case 79:
			return new CMacroDragSourceProcessor(cel);
		case 81:
			return new CEnumeratorDragSourceProcessor(cel);
		case 82:
		case 83:
			return new CTemplateClassDragSourceProcessor(cel);
		case 88:
		case 89:
			return new CTemplateFunctionDragSourceProcessor(cel);
		default:
			throw new UnsupportedOperationException();
		}
	}

	private static StringBuilder appendParameter(StringBuilder sb, String pType) {
		return "void".equals(pType) ? sb : sb.append(pType); // $NON-NLS-1$
	}

}
