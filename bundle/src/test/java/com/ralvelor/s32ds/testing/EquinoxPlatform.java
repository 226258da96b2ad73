package com.ralvelor.s32ds.testing;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.jar.JarFile;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.adaptor.EclipseStarter;
import org.junit.runner.Result;
import org.junit.runner.notification.RunListener;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;

/**
 * Test helper: the Equinox platform started headless (no application, so neither the workbench nor
 * the IDE product), from the bundles on the test class path and the parts' bundle (target/classes),
 * with a temporary workspace; the test classes are on the parts' bundle's class path (development
 * mode, osgi.dev), so that a test's static method runs inside the platform through that bundle.
 * Unlike start.sh's run, it has no bundles of the parts' plug-in ids (their activators do not run:
 * a test starts those it needs, with {@link #plugin} or on the parts' bundle), the help system
 * stays unresolved (Lucene comes as plain jars) and it starts no application. Its files go to the
 * system temporary folder, which bundle/pom.xml gives the tests under target/; {@link Stop} stops
 * it at the end of the run.
 */
public final class EquinoxPlatform {

	private static final String MAIN = "com.ralvelor.s32ds.bundle";
	private static Bundle main;

	private EquinoxPlatform() {
	}

	/**
	 * Runs the test class's static method without arguments in the platform, through the parts'
	 * bundle, and throws what it throws.
	 */
	public static void run(Class<?> test, String method) throws Throwable {
		Method target = start().loadClass(test.getName()).getDeclaredMethod(method);
		target.setAccessible(true);
		try {
			target.invoke(null);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
	}

	/**
	 * Called in the platform: a new object of the class that the element of the point with the id
	 * names, as the workbench makes it from the platform's registry (ClassPathRegistry.create's twin).
	 */
	public static Object create(String point, String id) throws Exception {
		return Arrays.stream(Platform.getExtensionRegistry().getConfigurationElementsFor(point)).filter(e -> id.equals(e.getAttribute("id")))
				.findFirst().orElseThrow(() -> new AssertionError("nothing registered as " + id + " on " + point)).createExecutableExtension("class");
	}

	/** Called in the platform: a new open C project of the workspace, with the .cproject given. */
	public static IProject cProject(String name, String cproject) throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
		IProjectDescription description = ResourcesPlugin.getWorkspace().newProjectDescription(name);
		description.setNatureIds(new String[] { "org.eclipse.cdt.core.cnature" });
		project.create(description, null);
		project.open(null);
		project.getFile(".cproject").create(new ByteArrayInputStream(cproject.getBytes(StandardCharsets.UTF_8)), true, null);
		return project;
	}

	/**
	 * Called in the platform: installs and starts the bundle of a plug-in id whose activator is the
	 * parts' class, as start.sh makes one: its manifest, requiring the parts' bundle, and the files
	 * the parts' bundle holds for it under plugins/ID. The platform is shared by the run's tests, so
	 * a plug-in installed already is returned as it is.
	 */
	public static Bundle plugin(String id, Class<?> activator) throws Exception {
		Bundle installed = Platform.getBundle(id);
		if (installed != null) {
			return installed;
		}
		Path folder = Files.createTempDirectory("plugin").resolve(id);
		Path files = Path.of(EquinoxPlatform.class.getProtectionDomain().getCodeSource().getLocation().toURI())
				.resolveSibling("classes/plugins/" + id);
		if (Files.isDirectory(files)) {
			try (Stream<Path> walk = Files.walk(files)) {
				for (Path file : walk.filter(Files::isRegularFile).toList()) {
					Files.copy(file, Files.createDirectories(folder.resolve(files.relativize(file)).getParent()).resolve(file.getFileName()));
				}
			}
		}
		Files.writeString(Files.createDirectories(folder.resolve("META-INF")).resolve("MANIFEST.MF"), "Manifest-Version: 1.0\n"
				+ "Bundle-ManifestVersion: 2\nBundle-SymbolicName: " + id + ";singleton:=true\nBundle-Version: 1.0.0\n"
				+ "Require-Bundle: " + MAIN + "\nBundle-Activator: " + activator.getName() + "\n");
		Bundle bundle = FrameworkUtil.getBundle(EquinoxPlatform.class).getBundleContext().installBundle("reference:" + folder.toUri());
		bundle.start();
		return bundle;
	}

	/** The tests' run listener (bundle/pom.xml) that stops the platform once the run has ended. */
	public static final class Stop extends RunListener {

		@Override
		public void testRunFinished(Result result) throws Exception {
			if (main != null) {
				EclipseStarter.shutdown();
			}
		}
	}

