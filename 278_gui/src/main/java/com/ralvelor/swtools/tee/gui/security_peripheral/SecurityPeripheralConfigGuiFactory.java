/*
 * Maps a security peripheral config to the GUI that edits it by testing the config's runtime type.
 * The tab folder and tab index go straight into that editor's constructor. The class offers only
 * the static create method, and its private constructor throws, so even a reflective instantiation
 * fails.
 */
package com.ralvelor.swtools.tee.gui.security_peripheral;

import com.ralvelor.swtools.tee.gui.security_config.ahb.AhbscConfigTabs;
import com.ralvelor.swtools.tee.gui.security_config.ahbsc_rwx.AhbscRwxConfigGui;
import com.ralvelor.swtools.tee.gui.security_config.rdc.RdcConfigGui;
import com.ralvelor.swtools.tee.gui.security_config.trdc.TrdcConfigGui;
import com.ralvelor.swtools.tee.gui.security_config.xrdc2.Xrdc2ConfigGui;
import com.ralvelor.swtools.tee.gui.security_config.xtrdc.XtrdcConfigGui;
import com.ralvelor.swtools.tee.model.config.ISecurityPeripheralConfig;
import com.ralvelor.swtools.tee.model.config.RootConfig;
import com.ralvelor.swtools.tee.model.config.ahbsc.AhbscConfig;
import com.ralvelor.swtools.tee.model.config.ahbsc.AhbscRwxConfig;
import com.ralvelor.swtools.tee.model.config.rdc.RdcConfig;
import com.ralvelor.swtools.tee.model.config.trdc.TrdcConfig;
import com.ralvelor.swtools.tee.model.config.xrdc2.Xrdc2Config;
import com.ralvelor.swtools.tee.model.config.xtrdc.XtrdcConfig;

import org.eclipse.swt.custom.CTabFolder;

public class SecurityPeripheralConfigGuiFactory {

    private SecurityPeripheralConfigGuiFactory() {
        throw new IllegalStateException("static-methods-only (utility) class");
    }

    /**
     * Creates a ISecurityPeripheralConfigGui depending on the given security peripheral config type.
     * 
     * @throws IllegalArgumentException if there is no ISecurityPeripheralConfigGui corresponding to the given config
     */
    public static ISecurityPeripheralConfigGui create(ISecurityPeripheralConfig securityPeripheralConfig, CTabFolder tabFolder, int tabIdx) {
        // The first matching branch wins. A config type that is a subtype of another tested type
        // must therefore be checked before that supertype, as AhbscRwxConfig is checked ahead of
        // AhbscConfig.
        if (securityPeripheralConfig instanceof RdcConfig) {
            return new RdcConfigGui(tabFolder, (RdcConfig) securityPeripheralConfig, tabIdx);
        } else if (securityPeripheralConfig instanceof Xrdc2Config) {
            return new Xrdc2ConfigGui(tabFolder, (Xrdc2Config) securityPeripheralConfig, tabIdx);
        } else if (securityPeripheralConfig instanceof TrdcConfig) {
            return new TrdcConfigGui(tabFolder, (TrdcConfig) securityPeripheralConfig, tabIdx);
        } else if (securityPeripheralConfig instanceof XtrdcConfig) {
            return new XtrdcConfigGui(tabFolder, (XtrdcConfig) securityPeripheralConfig, tabIdx);
        } else if (securityPeripheralConfig instanceof AhbscRwxConfig) {
            return new AhbscRwxConfigGui(tabFolder, (AhbscRwxConfig) securityPeripheralConfig, tabIdx);
        } else if (securityPeripheralConfig instanceof AhbscConfig) {
            return new AhbscConfigTabs(tabFolder, (AhbscConfig) securityPeripheralConfig, tabIdx);
        } else if (securityPeripheralConfig instanceof RootConfig) {
            // The tab folder and tab index are not used for the root config.
            return new RootConfigGui();
        } else {
            // Null input also ends here, because every instanceof test is false for null, so it
            // gets IllegalArgumentException rather than NullPointerException.
            throw new IllegalArgumentException("Unknown security peripheral config type");
        }
    }

}
