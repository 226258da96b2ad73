/*
 * Builds the MCU clock model from an XML description file. parse loads the document with XSD
 * validation, resolves the diagram and power-mode files relative to the input file, and requires
 * exactly one component element. It then passes that element to parseMcuComponent. There, the
 * interface and implementation children fill shared maps and lists: elements, component instances,
 * constraints, signal mappings and ids of unavailable items. Input signals are then filled in from
 * the mappings, and the collected data goes into one Mcu together with the diagram, registers,
 * resource tables and SDK features. Most failures in parse surface as ParserException, while a
 * missing diagram or power-mode file only logs and falls back to a default.
 */
package com.ralvelor.swtools.clocks.data.parser;

import com.ralvelor.swtools.clocks.data.BitFieldsCache;
import com.ralvelor.swtools.clocks.data.Constraint;
import com.ralvelor.swtools.clocks.data.DiagramData;
import com.ralvelor.swtools.clocks.data.IClockComponent;
import com.ralvelor.swtools.clocks.data.IMcu;
import com.ralvelor.swtools.clocks.data.IMcuDescriptor;
import com.ralvelor.swtools.clocks.data.Mcu;
import com.ralvelor.swtools.clocks.data.UctClocksConstants;
import com.ralvelor.swtools.clocks.data.elements.BitFieldAssign;
import com.ralvelor.swtools.clocks.data.elements.ClockElementData;
import com.ralvelor.swtools.clocks.data.elements.ClockInitModule;
import com.ralvelor.swtools.clocks.data.elements.ClockOutput;
import com.ralvelor.swtools.clocks.data.elements.EnableDisableCondition;
import com.ralvelor.swtools.clocks.data.elements.IClockElement;
import com.ralvelor.swtools.clocks.data.elements.IConfigElement;
import com.ralvelor.swtools.clocks.data.elements.PowerMode;
import com.ralvelor.swtools.clocks.data.settings.EnableSetting;
import com.ralvelor.swtools.clocks.expression.ComponentContext;
import com.ralvelor.swtools.clocks.expression.DefaultContext;
import com.ralvelor.swtools.clocks.resources.DataDirectory;
import com.ralvelor.swtools.clocks.resources.ProcessorFilterForClocksTool;
import com.ralvelor.swtools.clocks.script.McuInfo;
import com.ralvelor.swtools.clocks.ui.diagram.DiagramLoader;
import com.ralvelor.swtools.clocks.ui.diagramsymbols.DiagramSymbol;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsDecryption;
import com.ralvelor.swtools.common.utils.files.XmlDomProvider;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.common.utils.xml.UtilsXmlDom;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegistersDatabaseAPI;
import com.ralvelor.swtools.expert.clock.modules.ClockConsumers;
import com.ralvelor.swtools.expert.clock.modules.PeripheralComponentFile;
import com.ralvelor.swtools.expert.processordb.IProcessorMasterToolInfo;
import com.ralvelor.swtools.expert.processordb.ISupportedDerivativesForSwTools;
import com.ralvelor.swtools.expert.processordb.SupportedDerivativesForSwTools;
import com.ralvelor.swtools.expert.processordb.registers.RegistersFactory;
import com.ralvelor.swtools.kex.selector.IMcuIdentification;
import com.ralvelor.swtools.kex.selector.McuSelectionFactory;
import com.ralvelor.swtools.provider.configuration.ICommonConfig;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;
import com.ralvelor.swtools.provider.features.SdkFeatures;
import com.ralvelor.swtools.provider.features.SdkFeaturesProvider;
import com.ralvelor.swtools.resourcetables.model.data.EmptyMcuResourceTables;
import com.ralvelor.swtools.resourcetables.model.data.McuResourceTables;
import com.ralvelor.swtools.utils.scripting.JavaScriptHelper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.script.CompiledScript;
import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Holds only static helpers; parse is the single public entry point, and every other method is
 * reached from it.
 */
public final class McuParser {

	/**
	 * Used wherever parsing can continue after a problem, such as a missing diagram, an unmatched
	 * interface entry or an unreadable component file.
	 */
	@NonNull
	private static final Logger LOGGER = LogManager.getLogger(McuParser.class);

