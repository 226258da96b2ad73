/*
 * Imports pin-mux configurations for the "Pins" tool and merges two stored Pins tool
 * configurations. parse pulls a YAML block out of a source stream and converts it to a shared
 * configuration. It then points that configuration at the requested MCU or core, runs the source
 * import, and resets the MCU or core afterwards. parseExternalUserSignals builds a configuration
 * around CSV-defined signals by creating a Pins project for a moment and then closing it.
 * mergeStorageTools combines two StoragePinsTool instances part by part, and the second storage
 * generally wins when a key matches. Both bit-field import methods return false.
 */
package com.ralvelor.swtools.mux.wizards.importWizard;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.CsvParseException;
import com.ralvelor.swtools.common.utils.yaml.IYamlStorable;
import com.ralvelor.swtools.configuration.SwToolsProduct;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.core.ProjectManager;
import com.ralvelor.swtools.core.ProjectPE;
import com.ralvelor.swtools.core.yaml.PinsProfileInfo;
import com.ralvelor.swtools.kex.selector.IMcuIdentification;
import com.ralvelor.swtools.provider.configuration.ICommonConfig;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;
import com.ralvelor.swtools.provider.configuration.storage.StorageTool;
import com.ralvelor.swtools.provider.configuration.storage.StorageValue;
import com.ralvelor.swtools.provider.configuration.storage.pins.AStorageGlobalOption;
import com.ralvelor.swtools.provider.configuration.storage.pins.StorageConnectedBoard;
import com.ralvelor.swtools.provider.configuration.storage.pins.StorageExpansionBoard;
import com.ralvelor.swtools.provider.configuration.storage.pins.StorageExpansionHeader;
import com.ralvelor.swtools.provider.configuration.storage.pins.StorageExternalUserSignals;
import com.ralvelor.swtools.provider.configuration.storage.pins.StorageGlobalOptionBool;
import com.ralvelor.swtools.provider.configuration.storage.pins.StorageGlobalOptionString;
import com.ralvelor.swtools.provider.configuration.storage.pins.StorageGlobalOptions;
import com.ralvelor.swtools.provider.configuration.storage.pins.StoragePinLabel;
import com.ralvelor.swtools.provider.configuration.storage.pins.StoragePinsFunction;
import com.ralvelor.swtools.provider.configuration.storage.pins.StoragePinsProfile;
import com.ralvelor.swtools.provider.configuration.storage.pins.StoragePinsTool;
import com.ralvelor.swtools.provider.importer.IToolImporter;
import com.ralvelor.swtools.provider.importer.YamlNotFoundException;
import com.ralvelor.swtools.utils.scripting.FileYamlContent;
import com.ralvelor.swtools.utils.wizards.importWizard.ImportHelper;
import com.ralvelor.swtools.utils.wizards.importWizard.ImportSourceWizard;

import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.NullProgressMonitor;

public class PinsImporter implements IToolImporter {

	private static final Logger LOGGER = LogManager.getLogger(PinsImporter.class);

	/**
	 * Chosen once when the class loads, depending on the product. i.MX products accept pin_mux*.c,
	 * .dts and .dtsi names. Other products accept pin_mux*.c, .c names containing "Yaml", and
	 * .dtsi. The list is wrapped as unmodifiable and returned to every caller as is.
	 */
	private static List<Pattern> FILES_REGEX;
	
	static {
		if (SwToolsProduct.isImxProduct()) {
			FILES_REGEX = CollectionsUtils
					.unmodifiableList(Arrays.asList(Pattern.compile("pin_mux.*\\.c") //$NON-NLS-1$
							, Pattern.compile(".*\\.dts")
							, Pattern.compile(".*\\.dtsi")));
		} else {
			FILES_REGEX = CollectionsUtils.unmodifiableList(Arrays.asList(Pattern.compile("pin_mux.*\\.c") //$NON-NLS-1$
					, Pattern.compile(".*Yaml.*\\.c")
					, Pattern.compile(".*\\.dtsi")));
		}
	}
	
	@Override
	public @NonNull String getToolId() {
		return "Pins"; //$NON-NLS-1$
	}

