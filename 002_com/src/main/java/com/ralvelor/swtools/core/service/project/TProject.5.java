package com.ralvelor.swtools.core.service.project;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionMap;
import com.ralvelor.swtools.common.utils.yaml.IYamlStorable;
import com.ralvelor.swtools.core.commonsignaltypes.definition.SignalType;
import com.ralvelor.swtools.core.expansionheaders.ExpansionHeader;
import com.ralvelor.swtools.core.service.application.IPEProject;
import com.ralvelor.swtools.core.service.components.TCompnt;
import com.ralvelor.swtools.core.service.cpu.TCpu;
import com.ralvelor.swtools.core.service.cpu.TProcessorForPinsTool;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPinsModel;
import com.ralvelor.swtools.core.service.expansionsvalidation.ConnectedExpansionBoardValidator;
import com.ralvelor.swtools.core.service.expansionsvalidation.ExpansionBoardValidator;
import com.ralvelor.swtools.core.service.expansionsvalidation.ExpansionHeaderValidator;
import com.ralvelor.swtools.core.service.expansionsvalidation.HeaderPinToMcuPinValidator;
import com.ralvelor.swtools.expert.processordb.ISupportedDerivativesForSwTools;
import com.ralvelor.swtools.expert.processordb.ITemplateInfo;
import com.ralvelor.swtools.expert.processordb.SupportedDerivativesForSwTools;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.storage.StorageValue;
import com.ralvelor.swtools.provider.configuration.storage.pins.StorageConnectedBoard;
import com.ralvelor.swtools.provider.configuration.storage.pins.StorageConnector;
import com.ralvelor.swtools.provider.configuration.storage.pins.StorageConnectorPin;
import com.ralvelor.swtools.provider.configuration.storage.pins.StorageExpansionBoard;
import com.ralvelor.swtools.provider.configuration.storage.pins.StorageExpansionHeader;
import com.ralvelor.swtools.provider.configuration.storage.pins.StorageExternalUserSignal;
import com.ralvelor.swtools.provider.configuration.storage.pins.StorageExternalUserSignals;
import com.ralvelor.swtools.provider.configuration.storage.pins.StoragePinsFunction;
import com.ralvelor.swtools.provider.configuration.storage.pins.StoragePinsTool;
import com.ralvelor.swtools.utils.ConfigurationUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

public class TProject extends IPEProject {

  /**
   * Logger instance
   */
  @NonNull
  private static final Logger LOGGER;

  /**
   * Only the connectionsAndLabelsLocked option is read and all other options are ignored.
   * Boolean.valueOf gives true only for "true" in any letter case, so any other value stores
   * false.
   */
  private static void loadExpansionHeaderOptionsFromYaml(IYamlStorable headerYamlItem, Map<String, Object> options) {
    Collection<@NonNull ? extends IYamlStorable> optionsYamlItems = headerYamlItem.getYamlChildren();
    if (optionsYamlItems == null) {
      return;
    }
    for (IYamlStorable optionYaml : optionsYamlItems) {
      if (optionYaml.getYamlId().equals("connectionsAndLabelsLocked")) {
        options.put("connectionsAndLabelsLocked", Boolean.valueOf(optionYaml.getYamlValue()));
      }
    }
  }