	/**
	 * fileName is not opened here; it names the stream's source for validation messages, for the
	 * document's user data and for resolving the relative diagram and power_modes paths. The
	 * stream must already be positioned at the XML content.
	 */
	public static @NonNull IMcu parse(@NonNull InputStream file, @NonNull IMcuDescriptor descriptor,
			@NonNull String fileName) throws ParserException {
		DocumentBuilderFactory factory = XmlDomProvider.createSafeDocumentBuilderFactory();
		// Namespace awareness and the schema-language attribute below are set before
		// newDocumentBuilder, so the builder created from this factory validates against W3C XML
		// Schema.
		factory.setNamespaceAware(true);
		factory.setAttribute(ParserConstants.SCHEMA_PROPERTY, XMLConstants.W3C_XML_SCHEMA_NS_URI);
		try {
			DocumentBuilder dBuilder = factory.newDocumentBuilder();
			// Validation problems go to this handler, which is given fileName so its reports can
			// name the file being parsed.
			XsdValidationHandler handlerXSD = new XsdValidationHandler(LOGGER, fileName);
			dBuilder.setErrorHandler(handlerXSD);
			Document doc = dBuilder.parse(file);
			// Merges adjacent text nodes so that the child-node loops later in this class see one
			// text node between elements.
			doc.normalize();
			UtilsXmlDom.setFileNameToUserData(doc, fileName);

			final Element root = doc.getDocumentElement();
			assert root != null : "no root element found";

			// Either path may be null; parseMcuComponent then uses an empty symbol list and
			// parsePowerModes falls back to one default run mode.
			File diagramFile = getAbsolutePathFromTag(fileName, "diagram", root);
			File pwrModeFile = getAbsolutePathFromTag(fileName, "power_modes", root);

			// get first 'component' element
			NodeList componentElements = root.getElementsByTagName("component");
			// check for specs
			if (componentElements.getLength() != 1) {
				// getElementsByTagName searches the whole subtree, so a 'component' element nested
				// at any depth also counts toward this limit.
				throw new ParserException(String.format("Exactly one '%s' tag expected, but %s parsed.", "component", //$NON-NLS-1$
						Integer.toString(componentElements.getLength())));
			}
			// parse 'component' element
			Element mcuComponent = (Element) componentElements.item(0);
			assert mcuComponent != null;

			// Reads the description attribute of the same power_modes element whose file attribute
			// produced pwrModeFile.
			String customPmsDesc = parseCustomPowerModeDescription(root);
			// Arguments are evaluated left to right, so the code-generation script is compiled
			// before the register database is loaded and before power modes are read; a script
			// that fails to compile stops parsing with an IOException.
			return parseMcuComponent(loadScript(descriptor), loadRegistersDB(descriptor), descriptor, mcuComponent,
					parsePowerModes(pwrModeFile), customPmsDesc, diagramFile);
		} catch (ParserConfigurationException | IOException | SAXException pce) {
			throw new ParserException(pce);
		} catch (ParserException ex) {
			// A ParserException raised deeper in the parse is wrapped again, so callers get a new
			// ParserException whose cause is the original one.
			throw new ParserException(ex);
		} catch (Exception ex) {
			// Any remaining failure, such as a ClassCastException from an element cast, is turned
			// into a ParserException that keeps the original exception as its cause.
			throw new ParserException("Error while parsing! Caused by: " + ex.getMessage(), ex);
		}
	}

	/**
	 * Returns null unless exactly one element named tag exists in the document and fileName has a
	 * parent directory; otherwise joins that directory with the element's file attribute. For
	 * example, fileName "data/clocks.xml" with file="diagram.xml" gives the absolute path of
	 * "data" followed by the separator and "diagram.xml".
	 */
	private static @Nullable File getAbsolutePathFromTag(@NonNull String fileName, @NonNull String tag,
			@NonNull Element root) {
		File file = null;
		NodeList elements = root.getElementsByTagName(tag);
		if (elements == null) {
			LOGGER.warning(() -> "No '" + tag + "'" + " tag found."); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		} else if (elements.getLength() != 1) {
			LOGGER.warning(() -> String.format("Exactly one '%s' tag expected, but %s parsed.", tag, //$NON-NLS-1$
					Integer.toString(elements.getLength())));
		} else {
			String relativePath = Objects.requireNonNull((Element) elements.item(0)).getAttribute("file");
			// A bare name such as "clocks.xml" has no parent, so the method returns null even
			// though the tag exists.
			file = new File(fileName).getParentFile();
			if (file == null)
				return null;
			file = new File(file.getAbsolutePath() + File.separator + relativePath);
		}
		return file;
	}

