/*
 * Caches three layout settings of this plug-in and keeps them in step with its preference store.
 * Each getter reads the store on its first call and keeps the result in a field. After start
 * registers the listener, any change to one of the three keys is converted and passed to the
 * matching setter, so later reads see the new value without going back to the store. A direction
 * string that does not name a LayoutDirection constant falls back to TOP_DOWN. The static instance
 * exists only between start and stop, and getDefault returns null outside that span.
 */
package com.ralvelor.s32ds.gte.isp.internal.layout;

import com.ralvelor.s32ds.ext.sirius.layout.LayoutDirection;

import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
public class IspLayoutActivator extends AbstractUIPlugin {

	public static final String PLUGIN_ID = "com.ralvelor.s32ds.gte.isp.layout";

	public static final String ISP_LAYOUT_DIRECTION = "com.ralvelor.s32ds.gte.isp.layout.isp_layout_direction";

	public static final String ISP_OPTION_ALIGN_BORDERED_NODES = "com.ralvelor.s32ds.gte.isp.layout.isp_option_align_bordered_nodes";

	public static final String ISP_OPTION_ENABLE_STYLE_CONFIGURATION = "com.ralvelor.s32ds.gte.isp.layout.isp_option_enable_style_configuration";

	/**
	 * Receives every change made to the store but acts only on the three keys above and ignores
	 * all others; new values arrive as Object, hence the string cast and getBoolean.
	 */
	private final class IPropertyChangeListenerImplementation implements IPropertyChangeListener {

		@Override
		public void propertyChange(PropertyChangeEvent event) {
			String property = event.getProperty();

			if (ISP_LAYOUT_DIRECTION.equals(property))
				setLayoutDirection(layoutDirectionFromString((String) event.getNewValue()));
			else if (ISP_OPTION_ALIGN_BORDERED_NODES.equals(property)) {
				setAlignBorderedNodes(getBoolean(event.getNewValue()));
			}
			else if (ISP_OPTION_ENABLE_STYLE_CONFIGURATION.equals(property)) {
				setEnableStyleConfiguration(getBoolean(event.getNewValue()));
			}
		}
	}

	/**
	 * Accepts a value that may be either a Boolean or some other object; anything else goes
	 * through its string form, so null becomes "null" and yields false, as does any text other
	 * than "true" in any case.
	 */
	public Boolean getBoolean(Object object) {
		if (object instanceof Boolean) {
			return (Boolean) object;
		} else {
			return Boolean.parseBoolean(String.valueOf(object));
		}
	}

	// The shared instance
	private static IspLayoutActivator plugin;
	/**
	 * These three fields stay null until the first getter call or store change fills them; the
	 * getters treat null as "load from the store now".
	 */
	private LayoutDirection layoutDirection;
	private final IspLayoutActivator.IPropertyChangeListenerImplementation listener = new IspLayoutActivator.IPropertyChangeListenerImplementation();
	private Boolean alignBorderedNodes;
	private Boolean enableStyleConfiguration;

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;

		// From here on, store changes overwrite the cached fields; before this, only the lazy
		// reads in the getters fill them.
		getPreferenceStore().addPropertyChangeListener(listener);
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		// Unregistered before the shared instance is cleared, undoing start in reverse order.
		getPreferenceStore().removePropertyChangeListener(listener);

		plugin = null;
		super.stop(context);
	}

	/**
	 * Returns the shared instance
	 * 
	 * @return the shared instance
	 */
	public static IspLayoutActivator getDefault() {
		return plugin;
	}

	public LayoutDirection getLayoutDirection() {
		if (layoutDirection == null) {
			// An empty or unknown stored string, e.g. "DIAGONAL", resolves to TOP_DOWN and is
			// cached like a valid one.
			layoutDirection = layoutDirectionFromString(getPreferenceStore().getString(ISP_LAYOUT_DIRECTION));
		}
		return layoutDirection;
	}

	public void setLayoutDirection(LayoutDirection layoutDirection) {
		this.layoutDirection = layoutDirection;
	}

	public Boolean isAlignBorderedNodes() {
		if (alignBorderedNodes == null) {
			// The store returns false for a key with no value and no default, so the cached value
			// is never null.
			alignBorderedNodes = getPreferenceStore().getBoolean(ISP_OPTION_ALIGN_BORDERED_NODES);
		}
		return alignBorderedNodes;
	}

	public void setAlignBorderedNodes(Boolean isDefSettings) {
		this.alignBorderedNodes = isDefSettings;
	}

	
	public Boolean isEnableStyleConfiguration() {
		if (enableStyleConfiguration == null) {
			enableStyleConfiguration = getPreferenceStore().getBoolean(ISP_OPTION_ENABLE_STYLE_CONFIGURATION);
		}
		return enableStyleConfiguration;
	}

	public void setEnableStyleConfiguration(Boolean enableStyleConfiguration) {
		this.enableStyleConfiguration = enableStyleConfiguration;
	}
	
	/**
	 * valueOf is case-sensitive and throws for null or unknown names; both are caught, so
	 * "LEFT_RIGHT" maps to LEFT_RIGHT while null, "" or "left_right" map to TOP_DOWN.
	 */
	private static LayoutDirection layoutDirectionFromString(String layoutDirection) {
		try {
			return LayoutDirection.valueOf(layoutDirection);
		}
		catch (Exception e) {
			// unknown or missing value: fall back to the default direction
		}

		return LayoutDirection.TOP_DOWN;
	}

}
