package com.ralvelor.swtools.core.service.project;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionMap;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.Comp;
import com.ralvelor.swtools.core.commonsignaltypes.definition.SignalType;
import com.ralvelor.swtools.core.db.ProcessorPackageTypeInfo;
import com.ralvelor.swtools.core.expansionboards.ConnectedExpansionBoard;
import com.ralvelor.swtools.core.expansionheaders.ExpansionHeader;
import com.ralvelor.swtools.core.items.InspItem;
import com.ralvelor.swtools.core.service.application.IPEProject;
import com.ralvelor.swtools.core.service.client.ProjectPEclient;
import com.ralvelor.swtools.core.service.components.TCompnt;
import com.ralvelor.swtools.core.service.cpu.TProcessorForPinsTool;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPinsModel;
import com.ralvelor.swtools.core.service.expansionsvalidation.ConnectedExpansionBoardValidator;
import com.ralvelor.swtools.core.service.expansionsvalidation.ExpansionHeaderValidator;
import com.ralvelor.swtools.core.service.expansionsvalidation.HeaderPinToMcuPinValidator;
import com.ralvelor.swtools.core.service.runtime.contnrs.TObjectList;
import com.ralvelor.swtools.core.service.shared.Utils_Console;
import com.ralvelor.swtools.kex.selector.IMcuIdentification;
import com.ralvelor.swtools.provider.configuration.ICommonConfig;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.storage.pins.StorageConnectedBoard;
import com.ralvelor.swtools.provider.configuration.storage.pins.StorageExpansionBoard;
import com.ralvelor.swtools.provider.configuration.storage.pins.StorageExpansionHeader;
import com.ralvelor.swtools.provider.configuration.storage.pins.StoragePinLabel;
import com.ralvelor.swtools.provider.configuration.storage.pins.StoragePinsFunction;
import com.ralvelor.swtools.provider.configuration.storage.pins.StoragePinsProfile;
import com.ralvelor.swtools.provider.configuration.storage.pins.StoragePinsTool;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;

public class TProject extends IPEProject {

    @NonNull
    private final static Logger LOGGER;

    public boolean ProjectCheckDisabled;

    public boolean ProjectLoading = false;

    @SuppressWarnings({ "nls", "unused" })
    private @NonNull CollectionMap<@NonNull String, @NonNull StorageConnectedBoard> validateStorageConnectedExpanionBoards(@NonNull List<@NonNull StorageConnectedBoard> connectedBoardStorages, ConnectedExpansionBoardValidator connectedExpansionBoardValidator, List<@NonNull StorageExpansionBoard> boardStorages) {
        CollectionMap<@NonNull String, @NonNull StorageConnectedBoard> invalidConnectedBoards = new CollectionMap<>();
        for (StorageConnectedBoard connectedBoardStorage : connectedBoardStorages) {
            ConnectedExpansionBoard connectedBoard = connectedExpansionBoardValidator.validate(connectedBoardStorage);
            if (connectedBoard != null) {
                getClientProject().setConnectedExpansionBoard(connectedBoard);
            } else {
                boardStorages.stream()
                             .filter(board -> board.getId().equals(connectedBoardStorage.getBoardId()))
                             .findAny()
                             .ifPresent(board -> invalidConnectedBoards.add(board.getHeaderConnection().getHeaderId(), connectedBoardStorage));
            }
        }
        return invalidConnectedBoards;
    }

    @SuppressWarnings({ "unused" })
    private static List<@NonNull StorageConnectedBoard> fixInvalidStorageConnectedBoards(@NonNull CollectionMap<@NonNull String, @NonNull StorageConnectedBoard> invalidConnectedBoards, @NonNull Collection<@NonNull ExpansionHeader> expansionHeaders, @NonNull Collection<@NonNull StorageExpansionBoard> expansionBoardStorages, @NonNull List<@NonNull ConnectedExpansionBoard> connectedExpansionBoards) {
        List<@NonNull StorageConnectedBoard> fixedBoards = new ArrayList<>();
        for (Map.Entry<@NonNull String, @NonNull Collection<@NonNull StorageConnectedBoard>> entry : invalidConnectedBoards.entrySet()) {
            Collection<@NonNull StorageConnectedBoard> invalidBoardsCollection = entry.getValue();
            if (invalidBoardsCollection.size() == 1) {
                String headerId = entry.getKey();
                List<@NonNull ExpansionHeader> applicableHeaders = expansionHeaders.stream()
                                                                                   .filter(header -> header.getDefinitionId().equals(headerId))
                                                                                   .collect(Collectors.toList());
                if (applicableHeaders.size() == 1) {
                    ExpansionHeader header = applicableHeaders.iterator().next();
                    if (connectedExpansionBoards.stream().noneMatch(b -> b.getHeaderName().equals(header.getName()))) {
                        // Example: the only invalid board for id "H1" whose one matching header is
                        // the free "J5" gets its header name set to "J5".
                        StorageConnectedBoard invalidBoard = invalidBoardsCollection.iterator().next();
                        LOGGER.warning(MessageFormat.format("Connected expansion board ''{0}'' moved from unknown header ''{1}'' to header ''{2}''", invalidBoard.getBoardId(), invalidBoard.getHeaderName(), header.getName()));
                        invalidBoard.setHeaderName(header.getName());
                        fixedBoards.add(invalidBoard);
                    }
                }
            }
        }
        return fixedBoards;
    }

