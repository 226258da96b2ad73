/*
 * Holds the translatable strings of the service client as public static fields that Eclipse NLS
 * fills from a resource bundle. The static block binds the bundle once, when the class is first
 * initialized. Each field name serves as its key in that bundle.
 */
package com.ralvelor.swtools.core.service.client;

import com.ralvelor.swtools.common.utils.NonNullByDefault;

import org.eclipse.osgi.util.NLS;

/**
 * Translation messages of the service client.
 *
 */
@NonNullByDefault
public class Messages extends NLS {
  /**
   * Base name of the properties bundle that NLS looks up, placed in this class's own package.
   */
  private static final String BUNDLE_NAME = "com.ralvelor.swtools.core.service.client.messages"; //$NON-NLS-1$

  // ===== BeanLoaderService =====
  public static String BeanLoaderService_CompilerLoadErrorMessage = "!!!MISSING MSG!!!";
  /**
   * NLS matches each field by its exact name, so renaming a field without renaming its key in the
   * bundle leaves the field unmatched.
   */
  public static String BeanLoaderService_XSLLoadErrorMessage = "!!!MISSING MSG!!!";

  // ===== CompClient =====
  public static String CompClient_CompleteComponentTransaction = "!!!MISSING MSG!!!";
  /**
   * Fields must stay public, static and non-final, because NLS assigns them by reflection.
   */
  public static String CompClient_ComponentHasDiffCompID = "!!!MISSING MSG!!!";
  public static String CompClient_ComponentTransaction = "!!!MISSING MSG!!!";
  public static String CompClient_CouldNotRegisterItems = "!!!MISSING MSG!!!";
  public static String CompClient_PerfMeasure_SetValueTook = "!!!MISSING MSG!!!";
  public static String CompClient_registerItemHelper_SkippingItem = "!!!MISSING MSG!!!";
  public static String CompClient_SetValueUnknownObjectClass = "!!!MISSING MSG!!!";

  // ===== ProjectPEclient =====
  public static String ProjectPEclient_EnableNewComponentInConfigurationTitle = "!!!MISSING MSG!!!";
  /**
   * Field initializers run before the static block, so these defaults are the values in place
   * until initializeMessages assigns them.
   */
  public static String ProjectPEclient_EnableNewComponentInConfiguration = "!!!MISSING MSG!!!";
  public static String ProjectPEclient_Debug_CouldNotAddComponentOnService = "!!!MISSING MSG!!!";
  public static String ProjectPEclient_Debug_Error_CouldNotFindComponent = "!!!MISSING MSG!!!";
  public static String ProjectPEclient_Debug_Error_CouldNotFindConfiguration = "!!!MISSING MSG!!!";
  public static String ProjectPEclient_Debug_Error_UnknownModuleType = "!!!MISSING MSG!!!";
  public static String ProjectPEclient_Debug_Error_UnsupportedObjectType = "!!!MISSING MSG!!!";
  public static String ProjectPEclient_Debug_ErrorDuringLoadingProject = "!!!MISSING MSG!!!";
  public static String ProjectPEclient_Debug_FailedLoadingCompareConfiguration = "!!!MISSING MSG!!!";
  public static String ProjectPEclient_Debug_ProjectLoadedSuccessfully = "!!!MISSING MSG!!!";
  public static String ProjectPEclient_Debug_StartingLoadingProject = "!!!MISSING MSG!!!";
  public static String ProjectPEclient_Debug_UnsupportedObjectType = "!!!MISSING MSG!!!";
  public static String ProjectPEclient_Dlg_Error_PExProjectNotGenerated = "!!!MISSING MSG!!!";
  public static String ProjectPEclient_Error_TargetLinkDifferent = "!!!MISSING MSG!!!";
  public static String ProjectPEclient_Error_TargetLinkDifferentOrNotExist = "!!!MISSING MSG!!!";
  public static String ProjectPEclient_Error_TimeoutCreatingProjec = "!!!MISSING MSG!!!";
  public static String ProjectPEclient_Info_CreationCouldNotBeCancelled = "!!!MISSING MSG!!!";
  public static String ProjectPEclient_LabelPExAction = "!!!MISSING MSG!!!";
  public static String ProjectPEclient_Performance_Action_ContentChanges = "!!!MISSING MSG!!!";
  public static String ProjectPEclient_Performance_Action_GetProjectInfo = "!!!MISSING MSG!!!";
  public static String ProjectPEclient_Performance_Action_MemoryAllocatedConfigurationSwitched = "!!!MISSING MSG!!!";
  public static String ProjectPEclient_Performance_Action_MemoryAllocatedForProject = "!!!MISSING MSG!!!";
  public static String ProjectPEclient_Performance_Action_MemoryAllocatedGeneration = "!!!MISSING MSG!!!";
  public static String ProjectPEclient_Performance_Action_ProjectGeneration = "!!!MISSING MSG!!!";
  public static String ProjectPEclient_Performance_Action_ProjectLoadTime = "!!!MISSING MSG!!!";
  public static String ProjectPEclient_Performance_Action_SetActiveConfiguration = "!!!MISSING MSG!!!";
  public static String ProjectPEclient_Performance_Action_Updating = "!!!MISSING MSG!!!";
  public static String ProjectPEclient_Performance_Service_GetAllocatedMemory = "!!!MISSING MSG!!!";
  public static String ProjectPEclient_Performance_Service_Project_LoadTime = "!!!MISSING MSG!!!";
  public static String ProjectPEclient_Performance_Service_SetActiveConfiguration = "!!!MISSING MSG!!!";
  public static String ProjectPEclient_TaskName_FinishingGeneration = "!!!MISSING MSG!!!";
  public static String ProjectPEclient_TaskName_GeneratingFilesPreparingForGeneration = "!!!MISSING MSG!!!";