	@Override
	public @Nullable ISharedConfiguration parse(final InputStream inputStream, final StringBuffer outMessage, final ParseMode mode,
			final @Nullable IMcuIdentification targetMcuConfig, final @Nullable String coreId)
			throws IOException, YamlNotFoundException {
		// Progress is not reported. A null result means no usable YAML was extracted, and the
		// whole parse then yields null.
		FileYamlContent<PinsProfileInfo, IYamlStorable> parsedYaml = PinsSourcesImporter.extractYamlFromInpStrm(inputStream, new NullProgressMonitor());
		if (parsedYaml == null) {
			return null;
		}
		// Only in headless mode is the device named by the parsed YAML passed to ImportHelper
		// before conversion; interactive runs skip this step.
		if (SWToolsProperties.isHeadlessOn()) {
			ImportHelper.checkOrDownloadDevice(parsedYaml);
		}
			
		//Convert parsed YAML to ISharedConfiguration
		ISharedConfiguration result = parsedYaml.toConfiguration(targetMcuConfig);
		//Save selected core for potential re-set
		ICommonConfig commonConfig = result.getCommonConfig();
		// Captured before any mode-specific change, so that the IMPORT_PROJECT branch after the
		// import can put this core back.
		ProcessorCore selectedCore = commonConfig.getSelectedCore();
		
		//Set target mcu type
		if (ParseMode.IMPORT_TO_CURRENT.equals(mode) && targetMcuConfig != null) {
			// In IMPORT_TO_CURRENT mode with a target, the configuration is retargeted so the
			// import maps onto that MCU. After the import, the identification is set from
			// commonConfig again.
			result.setMcuIdentification(targetMcuConfig);
		} else if (ParseMode.IMPORT_PROJECT.equals(mode) && coreId != null) {
			// Picks the first core whose ID equals coreId; for example, coreId "cm4" selects the
			// core whose getID() is "cm4". If no core matches, the selection is left unchanged,
			// and it is still reset to selectedCore afterwards.
			ProcessorCore core = CollectionsUtils.findFirst(commonConfig.getCores(), c -> c.getID().equals(coreId));
			if (core != null) {
				commonConfig.setSelectedCore(core);
			}
		}
		// Runs the shared source-import logic with an empty path, a null second argument and the
		// RENAME import type. Messages go into outMessage, and a false result marks failure. The
		// reset steps below run before res is checked, so they happen on failure too.
		boolean res = PinsSourcesImporter.importYamlInternal("", null, parsedYaml, result, ImportSourceWizard.ImportType.RENAME, outMessage, new NullProgressMonitor()); //$NON-NLS-1$
		
		//Bring original selected core back
		if (ParseMode.IMPORT_TO_CURRENT.equals(mode) && targetMcuConfig != null) {
			result.setMcuIdentification(commonConfig);
		} else if (ParseMode.IMPORT_PROJECT.equals(mode) && coreId != null) {
			commonConfig.setSelectedCore(selectedCore);
		}
		// On failure the configuration is dropped, and the caller learns the reason only through
		// outMessage.
		if (!res) {
			return null;
		}
		return result;
	}
	
	/**
	 * Builds a configuration only when the CSV yields signals and outMessage is still empty. Any
	 * text already in outMessage, whether from the caller, a parser message or a CSV error,
	 * therefore makes the result null. A fresh Pins project supplies a StoragePinsTool into which
	 * the signals are placed, and the project is closed afterwards. If no project can be created,
	 * the result is a configuration without a Pins tool.
	 */
	public @Nullable ISharedConfiguration parseExternalUserSignals(InputStream inputStream, StringBuffer outMessage, IMcuIdentification targetMcuConfig) throws IOException {
		ISharedConfiguration result = null; 
		StorageExternalUserSignals signals = null;
		try {
			signals = parseExternalUserSignals(inputStream, outMessage);
		} catch (CsvParseException e) {
			// A CSV error is reported through outMessage and replaced by an empty signal set. Both
			// conditions at the check below then fail, so null is returned instead of an
			// exception.
			outMessage.append(e.getMessage());
			signals = new StorageExternalUserSignals(); 
		}
		if (!signals.isEmpty() && outMessage.length() == 0) {				
			result = SharedConfigurationFactory.createSharedConfiguration();
			result.setMcuIdentification(targetMcuConfig);
			ProjectPE project = ProjectManager.getDefault().createPinsToolProject(result, false, new NullProgressMonitor());;
			if (project != null) {
				StoragePinsTool storagePins = project.saveConfiguration(new NullProgressMonitor(), 0);
				storagePins.getPinsProfile().setExternalUserSignals(signals);
				result.getTools().setPins(storagePins);
				ProjectManager.getDefault().closeProject(project);
			}	
		}
		return result;
	}
	
