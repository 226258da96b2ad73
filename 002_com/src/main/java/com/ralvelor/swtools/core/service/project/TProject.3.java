package com.ralvelor.swtools.core.service.project;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.common.utils.yaml.IYamlStorable;
import com.ralvelor.swtools.core.Comp;
import com.ralvelor.swtools.core.db.ICpuPin;
import com.ralvelor.swtools.core.db.ProcessorPackageTypeInfo;
import com.ralvelor.swtools.core.expansionheaders.ExpansionHeader;
import com.ralvelor.swtools.core.items.InspItem;
import com.ralvelor.swtools.core.service.application.IPEProject;
import com.ralvelor.swtools.core.service.components.TCompnt;
import com.ralvelor.swtools.core.service.cpu.TProcessorForPinsTool;
import com.ralvelor.swtools.core.service.cpumodel.pinsmodel.IPinsModel;
import com.ralvelor.swtools.core.service.inspector.TInspItem;
import com.ralvelor.swtools.core.service.inspector.items.TListItemForPins;
import com.ralvelor.swtools.core.service.runtime.contnrs.TObjectList;
import com.ralvelor.swtools.core.service.shared.Utils_Console;
import com.ralvelor.swtools.externalusersignals.ExternalUserSignal;
import com.ralvelor.swtools.externalusersignals.ExternalUserSignals;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.storage.pins.StorageExpansionHeader;
import com.ralvelor.swtools.provider.configuration.storage.pins.StorageExternalUserSignals;
import com.ralvelor.swtools.provider.configuration.storage.pins.StoragePinLabel;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;

@SuppressWarnings("nls")
public class TProject extends IPEProject {
	
	// this is the class representing the whole project !!!

	public boolean ProjectCheckDisabled;

