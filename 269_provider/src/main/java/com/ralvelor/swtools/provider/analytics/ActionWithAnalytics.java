/*
 * Base JFace action that reports each run to the platform analytics service. run() performs the
 * normal action first and then logs a user-action event tagged with the shared configuration's
 * UUID, the click event id from MouseListenerAnalytics and an analytics id. That id comes from the
 * action id if set, else from the class name.
 */
package com.ralvelor.swtools.provider.analytics;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.provider.SWToolsPlatform;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;

import java.util.logging.Logger;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;

/**
 * Action which logs analytic on run
 */
public abstract class ActionWithAnalytics extends Action {
	/**
	 * Instance field, so each action looks up its own logger.
	 */
	private final Logger LOGGER = LogManager.getLogger(ActionWithAnalytics.class);

	public ActionWithAnalytics() {
		super();
	}

	public ActionWithAnalytics(@NonNull String text, int style) {
		super(text, style);
	}

	public ActionWithAnalytics(@NonNull String text, @Nullable ImageDescriptor image) {
		super(text, image);
	}

	public ActionWithAnalytics(@NonNull String text) {
		super(text);
	}

	/**
	 * If actionId is null. It uses canonical class name for logging, or the class name when there is no canonical name. 
	 */
	public @NonNull String getAnalyticsId() {
		// Fallback order is action id, then canonical class name, then binary class name;
		// getCanonicalName returns null for anonymous and local classes, which is why the last
		// step exists.
		String actionId = getId();
		if(actionId == null) {
			LOGGER.warning("Action ID for analytics not defined");
			actionId = getClass().getCanonicalName();
			if(actionId == null) {
				actionId = getClass().getName();
			}
			assert actionId != null : "Null actionId for " + this;
		}
		return actionId;
	}
 
	public void logAnalytics() {
		final ISharedConfiguration configuration = SharedConfigurationFactory.getSharedConfigurationSingleton();
		// The event kind is always the click id, whatever the subclass does in run().
		SWToolsPlatform.getAnalytics().logUserAction(configuration.getUUID(), MouseListenerAnalytics.ACTION_CLICK_TEST_ID, getAnalyticsId()); 
	}

	/**
	 * Override of run with logging added.  
	 */
	@Override
	public void run() {
		// Logging follows the base run, so an exception thrown there skips the analytics event.
		super.run();
		logAnalytics();
	}

}
