/*
 * Counts mouse-down events by click count and by button. Whenever the clicked widget carries a
 * String test-id, it also logs a user action with the shared configuration's UUID. flushData later
 * sends the totals as session statistics. The counters are plain fields that mouseDown updates and
 * flushData reads.
 */
package com.ralvelor.swtools.provider.analytics;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.kex.analytics.IAnalyticDataProvider;
import com.ralvelor.swtools.kex.analytics.IAnalytics;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;

import java.text.MessageFormat;
import java.util.logging.Logger;

import org.eclipse.swt.widgets.Event;

public class MouseListenerAnalytics implements IAnalyticDataProvider {
	private static final int RIGHT_BUTTON = 3;
	private static final int LEFT_BUTTON = 1;
	public static final @NonNull String ACTION_CLICK_TEST_ID = "click-test-id";
	@NonNull
	IAnalytics	analytics;
	long clicks = 0;
	long doubleClicks = 0;
	/**
	 * Indexed by SWT button number, so a size of four covers buttons 0 to 3; events with other
	 * button numbers are not counted.
	 */
	long[] buttons = new long[4];
	@NonNull
	ISharedConfiguration configuration;

	public MouseListenerAnalytics(@NonNull final IAnalytics analytics) {
		this.analytics = analytics;
		configuration = SharedConfigurationFactory.getSharedConfigurationSingleton();
	}

	public void mouseDown(final Event e) {
		// Any count other than 1 is counted as a double click, so a triple click with count 3 also
		// increments doubleClicks.
		if (e.count == 1)
			clicks++;
		else
			doubleClicks++;

		if (e.button >= 0 && e.button < buttons.length)
			buttons[e.button]++;

		if (e.widget != null) {
			final Object data = e.widget.getData("test-id");
			if (data instanceof String) {
				final Object detailObj = e.widget.getData("analytics-detail");
				final String detail = (detailObj instanceof String) ? (String)detailObj : null;
				// A detail is sent only when the widget's analytics-detail data is a String;
				// otherwise null is passed.
				analytics.logUserAction(2, configuration.getUUID(), ACTION_CLICK_TEST_ID, (String)data, detail);
				LOGGER.fine(() -> MessageFormat.format("test-id: Clicked on: {0}", data));
			} else
				LOGGER.fine(() -> MessageFormat.format("test-id: Class {0} does not have the attribute set.", e.widget.getClass().getCanonicalName()));
		}
	}

	@Override
	public void flushData(final IAnalytics analytics) {
		// Only the left (1) and right (3) button totals are reported; tallies for buttons 0 and 2
		// are not sent here.
		analytics.logUserAction("session_statistics", "clicks", Long.toString(clicks));
		analytics.logUserAction("session_statistics", "doubleClicks", Long.toString(doubleClicks));
		analytics.logUserAction("session_statistics", "button" + LEFT_BUTTON + "Count", Long.toString(buttons[LEFT_BUTTON]));
		analytics.logUserAction("session_statistics", "button" + RIGHT_BUTTON + "Count", Long.toString(buttons[RIGHT_BUTTON]));
	}

	private final Logger LOGGER = LogManager.getLogger(MouseListenerAnalytics.class);
}
