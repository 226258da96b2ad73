package com.ralvelor.swtools.core.service.project;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.yaml.IYamlStorable;
import com.ralvelor.swtools.core.commonsignaltypes.definition.SignalType;
import com.ralvelor.swtools.core.expansionheaders.ExpansionHeader;
import com.ralvelor.swtools.core.service.application.IPEProject;
import com.ralvelor.swtools.core.service.cpu.TProcessorForPinsTool;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPinsModel;
import com.ralvelor.swtools.core.service.expansionsvalidation.ExpansionHeaderValidator;
import com.ralvelor.swtools.core.service.expansionsvalidation.HeaderPinToMcuPinValidator;
import com.ralvelor.swtools.core.service.globaloptions.GlobalOptionsHelper;
import com.ralvelor.swtools.provider.configuration.storage.pins.StorageBoardCodeIdentifiers;
import com.ralvelor.swtools.provider.configuration.storage.pins.StorageBoardConnector;
import com.ralvelor.swtools.provider.configuration.storage.pins.StorageBoardConnectorPin;
import com.ralvelor.swtools.provider.configuration.storage.pins.StorageBoardHeaderConnection;
import com.ralvelor.swtools.provider.configuration.storage.pins.StorageConnectedBoard;
import com.ralvelor.swtools.provider.configuration.storage.pins.StorageConnector;
import com.ralvelor.swtools.provider.configuration.storage.pins.StorageConnectorPin;
import com.ralvelor.swtools.provider.configuration.storage.pins.StorageExpansionBoard;
import com.ralvelor.swtools.provider.configuration.storage.pins.StorageExpansionHeader;
import com.ralvelor.swtools.provider.configuration.storage.pins.StorageGlobalOptions;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;
import java.util.stream.Collectors;

public class TProject extends IPEProject {

	private static final @NonNull Logger LOGGER;

	/**
	 * Validates each stored header against the current processor's pins model and registers the
	 * valid ones as user-defined headers on the client project.
	 */
	protected void loadExpansionHeaders(Collection<@NonNull StorageExpansionHeader> expansionHeaders, boolean excludeDefinedInBoardOrKit) {
		if (expansionHeaders == null) {
			return;
		}

		final TProcessorForPinsTool processor = (TProcessorForPinsTool) this.getTargetProcessor(); // may be null
		final IPinsModel pinsModel = processor != null ? processor.getPinsModel() : null;
		// Without a processor or pins model nothing is loaded and the headers are lost. Only a log
		// entry records this.
		if (processor != null && pinsModel != null) {
			final @NonNull List<@NonNull String> signalTypeNames = this.getClientProject().getCommonSignalTypes().stream().map(SignalType::getName).collect(Collectors.toList());
			final HeaderPinToMcuPinValidator pinValidator = new HeaderPinToMcuPinValidator(pinsModel, processor.getExternalPins(), signalTypeNames);
			final ExpansionHeaderValidator headerValidator = new ExpansionHeaderValidator(pinValidator);

			for (final StorageExpansionHeader headerStorage : expansionHeaders) {
				// Headers that fail validation come back null and are skipped silently.
				final ExpansionHeader header = headerValidator.validate(headerStorage);
				// Headers marked as defined in a board or kit are skipped only when the caller
				// asks for it, so that they are not registered twice as user headers.
				final boolean excludeHeader = excludeDefinedInBoardOrKit && headerStorage.isDefinedInBoardOrKit();
				if (header != null && !excludeHeader) {
					header.setDefinedByUser(true);
					this.getClientProject().setExpansionHeader(header);
				}
			}
		}
		else {
			LOGGER.severe("Failed to get processor or pins model");
		}
	}

