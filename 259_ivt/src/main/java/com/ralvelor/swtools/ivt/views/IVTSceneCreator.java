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

/**
 * Main class that defines the layout structure of the IVT Editor. 
 * It is formed of 3 layout parts placed in a split pane:
 * - The boot configuration section.
 * - The image table section containing Pointer Settings and Pointer Module Settings Parts.
 * - The memory overview section, containing the Hex Table and List View segments part. 
 *
 */
public class IVTSceneCreator
{

	private Scene rootScene;
	
	private IVTImage ivtImage;
	
	/**
	 * IVT Image Editor section
	 */
	private ImageTableNode imageTableNode;
	
	/**
	 * Boot Configuration section
	 */
	private BootConfigurationNode bootConfigNode;
	
	private SplitPane splitPane;
	
	/**
	 * The IVT Memory Overview node containing the Hex Table and Segment list 
	 */
	private MemoryOverviewNode memoryOverviewNode;

	
	/**
	 * Order matters. The controller gets the image and this scene first, then storage is loaded
	 * when the tool is enabled, and only then are the nodes built, so they read the loaded data
	 * and can reach the controller.
	 */
	public IVTSceneCreator()
	{
		this.ivtImage = new IVTImage();
		
		/* Set the IVTImage instance in the controller */
		IVTController.getInstance().setIVTImage(ivtImage);
		
		/* Set the IVTSceneCreator instance in the controller */
		IVTController.getInstance().setIVTScene(this);
		
		/* Load data from Storage */
		if(IVTController.getInstance().isToolEnabled().get())
			IVTController.getInstance().loadDataFromStorage();
		
		/* Nodes are initialized after setting the {@link IVTController}, this guarantees that all of them have
		 * a reference to the IVT controller. 
		 */
		imageTableNode = new ImageTableNode(ivtImage);
		bootConfigNode = new BootConfigurationNode(ivtImage);
		splitPane = new SplitPane();
		// The memory overview keeps the split pane it is placed in.
		memoryOverviewNode = new MemoryOverviewNode(ivtImage, splitPane);
		
		// start() fills the split pane, so it must run after all three section nodes exist.
		rootScene = new Scene(start());

		rootScene.getStylesheets().add("ivt-default-skin.css");
	}

	/**
	 * Builds the split pane holding the boot configuration, image table and memory overview sections.
	 */
	public Parent start()
	{
		
		ScrollPane ivtTableScroll = new ScrollPane();
		imageTableNode.setAlignment(Pos.CENTER);
		ivtTableScroll.setId("imageTableScrollPane");
		ivtTableScroll.setContent(imageTableNode);
		ivtTableScroll.setFitToWidth(true);

		ScrollPane memoryOverviewScroll = new ScrollPane();
		memoryOverviewScroll.setId("memoryOverviewScrollPane");
		memoryOverviewNode.setAlignment(Pos.CENTER);
		memoryOverviewScroll.setContent(memoryOverviewNode);
		memoryOverviewScroll.setFitToWidth(true);
		memoryOverviewScroll.setVmin(0d);
		
		/* Create Boot Configuration section */
		ScrollPane bootConfigScroll = new ScrollPane();
		bootConfigScroll.setId("bootConfigScrollPane");
		bootConfigNode.setAlignment(Pos.CENTER);
		bootConfigScroll.setContent(bootConfigNode);
		bootConfigScroll.setFitToWidth(true);
		
		splitPane.getItems().add(bootConfigScroll);
		splitPane.getItems().add(ivtTableScroll);
		splitPane.getItems().add(memoryOverviewScroll);
		// Only the first of the two dividers is set, at a quarter of the width; the second keeps
		// its default.
		splitPane.setDividerPositions(0.25);
		
		return splitPane;
		
	}	

	public Scene getRootScene()
	{
		return rootScene;
	}
	
