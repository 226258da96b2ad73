/*
 * Fills a shared ToolChainRegistry OSGi service from extension registry data when this bundle
 * starts. start stores the bundle context and this instance in static fields, then opens a
 * ServiceTracker. Its addingService hook takes the first non-null registry service and runs three
 * loaders on it in turn: compiler descriptors, tool chain descriptors with contributor callbacks,
 * and condition rules built from child elements. stop closes the tracker and clears the static and
 * instance fields, so getInstance and getToolChainRegistry return null afterwards.
 */
package com.ralvelor.s32ds.cle.runtime.toolchain.internal.registry.core;

import static com.ralvelor.s32ds.cle.runtime.toolchain.registry.core.ToolChainRegistryConstants.BUNDLE_SYMBOLIC_NAME;
import static com.ralvelor.s32ds.cle.runtime.toolchain.registry.core.ToolChainRegistryConstants.COMPILERS_EXTENSION_POINT;
import static com.ralvelor.s32ds.cle.runtime.toolchain.registry.core.ToolChainRegistryConstants.COMPILER_ELEMENT;
import static com.ralvelor.s32ds.cle.runtime.toolchain.registry.core.ToolChainRegistryConstants.CONTRIBUTOR_CLASS_ATTRIBUTE;
import static com.ralvelor.s32ds.cle.runtime.toolchain.registry.core.ToolChainRegistryConstants.CONTRIBUTOR_ELEMENT;
import static com.ralvelor.s32ds.cle.runtime.toolchain.registry.core.ToolChainRegistryConstants.CORE_ID_CONDITION_ATTRIBUTE;
import static com.ralvelor.s32ds.cle.runtime.toolchain.registry.core.ToolChainRegistryConstants.CORE_ID_CONDITION_ELEMENT;
import static com.ralvelor.s32ds.cle.runtime.toolchain.registry.core.ToolChainRegistryConstants.DEVICE_CONDITION_ATTRIBUTE;
import static com.ralvelor.s32ds.cle.runtime.toolchain.registry.core.ToolChainRegistryConstants.DEVICE_CONDITION_ELEMENT;
import static com.ralvelor.s32ds.cle.runtime.toolchain.registry.core.ToolChainRegistryConstants.FAMILY_CONDITION_ATTRIBUTE;
import static com.ralvelor.s32ds.cle.runtime.toolchain.registry.core.ToolChainRegistryConstants.FAMILY_CONDITION_ELEMENT;
import static com.ralvelor.s32ds.cle.runtime.toolchain.registry.core.ToolChainRegistryConstants.TOOLCHAINS_CONDITION_ELEMENT;
import static com.ralvelor.s32ds.cle.runtime.toolchain.registry.core.ToolChainRegistryConstants.TOOLCHAINS_CONDITION_EXTENSION_POINT;
import static com.ralvelor.s32ds.cle.runtime.toolchain.registry.core.ToolChainRegistryConstants.TOOLCHAINS_EXTENSION_POINT;
import static com.ralvelor.s32ds.cle.runtime.toolchain.registry.core.ToolChainRegistryConstants.TOOLCHAIN_CONDITION_ATTRIBUTE;
import static com.ralvelor.s32ds.cle.runtime.toolchain.registry.core.ToolChainRegistryConstants.TOOLCHAIN_CONDITION_ELEMENT;
import static com.ralvelor.s32ds.cle.runtime.toolchain.registry.core.ToolChainRegistryConstants.TOOLCHAIN_ELEMENT;

import com.ralvelor.s32ds.cle.runtime.toolchain.registry.CompilerRegistry;
import com.ralvelor.s32ds.cle.runtime.toolchain.registry.ToolChainContributor;
import com.ralvelor.s32ds.cle.runtime.toolchain.registry.ToolChainRegistry;
import com.ralvelor.s32ds.ext.rcp.runtime.Extensions;
import com.ralvelor.s32ds.ext.rcp.runtime.RcpBundle;

import java.util.List;

import org.eclipse.core.runtime.IConfigurationElement;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.util.tracker.ServiceTracker;

/**
 * Bundle activator that fills the tool chain registry service from this bundle's extension points,
 * once, when the tracker adds the service.
 */
public class ToolChainRegistryCoreActivator extends RcpBundle {

	/**
	 * Set by start and cleared by stop; static callers such as ToolChainDescriptors reach the
	 * registry through it.
	 */
	private static ToolChainRegistryCoreActivator INSTANCE;
	/**
	 * Read when the tracker is built, so start must assign it before creating the tracker.
	 */
	private static BundleContext context;

	private ServiceTracker<ToolChainRegistry, ToolChainRegistry> toolChainRegistryServiceTracker;
	/**
	 * Stays null until the tracker adds a non-null service; once it is set, the guard in
	 * addingService skips later registry services, so only one registry is filled per start.
	 */
	private ToolChainRegistry toolChainRegistryService;

	/**
	 * Return the current instance of the {@link ToolChainRegistryCoreActivator}
	 */
	public static ToolChainRegistryCoreActivator getInstance() {
		return INSTANCE;
	}

	@Override
	protected String getBundleId() {
		return BUNDLE_SYMBOLIC_NAME;
	}