	private static synchronized Bundle start() throws Exception {
		if (main != null) {
			return main;
		}
		Path testClasses = Path.of(EquinoxPlatform.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		Path classes = testClasses.resolveSibling("classes");
		Path area = Files.createTempDirectory("equinox");
		// Batik comes as plain jars: one bundle of the name the CSS engine requires holds them (as launch/pom.xml makes it)
		Path batik = Files.createDirectories(area.resolve("org.apache.batik.css/META-INF"));
		Set<String> packages = new TreeSet<>();
		List<String> embedded = List.of(classes.resolve("lib").toFile().list());
		List<String> bundles = new ArrayList<>(List.of("reference:file:" + classes + "/", "reference:file:" + batik.getParent() + "/"));
		List<String> entries = new ArrayList<>(List.of(System.getProperty("surefire.test.class.path",
				System.getProperty("java.class.path")).split(File.pathSeparator)));
		// what bundle/pom.xml gathers for it beside the class path
		for (String jar : testClasses.resolveSibling("test-platform").toFile().list()) {
			entries.add(testClasses.resolveSibling("test-platform").resolve(jar).toString());
		}
		for (String entry : entries) {
			Path jarPath = Path.of(entry);
			if (!entry.endsWith(".jar") || embedded.contains(jarPath.getFileName().toString())) {
				continue;
			}
			try (JarFile jar = new JarFile(entry)) {
				String name = jar.getManifest() == null ? null
						: jar.getManifest().getMainAttributes().getValue("Bundle-SymbolicName");
				name = name == null ? null : name.split(";")[0].trim();
				if (entry.contains("/org/apache/xmlgraphics/") || entry.contains("/xml-apis-ext/")) {
					Files.copy(jarPath, batik.resolveSibling(jarPath.getFileName()));
					jar.stream().map(e -> e.getName()).filter(e -> e.endsWith(".class") && e.contains("/"))
							.map(e -> e.substring(0, e.lastIndexOf('/')).replace('/', '.')).forEach(packages::add);
				} else if (name != null && !name.equals("org.eclipse.osgi")) {
					bundles.add("reference:file:" + entry + switch (name) {
						case "org.apache.felix.scr", "org.eclipse.equinox.common" -> "@2:start";
						case "org.eclipse.core.runtime" -> "@start";
						default -> "";
					});
				}
			}
		}
		Files.writeString(batik.resolve("MANIFEST.MF"), "Manifest-Version: 1.0\nBundle-ManifestVersion: 2\n"
				+ "Bundle-SymbolicName: org.apache.batik.css\nBundle-Version: 1.19.0\nBundle-ClassPath: "
				+ String.join(",", batik.getParent().toFile().list((d, n) -> n.endsWith(".jar"))) + "\nExport-Package: "
				+ packages.stream().map(p -> p + (p.startsWith("org.w3c.css.sac") ? ";version=1.3.0" : "")).collect(Collectors.joining(","))
				+ "\n");
		Path dev = Files.writeString(area.resolve("dev.properties"), MAIN + "=" + testClasses + "\n");
		// the workspace builds only when a test builds, not in the background as well
		Files.writeString(Files.createDirectories(area.resolve("workspace/.metadata/.plugins/org.eclipse.core.runtime/.settings"))
				.resolve("org.eclipse.core.resources.prefs"), "description.autobuilding=false\n");
		String[] properties = { "osgi.install.area", area.toUri().toString(),
				"osgi.configuration.area", area.resolve("configuration").toUri().toString(),
				"osgi.instance.area", area.resolve("workspace").toUri().toString(),
				"osgi.bundles", String.join(",", bundles), "osgi.dev", dev.toUri().toString(),
				"osgi.framework.useSystemProperties", "false", "eclipse.ignoreApp", "true", "osgi.noShutdown", "true",
				"osgi.bundles.defaultStartLevel", "4", "osgi.startLevel", "6",
				// one SWT in the JVM (its native library loads once): the other tests' one, on the class path
				"osgi.parentClassloader", "app", "org.osgi.framework.bootdelegation", "org.eclipse.swt.*",
				"osgi.compatibility.bootdelegation", "false",
				// the service loader extender (SPI Fly in the run) that SWT's SVG library asks for: the images
				// it would read are drawn by the class path's SWT
				"org.osgi.framework.system.capabilities.extra",
				"osgi.extender;osgi.extender=osgi.serviceloader.processor;version:Version=1.0.0" };
		Map<String, String> map = new HashMap<>();
		for (int i = 0; i < properties.length; i += 2) {
			map.put(properties[i], properties[i + 1]);
		}
		EclipseStarter.setInitialProperties(map);
		BundleContext context = EclipseStarter.startup(new String[0], null);
		for (Bundle bundle : context.getBundles()) {
			if (MAIN.equals(bundle.getSymbolicName())) {
				main = bundle;
			}
		}
		return main;
	}
}
