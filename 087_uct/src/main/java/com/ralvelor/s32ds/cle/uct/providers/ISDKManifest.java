package com.ralvelor.s32ds.cle.uct.providers;

import com.ralvelor.s32ds.cle.uct.manifest.xml.BoardType;
import com.ralvelor.s32ds.cle.uct.manifest.xml.CompilerType;
import com.ralvelor.s32ds.cle.uct.manifest.xml.ComponentType;
import com.ralvelor.s32ds.cle.uct.manifest.xml.ComponentTypeEnum;
import com.ralvelor.s32ds.cle.uct.manifest.xml.DeviceType;
import com.ralvelor.s32ds.cle.uct.manifest.xml.ExampleType;
import com.ralvelor.s32ds.cle.uct.manifest.xml.IdentifiableType;
import com.ralvelor.s32ds.cle.uct.manifest.xml.Manifest;
import com.ralvelor.s32ds.cle.uct.manifest.xml.ToolchainType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.osgi.framework.Version;

/**
 * An SDK manifest file and its content.
 */
public interface ISDKManifest {

	/**
	 * The newest manifest schema of the legacy layout; manifests written in a newer schema always
	 * show their middleware.
	 */
	Version MANIFEST_LEGACY_VERSION = new Version(3, 0, 0);

	/**
	 * @return the name of the manifest file, e.g. its full path
	 */
	String getManifestName();

	/**
	 * @return the simple name of the manifest, shown to the user
	 */
	String getManifestSimpleName();

	/**
	 * @return the root element read from the manifest
	 */
	Manifest getInstance();

	/**
	 * @return true when the SDK is read from an archive, so its files can only be copied, not
	 *         linked
	 */
	boolean isZip();

	/**
	 * @return the schema version the manifest is written in, "" when it gives none
	 */
	default String getSchemaVersion() {
		String version = getInstance().getFormatVersion();
		return version != null ? version : ""; //$NON-NLS-1$
	}

	/**
	 * The components of the kind that are for the device; every component of the kind when the
	 * device is null.
	 */
	default List<ComponentType> getComponents(ComponentTypeEnum type, DeviceType device) {
		List<ComponentType> result = new ArrayList<ComponentType>();
		for (ComponentType component : getInstance().getComponents()) {
			if (type.equals(component.getType()) && isForDevice(component, device)) {
				result.add(component);
			}
		}
		return result;
	}

	/**
	 * The components with the id (an SDK may give one per device or version); with includeHidden
	 * false only those users pick themselves.
	 */
	default List<ComponentType> getComponentsById(String id, boolean includeHidden) {
		List<ComponentType> result = new ArrayList<ComponentType>();
		for (ComponentType component : getInstance().getComponents()) {
			if (id.equals(component.getId()) && (includeHidden || component.isUserVisible())) {
				result.add(component);
			}
		}
		return result;
	}

	/**
	 * The board component for the board with the id that is for the device, or null when the
	 * manifest has none.
	 */
	default ComponentType getBoardComponent(String boardId, DeviceType device) {
		for (ComponentType component : getComponents(ComponentTypeEnum.BOARD, device)) {
			for (BoardType board : component.getBoards()) {
				if (boardId.equals(board.getId())) {
					return component;
				}
			}
		}
		return null;
	}

	/**
	 * Adds to the list every component the component needs, directly or through others, that the
	 * list does not hold yet; the component itself is not added.
	 */
	default void getDependencies(ComponentType component, List<ComponentType> dependencies) {
		addDependencies(component, component, dependencies);
	}

	private void addDependencies(ComponentType start, ComponentType component, List<ComponentType> dependencies) {
		for (ComponentType dependency : component.getDependency()) {
			if (dependency != start && !dependencies.contains(dependency)) {
				dependencies.add(dependency);
				addDependencies(start, dependency, dependencies);
			}
		}
	}

	/**
	 * The element of the class that the definition refers to, looked up by id among the
	 * manifest's examples, toolchains, compilers, devices, boards or components; null when the
	 * manifest does not define it.
	 */
	default <T> T findReference(Manifest.ExternalDefinitions.Definition definition, Class<T> cls) {
		List<? extends IdentifiableType> candidates;
		if (cls == ExampleType.class) {
			candidates = getInstance().getExamples();
		} else if (cls == ToolchainType.class) {
			candidates = getInstance().getToolchains();
		} else if (cls == CompilerType.class) {
			candidates = getInstance().getCompilers();
		} else if (cls == DeviceType.class) {
			candidates = getInstance().getDevices();
		} else if (cls == BoardType.class) {
			candidates = getInstance().getBoards();
		} else if (cls == ComponentType.class) {
			candidates = getInstance().getComponents();
		} else {
			candidates = Collections.emptyList();
		}
		for (IdentifiableType candidate : candidates) {
			if (candidate.getId() != null && candidate.getId().equals(definition.getExtID())) {
				return cls.cast(candidate);
			}
		}
		return null;
	}

	/**
	 * True when the component lists no device, or lists the device; any component is for a null
	 * device.
	 */
	static boolean isForDevice(ComponentType component, DeviceType device) {
		if (device == null || component.getDevices().isEmpty()) {
			return true;
		}
		for (DeviceType componentDevice : component.getDevices()) {
			if (componentDevice.getId() != null && componentDevice.getId().equals(device.getId())) {
				return true;
			}
		}
		return false;
	}
}