    private void loadPredefinedExpansionHeaders(boolean isKit, @NonNull ISharedConfiguration config) {
        getPredefinedExpansionHeaders(isKit, config).forEach(header -> getClientProject().setExpansionHeader(header));
    }

    @SuppressWarnings({ "nls", "null" })
    private @NonNull List<@NonNull ExpansionHeader> getPredefinedExpansionHeaders(boolean isKit, @NonNull ISharedConfiguration config) {
        List<ExpansionHeader> headers = new ArrayList<>();
        StoragePinsTool pinsConfig = config.getTools().getPins();
        if (pinsConfig == null) {
            return headers;
        }
        TProcessorForPinsTool processor = (TProcessorForPinsTool) getTargetProcessor();
        IPinsModel pinsModel = processor != null
                ? processor.getPinsModel()
                : null;
        if (processor == null || pinsModel == null) {
            LOGGER.severe("Failed to get processor or pins model");
            return headers;
        }
        @NonNull List<@NonNull String> signalTypeNames = getClientProject().getCommonSignalTypes().stream().map(SignalType::getName).collect(Collectors.toList());
        HeaderPinToMcuPinValidator pinValidator = new HeaderPinToMcuPinValidator(pinsModel, processor.getExternalPins(), signalTypeNames);
        ExpansionHeaderValidator headerValidator = new ExpansionHeaderValidator(pinValidator);
        for (StorageExpansionHeader expansionHeader : pinsConfig.getPinsProfile().getExpansionHeaders()) {
            ExpansionHeader header = headerValidator.validate(expansionHeader);
            if (header != null) {
                header.setDefinedInBoardOrKit(true);
                header.setDefinedInKit(isKit);
                header.setDefinedByUser(false);
                headers.add(header);
            }
        }
        return headers;
    }

