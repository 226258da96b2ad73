/*
 * Gives static access to the SDK registry held by the core activator: lookups, filtering by SDK
 * type, and registration and removal, each followed by a debug log entry. It also exports every
 * SDK of one type as an XML "sdks" tree, ordering the SDKs so that one named by another's "${ID}"
 * base path comes first, and letting each SDK's sections be written by their own descriptor
 * helpers in a fixed order. getSdksXmlString builds that tree in a fresh document and serializes
 * it to a string.
 */
package com.ralvelor.s32ds.cle.runtime.sdk.registry.core;

import com.ralvelor.s32ds.cle.runtime.sdk.internal.registry.core.Messages;
import com.ralvelor.s32ds.cle.runtime.sdk.internal.registry.core.SdkRegistryCoreActivator;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.SdkDescriptor;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.SdkRegistry;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.SdkType;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.core.buildstep.BuildStepSdkDescriptors;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.core.environment.EnvironmentSdkDescriptors;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.core.module.ModuleSdkDescriptors;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.core.platform.PlatformSdkDescriptors;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.core.resource.ResourceSdkDescriptors;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.core.symbol.SymbolSdkDescriptors;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.core.toolchain.ToolChainSdkDescriptors;
import com.ralvelor.s32ds.cle.runtime.sdk.registry.toolchain.ToolChainSdkDescriptor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.eclipse.osgi.util.NLS;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Root access class to SDK registry and all it's extensions.
 */
public class SdkDescriptors {

	private static final String BASE_PATH_PREFIX = "${"; //$NON-NLS-1$

	private static final String BASE_PATH_SUFFIX = "}"; //$NON-NLS-1$

	private SdkDescriptors() {
		// Access through static methods only
	}

	/**
	 * Each call asks the activator again, so nothing is cached here.
	 */
	public static SdkRegistry getSdkRegistry() {
		return SdkRegistryCoreActivator.getInstance().getSdkRegistry();
	}

	public static List<SdkDescriptor> getSdkDescriptors() {
		return getSdkRegistry().getSdkDescriptors();
	}

	/**
	 * Returns a new list in the registry's order; types are matched by identity.
	 */
	public static List<SdkDescriptor> getSdkDescriptorsByType(SdkType type) {
		return getSdkRegistry().getSdkDescriptors().stream() //
				.filter(descriptor -> type == descriptor.getType()) //
				.collect(Collectors.toList());
	}

	public static SdkDescriptor getSdkDescriptor(String sdkId) {
		return getSdkRegistry().getSdkDescriptor(sdkId);
	}

	/**
	 * The message is bound even when debug logging is off; the logger decides whether it is
	 * written.
	 */
	public static void addSdkDescriptor(SdkDescriptor sdkDescriptor) {
		getSdkRegistry().addSdkDescriptor(sdkDescriptor);

		SdkRegistryLogger.logDebugInfo(NLS.bind(
				Messages.SdkDescriptors_register_descriptor_message, sdkDescriptor.getId()));
	}

	public static void removeSdkDescriptor(SdkDescriptor sdkDescriptor) {
		getSdkRegistry().removeSdkDescriptor(sdkDescriptor);

		SdkRegistryLogger.logDebugInfo(NLS.bind(
				Messages.SdkDescriptors_unregister_descriptor_message, sdkDescriptor.getId()));
	}

	/**
	 * Removes by id rather than by descriptor instance, and logs the id as given.
	 */
	public static void removeSdkDescriptor(String sdkId) {
		getSdkRegistry().removeSdkDescriptorBySdkId(sdkId);

		SdkRegistryLogger.logDebugInfo(NLS.bind(
				Messages.SdkDescriptors_unregister_descriptor_message, sdkId));
	}