	/**
	 * Delegates to ExternalUserSignalsParser, which may also write messages into outMessage.
	 */
	private static StorageExternalUserSignals parseExternalUserSignals(final InputStream inputStream, final StringBuffer outMessage)
			throws IOException, CsvParseException {
		return ExternalUserSignalsParser.parseCSV(inputStream, outMessage);
	}

	@Override
	public StoragePinsTool mergeStorageTools(StorageTool storageTool1, StorageTool storageTool2, boolean mergeFcGrStorages) {
		// The result starts as a new tool. It is explicitly disabled only when both inputs are
		// disabled; otherwise it keeps the StoragePinsTool default. If either input is not a
		// StoragePinsTool, this empty result is returned after the log and assertion.
		StoragePinsTool result = new StoragePinsTool();
		if ((storageTool1 instanceof StoragePinsTool) && (storageTool2 instanceof StoragePinsTool)) {
			if (!storageTool1.isEnabled() && !storageTool2.isEnabled()) {
				result.setEnabled(false);
			}
			StoragePinsTool storagePinsTool1 = (StoragePinsTool) storageTool1;
			StoragePinsTool storagePinsTool2 = (StoragePinsTool) storageTool2;
			StoragePinsProfile pinsProfile1 = storagePinsTool1.getPinsProfile();
			StoragePinsProfile pinsProfile2 = storagePinsTool2.getPinsProfile();
			String processorVersion1 = pinsProfile1.getProcessorVersion();
			String processorVersion2 = pinsProfile2.getProcessorVersion();
			// A processor version mismatch is only logged, and the merge continues with both
			// inputs.
			if (!processorVersion1.equals(processorVersion2)) {
				LOGGER.warning("Trying to merge Pins storages with different processor versions: " + processorVersion1 + " with " + processorVersion2); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}
			
			// Functions merge by name, starting from list 1's order. A function from list 2
			// replaces the same-named entry in place, or is appended if none exists. Before that,
			// entries are removed if func lists their name as an alternative, or if they list
			// func's name. For example, [A, B] merged with B' (alternative names [A]) becomes
			// [B']: B' replaces B, then A is removed.
			List<StoragePinsFunction> funcGroups1 = storagePinsTool1.getFunctions();
			List<StoragePinsFunction> funcGroups2 = storagePinsTool2.getFunctions();
			List<StoragePinsFunction> newList = new ArrayList<>();
			newList.addAll(funcGroups1);
			for (StoragePinsFunction func : funcGroups2) {
				boolean duplicity = false;
				for (int i = 0; i < newList.size(); i++) {
					if (newList.get(i).getName().equals(func.getName())) {
						duplicity = true;
						newList.set(i, func);
						break;
					}
				}
				//Remove all functions that have alternative name specified in this function.
				newList.removeIf(newFunction -> func.getAlternativeNames().contains(newFunction.getName()));
				//Remove all functions from this list that have this function alternative name specified.
				newList.removeIf(newFunction -> newFunction.getAlternativeNames().contains(func.getName()));
				if (!duplicity) {
					newList.add(func);
				}
			}
			result.setFunctions(newList);

			List<StoragePinLabel> labels1 = pinsProfile1.getPinLabels();
			List<StoragePinLabel> labels2 = pinsProfile2.getPinLabels();
			result.getPinsProfile().setPinLabels(mergePinLabelsStorages(labels1, labels2));
			
			List<StorageExpansionHeader> headers1 = pinsProfile1.getExpansionHeaders();
			List<StorageExpansionHeader> headers2 = pinsProfile2.getExpansionHeaders();
			result.getPinsProfile().setExpansionHeaders(mergeExpansionHeadersStorages(headers1, headers2));
			
			@Nullable List<StorageExpansionBoard> boards1 = pinsProfile1.getExpansionBoards();
			@Nullable List<StorageExpansionBoard> boards2 = pinsProfile2.getExpansionBoards();
			result.getPinsProfile().setExpansionBoards(mergeExpansionBoardsStorages(boards1, boards2));
			
			@Nullable List<StorageConnectedBoard> connectedBoards1 = pinsProfile1.getConnectedExpansionBoards();
			@Nullable List<StorageConnectedBoard> connectedBoards2 = pinsProfile2.getConnectedExpansionBoards();
			result.getPinsProfile().setConnectedExpansionBoards(mergeConnectedBoardsStorages(connectedBoards1, connectedBoards2));
			
			@Nullable List<StorageValue> powerDomains1 = pinsProfile1.getPowerDomains();
			@Nullable List<StorageValue> powerDomains2 = pinsProfile2.getPowerDomains();
			result.getPinsProfile().setPowerDomains(mergePowerDomainsStorages(powerDomains1, powerDomains2));

			StorageGlobalOptions globalOptions1 = pinsProfile1.getGlobalOptions();
			StorageGlobalOptions globalOptions2 = pinsProfile2.getGlobalOptions();
			result.getPinsProfile().setStoredGlobalOptions(mergeGlobalOptions(globalOptions1, globalOptions2));
			// External user signals are taken only from the second storage, even when it has none.
			result.getPinsProfile().setExternalUserSignals(pinsProfile2.getExternalUserSignals());
		} else {
			LOGGER.severe("Trying to merge Pins storages that are not instances of \"StoragePinsTool\""); //$NON-NLS-1$
			assert false;
		}
		return result;
	}

