/*
 * Fetches processor, board, kit, component, config-file and API-version listings from an HTTP
 * server as XML and turns them into info objects. Each query method clears the stored error,
 * builds a URL from the base URL, a resource path, the tool id, the API version and an optional
 * query string, and gets a parsed Document from HttpHelper. It then hands that Document to a
 * per-resource parser. Most parsers share parseGenericDoc to walk the matching elements, and
 * processBaseNodes and getAttributesFromNode to fill one builder per element. A failure is logged
 * and kept in lastError, so callers get an empty collection (or null for single lookups and the
 * version listing) and must check getLastError to tell failure from an empty result.
 */
package com.ralvelor.swtools.kex.api.internal;

import com.ralvelor.annotation.Nullable;
import com.ralvelor.swtools.kex.api.ComponentReferenceBuilder;
import com.ralvelor.swtools.kex.api.IBoardInfo;
import com.ralvelor.swtools.kex.api.IComponentInfo;
import com.ralvelor.swtools.kex.api.IComponentReference;
import com.ralvelor.swtools.kex.api.IConfigFileInfo;
import com.ralvelor.swtools.kex.api.IKitInfo;
import com.ralvelor.swtools.kex.api.IMfactApiClient;
import com.ralvelor.swtools.kex.api.IProcessorInfo;
import com.ralvelor.swtools.kex.api.ToolsApiVersion;
import com.ralvelor.swtools.kex.auth.ICredentials;
import com.ralvelor.swtools.kex.proxy.IProxyConfiguration;
import com.ralvelor.swtools.kex.utils.MiscUtils;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Objects;
import java.util.function.Function;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MfactApiClient implements IMfactApiClient {
	private int toolId;
	private String apiVersion;
	private String baseUrl;
	@Nullable ICredentials credentials;
	private IProxyConfiguration proxyConfiguration;
	/**
	 * Exception from the most recent query, or null if it succeeded; every query method resets it
	 * before its request, so it only ever describes the last call made on this instance.
	 */
	private @Nullable Exception lastError;

	final static Logger LOGGER = Logger.getLogger(MfactApiClient.class.getName());
	private static String LOG_PREFIX = "[NETWORK] ";

	public MfactApiClient(int toolId, String apiVersion, String baseUrl, @Nullable ICredentials credentials,
			IProxyConfiguration proxyConfiguration) {
		this.toolId = toolId;
		this.apiVersion = apiVersion;
		this.baseUrl = baseUrl;
		this.credentials = credentials;
		this.proxyConfiguration = proxyConfiguration;
	}

	@Override
	public Collection<IProcessorInfo> listProcessors() {
		// Delegates with no family filter, which through getFilterSuffix leads to a request with
		// no query string at all.
		return listProcessors((@Nullable String) null);
	}

	@Override
	public Collection<IProcessorInfo> listProcessors(@Nullable String families) {
		return listProcessors(families, null);
	}

	/**
	 * Builds the optional query string. For example, families "A" with product "P" gives
	 * "?family=A&product=P", only product "P" gives "?product=P", and null or empty for both gives
	 * "". Values are appended exactly as passed.
	 */
	private static String getFilterSuffix(@Nullable String families, @Nullable String product) {
		StringBuilder sb = new StringBuilder();
		if (families != null && !families.isEmpty()) {
			sb.append("family=");
			sb.append(families);
		}
		if (product != null && !product.isEmpty()) {
			// The separator is written only when a family parameter precedes the product
			// parameter.
			if (sb.length() > 0) {
				sb.append('&');
			} 
			sb.append("product=");
			sb.append(product);
		}
		return sb.length() == 0 ? "" : "?" + sb.toString();
	}

	@Override
	public Collection<IProcessorInfo> listProcessors(@Nullable String families, @Nullable String product) {
		// Cleared first so that a failure from an earlier call is not reported after this call
		// succeeds.
		clearLastError();
		// Starts empty so that a failed request or parse returns an empty collection rather than
		// null.
		Collection<IProcessorInfo> list = new ArrayList<>();
		try {
		String suffix = getFilterSuffix(families, product);
		// For example, tool id 7 and API version "v1" with family "A" request baseUrl +
		// "/processors/7/v1?family=A".
		Document doc = HttpHelper.getHttpGetXmlResponse(
				baseUrl + "/processors/" + toolId + "/" + apiVersion + suffix, proxyConfiguration);
		list = parseProcessorsDoc(doc);
	} catch (UnknownHostException e) {
		LOGGER.severe(LOG_PREFIX + "listProcessors - unknown host " + e.getMessage());
		setLastError(e);
	} catch (Exception e) {
		LOGGER.log(Level.SEVERE, LOG_PREFIX + "listProcessors - server not available or other error", e);
		setLastError(e);
	}
	return list;
	}

	private void setLastError(@Nullable Exception exception) {
		this.lastError = exception;
		
	}

	private void clearLastError() {
		setLastError(null);
	}

	/**
	 * Collects one item per element named nodeName anywhere below the root, in document order,
	 * because getElementsByTagName searches all descendants and not only direct children. A null
	 * from nodeProcessor drops that element. An IllegalStateException from nodeProcessor is logged
	 * and the element skipped; with assertions enabled it fails instead. Any other exception
	 * propagates to the calling query method.
	 */
	private static <T> Collection<T> parseGenericDoc(Document doc, String nodeName, Function<Node, @Nullable T> nodeProcessor) {
		ArrayList<T> list = new ArrayList<>();
		Element root = doc.getDocumentElement();
		NodeList children = root.getElementsByTagName(nodeName);
		for (int i = 0; i < children.getLength(); i++) {
			// i stays below getLength, so item(i) returns a node here.
			Node subNode = Objects.requireNonNull(children.item(i));
			if (subNode.getNodeType() == Node.ELEMENT_NODE) {
				try {
					@Nullable
					T item = nodeProcessor.apply(subNode);
					if(item != null) {
						list.add(item);
					}
				} catch (IllegalStateException e) {
					LOGGER.warning(LOG_PREFIX + e.getMessage());
					// Fails only when assertions are enabled; otherwise the element is simply left
					// out of the result.
					assert false;
				}
			}

		}
		return list;
	}

	private static Collection<IProcessorInfo> parseProcessorsDoc(Document doc) {
		// A processor element may contain only the shared elements handled by processBaseNodes;
		// any other child element trips the assertion under -ea and is otherwise ignored.
		return parseGenericDoc(doc, "processor", node -> {
			ProcessorInfoBuilder builder = new ProcessorInfoBuilder();
			NodeList procNodes = node.getChildNodes();
			for (int j = 0; j < procNodes.getLength(); j++) {
				Node n = Objects.requireNonNull(procNodes.item(j));
				if (n.getNodeType() == Node.ELEMENT_NODE) {
					if(!processBaseNodes(builder, n)) {
						assert false : "unknown node name " + n.getNodeName();
					}
				}
			}
			return builder.build();
		});
	}

	/**
	 * Handles the nodes common to all info builders.
	 * 
	 * @return true if node was processed
	 */
	private static boolean processBaseNodes(InfoBuilder procBuilder, Node node) {
		String nodeTextContent = MiscUtils.safeString(node.getTextContent());
		// Names are matched exactly and case-sensitively; a later duplicate element overwrites the
		// value set by an earlier one.
		if ("name".equals(node.getNodeName())) {
			procBuilder.setName(nodeTextContent);
		} else if ("sub_family".equals(node.getNodeName())) {
			procBuilder.setSubFamily(nodeTextContent);
		} else if ("family".equals(node.getNodeName())) {
			procBuilder.setFamily(nodeTextContent);
		} else if ("version".equals(node.getNodeName())) {
			procBuilder.setVersion(nodeTextContent);
		} else if ("attributes".equals(node.getNodeName())) {
			// handle attributes
			Hashtable<String, String> attributes = getAttributesFromNode(node);
			procBuilder.setAttributes(attributes);
		} else {
			// False lets the caller handle type-specific elements such as board_name or kit_name
			// itself.
			return false;
		}
		return true;
	}

	/**
	 * Each attribute element below the given node must contain exactly one key and one value
	 * element; any other shape is skipped (or asserts under -ea). A repeated key keeps the value
	 * seen last.
	 */
	private static Hashtable<String, String> getAttributesFromNode(Node node) {
		Hashtable<String, String> attributes = new Hashtable<>();
		NodeList attrNodes = ((Element) node).getElementsByTagName("attribute");
		for (int k = 0; k < attrNodes.getLength(); k++) {
			Element attrNode = (Element)Objects.requireNonNull(attrNodes.item(k));
			NodeList keys = attrNode.getElementsByTagName("key");
			NodeList values = attrNode.getElementsByTagName("value");
			if(keys.getLength() == 1 && values.getLength() == 1) {
				@Nullable String key = Objects.requireNonNull(keys.item(0)).getTextContent();
				@Nullable String value = Objects.requireNonNull(values.item(0)).getTextContent();
				assert key != null;
				assert value != null;
				attributes.put(key, value);
				
			} else {
				assert false;
			}
		}
		return attributes;
	}

	/**
	 * Board elements accept the shared elements plus board_name, which processBaseNodes reports as
	 * unhandled and is checked here.
	 */
	private static Collection<IBoardInfo> parseBoardsDoc(Document doc) {
		return parseGenericDoc(doc, "board", boardNode -> {
			BoardInfoBuilder builder = new BoardInfoBuilder();
			NodeList boardNodes = boardNode.getChildNodes();
			for (int j = 0; j < boardNodes.getLength(); j++) {
				Node n = Objects.requireNonNull(boardNodes.item(j));
				if (n.getNodeType() == Node.ELEMENT_NODE) {
					if(!processBaseNodes(builder, n)) {
						if ("board_name".equals(n.getNodeName())) {
							builder.setBoardName(MiscUtils.safeString(n.getTextContent()));
						} else {
							assert false : "unknown node name " + n.getNodeName();
						}
					}
				}
			}
			return builder.build();
		});
	}

	/**
	 * Kit elements accept the shared elements plus kit_name and board_name; everything else is
	 * unexpected.
	 */
	private static Collection<IKitInfo> parseKitsDoc(Document doc) {
		return parseGenericDoc(doc, "kit", node -> {
			KitInfoBuilder builder = new KitInfoBuilder();
			NodeList kitNodes = node.getChildNodes();
			for (int j = 0; j < kitNodes.getLength(); j++) {
				Node n = Objects.requireNonNull(kitNodes.item(j));
				if (n.getNodeType() == Node.ELEMENT_NODE) {
					if(!processBaseNodes(builder, n)) {
						if ("kit_name".equals(n.getNodeName())) {
							builder.setKitName(MiscUtils.safeString(n.getTextContent()));
						} else if ("board_name".equals(n.getNodeName())) {
							builder.setBoardName(MiscUtils.safeString(n.getTextContent()));
						} else {
							assert false : "unknown node name " + n.getNodeName();
						}
					}
				}
			}
			return builder.build();
		});
	}

	@Override
	public Collection<IBoardInfo> listBoards() {
		return listBoards((@Nullable String) null);
	}

	@Override
	public Collection<IBoardInfo> listBoards(@Nullable String families) {
		return listBoards(families, null);
	}
	@Override
	public Collection<IBoardInfo> listBoards(@Nullable String families, @Nullable String product) {
		clearLastError();
		Collection<IBoardInfo> list = new ArrayList<>();
		try {
			String suffix = getFilterSuffix(families, product);

			Document doc = HttpHelper
					.getHttpGetXmlResponse(baseUrl + "/boards/" + toolId + "/" + apiVersion + suffix, proxyConfiguration);
			list = parseBoardsDoc(doc);
		} catch (UnknownHostException e) {
			LOGGER.severe(LOG_PREFIX + "listBoards - unknown host " + e.getMessage());
			setLastError(e);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, LOG_PREFIX + "listBoards - server not available or other error", e);
			setLastError(e);
		}
		return list;
	}

	@Override
	public @Nullable IProcessorInfo getProcessor(String processor) {
		clearLastError();
		Collection<IProcessorInfo> list = new ArrayList<>();
		try {
			String suffix = "?processor=" + processor;
			Document doc = HttpHelper.getHttpGetXmlResponse(
					baseUrl + "/processors/" + toolId + "/" + apiVersion + suffix, proxyConfiguration);
			list = parseProcessorsDoc(doc);
		} catch (UnknownHostException e) {
			LOGGER.severe(LOG_PREFIX + "getProcessor - unknown host " + e.getMessage());
			setLastError(e);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, LOG_PREFIX + "getProcessor - server not available or other error", e);
			setLastError(e);
		}
		// A lookup by name is expected to match at most one element; with assertions off, the
		// first parsed processor is returned.
		assert list.size() <= 1;
		Iterator<IProcessorInfo> it = list.iterator();
		return it.hasNext() ? it.next() : null;
	}

	@Override
	public @Nullable IBoardInfo getBoard(String board) {
		clearLastError();
		Collection<IBoardInfo> list = new ArrayList<>();
		try {
			// Same pattern as getProcessor: the board name goes into the query string and the
			// first parsed board, if any, is returned.
			String suffix = "?board=" + board;
			Document doc = HttpHelper.getHttpGetXmlResponse(baseUrl + "/boards/" + toolId + "/" + apiVersion + suffix,
					proxyConfiguration);
			list = parseBoardsDoc(doc);
		} catch (UnknownHostException e) {
			LOGGER.severe(LOG_PREFIX + "getBoard - unknown host " + e.getMessage());
			setLastError(e);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, LOG_PREFIX + "getBoard - server not available or other error", e);
			setLastError(e);
		}
		assert list.size() <= 1;
		Iterator<IBoardInfo> it = list.iterator();
		return it.hasNext() ? it.next() : null;
	}

	@Override
	public Collection<IKitInfo> listKits(@Nullable String families) {
		return listKits(families, null);
	}

	@Override
	public Collection<IKitInfo> listKits(@Nullable String families, @Nullable String product) {
		clearLastError();
		Collection<IKitInfo> list = new ArrayList<>();
		try {
			String suffix = getFilterSuffix(families, product);

			Document doc = HttpHelper.getHttpGetXmlResponse(baseUrl + "/kits/" + toolId + "/" + apiVersion + suffix,
					proxyConfiguration);
			list = parseKitsDoc(doc);
		} catch (UnknownHostException e) {
			LOGGER.severe(LOG_PREFIX + "listKits - unknown host " + e.getMessage());
			setLastError(e);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, LOG_PREFIX + "listKits - server not available or other error", e);
			setLastError(e);
		}
		return list;
	}

	@Override
	public @Nullable IKitInfo getKit(String kit) {
		clearLastError();
		Collection<IKitInfo> list = new ArrayList<>();
		try {
			// Same pattern as getProcessor, using the kits resource and the kit query parameter.
			String suffix = "?kit=" + kit;
			Document doc = HttpHelper.getHttpGetXmlResponse(baseUrl + "/kits/" + toolId + "/" + apiVersion + suffix,
					proxyConfiguration);
			list = parseKitsDoc(doc);
		} catch (UnknownHostException e) {
			LOGGER.severe(LOG_PREFIX + "getKit - unknown host " + e.getMessage());
			setLastError(e);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, LOG_PREFIX + "getKit - server not available or other error", e);
			setLastError(e);
		}
		assert list.size() <= 1;
		Iterator<IKitInfo> it = list.iterator();
		return it.hasNext() ? it.next() : null;
	}

	@Override
	public Collection<IKitInfo> listKits() {
		return listKits((@Nullable String) null);
	}

	/**
	 * Unlike the processor, board and kit parsers, this does not use processBaseNodes: a component
	 * accepts only name, version, attributes and references, so family or sub_family children trip
	 * the assertion.
	 */
	private static Collection<IComponentInfo> parseComponentsDoc(Document doc) {
		return parseGenericDoc(doc, "component", componentNode -> {
			ComponentInfoBuilder builder = new ComponentInfoBuilder();
			NodeList boardNodes = componentNode.getChildNodes();
			for (int j = 0; j < boardNodes.getLength(); j++) {
				Node node = Objects.requireNonNull(boardNodes.item(j));
				if (node.getNodeType() == Node.ELEMENT_NODE) {
					if ("name".equals(node.getNodeName())) {
						builder.setName(MiscUtils.safeString(node.getTextContent()));
					} else if ("version".equals(node.getNodeName())) {
						builder.setVersion(MiscUtils.safeString(node.getTextContent()));
					} else if ("attributes".equals(node.getNodeName())) {
						Hashtable<String, String> attributes = getAttributesFromNode(node);
						builder.setAttributes(attributes);
					} else if ("references".equals(node.getNodeName())) {
						Collection<IComponentReference> references = getCompReferencesFromNode(node);
						builder.setReferences(references);
					} else {
						assert false : "unknown node name " + node.getNodeName();
					}

				}
			}
			return builder.build();
		});
	}

	/**
	 * Each reference element needs exactly one driver_name, driver_version and driver_match
	 * element, or it is skipped. driver_required is optional and defaults to true. When present it
	 * goes through Boolean.parseBoolean, so "TRUE" gives true but "1" or "yes" give false.
	 * driver_revisions is optional and is split on commas without trimming, so "A,B" gives
	 * ["A","B"], "A, B" gives ["A"," B"], and absence gives an empty array.
	 */
	private static Collection<IComponentReference> getCompReferencesFromNode(Node node) {
		ArrayList<IComponentReference> result = new ArrayList<>();
		NodeList attrNodes = ((Element) node).getElementsByTagName("reference");
		for (int k = 0; k < attrNodes.getLength(); k++) {
			Element attrNode = (Element)Objects.requireNonNull(attrNodes.item(k));
			NodeList names = attrNode.getElementsByTagName("driver_name");
			NodeList versions = attrNode.getElementsByTagName("driver_version");
			NodeList matches = attrNode.getElementsByTagName("driver_match");
			NodeList required = attrNode.getElementsByTagName("driver_required");
			NodeList revisions = attrNode.getElementsByTagName("driver_revisions");
			if(names.getLength() == 1 && matches.getLength()==1 && versions.getLength()==1) {
				String name = Objects.requireNonNull(names.item(0)).getTextContent();
				String version = Objects.requireNonNull(versions.item(0)).getTextContent();
				String match = Objects.requireNonNull(matches.item(0)).getTextContent();
				boolean frequired = true;
				
				if(required!= null && required.getLength() == 1) {
					frequired = Boolean.parseBoolean(Objects.requireNonNull(required.item(0)).getTextContent());
				}
				String[] revisionsArr  = new String[0];
				if(revisions.getLength() == 1) {
					@Nullable String revisionsText = Objects.requireNonNull(revisions.item(0)).getTextContent();
					assert revisionsText != null;
					revisionsArr = revisionsText.split(",");
				}
				assert name != null;
				assert version != null;
				assert match != null;
				result.add(ComponentReferenceBuilder.buildComponentReference(name, version, match, frequired, revisionsArr));
				
			} else {
				assert false;
			}
		}
		return result;
	}

	@Override
	public Collection<IComponentInfo> listComponents() {
		// getFilterSuffix(null, null) always yields "", so this requests every component for the
		// tool and API version.
		clearLastError();
		Collection<IComponentInfo> list = new ArrayList<>();
		try {
			String suffix = getFilterSuffix(null, null);
			Document doc = HttpHelper.getHttpGetXmlResponse(
					baseUrl + "/components/" + toolId + "/" + apiVersion + suffix, proxyConfiguration);
			list = parseComponentsDoc(doc);
		} catch (UnknownHostException e) {
			LOGGER.severe(LOG_PREFIX + "listComponents - unknown host " + e.getMessage());
			setLastError(e);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, LOG_PREFIX + "listComponents - server not available or other error", e);
			setLastError(e);
		}
		return list;
	}

	@Override
	public @Nullable IComponentInfo getComponent(String component) {
		clearLastError();
		Collection<IComponentInfo> list = new ArrayList<>();
		try {
			String suffix = "?component=" + component;
			Document doc = HttpHelper.getHttpGetXmlResponse(
					baseUrl + "/components/" + toolId + "/" + apiVersion + suffix, proxyConfiguration);
			list = parseComponentsDoc(doc);
		} catch (UnknownHostException e) {
			LOGGER.severe(LOG_PREFIX + "getComponent - unknown host " + e.getMessage());
			setLastError(e);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, LOG_PREFIX + "getComponent - server not available or other error", e);
			setLastError(e);
		}
		assert list.size() <= 1;
		Iterator<IComponentInfo> it = list.iterator();
		return it.hasNext() ? it.next() : null;
	}

	@Override
	public @Nullable Exception getLastError() {
		return this.lastError;
	}
	@Override
	public @Nullable Collection<ToolsApiVersion> listApiVersions() {
		clearLastError();
		Collection<ToolsApiVersion> list = new ArrayList<>();
		try {
			Document doc = HttpHelper.getHttpGetXmlResponse(
					baseUrl + "/versions/" + toolId, proxyConfiguration);
			list = parseToolsApisDoc(doc);
			return list;
		} catch (UnknownHostException e) {
			LOGGER.severe(LOG_PREFIX + "listComponents - unknown host " + e.getMessage());
			setLastError(e);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, LOG_PREFIX + "listComponents - server not available or other error", e);
			setLastError(e);
		}
		return null;
	}
	/**
	 * Each tool_version element must hold exactly one api_id, name and version element, or it is
	 * skipped. api_id goes through Integer.parseInt; a NumberFormatException is not caught here,
	 * so one bad id fails the whole call, and listApiVersions records the error and returns null.
	 */
	private static Collection<ToolsApiVersion> parseToolsApisDoc(Document doc) {
		ArrayList<ToolsApiVersion> result = new ArrayList<>();
		Element root = doc.getDocumentElement();
		NodeList toolVersionNodes = root.getElementsByTagName("tool_version");
		for (int k = 0; k < toolVersionNodes.getLength(); k++) {
			Element node = (Element) Objects.requireNonNull(toolVersionNodes.item(k));
			NodeList id = node.getElementsByTagName("api_id");
			NodeList name = node.getElementsByTagName("name");
			NodeList version = node.getElementsByTagName("version");
			if (id.getLength() == 1 && version.getLength() == 1 && name.getLength() == 1) {
				@Nullable
				String idStr = Objects.requireNonNull(id.item(0)).getTextContent();
				@Nullable
				String nameStr = Objects.requireNonNull(name.item(0)).getTextContent();
				@Nullable
				String versionStr = Objects.requireNonNull(version.item(0)).getTextContent();
				assert nameStr != null;
				assert versionStr != null;
				assert idStr != null;
				result.add(new ToolsApiVersion(Integer.parseInt(idStr), nameStr, versionStr));

			} else {
				assert false : "unknown node name " + node.getNodeName();
			}
		}
		return result;
	}
	@Override
	public Collection<IConfigFileInfo> listConfigs() {
		clearLastError();
		Collection<IConfigFileInfo> list = new ArrayList<>();
		try {
			// As in listComponents, no filter is applied, so every config entry for the tool and
			// API version is requested.
			String suffix = getFilterSuffix(null, null);
			Document doc = HttpHelper.getHttpGetXmlResponse(
					baseUrl + "/configs/" + toolId + "/" + apiVersion + suffix, proxyConfiguration);
			list = parseConfigsDoc(doc);
		} catch (UnknownHostException e) {
			LOGGER.severe(LOG_PREFIX + "listConfigs - unknown host " + e.getMessage());
			setLastError(e);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, LOG_PREFIX + "listConfigs - server not available or other error", e);
			setLastError(e);
		}
		return list;
	}
	private static Collection<IConfigFileInfo> parseConfigsDoc(Document doc) {
		// The directory flag goes through Boolean.parseBoolean, so only text equal to "true"
		// ignoring case marks an entry as a directory.
		return parseGenericDoc(doc, "config", configNode -> {
			ConfigFileInfoBuilder builder = new ConfigFileInfoBuilder();
			NodeList configNodes = configNode.getChildNodes();
			for (int j = 0; j < configNodes.getLength(); j++) {
				Node node = Objects.requireNonNull(configNodes.item(j));
				if (node.getNodeType() == Node.ELEMENT_NODE) {
					if ("name".equals(node.getNodeName())) {
						builder.setName(MiscUtils.safeString(node.getTextContent()));
					} else if ("version".equals(node.getNodeName())) {
						builder.setVersion(MiscUtils.safeString(node.getTextContent()));
					} else if ("directory".equals(node.getNodeName())) {
						builder.setDirectory(Boolean.parseBoolean(MiscUtils.safeString(node.getTextContent())));
					} else if ("attributes".equals(node.getNodeName())) {
						Hashtable<String, String> attributes = getAttributesFromNode(node);
						builder.setAttributes(attributes);
					} else {
						assert false : "unknown node name " + node.getNodeName();
					}

				}
			}
			return builder.build();
		});
	}
}