	@Override
	public void start(BundleContext bundleContext) throws Exception {
		super.start(bundleContext);

		// Must come before the tracker is constructed below, because the constructor is passed
		// this static field rather than the parameter.
		ToolChainRegistryCoreActivator.context = bundleContext;

		INSTANCE = this;

		String toolChainRegistryClassName = ToolChainRegistry.class.getName();
		// Tracks services by class name with no filter; with a null customizer the tracker calls
		// its own addingService, which this anonymous subclass overrides.
		toolChainRegistryServiceTracker = new ServiceTracker<>(context, toolChainRegistryClassName, null) {
			@Override
			public ToolChainRegistry addingService(ServiceReference<ToolChainRegistry> reference) {
				// The default implementation gets the service object from the bundle context, and
				// it may be null, hence the null check below.
				ToolChainRegistry service = super.addingService(reference);
				// The first registry service, present at start or registered later, is filled.
				// Compilers go in first, then tool chains and contributors, then condition rules.
				if (service != null && toolChainRegistryService == null) {
					toolChainRegistryService = service;
					registerCompilers(service.getCompilerRegistry());
					registerToolChains(service);
					registerToolChainValidationRules(service);
				}
				return service;
			}
		};
		// Opening delivers services that are already registered to addingService straight away, so
		// the registry can be filled before start returns.
		toolChainRegistryServiceTracker.open();
	}

	/**
	 * Reads both tool chain elements and contributor elements from the same extension point;
	 * declarative descriptors are added first, so each contributor's contribute call sees a
	 * registry that already holds them.
	 */
	private void registerToolChains(ToolChainRegistry registry) {
		String ns = BUNDLE_SYMBOLIC_NAME;
		String ep = TOOLCHAINS_EXTENSION_POINT;

		// @formatter:off
		Extensions.getConfigrationElements(ns, ep, TOOLCHAIN_ELEMENT)
	        .stream()
	        .map(ToolChainDescriptorImplementation::new)
	        .forEach(registry::addToolChainDescriptor);
		// @formatter:on

		// Retrieve the registered ToolChainContributors and allow them to contribute.
		// @formatter:off
		List<ToolChainContributor> executables = Extensions.createSimpleExecutableExtensions(
				ns,
				ep,
				CONTRIBUTOR_ELEMENT,
				CONTRIBUTOR_CLASS_ATTRIBUTE,
				ToolChainContributor.class
			);
		// @formatter:on

		executables.forEach(executable -> executable.contribute(registry));
	}

	/**
	 * Wraps each compiler element of the compilers extension point in a descriptor and adds it, in
	 * extension registry order.
	 */
	private void registerCompilers(CompilerRegistry registry) {
		String ns = BUNDLE_SYMBOLIC_NAME;
		String ep = COMPILERS_EXTENSION_POINT;

		// @formatter:off
		Extensions.getConfigrationElements(ns, ep, COMPILER_ELEMENT)
		    .stream()
		    .map(CompilerDescriptorImplementation::new)
		    .forEach(registry::addCompilerDescriptor);
		// @formatter:on
	}

	/**
	 * Builds one condition rule per condition element, keyed by the attribute of its tool chain
	 * child, or by the empty string when that child is absent.
	 */
	private void registerToolChainValidationRules(ToolChainRegistry registry) {

		String ns = BUNDLE_SYMBOLIC_NAME;
		String ep = TOOLCHAINS_CONDITION_EXTENSION_POINT;

		final List<IConfigurationElement> restrictionRules = Extensions.getConfigrationElements(ns, ep,
				TOOLCHAINS_CONDITION_ELEMENT);

		for (IConfigurationElement restrictionRule : restrictionRules) {

			final String toolChain = getAttributeByElement(restrictionRule, TOOLCHAIN_CONDITION_ELEMENT,
					TOOLCHAIN_CONDITION_ATTRIBUTE);

			final ToolChainConditionRuleImpl validationRule = new ToolChainConditionRuleImpl(toolChain);

			String deviceId = getAttributeByElement(restrictionRule, DEVICE_CONDITION_ELEMENT,
					DEVICE_CONDITION_ATTRIBUTE);
			// A device id overrides the other criteria: for a rule with device child D1 and a
			// family child, only the device id is set. Family and core id are set only when the
			// device id is null or empty, and each of them may itself be empty (no child) or null
			// (child without the attribute).
			if (deviceId != null && !deviceId.isEmpty()) {
				validationRule.setDeviceId(deviceId);
			} else {
				String family = getAttributeByElement(restrictionRule, FAMILY_CONDITION_ELEMENT,
						FAMILY_CONDITION_ATTRIBUTE);
				validationRule.setFamily(family);

				String coreId = getAttributeByElement(restrictionRule, CORE_ID_CONDITION_ELEMENT,
						CORE_ID_CONDITION_ATTRIBUTE);
				validationRule.setCoreId(coreId);
			}

			registry.addToolchainConditionRule(validationRule);
		}
	}

	/**
	 * Reads the attribute only from the first child with the given name; returns the empty string
	 * when no such child exists, but null when that child lacks the attribute.
	 */
	private static String getAttributeByElement(final IConfigurationElement configuration, final String element,
			final String attribute) {

		IConfigurationElement[] children = configuration.getChildren(element);
		if (children.length > 0) {
			return children[0].getAttribute(attribute);
		} else {
			return "";
		}
	}

	@Override
	public void stop(BundleContext bundleContext) throws Exception {
		super.stop(bundleContext);

		// Closing the tracker releases the tracked service; the fields are cleared afterwards so
		// that a later start fills a newly found registry instead of being blocked by the guard in
		// addingService.
		toolChainRegistryServiceTracker.close();
		toolChainRegistryServiceTracker = null;
		toolChainRegistryService = null;

		// From here on getInstance returns null, and the static helpers in ToolChainDescriptors
		// fail with a NullPointerException.
		INSTANCE = null;
		ToolChainRegistryCoreActivator.context = null;
	}

	/**
	 * Null until a registry service is found, or after stop.
	 */
	public ToolChainRegistry getToolChainRegistry() {
		return toolChainRegistryService;
	}

}