	/**
	 * Option values from the second set are copied into the matching options of the first set,
	 * which is modified in place and returned. Options present only in the second set are not
	 * added. When the first set is null, the second is returned unchanged.
	 */
	private static @Nullable StorageGlobalOptions mergeGlobalOptions(@Nullable StorageGlobalOptions globalOptions1,
			@Nullable StorageGlobalOptions globalOptions2) {
		if (globalOptions1 == null) {
			return globalOptions2;
		} else if (globalOptions2 != null) {
			globalOptions2.getOptions().forEach(option2 -> {
				for (AStorageGlobalOption option1 : globalOptions1.getOptions()) {
					if (option1.getId().equals(option2.getId())) {
						// Options are matched by ID but merged only when both have the same class.
						// A class mismatch, or a type other than bool or string, is logged and
						// leaves option1 as it was.
						if (!option1.getClass().equals(option2.getClass())) {
							LOGGER.severe(MessageFormat.format("Inconsistency in global options storage. Cannot merge {0} and {1} with ID: {2}", option1.getClass(), option2.getClass(), option1.getId())); //$NON-NLS-1$
						} else if (option1 instanceof StorageGlobalOptionBool) {
							((StorageGlobalOptionBool)option1).setValue(((StorageGlobalOptionBool)option2).getValue());
						} else if (option1 instanceof StorageGlobalOptionString) {
							((StorageGlobalOptionString)option1).setValue(((StorageGlobalOptionString)option2).getValue());
						} else {
							LOGGER.severe(MessageFormat.format("Cannot merge global option {0}. Unsupported type {1}", option1.getId(), option1.getClass())); //$NON-NLS-1$
						}
						// Only the first option in set 1 with a matching ID is considered.
						break;
					}
				}
			});
			return globalOptions1;
		} else {
			return globalOptions1;
		}
	}
	
	@Override
	public List<Pattern> getImportibleFilesRegexes() {
		return FILES_REGEX;
	}

