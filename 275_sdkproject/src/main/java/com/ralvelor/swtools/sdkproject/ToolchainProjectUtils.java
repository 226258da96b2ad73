/*
 * Checks a detected toolchain/IDE project against the shared MCU configuration and reports
 * mismatches as validation problems; it also finds project source files and reads core lists from
 * importable project sources. getProblemsInSdkProject is the entry point: for a non-empty
 * configuration with a detected project it runs validateProcessor and then validateCore, and both
 * append to one list. Many problems carry a resolve function that runs later, when the user picks
 * it, and writes the detected processor, part number or core back into the captured shared
 * configuration. The factory methods replace an empty message with a fallback text.
 */
package com.ralvelor.swtools.sdkproject;

import com.ralvelor.swtools.common.ui.utils.command.CommandUtils;
import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.SwToolsProduct;
import com.ralvelor.swtools.configuration.logging.UserLogger;
import com.ralvelor.swtools.expert.processordb.IProcessorMasterToolInfo;
import com.ralvelor.swtools.expert.processordb.ISupportedDerivativesForSwTools;
import com.ralvelor.swtools.expert.processordb.SupportedDerivativesForSwTools;
import com.ralvelor.swtools.expert.processordb.sdkcomponents.SdkComponentsTable;
import com.ralvelor.swtools.kex.selector.IMcuIdentification;
import com.ralvelor.swtools.kex.selector.McuSelectionFactory;
import com.ralvelor.swtools.provider.SWToolsPlatform;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.change.DefaultConfigChangeContextHelper;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;
import com.ralvelor.swtools.provider.importer.IToolImporter;
import com.ralvelor.swtools.provider.processors.KExProcessorsProvider;
import com.ralvelor.swtools.provider.toolchainproject.IToolchainProjectWithSdk;
import com.ralvelor.swtools.provider.toolchainproject.files.IProjectFileAccess;
import com.ralvelor.swtools.provider.toolchainproject.files.ProjectFilesUtils;
import com.ralvelor.swtools.utils.tools.ITool;
import com.ralvelor.swtools.utils.tools.Tools;
import com.ralvelor.swtools.utils.wizards.importWizard.ImportHelper;
import com.ralvelor.swtools.validation.engine.GenericProblem;
import com.ralvelor.swtools.validation.engine.GenericProblemWithResolution;
import com.ralvelor.swtools.validation.engine.GenericProblemWithShowProblemDetails;
import com.ralvelor.swtools.validation.engine.IBaseProblem;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.function.Function;
import java.util.regex.Pattern;

/**
 * Stateless holder of static helpers; nothing is shared between calls except the objects passed
 * in.
 */
public class ToolchainProjectUtils
{
    /**
     * Finds relative path for a file inside the project
     * @return
     *          file path relative to project root, or null if not found
     */
    public static @Nullable Path findSourceFileRelPath(@NonNull String srcFileName, @NonNull IToolchainProjectWithSdk sdkProject, @NonNull IProjectFileAccess prjFiles)
    {
        // The project adapter is asked first; only header files get the extra include-path search
        // below.
        Path result = sdkProject.findSourceFileRelPath(Paths.get(srcFileName));
        if ((result==null) && srcFileName .endsWith( ".h" )){
            // try include paths...
            for(Path path: sdkProject.getIncludePaths()){
                // The loop variable is replaced by the include path joined with the file name, so
                // with include path "inc" and "a.h" the candidate is "inc/a.h"; the first existing
                // candidate wins because of the break.
                path = path.resolve(srcFileName);
                if (ProjectFilesUtils.fileExists( prjFiles, path )){
                    result = path;
                    break;
                }
            }
        }
        // Null when neither the direct lookup nor any include path produced an existing file.
        return result;
    }
    
