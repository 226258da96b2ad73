package com.ralvelor.swtools.ivt.model;

import com.ralvelor.swtools.bootimage.settings.ABaseComponentSetting;
import com.ralvelor.swtools.bootimage.settings.AValueTypeComponent;
import com.ralvelor.swtools.bootimage.settings.BoolSetting;
import com.ralvelor.swtools.bootimage.settings.ConditionalValuesSetting;
import com.ralvelor.swtools.bootimage.settings.CustomComponents;
import com.ralvelor.swtools.bootimage.settings.CustomHeader;
import com.ralvelor.swtools.bootimage.settings.EnumSetting;
import com.ralvelor.swtools.bootimage.settings.ExpressionComponents;
import com.ralvelor.swtools.bootimage.settings.ImageSegment;
import com.ralvelor.swtools.bootimage.settings.InputFileSetting;
import com.ralvelor.swtools.bootimage.settings.InputSetting;
import com.ralvelor.swtools.bootimage.settings.IntegerSetting;
import com.ralvelor.swtools.bootimage.settings.StructSetting;
import com.ralvelor.swtools.bootimage.settings.ValueLockedSetting;
import com.ralvelor.swtools.bootimage.utils.BootUtils;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.number.NumberFormatValidator;
import com.ralvelor.swtools.ivt.controller.IVTController;
import com.ralvelor.swtools.ivt.model.setting.AModuleStructSetting;
import com.ralvelor.swtools.ivt.utils.IVTUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 *
 * This class represents the data structures
 * of one entire pointer module (e.g: AHAB module)
 */
public abstract class APointerModule {
	private IVTPointer parent;
	private AModuleStructSetting moduleStruct;

	public APointerModule(AModuleStructSetting moduleStruct, IVTPointer parent) {
		this.moduleStruct = moduleStruct;
		this.parent = parent;
		ExpressionComponents expressionComponents = this.moduleStruct.getExpressionComponents();
		CustomComponents customComponents = this.moduleStruct.getComponents();
		// If either part is missing, the expression components get no parent struct.
		if(expressionComponents == null || customComponents == null) {
			return;
		}
		expressionComponents.getExpressionComponentsList().forEach(expressionComponent -> {
			setElementsStructComponentsParent(expressionComponent, customComponents);
		});
		
		
	}
    
	/**
	 * Gives a component and all of its nested conditional values the same parent struct, at any
	 * depth.
	 */
	private static void setElementsStructComponentsParent(AValueTypeComponent component, CustomComponents componentParentStruct) {
		component.setParentStructComponents(componentParentStruct);

		ConditionalValuesSetting conditionalValuesSetting = component.getConditionalValuesSetting();
		if(conditionalValuesSetting != null) {
			conditionalValuesSetting.getConditionalValuesList().forEach(conditionalValueComponent -> {
				setElementsStructComponentsParent(conditionalValueComponent, componentParentStruct);
				
			});
			
		}
		
	}
    
    
    
	/**
	 * @return the pointer module parent
	 */
	public IVTPointer getIvtPointer() {
		return this.parent;
	}

	/**
	 * @return the pointer module structure settings
	 */
	public AModuleStructSetting getModuleStruct() {
		return this.moduleStruct;
	}
	
	/**Iterate over all struct settings and do the following :
	 * a) reset the current selection with default value for boolean and enum settings 
	 * b) reset the current value with default value for integer settings 
	 * c) reset the file value with default value for input file settings 
	 * d) reset the number of segments for input settings and delete created segments   
	 */
	public void resetAllSettings() {
		CustomComponents customComponents = this.getModuleStruct().getComponents();
		if(customComponents != null) {
			reinitializeComponentsListValues(customComponents.getStructSettingsList());
		}
		// Disable states are recomputed after the reset so that conditions see the reset values. A
		// disabled component then takes its disable value in place of its reset value.
		updateComponentsState();
	}
	
	/**
	 * Only integer and input file settings inside the nested structs of each top-level struct are
	 * restored. Settings held directly by a top-level struct are not visited.
	 */
	public void resetLockedProperty(){
		CustomComponents customComponents = this.getModuleStruct().getComponents();
		if(customComponents != null) {
			customComponents.getStructSettingsList().forEach(structCompSetting -> {
				structCompSetting.getStructSettingList().forEach(structSetting -> {
					structSetting.getIntegerSettingList().forEach(integerSetting -> {
						ValueLockedSetting lockedSetting = integerSetting.getLockedSetting();
						if(lockedSetting != null) {
							lockedSetting.setCurrentState(lockedSetting.getInitialState());
						}
					});
					structSetting.getInputFiles().forEach(inputFileSetting -> {
						ValueLockedSetting lockedSetting = inputFileSetting.getLockedSetting();
						if(lockedSetting != null) {
							lockedSetting.setCurrentState(lockedSetting.getInitialState());
						}
					});
				});
			});
		}
	}
	
