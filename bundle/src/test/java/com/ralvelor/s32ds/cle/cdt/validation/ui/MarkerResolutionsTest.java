package com.ralvelor.s32ds.cle.cdt.validation.ui;

import static org.junit.Assert.assertEquals;

import com.ralvelor.s32ds.cle.cdt.ui.internal.CdtUiActivator;
import com.ralvelor.s32ds.cle.debug.s32debugger.internal.ui.ResolverMessages;
import com.ralvelor.s32ds.cle.runtime.internal.migration.MigrationActionDescriptorRegistryImpl;
import com.ralvelor.s32ds.cle.runtime.internal.migration.MigrationConditionDescriptorRegistryImpl;
import com.ralvelor.s32ds.cle.runtime.internal.migration.MigrationSequenceDescriptorRegistryImpl;
import com.ralvelor.s32ds.cle.runtime.migration.internal.core.MigrationCoreActivator;
import com.ralvelor.s32ds.cle.runtime.migration.internal.entity.MigrationEntityRegistryImplementation;
import com.ralvelor.s32ds.cle.runtime.migration.internal.entity.core.MigrationEntityCoreActivator;
import com.ralvelor.s32ds.cle.runtime.migration.internal.provider.MigrationProviderRegistryImpl;
import com.ralvelor.s32ds.cle.runtime.migration.internal.provider.core.MigrationProviderActivator;
import com.ralvelor.s32ds.cle.runtime.migration.sequence.MigrationSequenceDescriptor;
import com.ralvelor.s32ds.debug.ide.s32debugger.flash.validation.ErrorMessages;
import com.ralvelor.s32ds.ext.ide.internal.validation.core.Messages;
import com.ralvelor.s32ds.ext.rcp.runtime.ClassPathRegistry;
import com.ralvelor.s32ds.testing.HeadlessPlatform;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.ui.IMarkerResolution;
import org.eclipse.ui.IMarkerResolutionGenerator;
import org.junit.Test;

/**
 * The quick fixes plugin.xml binds to the project and launch file markers: each marker type's
 * generator offers its fixes, labelled from what the marker records.
 */
public class MarkerResolutionsTest {

	private static <T> T proxy(Class<T> type, Map<String, Object> answers) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type },
				(p, method, args) -> method.getName().equals("getAttribute") ? answers.get(args[0]) : answers.get(method.getName())));
	}

	private static List<String> fixes(String type, Map<String, Object> attributes) throws Exception {
		IConfigurationElement binding = Arrays.stream(ClassPathRegistry.get().getConfigurationElementsFor("org.eclipse.ui.ide.markerResolution"))
				.filter(e -> type.equals(e.getAttribute("markerType"))).findFirst().get();
		Map<String, Object> answers = new HashMap<>(attributes);
		answers.put("getType", type);
		IMarkerResolution[] fixes = ((IMarkerResolutionGenerator) binding.createExecutableExtension("class")).getResolutions(proxy(IMarker.class, answers));
		return Arrays.stream(fixes).map(IMarkerResolution::getLabel).collect(Collectors.toList());
	}

	@Test
	public void eachMarkerGetsItsFixes() throws Exception {
		assertEquals(List.of("Set the DEMO1 hardware"), fixes("com.ralvelor.s32ds.ext.ide.validation.core.hardware.settings.project.marker",
				Map.of(Messages.HardwareSettingsProjectMarker_MarkerAttrFixMessage, "Set the DEMO1 hardware")));
		assertEquals(List.of("Convert the flash binaries"), fixes("com.ralvelor.s32ds.debug.ide.s32debugger.flash.validation.capable.launch.marker",
				Map.of(ErrorMessages.S32DebuggerFlashCapableLaunchConfigurationMarker_MarkerAttFixMessage, "Convert the flash binaries")));
		for (String type : List.of("flash.validation.capable", "init.script.outdated")) {
			List<String> labels = fixes("com.ralvelor.s32ds.cle.debug.s32debugger." + type + ".launch.marker",
					Map.of(ResolverMessages.S32DebuggerLaunchConfigurationMarker_markerAttFileName, "demo_app.launch"));
			assertEquals(1, labels.size());
			assertEquals(labels.get(0), true, labels.get(0).endsWith("demo_app.launch"));
		}
		assertEquals(2, fixes("com.ralvelor.s32ds.cle.s32v234.markers.vsdk", Map.of()).size());

		// the tool chain update offers the registered migration sequences it lists, by name
		// the unregistered one is logged
		HeadlessPlatform.bundle(HeadlessPlatform.context(), CdtUiActivator.class);
		new CdtUiActivator().start(HeadlessPlatform.context());
		MigrationProviderActivator providers = new MigrationProviderActivator();
		providers.start(HeadlessPlatform.context(new MigrationProviderRegistryImpl()));
		// the providers other tests contribute become compatible sequences, with their entities
		MigrationEntityCoreActivator entities = new MigrationEntityCoreActivator();
		entities.start(HeadlessPlatform.context(new MigrationEntityRegistryImplementation()));
		MigrationSequenceDescriptorRegistryImpl sequences = new MigrationSequenceDescriptorRegistryImpl();
		MigrationCoreActivator migrations = new MigrationCoreActivator();
		migrations.start(HeadlessPlatform.context(sequences, new MigrationActionDescriptorRegistryImpl(), new MigrationConditionDescriptorRegistryImpl()));
		try {
			sequences.addDescriptor(proxy(MigrationSequenceDescriptor.class,
					Map.of("getId", "s32ds.toolchain.migration.sequence_6.3_or_9.2_to_10.2", "getName", "Tool chain 10.2")));
			assertEquals(List.of("Tool chain 10.2"), fixes("com.ralvelor.s32ds.ext.ide.validation.core.toolchain.version.validation.marker", Map.of()));
		} finally {
			migrations.stop(null);
			providers.stop(null);
			entities.stop(null);
		}
	}
}
