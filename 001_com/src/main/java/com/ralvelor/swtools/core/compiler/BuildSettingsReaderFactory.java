package com.ralvelor.swtools.core.compiler;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.core.ProjectManager;

import java.lang.reflect.Constructor;

public class BuildSettingsReaderFactory {

	/**
	 * Installs the project description listener if its implementation class is available.
	 * 
	 * @param projectManager The project manager.
	 */
	public static void installProjectDescriptionListener(@NonNull ProjectManager projectManager)
	{
		try {
			Class<?> cls = Class.forName("com.ralvelor.swtools.core.compiler.cdt.ProjectDescriptionListenerInstaller");
			Constructor<?> constructor = cls.getConstructor( ProjectManager.class );
			constructor.newInstance( projectManager );
		} catch (Exception e) {
		}
	}
}