  /**
   * Only the "properties" and "signals" sections are read and other keys are ignored. A missing
   * children list gives an empty storage object, not null.
   */
  private static @NonNull StorageExternalUserSignals loadExternalUserSignalsFromYaml(@NonNull IYamlStorable yamlContent) {
    StorageExternalUserSignals externalUserSignalsStorage = new StorageExternalUserSignals();
    Collection<? extends IYamlStorable> externalUserSignalsYamls = yamlContent.getYamlChildren();
    if (externalUserSignalsYamls == null) {
      return externalUserSignalsStorage;
    }
    for (IYamlStorable externalUserSignalsYaml : externalUserSignalsYamls) {
      assert externalUserSignalsYaml != null;
      if ("properties".equals(externalUserSignalsYaml.getYamlId())) {
        Collection<@NonNull ? extends IYamlStorable> externalUserSignalsYamlChildren = externalUserSignalsYaml.getYamlChildren();
        if (externalUserSignalsYamlChildren == null) {
          continue;
        }
        for (IYamlStorable propertyYaml : externalUserSignalsYamlChildren) {
          externalUserSignalsStorage.addProperty(propertyYaml.getYamlValue());
        }
      } else if ("signals".equals(externalUserSignalsYaml.getYamlId())) {
        Collection<@NonNull ? extends IYamlStorable> externalUserSignalsYamlChildren = externalUserSignalsYaml.getYamlChildren();
        if (externalUserSignalsYamlChildren == null) {
          continue;
        }
        for (IYamlStorable signalYaml : externalUserSignalsYamlChildren) {
          @Nullable
          String id = null;
          List<String> pinConnections = new ArrayList<>();
          List<String> propertyValues = new ArrayList<>();
          Collection<@NonNull ? extends IYamlStorable> signalYamlChildren = signalYaml.getYamlChildren();
          if (signalYamlChildren == null) {
            continue;
          }
          for (IYamlStorable signalChildYaml : signalYamlChildren) {
            if ("id".equals(signalChildYaml.getYamlId())) {
              id = signalChildYaml.getYamlValue();
            } else if ("pin_connections".equals(signalChildYaml.getYamlId())) {
              Collection<@NonNull ? extends IYamlStorable> pinsYaml = signalChildYaml.getYamlChildren();
              if (pinsYaml == null) {
                continue;
              }
              pinsYaml.forEach(yaml -> {
                pinConnections.add(yaml.getYamlValue());
              });
            } else if ("property_values".equals(signalChildYaml.getYamlId())) {
              Collection<@NonNull ? extends IYamlStorable> propertyValuesYaml = signalChildYaml.getYamlChildren();
              if (propertyValuesYaml == null) {
                continue;
              }
              propertyValuesYaml.forEach(yaml -> {
                propertyValues.add(yaml.getYamlValue());
              });
            }
          }
          // A signal without an "id" child is dropped. Because the id is only checked after all
          // children are read, the order of id, pin_connections and property_values does not
          // matter.
          if (id != null) {
            StorageExternalUserSignal signalStorage = new StorageExternalUserSignal(id);
            externalUserSignalsStorage.addSignal(signalStorage);
            signalStorage.setPropertyValues(propertyValues);
            signalStorage.setPinConnections(pinConnections);
          }
        }

      }
    }
    return externalUserSignalsStorage;
  }

  /**
   * CPU beans are skipped. The first remaining component with a matching function name is
   * returned, or null if none matches.
   */
  private @Nullable TCompnt getComponent(@NonNull String functionName) {
    for (int i = 0; i < getBeanCount(); i++) {
      TCompnt comp = getBean(i);
      if (comp != null && !(comp instanceof TCpu) && functionName.equals(comp.getFunctionName())) {
        return comp;
      }
    }
    return null;
  }

  // Loads saved expansion headers data from yaml file
  private @NonNull List<@NonNull StorageExpansionHeader> loadExpansionHeadersFromYaml(@NonNull IYamlStorable yamlContent,
      @NonNull StringBuffer errorMessage) {
    List<@NonNull StorageExpansionHeader> storageHeaders = new ArrayList<>();
    Collection<? extends IYamlStorable> headersYaml = yamlContent.getYamlChildren();
    if (headersYaml == null) {
      return storageHeaders;
    }
    for (IYamlStorable headerYaml : headersYaml) {
      assert headerYaml != null;
      Collection<? extends IYamlStorable> headerYamlItems = headerYaml.getYamlChildren();
      if (headerYamlItems == null) {
        continue;
      }

      @Nullable
      String headerId = null;
      @Nullable
      String headerName = null;
      ArrayList<StorageConnector> storageConnectors = new ArrayList<>();
      Map<String, Object> options = new HashMap<>();
      for (IYamlStorable headerYamlItem : headerYamlItems) {
        assert headerYamlItem != null;
        // store id of expansion header
        if ("id".equals(headerYamlItem.getYamlId())) {
          headerId = headerYamlItem.getYamlValue();
          //store name of expansion header
        } else if ("name".equals(headerYamlItem.getYamlId())) {
          headerName = headerYamlItem.getYamlValue();
          // parse connectors
        } else if ("connectors".equals(headerYamlItem.getYamlId())) {
          Collection<@NonNull ? extends IYamlStorable> connectorsYaml = headerYamlItem.getYamlChildren();
          if (connectorsYaml == null) {
            continue;
          }
          for (IYamlStorable connectorYaml : connectorsYaml) {
            assert connectorYaml != null;
            Collection<? extends IYamlStorable> connectorYamlItems = connectorYaml.getYamlChildren();
            if (connectorYamlItems == null) {
              continue;
            }

            @Nullable
            String connectorId = null;
            @Nullable
            String connectorName = null;
            // This stays null unless a "pins" child is found. If the connector lists "pins" more
            // than once, the last list wins.
            ArrayList<@NonNull StorageConnectorPin> storagePins = null;
            for (IYamlStorable connectorYamlItem : connectorYamlItems) {
              assert connectorYamlItem != null;
              // store id of connector
              if ("id".equals(connectorYamlItem.getYamlId())) {
                connectorId = connectorYamlItem.getYamlValue();
                // store name of connector
              } else if ("name".equals(connectorYamlItem.getYamlId())) {
                connectorName = connectorYamlItem.getYamlValue();
                // parse pins
              } else if ("pins".equals(connectorYamlItem.getYamlId())) {
                storagePins = loadHeaderPinsFromYaml(connectorYamlItem, errorMessage);
              }
            } // for - connectors children
            // A connector needs both an id and a name, otherwise it is dropped. If it had no
            // "pins" child, storagePins is still null when it is passed to setPins.
            if ((connectorId != null) && (connectorName != null)) {
              StorageConnector connectorStorage = new StorageConnector(connectorId, connectorName);
              connectorStorage.setPins(storagePins);
              storageConnectors.add(connectorStorage);
            }
          } // connectors yaml children iteration
        } else if (headerYamlItem.getYamlId().equals("options")) {
          loadExpansionHeaderOptionsFromYaml(headerYamlItem, options);
        }
      } // for - header children
      // A header without both an id and a name is dropped, along with any connectors and options
      // already parsed for it.
      if ((headerId != null) && (headerName != null)) {
        StorageExpansionHeader headerStorage = new StorageExpansionHeader(headerId, headerName);
        headerStorage.setConnectors(storageConnectors);
        headerStorage.getOptionsMap().putAll(options);
        storageHeaders.add(headerStorage);
      }
    } // for - headers children
    return storageHeaders;
  }