	public static Element convertToXml(SdkType type, Document document) {
		// The "sdks" element becomes the document's root, and DOM allows only one, so the document
		// passed in must not already have a document element.
		Element sdksElement = document.createElement(SdkRegistryCore.SDKS_ELEMENT);
		document.appendChild(sdksElement);
		List<SdkDescriptor> sdkDescriptors = sortSdkListByDependency(getSdkDescriptorsByType(type));
		for (SdkDescriptor sdkDescriptor : sdkDescriptors) {
			// The SDK's own descriptor writes its element under "sdks" and returns the element
			// that every section below attaches to.
			Element sdkElement = sdkDescriptor.convertToXml(document, sdksElement);

			String sdkId = sdkDescriptor.getId();

			EnvironmentSdkDescriptors.convertToXml(sdkId, document, sdkElement);
			PlatformSdkDescriptors.convertToXml(sdkId, document, sdkElement);

			// Symbols and resources of the root tool chain go straight under the SDK element,
			// looked up with its id, or with an empty id when the SDK has none; other tool chains
			// carry theirs inside their own elements.
			ToolChainSdkDescriptor rootToolChain = ToolChainSdkDescriptors.getRootToolChainSdkDescriptor(sdkId);
			String rootToolChainId = (rootToolChain != null) ? rootToolChain.getToolChainId() : ""; //$NON-NLS-1$

			SymbolSdkDescriptors.convertToXml(sdkId, rootToolChainId, document, sdkElement);
			ResourceSdkDescriptors.convertToXml(sdkId, rootToolChainId, document, sdkElement);

			ToolChainSdkDescriptors.convertToXml(sdkId, document, sdkElement);
			ModuleSdkDescriptors.convertToXml(sdkId, document, sdkElement);
			BuildStepSdkDescriptors.convertToXml(sdkId, document, sdkElement);
		}

		return sdksElement;
	}
	
	/**
	 * Depth-first topological sort: each unvisited SDK is handed to the recursion, which first
	 * places the SDK its base path names. Example: A with base path "${B}" and B with "/opt",
	 * given as [A, B]: visiting A recurses into B, so the result is [B, A], and B is then skipped
	 * as visited. Membership tests scan lists with equals, so the cost grows with the square of
	 * the count.
	 */
	public static List<SdkDescriptor> sortSdkListByDependency(List<SdkDescriptor> sdkDescriptors) {
		List<SdkDescriptor> sortedList = new ArrayList<>();
		List<SdkDescriptor> visited = new ArrayList<>();
		for (SdkDescriptor sdkDescriptor : sdkDescriptors) {
			if (!visited.contains(sdkDescriptor)) {
				topologicalSortRecursion(sdkDescriptor,visited,sortedList, sdkDescriptors);
			}
		}
		return sortedList;
	}
	
	private static void topologicalSortRecursion(SdkDescriptor sdkDescriptor, List<SdkDescriptor> visited, List<SdkDescriptor> sortedList, List<SdkDescriptor> sdkDescriptors) {
		// Marking visited before recursing stops a cycle of base path references from looping;
		// within a cycle the SDK reached first is placed last.
		visited.add(sdkDescriptor);
		// A base path of the form ${ID} refers to the SDK it depends on
		if (sdkDescriptor.getBasePath().startsWith(BASE_PATH_PREFIX) && sdkDescriptor.getBasePath().endsWith(BASE_PATH_SUFFIX)) {
			// Example: base path "${B}" yields "B".
			String dependId = sdkDescriptor.getBasePath().substring(
				BASE_PATH_PREFIX.length(), sdkDescriptor.getBasePath().length()-BASE_PATH_SUFFIX.length());
			
			Optional<SdkDescriptor> depend = sdkDescriptors.stream()
					.filter(sdk -> sdk.getId().toUpperCase().equals(dependId))
					.findFirst();
			if (depend.isPresent() && !visited.contains(depend.get())) {
				topologicalSortRecursion(depend.get(), visited, sortedList, sdkDescriptors);
			}
		}
		sortedList.add(sdkDescriptor);
	}

	public static String getSdksXmlString(SdkType sdkType) {
		try {
			DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
			// Secure processing is enabled on both the builder and the transformer factory.
			documentBuilderFactory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
			DocumentBuilder docBuilder = documentBuilderFactory.newDocumentBuilder();
			Document document = docBuilder.newDocument();
			convertToXml(sdkType, document);
			try (ByteArrayOutputStream baos = new ByteArrayOutputStream()) {
				TransformerFactory factory = TransformerFactory.newInstance();
				factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
				Transformer transformer = factory.newTransformer();
				transformer.setOutputProperty(OutputKeys.METHOD, "xml"); //$NON-NLS-1$
				// Output is indented UTF-8 XML without an XML declaration.
				transformer.setOutputProperty(OutputKeys.INDENT, "yes"); //$NON-NLS-1$
				transformer.setOutputProperty(OutputKeys.ENCODING, StandardCharsets.UTF_8.name());
				transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes"); //$NON-NLS-1$
				transformer.transform(new DOMSource(document), new StreamResult(baos));
				return baos.toString(StandardCharsets.UTF_8.name());
			}
		} catch (IOException | ParserConfigurationException | TransformerException ex) {
			// Any configuration, transform or stream error is logged and yields an empty string
			// instead of propagating.
			SdkRegistryCoreActivator.getInstance().logError("Unable to convert SDKs xml to string due to error", ex); //$NON-NLS-1$
			return ""; //$NON-NLS-1$
		}
	}
}
