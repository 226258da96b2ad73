/*
 * Reads a category element into a descriptor. Its variable children are turned into
 * CleVariableDescriptor objects once, in the constructor, and each child gets a back-reference to
 * this category. Only children that the activator's validate accepts are kept, in their original
 * order. The result is exposed as a read-only list.
 */
package com.ralvelor.s32ds.cle.ide.variables.internal.preferences.extension;

import com.ralvelor.s32ds.cle.ide.variables.internal.preferences.CleNamedElementDescriptor;
import com.ralvelor.s32ds.cle.ide.variables.internal.preferences.CleVariablesPreferencesActivator;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.IConfigurationElement;

/**
 * Descriptor of a category provided by {@code cleVariables} extension.
 */
public class CleVariableCategoryDescriptor
		extends CleNamedElementDescriptor {

	public static final String ELEMENT_NAME = "category"; //$NON-NLS-1$

	private final List<CleVariableDescriptor> variables;

	/**
	 * @param element
	 *            category element of {@code cleVariables} extension.
	 */
	public CleVariableCategoryDescriptor(IConfigurationElement element) {
		super(element);

		// This category is passed to each child before this field is assigned, so a child
		// constructor must not read getVariableDescriptors. For example, with three variable
		// children of which one fails validation, the list holds the other two.
		this.variables = Arrays.stream(element.getChildren(CleVariableDescriptor.ELEMENT_NAME))
				.map(c -> new CleVariableDescriptor(this, c))
				.filter(d -> CleVariablesPreferencesActivator.getInstance().validate(d))
				.collect(Collectors.toList());
	}

	/**
	 * @return variables belonging to this category.
	 */
	public List<CleVariableDescriptor> getVariableDescriptors() {
		// A read-only view of the list built once in the constructor.
		return Collections.unmodifiableList(variables);
	}

}