  /**
   * The grouping comments and blank lines carry no meaning for NLS; only the field names matter.
   */
  public static String ProjectPEclient_Error_CouldNotGetContent = "!!!MISSING MSG!!!";
  public static String ProjectPEclient_Error_DuringLoadingProject = "!!!MISSING MSG!!!";
  public static String ProjectPEclient_Error_DuringUpdatingMacroSymbols = "!!!MISSING MSG!!!";
  public static String ProjectPEclient_Error_CreatingFolder = "!!!MISSING MSG!!!";
  public static String ProjectPEclient_Generated_NOT = "!!!MISSING MSG!!!";
  public static String ProjectPEclient_Generated_ProjectWas = "!!!MISSING MSG!!!";
  public static String ProjectPEclient_Generated_SuccessfullyGenerated = "!!!MISSING MSG!!!";
  public static String ProjectPEclient_Log_CodeGenerationStarted = "!!!MISSING MSG!!!";
  public static String ProjectPEclient_LogError_CouldNotGenerateCode_Frozen = "!!!MISSING MSG!!!";
  public static String ProjectPEclient_LogError_CouldNotGenerateCode_Offline = "!!!MISSING MSG!!!";
  public static String ProjectPEclient_LogError_Generate_Aborted = "!!!MISSING MSG!!!";
  public static String ProjectPEclient_LogError_Generate_Busy = "!!!MISSING MSG!!!";

  /**
   * New fields can be added to any group, as long as a key of the same name exists in the bundle.
   */
  public static String ProjectPEclient_SynchroFiles_Finish = "!!!MISSING MSG!!!";
  public static String ProjectPEclient_SynchroFiles_GeneratedFiles = "!!!MISSING MSG!!!";
  public static String ProjectPEclient_SynchroFiles_MainEvents = "!!!MISSING MSG!!!";
  public static String ProjectPEclient_SynchroFiles_Settings = "!!!MISSING MSG!!!";
  public static String ProjectPEclient_SynchroFiles_Sources = "!!!MISSING MSG!!!";
  public static String ProjectPEclient_SynchroFiles_External = "!!!MISSING MSG!!!";
  public static String ProjectPEclient_SynchroFiles_Documentation = "!!!MISSING MSG!!!";
  public static String ProjectPEclient_SynchroFiles_StaticFiles = "!!!MISSING MSG!!!";
  public static String ProjectPEclient_Task_ConnectingImportedComponents = "!!!MISSING MSG!!!";
  public static String ProjectPEclient_Task_SynchronizingWithService = "!!!MISSING MSG!!!";
  public static String ProjectPEclient_Task_WaitingForService = "!!!MISSING MSG!!!";
  public static String ProjectPEclient_Task_WaitingForServiceUpdate = "!!!MISSING MSG!!!";
  public static String ProjectPEclient_Task_CreatingProject = "!!!MISSING MSG!!!";
  public static String ProjectPEclient_Task_OpeningProject = "!!!MISSING MSG!!!";

  // ----- Service -----
  public static String Service_DialogBtnNo = "!!!MISSING MSG!!!";
  /**
   * The field name is still the key even though the declaration has extra spacing.
   */
  public static String  Service_DialogBtnOpenPreferences = "!!!MISSING MSG!!!";
  public static String Service_DialogMessageWorkspacePath = "!!!MISSING MSG!!!";
  public static String Service_DialogTitleWarningWorkspacePath = "!!!MISSING MSG!!!";
  public static String Service_Log_SharingWorkspaceWithMultipleInstallations = "!!!MISSING MSG!!!";

  /**
   * Callers read these fields directly as static strings.
   */
  public static String Service_Error_CantLoad = "!!!MISSING MSG!!!";
  public static String Service_Error_CantLocatePE = "!!!MISSING MSG!!!";
  public static String Service_Error_CouldNotLoad = "!!!MISSING MSG!!!";

  static {

    // initialize resource bundle
    NLS.initializeMessages(BUNDLE_NAME, Messages.class);
  }

  /**
   * The constructor is private so the class is never instantiated; all access goes through the
   * static fields.
   */
  private Messages() {
  }
}
