package com.ralvelor.mcuxpresso.power.core.helpers;

import com.ralvelor.power.clt.ConsoleLogger;

/**
 * The power core's logger: messages go to the console logger of the power command line, debug
 * messages only up to the level set (0 until one is set).
 */
public final class LoggerSingleton implements ILoggerBridge {

	private static final LoggerSingleton DEFAULT = new LoggerSingleton(new ConsoleLogger());

	private final ILoggerBridge bridge;

	private int level;

	private LoggerSingleton(ILoggerBridge bridge) {
		this.bridge = bridge;
	}

	public static ILoggerBridge getDefault() {
		return DEFAULT;
	}

	@Override
	public void log(String msg) {
		bridge.log(msg);
	}

	@Override
	public void log(String msg, Exception e) {
		bridge.log(msg, e);
	}

	@Override
	public void logDebug(String msg, int messageLevel) {
		if (messageLevel <= level) {
			bridge.logDebug(msg, messageLevel);
		}
	}

	@Override
	public void logDebug(String msg, Exception e, int messageLevel) {
		if (messageLevel <= level) {
			bridge.logDebug(msg, e, messageLevel);
		}
	}

	@Override
	public void setLevel(int level) {
		this.level = level;
		bridge.setLevel(level);
	}
}
