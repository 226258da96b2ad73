/*
 * Holds the localized message texts of the peripherals model, with one public field per message
 * key, read from the bundle named by BUNDLE_NAME. Static initializers run in textual order, so the
 * bundle is registered with NLS first and only then is an SWT-specific instance requested from
 * SWTFactoryProxy for the default locale. get() is the single access point: it hands out that SWT
 * instance, or asks the proxy for a localized instance on each call when none could be created.
 */
package com.ralvelor.swtools.periphs.model;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Locale;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
    private static final String BUNDLE_NAME = "com.ralvelor.swtools.periphs.model.messages"; //$NON-NLS-1$

    /**
     * Each field starts with a placeholder text, which is what callers see for any key that
     * receives no translated value.
     */
    public String ASettingConfig_Inactive = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String ASettingConfig_SettingIsInactive = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String ComponentInstanceConfig_MultipleInstancesOnPeripheral = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String ComponentInstanceConfig_NameIsNotUnique = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String ComponentInstanceConfig_NameIsNotUniqueOtherGroup = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String ComponentInstanceConfig_ComponentHasNewerVersionAvailable = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String ComponentInstanceConfig_ComponentPeripheralsUnavailableForCore = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String ComponentInstanceConfig_PeripheralNotUsableInMode = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String FunctionalGroup_componentsConfiguredCount = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String FunctionalGroup_DifferentSelectedCore = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String FunctionalGroup_selectedCore = "!!!MISSING MSG!!!"; //$NON-NLS-1$
    public String YamlStorageConverter_OverridingComponentsByImport = "!!!MISSING MSG!!!"; //$NON-NLS-1$

    static {
        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

    /**
     * Localized messages created for SWT, or {@code null} when they could not be created
     */
    @Nullable
    private final static Messages SWT_SINGLETON;

    static {
        // The JVM default locale at class-load time decides the language of the SWT instance;
        // changing the default locale later does not rebuild it.
        final Locale locale = Locale.getDefault();
        assert locale != null;

        SWT_SINGLETON = SWTFactoryProxy.INSTANCE.createMessagesForSWT(BUNDLE_NAME, locale,
                Messages.class);
    }

    public static Messages get() {
        // Falls back to the proxy lookup whenever the SWT instance is null, so callers always get
        // a Messages object and never handle null themselves.
        final Messages res = SWT_SINGLETON == null
                ? SWTFactoryProxy.INSTANCE.getLocalizedMessages(BUNDLE_NAME, Messages.class)
                : SWT_SINGLETON;
        assert res != null;
        return res;
    }
}