    @Override
    @SuppressWarnings({ "null", "nls" })
    public boolean loadProject(@NonNull StoragePinsTool content, @NonNull Map<@NonNull String, @NonNull Object> deprecatedOptions, @NonNull ICommonConfig commonConfig, @Nullable HashMap<String, String[]> preLoadedComments, int flags, @NonNull IProgressMonitor monitor, @NonNull StringBuffer errorMessage) {
        TObjectList compList = getFBeanList();
        if (compList == null) {
            return false;
        }

        boolean res = true;
        boolean wasPrjLoading = ProjectLoading;
        // The previous loading state is restored in the outer finally, so every early return below
        // also restores it, and a nested load leaves the caller's state as it was.
        ProjectLoading = true;
        SubMonitor subMonitor = SubMonitor.convert(monitor);
        subMonitor.setWorkRemaining(10);
        try {
            // Existing beans are erased only when flags has none of the bits in 0x60.
            if ((flags & 0x60) == 0) {
                // erase all beans
                while (compList.count() > 0) {
                    // The loop always takes index 0, so it ends only once deletePrjItem has taken
                    // that bean out of compList.
                    TCompnt comp = (TCompnt) compList.get(0);
                    assert comp != null;

                    deletePrjItem(comp);
                }

                compList.clear();
            }

            TProcessorForPinsTool targetProcessor = (TProcessorForPinsTool) getTargetProcessor();
            if (targetProcessor == null) {
                assert false : "No target processor";
                return false;
            }

            // With bit 0x100 set, labels, headers, boards, connections, adapters, user signals and
            // signal types are cleared, so the profile below replaces them instead of adding to
            // them.
            if ((flags & 0x100) != 0) {
                targetProcessor.clearPinLabels();
                getClientProject().clearExpansionHeaders();
                getClientProject().clearExpansionBoards();
                getClientProject().clearConnectedExpansionBoards();
                getClientProject().clearExpansionCompatibilityAdapters();
                getClientProject().clearExternalUserSignals();
                getClientProject().clearCommonSignalTypes();
            }

            // 2. Load pins project
            IMcuIdentification mcuIdentification = commonConfig.getMcuIdentification();
            StoragePinsTool contentPins = content;
            String proc = null;
            String variant = null;
            String mcuDataFolderID = null;

            StoragePinsProfile profile = contentPins.getPinsProfile();

            proc = mcuIdentification.getMcu();
            variant = mcuIdentification.getPackage();
            mcuDataFolderID = mcuIdentification.getSdkVersion();

            String board = mcuIdentification.getBoard();
            String kit = mcuIdentification.getKit();

            String mexVariant = commonConfig.getMexVariant();

            // A missing package or data ID stops the load. The message goes both to the console
            // and to errorMessage, ended by CRLF.
            if (UtilsText.isEmpty(variant)) {
                Utils_Console.logConsole(getMessages().TProject_Error_InvalidYamlMissingPackage);
                errorMessage.append(getMessages().TProject_Error_InvalidYamlMissingPackage + "\r\n");
                return false;
            }

            if (UtilsText.isEmpty(mcuDataFolderID)) {
                Utils_Console.logConsole(getMessages().TProject_Error_InvalidYamlMissingSwToolsDataID);
                errorMessage.append(getMessages().TProject_Error_InvalidYamlMissingSwToolsDataID + "\r\n");
                return false;
            }

            assert mcuDataFolderID != null && proc != null;

            targetProcessor.setSwToolsDataID(mcuDataFolderID);
            StringBuffer variantStrBuf = new StringBuffer();

            if (variant != null) {
                variantStrBuf.append(variant);
            }

            // When bit 4 is set, the processor keeps its identification, variant, board and kit;
            // only the profile data below is loaded onto it.
            if ((flags & 4) == 0) {
                targetProcessor.setMasterToolsIdentification(proc);
                targetProcessor.setUsedKit(kit);
                targetProcessor.setUsedBoard(board);
                targetProcessor.setMexVariant(mexVariant);

                // If the stored variant is empty or rejected, the supported packages are tried in
                // order and the first one accepted is kept. The load fails only when none is
                // accepted.
                if (UtilsText.isEmpty(variant) || !targetProcessor.setVariant(variantStrBuf)) {
                    if (!UtilsText.isEmpty(variant)) {
                        Utils_Console.logConsole(MessageFormat.format(getMessages().TProject_Error_CantSetProcVariant, variant, mcuDataFolderID));
                        errorMessage.append(MessageFormat.format(getMessages().TProject_Error_CantSetProcVariant, variant, mcuDataFolderID) + "\r\n");
                    }
                    // Set the first availble variant
                    Collection<ProcessorPackageTypeInfo> packages = targetProcessor.getSupportedPackages();
                    boolean failedSetVariant = true;
                    for (ProcessorPackageTypeInfo packageProc : packages) {
                        // The buffer is reused, so the previous attempt is cleared before each
                        // try.
                        variantStrBuf.setLength(0);
                        variantStrBuf.append(packageProc.getVariantName());
                        if (targetProcessor.setVariant(variantStrBuf)) {
                            failedSetVariant = false;
                            break;
                        }
                    }
                    if (failedSetVariant) {
                        Utils_Console.logConsole(MessageFormat.format(getMessages().TProject_Error_CantSetProcVariant, variant, mcuDataFolderID));
                        errorMessage.append(MessageFormat.format(getMessages().TProject_Error_CantSetProcVariant, variant, mcuDataFolderID) + "\r\n");
                        return false;
                    }
                }

                //1. Load board pins project as default
                if (board != null && !board.isEmpty()) {
                    ISharedConfiguration boardConfig = loadBoardOrKit(false, board, mcuDataFolderID, mexVariant);
                    if (boardConfig != null) {
                        targetProcessor.setUsedBoard(board);
                        targetProcessor.loadPredefinedLabels(false, boardConfig);
                        loadPredefinedExpansionHeaders(false, boardConfig);
                    } else {
                        Utils_Console.logConsole(MessageFormat.format(getMessages().TProject_Error_CantLoadBoard, board));
                        errorMessage.append(MessageFormat.format(getMessages().TProject_Error_CantLoadBoard, board) + "\r\n");
                    }
                }

                //1. Load kit pins project as default
                if (kit != null && !kit.isEmpty()) {
                    ISharedConfiguration kitConfig = loadBoardOrKit(true, kit, mcuDataFolderID, mexVariant);
                    if (kitConfig != null) {
                        targetProcessor.setUsedKit(kit);
                        targetProcessor.loadPredefinedLabels(true, kitConfig);
                        loadPredefinedExpansionHeaders(true, kitConfig);
                    } else {
                        Utils_Console.logConsole(MessageFormat.format(getMessages().TProject_Error_CantLoadKit, kit));
                        errorMessage.append(MessageFormat.format(getMessages().TProject_Error_CantLoadKit, kit) + "\r\n");
                    }
                }
            }
            // 2. Load pins project pin labels
            String currentProcessorDBVersion = targetProcessor.getDBVersion();
            // "0.0.0" marks a profile without a processor version; it then takes the current DB
            // version. Any other different version only adds a warning.
            if (currentProcessorDBVersion.compareTo(profile.getProcessorVersion()) != 0 && !"0.0.0".equals(profile.getProcessorVersion())) //DB is different -> notify user
            {
                errorMessage.append(MessageFormat.format(getMessages().ProjectPEclient_Warning_DifferentProcessorDBVersion, profile.getProcessorVersion()));
                errorMessage.append(" " + getMessages().ProjectPEclient_Warning_CheckGeneratedCode + "\r\n");
            } else if ("0.0.0".equals(profile.getProcessorVersion())) // no processorVersion -> set current db version
            {
                profile.setProcessorVersion(currentProcessorDBVersion);
            }

            // Progress totals 10 units: 4 here, 4 spread over the functions and 2 after the final
            // check.
            subMonitor.worked(4);

            targetProcessor.loadPowerDomains(profile, errorMessage);

            List<StoragePinLabel> pinLabels = profile.getPinLabels();
            if (pinLabels != null) {
                for (StoragePinLabel pinLabel : pinLabels) {
                    // A label not flagged as coming from a board or kit is treated as
                    // user-defined.
                    if (!pinLabel.definedInBoardOrKit) {
                        pinLabel.definedByUser = true;
                    }
                    targetProcessor.setPinLabel(pinLabel.pinSignal, pinLabel);

                }
            }

            loadExpansionHeaders(profile.getExpansionHeaders(), true); // headers defined in board or kit are excluded

            loadExpansionBoards(profile.getExpansionBoards());

            loadExternalUserSignals(profile.getExternalUserSignals());

            // global options
            loadGlobalOptions(profile.getGlobalOptions(), deprecatedOptions);

            List<StoragePinsFunction> functions = contentPins.getFunctions();
            SubMonitor funcMonitor = SubMonitor.convert(subMonitor.newChild(4));
            // Each function consumes one unit of the 4 assigned to this child monitor.
            funcMonitor.setWorkRemaining(functions.size());
            for (StoragePinsFunction function : functions) {
                assert function != null;
                // An empty name or one that is not an identifier is reported and replaced. A clash
                // caused by the replacement is resolved by the suffix loop below.
                if (UtilsText.isEmpty(function.getName()) || !UtilsText.isIdentifier(function.getName())) {
                    String error = MessageFormat.format(getMessages().TProject_Error_InvalidFunctionName, UtilsText.isEmpty(function.getName())
                            ? "{empty}"
                            : function.getName());

                    Utils_Console.logConsole(error);
                    errorMessage.append(error + "\r\n");
                    function.setName("PinsFunc_" + 0);
                }
                Comp pinsConnect = getClientProject().addFunction();
                if (pinsConnect == null) {
                    // Functions already added stay in the project when this returns false.
                    return false;
                }

                InspItem functionNameItm = pinsConnect.findBySymbol("FunctionName");

                if (functionNameItm != null) {
                    String functionName = function.getName();
                    String[] comments = null;

                    // When preLoadedComments is given, it fully replaces the description. A
                    // function with no entry there gets no comment.
                    if (preLoadedComments != null) {
                        comments = preLoadedComments.get(functionName);
                    } else {
                        String descr;
                        if ((descr = function.getDescription()) != null) {
                            descr = UtilsText.html2Text(descr);

                            descr = UtilsText.html2Text(descr);

                            assert descr != null;

                            descr = descr.replace("\r\n", "\n");
                            descr = descr.replace("\r\n", "\n");
                            comments = descr.split("\n");
                        }
                    }
                    if (comments != null) {
                        pinsConnect.setComment(comments);
                    }

                    String functionNameToSet = functionName;

                    ArrayList<String> fncNames = new ArrayList<>();

                    // Names of every other bean are collected, so the name set below is unique
                    // among them.
                    for (int i=0; i<getBeanCount(); i++) {
                        TCompnt comp = getBean(i);
                        if (comp != null && comp.getCompID() != pinsConnect.getCompID()) {
                            InspItem otherFncNameItm = comp.findBySymbol("FunctionName");
                            if (otherFncNameItm != null) {
                                fncNames.add(otherFncNameItm.getText());
                            }
                        }
                    }

                    int idx = 0;
                    // The counter is appended to the base name, not to the previous attempt.
                    // Example: with "Foo" and "Foo0" taken, "Foo" becomes "Foo1".
                    while (fncNames.indexOf(functionNameToSet) != -1) {
                        functionNameToSet = new StringBuilder(String.valueOf(functionName)).append(String.valueOf(idx)).toString();
                        idx++;
                    }

                    functionNameItm.setText(functionNameToSet);
                }

                try {
                    // Project checks are off only while this one function loads. The finally sets
                    // the flag back to false, not to its prior value, and advances progress even
                    // if loading throws.
                    ProjectCheckDisabled = true;

                    // A failing function makes the result false, but the remaining functions are
                    // still loaded.
                    res &= pinsConnect.loadConfiguration(contentPins, function, errorMessage);
                } finally {
                    ProjectCheckDisabled = false;
                    funcMonitor.worked(1);
                }
            }

            // Connected boards are loaded after headers and functions. Only then are incompatible
            // ones removed, so their headers are already known.
            List<@NonNull StorageConnectedBoard> connectedBoardStorages = profile.getConnectedExpansionBoards();
            loadConnectedExpansionBoards(connectedBoardStorages);
            filterOutIncompatibleExpansionBoards(errorMessage);

            setCallFromInitBootByDefault(null);

            funcMonitor.done();

            // The project check runs once, after all functions are loaded with checks disabled.
            check();
            subMonitor.worked(2);

            return res;
        } finally {
            ProjectLoading = wasPrjLoading;
        }
    }

