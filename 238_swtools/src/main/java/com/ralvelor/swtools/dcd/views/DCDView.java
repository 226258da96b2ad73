/*
 * Hosts the DCD/DCF design scene inside an SWT view through an FXCanvas. One change listener is
 * shared by both the DCD and DCF controllers' shouldCreateTool properties. When a property turns
 * true, the listener builds the tool for the selected processor type, disposes the current scene
 * creator and installs a DCD- or DCF-specific one on the canvas, then loads commands. It also
 * parks the other controller with an empty MCU and detaches itself from that controller.
 * sceneListenerMap records which controllers currently carry the listener so it can be re-attached
 * without duplicates and removed from every holder on dispose.
 */
package com.ralvelor.swtools.dcd.views;

import com.ralvelor.swtools.bootimage.utils.BootUtils;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.dcd.DCDUtils;
import com.ralvelor.swtools.dcd.Messages;
import com.ralvelor.swtools.dcd.controller.DCDController;
import com.ralvelor.swtools.dcd.controller.binders.DCDImageBinder;
import com.ralvelor.swtools.dcd.dcf.common.CommonSceneCreator;
import com.ralvelor.swtools.dcd.dcf.common.DCDCommonController;
import com.ralvelor.swtools.dcd.mcu.DCDEmptyMcu;
import com.ralvelor.swtools.dcf.controller.DCFController;
import com.ralvelor.swtools.dcf.controller.binders.DCFImageBinder;
import com.ralvelor.swtools.dcf.mcu.DCFEmptyMcu;
import com.ralvelor.swtools.dcf.views.DCFSceneCreator;
import com.ralvelor.swtools.provider.configuration.storage.dcd.StorageDCDTool;
import com.ralvelor.swtools.utils.documentation.EnumDocSection;
import com.ralvelor.swtools.utils.view.ToolView;

import java.util.HashMap;

import javafx.beans.value.ChangeListener;
import javafx.embed.swt.FXCanvas;
import javafx.scene.Scene;
import javafx.scene.paint.Color;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/**
 * This class used to represent the DCD design view, with images and command
 * details.
 */
public class DCDView extends ToolView
{

	/**
	 * WARNING: forwarding reference, cannot immediately initialize it
	 */
	@Nullable
	protected CommonSceneCreator sceneCreator;
	/**
	 * Kept only so setFocus can forward focus to it.
	 */
	@Nullable
	protected Composite parentComposite;
	/**
	 * One instance is shared by both controllers, so removeListener with this same object detaches
	 * it.
	 */
	@Nullable
	private ChangeListener<Boolean> sceneListener;
	/**
	 * Holds the controllers the listener is currently attached to; the listener checks it before
	 * re-adding and removes entries when it detaches.
	 */
	private HashMap<DCDCommonController, ChangeListener<Boolean>> sceneListenerMap = new HashMap<>();

	/**
	 * Constructor
	 */
	public DCDView()
	{
	}

	@Override
	public void createPartControl(Composite parent)
	{
		this.parentComposite = parent;
		FXCanvas canvas = new FXCanvas(parent, SWT.NONE);
		// Generic creator shown until the listener replaces it with a processor-specific one.
		sceneCreator = new CommonSceneCreator(EnumDocSection.DCD_COMMANDS);
		Scene configuratorScene = sceneCreator.getRootScene();
		// The scene fill copies the SWT parent's background colour so the canvas blends with the
		// view.
		configuratorScene.setFill(Color.rgb(parent.getBackground().getRed(), parent.getBackground().getGreen(),
				parent.getBackground().getBlue()));
		canvas.setScene(configuratorScene);
		// Must exist before updateControllerScene, which attaches this listener to each
		// controller.
		sceneListener = createSceneListener(canvas);

		DCDCommonController dcdCommonController = DCDController.getInstance();
		updateControllerScene(dcdCommonController);
		DCDCommonController dcfCommonController = DCFController.getInstance();
		updateControllerScene(dcfCommonController);
	}

	/**
	 * Updates controller scene listener
	 * @param controller controller for updating
	 */
	private void updateControllerScene(DCDCommonController controller){
		sceneListenerMap.put(controller, sceneListener);
		controller.shouldCreateTool.addListener(sceneListener);
		// The controller receives the current creator before disableEnableToolScene runs, so that
		// call works on it.
		controller.setScene(sceneCreator);
		controller.disableEnableToolScene();
		/**
		 * triggering scene only if a proc is already selected
		 */
		if (!controller.getDcdMcu().getMcu().equals("")){
			// Setting true fires the listener to build the scene; setting false afterwards lets a
			// later set(true) count as a change again, since a ChangeListener fires only when the
			// value changes.
			controller.shouldCreateTool.set(true);
			controller.shouldCreateTool.set(false);	
		}
	}
	