	/**
	 * Compiles codegenerator.js from the descriptor's clocks JavaScript directory. A null result
	 * from compilation becomes an IOException, which parse wraps into a ParserException.
	 */
	private static @NonNull CompiledScript loadScript(@NonNull IMcuDescriptor descriptor) throws IOException {
		File scriptFile = new File(DataDirectory.getClocksJavaScriptDir(descriptor) + File.separator
				+ "codegenerator.js"); //$NON-NLS-1$
		CompiledScript script = JavaScriptHelper.compile(scriptFile);
		if (script == null)
			throw new IOException("JavaScript used for code generation can not be compiled");
		return script;
	}

	/**
	 * The asserts below check the library results only when assertions are enabled; otherwise a
	 * null would reach BitFieldsCache unchecked.
	 */
	@SuppressWarnings("null")
	protected static @NonNull BitFieldsCache loadRegistersDB(@NonNull IMcuDescriptor mcuDescriptor) {
		// The register database is selected by the descriptor's ID, part number and SDK version,
		// and the resulting cache is then passed to every availability and bit-field lookup during
		// parsing.
		IMcuIdentification mcuSelection = McuSelectionFactory.createMcuSelectionIdentification(mcuDescriptor.getID(),
				mcuDescriptor.getPartNumber(), mcuDescriptor.getSDKVersion());
		assert mcuSelection != null;
		ISupportedDerivativesForSwTools derivatives = SupportedDerivativesForSwTools
				.getSupportedDerivativesForSwTools();
		assert derivatives != null;
		IRegistersDatabaseAPI loadedRegisters = RegistersFactory.loadRegistersDB(derivatives, mcuSelection);
		assert loadedRegisters != null;
		return new BitFieldsCache(loadedRegisters);
	}

