/*
 * Supplies named runtime properties for tool UI conditions by mapping each supported name to a
 * supplier that computes the value at each lookup. "openTool" resolves the active perspective to
 * its registered product and yields that product's id. "runOs" maps the detected operating system
 * to one of three fixed strings. An unknown name is logged as severe and trips an assertion when
 * assertions are enabled; otherwise it yields null.
 */
package com.ralvelor.swtools.utils.toolui;

import com.ralvelor.swtools.common.ui.utils.perspectives.PerspectivesHelper;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.os.OSDetect;
import com.ralvelor.swtools.configuration.SwToolsProduct;
import com.ralvelor.swtools.configuration.SwToolsProductConfiguration;
import com.ralvelor.swtools.provider.toolui.IToolUiContext;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;
import java.util.logging.Logger;

/**
 * Implementation of the {@link IToolUiContext} properties
 */
public class ToolUiContext implements IToolUiContext {
    protected static final String PROPERTY_OPEN_TOOL = "openTool"; //$NON-NLS-1$
    protected static final String PROPERTY_OS = "runOs"; //$NON-NLS-1$
    private static final String PROPERTY_OS_WINDOWS = "windows"; //$NON-NLS-1$
    private static final String PROPERTY_OS_MAC_OS = "macos"; //$NON-NLS-1$
    private static final String PROPERTY_OS_LINUX = "linux"; //$NON-NLS-1$

    Logger LOGGER = LogManager.getLogger(ToolUiContext.class);

    /**
     * Filled once in the constructor; suppliers run at every lookup, so a value follows the
     * current perspective rather than the one active at construction.
     */
    Map<String, Supplier<@Nullable String>> propertySupplier = new HashMap<>();

    public ToolUiContext() {
        propertySupplier.put(PROPERTY_OPEN_TOOL, ToolUiContext::getOpenTool);
        propertySupplier.put(PROPERTY_OS, ToolUiContext::getRunOs);
    }

    @Override
    public @Nullable String getPropertyValue(String propertyName) {
        String value = null;
        Supplier<@Nullable String> supplier = propertySupplier.get(propertyName);
        if ( null != supplier )
        {
            value = supplier.get();
        }
        else
        {
            LOGGER.severe("Not supported property type:" + propertyName); //$NON-NLS-1$
            // With assertions disabled, execution falls through and the method returns null for
            // the unsupported name.
            assert false : "Not supported property type:" + propertyName; //$NON-NLS-1$
        }
        return value;
    }

    public static @Nullable String getOpenTool() {
        String activePerspectiveId = PerspectivesHelper.getActivePerspectiveId();
        SwToolsProduct product = activePerspectiveId != null ? SwToolsProductConfiguration
                .getRegisteredProductForPerspective(activePerspectiveId) : null;
        // Yields null when no perspective is active or no product is registered for the active
        // one.
        return product != null ? product.getProductId() : null;
    }

    public static @Nullable String getRunOs() {
        String os = null;
        // Checks run in order Windows, Mac, Unix, so the first match wins; whatever
        // OSDetect.isUnix accepts beyond Mac is reported as "linux".
        if (OSDetect.isWindows()) {
            os = PROPERTY_OS_WINDOWS;
        }
        else if (OSDetect.isMac()) {
            os = PROPERTY_OS_MAC_OS;
        }
        else if (OSDetect.isUnix()) {
            os = PROPERTY_OS_LINUX;
        }
        // With assertions disabled, an undetected system returns null.
        assert os != null : "Running OS not detected"; //$NON-NLS-1$
        return os;
    }
}