    /**
     * Builds a plain problem on the toolchain project track; source and resource go through
     * safeString, and the last argument is empty.
     */
    private static @NonNull GenericProblem newToolchainProjectProblem(int level, @Nullable String msg, @Nullable String source, @Nullable String resource) {
        if (UtilsText.isEmpty(msg)){
            msg = "Error message not available";
        }
        assert msg != null;
        String track = "Toolchain/IDE project";
        return new GenericProblem(track, level, msg, UtilsText.safeString(source), UtilsText.safeString(resource), "");
    }
    /**
     * Same as the toolchain factory but on the MCU configuration track.
     */
    private static @NonNull GenericProblem newConfigProblem(int level, @Nullable String msg, @Nullable String source, @Nullable String resource) {
        String track = "McuConfiguration";
        if (UtilsText.isEmpty(msg)){
            msg = "Error message not available";
        }
        assert msg != null;
        return new GenericProblem(track, level, msg, UtilsText.safeString(source), UtilsText.safeString(resource), "");
    }
    /**
     * Overload that builds a problem able to show details, passing the tooltip where the other
     * factories pass an empty string.
     */
    private static @NonNull GenericProblem newConfigProblem(int level, @Nullable String msg, @Nullable String source, @Nullable String resource, @NonNull String tooltip ) {
        String track = "McuConfiguration";
        if (UtilsText.isEmpty(msg)){
            msg = "Error message not available";
        }
        assert msg != null;
        return new GenericProblemWithShowProblemDetails(track, level, msg, UtilsText.safeString(source), UtilsText.safeString(resource), tooltip);
    }
    /**
     * Always uses level 2 and attaches a resolve label and action; the action gets the problem and
     * returns whether the resolution succeeded.
     */
    private static @NonNull GenericProblem newConfigError(@Nullable String msg, @Nullable String source, @Nullable String resource, @NonNull String resolveLabel, @NonNull Function<@NonNull IBaseProblem,@NonNull Boolean> resolveAction ) {
        String track = "McuConfiguration";
        if (UtilsText.isEmpty(msg)){
            msg = "Error message not available";
        }
        assert msg != null;
        return new GenericProblemWithResolution(track, 2, msg, UtilsText.safeString(source), UtilsText.safeString(resource),"", resolveLabel, resolveAction);
    }
    
