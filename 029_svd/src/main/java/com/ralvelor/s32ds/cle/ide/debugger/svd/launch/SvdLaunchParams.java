package com.ralvelor.s32ds.cle.ide.debugger.svd.launch;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;

/**
 * The SVD settings of a launch configuration: whether the watch view is cleaned at launch (and
 * whether to ask first), whether the device's default SVD file or a user path is used, and whether
 * the core register files are merged into it.
 */
public class SvdLaunchParams {

	/**
	 * ALL merges every core register file of the device into the SVD file; NONE merges none.
	 */
	public enum MERGE_STRATEGY {
		ALL,
		NONE
	}

	private static final String BUNDLE_NAME = "com.ralvelor.s32ds.cle.ide.debugger.svd"; //$NON-NLS-1$

	private static final String CLEAN_WATCH_VIEW = BUNDLE_NAME + ".cleanWatchView"; //$NON-NLS-1$
	private static final String ASK_BEFORE_CLEAN = BUNDLE_NAME + ".askBeforeClean"; //$NON-NLS-1$
	private static final String USE_DEFAULT = BUNDLE_NAME + ".useDefault"; //$NON-NLS-1$
	private static final String SVD_PATH = BUNDLE_NAME + ".svdPath"; //$NON-NLS-1$
	private static final String MERGE_STRATEGY_KEY = BUNDLE_NAME + ".mergeStrategy"; //$NON-NLS-1$

	public static final boolean DEFAULT_CLEAN_WATCH_VIEW = false;
	public static final boolean DEFAULT_ASK_BEFORE_CLEAN = true;
	public static final boolean DEFAULT_USE_DEFAULT = true;
	public static final String DEFAULT_SVD_PATH = ""; //$NON-NLS-1$
	public static final MERGE_STRATEGY DEFAULT_MERGE_STRATEGY = MERGE_STRATEGY.NONE;

	private boolean cleanWatchView;
	private boolean askBeforeClean;
	private boolean useDefault;
	private String svdPath;
	private String mergeStrategy;

	/**
	 * Reads the settings of the configuration; a missing one takes its default.
	 */
	public SvdLaunchParams(ILaunchConfiguration config) throws CoreException {
		cleanWatchView = config.getAttribute(CLEAN_WATCH_VIEW, DEFAULT_CLEAN_WATCH_VIEW);
		askBeforeClean = config.getAttribute(ASK_BEFORE_CLEAN, DEFAULT_ASK_BEFORE_CLEAN);
		useDefault = config.getAttribute(USE_DEFAULT, DEFAULT_USE_DEFAULT);
		svdPath = config.getAttribute(SVD_PATH, DEFAULT_SVD_PATH);
		mergeStrategy = config.getAttribute(MERGE_STRATEGY_KEY, DEFAULT_MERGE_STRATEGY.name());
	}

	public static void applyDefaults(ILaunchConfigurationWorkingCopy config) {
		config.setAttribute(CLEAN_WATCH_VIEW, DEFAULT_CLEAN_WATCH_VIEW);
		config.setAttribute(ASK_BEFORE_CLEAN, DEFAULT_ASK_BEFORE_CLEAN);
		config.setAttribute(USE_DEFAULT, DEFAULT_USE_DEFAULT);
		config.setAttribute(SVD_PATH, DEFAULT_SVD_PATH);
		config.setAttribute(MERGE_STRATEGY_KEY, DEFAULT_MERGE_STRATEGY.name());
	}

	/**
	 * Writes the current settings to the configuration.
	 */
	public void apply(ILaunchConfigurationWorkingCopy config) {
		config.setAttribute(CLEAN_WATCH_VIEW, cleanWatchView);
		config.setAttribute(ASK_BEFORE_CLEAN, askBeforeClean);
		config.setAttribute(USE_DEFAULT, useDefault);
		config.setAttribute(SVD_PATH, svdPath);
		config.setAttribute(MERGE_STRATEGY_KEY, mergeStrategy);
	}

	public boolean isCleanWatchView() {
		return cleanWatchView;
	}

	public void setCleanWatchView(boolean cleanWatchView) {
		this.cleanWatchView = cleanWatchView;
	}

	public boolean isAskBeforeClean() {
		return askBeforeClean;
	}

	public void setAskBeforeClean(boolean askBeforeClean) {
		this.askBeforeClean = askBeforeClean;
	}

	public boolean isUseDefault() {
		return useDefault;
	}

	public void setUseDefault(boolean useDefault) {
		this.useDefault = useDefault;
	}

	public String getSvdPath() {
		return svdPath;
	}

	public void setSvdPath(String svdPath) {
		this.svdPath = svdPath;
	}

	/**
	 * The stored strategy name, e.g. "ALL"; it may be a name no MERGE_STRATEGY has.
	 */
	public String getMergeStrategy() {
		return mergeStrategy;
	}

	public void setMergeStrategy(MERGE_STRATEGY mergeStrategy) {
		this.mergeStrategy = mergeStrategy.name();
	}
}
