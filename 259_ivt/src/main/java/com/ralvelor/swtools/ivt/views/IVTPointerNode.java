package com.ralvelor.swtools.ivt.views;

import com.ralvelor.swtools.ivt.IVTConstants;
import com.ralvelor.swtools.ivt.Messages;
import com.ralvelor.swtools.ivt.controller.IVTController;
import com.ralvelor.swtools.ivt.model.IVTImage;
import com.ralvelor.swtools.ivt.model.IVTPointer;
import com.ralvelor.swtools.ivt.model.setting.CustomPointerSetting;
import com.ralvelor.swtools.ivt.model.setting.IVTPointerSetting;
import com.ralvelor.swtools.ivt.utils.IVTLayoutUtils;
import com.ralvelor.swtools.ivt.utils.IVTUtils;
import com.ralvelor.swtools.ivt.utils.StorageIVTUtils;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.storage.ivt.StorageIVTPointer;
import com.ralvelor.swtools.provider.configuration.storage.ivt.StorageIVTTool;
import com.ralvelor.swtools.utils.resources.IToolsImages;

import java.util.HashMap;

import javafx.beans.binding.Bindings;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.geometry.HPos;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.control.Tooltip;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;

import org.eclipse.ui.services.IDisposable;

/**
 * Main class that defines the layout structure of the IVT Pointer section.
 * 
 * It is formed of:
 * - a reserve/reset (or delete) buttons box at top.
 * - the pointer name label.
 * - the pointer components panel containing the data displayed in the ivt pointer section.
 *
 */
public class IVTPointerNode extends VBox implements IDisposable
{
	/**
	 * The IVT Image data structure. Only for convenient purposes.
	 */
	private IVTImage ivtImage;
	
	/**
	 * IVT Pointer data structure from {@link IVTImage} used for operating between controller and UI components.
	 */
	private IVTPointer ivtPointer;
	
	/**
	 * Maps each listener to the observable it was added to, so dispose() can detach every listener
	 * from the model properties.
	 */
	private HashMap<ChangeListener<?>, ObservableValue<?>> listenersMap = new HashMap<>();

	/**
	 * Public constructor 
	 * @param ivtImage ivtImage IVTImage, containing the model data.
	 * @param ivtPointer IVTPointer, containing all the settings of this IVT Pointer.
	 */
	public IVTPointerNode(IVTImage ivtImage, IVTPointer ivtPointer)
	{
		this.ivtImage = ivtImage;
		this.ivtPointer = ivtPointer;
		
		// Builds the whole layout at once, so both fields must be assigned before this call.
		createIVTPointerSection();
	}
	
