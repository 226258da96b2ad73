/*
 * Supplies localized UI strings for the validation engine as public instance fields of a Messages
 * object. The static initializer asks SWTFactoryProxy for an SWT-backed instance built from
 * BUNDLE_NAME and the default locale. get() returns that instance when present, and otherwise asks
 * the proxy for localized messages on every call. Callers read strings through get() rather than
 * constructing Messages themselves.
 */
package com.ralvelor.swtools.validation.engine;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Locale;

import org.eclipse.osgi.util.NLS;

/**
 * Externalized messages. Expect NLS impl
 */
public class Messages extends NLS {

    /**
     * Both the static initializer and the fallback in get() look messages up by this base name
     * together with Messages.class, so the two paths read the same bundle.
     */
    public static final String BUNDLE_NAME = "com.ralvelor.swtools.validation.engine.messages"; //$NON-NLS-1$

    // SWT singleton
    public static final @Nullable Messages SWT_SINGLETON;

    static {
        // Initializing SWT proxy (gracefully if SWT not enabled)
        SWT_SINGLETON = SWTFactoryProxy.INSTANCE.createMessagesForSWT(BUNDLE_NAME,
                Locale.getDefault(), Messages.class);
    }

    /**
     * @return singleton instance
     */
    public static Messages get() {
        // The singleton is fixed once class initialization ends, so a null here means every get()
        // call goes to getLocalizedMessages; nothing in this class caches that result.
        Messages res = (SWT_SINGLETON == null)
                ? SWTFactoryProxy.INSTANCE.getLocalizedMessages(BUNDLE_NAME, Messages.class)
                : SWT_SINGLETON;
        // This is only checked when assertions are enabled; without them, a null from the proxy is
        // returned to the caller as is.
        assert res != null;
        return res;
    }

    /**
     * Every field starts as the same placeholder text, so any string the proxy does not assign
     * reads as that marker instead of null.
     */
    public String CommonProblems_ShowFunctionalGroup = "!!!MISSING MSG!!!";
    public String CopyProblemHandler_ColumnTool = "!!!MISSING MSG!!!";
    public String FilteredProblems_Errors = "!!!MISSING MSG!!!";
    public String FilteredProblems_InfoMsgs = "!!!MISSING MSG!!!";
    public String FilteredProblems_Tooltip = "!!!MISSING MSG!!!";
    public String FilteredProblems_Warnings = "!!!MISSING MSG!!!";
    public String IProblemOpenHandler_ProblemDetailsTitle = "!!!MISSING MSG!!!";
    public String IProblemOpenHandler_ShowProblemDefaultLabel = "!!!MISSING MSG!!!";
    public String IProblemOpenHandler_ShowProblemDetails_CommandLabel = "!!!MISSING MSG!!!";
    public String IProblemOpenHandler_ShowProblemToolSpecificLabel = "!!!MISSING MSG!!!";
    public String ValidationProblemsTree_ColumnIssue = "!!!MISSING MSG!!!";
    public String ValidationProblemsTree_ColumnIssueTooltip = "!!!MISSING MSG!!!";
    public String ValidationProblemsTree_ColumnLevel = "!!!MISSING MSG!!!";
    public String ValidationProblemsTree_ColumnLevelTooltip = "!!!MISSING MSG!!!";
    public String ValidationProblemsTree_ColumnOrigin = "!!!MISSING MSG!!!";
    public String ValidationProblemsTree_ColumnOriginTooltip = "!!!MISSING MSG!!!";
    public String ValidationProblemsTree_ColumnTarget = "!!!MISSING MSG!!!";
    public String ValidationProblemsTree_ColumnTargetTooltip = "!!!MISSING MSG!!!";
    public String ValidationProblemsTree_ColumnResource = "!!!MISSING MSG!!!";
    public String ValidationProblemsTree_ColumnResourceTooltip = "!!!MISSING MSG!!!";
    public String ValidationProblemsTree_ColumnType = "!!!MISSING MSG!!!";
    public String ValidationProblemsTree_ColumnTypeTooltip = "!!!MISSING MSG!!!";
    public String ValidationProblemsTree_LevelError = "!!!MISSING MSG!!!";
    public String ValidationProblemsTree_LevelFatal = "!!!MISSING MSG!!!";
    public String ValidationProblemsTree_LevelInformation = "!!!MISSING MSG!!!";
    public String ValidationProblemsTree_LevelWarning = "!!!MISSING MSG!!!";
    public String ValidationProblemsTree_PopupCascadeMenuForValidationProblem = "!!!MISSING MSG!!!";
    public String ValidationProblemsTree_PopupCascadeMenuForDefaultFunctionProblem = "!!!MISSING MSG!!!";
    public String ValidationProblemsTree_PopupCascadeMenuForDefaultFunctionProblemInGroup = "!!!MISSING MSG!!!";

    public String ValidationProblemsTree_ProblemTypeTool = "!!!MISSING MSG!!!";
    public String ValidationProblemsTree_ProblemTypeValidation = "!!!MISSING MSG!!!";
    public String ValidationProblemsTree_QuickFixAvailableTooltip = "!!!MISSING MSG!!!";

    /**
     * Like the fields above, this is an instance field, so its value comes from whichever Messages
     * object get() returns.
     */
    public String ValidationEngineFactory_NoConfigAsBootInit = "!!!MISSING MSG!!!";
}
