/*
 * Gives access to a configuration-scope preference store keyed by this bundle's symbolic name.
 * Also provides a blocking check that keeps prompting the user to activate a feature until it is
 * enabled or they cancel.
 */
package com.ralvelor.s32ds.rcp.license.ui;

import com.ralvelor.s32ds.rcp.license.core.FNOId;
import com.ralvelor.s32ds.rcp.license.core.LicenseException;
import com.ralvelor.s32ds.rcp.license.core.LicenseFeature;
import com.ralvelor.s32ds.rcp.license.core.LicenseService;

import org.eclipse.core.runtime.preferences.ConfigurationScope;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.preferences.ScopedPreferenceStore;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

public class LicenseUiUtils {
    public final static String PLUGIN_ID = "com.ralvelor.s32ds.rcp.license.ui";

    public static IPreferenceStore getStore() {
        // Creates a new store object on every call.
        return new ScopedPreferenceStore(ConfigurationScope.INSTANCE, getPluginId());
    }

    public static String getPluginId() {
        // Resolves the bundle through StartupVerification; outside a running OSGi framework no
        // bundle is found, and the id becomes an empty string.
        Bundle bundle = FrameworkUtil.getBundle(StartupVerification.class);
        if (bundle != null) {
            return bundle.getSymbolicName();
        }
        else {
            return "";
        }
    }
    
    public static void requireLicense(FNOId id) throws LicenseException {
        LicenseService service = LicenseUIActivator.getService();
        LicenseFeature feature = service.fetchLicenseFeature(id);
        // The feature id doubles as the label, and the help texts are empty.
        ExpectedFeature reqFeature = new ExpectedFeature(id.getProductName(), id.getFeatureId(), id.getVersion(), true, id.getFeatureId(), "", "");
        while (!feature.getStatus().isEnabled()) {
            // open() blocks until the dialog closes. Cancel throws; any other close, such as OK or
            // refresh, re-fetches the status, and the loop prompts again if the feature is still
            // disabled.
            if (new ActivateWindow(Display.getDefault().getActiveShell(), reqFeature, true).open() == IDialogConstants.CANCEL_ID){
                throw new LicenseException("License not activated");
            }
            feature = service.fetchLicenseFeature(id);
        }        
    }

}