	/**
	 * Loads a project from YAML. PinsProfile items set up the processor, board, kit and shared pin
	 * data; every other item becomes a function component.
	 */
	@Override
	public boolean importFromYaml(final @Nullable IYamlStorable yamlContent,
			int importOptions, @Nullable IProgressMonitor monitor,
			final @NonNull StringBuffer errorMessage) {
		if(monitor == null) {
			monitor = new NullProgressMonitor();
		}
		boolean res = true;
		TObjectList compList = getFBeanList();
		
		// When neither bit 0x20 nor 0x40 is set, every existing component is deleted before
		// import.
		if((importOptions & 0x60) == 0) {
			// Each pass deletes the head component, so the loop ends only once deletePrjItem has
			// taken it out of compList.
			while(compList.count() > 0) { 
				TCompnt comp = (TCompnt) compList.get(0);
				assert(comp != null);
				deletePrjItem(comp);
			} 
			compList.clear();
		} 
		if(yamlContent != null) {
			Collection<? extends IYamlStorable> items = yamlContent.getYamlChildren();
			// Returns before check() runs.
			if(items == null) {
				Utils_Console.logConsole(getMessages().TProject_Error_InvalidYamlContent);
				errorMessage.append(getMessages().TProject_Error_InvalidYamlContent + "\r\n");
				return false;
			}
			
			monitor.beginTask("Importing yaml configuration", items.size());
			
			boolean functionLoaded = false;
			// First set the pins tool state and the other components on the project, evaluate them
			// in order to see if labels for signals exist on the board or kit
			List<@NonNull ExpansionHeader> predefinedExpansionHeaders = new ArrayList<>(); // Predefined (Exp. Boards or Dev. Kit)
			IYamlStorable connectedBoardsYaml = null;
			for(IYamlStorable item : items) {
				assert(item != null);
				if(item.getYamlId().startsWith("PinsProfile")) {
					Collection<? extends IYamlStorable> yamlChildren = item.getYamlChildren();
					if(yamlChildren == null) {
						continue;
					}
					String variant = null;
					String swtoolsDataID = null;
					String board = null;
					String kit = null;
					String mexVariant = null;
					for(IYamlStorable yamlChild : yamlChildren) {
						assert(yamlChild != null);
						// Compares against "package".
						if("Package".toLowerCase().equals(yamlChild.getYamlId())) {
							variant = yamlChild.getYamlValue();
						}
						if("mcu_data".equals(yamlChild.getYamlId())) {
							swtoolsDataID = yamlChild.getYamlValue();
						}
						if("board".equals(yamlChild.getYamlId())) {
							board = yamlChild.getYamlValue();
						}
						if("kit".equals(yamlChild.getYamlId())) {
							kit = yamlChild.getYamlValue();
						}
						if("mex_variant".equals(yamlChild.getYamlId())) {
							mexVariant = yamlChild.getYamlValue();
						}
					}

					TProcessorForPinsTool targetProcessor = (TProcessorForPinsTool)getTargetProcessor();
					if(targetProcessor == null) {
						assert false : "No target processor";
						return false;
					}
					if(UtilsText.isEmpty(variant) || UtilsText.isEmpty(swtoolsDataID)) {
						if(UtilsText.isEmpty(variant)) {
							Utils_Console.logConsole(getMessages().TProject_Error_InvalidYamlMissingPackage);
							errorMessage.append(getMessages().TProject_Error_InvalidYamlMissingPackage + "\r\n");
						}
						if(UtilsText.isEmpty(swtoolsDataID)) {
							Utils_Console.logConsole(getMessages().TProject_Error_InvalidYamlMissingSwToolsDataID);
							errorMessage.append(getMessages().TProject_Error_InvalidYamlMissingSwToolsDataID + "\r\n");
						}
						// Import stops here when the data ID alone is missing or the processor has
						// no variant yet; it carries on only when the package is missing and the
						// processor already has a variant.
						if(!UtilsText.isEmpty(variant) || UtilsText.isEmpty(targetProcessor.getCpuVariant())) {
							return false; // give up, there's no minimum info passed
						}
					}
					else {
						assert(swtoolsDataID != null);
						if(UtilsText.isEmpty(targetProcessor.getCpuVariant())) {
							StringBuffer variantStrBuf = new StringBuffer(variant);
							// If the stored package is rejected, the first supported package the
							// processor accepts is used; if none is accepted, the processor keeps
							// no variant.
							if(!targetProcessor.setVariant(variantStrBuf)) {
								Utils_Console.logConsole(MessageFormat.format(getMessages().TProject_Error_CantSetProcVariant, variant, swtoolsDataID));
								errorMessage.append(MessageFormat.format(getMessages().TProject_Error_CantSetProcVariant, variant, swtoolsDataID) + "\r\n");
								// Try to set the processor with one of the supported packages in order to have ICpuPins, signals
								Collection<ProcessorPackageTypeInfo> packages = targetProcessor.getSupportedPackages();
								for(ProcessorPackageTypeInfo packageProc : packages) {
									variantStrBuf.setLength(0);
									variantStrBuf.append(packageProc.getVariantName());
									if(targetProcessor.setVariant(variantStrBuf)) {
										break;
									}
								}
							}
						}
						else if(!targetProcessor.getCpuVariant().equals(variant)) {
							String msg = MessageFormat.format(getMessages().TProject_Error_DifferentVariant, variant, targetProcessor.getCpuVariant());
							Utils_Console.logConsole(msg);
						}
						String currentMcuDataID = targetProcessor.getSwToolsDataID();
						// A differing data ID is reported and the current one is kept; the file's
						// ID is stored only when none is set or it matches.
						if(!UtilsText.isEmpty(currentMcuDataID) && !currentMcuDataID.equals(swtoolsDataID)) {
							String msg = MessageFormat.format(getMessages().TProject_Error_DifferentDataVersion, swtoolsDataID, currentMcuDataID);
							Utils_Console.logConsole(msg);
							errorMessage.append(msg + "\r\n");
						}
						else {
							targetProcessor.setSwToolsDataID(swtoolsDataID); // set the sdk version
						}
						// TODO: Set the board and kit as used without check (load them later on)
						if((importOptions & 4) == 0) {
							targetProcessor.setUsedKit(kit);
							targetProcessor.setUsedBoard(board);
							targetProcessor.setMexVariant(mexVariant); // Used to select a MEX variant among MEX board/kit variants
						}
					}
					
					if(board != null && !board.isEmpty()) {
						ISharedConfiguration boardConfig = loadBoardOrKit(false, board, targetProcessor.getSwToolsDataID(), mexVariant);
						if(boardConfig != null) {
							targetProcessor.setUsedBoard(board);
							// Load the predefined labels from board
							targetProcessor.loadPredefinedLabels(false, boardConfig);
							// Deal with predefined expansion boards/headers
							predefinedExpansionHeaders.addAll(getPredefinedExpansionHeaders(false, boardConfig));
						}
						else {
							Utils_Console.logConsole(MessageFormat.format(getMessages().TProject_Error_CantLoadBoard, board));
							errorMessage.append(MessageFormat.format(getMessages().TProject_Error_CantLoadBoard, board) + "\r\n");
						}						
					}
					
					if(kit != null && !kit.isEmpty()) {
						ISharedConfiguration kitConfig = loadBoardOrKit(true, kit, targetProcessor.getSwToolsDataID(), mexVariant);
						if(kitConfig != null) {
							targetProcessor.setUsedKit(kit);
							// Load the predefined labels from Kit
							targetProcessor.loadPredefinedLabels(true, kitConfig);
							// Deal with predefined expansion boards/headers
							predefinedExpansionHeaders.addAll(getPredefinedExpansionHeaders(true, kitConfig));
						}
						else {
							Utils_Console.logConsole(MessageFormat.format(getMessages().TProject_Error_CantLoadKit, kit));
							errorMessage.append(MessageFormat.format(getMessages().TProject_Error_CantLoadKit, kit) + "\r\n");
						}						
					}
					
					// This second pass runs after the board and kit labels and headers are loaded,
					// so entries from the file are applied on top of them.
					for(IYamlStorable yamlChild : yamlChildren) {
						assert(yamlChild != null);
						if(!yamlChild.hasYamlChildrenStructure()) {
							continue;
						}
						IYamlStorable subListYaml = yamlChild;
						// Only the last child of a map node is used; earlier children are ignored.
						if("map".equals(subListYaml.getYamlId())) { // a map node wraps the list, use its last child
							Collection<? extends IYamlStorable> yamlSubChildren = yamlChild.getYamlChildren();
							if(yamlSubChildren == null) {
								continue;
							}
							for(IYamlStorable subListYamlTmp : yamlSubChildren) {
								subListYaml = subListYamlTmp;
							}
						}
						if(subListYaml == null) {
							continue;
						}
						if("power_domains".equals(subListYaml.getYamlId())) {
							Collection<? extends IYamlStorable> powerDomains = subListYaml.getYamlChildren();
							if(powerDomains != null) {
								for(IYamlStorable powerDomain : powerDomains) {
									assert(powerDomain != null);
									IPinsModel pinsModel = targetProcessor.getPinsModel();
									if(pinsModel != null) {
										// A value that fails to parse, null included, is reported
										// and the rail is still set to 0.
										double value = 0;
										try {
											value = Double.parseDouble(powerDomain.getYamlValue());
										}
										catch(Exception e) {
											errorMessage.append(getMessages().TProject_Error_InvalidValueOf + powerDomain.getYamlId() + "\r\n");
										}
										pinsModel.setPowerRailVoltage(powerDomain.getYamlId(), value);
									}
								}
							}			
						}
						else if("pin_labels".equals(subListYaml.getYamlId())) {
							Collection<? extends IYamlStorable> pinLabels = subListYaml.getYamlChildren();
							if(pinLabels != null) {
								for(IYamlStorable pinLabelYaml : pinLabels) {
									assert(pinLabelYaml != null);
									String pinNum = null;
									String pinSignal = null;
									String label = null;
									String labelIdentifier = null;
									String comment = null;
									Collection<? extends IYamlStorable> pinDetails = pinLabelYaml.getYamlChildren();
									if(pinDetails == null) {
										continue;
									}
									for(IYamlStorable pinDetailItem : pinDetails) {
										assert(pinDetailItem != null);
										if("pin_num".equals(pinDetailItem.getYamlId())) {
											pinNum = pinDetailItem.getYamlValue();
										}
										if("pin_signal".equals(pinDetailItem.getYamlId())) {
											pinSignal = pinDetailItem.getYamlValue();		
										}
										if("label".equals(pinDetailItem.getYamlId())) {
											label = pinDetailItem.getYamlValue();		
										}
										if("identifier".equals(pinDetailItem.getYamlId())) {
											labelIdentifier = pinDetailItem.getYamlValue();		
										}
										if("comment".equals(pinDetailItem.getYamlId())) {
											comment = pinDetailItem.getYamlValue();		
										}
									}
									// Entries without pin_num, pin_signal or label are skipped
									// silently; identifier and comment may be null.
									if((pinNum != null) && (pinSignal != null) && (label != null)) {
										StoragePinLabel pinLabel = new StoragePinLabel(pinNum, pinSignal, label, labelIdentifier, comment);
										pinLabel.definedByUser = true;
										targetProcessor.setPinLabel(pinLabel.pinSignal, pinLabel);
									}
								}
							}
						}
						else if("expansion_headers".equals(subListYaml.getYamlId())) {
							// Later headers with the same name replace earlier ones; the map keeps
							// the file order.
							Map<@NonNull String, @NonNull StorageExpansionHeader> headersFromYaml = new LinkedHashMap<>();
							loadExpansionHeadersFromYaml(subListYaml, errorMessage).forEach(header -> headersFromYaml.put(header.getName(), header));
							// Update predefined headers; remove if there's a duplicated header in PinsConfig file
							predefinedExpansionHeaders.removeIf(header -> headersFromYaml.containsKey(header.getName()));
							loadExpansionHeaders(headersFromYaml.values(), false);
						}
						else if("expansion_boards".equals(subListYaml.getYamlId())) {
							loadExpansionBoards(loadExpansionBoardsFromYaml(subListYaml, errorMessage));
						}
						else if("connected_expansion_boards".equals(subListYaml.getYamlId())) {
							// cannot load right now, must wait expansion boards to be loaded
							connectedBoardsYaml = subListYaml;
						}
						else if("external_user_signals".equals(subListYaml.getYamlId())) {
							loadExternalUserSignals(loadExternalUserSignalsFromYaml(subListYaml));
						}
						else if("global_options".equals(subListYaml.getYamlId())) {
							loadGlobalOptions(subListYaml);
						}
					}
					// A file holding only the pins profile adds no function item, so
					// functionLoaded stays false and the import still reports NoFunctionLoaded.
					if(items.size() == 1) { // in this case, we avoid deleting all, and adding a function with a different name
						if((importOptions & 0x60) == 0) {
							getClientProject().addFunction(); // if there is a function it will be reused
						}
					}
					continue;
				}
				
				Comp pinsConnect = null;
				String functionName = item.getYamlId();

				if((importOptions & 0x40) != 0) { // this is a replace project scenario
					// search for functions with the same name
					TCompnt compToReplace = getComponent(functionName);
					if(compToReplace != null) {
						// unassign pin, other components
						deletePrjItem(compToReplace); // delete the function's used pins
						// If the old component is not in compList, the item is skipped without
						// loading or ticking the monitor.
						if(compList.remove(compToReplace) == -1) { // remove the component
							continue;
						}
					}	 
				}					
				else if(getClientProject().getComponents().size() == 1) {
					// if there's only one function component on the project, has no signals connect to
					// pin_list and the name does not match the restored function, it will be deleted
					// (The client must restore the same function to an empty project at DnD)
					pinsConnect = getClientProject().getCompByFunctionName(functionName);
					if(pinsConnect != null) {
						InspItem listItm = pinsConnect.findBySymbol("pin_list");
						if((listItm instanceof TListItemForPins) && (((TListItemForPins)listItm).getItemsCount() != 0)) {
							pinsConnect = null;
						}
					}
				}

				if(pinsConnect == null) { // in this case, search for functions with the same name
					pinsConnect = getClientProject().addFunction();
					if(pinsConnect == null) { // it cannot be
						assert false : "Cannot add/no pins connect component";
						return false;
					}
					TInspItem functionNameItm = (TInspItem)pinsConnect.findBySymbol("FunctionName");
					if(functionNameItm != null) {
						String functionNameToSet = functionName;
						ArrayList<String> fncNames = new ArrayList<>();
						for(int i = 0; i < getBeanCount(); ++i) {
							TCompnt comp = getBean(i);
							if((comp == null) || (comp.getCompID() == pinsConnect.getCompID())) {
								continue;
							}
							TInspItem otherFncNameItm = (TInspItem)comp.findBySymbol("FunctionName");
							if(otherFncNameItm == null) {
								continue;
							}
							fncNames.add(otherFncNameItm.getText());
						}
						// The suffix is appended to the base name, not to the previous try. With
						// "F" and "F0" taken, the tries are "F0", then "F1".
						int idx = 0;
						while(fncNames.indexOf(functionNameToSet) != -1) {
							functionNameToSet = functionName + String.valueOf(idx);
							++idx;
						}
						// the function does not exist in project, reuse function name
						functionNameItm.setText(functionNameToSet);
					}
					// Set only when a new function is added; reusing the single existing component
					// leaves it false.
					functionLoaded = true;
				}
 // The flag is cleared in finally, so it is also reset when the early return or an exception
 // leaves this block.
 try {
	 	ProjectCheckDisabled = true; // optimization to avoid checks until project is not loaded
		TCompnt comp = findBean(pinsConnect.getCompID());
		if(comp == null) {
			assert false : "Cannot add/no pins connect component";
			return false;
		}
		// One failing component makes the result false, but the remaining items are still loaded.
		res &= comp.loadYamlState(item, errorMessage);
	} finally {
		ProjectCheckDisabled = false;
	}
				// Only function items tick the monitor, so the profile and skipped items leave the
				// bar short of items.size().
				monitor.worked(1);
			}
			
			// Remaining predefined headers (Dev. Board or Kit)
			predefinedExpansionHeaders.forEach(header -> getClientProject().setExpansionHeader(header));
			
			if(connectedBoardsYaml != null) {
				loadConnectedExpansionBoards(loadConnectedExpansionBoardsFromYaml(connectedBoardsYaml));
			}

			if(!functionLoaded) {
				String error = getMessages().TProject_Error_NoFunctionLoaded;
				errorMessage.append(error + "\r\n");
				res = false;
			}
			setCallFromInitBootByDefault(null);
		}
		// Runs even when yamlContent is null.
		check();
		return res;
	}

	/**
	 * Builds the signals from storage and links each one to the CPU pin with matching coordinates.
	 */
	protected void loadExternalUserSignals(StorageExternalUserSignals storageExternalUserSignals) {
		ExternalUserSignals externalUserSignals = new ExternalUserSignals(storageExternalUserSignals);
		// Connect signals to existing CPU pins
		Collection<@NonNull ICpuPin> cpuPins = getClientProject().getHWProxy().getPins(5);
		// A null pin collection is treated as empty, so the signals get no pin links.
		if(cpuPins == null) {
			cpuPins = Collections.emptyList();
		}
		
		// Two pins with the same coordinates make toMap throw IllegalStateException.
		Map<@NonNull String, @NonNull ICpuPin> coordinatesToPins = cpuPins.stream()
			.collect(Collectors.toMap(ICpuPin::getCoords, p -> p));

		Collection<@NonNull ExternalUserSignal> signals = externalUserSignals.getAll();
		for(ExternalUserSignal signal : signals) {
			signal.updatePinConnections(coordinatesToPins);
			signal.updateProperties();
		}
		getClientProject().setExternalUserSignals(externalUserSignals);
	}

}
