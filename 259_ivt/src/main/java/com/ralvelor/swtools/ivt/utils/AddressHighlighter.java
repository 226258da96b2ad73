/*
 * Shows which addresses were moved automatically by marking the matching JavaFX text fields with a
 * highlight style and a tooltip giving the old and new value in hex. Callers first queue changes
 * with addPointerToHighlight and addSettingToHighlight, then call highlightPointersAddresses once,
 * which renders every queued entry and empties the queues. The IVT image address combo is handled
 * separately: setIvtAddressChangedValue stores its change and highlightIvtAddressCombo or
 * removeHighlightIvtAddressCombo applies or removes the mark. All state is static and shared by
 * every caller.
 */
package com.ralvelor.swtools.ivt.utils;

import com.ralvelor.swtools.bootimage.settings.IntegerSetting;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.ivt.Messages;
import com.ralvelor.swtools.ivt.controller.IVTController;
import com.ralvelor.swtools.ivt.model.IVTPointer;
import com.ralvelor.swtools.ivt.model.MemorySegment;
import com.ralvelor.swtools.ivt.views.APointerModuleNode;
import com.ralvelor.swtools.ivt.views.BootConfigurationNode;
import com.ralvelor.swtools.ivt.views.IVTImageAddressNode;
import com.ralvelor.swtools.ivt.views.IVTPointerComponentsPanel;
import com.ralvelor.swtools.ivt.views.IVTSceneCreator;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javafx.scene.control.Tooltip;

/**
 * Highlight all predecessor modules if their address was auto adjusted
 *
 */
public final class AddressHighlighter {
	/**
	 * pointers and pointersChangedValues are parallel lists: entry i of one belongs to entry i of
	 * the other, so they must always be appended together, as addPointerToHighlight does.
	 */
	private static List<IVTPointer> pointers = new ArrayList<>();
	private static List<ChangedAddress> pointersChangedValues = new ArrayList<>(); 
	/**
	 * Keyed by setting, so queuing the same setting twice replaces both its segment and its
	 * changed value; LinkedHashMap keeps first-insertion order for the highlight loop.
	 */
	private static Map<IntegerSetting, MemorySegment> integerSettings = new LinkedHashMap<>();
	private static Map<IntegerSetting, ChangedAddress> integersChangedValues = new LinkedHashMap<>();
	/**
	 * Starts as 0 → 0 and is not reset by clearLists, so highlightIvtAddressCombo shows the last
	 * value set, or zeros if none was ever set.
	 */
	private static ChangedAddress ivtAddressChangedValue = new ChangedAddress(0, 0);
	
	private AddressHighlighter() {}
	
	/** Add pointer that will be highlighted */
	public static void addPointerToHighlight(final IVTPointer ivtPointer, long oldAddress, long newAddress) {
		pointers.add(ivtPointer);
		pointersChangedValues.add(new ChangedAddress(oldAddress, newAddress));
	}
	
	/** Add integer setting that will be highlighted */
	public static void addSettingToHighlight(final IntegerSetting integerSetting, final MemorySegment memorySegment, long oldAddress, long newAddress) {
		integerSettings.put(integerSetting, memorySegment);
		integersChangedValues.put(integerSetting, new ChangedAddress(oldAddress, newAddress));
	}
	
	public static void setIvtAddressChangedValue(long oldAddress, long newAddress) {
		ivtAddressChangedValue = new ChangedAddress(oldAddress, newAddress);
	}
	
	/**
	 * Called only at the end of highlightPointersAddresses, so each queued change is shown once
	 * and entries whose field could not be found are dropped.
	 */
	private static void clearLists() {
		pointers.clear();
		pointersChangedValues.clear();
		integerSettings.clear();
		integersChangedValues.clear();
	}
	
	/** Removes tooltip for specified pointer */
	public static void removePointerToolTip(final IVTPointer ivtPointer) {   
		// The panel is found by pointer name; a pointer with no panel on screen is skipped.
		IVTPointerComponentsPanel node = IVTLayoutUtils.getIvtPointerNodeByName(ivtPointer.getName());
		if(node != null) {
			IVTValidatedTextField textField = (IVTValidatedTextField)node.getStartAddressTextField();
			textField.setTooltip(null); 
		}
		
	}
	
	/** Removes tooltip for specified integer setting */
	public static void removeSettingToolTip(final IntegerSetting integerSetting, final MemorySegment memorySegment) {
		
		// A setting's field sits inside the module node of the pointer that owns its memory
		// segment, so the lookup runs segment → pointer → node → text field by setting id; a miss
		// at any step leaves things unchanged.
		IVTPointer pointer = IVTUtils.getIvtPointerByMemorySegment(memorySegment);
		
		if(pointer != null) {

			APointerModuleNode<?> node = IVTLayoutUtils.getPointerModuleNodeByPointerName(pointer.getName());
			if(node != null) {
				IVTValidatedTextField textField = (IVTValidatedTextField)node.getTextfieldById(integerSetting.getId());
				if(textField!= null) {
					textField.setTooltip(null);
				}
			}
		}
	}
	
