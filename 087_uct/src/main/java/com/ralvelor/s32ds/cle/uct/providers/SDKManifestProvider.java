package com.ralvelor.s32ds.cle.uct.providers;

import com.ralvelor.s32ds.cle.uct.manifest.xml.CompilerType;
import com.ralvelor.s32ds.cle.uct.manifest.xml.CoreType;
import com.ralvelor.s32ds.cle.uct.manifest.xml.DeviceType;
import com.ralvelor.s32ds.cle.uct.manifest.xml.IdentifiableType;
import com.ralvelor.s32ds.cle.uct.manifest.xml.ToolchainType;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Answers questions about SDK manifest content: metadata of its elements, and whether the
 * toolchains, compilers and cores an element is for are ones the IDE supports. The supported
 * toolchains and compilers are contributed to the extension point
 * {@value #SUPPORT_EXTENSION_POINT_ID} as "toolchain" and "compiler" elements with an "id".
 */
public final class SDKManifestProvider {

	public static final String SUPPORT_EXTENSION_POINT_ID = "com.ralvelor.s32ds.cle.uct.providers.support"; //$NON-NLS-1$

	private static final String TOOLCHAIN_ELEMENT = "toolchain"; //$NON-NLS-1$
	private static final String COMPILER_ELEMENT = "compiler"; //$NON-NLS-1$
	private static final String ID_ATTRIBUTE = "id"; //$NON-NLS-1$

	/** The supported toolchain ids; read once, on first use. */
	private static Set<String> toolchains;
	/** The supported compiler ids; read once, on first use. */
	private static Set<String> compilers;

	private SDKManifestProvider() {
		// Access through static methods only
	}

	/**
	 * The first metadata element of the type with the name; with deep true, elements nested in
	 * the metadata are searched too. Null when there is none.
	 */
	public static Element getMetadata(IdentifiableType type, String name, boolean deep) {
		for (Element element : type.getMetadata()) {
			Element found = find(element, name, deep);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static Element find(Element element, String name, boolean deep) {
		if (name.equals(element.getLocalName()) || name.equals(element.getTagName())) {
			return element;
		}
		if (!deep) {
			return null;
		}
		NodeList children = element.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			if (child instanceof Element) {
				Element found = find((Element) child, name, true);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * True when the list is empty (no restriction) or holds a toolchain the IDE supports.
	 */
	public static synchronized boolean isToolchainSupported(List<ToolchainType> list) {
		if (toolchains == null) {
			toolchains = readSupported(TOOLCHAIN_ELEMENT);
		}
		return isSupported(list, toolchains);
	}

	/**
	 * True when the list is empty (no restriction) or holds a compiler the IDE supports.
	 */
	public static synchronized boolean isCompilerSupported(List<CompilerType> list) {
		if (compilers == null) {
			compilers = readSupported(COMPILER_ELEMENT);
		}
		return isSupported(list, compilers);
	}

	private static boolean isSupported(List<? extends IdentifiableType> list, Set<String> supported) {
		if (list.isEmpty()) {
			return true;
		}
		for (IdentifiableType element : list) {
			if (supported.contains(element.getId())) {
				return true;
			}
		}
		return false;
	}

	private static Set<String> readSupported(String elementName) {
		Set<String> ids = new HashSet<String>();
		IExtensionRegistry registry = Platform.getExtensionRegistry();
		if (registry == null) {
			return ids;
		}
		for (IConfigurationElement element : registry.getConfigurationElementsFor(SUPPORT_EXTENSION_POINT_ID)) {
			if (elementName.equals(element.getName()) && element.getAttribute(ID_ATTRIBUTE) != null) {
				ids.add(element.getAttribute(ID_ATTRIBUTE));
			}
		}
		return ids;
	}

	/**
	 * Adds to the result the full definition of each of the cores, as the manifest's devices
	 * give it (kind, role), or the core as it is when no device of the manifest defines its id.
	 */
	public static void buildCoresList(ISDKManifest manifest, List<CoreType> result, List<CoreType> cores) {
		for (CoreType core : cores) {
			CoreType definition = manifest != null ? findCore(manifest, core.getId()) : null;
			CoreType entry = definition != null ? definition : core;
			if (!result.contains(entry)) {
				result.add(entry);
			}
		}
	}

	private static CoreType findCore(ISDKManifest manifest, String coreId) {
		for (DeviceType device : manifest.getInstance().getDevices()) {
			for (CoreType core : device.getCore()) {
				if (core.getId() != null && core.getId().equals(coreId)) {
					return core;
				}
			}
		}
		return null;
	}

	/**
	 * True when the cores are empty (no restriction), no core is selected, or one of the cores is
	 * the selected one (same id, or same kind) with the given role when both name a role.
	 */
	public static boolean isCoreSupported(List<CoreType> cores, CoreType core, String role) {
		if (cores.isEmpty() || core == null) {
			return true;
		}
		for (CoreType candidate : cores) {
			boolean sameCore = (candidate.getId() != null && candidate.getId().equals(core.getId()))
					|| (candidate.getType() != null && candidate.getType() == core.getType());
			boolean sameRole = role == null || candidate.getRole() == null || role.equals(candidate.getRole());
			if (sameCore && sameRole) {
				return true;
			}
		}
		return false;
	}
}
