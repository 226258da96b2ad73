/*
 * Supplies the localized UI strings for the validation problems views. A static initializer asks
 * SWTFactoryProxy for an SWT-specific instance once, and get() returns it, falling back to a proxy
 * lookup when that instance is null. Each public String field holds one message and starts as a
 * placeholder marker.
 */
package com.ralvelor.swtools.validation.engine;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Locale;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {

  /**
   * Bundle base name shared by the lookup in the static initializer and the fallback in get().
   */
  public static final String BUNDLE_NAME = "com.ralvelor.swtools.validation.engine.messages";
  /**
   * Nullable because the proxy may return no SWT instance; get() then resolves an instance on each
   * call.
   */
  @Nullable
  public final static Messages SWT_SINGLETON;
  static {
    // Runs once at class load and uses the default locale of that moment, so a later locale change
    // does not affect this instance.
    SWT_SINGLETON = SWTFactoryProxy.INSTANCE.createMessagesForSWT(BUNDLE_NAME, Locale.getDefault(), Messages.class);
  }
  public static Messages get() {
    Messages res = (SWT_SINGLETON == null) ? SWTFactoryProxy.INSTANCE.getLocalizedMessages(BUNDLE_NAME, Messages.class) : SWT_SINGLETON;
    // Checked only when assertions are enabled; without them a null from the proxy is returned as
    // is.
    assert res != null;
    return res;
  }

  /**
   * Instance fields, not static ones, so they must be read through the object returned by get().
   */
  public String CopyProblemHandler_ColumnTool = "!!!MISSING MSG!!!";
  public String FilteredProblems_Errors = "!!!MISSING MSG!!!";
  public String FilteredProblems_InfoMsgs = "!!!MISSING MSG!!!";
  public String FilteredProblems_Tooltip = "!!!MISSING MSG!!!";
  public String FilteredProblems_Warnings = "!!!MISSING MSG!!!";
  public String IProblemOpenHandler_ProblemDetailsTitle = "!!!MISSING MSG!!!";
  public String IProblemOpenHandler_ShowProblemDefaultLabel = "!!!MISSING MSG!!!";
  public String IProblemOpenHandler_ShowProblemDetails_CommandLabel = "!!!MISSING MSG!!!";
  public String IProblemOpenHandler_ShowProblemToolSpecificLabel = "!!!MISSING MSG!!!";
  /**
   * Each tree column has a label key paired with a tooltip key.
   */
  public String ValidationProblemsTree_ColumnIssue = "!!!MISSING MSG!!!";
  public String ValidationProblemsTree_ColumnIssueTooltip = "!!!MISSING MSG!!!";
  public String ValidationProblemsTree_ColumnLabel = "!!!MISSING MSG!!!";
  public String ValidationProblemsTree_ColumnLabelTooltip = "!!!MISSING MSG!!!";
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
  public String ValidationProblemsTree_ProblemTypeTool = "!!!MISSING MSG!!!";
  public String ValidationProblemsTree_ProblemTypeValidation = "!!!MISSING MSG!!!";
  public String ValidationProblemsTree_QuickFixAvailableTooltip = "!!!MISSING MSG!!!";

}
