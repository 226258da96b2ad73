package com.ralvelor.swtools.ivt.views;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.ivt.controller.IVTController;
import com.ralvelor.swtools.ivt.model.APointerModule;
import com.ralvelor.swtools.ivt.model.IVTImage;
import com.ralvelor.swtools.ivt.model.PointerImage;
import com.ralvelor.swtools.ivt.utils.IVTLayoutUtils;

import java.util.ArrayList;

import javafx.geometry.Pos;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.SplitPane;
import javafx.scene.layout.VBox;

/**
 * Creator for IVT tool scene.
 *
 */
public class IVTSceneCreator {
	
	/** Root scene node */
	private Scene rootScene;
	
	/** IVT image model object */
	private IVTImage ivtImage = new IVTImage();
	
	/** IVT table node object */
	private ImageTableNode imageTableNode;
	
	/** Boot configuration node object */
	private BootConfigurationNode bootConfigNode;
	
	/** Controls SplitPane */
	private SplitPane splitPane;
	
	/** Memory overview node for representing memory and memory blocks */
	private MemoryOverviewNode memoryOverviewNode;
	
	/**
	 * Default constructor
	 */
	public IVTSceneCreator() {
		// Set model and scene links to the controller
		IVTController.getInstance().setIVTImage(ivtImage);
		// Both links are set before loading so the controller works on this image and scene while
		// it loads.
		IVTController.getInstance().setIVTScene(this);
		
		// If IVT tool is enabled, load data from persistent storage location
		if (IVTController.getInstance().isToolEnabled().get()) {
			// Loading happens before any view node is built, so the nodes below are created from
			// the loaded image.
			IVTController.getInstance().loadDataFromStorage();
		}
				
		imageTableNode = new ImageTableNode(ivtImage);
		
		bootConfigNode = new BootConfigurationNode(ivtImage);

		splitPane = new SplitPane();
		// The split pane has to exist first because the memory overview node takes it in its
		// constructor.
		memoryOverviewNode = new MemoryOverviewNode(ivtImage, splitPane);
		// start() appends its panes to the shared split pane, so it must run only once per
		// creator.
		rootScene = new Scene(start());
		// JavaFX resolves this stylesheet name against the class path.
		rootScene.getStylesheets().add("ivt-default-skin.css");
	}

	/**
	 * Create root node
	 * 
	 * @return node
	 */
	public Parent start() {
		// Create new IVT table scroller.
		ScrollPane ivtTableScroll = new ScrollPane();
		imageTableNode.setAlignment(Pos.CENTER);
		ivtTableScroll.setId("imageTableScrollPane");
		ivtTableScroll.setContent(imageTableNode);
		ivtTableScroll.setFitToWidth(true);
		
		// Build memory overview graphical node
		ScrollPane memoryOverviewScroll = new ScrollPane();
		memoryOverviewScroll.setId("memoryOverviewScrollPane");
		memoryOverviewNode.setAlignment(Pos.CENTER);
		memoryOverviewScroll.setContent(memoryOverviewNode);
		memoryOverviewScroll.setFitToWidth(true);
		memoryOverviewScroll.setVmin(0);
		
		// Add boot configuration node
		ScrollPane bootConfigScroll = new ScrollPane();
		bootConfigScroll.setId("bootConfigScrollPane");
		bootConfigNode.setAlignment(Pos.CENTER);
		bootConfigScroll.setContent(bootConfigNode);
		bootConfigScroll.setFitToWidth(true);
		
		// Insertion order sets the left-to-right order of the panes.
		splitPane.getItems().add(bootConfigScroll);
		splitPane.getItems().add(ivtTableScroll);
		splitPane.getItems().add(memoryOverviewScroll);
		
		// Only the first divider is set, giving the boot configuration pane a quarter of the
		// width. The second divider keeps its default.
		splitPane.setDividerPositions(0.25d);
		
        return splitPane;
	}
	
	/**
	 * Returns root scene object
	 * 
	 * @return root node
	 */
	public Scene getRootScene() {
		return rootScene;
	}
	
	/**
	 * Disposes scene creator resources
	 */
	public void dispose() {
		// Controller links are cleared first so that later controller calls no longer reach this
		// scene or image.
		IVTController.getInstance().setIVTImage(null);
		IVTController.getInstance().setIVTScene(null);
		IVTController.getInstance().getProblemsManager().clearAllProblems();
		memoryOverviewNode.dispose();
		splitPane.getItems().clear();
		// Segments are cleared on the image instance shared with the nodes disposed after it.
		ivtImage.getSegmentsList().clear();
		bootConfigNode.dispose();
		imageTableNode.dispose();
	}
	
