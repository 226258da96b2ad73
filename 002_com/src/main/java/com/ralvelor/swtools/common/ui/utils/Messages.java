/*
 * Exposes this plug-in's localized UI strings as public String fields on a Messages instance. At
 * class load the default locale and bundle name go to SWTFactoryProxy. If it returns an instance,
 * that instance is passed to MessagesUtils.populateModifiedMessages and cached. get() then returns
 * the cached instance, or asks the factory on every call when nothing was cached, which the
 * assertion treats as valid only under RAP.
 */
package com.ralvelor.swtools.common.ui.utils;

import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.messages.MessagesUtils;

import java.util.Locale;

import org.eclipse.osgi.util.NLS;

/**
 * Access to the localized strings of this plug-in. The public fields are filled from the messages
 * bundle at runtime; a field missing in the bundle keeps its default placeholder value.
 */
@NonNullByDefault
public class Messages extends NLS {
  /**
   * Used by both the load-time creation and the per-call lookup in get(), so both paths name the
   * same bundle.
   */
  private static final String BUNDLE_NAME = "com.ralvelor.swtools.common.ui.utils.messages"; //$NON-NLS-1$

  /**
   * Null when the factory returned nothing at class load, which switches get() to its per-call
   * fallback; being static final, it is never retried later.
   */
  private static final @Nullable Messages SWT_SINGLETON;

  static {
    // Read once at class initialization, so the cached instance reflects the default locale at
    // that moment; later changes to Locale.getDefault() do not reach it.
    final Locale locale = Locale.getDefault();
    assert locale != null;
    SWT_SINGLETON =
        SWTFactoryProxy.INSTANCE.createMessagesForSWT(BUNDLE_NAME, locale, Messages.class);
    // Only a non-null instance is handed to populateModifiedMessages, which is called at most
    // once, during class initialization.
    if(SWT_SINGLETON != null) {
      MessagesUtils.populateModifiedMessages(SWT_SINGLETON);
    } else {
      // Checked only when assertions are enabled; otherwise a null factory result passes silently
      // and every get() call goes through getLocalizedMessages.
      assert Rap.isActive() : "In stand-alone version the localized messages must be created"; //$NON-NLS-1$
    }
  }

  /**
   * @return a "Messages" instance that will never be null(just for convenience)
   */
  public static Messages get() {
    final Messages result;
    // No caching on this path: each call goes back to the factory, so the instance returned may
    // differ between calls.
    if(SWT_SINGLETON == null) {
      result = SWTFactoryProxy.INSTANCE.getLocalizedMessages(BUNDLE_NAME, Messages.class);
    } else {
      result = SWT_SINGLETON;
    }
    // Only an assertion, so with assertions disabled a null from getLocalizedMessages would still
    // be returned.
    assert result != null;
    return result;
  }

