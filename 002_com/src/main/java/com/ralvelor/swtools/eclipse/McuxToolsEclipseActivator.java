package com.ralvelor.swtools.eclipse;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public class McuxToolsEclipseActivator extends AbstractUIPlugin {

	@Override
	public void start(BundleContext context)
			throws Exception {
		super.start(context);
		// Runs after super.start so getLog is available.
		configureEclipseLogging();
	}

	void configureEclipseLogging() {
		// pass logged warnings and errors to the Eclipse log of this bundle
		LogManager.addHandler(new ProxyLoggerHandler(Level.WARNING, getLog()));
		// When a logging config file is given, console output and parent handlers are left to that
		// file.
		if (System.getProperty("java.util.logging.config.file") == null) { //$NON-NLS-1$
			// no config file: output only warnings and above to the console
			LogManager.addConsoleHandler(Level.WARNING, false, false, false);
			LogManager.disableParentHandlers();
		}
	}

	/** Passing log events from Logger to based {@link ILog} */
	static class ProxyLoggerHandler extends Handler {
		private @NonNull
		ILog bundleLog;
		private @NonNull
		Level level;

		public ProxyLoggerHandler(@NonNull Level level, @NonNull ILog bundleLog) {
			this.level = level;
			this.bundleLog = bundleLog;
		}

		@Override
		public void publish(LogRecord record) {
			if (record.getLevel().intValue() < level.intValue()) {
				return;
			}
			// A null logger name or message is replaced via safeString before building the Status.
			bundleLog.log(new Status(LogManager.getEclipseSeverity(record.getLevel()),
					UtilsText.safeString(record.getLoggerName()), UtilsText.safeString(record.getMessage()),
					record.getThrown()));
		}

		@Override
		public void flush() {
			// no buffering
		}

		@Override
		public void close()
				throws SecurityException {
			// nothing needed
		}

	}
}