	/**
	 * Create the IVT Pointer section containing all the features :
	 * - Pointer Image Part :
	 * 		- Name label.
	 * 		- Custom pointer delete button.
	 * 		- Reset Pointer fields button.
	 * 		- Reserve Pointer radio button.
	 * 		- Base startAddress combo box (pointer Field n°1).
	 * 		- Size of Pointer Field n°2.
	 * 		- Dynamic pointer file sections (not always present).  
	 */
	public void createIVTPointerSection()
	{
		setId("pointerVBox");
		setMaxWidth(Double.MAX_VALUE);
		AnchorPane.setLeftAnchor(this, 0d);
		AnchorPane.setRightAnchor(this, 0d);
		setAlignment(Pos.CENTER);
		
		/* Pointer name label */
		Label ivtLabel = new Label(); 
		ivtLabel.setId("pointerNameLbl");
		ivtLabel.setText(ivtPointer.getName());
		ivtLabel.getStyleClass().add("bold-style");
		
		
		/* Create Reset and Reserved Button HBox */
		HBox reserveAndResetBox = new HBox();
		reserveAndResetBox.setId("pointerReserveAndResetHBox");
		AnchorPane.setLeftAnchor(reserveAndResetBox, 0d);
		AnchorPane.setRightAnchor(reserveAndResetBox, 0d);
		reserveAndResetBox.setAlignment(Pos.TOP_LEFT);
		
		/* Add empty space between ResetButton and ReserveButton */
		Region emptyRegion = new Region();
		HBox.setHgrow(emptyRegion, Priority.ALWAYS);
		
		/* 
		 * Reset Button : create reset image to be added inside the button. 
		 */
		Button resetBtn = new Button();
		resetBtn.setId("pointerResetButton");
		Image resetBtnImg = new Image(IToolsImages.getIconUrl("icons/refresh.png").toExternalForm());
		resetBtn.setGraphic(new ImageView(resetBtnImg));
		resetBtn.setTooltip(new Tooltip(Messages.ResetPointerFieldsButtonTooltip));
		// The reset button starts disabled for a reserved pointer; afterwards the
		// reserved-property listener keeps it in step.
		resetBtn.setDisable(ivtPointer.isReserved());
		
		GridPane.setHalignment(resetBtn, HPos.RIGHT);
		GridPane.setHgrow(resetBtn, Priority.ALWAYS);
		
		/* Add to Parent VBox */
		getChildren().add(reserveAndResetBox);
		// The button box is added before the label, so the buttons sit above the pointer name.
		getChildren().add(ivtLabel);
		
		/* Pointer section settings */
		IVTPointerSetting ivtPointerXmlSetting = ivtPointer.getIvtPointerXmlSetting();
		
		/* Custom pointer tag in XML */
		CustomPointerSetting customPointerXmlSetting = ivtPointer.getCustomPointerXmlSetting();
		
		/* Create the IVT Pointer Node only if settings are valid or is custom pointer */
		if ((ivtPointerXmlSetting != null && ivtPointerXmlSetting.isVisible()) || customPointerXmlSetting != null)
		{
			// Built only for a visible XML pointer or a custom pointer; otherwise the node holds
			// just the empty button box and the label, and no buttons are ever added.
			IVTPointerComponentsPanel ivtPointerNode = new IVTPointerComponentsPanel(ivtPointer, ivtLabel);
			
			getChildren().add(ivtPointerNode);
			getStyleClass().add("dcd-box-style");
			// Initial disabled state mirrors the reserved flag; later changes come only through
			// the reserved-property listener.
			ivtPointerNode.disableProperty().set(ivtPointer.isReserved());
			/* Reset button action event */
			resetBtn.setOnAction(event ->
			{
				/* Check if IVTPointer Setting is loaded else reset only custom pointer discovered fields */
				if (ivtPointerXmlSetting != null)
					IVTUtils.resetPointerToInitialValues(ivtPointerXmlSetting, ivtPointer);
				// Custom field values are reset for every pointer; the XML initial values are
				// applied first only when an XML setting exists.
				IVTUtils.resetCustomFieldSettings(ivtPointer);
				
				/* Check dependency between Base Address and Pointer File Path and set warning messages */
				IVTLayoutUtils.checkPointerDependencyWithAllSettings(ivtPointer);
				
				/* Validate start address and size text fields */
				ivtPointerNode.validateStartAddressAndSizeTextFields();
				
				/* Update custom fields if any */
				ivtPointerNode.updateCustomFieldsPanels();
				IVTLayoutUtils.validateAllCustomFieldTxtFields(ivtPointerNode.getCustomFieldsPanels(), ivtPointer);
				
				/* Reset pointer module components */
				APointerModuleNode<?> pointerModuleNode = ivtPointerNode.getPointerModuleNode();
				
				// Constraint state is recomputed before the module UI refresh, so the refreshed
				// components see the new constraint state.
				if(pointerModuleNode != null)
				{
					/* Update the constraints settings state */
					ivtImage.updateConstraintsSettingsState();
					pointerModuleNode.updateAllUIComponentsState();
				}
				
			});
			
			// Stays null unless this is a custom pointer; it is added to the box only in the
			// custom-pointer branch below, so null is never added.
			Button deleteButton = null;
			/* Check if this is a CUSTOM POINTER */
			if (ivtPointer.getCustomPointerXmlSetting() != null)
			{
				deleteButton = new Button();
				deleteButton.setId("pointerDeleteButton");
				Image deleteBtnImg = new Image(IToolsImages.getIconUrl("icons/remove_cross_circle.png").toExternalForm());
				deleteButton.setGraphic(new ImageView(deleteBtnImg));
				deleteButton.setTooltip(new Tooltip(Messages.Tooltip_DeletePointerNode));
				
				GridPane.setHalignment(deleteButton, HPos.RIGHT);
				GridPane.setHgrow(deleteButton, Priority.ALWAYS);
				
				/* Delete Button action event */
				deleteButton.setOnAction(event ->
				{
					// The pointer is dropped from both model lists before its storage entry is
					// deleted and the segment list is refreshed.
					ivtImage.getPointersList().remove(ivtPointer);
					ivtImage.getSegmentsList().remove(ivtPointer);
					
					StorageIVTUtils.deleteStorageForCustomPointer(ivtPointer);
					ivtImage.refreshSegmentsList();
					ivtPointerNode.validateStartAddressAndSizeTextFields();
					
					/* Refresh UI Layout */
					IVTSceneCreator sceneCreator = IVTController.getInstance().getIVTScene();
					// With no scene registered, only the model and storage are updated; the node
					// stays in the layout and its problems are not cleared.
					if(sceneCreator != null)
					{
						sceneCreator.getImageTableNode().getIvtPointersContainers().remove(this);
						
						/* Delete node from UI Layout */
						IVTLayoutUtils.deleteCustomIvtPointerNode(this);
						
						/* Refresh layout of Memory Overview List view */
						ivtImage.refreshSegmentsList();
						
						// Problems are keyed on each property and on the pointer itself, so all
						// four are cleared to leave no entries for a deleted pointer.
						IVTController.getInstance().getProblemsManager().clearProblems(ivtPointer.getStartAddressProperty());
						IVTController.getInstance().getProblemsManager().clearProblems(ivtPointer.getSizeProperty());
						IVTController.getInstance().getProblemsManager().clearProblems(ivtPointer.getFilePathProperty());
						IVTController.getInstance().getProblemsManager().clearProblems(ivtPointer);
					}
				});
				
			}
			
			/* If Pointer is mandatory do not add the reserve Button */
			if (!ivtPointer.isMandatory())
			{
				
				/* Pointer Reserve Button */
				RadioButton reserveButton = new RadioButton();
				reserveButton.setId("pointerReserveButton");
				
				GridPane.setHalignment(reserveButton, HPos.LEFT);
				GridPane.setHgrow(reserveButton, Priority.ALWAYS);
				// Selected means "not reserved": a selected button reads "On" and an unselected
				// one reads "Reserved".
				reserveButton.textProperty()
				.bind(Bindings.when(reserveButton.selectedProperty()).then("On").otherwise("Reserved"));
				reserveButton.setSelected(!ivtPointer.isReserved());
				reserveButton.setTooltip(new Tooltip(Messages.ReserveButtonTooltipMsg));
				
				/* Add reserve button in reserveAndResetBox HBox */
				reserveAndResetBox.getChildren().add(reserveButton);
				
				/* Reserve Button action event */
				reserveButton.setOnAction(event ->
				{
					/* Update data structure */
					ivtPointer.setReserved(!reserveButton.isSelected());
					// onAction fires only on user interaction. Model changes made elsewhere reach
					// the UI through the reserved-property listener, which is never registered for
					// mandatory pointers.
					IVTUtils.updateWarningMessagesState();
				});
				/*
				 * Reserved Property Change action event
				 * Note: Each check is made in order to trigger state change only if its needed.
				 * Also it needs to save push the state of newValue in certain IVT settings, like: start address, file path etc.
				 * The state refers only to the disable property for those particular setting fields.
				 */
				createReservedPropertyListener(reserveButton, resetBtn, ivtPointerNode);
				
			}
			
			/* Add reset only for settings pointers */
			if (ivtPointer.getIvtPointerXmlSetting() != null)
			{
				// The growing empty region pushes the reset or delete button to the right edge. At
				// most one branch runs, so the single region is added only once.
				reserveAndResetBox.getChildren().add(emptyRegion);
				reserveAndResetBox.getChildren().add(resetBtn);
			}
			/* Add delete only for custom pointers */
			else if (ivtPointer.getCustomPointerXmlSetting() != null)
			{
				reserveAndResetBox.getChildren().add(emptyRegion);
				reserveAndResetBox.getChildren().add(deleteButton);
			}
		}
	}
	
