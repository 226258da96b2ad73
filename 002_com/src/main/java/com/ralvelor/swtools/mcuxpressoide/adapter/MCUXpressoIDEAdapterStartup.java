/*
 * At workbench early startup, registers with FileAccessFactory two properties for generated files:
 * the SDK handler's generated flag set to "true" and its generating-tool property set to the
 * product name.
 */
package com.ralvelor.swtools.mcuxpressoide.adapter;

import com.ralvelor.mcuxpresso.core.datamodels.interfaces.ISDKProjectHandler;
import com.ralvelor.swtools.common.utils.files.FileAccessFactory;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;

import org.eclipse.ui.IStartup;

public class MCUXpressoIDEAdapterStartup implements IStartup {

	@Override
	public void earlyStartup() {
		FileAccessFactory.registerPropertyForGeneratedFiles(ISDKProjectHandler.PROP_FILE_GENEREATED, Boolean.TRUE.toString());
		FileAccessFactory.registerPropertyForGeneratedFiles(ISDKProjectHandler.PROP_FILE_GENEREATED_TOOL, SWToolsProperties.getProductName());
	}

}
