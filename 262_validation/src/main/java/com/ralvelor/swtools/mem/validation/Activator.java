package com.ralvelor.swtools.mem.validation;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.mem.validation.codgen.CgenManager;
import com.ralvelor.swtools.mem.validation.config.ConfigManager;
import com.ralvelor.swtools.mem.validation.ui.UIResourceManager;

import java.util.Objects;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Transform;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * Plug-in lifecycle object. The shared instance and its managers exist only between start and
 * stop.
 */
public class Activator extends AbstractUIPlugin {

    // The plug-in ID
    public static final String PLUGIN_ID = "com.ralvelor.swtools.mem.validation";

    // The shared instance
    private static @Nullable Activator plugin;

    private static @Nullable UIResourceManager uiResManager;
    private @Nullable ConfigManager configManager;
    private @Nullable CgenManager cgenManager;

    /**
     * Returns the shared instance
     *
     * @return The shared instance
     */
    public static Activator getDefault() {
        // Throws NullPointerException when called before start or after stop, rather than
        // returning null.
        return Objects.requireNonNull(plugin);
    }

    /**
     * Get the code generation manager.
     */
    public CgenManager getCgenManager() {
        return Objects.requireNonNull(this.cgenManager);
    }

    /**
     * Obtain a requested color from the resource manager
     *
     * @param color the color identifier
     * @return requested color
     */
    public @Nullable Color getColor(final UIResourceManager.ColorId color) {
        // The resource manager is static and shared, so this fails with NullPointerException until
        // start has run.
        return Objects.requireNonNull(uiResManager).getColor(color);
    }

    /**
     * Get the configuration manager.
     */
    public ConfigManager getConfigManager() {
        // Throws until updateConfigManager has been called at least once, because start leaves
        // this null.
        return Objects.requireNonNull(this.configManager);
    }

    /**
     * Obtain a requested image from the resource manager
     *
     * @param key the image identifier
     * @return requested image
     */
    public @Nullable Image getImage(final String key) {
        return Objects.requireNonNull(uiResManager).getImage(key);
    }

    public @Nullable Transform getTransform() {
        return Objects.requireNonNull(uiResManager).getTransform();
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
     */
    @Override
    public void start(final BundleContext context) throws Exception {
        super.start(context);
        plugin = this;

        uiResManager = new UIResourceManager();
        // No configuration manager exists until a data path is known; see updateConfigManager.
        this.configManager = null;
        this.cgenManager = new CgenManager();
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
     */
    @Override
    public void stop(final BundleContext context) throws Exception {
        if (uiResManager != null) {
            uiResManager.dispose();
        }
        // Cleared before super.stop, so getDefault fails during and after shutdown.
        plugin = null;
        super.stop(context);
    }

    /**
     * Create a new configuration manager for the given data path
     *
     * @param dataPath the configuration data path
     * @return the new configuration manager
     */
    public ConfigManager updateConfigManager(final String dataPath) {
        // Each call replaces any earlier manager; callers holding the old one keep a separate
        // instance.
        this.configManager = new ConfigManager(dataPath);
        return this.configManager;
    }
}
