package com.ralvelor.s32ds.testing;

import com.ralvelor.s32ds.ext.rcp.runtime.ClassPathRegistry;

import java.io.ByteArrayInputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.core.runtime.ContributorFactorySimple;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.connect.FrameworkUtilHelper;

/**
 * Test helper: the platform's extension registry without OSGi (ClassPathRegistry's), holding the
 * bundle's plugin.xml and the extensions a test adds; a bundle context whose services
 * are the objects a test gives, for an activator's start; and the bundle that FrameworkUtil finds
 * for a class, with such a context.
 */
public final class HeadlessPlatform {

	private static final Map<Class<?>, Bundle> BUNDLES = new ConcurrentHashMap<>();

	private HeadlessPlatform() {
	}

	/**
	 * Adds the extension points and extensions of a plugin.xml text, contributed by the bundle.
	 */
	public static synchronized void contribute(String pluginXml) throws Exception {
		// the class path's registry, with the bundle's plugin.xml, shared with the tests that use it
		IExtensionRegistry registry = ClassPathRegistry.get();
		registry.addContribution(new ByteArrayInputStream(pluginXml.getBytes(StandardCharsets.UTF_8)),
				ContributorFactorySimple.createContributor("com.ralvelor.s32ds.bundle"), false, "test" + pluginXml.hashCode(),
				null, null);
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

	/**
	 * Makes FrameworkUtil.getBundle find, for each class, a bundle with the context (through
	 * {@link Bundles}); a null context takes them back.
	 */
	public static void bundle(BundleContext context, Class<?>... classes) {
		for (Class<?> type : classes) {
			if (context == null) {
				BUNDLES.remove(type);
			} else {
				BUNDLES.put(type, proxy(Bundle.class, (method, args) -> "getBundleContext".equals(method) ? context : null));
			}
		}
	}

	/**
	 * The bundles that tests give classes, for FrameworkUtil (named in
	 * META-INF/services/org.osgi.framework.connect.FrameworkUtilHelper).
	 */
	public static final class Bundles implements FrameworkUtilHelper {
		@Override
		public Optional<Bundle> getBundle(Class<?> classFromBundle) {
			return Optional.ofNullable(BUNDLES.get(classFromBundle));
		}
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