    /**
     * Checks for correct selection of MCU and adds found problems to problems collection. 
     */
    private static void validateProcessor(@NonNull ISharedConfiguration shrdConfig, @NonNull IToolchainProjectWithSdk sdkPrjAdapter, @NonNull Collection<@NonNull IBaseProblem> problems ){
        // check project processor name
        ISupportedDerivativesForSwTools suppDerivs = SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools();
        // A null processor adds one problem and ends the processor checks, so part number and SDK
        // components are not examined.
        String detectedProcessorName = sdkPrjAdapter.getProcessor();
        if (detectedProcessorName == null) {
            String msg = Messages.get().SdkProject_ErrNoProcessorDetectedFromToolchainProject;
            problems.add(newConfigProblem( 2, msg, sdkPrjAdapter.getProjectName(), Messages.get().SdkProject_PrblmSourceProject ));
        } else {            
            // Mismatch branch: the detected processor differs from the configured MCU; the else
            // branch handles a match.
            if (!detectedProcessorName.equals(shrdConfig.getCommonConfig().getMcu())){
                // The SDK version is looked up once and captured by the resolve action below, so
                // the fix uses the same version as the check.
                String sdkVersion = SWToolsPlatform.getSdkVersionForProcessor(detectedProcessorName);

                IProcessorMasterToolInfo detectedProcessor = suppDerivs.getProcessorMasterToolInfo(detectedProcessorName, sdkVersion);
                String msg = String.format(Messages.get().SdkProject_ErrDetectedProcessorDoesNotMatch, detectedProcessorName, sdkPrjAdapter.getToolchain(), shrdConfig.getCommonConfig().getMcu());
                // The processor database is tried first; only if it knows nothing is the project
                // adapter asked whether the processor exists.
                boolean processorSupported =  detectedProcessor != null ? true : sdkPrjAdapter.existsProcessor( detectedProcessorName );                
                if (processorSupported){
                    // Runs only when the user picks the fix: it makes sure processor data is
                    // present, chooses a part number and then replaces the MCU identification.
                    Function<@NonNull IBaseProblem,@NonNull Boolean> resolveAction = (p) -> {
                        boolean isProcessorAvail = KExProcessorsProvider.checkOrDownloadProcessor( detectedProcessorName, sdkVersion, false).isProcessorPresent();
                        if (!isProcessorAvail){
                            UserLogger.getInstance().error( "Data for processor not available: "+detectedProcessorName, null );
                            return Boolean.FALSE;
                        }
                        // The part number is read from the project at resolution time, not when
                        // the problem was created.
                        String selPartNumber = sdkPrjAdapter.getPartNumber();
                        // An empty part number, or one that is not a variant of the detected
                        // processor, falls back to the processor's default part number.
                        if(UtilsText.isEmpty( selPartNumber ) || !suppDerivs.getVariantsForMasterToolName( detectedProcessorName, sdkVersion, null ).contains( selPartNumber )){
                            // fall back to the default part number of the processor
                            IProcessorMasterToolInfo detectedPrcssr = suppDerivs.getProcessorMasterToolInfo( detectedProcessorName, sdkVersion );                            
                            if (detectedPrcssr == null){
                                UserLogger.getInstance().error( "Processor is not supported: "+detectedProcessorName, null );
                                return Boolean.FALSE;
                            }
                            selPartNumber = detectedPrcssr.getDefaultPartNumber();                                
                        }
                        assert selPartNumber!=null;
                        String selectPartNumber = selPartNumber;                        
                        // The whole identification is rebuilt from the detected processor, chosen
                        // part number and SDK version; the last three arguments are null.
                        shrdConfig.setMcuIdentification( McuSelectionFactory.createMcuSelectionIdentification( detectedProcessorName, selectPartNumber, sdkVersion, null, null, null ));
                        return Boolean.TRUE;
                    };
                    String cmdLabel = String.format( Messages.get().ProblemResolution_SelectProcessor, detectedProcessorName );
                    problems.add(newConfigError( msg, sdkPrjAdapter.getProjectName(), Messages.get().SdkProject_PrblmSourceProcessor, cmdLabel, resolveAction ));
                } else {
                    // Unsupported processor: the message is extended and the problem carries no
                    // resolution.
                    msg = msg +" "+Messages.get().SdkProject_CannotFixDetectedProcessor;
                    problems.add(newConfigProblem( 2, msg, sdkPrjAdapter.getProjectName(), Messages.get().SdkProject_PrblmSourceProcessor ));
                }
            } else {
                String sdkVersion = SWToolsPlatform.getSdkVersionForProcessor(detectedProcessorName);         
                // check SDK component file:
                IProcessorMasterToolInfo detectedProcessor = suppDerivs.getProcessorMasterToolInfo(detectedProcessorName, sdkVersion);
                // The components table is looked up only when processor info exists, so missing
                // info and a missing table give the same problem.
                SdkComponentsTable sdkCompTable = (detectedProcessor != null)  ? suppDerivs.getSdkComponentsTable(detectedProcessor) : null;
                if (sdkCompTable == null){
                    problems.add(newConfigProblem(2, Messages.get().SdkProject_ErrMissingSdkComponentsXml, detectedProcessorName, Messages.get().SdkProject_PrblmSourceProcessor ));
                }
                // check project partNumber
                String detectedPartNumber = sdkPrjAdapter.getPartNumber();                
                // The part number check is skipped when the project reports none.
                if (detectedPartNumber != null){
                    String cfgPartNum = shrdConfig.getCommonConfig().getPackage();
                    // Prefix match: detected "P100" accepts configured "P100X" but rejects "P200";
                    // the configured value must start with the detected one.
                    if (!cfgPartNum.startsWith( detectedPartNumber )){
                        String msg = String.format( Messages.get().SdkProject_ErrDetectedPartNumberDoesNotMatch, detectedPartNumber, sdkPrjAdapter.getToolchain(), cfgPartNum );
                        // additional note for CodeWarrior projects:
                        if ("cwmcu".equals( sdkPrjAdapter.getToolchainId() )){
                            msg += " "+String.format( Messages.get().SdkProject_NoteDetectedPartNumberDoesNotMatchForCW, cfgPartNum );
                        }
                        // A fix is offered only when the detected part number is a known variant;
                        // otherwise the problem goes on the toolchain track without a resolution.
                        if (suppDerivs.getVariantsForMasterToolName( detectedProcessorName, sdkVersion, null ).contains( detectedPartNumber )){
                            Function<@NonNull IBaseProblem,@NonNull Boolean> resolveAction = (p) -> {
                                IMcuIdentification old = shrdConfig.getCommonConfig().getMcuIdentification();                                
                                // Keeps the current MCU and SDK version from the existing
                                // identification and replaces only the part number.
                                shrdConfig.setMcuIdentification( McuSelectionFactory.createMcuSelectionIdentification( old.getMcu(), detectedPartNumber, old.getSdkVersion(), null, null, null ));
                                return Boolean.TRUE;
                            };
                            String cmdLabel = String.format( Messages.get().ProblemResolution_SelectPartNumber, detectedPartNumber );
                            problems.add(newConfigError( msg, sdkPrjAdapter.getProjectName(), Messages.get().SdkProject_PrblmSourcePartNumber, cmdLabel, resolveAction ));                            
                        } else {
                            problems.add(newToolchainProjectProblem( 2, msg, sdkPrjAdapter.getProjectName(), Messages.get().SdkProject_PrblmSourcePartNumber ));
                        }
                    }
                }                
            } 
        }        
    }
    