    /**
     * A connected board stays when its header's definition id equals the board's header id, or
     * when a compatibility adapter links the two. Otherwise every board connected to that header,
     * matched by full name, is removed. The set keeps each board once even when several share a
     * header.
     */
    private void filterOutIncompatibleExpansionBoards(@NonNull StringBuffer errorMessage) {
        ProjectPEclient project = getClientProject();
        List<@NonNull ConnectedExpansionBoard> connectedBoards = project.getConnectedExpansionBoards();
        Set<@NonNull ConnectedExpansionBoard> connectedBoardsToRemove = new HashSet<>();
        String headerId = null;
        String headerConnectionId = null;
        for (ConnectedExpansionBoard connectedBoard : connectedBoards) {
            ExpansionHeader header = project.getExpansionHeader(connectedBoard.getHeaderName());
            headerId = header != null
                    ? header.getDefinitionId()
                    : null;
            headerConnectionId = connectedBoard.getBoardDefinition().getHeaderConnection().getHeaderId();
            if (headerId != null && (headerConnectionId.equals(headerId) || project.getCompatibileExpansionAdapterHeader(headerId, headerConnectionId) != null)) {
                continue;
            }
            assert (header != null);
            connectedBoardsToRemove.addAll(project.getConnectedExpansionBoards(header.getFullName()));
        }

        if (!connectedBoardsToRemove.isEmpty()) {
            project.removeConnectedExpansionBoards(connectedBoardsToRemove);
            String boardsList = connectedBoardsToRemove.stream()
                                                       .map(connectedBoard -> {
                                                           // A board with no known definition is listed by its
                                                           // id.
                                                           StorageExpansionBoard board = project.getExpansionBoard(connectedBoard.getId());
                                                           String name = board != null
                                                                   ? board.getName()
                                                                   : connectedBoard.getId();
                                                           return MessageFormat.format(getMessages().TProject_ExpansionBoardDescription, name, connectedBoard.getHeaderName());
                                                       })
                                                       .collect(Collectors.joining("\r\n"));
            // All removed boards go into one message, one per line, that is logged and appended to
            // errorMessage.
            String message = MessageFormat.format(getMessages().TProject_ExpansionBoardIncompatible, boardsList);
            LOGGER.severe(message);
            errorMessage.append(message);
        }
    }
}
