/*
 * Singleton logger for the user log panel: messages with an optional tool id become UserLogRecords
 * and reach only its own UserBufferedHandler, never parent handlers. The instance comes from the
 * SWT factory proxy, and outside headless mode getInstance asserts a UI-thread caller when a
 * workbench runs without RAP. Static overloads taking a Display wrap the instance call in
 * UIJobHelper.runUIJobSystem, so getInstance runs inside that job. Every logging path ends in
 * log(LogRecord).
 */
package com.ralvelor.swtools.configuration.logging;

import com.ralvelor.swtools.common.ui.utils.progress.UIJobHelper;
import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;

import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

/**
 * User logging by log panel, separate from file logging.
 * 
 */
public class UserLogger extends Logger {
	private static final Logger LOGGER = LogManager.getLogger(UserLogger.class);

	@NonNull
	private UserBufferedHandler handler;

	/**
	 * Creates a new instance of this class.
	 */
	private UserLogger() {
		// Created with no name and no resource bundle.
		super(null, null);
		setUseParentHandlers(false);
		handler = new UserBufferedHandler();
		addHandler(handler);
	}

	public static @NonNull UserLogger getInstance() {
		// If the factory throws, the error is logged and null remains, caught only by the
		// assertion below when assertions are enabled.
		UserLogger singleton = null;
		try {
			singleton = SWTFactoryProxy.INSTANCE.getSingletonInstance(UserLogger.class);
		} catch (InstantiationException | IllegalAccessException e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		}
		assert singleton != null;
		// in headless mode this method may be accessed from non UI threads
		if (SWToolsProperties.isHeadlessOn()) {
			return singleton;
		}
		Display display = Display.getCurrent();
		// The UI-thread check applies only when RAP is inactive and both the platform and
		// workbench are running; otherwise any thread passes.
		if (!Rap.isActive() && Platform.isRunning() && PlatformUI.isWorkbenchRunning()) {
			assert (display != null && Thread.currentThread().equals(display.getThread())) : "Method call from not UI thread"; //$NON-NLS-1$
		}
		return singleton;
	}

	public UserBufferedHandler getHandler() {
		return handler;
	}

	public void log(Level level, @Nullable String message, @Nullable String toolId) {
		UserLogRecord record = new UserLogRecord(level, message, toolId);
		super.log(record);
	}

	public static void log(Level level, @Nullable String message, @Nullable String toolId, @Nullable Display display) {
		UIJobHelper.runUIJobSystem(() -> getInstance().log(level, message, toolId), display);
	}

	@Override
	public void log(LogRecord record) {
		LogRecord r = record;
		if (!(record instanceof UserLogRecord)) {
			// Only level and message are copied; the tool id is null, and other fields of the
			// original, such as its thrown exception and parameters, are not carried over.
			r = new UserLogRecord(record.getLevel(), record.getMessage(), null);
		}
		super.log(r);
	}

	public void info(@Nullable String message, @Nullable String toolId) {
		log(Level.INFO, message, toolId);
	}

	public static void info(@Nullable String message, @Nullable String toolId, @Nullable Display display) {
		UIJobHelper.runUIJobSystem(() -> getInstance().info(message, toolId), display);
	}

	public void warning(@Nullable String message, @Nullable String toolId) {
		log(Level.WARNING, message, toolId);
	}

	public static void warning(@Nullable String message, @Nullable String toolId, @Nullable Display display) {
		UIJobHelper.runUIJobSystem(() -> getInstance().warning(message, toolId), display);
	}

	public void error(@Nullable String message, @Nullable String toolId) {
		log(Level.SEVERE, message, toolId);
	}

	public static void error(@Nullable String message, @Nullable String toolId, @Nullable Display display) {
		UIJobHelper.runUIJobSystem(() -> getInstance().error(message, toolId), display);
	}
}