	public void dispose()
	{
		// The controller references are cleared first, so callbacks that check for a registered
		// scene skip layout work during teardown.
		IVTController.getInstance().setIVTImage(null);
		IVTController.getInstance().setIVTScene(null);
		IVTController.getInstance().getProblemsManager().clearAllProblems();
		memoryOverviewNode.dispose();
		// The split pane is emptied before the segments list and the remaining sections are
		// cleared and disposed.
		splitPane.getItems().clear();
		ivtImage.getSegmentsList().clear();
		bootConfigNode.dispose();
		
		imageTableNode.dispose();
	}

	/**
	 * @return the bootConfigNode
	 */
	public BootConfigurationNode getBootConfigurationNode()
	{
		return bootConfigNode;
	}
	
	public ArrayList<@NonNull IVTPointerNode> getIvtPointersContainers() {
		// Returns the image table's own list; the pointer delete handler removes entries from it
		// directly.
		return imageTableNode.getIvtPointersContainers();
	}

	public void refreshIvtPointersTextFields() {
		imageTableNode.refreshIvtPointersTextFields();
	}

	/**
	 * Method called to update ImageTableNode when a new IVTPointerNode is added.
	 */
	public void updateImageTableNode() 
	{
		imageTableNode.refreshImageTable(ivtImage);
	}

	/**
	 * @return the imageTableNode
	 */
	public ImageTableNode getImageTableNode()
	{
		return imageTableNode;
	}

	/**
	 * Validate all components state from pointer Module Settings.
	 */
	public void validateAllPointersModuleSettings()
	{
		for(IVTPointerComponentsPanel ivtPointerNode : IVTLayoutUtils.getIvtPointerNodesList())
		{
			APointerModuleNode<?> pointerModuleNode = ivtPointerNode.getPointerModuleNode();
			
			if(pointerModuleNode != null)
			{
				APointerModule pointerModule = ivtPointerNode.getIvtPointer().getPointerModule();
				
				/* Avoid validating UI components if the conditional PointerImage is not visible */
				boolean visible = true;
				
				// Only PointerImage modules carry a visibility flag; every other module is always
				// validated.
				if(pointerModule instanceof PointerImage)
					visible = ((PointerImage)pointerModule).getVisibleProperty().get();
				
				if(visible)
					pointerModuleNode.validateAllUIComponents();
			}
		}
	}

	/**
	 * Updates all UI components values from Pointer Image module sections based on the data model.
	 */
	public void updateAllPointerModuleNodes()
	{
		for(IVTPointerComponentsPanel ivtPointerNode : IVTLayoutUtils.getIvtPointerNodesList())
		{
			APointerModuleNode<?> pointerModuleNode = ivtPointerNode.getPointerModuleNode();
			
			if(pointerModuleNode != null)
				pointerModuleNode.updateAllUIComponents();
		}
	}

	/**
	 * Reset UI components values for all the interactive components (except Pointer Image) to their the values 
	 * from initial one from XML or found in memory.
	 */
	public void resetAllPointerModuleComponents()
	{
		for(IVTPointerComponentsPanel ivtPointerNode : IVTLayoutUtils.getIvtPointerNodesList())
		{
			APointerModuleNode<?> pointerModuleNode = ivtPointerNode.getPointerModuleNode();
			
			if(pointerModuleNode != null)
			{
				pointerModuleNode.resetAllUIComponentsValues();
				// The UI is refreshed after the reset so it shows the restored values.
				pointerModuleNode.updateAllUIComponents();
			}
		}
	}

	/**
	 * Validate all custom fields from Ivt Image section and every IVT pointer section.
	 */
	public void validateAllCustomFields()
	{
		/* Ivt Image section */
		IVTLayoutUtils.validateAllCustomFieldTxtFields(bootConfigNode.getIvtImageAddrNode().getCustomFieldsPanels(), ivtImage.getIvtImageMemSeg());
		
		for(IVTPointerComponentsPanel ivtPointerNode : IVTLayoutUtils.getIvtPointerNodesList())
		{
			IVTLayoutUtils.validateAllCustomFieldTxtFields(ivtPointerNode.getCustomFieldsPanels(), ivtPointerNode.getIvtPointer());
		}
	}
}