	/**
	 * Walks the MCU component's direct children in document order: interface elements produce
	 * top-level clock outputs, and implementation elements produce MCU elements and component
	 * instances. The maps and lists declared below are shared by all these steps and are finally
	 * handed to Mcu as they stand.
	 */
	private static @NonNull IMcu parseMcuComponent(@NonNull CompiledScript script, @NonNull BitFieldsCache mcuRegisters,
			@NonNull IMcuDescriptor descriptor, @NonNull Element elem, @NonNull List<@NonNull PowerMode> powerModes,
			@Nullable String customPowerModesDescription, @Nullable File diagramFile) throws ParserException {
		Map<@NonNull String, @NonNull IClockComponent> components = new LinkedHashMap<>(); // key - ID of component
		// LinkedHashMap keeps elements in document order; a later element with the same ID
		// replaces the earlier one.
		Map<@NonNull String, IClockElement> mcuElements = new LinkedHashMap<>(); // key - ID of element
		// key - ID of IClockSignal, value -> ID of IClockSignal to which key connects
		Map<@NonNull String, String> signalMapping = new HashMap<>();
		List<@NonNull Constraint> constraints = new ArrayList<>();
		List<@NonNull IConfigElement> configElements = new ArrayList<>();
		Map<@NonNull String, @NonNull ClockInitModule> initModules = new LinkedHashMap<>();
		// Maps the ID of each skipped item to its input signal for outputs, or to its own ID for
		// component instances.
		Map<@NonNull String, @NonNull String> notAvailableElements = new HashMap<>();
		Map<@NonNull String, @NonNull BitFieldAssign> globalBitFieldAssigns = new HashMap<>();
		// Starts empty and is replaced when an interface element is read, so an implementation
		// element that comes before the interface in the document is parsed with the empty map.
		Map<@NonNull String, ClockSignalInterface> signalInterfaces = new HashMap<>();
		// Starts from the default column flags; each available output whose CMU has a given
		// setting switches the matching column on.
		Map<@NonNull String, Boolean> peripheralClockViewColumnsMap = UctClocksConstants
				.defaultPeripheralClockViewMap();

		// iterate over sub-elements of MCU component
		NodeList rootChildNodes = elem.getChildNodes();
		for (int i = 0; i < rootChildNodes.getLength(); i++) {
			Node node = Objects.requireNonNull(rootChildNodes.item(i));
			if (node.getNodeType() == Node.ELEMENT_NODE && "interface".equals(node.getNodeName())) { //$NON-NLS-1$
				Element interfaceElement = (Element) node;
				// Assigned, not merged: if several interface elements exist, each one replaces the
				// map built by the previous one.
				signalInterfaces = ComponentParser.parseSignalInterfaces("", interfaceElement, mcuRegisters); //$NON-NLS-1$

				NodeList interfaceChildNodes = interfaceElement.getChildNodes();
				for (int j = 0; j < interfaceChildNodes.getLength(); j++) {
					Node childNode = Objects.requireNonNull(interfaceChildNodes.item(j));
					if (childNode.getNodeType() == Node.ELEMENT_NODE
							&& "output_clock_signal".equals(childNode.getNodeName())) { //$NON-NLS-1$
						Element clockOutputElement = (Element) childNode;
						// Availability is checked against the register database. An unavailable
						// output is not built; its ID and input signal are recorded instead, with
						// "" when it has no input element.
						boolean available = ComponentParser.available(mcuRegisters, clockOutputElement);
						if (available) {
							ClockOutput output = parseClockOutput(mcuRegisters, clockOutputElement, constraints,
									signalInterfaces);
							mcuElements.put(output.getID(), output);
							updatePeripheralClockViewColumnsMap(peripheralClockViewColumnsMap, output);
						} else {
							String id = UtilsText.safeString(clockOutputElement.getAttribute("id")); //$NON-NLS-1$
							// getElementsByTagName counts input elements at any depth under the
							// output, not only direct children.
							String input = (clockOutputElement.getElementsByTagName("input").getLength() == 0) ? "" //$NON-NLS-1$
									: ComponentParser.parseInputSignalElement(ComponentContext.MCU_CONTEXT, id,
											clockOutputElement, new HashMap<>());
							notAvailableElements.put(id, input);
						}
					} // end if
				} // end for child nodes of interface element
			} else if (node.getNodeType() == Node.ELEMENT_NODE && "implementation".equals(node.getNodeName())) { //$NON-NLS-1$

				Element implementationElement = (Element) node;
				ComponentContext context = new ComponentContext("", "", mcuRegisters); //$NON-NLS-1$ //$NON-NLS-2$
				// The implementation parse also fills signalMapping, constraints, configElements,
				// the bit-field assigns and initModules through the shared references; only its
				// returned elements are merged here.
				mcuElements.putAll(ComponentParser.parseImplementation("", mcuRegisters, implementationElement, //$NON-NLS-1$
						signalMapping, new HashMap<>(), true, notAvailableElements, globalBitFieldAssigns, constraints,
						configElements, context, new HashMap<>(), signalInterfaces, new ArrayList<>(), false,
						initModules));

				NodeList implementationChildNodes = implementationElement.getChildNodes();
				for (int j = 0; j < implementationChildNodes.getLength(); j++) {
					Node childNode = Objects.requireNonNull(implementationChildNodes.item(j));
					if (childNode.getNodeType() == Node.ELEMENT_NODE
							&& "component_instance".equals(childNode.getNodeName())) { //$NON-NLS-1$
						Element componentElement = (Element) childNode;
						// Each component_instance is parsed on its own and gives zero or one
						// component; a duplicate component ID overwrites the earlier entry.
						components.putAll(parseComponentInstances(descriptor, mcuRegisters, componentElement,
								constraints, notAvailableElements, initModules, globalBitFieldAssigns));
					} // end if
				} // end for children of implementation node
			}
		} // end for all nodes of root element

		// adding mapping information to elements
		for (IClockElement element : mcuElements.values()) {
			// Only elements whose input is exactly "" are filled from signalMapping. For example,
			// an element "X" with input "" and the mapping X to Y ends up with input Y, while an
			// element that already has an input keeps it.
			if ("".equals(element.getInputSignal())) { //$NON-NLS-1$
				final String input = signalMapping.get(element.getID());
				if (input != null) {
					element.setInputSignal(input);
				}
			}
		}

		ISupportedDerivativesForSwTools derivatives = SupportedDerivativesForSwTools
				.getSupportedDerivativesForSwTools();
		// Looked up by the descriptor's ID and SDK version, whereas the peripheral component file
		// below also needs the part number.
		IProcessorMasterToolInfo info = derivatives.getProcessorMasterToolInfo(descriptor.getID(),
				descriptor.getSDKVersion());
		assert info != null;
		PeripheralComponentFile peripheralComponentFile = ClockConsumers.getInstance()
				.getPeripheralComponentFile(info, descriptor.getPartNumber());

		Collection<@NonNull DiagramSymbol> diagramSymbols;
		// With a diagram file, the loaded symbols have unwanted junctions removed before they are
		// stored in the model.
		if (diagramFile != null) {
			DiagramLoader loader = new DiagramLoader(diagramFile);
			diagramSymbols = loader.load();
			DiagramData.removeUnwantedJunctions(0.01, diagramSymbols);
		} else {
			diagramSymbols = new ArrayList<>();
			LOGGER.warning("Diagram file was 'null', so no symbols could be loaded");
		}

		// check if core resource tables folder for MCU does exists and use it
		ProcessorFilterForClocksTool pffct = ProcessorFilterForClocksTool.getInstance();
		// Board, kit, cores and MCU identification come from the shared configuration, not from
		// the descriptor, so the resource tables and SDK features below follow the currently
		// configured MCU.
		ICommonConfig commonConfig = SharedConfigurationFactory.getSharedConfigurationSingleton().getCommonConfig();
		IMcuIdentification mcuSelection = commonConfig.getMcuIdentification();
		Collection<@NonNull ProcessorCore> cores = commonConfig.getCores();

		McuInfo mcuInfo = new McuInfo(descriptor, commonConfig.getBoard(), commonConfig.getKit());
		Object resourceTables;
		// Peripheral resource tables are only loaded when the filter reports a directory for this
		// MCU info; otherwise an empty table set is used, and both results are passed on through
		// the same cast.
		if (!pffct.isPeripheralsResourceTablesDirDefined(mcuInfo)) {
			resourceTables = new EmptyMcuResourceTables();
		} else {
			resourceTables = McuResourceTables.getInstance(mcuSelection, pffct);
		}

		SdkFeatures sdkFeatures = SdkFeaturesProvider.getSdkFeatures(derivatives, mcuSelection);

		return new Mcu(script, mcuRegisters, descriptor, components, mcuElements, configElements, signalMapping,
				powerModes, customPowerModesDescription, notAvailableElements, globalBitFieldAssigns, diagramSymbols,
				peripheralComponentFile, (McuResourceTables) resourceTables, mcuInfo, info, cores, sdkFeatures,
				initModules, peripheralClockViewColumnsMap);
	}

