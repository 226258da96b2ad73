/*
 * Base wizard that logs one user-action analytics event each time a wizard is constructed. The
 * event carries the shared configuration's UUID and an identifier that subclasses may override.
 */
package com.ralvelor.swtools.utils.wizards;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.kex.analytics.IAnalytics;
import com.ralvelor.swtools.provider.SWToolsPlatform;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;

import org.eclipse.jface.wizard.Wizard;

public abstract class KExWizard extends Wizard {
    public KExWizard() {
        IAnalytics analytics = SWToolsPlatform.getAnalytics();
        ISharedConfiguration config = SharedConfigurationFactory.getSharedConfigurationSingleton();
        // This runs inside the constructor, so an override of getWizardAnalyticsId runs before the
        // subclass's own field initializers.
        analytics.logUserAction(config.getUUID(), "wizard", getWizardAnalyticsId());
    }

    @NonNull
    protected String getWizardAnalyticsId() {
        return UtilsText.safeString(getClass().getName());
    }
}
