/*
 * Builds a JavaFX panel for an IVT image from a help-and-title row, one styled section per pointer
 * whose setting is visible, and a status line at the bottom. Each section pairs a reserve toggle
 * and a reset button with an IVTPointerNode. A listener on the pointer's reserved property keeps
 * the toggle, the node's disabled state, the stored configuration and the dependent validation in
 * step. Listeners are recorded so that dispose can detach them, and refreshImageTable disposes the
 * panel and rebuilds it from another image. Problem navigation walks the recorded section
 * containers to find and scroll to the one holding a problem's source.
 */
package com.ralvelor.swtools.ivt.views;

import com.ralvelor.swtools.bootimage.utils.BootDocUtils;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.ivt.IVTConstants;
import com.ralvelor.swtools.ivt.Messages;
import com.ralvelor.swtools.ivt.controller.IVTController;
import com.ralvelor.swtools.ivt.model.IVTImage;
import com.ralvelor.swtools.ivt.model.IVTPointer;
import com.ralvelor.swtools.ivt.model.setting.IVTPointerSetting;
import com.ralvelor.swtools.ivt.perspective.IVTProblem;
import com.ralvelor.swtools.ivt.utils.IVTLayoutUtils;
import com.ralvelor.swtools.ivt.utils.IVTUtils;
import com.ralvelor.swtools.ivt.utils.IVTValidatedTextField;
import com.ralvelor.swtools.ivt.utils.StorageIVTUtils;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.storage.ivt.StorageIVTPointer;
import com.ralvelor.swtools.provider.configuration.storage.ivt.StorageIVTTool;
import com.ralvelor.swtools.utils.documentation.EnumDocSection;
import com.ralvelor.swtools.utils.resources.IToolsImages;
import com.ralvelor.swtools.validation.engine.IBaseProblem;
import com.ralvelor.swtools.validation.engine.IProblemOpenHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javafx.beans.binding.Bindings;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.geometry.HPos;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TitledPane;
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

public class ImageTableNode extends VBox implements IDisposable, IProblemOpenHandler {
	
	/**
	 * Kept final and reused across rebuilds: refreshImageTable puts this same label into each new
	 * status row after dispose has cleared the old one.
	 */
	private final Label statusLb = new Label(Messages.StatusLabel);
	private Label status;
	
	/**
	 * The image whose pointers are shown; refreshImageTable replaces it, and dispose clears its
	 * segment list.
	 */
	private IVTImage ivtImage;
	
	/**
	 * Holds only the sections that were actually added, in display order; problem lookup, text
	 * refresh and scroll-position math all index into this list.
	 */
	private ArrayList<@NonNull VBox> ivtPointersContainers = new ArrayList<>();
	
	/**
	 * Maps each listener to the observable it was added to, so dispose can remove every listener
	 * from its own source.
	 */
	private HashMap<ChangeListener<?>, ObservableValue<?>> listenersMap = new HashMap<>(); 
	
	/**
	 * Constructor for the ImageTableNode.
	 * 
	 * @param ivtImage
	 */
	public ImageTableNode(IVTImage ivtImage) {		
		this.ivtImage = ivtImage;
		this.setId("imageTableNode"); //$NON-NLS-1$
		
		// Child order matters for layout: help and title first, then the pointer sections, then
		// the status row last.
		createImageTableTitleAndHelpHBox();
		
		// Create the Pointer Vboxes
		for (IVTPointer pointer : ivtImage.getPointersList()) {
			// Pointers whose setting is null or hidden produce no section, so the number of
			// containers can be smaller than the number of pointers.
			createIVTPointerSection(pointer);
		}
		
		// Create the Status Line
		status = new Label();
		status.setId("imageTableStatusLbl"); //$NON-NLS-1$
		status.setText(Messages.StatusMsg_OK);
		HBox statusBox = new HBox();
		statusBox.setId("imageTableStatusHBox"); //$NON-NLS-1$
		statusBox.getChildren().add(statusLb);
		statusBox.getChildren().add(status);
		getChildren().add(statusBox);

		// Stretches the panel across the full width of an enclosing AnchorPane.
		this.setMaxWidth(Double.MAX_VALUE);
		AnchorPane.setLeftAnchor(this, 0.0);
		AnchorPane.setRightAnchor(this, 0.0);
		this.setAlignment(Pos.CENTER);
	}
	
