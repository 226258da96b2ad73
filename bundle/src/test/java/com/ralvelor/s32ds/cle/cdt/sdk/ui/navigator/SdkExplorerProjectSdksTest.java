/*
 * Checks the content the SDK navigator extension supplies for a C project, using proxy-built
 * Eclipse and CDT project objects and an SDK described by XML over a temporary folder that holds
 * two headers. The registry activator is started over a headless bundle context, and then the SDK
 * is added to the core, environment and resource descriptor registries. The test walks a fixed
 * sequence: no elements before attach, the SDK with its include folder and that folder's contents
 * after attach, and no elements after detach. The finally block releases the ProjectSdkDescriptors
 * binding and stops the activator, whether or not an assertion fails.
 */
package com.ralvelor.s32ds.cle.cdt.sdk.ui.navigator;

import static org.junit.Assert.assertEquals;

import com.ralvelor.s32ds.cle.cdt.sdk.core.attach.SdkAttachDataHelper;
import com.ralvelor.s32ds.cle.ide.internal.sdk.ProjectSdkRegistryImplementation;
import com.ralvelor.s32ds.cle.ide.sdk.core.ProjectSdkDescriptors;
import com.ralvelor.s32ds.cle.runtime.sdk.internal.registry.core.SdkDescriptorImplementation;
import com.ralvelor.s32ds.cle.runtime.sdk.internal.registry.core.SdkRegistryCoreActivator;
import com.ralvelor.s32ds.cle.runtime.sdk.internal.registry.core.environment.EnvironmentSdkDescriptorImplementation;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.SdkDescriptor;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.SdkRegistryImplementation;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.core.SdkDescriptors;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.core.environment.EnvironmentSdkDescriptors;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.core.resource.ResourceSdkDescriptors;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.environment.EnvironmentSdkRegistryImplementation;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.module.ModuleSdkRegistryImplementation;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.resource.ResourceSdkRegistryImplementation;
import com.ralvelor.s32ds.ext.rcp.runtime.ClassPathRegistry;
import com.ralvelor.s32ds.testing.HeadlessPlatform;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.cdt.core.model.ICElement;
import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.cdt.core.model.IIncludeReference;
import org.eclipse.cdt.internal.core.model.IncludeReference;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.variables.VariablesPlugin;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.osgi.framework.BundleContext;
import org.w3c.dom.Element;

/**
 * The SDK explorer's content (made from its plugin.xml registration) for a C project lists the SDKs
 * attached to the project, each with the include folders of the project that hold its headers, as
 * the SDK registries describe it; a detached SDK is no longer listed.
 */
public class SdkExplorerProjectSdksTest {