	/**
	 * Load global options from given data
	 * @param yamlContent may be null
	 */
	public void loadGlobalOptions(@Nullable IYamlStorable yamlContent) {
		// A null yamlContent still reaches the helper, with an empty map. A non-null one without
		// children returns before any options are set.
		final Map<@NonNull String, @NonNull String> optionsMap = new HashMap<>();
		if (yamlContent != null) {
			final Collection<? extends IYamlStorable> yamlItems = yamlContent.getYamlChildren();
			if (yamlItems == null) {
				return;
			}
			for (final IYamlStorable optionYaml : yamlItems) {
				if (optionYaml != null) {
					// Duplicate option ids keep the last value.
					optionsMap.put(optionYaml.getYamlId(), optionYaml.getYamlValue());
				}
			}
		}

		final TProcessorForPinsTool processor = (TProcessorForPinsTool) this.getTargetProcessor(); // may be null
		final IPinsModel pinsModel = processor != null ? processor.getPinsModel() : null;

		// Load all options
		if (processor != null && pinsModel != null) {
			// The helper is built from the global option definitions of the pins model. The Zephyr
			// flag is passed on to create.
			final GlobalOptionsHelper creator = new GlobalOptionsHelper(pinsModel.getModel().getGlobalOptions());
			// Load options for zephyr if it's a zephyr project:
			this.getClientProject().setGlobalOptions(creator.create(optionsMap, this.getClientProject().isZephyrProject()));
		}
		else {
			LOGGER.severe("Failed to get processor or pins model");
		}
	}

	/**
	 * Load global options from given data
	 */
	protected void loadGlobalOptions(@NonNull StorageGlobalOptions storage, @NonNull Map<@NonNull String, @NonNull Object> deprecatedOptions) {
		final TProcessorForPinsTool processor = (TProcessorForPinsTool) this.getTargetProcessor(); // may be null
		final IPinsModel pinsModel = processor != null ? processor.getPinsModel() : null;

		// Load all options
		if (processor != null && pinsModel != null) {
			final GlobalOptionsHelper helper = new GlobalOptionsHelper(pinsModel.getModel().getGlobalOptions());
			this.getClientProject().setGlobalOptions(helper.create(storage, deprecatedOptions, this.getClientProject().isZephyrProject()));
		}
		else {
			LOGGER.severe("Failed to get processor or pins model");
		}
	}

	/**
	 * Parses a list of expansion boards. Invalid numbers are reported through errorMessage. Boards
	 * with missing required fields are dropped without any message, so the result can be shorter
	 * than the YAML list.
	 */
	private @NonNull List<@NonNull StorageExpansionBoard> loadExpansionBoardsFromYaml(@NonNull IYamlStorable yamlContent, @NonNull StringBuffer errorMessage) {
		final List<@NonNull StorageExpansionBoard> boardsStorages = new ArrayList<>();
		final Collection<? extends IYamlStorable> yamlItems = yamlContent.getYamlChildren();
		if (yamlItems == null) {
			return boardsStorages;
		}
		for (final IYamlStorable boardsYaml : yamlItems) {
			assert boardsYaml != null;
			final Collection<@NonNull ? extends IYamlStorable> boardsYamlItems = boardsYaml.getYamlChildren();
			if (boardsYamlItems == null) {
				continue;
			}
			// When a key repeats, the last value wins for every field below, except
			// expansion_headers, whose entries accumulate.
			String boardId = null;
			String boardName = null;
			StorageBoardHeaderConnection connectionStorage = null;
			StorageBoardCodeIdentifiers codeIdentifiersStorage = null;
			ArrayList<@NonNull StorageExpansionHeader> adapterHeaderStorages = null;
			for (final IYamlStorable boardYaml : boardsYamlItems) {
				if ("id".equals(boardYaml.getYamlId())) {
					boardId = boardYaml.getYamlValue();
				}
				else if ("name".equals(boardYaml.getYamlId())) {
					boardName = boardYaml.getYamlValue();
				}
				else if ("header_connection".equals(boardYaml.getYamlId())) {
					connectionStorage = loadExpansionBoardConnectionFromYaml(boardYaml.getYamlChildren(), errorMessage);
				}
				else if ("code_identifiers".equals(boardYaml.getYamlId())) {
					codeIdentifiersStorage = new StorageBoardCodeIdentifiers(boardYaml.getYamlValue());
				}
				else if ("expansion_headers".equals(boardYaml.getYamlId())) {
					// The list is created lazily, so it stays null for a board that has no
					// expansion_headers key.
					if (adapterHeaderStorages == null) {
						adapterHeaderStorages = new ArrayList<>();
					}
					adapterHeaderStorages.addAll(this.loadExpansionAdapterHeadersFromYaml(boardYaml.getYamlChildren(), errorMessage));
				}
			}
			// A board needs id, name, a complete header_connection and code_identifiers. Adapter
			// headers are optional and may be passed as null.
			if (boardId != null && boardName != null && connectionStorage != null && codeIdentifiersStorage != null) {
				boardsStorages.add(new StorageExpansionBoard(boardId, boardName, connectionStorage, codeIdentifiersStorage, adapterHeaderStorages));
			}
		}
		return boardsStorages;
	}