	private void reinitializeComponentsListValues(List<@NonNull StructSetting> structSettingList) {
		for (StructSetting structSetting: structSettingList) {
			reinitializeBoolSettings(structSetting);
			reinitializeEnumSettings(structSetting);
			reinitializeIntegerSettings(structSetting);
			reinitializeInputFileSettings(structSetting);
			reinitializeInputSettings(structSetting);
			/* Recursive call for internal structs */
			reinitializeComponentsListValues(structSetting.getStructSettingList());
		}
	}
    
    protected void reinitializeIntegerSettings(StructSetting structSetting) {
        for (IntegerSetting integerSetting: structSetting.getIntegerSettingList()) {
        	resetIntegerSettingValue(integerSetting);
        }
	}
    
    public void resetIntegerSettingValue(IntegerSetting integerSetting) {
    	// An empty init value gives 0. XML hex is tried before decimal. A value valid in neither
    	// format leaves the current value unchanged.
    	if (!integerSetting.getInitValue().equals("")) {
    		if (NumberFormatValidator.isValidXmlHexFormat(integerSetting.getInitValue())) {
        		integerSetting.setValueToWrite((NumberFormatValidator.getDecimalLongFromXmlHex(integerSetting.getInitValue())));
        	} else if (NumberFormatValidator.isValidDecimal(integerSetting.getInitValue())) {
        		integerSetting.setValueToWrite((NumberFormatValidator.getLongFromStringDecimal(integerSetting.getInitValue())));
        	}
    	} else {
			integerSetting.setValueToWrite(0L);
    	}
    }

	private static void reinitializeEnumSettings(StructSetting structSetting) {
		for (EnumSetting enumSetting: structSetting.getEnumSettingList()) {
			// Labels are matched ignoring case, but the item's own label is stored. If nothing
			// matches, the selection keeps its previous value.
			if (!enumSetting.getInitValue().equals("")) {
				for (EnumSetting.ItemSetting item: enumSetting.getItems()) {
					if (item.getLabel().equalsIgnoreCase(enumSetting.getInitValue())) {
						enumSetting.setCurrentSelection(item.getLabel());
					}
				}
			} else if (!enumSetting.getItems().isEmpty()) {
				enumSetting.setCurrentSelection(enumSetting.getItems().get(0).getLabel());
			}
			enumSetting.updateValueToWrite(enumSetting.getCurrentSelection());
		}
	}

	private static void reinitializeBoolSettings(StructSetting structSetting) {
		for (BoolSetting boolSetting: structSetting.getBoolSettingList()) {
			long boolValueToWrite = 0;
			if (!boolSetting.getInitValue().equals("")) {
				// Only the exact lowercase "true" selects; any other non-empty value gives false
				// and 0.
				boolSetting.setCurrentSelection("true".equals(boolSetting.getInitValue()));
				boolValueToWrite = "true".equals(boolSetting.getInitValue()) ? 1 : 0;
			} else {
				boolSetting.setCurrentSelection(false);
			}
			boolSetting.setValueToWrite(boolValueToWrite);
		}
	}

	private static void reinitializeInputSettings(StructSetting structSetting) {
		for (InputSetting inputSetting: structSetting.getInputSettingList()) {
			// Dropping to size 0 with an empty segment discards segments created from an earlier
			// size.
			inputSetting.setSize(0);
			inputSetting.setImageSegment(new ImageSegment(inputSetting.getId(), 0, 0, null));
		}
	}

	private static void reinitializeInputFileSettings(StructSetting structSetting) {
		for (InputFileSetting inputFile: structSetting.getInputFiles()) {
			inputFile.setCurrentValue(inputFile.getInitValue());

			ImageSegment cleanImageSegment = new ImageSegment(inputFile.getId(), 0, 0, null);/** Clean the ImageSegment used for generation when regenerating script*/
			inputFile.setImageSegment(cleanImageSegment);
		}
	}
	