    /**
     * Reports at most one core problem: either no core selected, or a selected core whose id
     * differs from the one the project reports.
     */
    private static void validateCore(@NonNull ISharedConfiguration shrdConfig, @NonNull IToolchainProjectWithSdk sdkPrjAdapter, @NonNull Collection<@NonNull IBaseProblem> problems ) { 
        String errMsg = null;
        String errSrc = null;
        ProcessorCore selCore = shrdConfig.getCommonConfig().getSelectedCore();
        String detectedCoreId = sdkPrjAdapter.getCoreId();
        // With no selected core the error has no source, since errSrc stays null.
        if (selCore == null) {                    
            errMsg = Messages.get().SdkProject_ErrNoCoreSelected;
        } else if ((detectedCoreId !=null) && (!selCore.getID().equals( detectedCoreId ))){            
            errMsg = String.format( Messages.get().SdkProject_ErrDetectedCoreDoesNotMatch, detectedCoreId, sdkPrjAdapter.getToolchain(), selCore.getID());
            errSrc = sdkPrjAdapter.getProjectName();
        }              
        if (errMsg!=null){
            // The detected core can only be found when the project reported an id and a configured
            // core has that same id.
            ProcessorCore detectedCore = (detectedCoreId!=null) ? CollectionsUtils.findAny( shrdConfig.getCommonConfig().getCores(), c->c.getID().equals( detectedCoreId )) : null;
            if (detectedCore!=null){
                String cmdLabel = String.format( Messages.get().ProblemResolution_SelectCore, detectedCoreId );
                Function<@NonNull IBaseProblem,@NonNull Boolean> resolveAction = (p) -> {
                    // Sets the core first and then marks the configuration dirty with a change
                    // context labelled by the command text.
                    shrdConfig.getCommonConfig().setSelectedCore( detectedCore);
                    shrdConfig.setDirty( DefaultConfigChangeContextHelper.preferencesChangedCore(shrdConfig, cmdLabel));
                    return Boolean.TRUE;
                };
                problems.add(newConfigError( errMsg, errSrc, Messages.get().SdkProject_PrblmSourceProcessorCore, cmdLabel, resolveAction));                                 
            }else{
                // Fallback when the detected core is unknown: the fix opens the core selection
                // command and returns its result.
                Function<@NonNull IBaseProblem,@NonNull Boolean> resolveAction = (p) -> {
                    return CommandUtils.executeCommand( "com.ralvelor.swtools.utils.selectCore" );
                };
                String cmdLabel = UtilsText.safeString(Messages.get().ProblemResolution_OpenSelectCoreDlg );
                problems.add(newConfigError( errMsg, errSrc, Messages.get().SdkProject_PrblmSourceProcessorCore, cmdLabel, resolveAction));
            }            
        }
    }
    
