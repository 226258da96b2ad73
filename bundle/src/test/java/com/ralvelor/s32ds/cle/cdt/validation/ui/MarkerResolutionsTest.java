/*
 * Checks the quick fixes bound to project markers. One test runs in a started Equinox platform,
 * and the other in a headless context with the migration activators started by hand. The fixes
 * helper finds the first markerResolution binding whose markerType equals the marker's type. It
 * creates that binding's generator from its class attribute and asks it for the marker's
 * resolutions. The VSDK test runs the first fix and reads the variable in each configuration. The
 * tool chain test reads the private sequence field of each offered fix.
 */
package com.ralvelor.s32ds.cle.cdt.validation.ui;

import static org.junit.Assert.assertEquals;

import com.ralvelor.s32ds.cle.cdt.ui.internal.CdtUiActivator;
import com.ralvelor.s32ds.cle.runtime.internal.migration.MigrationActionDescriptorRegistryImpl;
import com.ralvelor.s32ds.cle.runtime.internal.migration.MigrationConditionDescriptorRegistryImpl;
import com.ralvelor.s32ds.cle.runtime.internal.migration.MigrationSequenceDescriptorRegistryImpl;
import com.ralvelor.s32ds.cle.runtime.migration.internal.core.MigrationCoreActivator;
import com.ralvelor.s32ds.cle.runtime.migration.internal.entity.MigrationEntityRegistryImplementation;
import com.ralvelor.s32ds.cle.runtime.migration.internal.entity.core.MigrationEntityCoreActivator;
import com.ralvelor.s32ds.cle.runtime.migration.internal.provider.MigrationProviderRegistryImpl;
import com.ralvelor.s32ds.cle.runtime.migration.internal.provider.core.MigrationProviderActivator;
import com.ralvelor.s32ds.cle.runtime.migration.sequence.MigrationSequenceDescriptor;
import com.ralvelor.s32ds.cle.s32v.s32v234.app.core.handlers.MarkerHandler;
import com.ralvelor.s32ds.ext.rcp.runtime.ClassPathRegistry;
import com.ralvelor.s32ds.testing.EquinoxPlatform;
import com.ralvelor.s32ds.testing.HeadlessPlatform;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.eclipse.cdt.core.CCorePlugin;
import org.eclipse.cdt.core.cdtvariables.ICdtVariable;
import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.IMarkerResolution;
import org.eclipse.ui.IMarkerResolutionGenerator;
import org.junit.Test;

/**
 * The quick fixes plugin.xml binds to project markers (those of launch files:
 * LaunchFileQuickFixesTest). The VSDK marker's first fix, run on the marker of a build
 * configuration, sets that configuration's VSDK folder to the installation's; the tool chain
 * marker's fixes are the registered migration sequences its generator lists (their run migrates
 * through the workbench's progress service, which needs the running workbench).
 */
public class MarkerResolutionsTest {

	/**
	 * Only the first binding with a matching markerType is used; get() throws when none matches.
	 */
	private static IMarkerResolution[] fixes(IConfigurationElement[] bindings, IMarker marker) throws Exception {
		String type = marker.getType();
		return ((IMarkerResolutionGenerator) Arrays.stream(bindings).filter(e -> type.equals(e.getAttribute("markerType")))
				.findFirst().get().createExecutableExtension("class")).getResolutions(marker);
	}

	@Test
	public void theVsdkFixSetsTheMarkedConfiguration() throws Throwable {
		// Runs the static vsdk method, found by this name, inside the started platform.
		EquinoxPlatform.run(MarkerResolutionsTest.class, "vsdk");
	}