	/**
     * This method allows to find an Integer setting by id if exist. Otherwise, null will be returned.
     * 
     * @param id
     *            {@link ABaseComponentSetting} id
     * @return the found {@link IntegerSetting}
     */
    public @Nullable IntegerSetting getIntegerSettingById(String id) {
        IntegerSetting integerSetting = null;
        CustomComponents components = this.getModuleStruct().getComponents();
        if (components != null) {
            // The first match in top-level struct order wins. Null when there are no components.
            for(StructSetting structSetting : components.getStructSettingsList()) {
                integerSetting = BootUtils.getIntegerSettingById(structSetting, id);
                if(integerSetting != null) {
                    return integerSetting;
                }
            }
        }
        return integerSetting;
    }
    
    /**
     * This method allows to find an input file setting by id if exist. Otherwise, null will be returned.
     * 
     * @param id
     *            {@link ABaseComponentSetting} id
     * @return the found {@link InputFileSetting}
     */
    public @Nullable InputFileSetting getInputFileSettingById(String id) {
        InputFileSetting inputFileSetting = null;
        CustomComponents components = this.getModuleStruct().getComponents();
        if (components != null) {
            for(StructSetting structSetting : components.getStructSettingsList()) {
                inputFileSetting = BootUtils.getInputFileSettingById(structSetting, id);
                if(inputFileSetting != null) {
                    return inputFileSetting;
                }
            }
        }
        return inputFileSetting;
    }

    /**
     * This method allows to find an enum setting by id if exist. Otherwise, null will be returned.
     * 
     * @param id
     *            {@link ABaseComponentSetting} id
     * @return the found {@link EnumSetting}
     */
    public @Nullable EnumSetting getEnumSettingById(String id) {
        EnumSetting enumSetting = null;
        CustomComponents components = this.getModuleStruct().getComponents();
        if (components != null) {
            for(StructSetting structSetting : components.getStructSettingsList()) {
                enumSetting = BootUtils.getEnumSettingById(structSetting, id);
                if(enumSetting != null) {
                    return enumSetting;
                }
            }
        }
        return enumSetting;
    }

	/**
	 * @return list of all the integer settings of the pointer module
	 */
	public List<IntegerSetting> getIntegerSettingsList(){
		// Covers top-level structs and their direct child structs only. Settings nested deeper are
		// not listed. The same holds for the input file list below.
		List<IntegerSetting> integerSettingList = new ArrayList<>();
		CustomComponents components = this.getModuleStruct().getComponents();
		if (components != null) {
			for(StructSetting structSetting : components.getStructSettingsList()) {
				for(IntegerSetting integerSetting : structSetting.getIntegerSettingList()) {
					integerSettingList.add(integerSetting);
				}
				for(StructSetting childStructSetting : structSetting.getStructSettingList()) {
					for(IntegerSetting integerSetting : childStructSetting.getIntegerSettingList()) {
						integerSettingList.add(integerSetting);
					}
				}
			}
		}
		return integerSettingList;
	}

	/**
	 * @return list of all the input file settings of the pointer module
	 */
	public List<InputFileSetting> getInputFileSettingsList(){
		List<InputFileSetting> inputFiles = new ArrayList<>();
		CustomComponents components = this.getModuleStruct().getComponents();
		if (components != null) {
			for(StructSetting structSetting : components.getStructSettingsList()) {
				for(InputFileSetting inputFileSetting : structSetting.getInputFiles()) {
					inputFiles.add(inputFileSetting);
				}
				for(StructSetting childStructSetting : structSetting.getStructSettingList()) {
					for(InputFileSetting inputFileSetting : childStructSetting.getInputFiles()) {
						inputFiles.add(inputFileSetting);
					}
				}
			}
		}
		return inputFiles;
	}

	/**
	 * @return <code>true</code> if any error exists regarding specific settings of the pointer module
	 */
	public boolean hasPointerModuleErrors(){
		boolean status = false;
		for (IntegerSetting setting : this.getIntegerSettingsList()) {
			// Once status is true, the remaining problem lookups are skipped. Only integer and
			// input file settings are checked.
			status = status || !IVTController.getInstance().getProblemsManager().getProblemListForSource(setting).isEmpty();
		}
		for (InputFileSetting setting : this.getInputFileSettingsList()) {
			status = status || !IVTController.getInstance().getProblemsManager().getProblemListForSource(setting).isEmpty();
		}
		return status;
	}
	
