package com.ralvelor.swtools.framework.handlers;

import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;

import org.eclipse.core.expressions.PropertyTester;

/**
 * The Class CodeGenerationPropertyTester. <br>
 * This class is used to switch on the manual code generation button <br>
 * based on the state of the code preview preference.
 *
 */
public class CodeGenerationPropertyTester extends PropertyTester {

    /**
     * The Constant PROPERTY_ID.
     */
    @SuppressWarnings("nls")
    public static final String PROPERTY_ID = "manualCodeGenerationEnabled";

    /**
     * The default constructor.
     */
    public CodeGenerationPropertyTester() {

    }

    /**
     * Tests if the property of Preference is enabled or not.
     *
     * @see org.eclipse.core.expressions.IPropertyTester#test(java.lang.Object, java.lang.String, java.lang.Object[], java.lang.Object)
     */
    @Override
    public boolean test(Object receiver, String property, Object[] args, Object expectedValue) {
        // Only the manualCodeGenerationEnabled property with an expected value of true is
        // supported. The check runs only when assertions are enabled, so other inputs still reach
        // the preference test below.
        assert PROPERTY_ID.equals(property) && Boolean.TRUE.equals(expectedValue);

        ISharedConfiguration sharedConfiguration = SharedConfigurationFactory.getSharedConfigurationSingleton();

        boolean preferenceCodePreview = sharedConfiguration.getPreferences().isCodePreviewEnabled();

        // Manual generation is offered only while code preview is off. With preview on, the button
        // stays disabled.
        if (preferenceCodePreview) {
            return false;
        }
        return true;
    }
}