	/**
	 * Only ever sets flags to true, so a column stays on once any output has the matching CMU
	 * setting. For example, one output with a latency setting and another without still leaves
	 * latencyCol true. Outputs without a CMU change nothing.
	 */
	private static void updatePeripheralClockViewColumnsMap(
			@NonNull Map<String, Boolean> peripheralClockViewColumnsMap, @Nullable ClockOutput output) {
		if (output == null)
			return;
		ClockOutput.CMU cmu = output.getCmuFreq();
		if (cmu == null)
			return;

		if (cmu.getControlSetting() != null)
			peripheralClockViewColumnsMap.put("controlCol", true); //$NON-NLS-1$

		if (cmu.getEnableCMUSetting() != null)
			peripheralClockViewColumnsMap.put("monitorCol", true); //$NON-NLS-1$

		if (cmu.getHighFreqSetting() != null)
			peripheralClockViewColumnsMap.put("highFreqCol", true); //$NON-NLS-1$

		if (cmu.getLowFreqSetting() != null)
			peripheralClockViewColumnsMap.put("lowFreqCol", true); //$NON-NLS-1$

		if (cmu.getVariationSetting() != null)
			peripheralClockViewColumnsMap.put("variationCol", true); //$NON-NLS-1$

		if (cmu.getLatencySetting() != null)
			peripheralClockViewColumnsMap.put("latencyCol", true); //$NON-NLS-1$

	}