	/**
     * This method allows to find any type of  sub-setting of the pointer module by id if exist.
     * Otherwise, null will be returned.
     * 
     * @param id
     *            {@link ABaseComponentSetting} id
     * @return the found {@link ABaseComponentSetting}
     */
    public @Nullable ABaseComponentSetting getSettingById(String id) {
        ABaseComponentSetting setting = null;
        CustomComponents components = this.getModuleStruct().getComponents();
        if (components != null) {
            for(StructSetting structSetting : components.getStructSettingsList()) {
                setting = this.getSettingById(structSetting, id);
                if(setting != null) {
                    return setting;
                }
            }
        }
        return setting;
    }
    
    /**
     * Checks the struct's own id, then its scalar components, then its nested structs depth-first.
     * The first match wins. Ids are compared case-sensitively here.
     */
    private @Nullable ABaseComponentSetting getSettingById(StructSetting parentStruct, String id) {
        ABaseComponentSetting scalarSetting = null;
        if(parentStruct.getId().equals(id)) {
            return parentStruct;
        }
        scalarSetting = parentStruct.getScalarComponentById(id);
        if(scalarSetting != null) {
            return scalarSetting;
        }
        
        for(StructSetting structSetting : parentStruct.getStructSettingList()) {
            scalarSetting = this.getSettingById(structSetting, id);
            if(scalarSetting != null) {
                return scalarSetting;
            }
        }
        return scalarSetting;
    }
    
    /**
     * Searches two levels only. A parent and its child can both be returned. Only integer, input,
     * enum and bool settings are tested, not the struct's own conditions.
     */
    public List<StructSetting> getStructsBasedOnDisableID(String componentID) {
    	List<StructSetting> conditionedComponents = new ArrayList<>();
    	CustomComponents components = this.getModuleStruct().getComponents();
    	if (components != null) {
    		for(StructSetting structSetting : components.getStructSettingsList()) {
    			if(anyComponentMatchDisabledCondID(componentID, structSetting)) {
    				conditionedComponents.add(structSetting);
    			}

    			for(StructSetting childStructSetting : structSetting.getStructSettingList()) {
    				if(anyComponentMatchDisabledCondID(componentID, childStructSetting)) {
    					conditionedComponents.add(childStructSetting);
    				}
    			}
    		}
    	}
    	return conditionedComponents;
    }

    
    /**
     * This method updates the current disable state for all components, custom header included.
     * 
     * */
    public void updateComponentsState() {
    	// The custom header is updated before the component structs.
    	CustomHeader customHeader = this.getModuleStruct().getCustomHeader();
    	if (customHeader != null) {
    		updateComponentState(customHeader);
    	}
    	CustomComponents components = this.getModuleStruct().getComponents();
    	if (components != null) {
    		components.getStructSettingsList().forEach(setting -> {
    			updateComponentsState(setting);
    		});
    	}
    }
    
    
    /**
     * This method updates the current disable state for all sub-components of a specific structure.
     * 
     * */
    public void updateComponentsState(StructSetting structSetting) {
    	// The struct's own state is set before its children's. Nested structs are handled
    	// recursively.
    	updateComponentState(structSetting);
    	for(ABaseComponentSetting childComponent : structSetting.getChildComponents()) {
	    	if(childComponent instanceof StructSetting) {
	    		updateComponentsState((StructSetting) childComponent);
	    	}
	    	else {
	    		updateComponentState(childComponent);
	    	}
    	}
    }
    