    /**
     * Collects all problems found in SDK project and returns them in collection
     */
    public static @NonNull Collection<@NonNull IBaseProblem> getProblemsInSdkProject(@NonNull ISharedConfiguration shrdConfig, @NonNull IToolchainProjectWithSdk sdkPrjAdapter){
        // A new list per call; it stays empty for an empty configuration.
        Collection<@NonNull IBaseProblem> problems = new ArrayList<>();
        if (!shrdConfig.isEmpty()){
            // Processor checks run before core checks, both appending to the same list.
            if (sdkPrjAdapter.wasProjectDetected()){
                validateProcessor( shrdConfig, sdkPrjAdapter, problems );
                validateCore( shrdConfig, sdkPrjAdapter, problems );                                
            } else {
                // In RAP or i.MX products the missing project is not reported at all.
                if (!Rap.isActive() && !SwToolsProduct.isImxProduct()){ // not reported for RAP and i.MX products
                    if (SWToolsPlatform.isRunningInMCUXpressoIde()){
                        // Level 2 toolchain problem with empty source and null resource.
                        problems.add(newToolchainProjectProblem( 2, Messages.get().SdkProject_ErrNoProjectInMCUXIDE, "", null) );
                    } else {
                        // Level 0 problem whose tooltip joins the messages, with a blank line
                        // before the last part.
                        problems.add(newConfigProblem( 0, Messages.get().SdkProject_ErrNoToolchainProject, "", Messages.get().SdkProject_PrblmSourceProject,
                                Messages.get().ShowProblemDetails_NoToolchainProjectDetectedTooltip + " " +
                                Messages.get().SdkProject_TextSupportedToolchainsAre+"\r\n\r\n" +
                                Messages.get().ShowProblemDetails_IfToolchainProjectDetectedTooltip));
                    }
                }
            }
        }
        return problems;
    }
    
    /**
     * Tries every tool with an importer, every file pattern of that importer and every matching
     * project source, and returns the cores of the first parsed configuration that has any.
     */
    public static @Nullable Collection<@NonNull ProcessorCore> getCoresFromYaml(@NonNull IToolchainProjectWithSdk prj){

        for(ITool tool: Tools.getTools() ){
            IToolImporter importer = ImportHelper.getImporter( tool.getToolId() );
            if (importer!=null){
                for(Pattern pattern : importer.getImportibleFilesRegexes()){
                    Collection<@NonNull Path> importableSrcs = prj.listProjectSourcesByRegEx( pattern );
                    for(Path src: importableSrcs){
                        // try-with-resources closes each stream; an IOException while opening,
                        // parsing or closing is logged at info level and the search goes on with
                        // the next source.
                        try (InputStream is = prj.openSourceFile( src )) {
                            if (is != null){
                                // Parses in IMPORT_TO_CURRENT mode with a fresh StringBuffer whose
                                // content is not read afterwards.
                                ISharedConfiguration parsedConfig = importer.parse(is,new StringBuffer(),IToolImporter.ParseMode.IMPORT_TO_CURRENT, null, null);
                                if (parsedConfig != null){
                                    Collection<ProcessorCore> cores = parsedConfig.getCommonConfig().getCores();
                                    // An empty core list does not end the search; the next source
                                    // is tried.
                                    if (!cores.isEmpty()){
                                        return cores;
                                    }
                                }                            
                            }
                        } catch (IOException e) {
                            // file could not be read
                            UserLogger.getInstance().info( "Core info not found in file: "+src);
                        }                        
                    }                    
                }
            }
        }
        // Null rather than an empty collection when no source yielded cores.
        return null;
    }
}