	@Override
	public void dispose() {
		// The raw cast is needed because the wildcard types in the map would not let the listener
		// be passed to removeListener.
		listenersMap.entrySet().forEach(entry -> ((ObservableValue) entry.getValue()).removeListener(entry.getKey()));
		listenersMap.clear();
		// Pointer nodes are disposed while the container list is still filled, because
		// disposePointerNodes finds them through that list.
		disposePointerNodes();
		ivtPointersContainers.clear();
		// This changes the model as well as the view: the current image's segment list is emptied.
		ivtImage.getSegmentsList().clear();
		// Leaves the panel with no children, so refreshImageTable can rebuild the title, sections
		// and status from scratch.
		this.getChildren().clear();
	}

	/**
	 * Cleans up VBoxes and free listener of the current Image Table Node object contained in it. 
	 */
	private void disposePointerNodes() {
		// Only direct children that are IVTPointerNode are disposed; labels and the toggle row are
		// simply removed.
		for (VBox vBox : ivtPointersContainers) {
			for (Node vBoxChildren : vBox.getChildren()) {
				if (vBoxChildren instanceof IVTPointerNode) {
					((IVTPointerNode) vBoxChildren).dispose();
				}				
			}
			vBox.getChildren().clear();
		}
	}
	
	/**
	 * This method create the IVT Pointer VBox.
	 *  
	 * @param ivtPointer
	 */
	public void createIVTPointerSection(IVTPointer ivtPointer) {
		VBox ivtVBox = new VBox();
		ivtVBox.setId("pointerVBox"); //$NON-NLS-1$
		ivtVBox.setMaxWidth(Double.MAX_VALUE);
		AnchorPane.setLeftAnchor(ivtVBox, 0.0);
		AnchorPane.setRightAnchor(ivtVBox, 0.0);
		ivtVBox.setAlignment(Pos.CENTER);
		
		Label ivtLabel = new Label();
		ivtLabel.setId("pointerNameLbl"); //$NON-NLS-1$
		ivtLabel.setText(ivtPointer.getName());
		ivtLabel.getStyleClass().add("bold-style"); //$NON-NLS-1$
		
		HBox reserveAndResetBox = new HBox();
		reserveAndResetBox.setId("pointerReserveAndResetHBox"); //$NON-NLS-1$
		
		AnchorPane.setLeftAnchor(reserveAndResetBox, 0.0);
		AnchorPane.setRightAnchor(reserveAndResetBox, 0.0);
		
		reserveAndResetBox.setAlignment(Pos.TOP_LEFT);
		
		RadioButton reserveButton = new RadioButton();
		reserveButton.setId("pointerReserveButton"); //$NON-NLS-1$
		GridPane.setHalignment(reserveButton, HPos.LEFT);
		GridPane.setHgrow(reserveButton, Priority.ALWAYS);
		// The text follows the selection: selected shows "On", unselected shows "Reserved".
		reserveButton.textProperty().bind(Bindings.when(reserveButton.selectedProperty()).then("On").otherwise("Reserved")); //$NON-NLS-1$ //$NON-NLS-2$
		// Selection is the inverse of reserved, so a reserved pointer starts with the toggle off.
		reserveButton.setSelected(!ivtPointer.isReserved());
		reserveButton.setTooltip(new Tooltip(Messages.ReserveButtonTooltipMsg));
		
		Region emptyRegion = new Region();
		HBox.setHgrow(emptyRegion, Priority.ALWAYS);
		
		Button resetBtn = new Button();
		resetBtn.setId("pointerResetButton"); //$NON-NLS-1$
		Image resetBtnImg = new Image(IToolsImages.getIconUrl("icons/remove_cross_circle.png").toExternalForm()); //$NON-NLS-1$
		resetBtn.setGraphic(new ImageView(resetBtnImg));
		resetBtn.setTooltip(new Tooltip(Messages.ResetPointerFieldsButtonTooltip));
		// Resetting a reserved pointer is blocked from the start; the reserved listener updates
		// this later.
		resetBtn.setDisable(ivtPointer.isReserved());
		GridPane.setHalignment(resetBtn, HPos.RIGHT);
		GridPane.setHgrow(resetBtn, Priority.ALWAYS);
		
		// The growing empty region pushes the reset button to the right edge of the row.
		reserveAndResetBox.getChildren().addAll(reserveButton, emptyRegion, resetBtn);
		ivtVBox.getChildren().add(reserveAndResetBox);
		
		ivtVBox.getChildren().add(ivtLabel);
		
		IVTPointerSetting ivtPointerSetting = ivtPointer.getXmlSetting();
		
		// When the setting is null or hidden, everything built above is dropped: nothing is added
		// to this panel and no listener is registered.
		if (ivtPointerSetting != null && ivtPointerSetting.isVisible()) {
			//Create the IVT Pointer
			IVTPointerNode ivtPointerNode = new IVTPointerNode(ivtPointer, ivtLabel);
			ivtVBox.getChildren().add(ivtPointerNode);
			ivtVBox.getStyleClass().add("dcd-box-style"); //$NON-NLS-1$
			this.getChildren().add(ivtVBox);
			
			ivtPointersContainers.add(ivtVBox);
			// The pointer's editing node starts disabled when the pointer is reserved.
			ivtPointerNode.disableProperty().set(ivtPointer.isReserved());
			
			// Writes the inverse of the toggle to the pointer; the reserved-property listener
			// below handles the follow-up updates.
			reserveButton.setOnAction(e -> ivtPointer.setReserved(!reserveButton.isSelected()));
			
			createReservedPropertyListener(ivtPointer,reserveButton, resetBtn, ivtPointerNode);
			
			// Order of a reset: restore the setting's initial values, reset custom fields, recheck
			// dependencies, then revalidate and refresh the UI.
			resetBtn.setOnAction(event -> {
				IVTPointerSetting pointerSetting = ivtPointer.getXmlSetting();
				if(pointerSetting != null) {
					IVTImage.resetPointerToInitialValues(pointerSetting, ivtPointer);
					IVTUtils.resetCustomFieldSettings(ivtPointer);
					IVTLayoutUtils.checkPointerDependencyWithAllSettings(ivtPointer);
				}				
				// The UI revalidation runs even when the setting is null and nothing was reset.
				ivtPointerNode.validateStartAddressAndSizeTextFields();
				ivtPointerNode.updateCustomFieldsPanels();
				IVTLayoutUtils.validateAllCustomFieldTxtFields(ivtPointerNode.getCustomFieldsPanels(),ivtPointer);
				APointerModuleNode<?> pointerModuleNode = ivtPointerNode.getPointerModuleNode();
				if(pointerModuleNode != null) {
					pointerModuleNode.updateAllUIComponentsState();
				}
			});
		}
	}
	