	private StorageBoardHeaderConnection loadExpansionBoardConnectionFromYaml(Collection<@NonNull ? extends IYamlStorable> connectionYamlItems, @NonNull StringBuffer errorMessage) {
		StorageBoardHeaderConnection connectionStorage = null;
		if (connectionYamlItems == null) {
			return connectionStorage;
		}
		String connectionReference = null;
		ArrayList<StorageBoardConnector> boardConnectors = null;
		for (final IYamlStorable connectionYaml : connectionYamlItems) {
			if ("ref".equals(connectionYaml.getYamlId())) {
				connectionReference = connectionYaml.getYamlValue();
			}
			else if ("connectors".equals(connectionYaml.getYamlId())) {
				boardConnectors = this.loadExpansionBoardConnectorsFromYaml(connectionYaml.getYamlChildren(), errorMessage);
			}
		}
		// A connection needs both ref and a connectors key. The connectors list itself may be
		// empty.
		if (connectionReference != null && boardConnectors != null) {
			connectionStorage = new StorageBoardHeaderConnection(connectionReference, boardConnectors);
		}
		return connectionStorage;
	}

	private @Nullable ArrayList<StorageBoardConnector> loadExpansionBoardConnectorsFromYaml(Collection<@NonNull ? extends IYamlStorable> connectorsYamls, @NonNull StringBuffer errorMessage) {
		if (connectorsYamls == null) {
			return null;
		}
		final ArrayList<StorageBoardConnector> connectorStorages = new ArrayList<>();
		for (final IYamlStorable connectorYamls : connectorsYamls) {
			if ("connector".equals(connectorYamls.getYamlId())) {
				final Collection<@NonNull ? extends IYamlStorable> connectorsYamlItems = connectorYamls.getYamlChildren();
				if (connectorsYamlItems == null) {
					continue;
				}
				String connectorRef = null;
				final ArrayList<StorageBoardConnectorPin> pinStorages = new ArrayList<>();
				for (final IYamlStorable connectorYaml : connectorsYamlItems) {
					if ("ref".equals(connectorYaml.getYamlId())) {
						connectorRef = connectorYaml.getYamlValue();
					}
					else if ("pins".equals(connectorYaml.getYamlId())) {
						final Collection<@NonNull ? extends IYamlStorable> connectorYamlItems = connectorYaml.getYamlChildren();
						if (connectorYamlItems == null) {
							// This skips only the current "pins" item; later keys of the same
							// connector are still read.
							continue;
						}
						for (final IYamlStorable pinYamls : connectorYamlItems) {
							if ("pin".equals(pinYamls.getYamlId())) {
								final StorageBoardConnectorPin pinStorage = this.loadExpanionBoardConnectionPinFromYaml(pinYamls.getYamlChildren(), errorMessage);
								if (pinStorage != null) {
									pinStorages.add(pinStorage);
								}
							}
						}
					}
				}
				// A connector without ref is dropped. One with ref but no usable pins is kept with
				// an empty pin list.
				if (connectorRef != null) {
					connectorStorages.add(new StorageBoardConnector(connectorRef, pinStorages));
				}
			}
		}
		return connectorStorages;
	}

