/*
 * Reports whether a SW tools product with the id in the first argument is registered, through the
 * exists property.
 */
package com.ralvelor.swtools.configuration.expressions;

import com.ralvelor.swtools.configuration.SwToolsProductConfiguration;

import java.util.Objects;

import org.eclipse.core.expressions.PropertyTester;

/**
 * This class enables evaluation of property related to the registered SW tools products
 */
public class SWToolsProductPropertyTester extends PropertyTester {

    /*---------------------------------------------------------------------------------------------------------------
     * constants
     ---------------------------------------------------------------------------------------------------------------*/
    private static final String PROPERTY_EXISTS = "exists";  //$NON-NLS-1$
    
     

    /*---------------------------------------------------------------------------------------------------------------
     * public methods
     ---------------------------------------------------------------------------------------------------------------*/
    
    
    /* (non-Javadoc)
     * @see org.eclipse.core.expressions.IPropertyTester#test(java.lang.Object, java.lang.String, java.lang.Object[], java.lang.Object)
     */
    @Override
    public boolean test(Object receiver, String property, Object[] args, Object expectedValue) {
        // Any other property, or an empty args array, gives false.
        if( PROPERTY_EXISTS.equals(property) && args.length >= 1) {
            // Objects.toString turns a null argument into the string null, so the lookup still
            // runs.
            final String toolId = Objects.toString(args[0]);
            boolean exists = SwToolsProductConfiguration.isProductRegistered( toolId );
            if(expectedValue != null) {
                // With an expected value the registration state is compared through
                // Boolean.equals, so only a Boolean expected value can match; a string such as
                // true never equals it, and without one the state is returned as is.
                return new Boolean(exists).equals(expectedValue);
            }
            return exists;
        }
        return false;
    }  

}
