/*
 * Supplies the DDR source files for display by turning the code generation controller's latest
 * script result into a source file list. It falls back to an empty list when there is no script
 * result or the DDR controller reports it is off.
 */
package com.ralvelor.swtools.ddr.views.internal;

import com.ralvelor.swtools.ddr.codegen.CodeGenerationController;
import com.ralvelor.swtools.ddr.controller.DDRController;
import com.ralvelor.swtools.provider.configuration.sources.ISourceFile;
import com.ralvelor.swtools.provider.configuration.sources.SourceFileProviderFactory;
import com.ralvelor.swtools.utils.scripting.ScriptResult;
import com.ralvelor.swtools.utils.sources.ISourcesContentProvider;

import java.util.Collection;
import java.util.HashMap;

/**
 * Content Provider to retrieve DDR sources code.
 */
public class DDRSourcesContentProvider implements ISourcesContentProvider
{
    @Override
	public Collection<ISourceFile> getContent()
	{
		final ScriptResult scriptResult = CodeGenerationController.getInstance().getScriptResult();
		if (scriptResult != null)
		{
			// The opened files are shown only while DDR is on; both fallbacks pass an empty map,
			// never null, so a built list is always returned.
			return SourceFileProviderFactory
					.buildSourceFileList(DDRController.getInstance().isOn() ? scriptResult.getOpenedFiles() : new HashMap<>());
		}
		else
		{
			return SourceFileProviderFactory.buildSourceFileList(new HashMap<>());
		}
	}

}