	/**
	 * A fresh directory is made for each test and deleted afterwards, so the SDK path changes from
	 * run to run and has to be spliced into the descriptor XML.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Builds a JDK dynamic proxy for one interface. Object's equals, hashCode and toString are
	 * answered by identity and by the given name, so proxies compare sanely and print readably in
	 * assertion messages. Every other call goes to answer with the method name and the argument
	 * array.
	 */
	private static Object proxy(Class<?> type, String name, java.util.function.BiFunction<String, Object[], Object> answer) {
		// Dispatch is by method name only, so all overloads of a method share one answer.
		return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (self, method, args) -> switch (method.getName()) {
			case "equals" -> self == args[0];
			case "hashCode" -> System.identityHashCode(self);
			case "toString" -> name;
			default -> answer.apply(method.getName(), args);
		});
	}

	private static List<String> names(Object[] elements) {
		// Reduces each element to the last segment of its path so results can be compared by name.
		// Every element must be an ICElement, or the cast throws ClassCastException.
		return Arrays.stream(elements).map(e -> ((ICElement) e).getPath().lastSegment()).collect(Collectors.toList());
	}

	@Test
	public void explorerListsTheAttachedSdksWithTheirHeaderFolders() throws Exception {
		// The folder name matches the SDK id and the env variable name used in the XML below.
		File sdkFolder = tmp.newFolder("DEMO1_SDK_1.0.0");
		// This creates include and include/drivers, so include ends up with one subfolder and one
		// direct header. The uart header sits one level deeper.
		new File(sdkFolder, "include/drivers").mkdirs();
		Files.writeString(new File(sdkFolder, "include/demo1_gpio.h").toPath(), "void demo1_gpio_set(int pin);\n");
		Files.writeString(new File(sdkFolder, "include/drivers/demo1_uart.h").toPath(), "void demo1_uart_init(int baud);\n");
		// The sdk element carries id, name, version and description attributes. Its env child maps
		// a variable to the SDK folder, and its headerFolder child points at the include
		// directory.
		Element sdkElement = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream((
				"<sdk id='DEMO1_SDK_1.0.0' name='DEMO1_SDK' version='1.0.0' description='DEMO1 drivers'>"
						+ "<env name='DEMO1_SDK_1.0.0' value='" + sdkFolder + "'/>"
						+ "<headerFolder path='" + sdkFolder + "/include'/></sdk>").getBytes(StandardCharsets.UTF_8)))
				.getDocumentElement();
		// A C project with one build configuration, whose include path has the SDK's include folder.
		byte[] cproject = "<cproject><cconfiguration id='demo1.debug'/></cproject>".getBytes(StandardCharsets.UTF_8);
		// getContents returns a new stream on every call, so each read of the settings starts at
		// the first byte. exists is always true, and everything else returns null.
		IFile settings = (IFile) proxy(IFile.class, ".cproject", (method, args) -> switch (method) {
			case "exists" -> true;
			case "getContents" -> new ByteArrayInputStream(cproject);
			default -> null;
		});
		// A one-slot array lets the handler return the proxy that is being built, because a local
		// variable cannot be read inside its own initializer.
		IProject[] project = new IProject[1];
		project[0] = (IProject) proxy(IProject.class, "demo1app", (method, args) -> switch (method) {
			case "getName" -> "demo1app";
			// These answer true for any argument, so the project counts as open and as having
			// whatever nature is asked.
			case "isAccessible", "isOpen", "hasNature" -> true;
			// getFile hands back the settings proxy whatever path is requested.
			case "getFile" -> settings;
			case "getProject" -> project[0];
			default -> null;
		});
		// Same self-reference trick as for the project. getIncludeReferences builds a new
		// IncludeReference to sdkFolder/include on each call, and it is the project's only include
		// path entry.
		ICProject[] cProject = new ICProject[1];
		cProject[0] = (ICProject) proxy(ICProject.class, "demo1app", (method, args) -> switch (method) {
			case "getProject" -> project[0];
			case "getIncludeReferences" -> new IIncludeReference[] {
					new IncludeReference(cProject[0], IPath.fromOSString(sdkFolder.getPath()).append("include")) };
			default -> null;
		});

		// Constructing the plug-in class gives VariablesPlugin.getDefault() an instance without an
		// OSGi runtime.
		new VariablesPlugin();
		// The context offers the five registry implementations that the activator picks up in
		// start. The descriptors are added only after start, and inside try, so stop still runs if
		// adding fails.
		BundleContext context = HeadlessPlatform.context(new SdkRegistryImplementation(), new EnvironmentSdkRegistryImplementation(),
				new ModuleSdkRegistryImplementation(), new ResourceSdkRegistryImplementation(), new ProjectSdkRegistryImplementation());
		SdkRegistryCoreActivator activator = new SdkRegistryCoreActivator();
		activator.start(context);
		// Binds ProjectSdkDescriptors to this context. The finally block binds it back to null.
		HeadlessPlatform.bundle(context, ProjectSdkDescriptors.class);
		try {
			// The descriptor's id is read back through getId below, so the environment and
			// resource entries are keyed on the same id as the core entry.
			SdkDescriptor sdk = new SdkDescriptorImplementation(sdkElement);
			SdkDescriptors.addSdkDescriptor(sdk);
			EnvironmentSdkDescriptors.addEnvironmentSdkDescriptor(new EnvironmentSdkDescriptorImplementation(
					(Element) sdkElement.getElementsByTagName("env").item(0), sdk.getId()));
			ResourceSdkDescriptors.addResourceSdkDescriptor((Element) sdkElement.getElementsByTagName("headerFolder").item(0), sdk.getId());

			// Creates the content provider from the navigatorContent extension with this id,
			// reading its contentProvider attribute the way the navigator builds it from
			// plugin.xml.
			ITreeContentProvider explorer = (ITreeContentProvider) ClassPathRegistry.create("org.eclipse.ui.navigator.navigatorContent",
					"com.ralvelor.s32ds.cle.cdt.sdk.ui.navigator.content", "contentProvider");
			// The input is set before the first getElements call, with no viewer and no previous
			// input.
			explorer.inputChanged(null, null, cProject[0]);
			// The SDK is registered but not yet attached, so the project lists nothing.
			assertEquals(0, explorer.getElements(cProject[0]).length);

			SdkAttachDataHelper.attachSdkToProject(project[0], sdk);
			Object[] sdks = explorer.getElements(cProject[0]);
			// The test expects exactly one element, the same descriptor that was registered.
			assertEquals(List.of(sdk), Arrays.asList(sdks));
			// The SDK's children are the project's include references that match its header
			// folder. Here that is the single include entry.
			Object[] folders = explorer.getChildren(sdks[0]);
			assertEquals(List.of("include"), names(folders));
			// The test expects drivers before demo1_gpio.h. The nested uart header must not appear
			// at this level.
			assertEquals(List.of("drivers", "demo1_gpio.h"), names(explorer.getChildren(folders[0])));

			SdkAttachDataHelper.detachSdkFromProject(project[0], sdk);
			// After detach the list is empty again, even though the SDK is still registered.
			assertEquals(0, explorer.getElements(cProject[0]).length);
		} finally {
			// Teardown runs in the reverse order of setup.
			HeadlessPlatform.bundle(null, ProjectSdkDescriptors.class);
			activator.stop(context);
		}
	}
}
