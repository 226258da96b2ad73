/*
 * Finds the UCT listener among the class path registry's componentChangeListeners contributions
 * and registers it with the listener manager. A status handler is also registered under the detach
 * handler id, and it records each source it is given. Detaching an SDK parsed from an inline sdk
 * element then reaches the listener. With tags 'drivers' nothing is handed over; with
 * 'drivers,uct' the project's .mex member is. Listener and handler are removed in finally, also
 * when an assertion fails.
 */
package com.ralvelor.s32ds.cle.uct.npw.listeners;

import static org.junit.Assert.assertEquals;

import com.ralvelor.s32ds.cle.cdt.sdk.core.attach.SdkAttachDataHelper;
import com.ralvelor.s32ds.cle.ide.core.listener.ComponentChangeListener;
import com.ralvelor.s32ds.cle.ide.core.listener.ComponentListenerManager;
import com.ralvelor.s32ds.cle.runtime.sdk.internal.registry.core.SdkDescriptorImplementation;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.SdkDescriptor;
import com.ralvelor.s32ds.ext.rcp.runtime.ClassPathRegistry;
import com.ralvelor.s32ds.ext.rcp.statushandlers.RcpStatusHandlers;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IConfigurationElement;
import org.junit.Test;

/**
 * Detaching the configuration tools' SDK (tagged "uct") from a project reaches the UCT component
 * listener that plugin.xml registers, which hands the project's .mex to the SDK detach status
 * handler (in the IDE, the dialog that deletes it once confirmed); detaching another SDK leaves the
 * project's files alone.
 */
public class UctSdkDetachTest {

	/**
	 * Status handler id under which the test's recording handler is registered and later
	 * unregistered.
	 */
	private static final String DETACH_HANDLER = "com.ralvelor.s32ds.cle.uct.status.handler.sdk.detach";

	/**
	 * Builds a real SdkDescriptor from one sdk element; only the tags attribute differs between
	 * the two calls.
	 */
	private static SdkDescriptor sdk(String tags) throws Exception {
		return new SdkDescriptorImplementation(DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(("<sdk name='DEMO1_SDK' version='1.0.0' tags='" + tags + "'/>")
						.getBytes(StandardCharsets.UTF_8)))
				.getDocumentElement());
	}

	/**
	 * File proxy with identity equality, so List.of(mex) equals the offered list only when it
	 * holds this very proxy.
	 */
	private static IResource file(String name, String extension) {
		return (IResource) Proxy.newProxyInstance(IFile.class.getClassLoader(), new Class<?>[] { IFile.class },
				(proxy, method, args) -> switch (method.getName()) {
					case "equals" -> proxy == args[0];
					case "hashCode" -> System.identityHashCode(proxy);
					case "getName", "toString" -> name;
					case "getFileExtension" -> extension;
					default -> null;
				});
	}

	@Test
	public void detachingTheUctSdkOffersTheProjectsMexForRemoval() throws Exception {
		ComponentChangeListener uct = null;
		// The listener is chosen by the suffix of its class attribute. If several matched the last
		// would win, and if none did, uct stays null.
		for (IConfigurationElement element : ClassPathRegistry.get()
				.getConfigurationElementsFor("com.ralvelor.s32ds.cle.ide.core.componentChangeListeners")) {
			if (element.getAttribute("class").endsWith(".UctComponentChangeListener")) {
				uct = (ComponentChangeListener) element.createExecutableExtension("class");
			}
		}
		IResource mex = file("demo1app.mex", "mex");
		IResource[] members = { file("main.c", "c"), mex };
		// Only getName and members answer; every other project call returns null.
		IProject project = (IProject) Proxy.newProxyInstance(IProject.class.getClassLoader(), new Class<?>[] { IProject.class },
				(proxy, method, args) -> switch (method.getName()) {
					case "getName" -> "demo1app";
					case "members" -> members;
					default -> null;
				});
		List<Object> offered = new ArrayList<>();
		// The lambda keeps the source it is given and ignores the status.
		RcpStatusHandlers.getStatusHandlerService().registerStatusHandler(DETACH_HANDLER, (status, source) -> offered.add(source));
		ComponentListenerManager.INSTANCE.addListener(uct);
		try {
			SdkAttachDataHelper.detachSdkFromProject(project, sdk("drivers"));
			// An SDK without the uct tag leaves the list empty.
			assertEquals(List.of(), offered);
			SdkAttachDataHelper.detachSdkFromProject(project, sdk("drivers,uct"));
			// With the uct tag, exactly the .mex member is handed over and main.c is not.
			assertEquals(List.of(mex), offered);
		} finally {
			ComponentListenerManager.INSTANCE.removeListener(uct);
			RcpStatusHandlers.getStatusHandlerService().unregisterStatusHandler(DETACH_HANDLER);
		}
	}
}