  // Loads expansion header pins from yaml file
  private ArrayList<@NonNull StorageConnectorPin> loadHeaderPinsFromYaml(IYamlStorable connectorYamlItem, @NonNull StringBuffer errorMessage) {
    ArrayList<@NonNull StorageConnectorPin> storagePins = new ArrayList<>();
    Collection<@NonNull ? extends IYamlStorable> pinsYaml = connectorYamlItem.getYamlChildren();
    if (pinsYaml == null) {
      return storagePins;
    }
    for (IYamlStorable pinYaml : pinsYaml) {
      assert pinYaml != null;
      Collection<? extends IYamlStorable> pinYamlItems = pinYaml.getYamlChildren();
      if (pinYamlItems == null) {
        continue;
      }

      // -1 marks a pin id that is missing or unparsable, and is checked when deciding whether to
      // keep the pin.
      int id = -1;
      String pinNum = null;
      String pinSignal = null;
      @Nullable
      String externalSignalTypes = null;
      @Nullable
      String name = null;
      for (IYamlStorable pinYamlItem : pinYamlItems) {
        assert pinYamlItem != null;
        // store pin id
        if ("id".equals(pinYamlItem.getYamlId())) {
          try {
            // The value is trimmed before parsing, so " 3 " gives 3. Anything non-numeric falls
            // into the catch, which records the error and keeps parsing the remaining pins.
            id = Integer.parseInt(pinYamlItem.getYamlValue().trim());
          } catch (NumberFormatException e) {
            String pinText = MessageFormat.format(" {0} {1} {2} - {3}", "expansion_header", "pin", "id", pinYamlItem.getYamlValue()); //$NON-NLS-1$ $NON-NLS-2$ $NON-NLS-3$
            // errorMessage gathers one CRLF-terminated line per bad id across all headers and
            // connectors. Loading does not stop on the first error.
            errorMessage.append(getMessages().TProject_Error_InvalidValueOf + pinText + "\r\n"); //$NON-NLS-1$
            id = -1;
          }
          // store pin_num
        } else if ("pin_num".equals(pinYamlItem.getYamlId())) {
          pinNum = pinYamlItem.getYamlValue();

          // store pin signal
        } else if ("pin_signal".equals(pinYamlItem.getYamlId())) {
          pinSignal = pinYamlItem.getYamlValue();

          // store external signal types
        } else if ("external_signal_types".equals(pinYamlItem.getYamlId())) {
          externalSignalTypes = pinYamlItem.getYamlValue();
        } else if ("name".equals(pinYamlItem.getYamlId())) {
          name = pinYamlItem.getYamlValue();
        }
      } // for - pins children
      // A pin is kept only when its id parsed to a number and at least one of pin_num, pin_signal,
      // external_signal_types or name was present. A pin with an unparsable id is reported in
      // errorMessage and then dropped here, because its id stays at -1. A pin whose id is
      // literally -1 is dropped too, with no message.
      if ((id != -1) && ((pinNum != null) || (pinSignal != null) || (externalSignalTypes != null) || (name != null))) {
        StorageConnectorPin pinStorage = new StorageConnectorPin(id, pinSignal, pinNum, externalSignalTypes, name);
        storagePins.add(pinStorage);
      }
    }
    return storagePins;
  }