    /**
     * This method updates the current disable state for a specific component.
     * 
     * @param setting
     *            {@link ABaseComponentSetting} that has the state updated.
     */
    private void updateComponentState(ABaseComponentSetting setting) {
        // Conditions are OR'ed: any matching condition disables the component. An id that is
        // unknown, or that refers to another setting type, never matches.
        boolean newState = false;
        long disableComponentValue = 0;
        // The cast keeps only the low 8 bits and the value is then widened with its sign. For
        // example, 0xFF becomes byte -1 and is written as long -1, not 255.
        byte defaultMemoryValue = (byte) (setting.hasDefaultMemoryValue() ? setting.getDefaultMemoryValue() :
            IVTUtils.getDefaultMemoryValue());
        for(ABaseComponentSetting.DisableCondition condition : setting.getDisableConditionsList()) {
            String fieldId = condition.getFieldId();
            String fieldValue = condition.getFieldValue();
            ABaseComponentSetting conditionSetting = getSettingById(fieldId);
            if(conditionSetting instanceof BoolSetting) {
                Boolean conditionVal = "true".equalsIgnoreCase(fieldValue) ? Boolean.TRUE : Boolean.FALSE;
                BoolSetting conditionBoolSetting = (BoolSetting) conditionSetting;
                if(conditionBoolSetting.getCurrentSelection() == conditionVal) {
                    newState = true;
                }
            }
            else if (conditionSetting instanceof IntegerSetting) {
                IntegerSetting conditionIntegerSetting = (IntegerSetting) conditionSetting;
                if(conditionIntegerSetting.getValueToWrite() == NumberFormatValidator.getLongValueFromString(fieldValue)) {
                    newState = true;
                }
            }
            else if (conditionSetting instanceof InputFileSetting) {
                InputFileSetting conditionInputFileSetting = (InputFileSetting) conditionSetting;
                if(conditionInputFileSetting.getCurrentValue().equals(fieldValue)) {
                    newState = true;
                }
            }
            else if (conditionSetting instanceof EnumSetting) {
                EnumSetting conditionEnumSetting = (EnumSetting) conditionSetting;
                if(conditionEnumSetting.getCurrentSelection().equals(fieldValue)) {
                    newState = true;
                }
            }

            // The value used is that of the first condition that matches; the loop stops there.
            if (newState) {
                String componentValue = condition.getComponentValue();
                // Long.decode accepts "0x", "#" and leading-zero octal, so "010" gives 8. Text it
                // cannot parse throws NumberFormatException.
                disableComponentValue = componentValue != null ? Long.decode(componentValue) : defaultMemoryValue;
                break;
            }
        }

        if (setting instanceof IntegerSetting) {
			IntegerSetting integerSetting = (IntegerSetting) setting;
			Boolean readOnlyAttribute = integerSetting.getReadOnlyAttribute();
			// A read-only integer is always disabled and keeps its own value, overriding any
			// condition's value.
			if (readOnlyAttribute != null && readOnlyAttribute) {
				newState = true;
				disableComponentValue = integerSetting.getValueToWrite();
			}
		}


        setting.setCurrentDisableState(newState);
        // An enabled component keeps its current value.
        if (newState) {
            setting.setValueToWrite(disableComponentValue);
        }

    }
    
    
    /**
     * This method sets the disable state for all components of the pointer module.
     * 
     * */
    public void setAllComponentsDisableState(boolean value) {
		CustomComponents components = this.getModuleStruct().getComponents();
		if (components != null) {
			components.getStructSettingsList().forEach(setting -> {
				setComponentDisableState(setting, value);
			});
		}
    }
    
    /**
     * This method sets the disable state of a specific structure and of its direct sub-components.
     * 
     * */
    public void setComponentDisableState(StructSetting structSetting, boolean value) {
    	// Only direct children are set. A nested struct gets the flag, but its own children do
    	// not.
    	structSetting.setCurrentDisableState(value);
    	for(ABaseComponentSetting childComponent : structSetting.getChildComponents()) {
    		childComponent.setCurrentDisableState(value);
    	}
    }
    
    
    /**
     * This method allows to find if any component is affected by a specific condition ID.
     * 
     * @param componentID
     *            id of the component used in the disable conditions
     * @param structSetting
     *            {@link StructSetting} whose components are checked
     * @return <code>true</code> if any component has a disable condition on the given id
     */
    private static boolean anyComponentMatchDisabledCondID(String componentID, StructSetting structSetting) {
    	for(ABaseComponentSetting setting : structSetting.getIntegerSettingList()) {
    		if(componentIDMatchDisableCondID(componentID, setting)) {
    			return true;
    		}
    	}
    	
    	for(ABaseComponentSetting setting : structSetting.getInputSettingList()) {
    		if(componentIDMatchDisableCondID(componentID, setting)) {
    			return true;
    		}
    	}
    	
    	for(ABaseComponentSetting setting : structSetting.getEnumSettingList()) {
    		if(componentIDMatchDisableCondID(componentID, setting)) {
    			return true;
    		}
    	}
    	
    	for(ABaseComponentSetting setting : structSetting.getBoolSettingList()) {
    		if(componentIDMatchDisableCondID(componentID, setting)) {
    			return true;
    		}
    	}
    	
    	return false;
    }   
    
    private static boolean componentIDMatchDisableCondID(String componentID, ABaseComponentSetting componentSetting) {
    	String fieldId;
    	for(ABaseComponentSetting.DisableCondition condition : componentSetting.getDisableConditionsList()) {
    		fieldId = condition.getFieldId();
    		// Ids are matched ignoring case here.
    		if(fieldId.equalsIgnoreCase(componentID)) {
    			return true;
    		}
    	}
    	return false;
    }

}
