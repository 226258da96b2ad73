/*
 * Calls UctCore.addMexConfigurationFile on a proxied project whose getFile records the requested
 * name. The returned file copies whatever stream create receives into a buffer, which the test
 * parses with the shared configuration factory to read the device and SDK back. A second call,
 * once the file reports that it exists, must write nothing more. The three fields are the state
 * shared between the proxies and the test.
 */
package com.ralvelor.s32ds.cle.uct.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.elnerix.s32ds.cross.core.ProjectContextSettings;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A UCT project gets the configuration tools' file of its device and SDK: "PROJECT.mex" at its
 * root, which the tools open as a configuration for that processor; a file it has is kept.
 */
public class UctMexConfigurationTest {

	/**
	 * Collects the bytes passed to IFile.create; its size is compared before and after the second
	 * call.
	 */
	private final ByteArrayOutputStream written = new ByteArrayOutputStream();
	/**
	 * Starts false and is set by create, so the second call finds an existing file.
	 */
	private boolean exists;
	/**
	 * Holds the name last passed to getFile, checked against the project name plus .mex.
	 */
	private String fileName;

	private IProject project() {
		IFile mex = (IFile) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IFile.class },
				(proxy, method, args) -> switch (method.getName()) {
					case "exists" -> exists;
					// Copies the given stream, marks the file as existing and yields null for the
					// void method.
					case "create" -> { ((InputStream) args[0]).transferTo(written); exists = true; yield null; }
					default -> null;
				});
		return (IProject) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IProject.class },
				(proxy, method, args) -> switch (method.getName()) {
					case "getName" -> "uctdemo";
					// Records the requested name and always hands back the same file proxy.
					case "getFile" -> { fileName = (String) args[0]; yield mex; }
					default -> null;
				});
	}

	@BeforeClass
	public static void noPerformanceLog() {
		// given on the command line, the property is read before the (absent) Eclipse preferences
		System.setProperty("com.swtools.measure.performance.log", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Test
	public void projectGetsTheConfigurationOfItsDeviceOnce() throws Exception {
		IProject project = project();
		// The device id comes under the ProjectContextSettings key and the SDK under
		// sdkExternalId; both are expected back from the written file.
		Map<String, String> context = Map.of(ProjectContextSettings.DEVICE_ID, "DEMO1", "sdkExternalId", "DEMO1_SDK_1.0");
		UctCore.addMexConfigurationFile(project, context, null);
		assertEquals("uctdemo.mex", fileName);
		ISharedConfiguration opened = SharedConfigurationFactory.createSharedConfiguration();
		SharedConfigurationFactory.loadSharedConfigurationFromXml(opened, new ByteArrayInputStream(written.toByteArray()));
		assertEquals("DEMO1", opened.getCommonConfig().getMcu());
		assertEquals("DEMO1_SDK_1.0", opened.getCommonConfig().getSdkVersion());
		// A freshly written configuration has no pins tool.
		assertNull(opened.getTools().getPins());

		int size = written.size();
		// This context names another device, yet the buffer must not grow because the file already
		// exists.
		UctCore.addMexConfigurationFile(project, Map.of(ProjectContextSettings.DEVICE_ID, "DEMO2"), null);
		assertEquals(size, written.size());
	}
}