  boolean setCallFromInitBootByDefault(@Nullable StoragePinsTool contentPins) {
    boolean isCallFromBootInitSpecified = false;
    TCompnt initPinsComp = null;
    for (int i = 0; i < getBeanCount(); i++) {
      TCompnt comp = getBean(i);
      if (comp == null || comp instanceof TCpu) {
        continue;
      }

      // If several components are named BOARD_InitPins, the last one in bean order is the one that
      // gets updated.
      if ("BOARD_InitPins".equals(comp.getFunctionName())) {
        initPinsComp = comp;
      }
      // The flag collects every non-CPU component, so a single component that specifies
      // callFromInitBoot is enough to block the default.
      isCallFromBootInitSpecified |= comp.isCalledFromInitBootSpecified();
    }

    // The default is applied only when no non-CPU component already states callFromInitBoot and a
    // BOARD_InitPins component exists. Otherwise nothing changes and the method returns false.
    if (isCallFromBootInitSpecified || initPinsComp == null) {
      return false;
    }

    initPinsComp.setCalledFromInitBoot(true);
    if (contentPins != null) {
      for (StoragePinsFunction function : contentPins.getFunctions()) {
        if (!"BOARD_InitPins".equals(function.getName())) {
          continue;
        }
        List<StorageValue> options = function.getOptions();
        // Any existing callFromInitBoot entries are removed before the new one is added, so the
        // function ends up with exactly one such option set to true.
        options.removeIf(v -> "callFromInitBoot".equals(v.getKey()));
        options.add(new StorageValue("callFromInitBoot", Boolean.TRUE.toString()));
        // The default version is set only when a BOARD_InitPins function is found in the stored
        // pins content. The component flag above is set either way.
        contentPins.setDefaultVersion();
        break;
      }
    }
    return true;
  }

  @Nullable ISharedConfiguration loadBoardOrKit(boolean isKit, @NonNull String sourceName, @NonNull String sdkVersion,
      @Nullable String mexVariant) {
    // checked exceptions are rethrown without being declared
    try {
      ITemplateInfo template = null;
      ISupportedDerivativesForSwTools derivatives = SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools();
      if (!isKit) {
        template = derivatives.getBoardById(sourceName, sdkVersion);
      }
      // A board lookup that finds nothing falls back to a kit with the same id and SDK version.
      // For isKit only the kit lookup is used.
      if (isKit || template == null) {
        template = derivatives.getKitById(sourceName, sdkVersion);
      }

      if (template != null) {
        ISharedConfiguration newConfig = SharedConfigurationFactory.createSharedConfiguration();
        File file = ConfigurationUtils.getTemplateFileName(template, mexVariant);
        try (InputStream stream = new FileInputStream(file)) {
          SharedConfigurationFactory.loadSharedConfigurationFromXml(newConfig, stream);
        } catch (Exception exception) {
          LOGGER.log(Level.SEVERE, exception.getMessage(), exception);
        }
        return newConfig;
      }

      return null;
    } catch (Throwable undeclaredThrowable) {
      throw rethrow$(undeclaredThrowable);
    }
  }

  /** @return validated {@link ExpansionHeader}, or {@code null} when the processor or its pins model is not available */
  public @Nullable ExpansionHeader validateExpansionHeaderOnBoard(@NonNull StorageExpansionHeader expansionHeaderStorage) {
    // The cast assumes the target processor is a TProcessorForPinsTool. Any other non-null type
    // throws ClassCastException before the null checks below are reached.
    TProcessorForPinsTool processor = (TProcessorForPinsTool) getTargetProcessor();
    IPinsModel pinsModel = (processor != null) ? processor.getPinsModel() : null;
    if ((processor == null) || (pinsModel == null)) {
      LOGGER.severe("Failed to get processor or pins model"); //$NON-NLS-1$
      return null;
    }
    // The pin validator only accepts signal type names that the client project currently defines
    // as common signal types.
    @NonNull
    List<@NonNull String> signalTypeNames = getClientProject().getCommonSignalTypes().stream().map(SignalType::getName)
        .collect(Collectors.toList());

    HeaderPinToMcuPinValidator pinValidator = new HeaderPinToMcuPinValidator(pinsModel, processor.getExternalPins(),
        signalTypeNames);

    ExpansionHeaderValidator headerValidator = new ExpansionHeaderValidator(pinValidator);
    return headerValidator.validate(expansionHeaderStorage);

  }