	/**
	 * Creates a change listener for the {@link IVTPointer#getReservedProperty()}
	 * 
	 * @param ivtPointer The current pointer object to listen to changes. 
	 * @param reserveBtn The current selected reserved button node.
	 * @param resetBtn the resetFields button.
	 * @param ivtPointerNode
	 */
	private void createReservedPropertyListener(IVTPointer ivtPointer,RadioButton reserveBtn, Button resetBtn, IVTPointerNode ivtPointerNode) {
		// newValue true means the pointer became reserved; every step below derives its state from
		// that value.
		ChangeListener<Boolean> reservedPropertyListener = (observable,oldValue,newValue) -> {
			// Keeps the toggle correct when the reserved state is changed elsewhere than by the
			// toggle.
			reserveBtn.setSelected(!newValue);
			ivtPointerNode.disableProperty().set(newValue);
			resetBtn.setDisable(newValue);
			StorageIVTTool stIvtTool = SharedConfigurationFactory.getSharedConfigurationSingleton().getTools().getIVTTool();
			// The stored pointer is written, and a change is reported to the controller, only when
			// its reserved flag differs from the new value, so no redundant change is reported.
			if(stIvtTool != null) {
				StorageIVTPointer stIvtPointer = StorageIVTUtils.getIvtPointerFromStorage(ivtPointer.getName());
				if(stIvtPointer != null && stIvtPointer.isReserved() != newValue.booleanValue()) {
					stIvtPointer.setReserved(newValue);
					
					IVTController.getInstance().handleSettingChange(IVTConstants.CHANGE,
							stIvtPointer, Messages.IVT_Image_Configuration_Changed);
				}
			}
			
			IVTPointerSetting currentPointerSetting = ivtPointer.getXmlSetting();
			if(currentPointerSetting != null) {
				currentPointerSetting.setCurrentDisableState(newValue);
				
				// The setting's address is the memory base plus the pointer's start address; for
				// example a base of 0x1000 and a start of 0x20 give 0x1020.
				IVTUtils.updatePointerSettingAddress(ivtPointer,IVTUtils.getMemoryBaseAddrValue()+ivtPointer.getStartAddress());
				IVTUtils.updatePointerSettingSize(ivtPointer,ivtPointer.getSizeProperty().get());
				// Builds the id "<setting name>_state", e.g. a setting named X gives "X_state";
				// String.valueOf turns a null name into "null".
				String nodeID = new StringBuilder(String.valueOf(currentPointerSetting.getName())).append("_").append("state").toString(); //$NON-NLS-1$ //$NON-NLS-2$
				ivtImage.checkAllPointersStateByActionEventNode(nodeID);
			}
			
			IVTLayoutUtils.validatePointerPathFile(ivtPointerNode);
			
			APointerModuleNode<?> pointerModuleNode = ivtPointerNode.getPointerModuleNode();
			if(pointerModuleNode != null) {					
				pointerModuleNode.getPointerModule().setAllComponentsDisableState(newValue);
				// Component states are only recomputed when unreserving; when reserved, the line
				// above has already disabled them all.
				if(!newValue) {
					pointerModuleNode.getPointerModule().updateComponentsState();
				}
				pointerModuleNode.updateAllUIComponents();
			}
			
			// The scene is optional; without it the module-wide settings validation is skipped.
			IVTSceneCreator ivtScene = IVTController.getInstance().getIVTScene();
			if(ivtScene != null) {
				ivtScene.validateAllPointersModuleSettings();
			}
			// The segments, the dependencies and the custom fields are refreshed last, after the
			// pointer's address, size and disabled state have been updated.
			ivtImage.refreshSegmentsList();
			IVTLayoutUtils.checkPointerDependencyWithAllSettings(ivtPointer);
			IVTLayoutUtils.validateAllCustomFieldTxtFields(ivtPointerNode.getCustomFieldsPanels(),ivtPointer);
						
		};
		ivtPointer.getReservedProperty().addListener(reservedPropertyListener);
		// Recorded so dispose can remove this listener from the pointer's reserved property.
		listenersMap.put(reservedPropertyListener, ivtPointer.getReservedProperty()); 
		
	}
	