	/**
	 * Parses component.
	 */
	private static @NonNull Map<@NonNull String, @NonNull IClockComponent> parseComponentInstances(
			@NonNull IMcuDescriptor descriptor, @NonNull BitFieldsCache mcuRegisters, @NonNull Element elem,
			@NonNull List<@NonNull Constraint> constraints, @NonNull Map<@NonNull String, @NonNull String> notAvailableElements,
			@NonNull Map<@NonNull String, @NonNull ClockInitModule> initModules,
			@NonNull Map<@NonNull String, @NonNull BitFieldAssign> globalBitFieldAssigns) throws ParserException {
		// Returns a map with at most one entry, keyed by the parsed component's ID; an unavailable
		// or unreadable instance yields an empty map.
		Map<@NonNull String, @NonNull IClockComponent> components = new LinkedHashMap<>(); // key - ID of component
		// key - ID of IClockSignal, value -> ID of IClockSignal to which key connects
		Map<@NonNull String, @NonNull String> instanceMapping = new HashMap<>();
		// safeString is applied to each attribute, which is then passed on to parseComponent as
		// the instance's identity and file reference.
		String id = UtilsText.safeString(elem.getAttribute("id")); //$NON-NLS-1$
		String peripheral = UtilsText.safeString(elem.getAttribute("peripheral"));  //$NON-NLS-1$
		String file = UtilsText.safeString(elem.getAttribute("file"));  //$NON-NLS-1$
		String name = UtilsText.safeString(elem.getAttribute("name"));  //$NON-NLS-1$
		String comp = UtilsText.safeString(elem.getAttribute("component"));  //$NON-NLS-1$

		// iterate over signal mappings
		NodeList signalMaps = elem.getChildNodes();
		// Only signal_map elements that are direct children of the instance are read. Each input
		// child maps "<instance id>.<component_signal>" to its signal; for example id "pll0",
		// component_signal "clk_in" and signal "osc_out" give the key "pll0.clk_in" with the value
		// "osc_out".
		for (int i = 0; i < signalMaps.getLength(); i++) {
			Node node = Objects.requireNonNull(signalMaps.item(i));
			if (node.getNodeType() == Node.ELEMENT_NODE && "signal_map".equals(node.getNodeName())) { //$NON-NLS-1$
				Element signalMap = (Element) node;
				for (int j = 0; j < signalMap.getChildNodes().getLength(); j++) {
					Node childNode = Objects.requireNonNull(signalMap.getChildNodes().item(j));
					if (childNode.getNodeType() == Node.ELEMENT_NODE && "input".equals(childNode.getNodeName())) { //$NON-NLS-1$
						Element input = (Element) childNode;
						String inputVal = input.getAttribute("signal"); //$NON-NLS-1$
						String inputKey = input.getAttribute("component_signal"); //$NON-NLS-1$
						if (inputVal != null && inputKey != null) {
							instanceMapping.put(id + "." + inputKey, inputVal); //$NON-NLS-1$
						}
					}
				}
			}
		}

		// An unavailable instance is recorded under its own ID, and its component file is never
		// opened.
		boolean available = ComponentParser.available(mcuRegisters, elem);
		if (available) {
			IClockComponent component = parseComponent(descriptor, mcuRegisters, id, name, peripheral, comp, file,
					instanceMapping, constraints, notAvailableElements, initModules, globalBitFieldAssigns);
			// parseComponent returns null when the component file cannot be read, and nothing is
			// added in that case.
			if (component != null) {
				components.put(component.getID(), component);
			}
		} else {
			notAvailableElements.put(id, id);
		}
		return components;
	}

