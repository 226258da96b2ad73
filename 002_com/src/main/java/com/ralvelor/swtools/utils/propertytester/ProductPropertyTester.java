/*
 * Tests whether the running product defines a non-null property for every String argument,
 * ignoring other arguments.
 */
package com.ralvelor.swtools.utils.propertytester;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.core.runtime.IProduct;
import org.eclipse.core.runtime.Platform;

/** @ingroup S32SDK_CFG_JAVA_ExpertCommon_UI_Impl This class provides the properties tester for the product. */
public class ProductPropertyTester extends PropertyTester {

	@Override
	public boolean test(final Object receiver, final String property, final Object[] args, final Object expectedValue) {
		final IProduct product = Platform.getProduct();
		// Without a product or without arguments the result is false whatever the expected value.
		if (product != null && args.length > 0) {

			boolean allExist = true;
			for (final Object object : args) {
				if (object instanceof String) {
					final String propertyValue = product.getProperty((String) object);
					if (propertyValue == null) {
						allExist = false;
					}
				}
			}

			// A null expected value returns the check itself; otherwise only a Boolean equal to it
			// yields true.
			if (expectedValue == null) {
				return allExist;
			} else {
				return Boolean.valueOf(allExist).equals(expectedValue);
			}
		}
		return false;
	}
}