  /**
   * @return {@code true} if the given Expansion Board is valid, {@code false} otherwise
   */
  public boolean validateExpansionBoard(@NonNull StorageExpansionBoard expansionBoardStorage,
      @Nullable List<@NonNull String> errorMessages) {
    @NonNull
    List<@NonNull String> availableExternalSignals = getClientProject().getCommonSignalTypes().stream()
        .map(SignalType::getName).collect(Collectors.toList());
    // errorMessages may be null. It is handed to the validator as it is.
    return new ExpansionBoardValidator(availableExternalSignals, errorMessages, this::getMessages)
        .validate(expansionBoardStorage);
  }

  public @NonNull List<@NonNull StorageExpansionBoard> loadExpansionCompatibilityAdapters() {
    List<@NonNull StorageExpansionBoard> adapters = ExpansionCompatibilityAdapters.getAdapters();
    List<@NonNull String> externalSignals = getClientProject().getCommonSignalTypes().stream().map(SignalType::getName)
        .collect(Collectors.toList());
    List<@NonNull String> errors = new ArrayList<>();
    ExpansionBoardValidator validator = new ExpansionBoardValidator(externalSignals, errors, this::getMessages);
    // Invalid adapters are removed from the returned list. Their messages are collected in errors
    // and logged together as one line.
    adapters = adapters.stream().filter(validator::validate).collect(Collectors.toList());
    if (!errors.isEmpty()) {
      StringBuilder errorMessage = new StringBuilder("Some expansion compatibility adapters are not valid: "); //$NON-NLS-1$
      errors.forEach(errorMessage::append);
      LOGGER.severe(errorMessage.toString());
    }
    return adapters;
  }

  public void loadExpansionBoards(List<@NonNull StorageExpansionBoard> expansionBoardStorages) {
    if (expansionBoardStorages == null) {
      return;
    }
    // Get external signals needed for validation from project
    @NonNull
    List<@NonNull String> availableExternalSignals = getClientProject().getCommonSignalTypes().stream()
        .map(SignalType::getName).collect(Collectors.toList());
    // Validation of Expansion Boards
    ExpansionBoardValidator expansionBoardValidator = new ExpansionBoardValidator(availableExternalSignals, null,
        this::getMessages);
    // Load expansion boards storage to Project
    for (StorageExpansionBoard expansionBoardStorage : expansionBoardStorages) {
      // The validator is given no error list, so boards that fail validation are skipped without
      // any message. Only valid boards reach the client project.
      if (expansionBoardValidator.validate(expansionBoardStorage)) {
        getClientProject().setExpansionBoardStorage(expansionBoardStorage);
      }
    }
  }

  public void loadConnectedExpansionBoards(@Nullable List<@NonNull StorageConnectedBoard> connectedBoardStorages) {
    if (connectedBoardStorages == null) {
      return;
    }
    // get access to expansion headers and boards needed for validation
    List<@NonNull ExpansionHeader> expansionHeaders = getClientProject().getExpansionHeaders();
    List<@NonNull StorageExpansionBoard> boardStorages = getClientProject().getExpansionBoardStorages();
    // create instance of connected board validator
    BiFunction<@NonNull String, @NonNull String, @Nullable StorageExpansionHeader> adapterProvider = (compatibilityAdapterId,
        connectorId) -> getClientProject().getCompatibileExpansionAdapterHeader(compatibilityAdapterId, connectorId);
    ConnectedExpansionBoardValidator connectedExpansionBoardValidator = new ConnectedExpansionBoardValidator(
        expansionHeaders, boardStorages, () -> getClientProject().getConnectedExpansionBoards(),
        functionName -> getClientProject().getCompByFunctionName(functionName), adapterProvider);
    // validate storage connected boards
    CollectionMap<@NonNull String, @NonNull StorageConnectedBoard> invalidConnectedExpanionBoards = validateStorageConnectedExpanionBoards(
        connectedBoardStorages, connectedExpansionBoardValidator, boardStorages);
    // try to fix invalid storage connected board
    List<@NonNull StorageConnectedBoard> fixedConnectedExpansionBoards = fixInvalidStorageConnectedBoards(
        invalidConnectedExpanionBoards, expansionHeaders, boardStorages,
        getClientProject().getConnectedExpansionBoards());
    // revalidate fixed boards
    validateStorageConnectedExpanionBoards(fixedConnectedExpansionBoards, connectedExpansionBoardValidator,
        boardStorages);
  }
}
