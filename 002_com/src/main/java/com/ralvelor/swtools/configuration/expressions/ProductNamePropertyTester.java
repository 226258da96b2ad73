/*
 * Answers the expression property "productName" by comparing the running platform product's name
 * with the expected value, returning false for any other property or when no product is defined.
 */
package com.ralvelor.swtools.configuration.expressions;

import com.ralvelor.swtools.common.utils.NonNull;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.core.runtime.IProduct;
import org.eclipse.core.runtime.Platform;

public class ProductNamePropertyTester extends PropertyTester {
    @NonNull
    private static final String PROPERTY_NAME = "productName";

    @Override
    public boolean test(Object receiver, String property, Object[] args, Object expectedValue) {
        if (PROPERTY_NAME.equals(property)) {
            // Receiver and args are ignored; the answer depends only on the running product.
            IProduct product = Platform.getProduct();
            if (product != null) {
                // String equality, so a non-String expected value never matches.
                if (product.getName().equals(expectedValue)) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }

}