	private @Nullable StorageBoardConnectorPin loadExpanionBoardConnectionPinFromYaml(Collection<@NonNull ? extends IYamlStorable> pinYamlItems, @NonNull StringBuffer errorMessage) {
		if (pinYamlItems == null) {
			return null;
		}
		// -1 marks "no valid ref", so a pin whose ref is literally -1 is dropped as well.
		int ref = -1;
		String pinName = null;
		String signalType = null;
		String description = null;
		for (final IYamlStorable pinYaml : pinYamlItems) {
			if ("ref".equals(pinYaml.getYamlId())) {
				try {
					ref = Integer.parseInt(pinYaml.getYamlValue());
				}
				catch (final NumberFormatException e) {
					// For example, a ref of "abc" yields " expansion_board connector ref - abc".
					final String pinText = MessageFormat.format(" {0} {1} {2} - {3}", "expansion_board",
							"connector", "ref", pinYaml.getYamlValue());
					// errorMessage accumulates across calls, one CRLF-terminated line per bad
					// value.
					errorMessage.append(getMessages().TProject_Error_InvalidValueOf + pinText + "\r\n");

					// This also clears an earlier valid ref, so a bad ref after a good one still
					// drops the pin.
					ref = -1;
				}
			}
			else if ("name".equals(pinYaml.getYamlId())) {
				pinName = pinYaml.getYamlValue();
			}
			else if ("signal_type".equals(pinYaml.getYamlId())) {
				signalType = pinYaml.getYamlValue();
			}
			else if ("description".equals(pinYaml.getYamlId())) {
				description = pinYaml.getYamlValue();
			}
		}
		// Only ref and name are required. Signal type and description may stay null.
		if (ref != -1 && pinName != null) {
			return new StorageBoardConnectorPin(ref, pinName, signalType, description);
		}
		return null;
	}

	private static @NonNull List<@NonNull StorageConnectedBoard> loadConnectedExpansionBoardsFromYaml(@NonNull IYamlStorable yamlContent) {
		final List<@NonNull StorageConnectedBoard> boardStorage = new ArrayList<>();
		final Collection<? extends IYamlStorable> boardsYaml = yamlContent.getYamlChildren();
		if (boardsYaml == null) {
			return boardStorage;
		}
		for (final IYamlStorable boardYaml : boardsYaml) {
			assert boardYaml != null;
			final Collection<? extends IYamlStorable> yamlItems = boardYaml.getYamlChildren();
			if (yamlItems == null) {
				continue;
			}
			String boardId = null;
			String header = null;
			String functionName = null;
			String identifierModeId = null;
			for (final IYamlStorable yamlItem : yamlItems) {
				assert yamlItem != null;
				if ("board".equals(yamlItem.getYamlId())) {
					boardId = yamlItem.getYamlValue();
				}
				else if ("header".equals(yamlItem.getYamlId())) {
					header = yamlItem.getYamlValue();
				}
				else if ("function".equals(yamlItem.getYamlId())) {
					functionName = yamlItem.getYamlValue();
				}
				else if ("identifier_mode".equals(yamlItem.getYamlId())) {
					identifierModeId = yamlItem.getYamlValue();
				}
			}
			// A connected board needs board and header. Function and identifier mode are optional
			// and may be null.
			if (boardId != null && header != null) {
				boardStorage.add(new StorageConnectedBoard(boardId, header, functionName, identifierModeId));
			}
		}
		return boardStorage;
	}

