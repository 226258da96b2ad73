/*
 * Answers Eclipse expression property tests for component instance wrappers: "id" compares the
 * component's id and "name" compares the instance's component id, both case-insensitively against
 * the expected value's text.
 */
package com.ralvelor.swtools.periphs.gui.expressions;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.periphs.gui.wrappers.ComponentInstanceWrapper;
import com.ralvelor.swtools.resourcetables.model.config.IComponentInstanceConfig;

import java.util.logging.Logger;

import org.eclipse.core.expressions.PropertyTester;

public class ComponentInstanceWrapperPropertyTester extends PropertyTester {
	private static final String PROPERTY_NAME = "name";

	private static final String PROPERTY_ID = "id";

	private static final Logger LOGGER =  LogManager.getLogger(ComponentInstanceWrapperPropertyTester.class);

	@Override
	public boolean test(Object receiver, String property, Object[] args,  @Nullable Object expectedValue) {
		// A test declared without a value cannot match, so it is logged and treated as false.
		if (expectedValue == null) {
			LOGGER.warning("[TOOL] expected value not defined (null)");
			return false;
		}
		// Any other receiver type, or any property other than the two below, falls through to
		// false.
		if (receiver instanceof ComponentInstanceWrapper) {
			final IComponentInstanceConfig config = ((ComponentInstanceWrapper)receiver).getComponentInstance();
			if (PROPERTY_ID.equals(property)) {
				// An expected value of "UART" matches a component id of "uart", because
				// equalsIgnoreCase ignores case.
				return config.getComponent().getId().equalsIgnoreCase(expectedValue.toString());
			}
			if (PROPERTY_NAME.equals(property)) {
				return config.getComponentId().equalsIgnoreCase(expectedValue.toString());
			}
		}
		return false;
	}
}
