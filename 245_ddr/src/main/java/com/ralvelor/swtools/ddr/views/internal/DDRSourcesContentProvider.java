package com.ralvelor.swtools.ddr.views.internal;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.ddr.codegen.CodeGenerationController;
import com.ralvelor.swtools.ddr.controller.DDRController;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.sources.ISourceFile;
import com.ralvelor.swtools.provider.configuration.sources.SourceFileProviderFactory;
import com.ralvelor.swtools.provider.configuration.storage.ICustomCopyrightHeaderRead;
import com.ralvelor.swtools.utils.scripting.ScriptResult;

import java.util.Collection;
import java.util.HashMap;

public class DDRSourcesContentProvider {
	
	/**
	 * Kept private so that callers obtain the instance through getInstance.
	 */
	private DDRSourcesContentProvider(){
	}
	
	public static DDRSourcesContentProvider getInstance() {
		try {
			return SWTFactoryProxy.INSTANCE.getSingletonInstance(DDRSourcesContentProvider.class);
		} catch (InstantiationException | IllegalAccessException e) {
			// The reflective checked exceptions are wrapped in an unchecked one, so callers of
			// getInstance need no handling.
			throw new IllegalStateException("Cannot obtain user-singleton instance of: " + DDRSourcesContentProvider.class.getSimpleName(), e);
		}
	}
	
	/*
	 * Provides {@link ISourceFile} list of the generated DDR sources
	 */
	public Collection<ISourceFile> getContent() {
		ScriptResult result = CodeGenerationController.getInstance().getScriptResult();
		ICustomCopyrightHeaderRead customCopyright = SharedConfigurationFactory.getSharedConfigurationSingleton().getPreferences().getCustomCopyright();
		
		if(result == null || result.containsAnyError()) { 	// something bad happened therefore empty map is returned
			return SourceFileProviderFactory.buildSourceFileList(new HashMap<String, String>(), customCopyright);
		}
		// Even an error-free result yields an empty list unless the DDR controller reports it is
		// on.
		return SourceFileProviderFactory.buildSourceFileList((DDRController.getInstance().isOn())?result.getOpenedFiles():new HashMap<String, String>(), customCopyright);
	}
}
