package com.ralvelor.s32ds.rcp.modular.installer.core.schedulers;

import com.ralvelor.s32ds.ext.rcp.runtime.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.osgi.service.prefs.BackingStoreException;
import org.osgi.service.prefs.Preferences;

/**
 * Keeps the time of the last check for updates in the preferences, as formatted text.
 */
public class DateFormate {

	/** The preference holding the time of the last check for updates. */
	public static final String LAST_CHECK_FOR_UPDATES = "lastAutoCheckForUpdates"; //$NON-NLS-1$

	private static final String PATTERN = "yyyy-MM-dd HH:mm:ss Z"; //$NON-NLS-1$

	private final Preferences preferences;

	public DateFormate(Preferences preferences) {
		this.preferences = preferences;
	}

	/**
	 * Stores the date as the last check and flushes the preferences.
	 */
	public void store(Date date) {
		preferences.put(LAST_CHECK_FOR_UPDATES, new SimpleDateFormat(PATTERN, Locale.ROOT).format(date));
		try {
			preferences.flush();
		} catch (BackingStoreException e) {
			Log.log(e.getMessage(), e);
		}
	}

	/**
	 * @return the stored last check, or the given date, stored now, when none or an unreadable one is stored
	 */
	public Date readAndStoreIfAbsent(Date date) {
		String stored = preferences.get(LAST_CHECK_FOR_UPDATES, null);
		if (stored != null) {
			try {
				return new SimpleDateFormat(PATTERN, Locale.ROOT).parse(stored);
			} catch (ParseException e) {
				Log.log(e.getMessage(), e);
			}
		}
		store(date);
		return date;
	}
}