	/**
	 * Labels are keyed by pinSignal. List 1's order is kept, labels from list 2 with a new signal
	 * are appended, and matching ones are merged into list 1's label objects. If list 1 repeats a
	 * signal, the last occurrence wins the map slot. When one list is null, the other is returned
	 * as is; when both are null, the result is null.
	 */
	private static @Nullable List<StoragePinLabel> mergePinLabelsStorages(@Nullable List<StoragePinLabel> pinLabels1, @Nullable List<StoragePinLabel> pinLabels2) {
		if ((pinLabels1 != null) && (pinLabels2 != null)) {
			ArrayList<StoragePinLabel> mergedLabels = new ArrayList<>(pinLabels1);
			Map<String, StoragePinLabel> nameToLabels1 = new HashMap<>();
			pinLabels1.forEach(l -> nameToLabels1.put(l.pinSignal, l));
			for (StoragePinLabel pinLabel2 : pinLabels2) {
				StoragePinLabel pinLabel1 = nameToLabels1.get(pinLabel2.pinSignal);
				if (pinLabel1 != null) {
					//Label 1 is already in the merged list and is updated in place.
					mergePinLabels(pinLabel1, pinLabel2);
				} else {
					mergedLabels.add(pinLabel2);
				}
			}
			return mergedLabels;
		} else if (pinLabels1 != null) {
			return pinLabels1;
		} else if (pinLabels2 != null) {
			return pinLabels2;
		}
		return null;
	}

	/**
	 * Mutates pinLabel1. A non-empty, different label is appended after a slash: "LED" and "RED"
	 * become "LED/RED". Identifiers are semicolon-separated and are unioned in order without
	 * duplicates: "a;b" with "b;c" gives "a;b;c". An empty or null identifier in label 2 leaves
	 * label 1's identifier untouched. The caller ignores the return value.
	 */
	private static StoragePinLabel mergePinLabels(StoragePinLabel pinLabel1, StoragePinLabel pinLabel2) {
		//Merge labels.
		if (!pinLabel2.label.isEmpty() && !pinLabel2.label.equals(pinLabel1.label)) {
			pinLabel1.label = String.join("/", pinLabel1.label, pinLabel2.label); //$NON-NLS-1$
		}
		
		String labelIdentifier1 = pinLabel1.labelIdentifier;
		String labelIdentifier2 = pinLabel2.labelIdentifier;
		if ((labelIdentifier2 != null) && !labelIdentifier2.isEmpty()) {
			//Merge label identifiers.
			if ((labelIdentifier1 != null) && !labelIdentifier1.isEmpty()) {
				List<String> ids1 = new ArrayList<>(Arrays.asList(labelIdentifier1.split(";"))); //$NON-NLS-1$
				for (@NonNull String id2 : labelIdentifier2.split(";")) { //$NON-NLS-1$
					if (!ids1.contains(id2)) {
						ids1.add(id2);
					}
				}
				pinLabel1.labelIdentifier = String.join(";", ids1); //$NON-NLS-1$
			} else {
				//Not specified in label 1. Just set id from label 2.
				pinLabel1.labelIdentifier = pinLabel2.labelIdentifier;
			}
		}
		return pinLabel1;
	}
	
	/**
	 * Headers are matched by name, and a header from list 2 takes the existing one's position.
	 * Unmatched headers are appended. The null handling is the same as for pin labels.
	 */
	private static @Nullable List<StorageExpansionHeader> mergeExpansionHeadersStorages(@Nullable List<StorageExpansionHeader> headers1, @Nullable List<StorageExpansionHeader> headers2) {
		if ((headers1 != null) && (headers2 != null)) {
			ArrayList<StorageExpansionHeader> mergedHeaders = new ArrayList<>(headers1);
			for (StorageExpansionHeader header2 : headers2) {
				StorageExpansionHeader existingHeader = CollectionsUtils.findAny(mergedHeaders, h -> header2.getName().equals(h.getName()));
				if (existingHeader != null) {
					int index = mergedHeaders.indexOf(existingHeader);
					mergedHeaders.set(index, header2);
				} else {
					mergedHeaders.add(header2);
				}
			}
			return mergedHeaders;
		} else if (headers1 != null) {
			return headers1;
		} else if (headers2 != null) {
			return headers2;
		}
		return null;
	}

