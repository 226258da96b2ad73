/*
 * Controls the DCD tool. It listens on the inherited shouldCreateTool flag and, when that flag
 * becomes true for a DCD processor, builds the tool from the shared configuration. createTool
 * resolves the mcu, then either fills an image binder with the stored settings and commands or,
 * when the tool is disabled, swaps in an empty mcu that carries a disabled message.
 * resetToProcessorDefaults clears both the stored commands and the binder's list, then reports a
 * change. Instances come from a per-user singleton factory, and dispose detaches the listener
 * before the parent cleanup.
 */
package com.ralvelor.swtools.dcd.controller;

import com.ralvelor.swtools.common.uct.mcu.Mcu;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.dcd.DCDUtils;
import com.ralvelor.swtools.dcd.Messages;
import com.ralvelor.swtools.dcd.codegen.adapter.gui.DCDScriptProfile;
import com.ralvelor.swtools.dcd.controller.binders.DCDImageBinder;
import com.ralvelor.swtools.dcd.dcf.common.ADCDScriptProfile;
import com.ralvelor.swtools.dcd.dcf.common.AImageBinder;
import com.ralvelor.swtools.dcd.dcf.common.DCDCommonController;
import com.ralvelor.swtools.dcd.mcu.DCDEmptyMcu;
import com.ralvelor.swtools.dcd.mcu.DCDMcu;
import com.ralvelor.swtools.dcd.mcu.IDCDMcu;
import com.ralvelor.swtools.dcd.model.BlankCommand;
import com.ralvelor.swtools.dcd.model.DCDImage;
import com.ralvelor.swtools.dcd.model.settings.DCDModel;
import com.ralvelor.swtools.dcf.mcu.DCFEmptyMcu;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.storage.dcd.StorageDCDTool;
import com.ralvelor.swtools.provider.configuration.storage.dcdx.StorageDCDxCommandGroup;
import com.ralvelor.swtools.provider.configuration.storage.dcdx.StorageDCDxConfiguration;

import javafx.beans.value.ChangeListener;

public class DCDController extends DCDCommonController{

	/**
	 * Kept in a field so dispose can remove the same listener object that the constructor
	 * registered.
	 */
	@Nullable
	private ChangeListener<Boolean> toolCreationListener;

	public DCDController() {
		toolCreationListener = createToolCreationListener();
		shouldCreateTool.addListener(toolCreationListener);
	}

	@Override
	public synchronized void dispose() {
		if (toolCreationListener != null) {
			shouldCreateTool.removeListener(toolCreationListener);
		}
		super.dispose();
	}

	private ChangeListener<Boolean> createToolCreationListener() {
		return (observable, oldValue, newValue) -> {
			// Only a change to true acts; a change to false leaves the tool as it is. The stored
			// DCD tool may be null, which createTool treats as enabled.
			if (newValue && isDCDProcessorSelected()) {
				createTool(getSharedConfig(), getSharedConfig().getTools().getDCDTool());
			}
		};
	}

	/**
	 * When the controller holds only an empty placeholder mcu, the check uses the mcu described by
	 * the shared configuration instead. The names S32K344 and S32K396 give false even for a
	 * DCDMcu; any other mcu gives true only when it is a DCDMcu.
	 */
	public boolean isDCDProcessorSelected() {
		IDCDMcu mcu = getDcdMcu();
		if(mcu instanceof DCDEmptyMcu || mcu instanceof DCFEmptyMcu) {
			mcu = getMcuFromSharedConfig(getSharedConfig());
		}
		if(mcu.getMcu().equals("S32K344") || mcu.getMcu().equals("S32K396")) {
			return false;
		}
		else if(mcu instanceof DCDMcu) {
			return true;
		}
		return false;
	}