	/**
	 * Builds one top-level output in four steps: its common element data, then its input signal
	 * and local settings from the map-out element, then its name, description and group from the
	 * matching interface entry, and finally its CMU and enable setting.
	 */
	private static @NonNull ClockOutput parseClockOutput(@NonNull BitFieldsCache mcuRegisters, @NonNull Element elem,
			@NonNull List<@NonNull Constraint> constraints,
			@NonNull Map<@NonNull String, ClockSignalInterface> signalInterfaces) throws ParserException {
		ClockElementData elementData = ComponentParser.parseElementData(mcuRegisters,
				elem, constraints, new HashMap<>(), ComponentContext.MCU_CONTEXT, true);
		String group = UtilsText.safeString(elem.getAttribute("group"));  //$NON-NLS-1$
		List<@NonNull IConfigElement> configElements = new ArrayList<>();
		List<@NonNull List<@NonNull EnableDisableCondition>> enableConditions = new ArrayList<>();
		String inputSignal = parseInputSignalOfOutput(elem, elementData, constraints, mcuRegisters, configElements,
				enableConditions);
		elementData.setConfigElements(configElements);

		// When an interface entry exists, its group replaces the element's group attribute, and
		// its description is used only if it is non-null; the name is always taken from it.
		ClockSignalInterface clockSignalInterface = signalInterfaces.get(elementData.getId());
		if (clockSignalInterface != null) {
			elementData.setName(clockSignalInterface.getName());
			String description = clockSignalInterface.getDescription();
			if (description != null) {
				elementData.setDescription(description);
			}
			group = clockSignalInterface.getGroup();
		} else {
			LOGGER.warning(elementData.getId()
					+ " component output has no entry matching in component interface of top-level component"); //$NON-NLS-1$
		}

		// parse CMU
		ClockOutput.CMU cmu = ComponentParser.parseCMU(elementData.getConfigElements(), elem); // fill cmu element with CFG
																	// elements
		ClockOutput clockOutput = new ClockOutput(elementData, inputSignal, cmu, group, new ArrayList<>());

		List<@NonNull EnableDisableCondition> enableSetting;
		// parseInputSignalOfOutput adds one condition list when a map-out element exists and none
		// otherwise, so a missing mapping leads here to an empty enable setting and a warning.
		if (enableConditions.size() == 1) {
			enableSetting = enableConditions.get(0);
		} else {
			enableSetting = new ArrayList<>(0);
			LOGGER.warning("Exactly one enable/disable setting expected for element: " + elementData.getId()); //$NON-NLS-1$
		}
		clockOutput.addNestedSetting(new EnableSetting(elementData.getId(), clockOutput, enableSetting));

		return clockOutput;
	}

	/**
	 * Returns "" when the output has no map-out element or when the map-out does not contain
	 * exactly one input. Otherwise it also fills configElements and appends one enable-condition
	 * list, which the caller relies on.
	 */
	private static @NonNull String parseInputSignalOfOutput(@NonNull Element elem, @NonNull ClockElementData elementData,
			@NonNull List<@NonNull Constraint> constraints, @NonNull BitFieldsCache mcuRegisters,
			@NonNull List<@NonNull IConfigElement> configElements,
			@NonNull List<@NonNull List<@NonNull EnableDisableCondition>> enableConditions) {
		String id = elementData.getId();
		String inputSignal = "";
		Element mapOut = ComponentParser.parseMapOut(elem, id);
		if (mapOut != null) {

			// A blank module_ref is treated as absent, and an existing module reference on the
			// element data takes precedence over the one in the map-out.
			String moduleRef = mapOut.getAttribute("module_ref"); //$NON-NLS-1$
			if (moduleRef.isBlank()) // empty or whitespace-only attribute
				moduleRef = null;
			if (elementData.getModuleRef() == null)
				elementData.setModuleRef(moduleRef);

			NodeList inputElements = mapOut.getElementsByTagName("input");
			Element inputElem = null;
			// Zero or several input elements, counted at any depth, both leave the input signal
			// empty.
			if (inputElements.getLength() == 1) {
				inputElem = (Element) inputElements.item(0);
			}
			inputSignal = (inputElem != null) ? UtilsText.safeString(inputElem.getAttribute("signal")) : "";

			// A failure here is only logged; addAll is never reached, so no local config elements
			// are added for this output, while the enable conditions below are still parsed.
			try {
				configElements.addAll(ComponentParser.parseLocalConfigElements(mcuRegisters, mapOut, constraints,
						DefaultContext.getInstance(), new HashMap<>()));
			} catch (ParserException ex) {
				LOGGER.log(Level.WARNING, "Error in local config element parsing", ex);
			}
			NodeList childNodes = mapOut.getChildNodes();
			assert childNodes != null;
			enableConditions.add(ComponentParser.parseEnableAndConstraints(id, childNodes, DefaultContext.getInstance(),
					constraints, new HashMap<>(), false));
		} else {
			LOGGER.severe(() -> "No mapping found for output: " + id); //$NON-NLS-1$
		}
		return inputSignal;
	}