	/**
	 * This method will focus on the node (Pointer's Node) with the problem and ensuring his visibility
	 */
	public void focusOnTheNodeWithProblem(IBaseProblem problem) {
		// Returns after the first matching container; nothing is scrolled if the problem is not in
		// the controller's problem list.
		for (VBox container : ivtPointersContainers) {
			for (Node children : container.getChildren()) {
				if(children instanceof IVTPointerNode && IVTController.getInstance().getProblemsManager().getProblemsList().contains(problem)) {
					IVTProblem ivtProblem = (IVTProblem) problem;
					// The match is made in one of three ways: the source is the pointer node
					// itself, or it is the node's module node as a PointerImageNode or as a
					// PointerConfigurationNode.
					if (ivtProblem.getProblemSource() instanceof IVTPointerNode) {
						IVTPointerNode memSegSource = (IVTPointerNode) ivtProblem.getProblemSource();
						if (((IVTPointerNode) children).equals(memSegSource)) {
							IVTLayoutUtils.ensureVisible(this, container);
							return;
						}
					} else {
						if (ivtProblem.getProblemSource() instanceof PointerImageNode) {
							PointerImageNode pointerImageNode = (PointerImageNode) ivtProblem.getProblemSource();
							if(pointerImageNode.equals(((IVTPointerNode) children).getPointerModuleNode())) {
								IVTLayoutUtils.ensureVisible(this, container);
								return;
							}

						} else {
							if (ivtProblem.getProblemSource() instanceof PointerConfigurationNode) {
								PointerConfigurationNode pointerConfigNode = (PointerConfigurationNode) ivtProblem.getProblemSource();
								if(pointerConfigNode.equals(((IVTPointerNode) children).getPointerModuleNode())) {
									IVTLayoutUtils.ensureVisible(this, container);
									return;
								}
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * This method refreshes the text fields of all IVT Pointers
	 */
	public void refreshIvtPointersTextFields() {
		for (VBox container : ivtPointersContainers) {
			for (Node children : container.getChildren()) {
				if(children instanceof IVTPointerNode) {
					IVTPointerNode ivtPointerNode = ((IVTPointerNode) children);
					// Delegates to each pointer node; containers without a pointer node are
					// skipped.
					ivtPointerNode.refreshIvtPointerTextFields();
				}
			}
		}
	}
	
	/**
	 * Returns the live list, not a copy, so changes by callers affect problem navigation.
	 */
	public ArrayList<@NonNull VBox> getIvtPointersContainers() {
		return ivtPointersContainers;
	}
	
	/**
	 * This method will refresh all Ivt Pointers
	 * 
	 * @param image: The IVT Image
	 */
	public void refreshImageTable(IVTImage image) {
		// Detaches listeners and clears the old image's segments and all children before the
		// rebuild.
		dispose();
		createImageTableTitleAndHelpHBox();
		List<@NonNull IVTPointer> pointersList;
		// An image with no pointers is given a dummy configuration, which is added into its own
		// pointer list and so persists in the model.
		if (image.getPointersList().isEmpty()) {
			pointersList = image.setupDummyPointersConfiguration();
			for (IVTPointer pointer : pointersList) {
				image.getPointersList().add(pointer);
			}
			
		} else {
			pointersList = image.getPointersList();
		}
		
		this.ivtImage = image;
		// Pointer modules are set on the new image before any section is created.
		IVTUtils.setPointersModules(ivtImage);
		
		// Create the Pointer Vboxes
		for (IVTPointer pointer : pointersList) {
			createIVTPointerSection(pointer);
		}
		
		// Create the Status Line
		status = new Label();
		status.setText(Messages.StatusMsg_OK);
		HBox statusBox = new HBox();
		statusBox.getChildren().add(statusLb);
		statusBox.getChildren().add(status);
		getChildren().add(statusBox);

		this.setMaxWidth(Double.MAX_VALUE);
		AnchorPane.setLeftAnchor(this, 0.0);
		AnchorPane.setRightAnchor(this, 0.0);
		this.setAlignment(Pos.CENTER);
	}

	@Override
	public void openProblem(IBaseProblem problem) {
		// Scrolls to the section whose fields own the problem's source container; only
		// IVTValidatedTextField sources are handled.
		for (VBox container : ivtPointersContainers) {
			for (Node children : container.getChildren()) {
				if (children instanceof IVTPointerNode
						&& IVTController.getInstance().getProblemsManager().getProblemsList().contains(problem)) {
					IVTProblem ivtProblem = (IVTProblem) problem;
					Object problemSourceContainer = ivtProblem.getSourceContainer();
					if (problemSourceContainer instanceof IVTValidatedTextField) {
						IVTPointerNode ivtPointerNode = (IVTPointerNode) children;
						if(ivtPointerNode.getFilePathTextField().equals(problemSourceContainer) || ivtPointerNode.getStartAddressTextField().equals(problemSourceContainer)
								|| ivtPointerNode.getSizeTextField().equals(problemSourceContainer)) {
							// The scroll position is the container's index divided by the
							// container count; e.g. index 2 of 4 gives 0.5.
							double scrollPosition = ((double) ivtPointersContainers.indexOf(container)) / ivtPointersContainers.size();
							IVTLayoutUtils.ensureVisible(this, scrollPosition);
							return;
						}
						APointerModuleNode<?> pointerModuleNode = ivtPointerNode.getPointerModuleNode();
						if(pointerModuleNode != null) {
							// safeString guards the lookup against a text field with a null id.
							IVTValidatedTextField textfield = pointerModuleNode.getTextfieldById(UtilsText.safeString(((IVTValidatedTextField) problemSourceContainer).getId()));
							if(textfield != null && textfield.equals(problemSourceContainer)) {
								double scrollPosition = ((double) ivtPointersContainers.indexOf(container)) / ivtPointersContainers.size();
								// Nudges past the section header into the module area; e.g. 0.5
								// becomes 0.525.
								scrollPosition = scrollPosition*1.05;
								// The module must be expanded before scrolling, otherwise the
								// field would not be visible.
								if(!pointerModuleNode.isExpanded()) {
									pointerModuleNode.setExpanded(true);
								}
								for (Node contetntChild : pointerModuleNode.getPointerModuleContent().getChildren()) {
									if(contetntChild instanceof VBox) {
										for (Node element : ((VBox) contetntChild).getChildren()) {
											if(element instanceof TitledPane) {
												TitledPane pane = (TitledPane) element;
												// Only titled panes inside VBox children of the
												// module content are searched; if none holds the
												// field, the module stays expanded but nothing
												// scrolls.
												if(IVTLayoutUtils.titledPaneContainsTextfield(pane,textfield)) {
													if(!pane .isExpanded()) {
														pane .setExpanded(true);
													}
													// A further 10% nudge for the titled pane; e.g.
													// 0.525 becomes 0.5775.
													scrollPosition = scrollPosition*1.1;
													IVTLayoutUtils.ensureVisible(this, scrollPosition);
													return;
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}		
	}
	
	@Nullable
	@Override
	public String getTargetToolId() {
		// Identifies the tool whose problems this handler opens.
		return "IVT"; //$NON-NLS-1$
	}
	
	/**
	 * Adds a help button and the title at the top of the image table node.
	 */
	private void createImageTableTitleAndHelpHBox() {
		// The help button row is added before the title, so it sits at the very top of the panel.
		HBox hBox = BootDocUtils.createHelpButton(EnumDocSection.IMAGE_TABLE_NODE);
		hBox.setId("ivtHelpButtonHBox"); //$NON-NLS-1$
		this.getChildren().add(hBox);
		
		Label title = new Label();
		title.setText(Messages.ImageTableTitle);
		title.setMaxWidth(Double.MAX_VALUE);
		AnchorPane.setLeftAnchor(title, 0.0);
		AnchorPane.setRightAnchor(title, 0.0);
		title.setAlignment(Pos.CENTER);
		title.getStyleClass().add("title-style"); //$NON-NLS-1$
		this.getChildren().add(title);
	}
}