	/**
	 *
	 * @return a user-singleton instance of this class. The returned instance will be "generated" on first
	 * call, next calls will return the same instance
	 */
	public static DCDController getInstance(){
		try {
			// Creation failures, reported as InstantiationException or IllegalAccessException, are
			// rethrown unchecked with the cause attached.
			final DCDController singleton = SWTFactoryProxy.INSTANCE.getSingletonInstance(DCDController.class);
			if (singleton.isDisposed().get()) {
				// The returned instance is disposed
				throw new IllegalStateException("DCDController is disposed");
			}
			return singleton;
		} catch (InstantiationException | IllegalAccessException e) {
			throw new IllegalStateException("Cannot obtain user-singleton instance of: "+
					DCDController.class.getSimpleName(), e);
		}
	}

	/**
	 * dcdMcu is replaced on every call. A null dcdTool counts as enabled, so a configuration
	 * without a stored DCD tool still gets an active tool. setMcu, setToolOn and
	 * disableEnableToolScene run on both branches, so the UI follows the final state.
	 */
	public void createTool(@NonNull final ISharedConfiguration sharedConfiguration, @Nullable final StorageDCDTool dcdTool) {
		dcdMcu = getMcuFromSharedConfig(sharedConfiguration);

		DCDImageBinder localImageBinder = getImageBinder();

		setToolEnabled(dcdTool==null || dcdTool.isEnabled());
		if (isToolEnabled().get()) {
			storeTool();
			// The settings model and stored commands below are applied to the existing binder or
			// to the one created here.
			if (dcdMcu instanceof DCDMcu && localImageBinder == null) {
				localImageBinder = new DCDImageBinder(new DCDImage());
				setImageBinder(localImageBinder);
			}
			if (dcdMcu instanceof Mcu && localImageBinder != null) {
				localImageBinder.getModel().setSettingsModel(dcdMcu.getModel());
				DCDUtils.loadCommandsFromSharedConfiguration(localImageBinder);
			}
		} else {
			dcdMcu = new DCDEmptyMcu(UtilsText.safeString(Messages.Controller_DCD_ToolDisabled));
		}
		setMcu(dcdMcu);
		setToolOn(isToolEnabled().get());
		disableEnableToolScene();
	}

	@Override
	public void resetToProcessorDefaults(){
		final StorageDCDTool toolDCD = getSharedConfig().getTools().getDCDTool();
		if (toolDCD!=null){
			final StorageDCDxConfiguration dcdConfiguration = toolDCD.getConfigurations().get(0);
			for (final StorageDCDxCommandGroup commandGroup : dcdConfiguration.getDCDxCommandGroups()) {
				commandGroup.getDCDxCommands().clear();
			}
			toolDCD.setSelfTest(false);
		}

		final DCDImageBinder currentImageBinder = getImageBinder();
		if(currentImageBinder != null){
			currentImageBinder.getObservableModelList().clear();
			currentImageBinder.getObservableModelList().add(new BlankCommand());
			currentImageBinder.getModel().getSelfTestProperty().set(false);
		}

		handleSettingChange(EventTypes.CHANGE, this, UtilsText.safeString(Messages.Controller_Action_ResetToProcessorDefaults));
	}

	/**
	 * The inherited field accepts any AImageBinder. The assert runs only when assertions are
	 * enabled; otherwise a binder of another type fails here with ClassCastException.
	 */
	@Override
	public @Nullable DCDImageBinder getImageBinder() {
		if (imageBinder != null){
			assert(imageBinder instanceof DCDImageBinder) : "Unexpected instance of dcd image binder";
			return (DCDImageBinder)imageBinder;
		}
		else {
			return null;
		}
	}

	@Override
	public void setImageBinder(@Nullable final AImageBinder<?> imageBinder) {
		this.imageBinder = imageBinder;
	}

	/**
	 * Uses whatever dcdMcu holds at call time, usually the mcu set by the latest createTool.
	 */
	@Override
	public ADCDScriptProfile createScriptProfile(){
		return new DCDScriptProfile(dcdMcu);
	}

	/**
	 * Uses the same assert-then-cast pattern as getImageBinder, applied to the model of the
	 * current mcu.
	 */
	@Override
	public DCDModel getModel() {
		assert(getDcdMcu().getModel() instanceof DCDModel) : "Unexpected instance of model";
		return (DCDModel)getDcdMcu().getModel();
	}
}