	/**
	 * The file attribute is resolved against the MCU's clocks data directory. Read and security
	 * errors are logged and give null, and the assert trips only when assertions are enabled. A
	 * ParserException from ComponentParser is passed up to the caller.
	 */
	private static @Nullable IClockComponent parseComponent(@NonNull IMcuDescriptor descriptor,
			@NonNull BitFieldsCache mcuRegisters, @NonNull String id, @NonNull String name, @NonNull String peripheral,
			@NonNull String comp, @NonNull String file, @NonNull Map<@NonNull String, @NonNull String> instanceMapping,
			@NonNull List<@NonNull Constraint> constraints, @NonNull Map<@NonNull String, @NonNull String> notAvailableElements,
			@NonNull Map<@NonNull String, @NonNull ClockInitModule> initModules,
			@NonNull Map<@NonNull String, @NonNull BitFieldAssign> globalBitFieldAssigns) throws ParserException {
		IClockComponent component = null;
		// read the component file from the clocks data folder of the MCU
		String filePath = DataDirectory.getClocksDataDir(descriptor) + File.separator + file;
		try(InputStream fileStream = new BufferedInputStream(UtilsDecryption.getFileInputStream(new File(filePath)))) {
			component = ComponentParser.parse(mcuRegisters, fileStream, id, name, peripheral, comp, filePath,
					instanceMapping, constraints, notAvailableElements, initModules, globalBitFieldAssigns);
		} catch (SecurityException | IOException ex) {
			LOGGER.log(Level.SEVERE, ex, () -> "Error while processing '" + filePath + "'."); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			assert false;
		}
		return component;
	}

	/**
	 * Reads a PowerModeFile with the Simple XML Persister. When power-down modes are disabled,
	 * only RUN modes are kept, so a file with no RUN mode yields an empty list. A missing file or
	 * any read failure gives one default run mode instead.
	 */
	private static @NonNull List<@NonNull PowerMode> parsePowerModes(@Nullable File pwrModeFile) {
		List<PowerMode> result = new ArrayList<>();
		if (pwrModeFile != null) {
			try(InputStream pwrModeInStr = UtilsDecryption.getFileInputStream(pwrModeFile)) {
				// read the power modes from file
				Serializer serializer = new Persister();
				PowerMode.PowerModeFile file = serializer.read(PowerMode.PowerModeFile.class, pwrModeInStr);
				if (SWToolsProperties.isPowerDownModesEnabled())
					result = file.getModes();
				else
					file.getModes().stream().filter(x -> x.getType().equals(PowerMode.Type.RUN)).forEach(result::add);
			} catch (Exception ex) {
				LOGGER.log(Level.SEVERE, "Could not load file with power mode information. "
						+ "One default run mode will be used instead.", ex);
				result.add(PowerMode.createDefaultRun());
			}
		} else {
			LOGGER.log(Level.SEVERE, "The file with power mode information doesn't exists. "
					+ "One default run mode will be used instead.");
			result.add(PowerMode.createDefaultRun());
		}
		return result;
	}

	/**
	 * Returns the description attribute only when exactly one power_modes element exists.
	 * getAttributeNode lets an absent attribute give null, while an attribute that is present but
	 * empty gives "".
	 */
	private static @Nullable String parseCustomPowerModeDescription(@NonNull Element root) {
		// Get the power mode file name
		NodeList powerModeElements = root.getElementsByTagName("power_modes"); //$NON-NLS-1$
		if ((powerModeElements != null) && (powerModeElements.getLength() == 1)) {
			Attr description = ((Element) Objects.requireNonNull(powerModeElements.item(0))).getAttributeNode("description"); //$NON-NLS-1$
			if (description != null) {
				return description.getNodeValue();
			}
		}
		return null;
	}

}
