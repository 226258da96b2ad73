package com.ralvelor.s32ds.cle.ide.variables.internal.preferences.extension;

import com.ralvelor.s32ds.cle.ide.variables.internal.preferences.CleNamedElementDescriptor;
import com.ralvelor.s32ds.ext.rcp.runtime.ExtensionDiagnostic;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.IConfigurationElement;

/**
 * Variable descriptor belonging to a {@link CleVariableCategoryDescriptor}.
 */
public class CleVariableDescriptor extends CleNamedElementDescriptor {

	public static final String ELEMENT_NAME = "variable"; //$NON-NLS-1$

	private final List<ClePrevValueDescriptor> prevValues;

	private final CleVariableCategoryDescriptor descriptor;

	/**
	 * @param descriptor
	 *            variable category.
	 * @param element
	 *            variable element of {@code cleVariables} extension.
	 */
	public CleVariableDescriptor(CleVariableCategoryDescriptor descriptor, IConfigurationElement element) {
		super(element);

		this.descriptor = descriptor;

		// Each prevValue child becomes a descriptor in declaration order; none are filtered here,
		// and problems only surface through validate().
		this.prevValues = Arrays.stream(element.getChildren(ClePrevValueDescriptor.ELEMENT_NAME))
				.map(ClePrevValueDescriptor::new).collect(Collectors.toList());
	}

	/**
	 * @return variable category.
	 */
	public CleVariableCategoryDescriptor getCategoryDescriptor() {
		return descriptor;
	}

	@Override
	public ExtensionDiagnostic validate() {
		// Combines this element's own checks with one child diagnostic per previous value; with no
		// previous values, only the inherited result is added.
		ExtensionDiagnostic diagnostic = new ExtensionDiagnostic();
		diagnostic.addChild(super.validate());
		diagnostic.addChildren(prevValues.stream().map(v -> v.validate()).collect(Collectors.toList()));

		return diagnostic;
	}

	/**
	 * @return a list of previous variable values provided by the extension.
	 */
	public List<ClePrevValueDescriptor> getPrevValues() {
		// Read-only view; nothing in this class changes the list after the constructor.
		return Collections.unmodifiableList(prevValues);
	}

}