	/**
	 * @return the boot configuration gui node
	 */
	public BootConfigurationNode getBootConfigurationNode() {
		return bootConfigNode;
	}
	
	/**
	 * Returns IVT pointer containers where {@link IVTPointerNode} objects are added when creating
	 * the table structure.
	 * 
	 * @return list of containers
	 */
	public ArrayList<@NonNull VBox> getIvtPointersContainers() {
		return imageTableNode.getIvtPointersContainers();
	}
	
	/**
	 * Refreshes the values of the text fields for all IVT pointers.
	 */
	public void refreshIvtPointersTextFields() {
		imageTableNode.refreshIvtPointersTextFields();
	}
	
	/**
	 * Refreshes the image table node from the IVT image.
	 */
	public void updateImageTableNode() {
		imageTableNode.refreshImageTable(ivtImage);
	}
	
	/**
	 * Call validation logic for all pointer modules which are visible.
	 */
	public void validateAllPointersModuleSettings() {
		for (IVTPointerNode ivtPointerNode : IVTLayoutUtils.getIvtPointerNodesList()) {
			APointerModuleNode<?> pointerModuleNode = ivtPointerNode.getPointerModuleNode();
			// Check if pointer module is applicable
			if (pointerModuleNode != null) {
				// Modules other than PointerImage are always validated. A PointerImage is
				// validated only while its visible property is true.
				boolean visible = true;
				APointerModule pointerModule = ivtPointerNode.getIvtPointer().getPointerModule(); 
				// If is PointerImage module check visibility property
				if (pointerModule instanceof PointerImage) {
					PointerImage pointerImage = (PointerImage)pointerModule;
					visible = pointerImage.getVisibleProperty().get();
				}
				if (visible) {
					pointerModuleNode.validateAllUIComponents();
					// The incomplete-image check runs only for a non-reserved pointer whose file
					// path field is valid and whose node is a PointerImageNode.
					if (!ivtPointerNode.getIvtPointer().isReserved() && ivtPointerNode.getFilePathTextField().isValid()
							&& pointerModuleNode instanceof PointerImageNode) {
						 PointerImageNode pointerImageNode = (PointerImageNode)pointerModuleNode;
						 pointerImageNode.validateIncompletePointerImage(pointerImageNode.getPointerModule(), 
								 pointerImageNode.getPointerModule().isImageComplete());
					}
				}
			}
		}
	}

	/**
	 * Updates all pointer module components
	 */
	public void updateAllPointerModuleNodes() {
		for (IVTPointerNode ivtPointerNode : IVTLayoutUtils.getIvtPointerNodesList()) {
			APointerModuleNode<?> pointerModuleNode = ivtPointerNode.getPointerModuleNode();
			// Check if pointer module is applicable
			if (pointerModuleNode != null) {
				pointerModuleNode.updateAllUIComponents();
			}
		}
	}
	
	/**
	 * Reset all pointer UI components to default values, and update them.
	 */
	public void resetAllPointerModuleComponents() {
		for (IVTPointerNode ivtPointerNode : IVTLayoutUtils.getIvtPointerNodesList()) {
			APointerModuleNode<?> pointerModuleNode = ivtPointerNode.getPointerModuleNode();
			// Check if pointer module is applicable
			if (pointerModuleNode != null) {
				// Values are reset before the update so the refreshed components show the
				// defaults.
				pointerModuleNode.resetAllUIComponentsValues();
				pointerModuleNode.updateAllUIComponents();
			}
		}
	}
	
	/**
	 * Validates all custom field text fields displayed in GUI
	 */
	public void validateAllCustomFields() {
		// Validate boot config custom fields
		IVTLayoutUtils.validateAllCustomFieldTxtFields(bootConfigNode.
				getIvtImageAddrNode().getCustomFieldsPanels(), ivtImage.getIvtImageMemSeg());
		
	 // Validate all IVT pointers custom fields
		for (IVTPointerNode ivtPointerNode : IVTLayoutUtils.getIvtPointerNodesList()) {
			// Each pointer's custom field panels are validated against that pointer, while the
			// boot configuration panels use the image memory segment.
			IVTLayoutUtils.validateAllCustomFieldTxtFields(ivtPointerNode.getCustomFieldsPanels(), 
					ivtPointerNode.getIvtPointer());
		}
	}
}