  /**
   * Instance fields rather than static ones, read through get(), for example
   * Messages.get().MessageBoxDialog_OK; each starts as the placeholder text until the instance is
   * filled.
   */
  public String ISynchronizedFileAction_ActionDescrCreate = "!!!MISSING MSG!!!"; //$NON-NLS-1$
  public String ISynchronizedFileAction_ActionDescrDelete = "!!!MISSING MSG!!!"; //$NON-NLS-1$
  public String ISynchronizedFileAction_ActionDescrDoNotCreate = "!!!MISSING MSG!!!"; //$NON-NLS-1$
  public String ISynchronizedFileAction_ActionDescrNoAction = "!!!MISSING MSG!!!"; //$NON-NLS-1$
  public String ISynchronizedFileAction_ActionDescrPreserve = "!!!MISSING MSG!!!"; //$NON-NLS-1$
  public String ISynchronizedFileAction_ActionDescrUpdate = "!!!MISSING MSG!!!"; //$NON-NLS-1$
  public String ISynchronizedFileAction_ActionDoNotDelete = "!!!MISSING MSG!!!"; //$NON-NLS-1$
  public String ISynchronizedFileAction_ActionDoNotUpdate = "!!!MISSING MSG!!!"; //$NON-NLS-1$
  /**
   * The dialog strings below are plain field values; this class itself does no argument
   * formatting.
   */
  public String KExProgressMonitorDialog_OperationInProgress = "!!!MISSING MSG!!!"; //$NON-NLS-1$
  public String KExProgressMonitorDialog_DialogTitlePrefix = "!!!MISSING MSG!!!"; //$NON-NLS-1$
  public String KExProgressMonitorDialog_DownloadingData = "!!!MISSING MSG!!!"; //$NON-NLS-1$
  public String KExProgressMonitorDialog_DownloadingProcessor = "!!!MISSING MSG!!!"; //$NON-NLS-1$
  public String KExProgressMonitorDialog_DownloadingBoard = "!!!MISSING MSG!!!"; //$NON-NLS-1$
  public String KExProgressMonitorDialog_DownloadingConfigFiles = "!!!MISSING MSG!!!"; //$NON-NLS-1$
  public String KExProgressMonitorDialog_DownloadingKit = "!!!MISSING MSG!!!"; //$NON-NLS-1$
  public String KExProgressMonitorDialog_DownloadingComponent = "!!!MISSING MSG!!!"; //$NON-NLS-1$
  /**
   * Labels and titles for message box buttons and dialog kinds.
   */
  public String MessageBoxDialog_Cancel = "!!!MISSING MSG!!!"; //$NON-NLS-1$
  public String MessageBoxDialog_Confirmation = "!!!MISSING MSG!!!"; //$NON-NLS-1$
  public String MessageBoxDialog_Continue = "!!!MISSING MSG!!!"; //$NON-NLS-1$
  public String MessageBoxDialog_Error = "!!!MISSING MSG!!!"; //$NON-NLS-1$
  public String MessageBoxDialog_Ignore = "!!!MISSING MSG!!!"; //$NON-NLS-1$
  public String MessageBoxDialog_Information = "!!!MISSING MSG!!!"; //$NON-NLS-1$
  public String MessageBoxDialog_InternalError = "!!!MISSING MSG!!!"; //$NON-NLS-1$
  public String MessageBoxDialog_No = "!!!MISSING MSG!!!"; //$NON-NLS-1$
  public String MessageBoxDialog_NoToAll = "!!!MISSING MSG!!!"; //$NON-NLS-1$
  public String MessageBoxDialog_OK = "!!!MISSING MSG!!!"; //$NON-NLS-1$
  public String MessageBoxDialog_Question = "!!!MISSING MSG!!!"; //$NON-NLS-1$
  public String MessageBoxDialog_Warning = "!!!MISSING MSG!!!"; //$NON-NLS-1$
  public String MessageBoxDialog_Yes = "!!!MISSING MSG!!!"; //$NON-NLS-1$
  public String MessageBoxDialog_YesToAll = "!!!MISSING MSG!!!"; //$NON-NLS-1$
  public String ProjectSelectionDialog_SelectProject = "!!!MISSING MSG!!!"; //$NON-NLS-1$
  public String QuickStartHandler_ErrorDialogMessage = "!!!MISSING MSG!!!"; //$NON-NLS-1$
  public String QuickStartHandler_ErrorDialogTitle = "!!!MISSING MSG!!!"; //$NON-NLS-1$
  /**
   * Labels for the edit actions (copy, cut, delete, select all, paste); like every field here they
   * are public and non-final, so any caller can overwrite them.
   */
  public String Label_CopyItem = "!!!MISSING MSG!!!"; //$NON-NLS-1$
  public String Label_CutItem = "!!!MISSING MSG!!!"; //$NON-NLS-1$
  public String Label_DeleteItem = "!!!MISSING MSG!!!"; //$NON-NLS-1$
  public String Label_SelectAllItem = "!!!MISSING MSG!!!"; //$NON-NLS-1$
  public String Label_PasteItem = "!!!MISSING MSG!!!"; //$NON-NLS-1$

}