	/** Highlight all the pointers from the list */
	public static void highlightPointersAddresses() {
		
		int pointerIndex = 0;		
		Tooltip tooltip = null;

		for(final IVTPointer ivtPointer : pointers) {
			IVTPointerComponentsPanel node = IVTLayoutUtils.getIvtPointerNodeByName(ivtPointer.getName());			
			if(node != null) {				
				// highlight the start address of the pointer
				final IVTValidatedTextField textField = node.getStartAddressTextField(); 
				textField.setTextFieldHighlightStyle();
				
				// set the tooltip label
				ChangedAddress changedValue = pointersChangedValues.get(pointerIndex);
				tooltip = new Tooltip(MessageFormat.format(UtilsText.safeString(Messages.Automatic_Align_Address_Tooltip), changedValue.getHexOldValue(), changedValue.getHexNewValue()));
				textField.setTooltip(tooltip);				
			}
			// Incremented even when no panel exists, which keeps the index aligned with
			// pointersChangedValues; e.g. if the second of three pointers has no panel, the third
			// still reads entry 2.
			pointerIndex++;
		}
		
		// highlight the integer settings
		tooltip = null;
		for(Map.Entry<IntegerSetting, MemorySegment> entry : integerSettings.entrySet()) 
		{
			IntegerSetting integerSetting = entry.getKey();
			MemorySegment memorySegment = entry.getValue();
			IVTValidatedTextField textField = null;
			
			// Same segment → pointer → node → field chain as removeSettingToolTip.
			IVTPointer pointer = IVTUtils.getIvtPointerByMemorySegment(memorySegment);
			if(pointer != null) {
				APointerModuleNode<?> node = IVTLayoutUtils.getPointerModuleNodeByPointerName(pointer.getName());
				if(node != null) {
					textField = (IVTValidatedTextField)node.getTextfieldById(integerSetting.getId());
				}
			} else if(integerSetting.getId().equals("life_cycle_address")) {  //$NON-NLS-1$
				IVTSceneCreator ivtScene = IVTController.getInstance().getIVTScene();
				if(ivtScene != null) {
					textField = (IVTValidatedTextField)ivtScene.getBootConfigurationNode().getLifeCycleTextField();
				}
			}
						
			// set the tooltip label
			if(textField != null) {
				textField.setTextFieldHighlightStyle();
				textField.setTextFieldHighlightStyle();
				ChangedAddress changedValue = integersChangedValues.get(integerSetting);
				tooltip = new Tooltip(MessageFormat.format(UtilsText.safeString(Messages.Automatic_Align_Address_Tooltip), changedValue.getHexOldValue(), changedValue.getHexNewValue()));
				textField.setTooltip(tooltip);			
			}
		}	
		
		clearLists();
	}

	
	/**
	 * Uses the value from setIvtAddressChangedValue; does nothing while the IVT scene or its image
	 * address node does not exist.
	 */
	public static void highlightIvtAddressCombo() {
		IVTSceneCreator ivtSceneCreator = IVTController.getInstance().getIVTScene();
		if(ivtSceneCreator != null) {
			IVTImageAddressNode ivtImageAddressNode = ivtSceneCreator.getBootConfigurationNode().getIvtImageAddrNode();
			if(ivtImageAddressNode != null) {
				ivtImageAddressNode.getIvtImageAddrCombo().getStyleClass().add("highlightedField");  //$NON-NLS-1$
				ivtImageAddressNode.getIvtImageAddrCombo().setTooltip(new Tooltip(MessageFormat.format(UtilsText.safeString(Messages.Automatic_Align_Address_Tooltip), 
																ivtAddressChangedValue.getHexOldValue(), ivtAddressChangedValue.getHexNewValue())));
			}
		}
	}
	
	/**
	 * Undoes highlightIvtAddressCombo by dropping the highlightedField style class and the
	 * tooltip.
	 */
	public static void removeHighlightIvtAddressCombo() {
		IVTSceneCreator ivtSceneCreator = IVTController.getInstance().getIVTScene();
		if(ivtSceneCreator != null) {
			BootConfigurationNode bootConfigurationNode = ivtSceneCreator.getBootConfigurationNode();
			if(bootConfigurationNode != null) {
				bootConfigurationNode.getIvtImageAddrNode().getIvtImageAddrCombo().getStyleClass().remove("highlightedField");  //$NON-NLS-1$
				bootConfigurationNode.getIvtImageAddrNode().getIvtImageAddrCombo().setTooltip(null);
			}
		}
	}	
}
