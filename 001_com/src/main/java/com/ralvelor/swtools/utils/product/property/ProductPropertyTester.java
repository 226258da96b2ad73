/*
 * Answers an Eclipse expression test: does the running product define a property for every String
 * argument, optionally compared with an expected boolean?
 */
package com.ralvelor.swtools.utils.product.property;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.core.runtime.IProduct;
import org.eclipse.core.runtime.Platform;

/**
 * {@link PropertyTester} for product. Tests whether all specified product properties exist
 *
 */
public class ProductPropertyTester extends PropertyTester {

	@Override
	public boolean test(Object receiver, String property, Object[] args, Object expectedValue) {
		final IProduct product = Platform.getProduct();
		// Without a product or arguments the test fails, even when false was expected.
		if (product == null || args.length <= 0) {
			return false;
		}
		boolean allExist = true;
		for (Object object : args) {
			// Non-String arguments are skipped and cannot fail the test.
			if (object instanceof String) {
				String propertyValue = product.getProperty((String) object);
				if (propertyValue == null) {
					allExist = false;
				}
			}
		}
		// A non-null expected value is compared as a Boolean, so expected false with a missing
		// property yields true.
		if (expectedValue == null)
			return allExist;
		else
			return Boolean.valueOf(allExist).equals(expectedValue);

	}

}
