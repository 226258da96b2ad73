package com.ralvelor.s32ds.ext.rcp.databinding;

import org.eclipse.core.databinding.validation.IValidator;

/**
 * Describes one field of a bean to be edited: the bean property name, the label shown for it and
 * the validator of its values.
 */
public class BeanFieldDescriptor {

	private final String name;
	private String label;
	@SuppressWarnings("rawtypes")
	private IValidator validator;

	/**
	 * @param name the bean property name; it is also the label until one is set
	 */
	public BeanFieldDescriptor(String name) {
		this.name = name;
		this.label = name;
	}

	public String getName() {
		return name;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * @return the validator of the field values, null when any value is accepted
	 */
	@SuppressWarnings("rawtypes")
	public IValidator getValidator() {
		return validator;
	}

	@SuppressWarnings("rawtypes")
	public void setValidator(IValidator validator) {
		this.validator = validator;
	}
}
