package com.ralvelor.s32ds.cle.runtime.component.internal.registry.core;

import com.ralvelor.s32ds.cle.runtime.component.internal.registry.ArchetypeDescriptorImplementation;
import com.ralvelor.s32ds.cle.runtime.component.internal.registry.ArchetypeRegistryImplementation;
import com.ralvelor.s32ds.cle.runtime.component.internal.registry.ArtifactArchetypeDescriptorImplementation;
import com.ralvelor.s32ds.cle.runtime.component.internal.registry.ArtifactDescriptorImplementation;
import com.ralvelor.s32ds.cle.runtime.component.internal.registry.ArtifactRegistryImplementation;
import com.ralvelor.s32ds.cle.runtime.component.internal.registry.BlockArchetypeDescriptorImplementation;
import com.ralvelor.s32ds.cle.runtime.component.internal.registry.BlockDescriptorImplementation;
import com.ralvelor.s32ds.cle.runtime.component.internal.registry.BlockRegistryImplementation;
import com.ralvelor.s32ds.cle.runtime.component.internal.registry.ComponentArchetypeDescriptorImplementation;
import com.ralvelor.s32ds.cle.runtime.component.internal.registry.ComponentArtifactDescriptorImplementation;
import com.ralvelor.s32ds.cle.runtime.component.internal.registry.ComponentBlockDescriptorImplementation;
import com.ralvelor.s32ds.cle.runtime.component.internal.registry.ComponentDescriptorImplementation;
import com.ralvelor.s32ds.cle.runtime.component.internal.registry.ComponentRegistryImplementation;
import com.ralvelor.s32ds.cle.runtime.component.registry.ArchetypeContributor;
import com.ralvelor.s32ds.cle.runtime.component.registry.ArchetypeDescriptor;
import com.ralvelor.s32ds.cle.runtime.component.registry.ArchetypeRegistry;
import com.ralvelor.s32ds.cle.runtime.component.registry.ArtifactArchetypeDescriptor;
import com.ralvelor.s32ds.cle.runtime.component.registry.ArtifactContributor;
import com.ralvelor.s32ds.cle.runtime.component.registry.ArtifactDescriptor;
import com.ralvelor.s32ds.cle.runtime.component.registry.ArtifactRegistry;
import com.ralvelor.s32ds.cle.runtime.component.registry.BlockArchetypeDescriptor;
import com.ralvelor.s32ds.cle.runtime.component.registry.BlockContributor;
import com.ralvelor.s32ds.cle.runtime.component.registry.BlockDescriptor;
import com.ralvelor.s32ds.cle.runtime.component.registry.BlockRegistry;
import com.ralvelor.s32ds.cle.runtime.component.registry.ComponentArchetypeDescriptor;
import com.ralvelor.s32ds.cle.runtime.component.registry.ComponentArtifactDescriptor;
import com.ralvelor.s32ds.cle.runtime.component.registry.ComponentBlockDescriptor;
import com.ralvelor.s32ds.cle.runtime.component.registry.ComponentContributor;
import com.ralvelor.s32ds.cle.runtime.component.registry.ComponentDescriptor;
import com.ralvelor.s32ds.cle.runtime.component.registry.ComponentRegistry;
import com.ralvelor.s32ds.ext.rcp.runtime.Extensions;
import com.ralvelor.s32ds.ext.rcp.runtime.RcpBundle;

import java.util.List;

import org.eclipse.core.runtime.IConfigurationElement;
import org.osgi.framework.BundleContext;
import org.osgi.util.tracker.ServiceTracker;

/**
 * The activator class controls the plug-in life cycle
 */
public class ComponentRegistryCoreActivator extends RcpBundle {

	/**
	 * Set by start to the instance the framework created, and cleared by stop. Outside that window
	 * getInstance makes a plain instance whose getters return local registries with no extension
	 * content.
	 */
	private static ComponentRegistryCoreActivator INSTANCE;

	private static BundleContext context;
	private ServiceTracker<ArchetypeRegistry, ArchetypeRegistry> archetypeRegistryServiceTracker;
	private ArchetypeRegistry archetypeRegistryService;
	private ServiceTracker<BlockRegistry, BlockRegistry> blockRegistryServiceTracker;
	private BlockRegistry blockRegistryService;
	private ServiceTracker<ArtifactRegistry, ArtifactRegistry> artifactRegistryServiceTracker;
	private ArtifactRegistry artifactRegistryService;
	private ServiceTracker<ComponentRegistry, ComponentRegistry> componentRegistryServiceTracker;
	private ComponentRegistry componentRegistryService;