	/**
	 * Same replace-or-append scheme as for headers, but boards are matched by getId().
	 */
	private static @Nullable List<StorageExpansionBoard> mergeExpansionBoardsStorages(@Nullable List<StorageExpansionBoard> boards1, @Nullable List<StorageExpansionBoard> boards2) {
		if ((boards1 != null) && (boards2 != null)) {
			ArrayList<StorageExpansionBoard> mergedBoards = new ArrayList<>(boards1);
			for (StorageExpansionBoard board2 : boards2) {
				StorageExpansionBoard existingHeader = CollectionsUtils.findAny(mergedBoards, b -> board2.getId().equals(b.getId()));
				if (existingHeader != null) {
					int index = mergedBoards.indexOf(existingHeader);
					mergedBoards.set(index, board2);
				} else {
					mergedBoards.add(board2);
				}
			}
			return mergedBoards;
		} else if (boards1 != null) {
			return boards1;
		} else if (boards2 != null) {
			return boards2;
		}
		return null;
	}
	
	/**
	 * A connected board is identified by the pair of board ID and header name. The same board on a
	 * different header counts as a separate entry and is appended.
	 */
	private static @Nullable List<StorageConnectedBoard> mergeConnectedBoardsStorages(@Nullable List<StorageConnectedBoard> boards1, @Nullable List<StorageConnectedBoard> boards2) {
		if ((boards1 != null) && (boards2 != null)) {
			ArrayList<StorageConnectedBoard> mergedBoards = new ArrayList<>(boards1);
			for (StorageConnectedBoard board2 : boards2) {
				StorageConnectedBoard existingHeader = CollectionsUtils.findAny(mergedBoards, b -> board2.getBoardId().equals(b.getBoardId()) && board2.getHeaderName().equals(b.getHeaderName()));
				if (existingHeader != null) {
					int index = mergedBoards.indexOf(existingHeader);
					mergedBoards.set(index, board2);
				} else {
					mergedBoards.add(board2);
				}
			}
			return mergedBoards;
		} else if (boards1 != null) {
			return boards1;
		} else if (boards2 != null) {
			return boards2;
		}
		return null;
	}
	
	/**
	 * Domains are keyed by getKey(). A domain matching a key from list 1 is removed and the list 2
	 * domain is appended at the end, so order can shift. For example, [vdd1:A, vdd2:B] merged with
	 * [vdd1:C] gives [vdd2:B, vdd1:C].
	 */
	private static @Nullable List<StorageValue> mergePowerDomainsStorages(@Nullable List<StorageValue> powerDomains1, @Nullable List<StorageValue> powerDomains2) {
		if ((powerDomains1 != null) && (powerDomains2 != null)) {
			ArrayList<StorageValue> mergedDomains = new ArrayList<>(powerDomains1);
			Map<String, StorageValue> nameToDomains1 = new HashMap<>();
			powerDomains1.forEach(d -> nameToDomains1.put(d.getKey(), d));
			for (StorageValue powerDomain2 : powerDomains2) {
				StorageValue powerDomain1 = nameToDomains1.get(powerDomain2.getKey());
				if (powerDomain1 != null) {
					mergedDomains.remove(powerDomain1);
				} 
				mergedDomains.add(powerDomain2);
			}
			return mergedDomains;
		} else if (powerDomains1 != null) {
			return powerDomains1;
		} else if (powerDomains2 != null) {
			return powerDomains2;
		}
		return null;
	}
	
	/**
	 * Bit-field state import is not handled by this importer, so it always reports false.
	 */
	@Override
	public boolean importConfigurationFromBitFieldState(Collection<?> bitFieldInfo, @Nullable Map<String, String> specificSettings) {
		return false;
	}

	/**
	 * As with the overload above, this always returns false, whatever functional group name is
	 * passed.
	 */
	@Override
	public boolean importConfigurationFromBitFieldState(Collection<?> bitFieldInfo, String functionialGroupName, @Nullable Map<String, String> specificSettings) {
		return false;
	}
}