	/**
	 * Returns null, not an empty list, when the YAML node has no children.
	 */
	private ArrayList<@NonNull StorageExpansionHeader> loadExpansionAdapterHeadersFromYaml(Collection<@NonNull ? extends IYamlStorable> headersYaml, @NonNull StringBuffer errorMessage) {
		if (headersYaml == null) {
			return null;
		}
		final ArrayList<@NonNull StorageExpansionHeader> storageHeaders = new ArrayList<>();
		for (final IYamlStorable headerYaml : headersYaml) {
			assert headerYaml != null;
			final Collection<? extends IYamlStorable> headerYamlItems = headerYaml.getYamlChildren();
			if (headerYamlItems == null) {
				continue;
			}
			String headerId = null;
			String headerName = null;
			final ArrayList<StorageConnector> storageConnectors = new ArrayList<>();
			final Map<String, Object> options = new HashMap<>();
			for (final IYamlStorable headerYamlItem : headerYamlItems) {
				assert headerYamlItem != null;
				if ("id".equals(headerYamlItem.getYamlId())) {
					headerId = headerYamlItem.getYamlValue();
				}
				else if ("name".equals(headerYamlItem.getYamlId())) {
					headerName = headerYamlItem.getYamlValue();
				}
				else if ("connectors".equals(headerYamlItem.getYamlId())) {
					final Collection<@NonNull ? extends IYamlStorable> connectorsYaml = headerYamlItem.getYamlChildren();
					if (connectorsYaml == null) {
						// This skips only this "connectors" item; id, name and options of the
						// header are still read.
						continue;
					}
					for (final IYamlStorable connectorYaml : connectorsYaml) {
						assert connectorYaml != null;
						final Collection<? extends IYamlStorable> connectorYamlItems = connectorYaml.getYamlChildren();
						if (connectorYamlItems == null) {
							continue;
						}
						String connectorId = null;
						String connectorName = null;
						ArrayList<@NonNull StorageConnectorPin> storagePins = null;
						for (final IYamlStorable connectorYamlItem : connectorYamlItems) {
							assert connectorYamlItem != null;
							if ("id".equals(connectorYamlItem.getYamlId())) {
								connectorId = connectorYamlItem.getYamlValue();
							}
							else if ("name".equals(connectorYamlItem.getYamlId())) {
								connectorName = connectorYamlItem.getYamlValue();
							}
							else if ("pins".equals(connectorYamlItem.getYamlId())) {
								storagePins = this.loadAdapterHeaderPinsFromYaml(connectorYamlItem, errorMessage);
							}
						}
						// A connector needs both id and name. Its pins stay null when no "pins"
						// key is present, which differs from an empty list.
						if (connectorId != null && connectorName != null) {
							final StorageConnector connectorStorage = new StorageConnector(connectorId, connectorName);
							connectorStorage.setPins(storagePins);
							storageConnectors.add(connectorStorage);
						}
					}
				}
				else if (headerYamlItem.getYamlId().equals("options")) {
					loadExpansionHeaderOptionsFromYaml(headerYamlItem, options);
				}
			}
			// A header needs id and name. It may have no connectors or options.
			if (headerId != null && headerName != null) {
				final StorageExpansionHeader headerStorage = new StorageExpansionHeader(headerId, headerName);
				headerStorage.setConnectors(storageConnectors);
				headerStorage.getOptionsMap().putAll(options);
				storageHeaders.add(headerStorage);
			}
		}
		return storageHeaders;
	}

	private ArrayList<@NonNull StorageConnectorPin> loadAdapterHeaderPinsFromYaml(IYamlStorable connectorYamlItem, @NonNull StringBuffer errorMessage) {
		final ArrayList<@NonNull StorageConnectorPin> storagePins = new ArrayList<>();
		final Collection<@NonNull ? extends IYamlStorable> pinsYaml = connectorYamlItem.getYamlChildren();
		if (pinsYaml != null) {
			for (final IYamlStorable pinYaml : pinsYaml) {
				assert pinYaml != null;
				final Collection<? extends IYamlStorable> pinYamlItems = pinYaml.getYamlChildren();
				if (pinYamlItems == null) {
					continue;
				}
				// -1 marks "no valid id", the same convention as the board pin ref above. The
				// value is trimmed before parsing, so " 7 " becomes 7.
				int id = -1;
				String pinNum = null;
				String externalSignalTypes = null;
				String name = null;
				for (final IYamlStorable pinYamlItem : pinYamlItems) {
					assert pinYamlItem != null;
					if ("id".equals(pinYamlItem.getYamlId())) {
						try {
							id = Integer.parseInt(pinYamlItem.getYamlValue().trim());
						}
						catch (final NumberFormatException e) {
							final String pinText = MessageFormat.format(" {0} {1} {2} - {3}", "expansion_header", "pin",
									"id", pinYamlItem.getYamlValue());
							errorMessage.append(getMessages().TProject_Error_InvalidValueOf + pinText + "\r\n");
							id = -1;
						}
					}
					else if ("pin_num".equals(pinYamlItem.getYamlId())) {
						pinNum = pinYamlItem.getYamlValue();
					}
					else if ("external_signal_types".equals(pinYamlItem.getYamlId())) {
						externalSignalTypes = pinYamlItem.getYamlValue();
					}
					else if ("name".equals(pinYamlItem.getYamlId())) {
						name = pinYamlItem.getYamlValue();
					}
				}
				// An id alone is not enough: at least one of pin_num, external_signal_types or
				// name must be present. For example, id "3" with nothing else is dropped.
				if (id != -1 && (pinNum != null || externalSignalTypes != null || name != null)) {
					final StorageConnectorPin pinStorage = new StorageConnectorPin(id, null, pinNum, externalSignalTypes, name);
					storagePins.add(pinStorage);
				}
			}
		}
		return storagePins;
	}

}
