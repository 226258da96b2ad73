package com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

/**
 * This API is used to set some parameters for the model initialization.
 */
public interface IGlobalContextProvider {

	/**
	 * Register configurations used while the model is initialized.
	 */
	public void setRegisterConfigurations(RegisterConfigurations registerConfigurations);
	public RegisterConfigurations getRegisterConfigurations();
	/**
	 * Set the actual peripherals model that should be initialized
	 * @param peripheralsModel
	 */
	public void setPeripheralsModel(@NonNull IPeripheralsModel peripheralsModel);
	public IPeripheralsModel getPeripheralsModel();
	
	
	/**
	 * Set full path and filename of the file that is being initialized. It is used also to define path to other files to be included. Must be set before initialization.
	 * @param fileName
	 */
	public void setFileName(@NonNull String fileName );
	/**
	 * Stays unset until setFileName, which must be called before initialization.
	 */
	public @Nullable String getFileName(); 
	/**
	 * Get the type of model that shall be initialized
	 */
	public int getModelType();	
}
