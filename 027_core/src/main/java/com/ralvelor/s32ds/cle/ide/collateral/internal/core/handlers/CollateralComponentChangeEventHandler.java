/*
 * Fills the collateral registry in response to component change events. When a software package
 * event carries a payload, the handler collects the manifest paths of collateral components and
 * asks a manifest handler whether those files changed. If they did not, it reloads the registry
 * from the stored memento; if they did, it parses the manifests and stores a new memento. A later
 * loading-finished event merges the models and marks the registry complete.
 */
package com.ralvelor.s32ds.cle.ide.collateral.internal.core.handlers;

import com.ralvelor.s32ds.cle.ide.collateral.internal.core.CollateralCoreActivator;
import com.ralvelor.s32ds.cle.ide.collateral.internal.core.handlers.CollateralLoadHandler;
import com.ralvelor.s32ds.cle.ide.collateral.internal.core.parsers.CollateralMementoHandler;
import com.ralvelor.s32ds.cle.ide.core.listener.ComponentChangeEvent;
import com.ralvelor.s32ds.cle.ide.core.listener.ComponentChangeListener;
import com.ralvelor.s32ds.cle.ide.core.listener.builder.ComponentChangeEventParser;
import com.ralvelor.s32ds.cle.runtime.software.manager.SoftwareManagerComponent;
import com.ralvelor.s32ds.cle.runtime.software.manager.SoftwareManagerPackageDescriptor;
import com.ralvelor.s32ds.cle.runtime.software.manager.SoftwareManagerPayload;
import com.ralvelor.s32ds.cle.runtime.software.manager.SoftwareManifestHandler;
import com.ralvelor.s32ds.rcp.collateral.CollateralRegistry;

import java.util.AbstractMap;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.eclipse.ui.WorkbenchException;

@SuppressWarnings("restriction")
public class CollateralComponentChangeEventHandler implements ComponentChangeListener{

	@Override
	public void onComponentChange(ComponentChangeEvent event) {
		// The registry is fetched for every event, including ignored ones, so the activator must
		// be started and the collateral service registered before the first event.
		CollateralRegistry collateralRegistry = CollateralCoreActivator.getInstance().getCollateralRegistry();
		ComponentChangeEventParser parser = new ComponentChangeEventParser(event);
		
		// Loading happens only for this archetype, and only when the "payload" parameter is a
		// SoftwareManagerPayload; any other payload is ignored.
		if ("software_package_eventevent appeared".equals(parser.getArchetype())) {
			Object object = event.getParameters().get("payload");
			if (object instanceof SoftwareManagerPayload) {
				SoftwareManagerPayload managerPayload = (SoftwareManagerPayload) object;
				
				// These are the manifest paths of collateral-type components in package
				// descriptors; as a set, duplicate paths count once.
				Set<String> actualLocations = managerPayload.getCurrentSoftwareManagerDescriptors().stream()
						.filter(SoftwareManagerPackageDescriptor.class::isInstance)
						.flatMap(obj -> obj.getComponents().stream())
						.filter(component -> "collateral".equals(component.getType()))
						.map(component -> component.getManifest()).collect(Collectors.toSet());
				
				CollateralHandlerManagerImplementation collateralHandlerManagerImplementation = new CollateralHandlerManagerImplementation(actualLocations);
				
				SoftwareManifestHandler manifestHandler = new SoftwareManifestHandler(collateralHandlerManagerImplementation);
				try {
					// Unchanged files mean the memento still matches the manifests, so parsing
					// them is skipped.
					if (!manifestHandler.isFilesChanged(CollateralCoreActivator.getInstance())) {
						CollateralMementoHandler.load(collateralRegistry);
					}
					else {
						readFromSoftwareDescriptorFiles(collateralRegistry, managerPayload);
					}
				} catch (WorkbenchException e) {
					// A failed change check is logged and treated as changed, so the registry is
					// still filled from the manifests.
					CollateralCoreActivator.getInstance().logError(e.getMessage());
					readFromSoftwareDescriptorFiles(collateralRegistry, managerPayload);
				}
			}
		}
		// This is a separate check rather than an else, and it should run only after package
		// events have filled the registry.
		if ("software_package_loading_finished".equals(parser.getArchetype())) {
			collateralRegistry.combineModularAndCollateralModels();
			collateralRegistry.setRegistryComplete();
			return;
		}
	}
	
	/**
	 * Read collateral from the component manifest files and store it to the memento
	 * @param collateralRegistry 
	 * @param managerPayload 
	 * 
	 */
	private static void readFromSoftwareDescriptorFiles(CollateralRegistry collateralRegistry, SoftwareManagerPayload managerPayload) {
		// Two components with the same manifest path keep the first component for that path.
		Map<String, SoftwareManagerComponent> manifest2Component = managerPayload.getCurrentSoftwareManagerDescriptors().stream()
				.filter(SoftwareManagerPackageDescriptor.class::isInstance)
				.flatMap(obj -> obj.getComponents().stream())
				.filter(component -> "collateral".equals(component.getType()))
				.map(component -> new AbstractMap.SimpleEntry<>(component.getManifest(), component))
				.collect(Collectors.toMap(AbstractMap.SimpleEntry::getKey, AbstractMap.SimpleEntry::getValue, (first, second) -> first));
		// Each distinct manifest is loaded once, paired with the first component that named it.
		manifest2Component.entrySet().forEach(entry -> CollateralLoadHandler.loadFromFile(entry));
		// The memento records the loaded paths together with the registry, so the next unchanged
		// check can load from it.
		CollateralMementoHandler.store(manifest2Component.keySet(), collateralRegistry);
	}
}
