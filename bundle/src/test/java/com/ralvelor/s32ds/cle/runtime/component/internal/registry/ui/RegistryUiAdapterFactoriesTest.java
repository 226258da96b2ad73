/*
 * Contributes one archetype, one block and one component with their links, then starts the
 * component registry core activator over the four registry implementations. It then reads each
 * descriptor's label through the adapter factory declared for the descriptor's type. An archetype
 * is labelled by its own name. A block is labelled by the name of the component that lists it,
 * then its own name. A component is labelled by its archetype's name, then its own.
 */
package com.ralvelor.s32ds.cle.runtime.component.internal.registry.ui;

import static org.junit.Assert.assertEquals;

import com.ralvelor.s32ds.cle.runtime.component.internal.registry.ArchetypeRegistryImplementation;
import com.ralvelor.s32ds.cle.runtime.component.internal.registry.ArtifactRegistryImplementation;
import com.ralvelor.s32ds.cle.runtime.component.internal.registry.BlockRegistryImplementation;
import com.ralvelor.s32ds.cle.runtime.component.internal.registry.ComponentRegistryImplementation;
import com.ralvelor.s32ds.cle.runtime.component.internal.registry.core.ComponentRegistryCoreActivator;
import com.ralvelor.s32ds.cle.runtime.component.registry.core.ArchetypeDescriptors;
import com.ralvelor.s32ds.cle.runtime.component.registry.core.BlockDescriptors;
import com.ralvelor.s32ds.cle.runtime.component.registry.core.ComponentDescriptors;
import com.ralvelor.s32ds.ext.rcp.runtime.ClassPathRegistry;
import com.ralvelor.s32ds.testing.HeadlessPlatform;

import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.ui.model.IWorkbenchAdapter;
import org.junit.Test;

/**
 * The adapter factories plugin.xml registers for the component registry's descriptors give the
 * workbench adapter that labels them in the registry views: an archetype by its name, a block and a
 * component with the component and archetype they belong to.
 */
public class RegistryUiAdapterFactoriesTest {

	/**
	 * Prefix of the extension point ids that the contributed XML uses.
	 */
	private static final String NS = "com.ralvelor.s32ds.cle.runtime.component.registry.core.";

	/**
	 * Scans the contributions to org.eclipse.core.runtime.adapters and uses only the first whose
	 * adaptableType equals the given type name. A new factory is created from its class attribute,
	 * adapted to IWorkbenchAdapter and asked for the descriptor's label. With no matching
	 * contribution, the test fails with an AssertionError naming the type.
	 */
	private static String label(Object descriptor, String adaptableType) throws Exception {
		for (IConfigurationElement element : ClassPathRegistry.get().getConfigurationElementsFor("org.eclipse.core.runtime.adapters")) {
			if (adaptableType.equals(element.getAttribute("adaptableType"))) {
				IAdapterFactory factory = (IAdapterFactory) element.createExecutableExtension("class");
				return factory.getAdapter(descriptor, IWorkbenchAdapter.class).getLabel(descriptor);
			}
		}
		throw new AssertionError("no adapter factory for " + adaptableType);
	}

	@Test
	public void descriptorsAreLabelledByTheirFactories() throws Exception {
		// demo.drivers is tied to archetype demo.sdk, and demo.rtd to both demo.sdk and
		// demo.drivers; these links feed the compound labels checked below.
		HeadlessPlatform.contribute("<plugin><extension point='" + NS + "archetypes'><archetype id='demo.sdk' name='SDK'/></extension>"
				+ "<extension point='" + NS + "blocks'><block id='demo.drivers' name='Drivers'/>"
				+ "<blockArchetype blockId='demo.drivers' archetypeId='demo.sdk'/></extension>"
				+ "<extension point='" + NS + "components'><component id='demo.rtd' name='DEMO1 RTD'/>"
				+ "<componentArchetype componentId='demo.rtd' archetypeId='demo.sdk'/><componentBlock componentId='demo.rtd' blockId='demo.drivers'/></extension></plugin>");
		ComponentRegistryCoreActivator activator = new ComponentRegistryCoreActivator();
		activator.start(HeadlessPlatform.context(new ArchetypeRegistryImplementation(), new BlockRegistryImplementation(),
				new ArtifactRegistryImplementation(), new ComponentRegistryImplementation()));
		try {
			// The adaptable types are named in the registry package, one level above the core
			// package that NS names.
			String base = "com.ralvelor.s32ds.cle.runtime.component.registry.";
			assertEquals("SDK", label(ArchetypeDescriptors.getArchetypeDescriptor("demo.sdk"), base + "ArchetypeDescriptor"));
			// "DEMO1 RTD" comes from the component that lists demo.drivers as its block.
			assertEquals("DEMO1 RTD / Drivers", label(BlockDescriptors.getBlockDescriptor("demo.drivers"), base + "BlockDescriptor"));
			assertEquals("SDK / DEMO1 RTD", label(ComponentDescriptors.getComponentDescriptor("demo.rtd"), base + "ComponentDescriptor"));
		} finally {
			activator.stop(null);
		}
	}
}
