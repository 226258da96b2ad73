/*
 * Reports whether the running Eclipse product has the id given as the expected value of the
 * productId property; the receiver and args are ignored.
 */
package com.ralvelor.swtools.configuration.expressions;

import com.ralvelor.swtools.common.utils.NonNull;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.core.runtime.IProduct;
import org.eclipse.core.runtime.Platform;

/**
 * This class enables an evaluation of the product ID property used mainly in eclipse expressions
 */
public class ProductIdPropertyTester extends PropertyTester {
    /*---------------------------------------------------------------------------------------------------------------
     * constants
     ---------------------------------------------------------------------------------------------------------------*/
    @NonNull
    private static final String PROPERTY_NAME = "productId";

    /* (non-Javadoc)
     * @see org.eclipse.core.expressions.IPropertyTester#test(java.lang.Object, java.lang.String, java.lang.Object[], java.lang.Object)
     */
    @Override
    public boolean test(Object receiver, String property, Object[] args, Object expectedValue) {
        // Any other property name gives false.
        if( PROPERTY_NAME.equals(property) ) {
            final IProduct product = Platform.getProduct();
            // With no product defined the test fails; the id is compared by String.equals against
            // expectedValue, so a null or non-string expected value never matches.
            if(product != null && product.getId().equals(expectedValue)) {
                return true;
            }
        }
        return false;
    }

}