	/**
	 * The null check and assignment are not synchronized. An instance created here never had start
	 * called, so it holds no trackers and no bundle context.
	 */
	public static ComponentRegistryCoreActivator getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new ComponentRegistryCoreActivator();
		}

		return INSTANCE;
	}

	protected String getBundleId() {
		return "com.ralvelor.s32ds.cle.runtime.component.registry.core"; //$NON-NLS-1$
	}

	@Override
	public void start(BundleContext bundleContext) throws Exception {
		// The parent bundle starts before any tracker opens. In stop it also runs first, before
		// the trackers close.
		super.start(bundleContext);

		// Static, so it is shared by every instance and cleared again in stop.
		context = bundleContext;
		INSTANCE = this;

		// Create the archetype service tracker.
		String archetypeRegistryClassName = ArchetypeRegistry.class.getName();
		// No customizer is given, so the tracker returns the registered service objects as they
		// are. Opening only starts tracking. The registry is fetched and filled on the first
		// getArchetypeRegistry call.
		this.archetypeRegistryServiceTracker = new ServiceTracker<>(context, archetypeRegistryClassName, null);
		this.archetypeRegistryServiceTracker.open();

		// Create the block service tracker.
		String blockRegistryClassName = BlockRegistry.class.getName();
		this.blockRegistryServiceTracker = new ServiceTracker<>(context, blockRegistryClassName, null);
		this.blockRegistryServiceTracker.open();

		// Create the artifact service tracker.
		String artifactRegistryClassName = ArtifactRegistry.class.getName();
		this.artifactRegistryServiceTracker = new ServiceTracker<>(context, artifactRegistryClassName, null);
		this.artifactRegistryServiceTracker.open();

		// Create the component service tracker.
		String componentRegistryClassName = ComponentRegistry.class.getName();
		this.componentRegistryServiceTracker = new ServiceTracker<>(context, componentRegistryClassName, null);
		this.componentRegistryServiceTracker.open();
	}

	/**
	 * Registers archetype descriptors and archetype contributors.
	 *
	 * @param registry The registry in which to register the archetypes.
	 */
	private void registerArchetypes(ArchetypeRegistry registry) {
		// Same string as getBundleId, so the extension points are looked up in this bundle's own
		// namespace.
		String ns = "com.ralvelor.s32ds.cle.runtime.component.registry.core"; //$NON-NLS-1$
		String ep = "archetypes"; //$NON-NLS-1$

		// Process archetype descriptors.
		{
			String archetype = "archetype"; //$NON-NLS-1$
			{
				String id = "id"; //$NON-NLS-1$

				// Each returned element becomes one descriptor, added in list order. An empty list
				// adds nothing.
				List<IConfigurationElement> archetypeElements = Extensions.getConfigrationElements(ns, ep, archetype, id);
				for (IConfigurationElement element : archetypeElements) {
					ArchetypeDescriptor descriptor = new ArchetypeDescriptorImplementation(element);

					registry.addArchetypeDescriptor(descriptor);
				}
			}
		}

		// Process archetype contributors.
		{
			String contributor = "contributor"; //$NON-NLS-1$
			String attribute = "class"; //$NON-NLS-1$
			Class<ArchetypeContributor> clazz = ArchetypeContributor.class;

			// Contributors run only after every declared descriptor has been added, so they can
			// see and extend those entries. Each one is created from its class attribute and gets
			// the same registry.
			List<ArchetypeContributor> executables = Extensions.createSimpleExecutableExtensions(ns, ep, contributor, attribute, clazz);
			for (ArchetypeContributor executable : executables) {
				executable.contribute(registry);
			}
		}
	}

	/**
	 * Registers block descriptors and block contributors.
	 *
	 * @param registry The registry in which to register the blocks.
	 */
	private void registerBlocks(BlockRegistry registry) {
		// Same namespace as getBundleId. Only the extension point name differs from the archetype
		// case.
		String ns = "com.ralvelor.s32ds.cle.runtime.component.registry.core"; //$NON-NLS-1$
		String ep = "blocks"; //$NON-NLS-1$

		// Process block descriptors.
		{
			String block = "block"; //$NON-NLS-1$
			{
				String id = "id"; //$NON-NLS-1$

				List<IConfigurationElement> blockElements = Extensions.getConfigrationElements(ns, ep, block, id);
				for (IConfigurationElement element : blockElements) {
					BlockDescriptor descriptor = new BlockDescriptorImplementation(element);

					registry.addBlockDescriptor(descriptor);
				}
			}
			{
				// Block archetype references are added after all block descriptors and before any
				// block contributor runs.
				registerBlockArchetypes(registry, ns, ep);
			}
		}

		// Process block contributors.
		{
			String contributor = "contributor"; //$NON-NLS-1$
			String attribute = "class"; //$NON-NLS-1$
			Class<BlockContributor> clazz = BlockContributor.class;

			List<BlockContributor> executables = Extensions.createSimpleExecutableExtensions(ns, ep, contributor, attribute, clazz);
			for (BlockContributor executable : executables) {
				executable.contribute(registry);
			}
		}
	}

	/**
	 * Registers block archetype references.
	 *
	 * @param registry The registry in which to register the block archetype
	 *                 references.
	 * @param ns       The plugin id.
	 * @param ep       The extension point name.
	 */
	private void registerBlockArchetypes(BlockRegistry registry, String ns, String ep) {
		{
			String element2 = "blockArchetype"; //$NON-NLS-1$
			String attribute1 = "blockId"; //$NON-NLS-1$
			String attribute2 = "archetypeId"; //$NON-NLS-1$

			// Reference elements are read with two attributes, one naming the block and one naming
			// the archetype.
			List<IConfigurationElement> blockArchetypeElements = Extensions.getConfigrationElements(ns, ep, element2, attribute1, attribute2);
			for (IConfigurationElement element : blockArchetypeElements) {
				BlockArchetypeDescriptor reference = new BlockArchetypeDescriptorImplementation(element);

				registry.addBlockArchetypeDescriptor(reference);
			}
		}
	}

	/**
	 * Registers artifact descriptors and artifact contributors.
	 *
	 * @param registry The registry in which to register the artifacts.
	 */
	private void registerArtifacts(ArtifactRegistry registry) {
		String ns = "com.ralvelor.s32ds.cle.runtime.component.registry.core"; //$NON-NLS-1$
		String ep = "artifacts"; //$NON-NLS-1$

		// Process artifact descriptors.
		{
			String block = "artifact"; //$NON-NLS-1$
			{
				String id = "id"; //$NON-NLS-1$

				List<IConfigurationElement> artifactElements = Extensions.getConfigrationElements(ns, ep, block, id);
				for (IConfigurationElement element : artifactElements) {
					ArtifactDescriptor descriptor = new ArtifactDescriptorImplementation(element);

					registry.addArtifactDescriptor(descriptor);
				}
			}
			{
				// Artifact archetype references follow the artifact descriptors and come before
				// the artifact contributors.
				registerArtifactArchetypes(registry, ns, ep);
			}
		}

		// Process artifact contributors.
		{
			String contributor = "contributor"; //$NON-NLS-1$
			String attribute = "class"; //$NON-NLS-1$
			Class<ArtifactContributor> clazz = ArtifactContributor.class;

			List<ArtifactContributor> executables = Extensions.createSimpleExecutableExtensions(ns, ep, contributor, attribute, clazz);
			for (ArtifactContributor executable : executables) {
				executable.contribute(registry);
			}
		}
	}

	/**
	 * Registers artifact archetype references.
	 *
	 * @param registry The registry in which to register the artifact archetype
	 *                 references.
	 * @param ns       The plugin id.
	 * @param ep       The extension point name.
	 */
	private void registerArtifactArchetypes(ArtifactRegistry registry, String ns, String ep) {
		{
			String element2 = "artifactArchetype"; //$NON-NLS-1$
			String attribute1 = "artifactId"; //$NON-NLS-1$
			String attribute2 = "archetypeId"; //$NON-NLS-1$

			List<IConfigurationElement> blockArchetypeElements = Extensions.getConfigrationElements(ns, ep, element2, attribute1, attribute2);
			for (IConfigurationElement element : blockArchetypeElements) {
				ArtifactArchetypeDescriptor reference = new ArtifactArchetypeDescriptorImplementation(element);

				registry.addArtifactArchetypeDescriptor(reference);
			}
		}
	}

	/**
	 * Registers component descriptors and component contributors.
	 *
	 * @param registry The registry in which to register the components.
	 */
	private void registerComponents(ComponentRegistry registry) {
		String ns = "com.ralvelor.s32ds.cle.runtime.component.registry.core"; //$NON-NLS-1$
		String ep = "components"; //$NON-NLS-1$

		// Process component descriptors.
		{
			String block = "component"; //$NON-NLS-1$
			{
				String id = "id"; //$NON-NLS-1$

				List<IConfigurationElement> componentElements = Extensions.getConfigrationElements(ns, ep, block, id);
				for (IConfigurationElement element : componentElements) {
					ComponentDescriptor descriptor = new ComponentDescriptorImplementation(element);

					registry.addComponentDescriptor(descriptor);
				}
			}
			{
				// All component descriptors are added first. Then archetype, artifact and block
				// references are added in that order, and only after that do contributors run.
				registerComponentArchetypes(registry, ns, ep);
				registerComponentArtifacts(registry, ns, ep);
				registerComponentBlocks(registry, ns, ep);
			}
		}

		// Process component contributors.
		{
			String contributor = "contributor"; //$NON-NLS-1$
			String attribute = "class"; //$NON-NLS-1$
			Class<ComponentContributor> clazz = ComponentContributor.class;

			List<ComponentContributor> executables = Extensions.createSimpleExecutableExtensions(ns, ep, contributor, attribute, clazz);
			for (ComponentContributor executable : executables) {
				executable.contribute(registry);
			}
		}
	}

	/**
	 * Registers component archetype references.
	 *
	 * @param registry The registry in which to register the component archetype
	 *                 references.
	 * @param ns       The plugin id.
	 * @param ep       The extension point name.
	 */
	private void registerComponentArchetypes(ComponentRegistry registry, String ns, String ep) {
		{
			String element2 = "componentArchetype"; //$NON-NLS-1$
			String attribute1 = "componentId"; //$NON-NLS-1$
			String attribute2 = "archetypeId"; //$NON-NLS-1$

			List<IConfigurationElement> componentArchetypeElements = Extensions.getConfigrationElements(ns, ep, element2, attribute1, attribute2);
			for (IConfigurationElement element : componentArchetypeElements) {
				ComponentArchetypeDescriptor reference = new ComponentArchetypeDescriptorImplementation(element);

				registry.addComponentArchetypeDescriptor(reference);
			}
		}
	}

	/**
	 * Registers component artifact references.
	 *
	 * @param registry The registry in which to register the component artifact
	 *                 references.
	 * @param ns       The plugin id.
	 * @param ep       The extension point name.
	 */
	private void registerComponentArtifacts(ComponentRegistry registry, String ns, String ep) {
		{
			String element2 = "componentArtifact"; //$NON-NLS-1$
			String attribute1 = "componentId"; //$NON-NLS-1$
			String attribute2 = "artifactId"; //$NON-NLS-1$

			List<IConfigurationElement> componentArchetypeElements = Extensions.getConfigrationElements(ns, ep, element2, attribute1, attribute2);
			for (IConfigurationElement element : componentArchetypeElements) {
				ComponentArtifactDescriptor reference = new ComponentArtifactDescriptorImplementation(element);

				registry.addComponentArtifactDescriptor(reference);
			}
		}
	}

	/**
	 * Registers component block references.
	 *
	 * @param registry The registry in which to register the component block
	 *                 references.
	 * @param ns       The plugin id.
	 * @param ep       The extension point name.
	 */
	private void registerComponentBlocks(ComponentRegistry registry, String ns, String ep) {
		{
			String element2 = "componentBlock"; //$NON-NLS-1$
			String attribute1 = "componentId"; //$NON-NLS-1$
			String attribute2 = "blockId"; //$NON-NLS-1$

			List<IConfigurationElement> componentArchetypeElements = Extensions.getConfigrationElements(ns, ep, element2, attribute1, attribute2);
			for (IConfigurationElement element : componentArchetypeElements) {
				ComponentBlockDescriptor reference = new ComponentBlockDescriptorImplementation(element);

				registry.addComponentBlockDescriptor(reference);
			}
		}
	}

	@Override
	public void stop(BundleContext bundleContext) throws Exception {
		super.stop(bundleContext);

		// Each tracker is closed before its cached service is dropped. Because the trackers end up
		// null, a getter called after stop builds a new empty local registry instead of returning
		// the released service.
		this.archetypeRegistryServiceTracker.close();
		this.archetypeRegistryServiceTracker = null;
		this.archetypeRegistryService = null;
		this.blockRegistryServiceTracker.close();
		this.blockRegistryServiceTracker = null;
		this.blockRegistryService = null;
		this.artifactRegistryServiceTracker.close();
		this.artifactRegistryServiceTracker = null;
		this.artifactRegistryService = null;
		this.componentRegistryServiceTracker.close();
		this.componentRegistryServiceTracker = null;
		this.componentRegistryService = null;

		// Clearing both statics means the next start, or a later getInstance call, begins with no
		// cached state.
		INSTANCE = null;
		context = null;
	}

	/**
	 * Returns the archetype registry service. Without a service tracker, a local
	 * registry implementation is created instead.
	 *
	 * @return The archetype registry service.
	 */
	public ArchetypeRegistry getArchetypeRegistry() {
		// The service is fetched and filled from extensions once. Later calls return the cached
		// object until stop clears it, so contributions are never registered twice into the same
		// cached registry.
		if (this.archetypeRegistryService == null) {
			// Only an instance that was never started, or one already stopped, has no tracker. Its
			// local registry receives no extension descriptors or contributors.
			if (this.archetypeRegistryServiceTracker == null) {
				this.archetypeRegistryService = new ArchetypeRegistryImplementation();
			} else {
				// A service the tracker holds at this moment is cached and filled. If none is
				// registered yet, null is returned and the next call looks again. Later service
				// changes seen by the tracker do not replace the cached value.
				this.archetypeRegistryService = this.archetypeRegistryServiceTracker.getService();

				if (this.archetypeRegistryService != null) {
					registerArchetypes(this.archetypeRegistryService);
				}
			}
		}

		return this.archetypeRegistryService;
	}

	/**
	 * Returns the block registry service. Without a service tracker, a local
	 * registry implementation is created instead.
	 *
	 * @return The block registry service.
	 */
	public BlockRegistry getBlockRegistry() {
		// Same pattern as getArchetypeRegistry: fetch once, fill from the blocks extension point,
		// then cache until stop.
		if (this.blockRegistryService == null) {
			if (this.blockRegistryServiceTracker == null) {
				this.blockRegistryService = new BlockRegistryImplementation();
			} else {
				// Filling adds block descriptors, block archetype references and block
				// contributors to the service returned here.
				this.blockRegistryService = this.blockRegistryServiceTracker.getService();

				if (this.blockRegistryService != null) {
					registerBlocks(this.blockRegistryService);
				}
			}
		}

		return this.blockRegistryService;
	}

	/**
	 * Returns the artifact registry service. Without a service tracker, a local
	 * registry implementation is created instead.
	 *
	 * @return The artifact registry service.
	 */
	public ArtifactRegistry getArtifactRegistry() {
		// Same pattern as getArchetypeRegistry, using the artifacts extension point.
		if (this.artifactRegistryService == null) {
			if (this.artifactRegistryServiceTracker == null) {
				this.artifactRegistryService = new ArtifactRegistryImplementation();
			} else {
				// Filling adds artifact descriptors, artifact archetype references and artifact
				// contributors to this service.
				this.artifactRegistryService = this.artifactRegistryServiceTracker.getService();

				if (this.artifactRegistryService != null) {
					registerArtifacts(this.artifactRegistryService);
				}
			}
		}

		return this.artifactRegistryService;
	}

	/**
	 * Returns the component registry service. Without a service tracker, a local
	 * registry implementation is created instead.
	 *
	 * @return The component registry service.
	 */
	public ComponentRegistry getComponentRegistry() {
		// Same pattern as getArchetypeRegistry, using the components extension point.
		if (this.componentRegistryService == null) {
			if (this.componentRegistryServiceTracker == null) {
				this.componentRegistryService = new ComponentRegistryImplementation();
			} else {
				// Filling adds component descriptors, the three kinds of reference, and component
				// contributors to this service.
				this.componentRegistryService = this.componentRegistryServiceTracker.getService();

				if (this.componentRegistryService != null) {
					registerComponents(this.componentRegistryService);
				}
			}
		}

		return this.componentRegistryService;
	}
}