	/**
	 * Creates a listener for the 'reserved' property of the given 'ivtPointer'. When this property changes to reserved
	 * (i.e. 'newValue' is true) all of the other components are disabled if necessary; otherwise they become enabled.
	 * 
	 * @param reserveBtn the radio button that represents the 'reserved' property
	 * @param resetBtn the reset button
	 * @param ivtPointerNode the corresponding graphical representation of the ivt Pointer section.
	 */
	private void createReservedPropertyListener(RadioButton reserveBtn, Button resetBtn, IVTPointerComponentsPanel ivtPointerNode)
	{
		ChangeListener<Boolean> reservedPropertyListener = (observable, oldValue, newValue) ->
		{
			/* Update reserved button state, inverse state because it represents
			 * reserved(true) option
			 */
			reserveBtn.setSelected(!newValue);
			
			/* Disable other Pointer field nodes */
			ivtPointerNode.disableProperty().set(newValue);
			
			/* Disable reset button */
			resetBtn.setDisable(newValue);
			
			/* Update pointer register disable state & Save state in STORAGE CONFIG */
			StorageIVTTool stIvtTool = SharedConfigurationFactory.getSharedConfigurationSingleton().getTools().getIVTTool();
			
			if (stIvtTool != null)
			{
				StorageIVTPointer stIvtPointer = StorageIVTUtils.getIvtPointerFromStorage(ivtPointer.getName());
				
				if (stIvtPointer != null)
				{
					// Storage is written, and a configuration change reported, only when the
					// stored flag differs. A change that already matches storage produces no extra
					// notification.
					if (stIvtPointer.isReserved() != newValue)
					{
						stIvtPointer.setReserved(newValue);
						IVTController.getInstance().handleSettingChange(IVTConstants.CHANGE, stIvtPointer, Messages.IVT_Image_Configuration_Changed);
					}
				}
			}
			
			/* Update disable state flag of Pointer settings value */
			IVTPointerSetting currentPointerSetting = ivtPointer.getIvtPointerXmlSetting();
			
			if(currentPointerSetting != null)
			{
				currentPointerSetting.setCurrentDisableState(newValue);
				
				/* Update data model */
				IVTUtils.updatePointerSettingAddress(ivtPointer,
						IVTUtils.getMemoryBaseAddrValue() + ivtPointer.getStartAddress());
				IVTUtils.updatePointerSettingSize(ivtPointer,
						ivtPointer.getSizeProperty().get());
				
				/* Validate text fields of {@link ConstraintSettingsTop} */
				String nodeID = currentPointerSetting.getName() + "_" + "state";
				ivtImage.checkAllPointersStateByActionEventNode(nodeID);
			}
			/* Custom pointer section */
			else
			{
				CustomPointerSetting customPointerSetting = ivtPointer.getCustomPointerXmlSetting();
				
				if(customPointerSetting != null)
					customPointerSetting.setCurrentDisableState(newValue);
			}
			
			/* Validate pointer file path */
			IVTLayoutUtils.validatePointerPathFile(ivtPointerNode);
			
			/* Disable all Pointer module settings */
			APointerModuleNode<?> pointerModuleNode = ivtPointerNode.getPointerModuleNode();
			
			if(pointerModuleNode != null)
			{
				/* Disable all Pointer Module UI components */
				pointerModuleNode.getPointerModule().setAllComponentsDisableState(newValue);
				
				/* Update Pointer module components */
				if(!newValue)
					pointerModuleNode.getPointerModule().updateComponentsState();
				
				pointerModuleNode.updateAllUIComponents();
			}
			
			/* Disable all other fields from IVT Image Constraint Settings and validate image Settings tab */
			IVTSceneCreator ivtScene = IVTController.getInstance().getIVTScene();
			
			if(ivtScene != null)
			{
				/* Validate all pointers module settings components */
				ivtScene.validateAllPointersModuleSettings();
			}
			
			/* Update the segments list UI table from Memory Overview List View */
			ivtImage.refreshSegmentsList();
			
			/* Check if there are any dependencies between addresses (disables the constrain ui components) */
			IVTLayoutUtils.checkPointerDependencyWithAllSettings(ivtPointer);
			
			/* Validate all custom pointer fields */
			IVTLayoutUtils.validateAllCustomFieldTxtFields(ivtPointerNode.getCustomFieldsPanels(), ivtPointer);
		};
		// Also recorded in listenersMap; without dispose() the model property would keep this node
		// and its panel reachable.
		ivtPointer.getReservedProperty().addListener(reservedPropertyListener);
		listenersMap.put(reservedPropertyListener, ivtPointer.getReservedProperty());
	}
	
	/**
	 * @return the ivtImage
	 */
	public IVTImage getIvtImage()
	{
		return ivtImage;
	}
	
	/**
	 * @return the ivtPointer
	 */
	public IVTPointer getIvtPointer()
	{
		return ivtPointer;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void dispose()
	{
		// The map stores wildcard types, so the unchecked cast is needed to call removeListener.
		listenersMap.entrySet().forEach(e -> e.getValue().removeListener((ChangeListener<Object>) e.getKey()));
		
		for (Node vBoxChildren : getChildren())
		{
			// Only the components panel has resources to release; the button box and the label
			// need no disposal.
			if (vBoxChildren instanceof IVTPointerComponentsPanel)
			{
				((IVTPointerComponentsPanel) vBoxChildren).dispose();
			}
		}
	}
}
