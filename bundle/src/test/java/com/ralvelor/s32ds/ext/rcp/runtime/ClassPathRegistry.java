package com.ralvelor.s32ds.ext.rcp.runtime;

import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.jar.Manifest;

import org.eclipse.core.runtime.ContributorFactorySimple;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.RegistryFactory;
import org.eclipse.core.runtime.spi.RegistryStrategy;

/**
 * The extension registry of the plug-ins on the test class path, the bundle's own plugin.xml among
 * them, made the default registry once, so that tests reach the classes plugin.xml registers the
 * way the platform does (the registry makes them by name, with no OSGi around).
 */
public final class ClassPathRegistry {

	private static IExtensionRegistry registry;

	private ClassPathRegistry() {
	}

	public static synchronized IExtensionRegistry get() throws Exception {
		if (registry == null) {
			Object token = new Object();
			registry = RegistryFactory.createRegistry(new RegistryStrategy(null, null), token, null);
			for (URL url : Collections.list(ClassPathRegistry.class.getClassLoader().getResources("plugin.xml"))) {
				String name;
				try (InputStream manifest = new URL(url.toString().replace("plugin.xml", "META-INF/MANIFEST.MF")).openStream()) {
					name = new Manifest(manifest).getMainAttributes().getValue("Bundle-SymbolicName").split(";")[0].trim();
				}
				try (InputStream in = url.openStream()) {
					registry.addContribution(in, ContributorFactorySimple.createContributor(name), false, name, null, token);
				}
			}
			RegistryFactory.setDefaultRegistryProvider(() -> registry);
		}
		return registry;
	}

	/**
	 * @return a new object of the class the attribute of the point's element with the id names
	 */
	public static Object create(String point, String id, String classAttribute) throws Exception {
		for (IConfigurationElement element : get().getConfigurationElementsFor(point)) {
			if (id.equals(element.getAttribute("id"))) {
				return element.createExecutableExtension(classAttribute);
			}
		}
		throw new AssertionError("nothing registered as " + id + " on " + point);
	}
}
