package com.ralvelor.s32ds.testing;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.ContributorFactorySimple;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.RegistryFactory;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.ServiceReference;

/**
 * Test helper: the platform's extension registry without OSGi, holding the bundle's plugin.xml and
 * the extensions a test adds, as Platform.getExtensionRegistry(); and a bundle context whose services
 * are the objects a test gives, for an activator's start.
 */
public final class HeadlessPlatform {

	private static final Object TOKEN = new Object();
	private static IExtensionRegistry registry;

	private HeadlessPlatform() {
	}

	/**
	 * Adds the extension points and extensions of a plugin.xml text, contributed by the bundle.
	 */
	public static synchronized void contribute(String pluginXml) throws Exception {
		if (registry == null) {
			registry = RegistryFactory.createRegistry(null, TOKEN, TOKEN);
			RegistryFactory.setDefaultRegistryProvider(() -> registry);
			try (InputStream in = HeadlessPlatform.class.getResourceAsStream("/plugin.xml")) {
				add(in, "plugin.xml");
			}
		}
		add(new ByteArrayInputStream(pluginXml.getBytes(StandardCharsets.UTF_8)), "test" + pluginXml.hashCode());
	}

	private static void add(InputStream in, String name) {
		registry.addContribution(in, ContributorFactorySimple.createContributor("com.ralvelor.s32ds.bundle"), false, name,
				null, TOKEN);
	}

	/**
	 * A bundle context in which each given object is a service under the names of its interfaces.
	 */
	public static BundleContext context(Object... services) {
		Map<ServiceReference<?>, Object> references = new LinkedHashMap<>();
		for (Object service : services) {
			String[] names = Arrays.stream(service.getClass().getInterfaces()).map(Class::getName).toArray(String[]::new);
			long id = references.size();
			references.put(proxy(ServiceReference.class, (method, args) -> switch (method) {
				case "getProperty" -> Constants.OBJECTCLASS.equals(args[0]) ? names : Constants.SERVICE_ID.equals(args[0]) ? id : null;
				case "getPropertyKeys" -> new String[] { Constants.OBJECTCLASS, Constants.SERVICE_ID };
				default -> null;
			}), service);
		}
		return proxy(BundleContext.class, (method, args) -> switch (method) {
			case "createFilter" -> FrameworkUtil.createFilter((String) args[0]);
			case "getServiceReferences", "getAllServiceReferences", "getServiceReference" -> {
				String name = args[0] instanceof Class<?> c ? c.getName() : (String) args[0];
				List<ServiceReference<?>> found = references.keySet().stream()
						.filter(r -> Arrays.asList((String[]) r.getProperty(Constants.OBJECTCLASS)).contains(name)).toList();
				yield method.equals("getServiceReference") ? (found.isEmpty() ? null : found.get(0))
						: args[0] instanceof Class<?> ? found : found.isEmpty() ? null : found.toArray(ServiceReference[]::new);
			}
			case "getService" -> references.get(args[0]);
			case "ungetService" -> true;
			default -> null;
		});
	}

	private interface Handler {
		Object call(String method, Object[] args) throws Exception;
	}

	/**
	 * A proxy of the interface: the handler answers its methods, Object's methods go by identity.
	 */
	private static <T> T proxy(Class<T> type, Handler handler) {
		InvocationHandler invocation = (self, method, args) -> switch (method.getName()) {
			case "equals" -> self == args[0];
			case "hashCode" -> System.identityHashCode(self);
			case "toString" -> type.getSimpleName();
			case "compareTo" -> 0;
			default -> handler.call(method.getName(), args);
		};
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, invocation));
	}
}