	/**
	 * Listener on updates of shouldCreateTool property.
	 * Removes previous instantiated scene and creates the
	 * new scene related to processor core type.
	 * @param canvas canvas object for scene drawing
	 *
	 * @return the scene listener.
	 */
	private ChangeListener<Boolean> createSceneListener(FXCanvas canvas)
	{
		return (observable, oldValue, newValue) ->
		{
			DCDController dcdController = DCDController.getInstance();
			DCFController dcfController = DCFController.getInstance();
			// The DCD branch is tested first, so when both processor types report selected, DCD
			// wins.
			if (newValue && dcdController.isDCDProcessorSelected())
			{
				// Re-attaches the listener if the DCF branch had earlier removed it from this
				// controller.
				if(sceneListenerMap.get(dcdController) == null){
					dcdController.shouldCreateTool.addListener(sceneListener);
					sceneListenerMap.put(dcdController, sceneListener);
				}
				StorageDCDTool dcdStorage = dcdController.getSharedConfig().getTools().getDCDTool();
				dcdController.createTool(dcdController.getSharedConfig(), dcdStorage);
				// The tool is created before this check; a disabled tool returns early and leaves
				// the current scene and the other controller untouched.
				if (dcdStorage != null && !dcdStorage.isEnabled()){
					return;
				}

				// The old creator is disposed before a new one is assigned.
				if (sceneCreator != null)
					sceneCreator.dispose();
				if (dcdController.getScene() != null)
					dcdController.setScene(null);
				if (dcdController.isToolEnabled().get())
				{
					sceneCreator = new DCDSceneCreator(EnumDocSection.DCD_COMMANDS);
					BootUtils.runAndWait(() ->
					{
						dcdController.getProblemsManager().clearAllProblems();
						// The local copy and isDisposed check skip the canvas swap if the creator
						// was cleared or disposed before this block runs.
						CommonSceneCreator localSceneCreator = sceneCreator;
						if(localSceneCreator != null && !localSceneCreator.isDisposed()){
							canvas.setScene(localSceneCreator.getRootScene());
						}
					});
					dcdController.setScene(sceneCreator);
					DCDImageBinder imageBinder = dcdController.getImageBinder();
					if (imageBinder != null)
						DCDUtils.loadCommandsFromSharedConfiguration(imageBinder);
				}
				// Parks the DCF side with an empty MCU carrying the disabled message, and detaches
				// the listener so DCF property changes stop rebuilding this view.
				dcfController.setMcu(new DCFEmptyMcu(UtilsText.safeString(Messages.Controller_DCF_ToolDisabled)));
				dcfController.shouldCreateTool.removeListener(sceneListener);
				sceneListenerMap.remove(dcfController);
				// Reset so the next set(true) is again a change.
				dcdController.shouldCreateTool.set(false);
			}
			else if (newValue && dcfController.isDCFProcessorSelected())
			{
				// Mirrors the DCD branch with the roles of the two controllers swapped.
				if(sceneListenerMap.get(dcfController) == null){
					dcfController.shouldCreateTool.addListener(sceneListener);
					sceneListenerMap.put(dcfController, sceneListener);
				}
				StorageDCDTool dcfStorage = dcfController.getSharedConfig().getTools().getDCDTool();
				dcfController.createTool(dcfController.getSharedConfig(), dcfStorage);
				if (dcfStorage != null && !dcfStorage.isEnabled()){
					return;
				}

				if (sceneCreator != null)
					sceneCreator.dispose();
				if (dcfController.getScene() != null)
					dcfController.setScene(null);
				if (dcfController.isToolEnabled().get())
				{
					sceneCreator = new DCFSceneCreator(EnumDocSection.DCF_COMMANDS);
					BootUtils.runAndWait(() ->
					{
						dcfController.getProblemsManager().clearAllProblems();
						CommonSceneCreator localSceneCreator = sceneCreator;
						if(localSceneCreator != null && !localSceneCreator.isDisposed()){
							canvas.setScene(localSceneCreator.getRootScene());
						}
					});
					dcfController.setScene(sceneCreator);
					DCFImageBinder imageBinder = dcfController.getImageBinder();
					if (imageBinder != null)
						DCDUtils.loadCommandsFromSharedConfiguration(imageBinder);
				}
				dcdController.setMcu(new DCDEmptyMcu(UtilsText.safeString(Messages.Controller_DCD_ToolDisabled)));
				dcdController.shouldCreateTool.removeListener(sceneListener);
				sceneListenerMap.remove(dcdController);
				dcfController.shouldCreateTool.set(false);
			}
		};
	}

	@Override
	public void dispose()
	{
		super.dispose();
		if (sceneCreator != null){
			sceneCreator.dispose();
			sceneCreator = null;
		}
		if (sceneListener != null){
			// Each controller in the map loses the listener stored for it, then the map is
			// emptied.
			sceneListenerMap.entrySet().forEach( entry -> entry.getKey().shouldCreateTool.removeListener(entry.getValue()));
			sceneListenerMap.clear();
		}
		// Both controllers drop their scene reference so neither keeps the disposed creator.
		DCDController.getInstance().setScene(null);
		DCFController.getInstance().setScene(null);
	}

	@Override
	public void setFocus()
	{
		if (parentComposite != null)
			parentComposite.setFocus();
	}

	/**
	 * ID for DCD view
	 */
	@NonNull
	public static final String ID = "com.ralvelor.swtools.dcd.views.DeviceConfigurationDataView";

	public @Nullable CommonSceneCreator getSceneCreator()
	{
		// Null before createPartControl and after dispose.
		return sceneCreator;
	}
}
