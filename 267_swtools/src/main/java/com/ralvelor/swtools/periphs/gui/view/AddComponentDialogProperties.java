package com.ralvelor.swtools.periphs.gui.view;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.periphs.gui.controller.IControllerWrapper;
import com.ralvelor.swtools.resourcetables.model.data.ConfigurationComponentTypeId;

import java.util.List;

import org.eclipse.ui.IViewSite;

/**
 * Properties object with configuration parameters for proper <code>AddComponentDialog</code> initialization.
 */
public class AddComponentDialogProperties {
	
	@NonNull
	private IViewSite viewSite;
	@NonNull
	private String functionalGroupName;
	@NonNull
	private IControllerWrapper controllerWrapper;
	private boolean openView;
	private boolean toolchainFilterAllowed;
	/**
	 * Defaults to true, so the dialog blocks on open unless a caller clears it through
	 * setBlockOnOpen.
	 */
	private boolean blockOnOpen = true;
	
	/**
	 * Null until setConfigCompsTypeIds is called. The list is stored as given, so later changes by
	 * the caller show through the getter.
	 */
	@Nullable
	private List<@NonNull ConfigurationComponentTypeId> configCompsTypeIds;
	
	/**
	 * Null until setPeripheral is called.
	 */
	@Nullable
	private String peripheral;
	
	/**
	 * Constructor
	 * 
	 * @param viewSite view site
	 * 
	 * @param functionalGroupName functional group name
	 * 
	 * @param controllerWrapper controller wrapper
	 * 
	 * @param openView flag indicating whether the view with the project resources is opened after the dialog is closed.
	 * 
	 * @param toolchainFilterAllowed flag indicating whether the dialog is meant to allow filtering by toolchain list
	 */
	public AddComponentDialogProperties(@NonNull IViewSite viewSite, @NonNull String functionalGroupName, @NonNull IControllerWrapper controllerWrapper, boolean openView, boolean toolchainFilterAllowed) {
		// No null checks are made here. The non-null contract of these three fields rests only on
		// the annotations at the call sites.
		this.viewSite = viewSite;
		this.functionalGroupName = functionalGroupName;
		this.controllerWrapper = controllerWrapper;
		this.openView = openView;
		this.toolchainFilterAllowed = toolchainFilterAllowed;
	}
	
	/**
	 * Optional setter for configuration component type id which can be used to initialize
	 * <code>AddComponentDialog</code> with user selection.
	 * 
	 * @param configCompsTypeIds the configuration component type ids
	 */
	public void setConfigCompsTypeIds(@Nullable List<@NonNull ConfigurationComponentTypeId> configCompsTypeIds) {
		this.configCompsTypeIds = configCompsTypeIds;
	}
	
	/**
	 * Optional setter for peripheral name.
	 * 
	 * @param peripheral the peripheral name
	 */
	public void setPeripheral(@Nullable String peripheral) {
		this.peripheral = peripheral;
	}
	
	/**
	 * Optional setter for the blockOnOpen flag of the dialog.
	 * 
	 * @param blockOnOpen block on open flag
	 */
	public void setBlockOnOpen(boolean blockOnOpen) {
		this.blockOnOpen = blockOnOpen;
	}
	
	/**
	 * @return the view site
	 */
	public @NonNull IViewSite getViewSite() {
		return viewSite;
	}
	
	/**
	 * @return the functional group name
	 */
	public @NonNull String getFunctionalGroupName() {
		return functionalGroupName;
	}
	
	/**
	 * @return the controller wrapper
	 */
	public @NonNull IControllerWrapper getControllerWrapper() {
		return controllerWrapper;
	}
	
	/**
	 * @return flag indicating whether the view with the project resources is opened after the dialog is closed.
	 */
	public boolean getOpenView() {
		return openView;
	}
	
	/**
	 * @return the blockOnOpen flag for the dialog
	 */
	public boolean getBlockOnOpen() {
		return blockOnOpen;
	}
	
	/**
	 * @return flag indicating whether the dialog is meant to allow filtering by toolchain list
	 */
	public boolean getToolchainFilterAllowed() {
		return toolchainFilterAllowed;
	}
	
	/**
	 * @return the list of configuration component type ids, if set
	 */
	public @Nullable List<@NonNull ConfigurationComponentTypeId> getConfigCompsTypeIds() {
		return configCompsTypeIds;
	}
	
	/**
	 * @return the peripheral name, if set
	 */
	public @Nullable String getPeripheral() {
		return peripheral;
	}
	
}