	static void vsdk() throws Exception {
		// The project has two build configurations, Debug and Release.
		IProject project = EquinoxPlatform.cProject("vsdkfix", "<cproject><cconfiguration id='d'><storageModule name='Debug'/>"
				+ "</cconfiguration><cconfiguration id='r'><storageModule name='Release'/></cconfiguration></cproject>");
		// The writable project description is used to give S32DS_VSDK_DIR the value /opt/old/vsdk
		// in every configuration, so a change shows up as a difference.
		for (ICConfigurationDescription configuration : CCorePlugin.getDefault().getProjectDescription(project, true).getConfigurations()) {
			CCorePlugin.getUserVarSupplier().createMacro("S32DS_VSDK_DIR", ICdtVariable.VALUE_TEXT, "/opt/old/vsdk", configuration);
		}
		// The marker names the Release configuration only.
		MarkerHandler.createMarkerVSDKPathNotDef(project, "Release", Status.OK_STATUS);
		// Searches the project itself, without subtypes and at depth zero, and takes the first
		// marker found.
		IMarker marker = project.findMarkers(MarkerHandler.MARKER_VSDK_PATH_NOT_DEF, false, 0)[0];
		fixes(Platform.getExtensionRegistry().getConfigurationElementsFor("org.eclipse.ui.ide.markerResolution"), marker)[0].run(marker);
		List<String> values = new ArrayList<>();
		// A read-only description is enough to read the values back after the fix.
		for (ICConfigurationDescription configuration : CCorePlugin.getDefault().getProjectDescription(project, false).getConfigurations()) {
			values.add(CCorePlugin.getDefault().getCdtVariableManager().getVariable("S32DS_VSDK_DIR", configuration).getStringValue());
		}
		// Debug keeps /opt/old/vsdk while Release gets the installation's VSDK path, in the order
		// the configurations are listed.
		assertEquals(List.of("/opt/old/vsdk", "${eclipse_home}../S32DS/software/VSDK_S32V2_RTM_1_3_0/s32v234_sdk"), values);
	}

	/**
	 * Makes a proxy that answers each method by its name from the map and returns null for any
	 * name not in the map.
	 */
	private static <T> T proxy(Class<T> type, Map<String, Object> answers) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (p, method, args) -> answers.get(method.getName())));
	}

	@Test
	public void theToolChainUpdateOffersTheListedSequences() throws Exception {
		// the unregistered one is logged
		HeadlessPlatform.bundle(HeadlessPlatform.context(), CdtUiActivator.class);
		// The activator is started on the headless context after its bundle is registered there.
		new CdtUiActivator().start(HeadlessPlatform.context());
		MigrationProviderActivator providers = new MigrationProviderActivator();
		providers.start(HeadlessPlatform.context(new MigrationProviderRegistryImpl()));
		// the providers other tests contribute become compatible sequences, with their entities
		MigrationEntityCoreActivator entities = new MigrationEntityCoreActivator();
		entities.start(HeadlessPlatform.context(new MigrationEntityRegistryImplementation()));
		// The sequence registry is kept in a variable so the test can add a descriptor to it once
		// the activators run.
		MigrationSequenceDescriptorRegistryImpl sequences = new MigrationSequenceDescriptorRegistryImpl();
		MigrationCoreActivator migrations = new MigrationCoreActivator();
		migrations.start(HeadlessPlatform.context(sequences, new MigrationActionDescriptorRegistryImpl(), new MigrationConditionDescriptorRegistryImpl()));
		try {
			// The id of the sequence expected to be offered; a descriptor with this id is added to
			// the registry below.
			String listed = "s32ds.toolchain.migration.sequence_6.3_or_9.2_to_10.2";
			sequences.addDescriptor(proxy(MigrationSequenceDescriptor.class, Map.of("getId", listed)));
			// The marker proxy answers only getType, with the tool chain version marker's type,
			// which selects the binding.
			IMarker marker = proxy(IMarker.class, Map.of("getType", "com.ralvelor.s32ds.ext.ide.validation.core.toolchain.version.validation.marker"));
			// The sequence each fix carries is private, so it is read through reflection from the
			// field migrationSequenceDescriptor.
			Field chosen = ToolChainVersionUpdateQuickFix.class.getDeclaredField("migrationSequenceDescriptor");
			chosen.setAccessible(true);
			List<String> offered = new ArrayList<>();
			// Bindings come from ClassPathRegistry, because no platform registry is started in
			// this test.
			for (IMarkerResolution fix : fixes(ClassPathRegistry.get().getConfigurationElementsFor("org.eclipse.ui.ide.markerResolution"), marker)) {
				offered.add(((MigrationSequenceDescriptor) chosen.get(fix)).getId());
			}
			// Only the listed sequence is expected, one fix for it.
			assertEquals(List.of(listed), offered);
		} finally {
			// Stopped in finally so the registries do not carry over to other tests, even when an
			// assertion fails.
			migrations.stop(null);
			providers.stop(null);
			entities.stop(null);
		}
	}
}
