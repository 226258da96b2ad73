package com.ralvelor.s32ds.ext.rcp.databinding;

import com.ralvelor.s32ds.ext.rcp.runtime.Extensions;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.runtime.IConfigurationElement;

/**
 * Gives the validators contributed to the validators extension point: each validator element
 * names its id, the group it belongs to and its class.
 */
public class ValidationDescriptors {

	private static final String NAMESPACE = "com.ralvelor.s32ds.ext.rcp.databinding"; //$NON-NLS-1$
	private static final String EXTENSION_POINT = "validators"; //$NON-NLS-1$
	private static final String VALIDATOR_ELEMENT = "validator"; //$NON-NLS-1$
	private static final String ID_ATTRIBUTE = "id"; //$NON-NLS-1$
	private static final String GROUP_ID_ATTRIBUTE = "groupId"; //$NON-NLS-1$
	private static final String CLASS_ATTRIBUTE = "class"; //$NON-NLS-1$

	private ValidationDescriptors() {
	}

	/**
	 * @return a new instance of each validator of the group, in contribution order
	 */
	@SuppressWarnings("unchecked")
	public static List<IValidator<String>> getValidatorDescriptorByGroupId(String groupId) {
		List<IValidator<String>> validators = new ArrayList<>();
		for (IConfigurationElement element : Extensions.getConfigrationElements(NAMESPACE, EXTENSION_POINT,
				VALIDATOR_ELEMENT, CLASS_ATTRIBUTE)) {
			if (groupId.equals(element.getAttribute(GROUP_ID_ATTRIBUTE))) {
				IValidator<String> validator = Extensions.createExecutableExtension(element, CLASS_ATTRIBUTE,
						IValidator.class);
				if (validator != null) {
					validators.add(validator);
				}
			}
		}
		return validators;
	}

	/**
	 * @return a new instance of the validator with the id, null when none is contributed or it
	 *         cannot be created
	 */
	@SuppressWarnings("rawtypes")
	public static IValidator getValidatorByValidatorId(String validatorId) {
		for (IConfigurationElement element : Extensions.getConfigrationElements(NAMESPACE, EXTENSION_POINT,
				VALIDATOR_ELEMENT, CLASS_ATTRIBUTE)) {
			if (validatorId.equals(element.getAttribute(ID_ATTRIBUTE))) {
				return Extensions.createExecutableExtension(element, CLASS_ATTRIBUTE, IValidator.class);
			}
		}
		return null;
	}
}
