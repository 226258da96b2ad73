/*
 * Holds the localized strings of the validation engine package, one public field per message. At
 * class load, SWTFactoryProxy is asked for an instance for the default locale and bundle
 * BUNDLE_NAME. get() returns that instance, or asks the proxy for localized messages when it is
 * null. Every field is nullable, so callers such as the open handlers wrap reads with
 * UtilsText.safeString.
 */
package com.ralvelor.swtools.validation.engine;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Locale;

import org.eclipse.osgi.util.NLS;

/**
 * Localized messages for the validation engine package.
 */

@SuppressWarnings("javadoc")
public class Messages extends NLS {

	/**
	 * Both SWT_SINGLETON and the fallback in get() use this name, so both paths read the same
	 * bundle.
	 */
	public static final String BUNDLE_NAME = "com.ralvelor.swtools.validation.engine.messages"; //$NON-NLS-1$

	/***
	 * Holder for the localized keys
	 */
	@SuppressWarnings({ "null" })
	public static final @Nullable Messages SWT_SINGLETON = SWTFactoryProxy.INSTANCE.createMessagesForSWT(BUNDLE_NAME,
			Locale.getDefault(),
			Messages.class);

	/**
	 * Obtains the instance of the validation engine messages, either the SWT one or the localized one.
	 */
	public static Messages get() {
		// SWT_SINGLETON is fixed when the class initializes, so the same branch is taken on every
		// call. Only the fallback asks the proxy again each time.
		Messages res = SWT_SINGLETON == null
				? SWTFactoryProxy.INSTANCE.getLocalizedMessages(BUNDLE_NAME, Messages.class)
				: SWT_SINGLETON;
		// Callers use the result without a null check. The assertion states that one of the two
		// paths yields an instance.
		assert res != null;
		return res;
	}

    /**
     * Strings for the open handlers, the copy handler and the results window. Each may be null, so
     * read them through a null-safe wrapper.
     */
    public @Nullable String CopyProblemHandler_ColumnTool;
    public @Nullable String IProblemOpenHandler_ProblemDetailsTitle;
    public @Nullable String IProblemOpenHandler_ShowProblemDefaultLabel;
    public @Nullable String IProblemOpenHandler_ShowProblemDetails_CommandLabel;
    public @Nullable String IProblemOpenHandler_ShowProblemToolSpecificLabel;
    public @Nullable String ValidationResultsWindow_MenuCheck;
    public @Nullable String ValidationResultsWindow_MenuFilter;
    public @Nullable String ValidationResultsWindow_Title;

	/**
	 * Column labels and their tooltips for the problems tree, in label/tooltip pairs.
	 */
	public @Nullable String ValidationProblemsTree_ColumnIssue;
	public @Nullable String ValidationProblemsTree_ColumnIssueTooltip;
	public @Nullable String ValidationProblemsTree_ColumnLabel;
	public @Nullable String ValidationProblemsTree_ColumnLabelTooltip;
	public @Nullable String ValidationProblemsTree_ColumnOrigin;
	public @Nullable String ValidationProblemsTree_ColumnOriginTooltip;
	public @Nullable String ValidationProblemsTree_ColumnResource;
	public @Nullable String ValidationProblemsTree_ColumnResourceTooltip;
	public @Nullable String ValidationProblemsTree_ColumnTarget;
	public @Nullable String ValidationProblemsTree_ColumnTargetTooltip;
	public @Nullable String ValidationProblemsTree_ColumnType;
	public @Nullable String ValidationProblemsTree_ColumnTypeTooltip;
	/**
	 * Display names for the four problem levels.
	 */
	public @Nullable String ValidationProblemsTree_LevelError;
	public @Nullable String ValidationProblemsTree_LevelFatal;
	public @Nullable String ValidationProblemsTree_LevelInformation;
	public @Nullable String ValidationProblemsTree_LevelWarning;
	public @Nullable String ValidationProblemsTree_PopupCascadeMenuForValidationProblem;
	/**
	 * Display names for the two problem types, tool and validation.
	 */
	public @Nullable String ValidationProblemsTree_ProblemTypeTool;
	public @Nullable String ValidationProblemsTree_ProblemTypeValidation;
	public @Nullable String ValidationProblemsTree_QuickFixAvailableTooltip;

}
