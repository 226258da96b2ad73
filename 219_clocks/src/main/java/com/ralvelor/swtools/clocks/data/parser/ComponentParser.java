/*
 * Builds an IClockComponent model from one clock-component XML stream. parse reads the root
 * element, then takes pins and signal interfaces from the interface children and enable conditions
 * and clock elements from the implementation children. parseImplementation sends each child tag to
 * a dedicated parser and calls itself again for clock slices. Many results are not returned but
 * appended to caller-owned collections: constraints, not-available element ids, init modules,
 * global bit-field assigns and configuration elements. These collections must be mutable and are
 * shared by every parser below. Conditional blocks become mutually exclusive expressions by ANDing
 * each case with the negations of all earlier cases.
 */
package com.ralvelor.swtools.clocks.data.parser;

import static com.ralvelor.swtools.common.utils.text.UtilsText.safeString;

import com.ralvelor.swtools.clocks.data.BitFieldsCache;
import com.ralvelor.swtools.clocks.data.ClockComponent;
import com.ralvelor.swtools.clocks.data.ClockSlice;
import com.ralvelor.swtools.clocks.data.Constraint;
import com.ralvelor.swtools.clocks.data.DiagramData;
import com.ralvelor.swtools.clocks.data.IClockComponent;
import com.ralvelor.swtools.clocks.data.elements.BitFieldAssign;
import com.ralvelor.swtools.clocks.data.elements.CategoryConfigElement;
import com.ralvelor.swtools.clocks.data.elements.ClockElementData;
import com.ralvelor.swtools.clocks.data.elements.ClockGate;
import com.ralvelor.swtools.clocks.data.elements.ClockInitModule;
import com.ralvelor.swtools.clocks.data.elements.ClockOutput;
import com.ralvelor.swtools.clocks.data.elements.ClockSelect;
import com.ralvelor.swtools.clocks.data.elements.ClockSource;
import com.ralvelor.swtools.clocks.data.elements.ClocksBitFieldProvider;
import com.ralvelor.swtools.clocks.data.elements.ComponentOutput;
import com.ralvelor.swtools.clocks.data.elements.ConfigElement;
import com.ralvelor.swtools.clocks.data.elements.ConfigElementItem;
import com.ralvelor.swtools.clocks.data.elements.CoreSelectConfigElement;
import com.ralvelor.swtools.clocks.data.elements.DFSPrescaler;
import com.ralvelor.swtools.clocks.data.elements.EnableDisableCondition;
import com.ralvelor.swtools.clocks.data.elements.Fll;
import com.ralvelor.swtools.clocks.data.elements.FnPll;
import com.ralvelor.swtools.clocks.data.elements.FnPllConfigElement;
import com.ralvelor.swtools.clocks.data.elements.FnPllRange;
import com.ralvelor.swtools.clocks.data.elements.IClockElement;
import com.ralvelor.swtools.clocks.data.elements.IConfigElement;
import com.ralvelor.swtools.clocks.data.elements.IConfigElementItem;
import com.ralvelor.swtools.clocks.data.elements.ISignalReference;
import com.ralvelor.swtools.clocks.data.elements.Pin;
import com.ralvelor.swtools.clocks.data.elements.Pin.Direction;
import com.ralvelor.swtools.clocks.data.elements.PinSignalRef;
import com.ralvelor.swtools.clocks.data.elements.Pll;
import com.ralvelor.swtools.clocks.data.elements.Prescaler;
import com.ralvelor.swtools.clocks.data.elements.UnifiedSignalRef;
import com.ralvelor.swtools.clocks.data.elements.ValueConfigElement;
import com.ralvelor.swtools.clocks.data.model.BitFieldElement;
import com.ralvelor.swtools.clocks.data.model.Range;
import com.ralvelor.swtools.clocks.data.settings.EnableSetting;
import com.ralvelor.swtools.clocks.data.settings.ISetting;
import com.ralvelor.swtools.clocks.data.valueMaps.ValueMap;
import com.ralvelor.swtools.clocks.expression.ComponentContext;
import com.ralvelor.swtools.clocks.expression.DefaultContext;
import com.ralvelor.swtools.clocks.expression.Expression;
import com.ralvelor.swtools.clocks.expression.IRegistersContext;
import com.ralvelor.swtools.clocks.expression.RegistersContext;
import com.ralvelor.swtools.clocks.model.ENodeType;
import com.ralvelor.swtools.clocks.ui.diagram.DiagramLoader;
import com.ralvelor.swtools.clocks.ui.diagram.XmlUtil;
import com.ralvelor.swtools.clocks.ui.diagramsymbols.DiagramSymbol;
import com.ralvelor.swtools.clocks.utils.Converter;
import com.ralvelor.swtools.clocks.utils.ExpressionUtils;
import com.ralvelor.swtools.clocks.utils.Text;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.IContext;
import com.ralvelor.swtools.common.utils.expression.OperatorType;
import com.ralvelor.swtools.common.utils.files.XmlDomProvider;
import com.ralvelor.swtools.common.utils.frequency.Frequency;
import com.ralvelor.swtools.common.utils.frequency.FrequencyCalculator;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.rational.BigRational;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.common.utils.xml.UtilsXmlDom;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Stream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * All members are static and the only field is the logger, so the parser keeps no state between
 * calls; everything it accumulates lives in the collections the caller passes in.
 */
public final class ComponentParser {
	/**
	 * Most malformed input is reported through this logger and parsing then continues with
	 * defaults, so a component can come back partly filled rather than failing.
	 */
	@NonNull
	private final static Logger LOGGER = LogManager.getLogger(ComponentParser.class);

	/**
	 * getElementsByTagName searches every descendant, not only direct children, so a nested
	 * element with the same tag also counts. Zero matches and several matches both throw, which
	 * makes this the strict variant used where exactly one child is required.
	 */
	private static @NonNull Element getElementByTagName(final Element parent, final String tagName) throws ParserException {
		final NodeList nodes = parent.getElementsByTagName(tagName);
		if (nodes.getLength() == 1) {
			final Element element = (Element) nodes.item(0);
			assert element != null;
			return element;
		} else
			throw new ParserException("Only one tag supported with name: " + tagName);
	}

	/**
	 * The returned component is built even when XML parsing fails: the caught exceptions are only
	 * logged, and the component is then assembled from whatever maps and lists were filled before
	 * the failure. Those may be the empty initial ones. The constraints list passed in is appended
	 * to during parsing and is also passed to the ClockComponent constructor. The instance mapping
	 * translates local signal names to MCU signal names, and the other maps collect side results
	 * for the caller.
	 */
	public static @NonNull IClockComponent parse(final @NonNull BitFieldsCache bitFieldsCache, @NonNull final InputStream file,
			@NonNull final String id, @NonNull final String name, @NonNull final String peripheral, //
			@NonNull final String comp, @NonNull final String filePath,
			@NonNull final Map<@NonNull String, @NonNull String> instanceMapping,
			@NonNull final List<@NonNull Constraint> constraints, @NonNull final Map<@NonNull String, @NonNull String> notAvailableElements,
			@NonNull final Map<@NonNull String, @NonNull ClockInitModule> initModules,
			@NonNull final Map<@NonNull String, @NonNull BitFieldAssign> globalBitFieldAssigns) throws ParserException {
		// The safe factory from XmlDomProvider is used instead of
		// DocumentBuilderFactory.newInstance, so the parser is configured by that shared helper
		// before the settings below are added.
		final DocumentBuilderFactory factory = XmlDomProvider.createSafeDocumentBuilderFactory();
		factory.setNamespaceAware(true);
		// Selects W3C XML Schema as the JAXP schema language; parser errors and warnings reach the
		// XsdValidationHandler installed on the builder below, which is given the file path for
		// its messages.
		factory.setAttribute("http://java.sun.com/xml/jaxp/properties/schemaLanguage", "http://www.w3.org/2001/XMLSchema");

		// Starts empty so that a file without an implementation element, or one that fails to
		// parse, still yields a component with no elements. The LinkedHashMap keeps document order
		// for the elements that parseImplementation puts in.
		Map<@NonNull String, IClockElement> elements = new LinkedHashMap<>();
		final Map<@NonNull String, @NonNull String> signalMapping = new HashMap<>();
		Map<@NonNull String, @NonNull Pin> pins = new HashMap<>();
		Map<@NonNull String, ClockSignalInterface> signalInterfaces = new HashMap<>();
		List<@NonNull ClockSlice> slices = new ArrayList<>();
		final Collection<@NonNull IConfigElement> configElements = new ArrayList<>();
		// Stays null until an implementation element is seen; it is replaced by an empty list
		// before the component is built, so EnableSetting never receives null.
		List<@NonNull EnableDisableCondition> enableDisableConditions = null;
		String moduleRef = null;

		try {
			final DocumentBuilder dBuilder = factory.newDocumentBuilder();
			final XsdValidationHandler handlerXSD = new XsdValidationHandler(LOGGER, filePath);
			dBuilder.setErrorHandler(handlerXSD);

			final Document doc = dBuilder.parse(file);
			// Normalizing merges adjacent text nodes, so the child-node loops below see one text
			// node between elements instead of fragments.
			doc.normalize();
			// Attaches the source path to the DOM document through UtilsXmlDom, so the path is
			// stored with the parsed tree itself.
			UtilsXmlDom.setFileNameToUserData(doc, filePath);

			final Element root = doc.getDocumentElement();
			// A mismatched root id is only logged; the file is still parsed under the id given by
			// the caller.
			if (!comp.equals(root.getAttribute("id")))
				LOGGER.severe(() -> "Expected component " + comp + " in file " + filePath + " not found!");

			// DOM getAttribute returns an empty string for a missing attribute, so blank and
			// absent module_ref are both turned into null, meaning there is no default module to
			// push down to the elements.
			moduleRef = root.getAttribute("module_ref");
			if (moduleRef.isBlank()) {
				moduleRef = null;
			}
			final NodeList rootChildNodes = root.getChildNodes();
			// Only direct children of the root are visited. The interface element must come before
			// implementation, because parseImplementation receives pins and signalInterfaces as
			// they stand at that moment. A later interface element would replace both maps.
			for (int i = 0; i < rootChildNodes.getLength(); i++) {
				@NonNull
				final Node node = Objects.requireNonNull(rootChildNodes.item(i));
				if (node.getNodeType() == Node.ELEMENT_NODE && "interface".equals(node.getNodeName())) {
					final Element interfaceElement = (Element) node;
					pins = parsePins(id, interfaceElement, peripheral, bitFieldsCache, notAvailableElements);
					signalInterfaces = parseSignalInterfaces(id, interfaceElement, bitFieldsCache);
				}
				if (node.getNodeType() == Node.ELEMENT_NODE && "implementation".equals(node.getNodeName())) {
					final Element implementationElement = (Element) node;
					// Each implementation gets a fresh context keyed by peripheral and component
					// id. The file path stored here is what parseClockSlice later uses to find
					// slice diagram files next to the component file.
					final ComponentContext context = new ComponentContext(peripheral, id, bitFieldsCache);
					context.setFilePath(filePath);
					// Runs before parseImplementation, so constraints from control_and_constraints
					// are appended to the shared list ahead of the element constraints.
					enableDisableConditions = parseControlAndConstraints(implementationElement, id, context, constraints, instanceMapping);
					// highLevel and sliceUnavailable are both false at the top level, so
					// map_output elements are parsed and only each element's own available
					// attribute decides availability.
					elements = parseImplementation(id, bitFieldsCache, implementationElement, signalMapping, instanceMapping, false,
							notAvailableElements, globalBitFieldAssigns, constraints, configElements, context, pins, signalInterfaces,
							slices, false, initModules);
				}
			}
		} catch (ParserConfigurationException | IOException | SAXException e) {
			// Configuration, I/O and SAX failures are logged with the component id and path and
			// then swallowed; the method goes on to build a component from the partial data.
			LOGGER.log(Level.SEVERE, e, () -> "Error while parsing component '" + id + "' at path '" + filePath + "'.");
		}

		// An empty id is only warned about. getElementID then produces unprefixed element ids for
		// this component, and no component enable condition is attached to its elements.
		if (UtilsText.isEmpty(id)) {
			LOGGER.log(Level.WARNING, "Component ID must by specified.");
		}
		// Covers both a missing implementation element and a parse failure before it was reached.
		if (enableDisableConditions == null) {
			enableDisableConditions = new ArrayList<>(0);
		}
		final ClockComponent component = new ClockComponent(id, name, peripheral, elements, signalMapping, configElements, null, constraints, moduleRef);
		// The enable setting is created after the component because EnableSetting needs the
		// component object it belongs to.
		component.setEnableSetting(new EnableSetting(id, component, enableDisableConditions));
		component.setSlices(slices);
		// The root module_ref is a default only. Elements, slices and configuration elements that
		// declare their own module_ref keep it, and only those with none inherit the component's
		// value.
		if (moduleRef != null) {
			for (final IClockElement element : elements.values()) {
				if (element.getModuleRef() == null) {
					element.setModuleRef(moduleRef);
				}
			}

			// A slice that already has its own module_ref is skipped entirely, and so are its
			// elements. Those elements received the slice's module_ref, where needed, in
			// parseClockSlice.
			for (final ClockSlice slice : slices) {
				if (slice.getModuleRef() == null) {
					slice.setModuleRef(moduleRef);
					for (final IClockElement element : slice.getElements().values()) {
						if (element.getModuleRef() == null) {
							element.setModuleRef(moduleRef);
						}
					}
				}
			}
			// The lambda below needs an effectively final copy, because moduleRef is reassigned
			// above. The filter limits inheritance to component-only configuration elements that
			// are not categories.
			final String moduleRefLoc = moduleRef;
			configElements.stream().filter(
					configElement -> configElement.getModuleRef() == null && configElement.isComponentOnly() && !(configElement instanceof CategoryConfigElement))
					.forEach(configElement -> configElement.setModuleRef(moduleRefLoc));
		}
		return component;
	}

	/**
	 * Reads the input_clock_signal and output_clock_signal children of the interface element into
	 * a map keyed by qualified signal id. When two signals have the same id, the later one
	 * replaces the earlier. Availability is evaluated once here against the MCU registers and
	 * stored on each ClockSignalInterface, so unavailable signals are still present in the map.
	 */
	public static @NonNull Map<@NonNull String, ClockSignalInterface> parseSignalInterfaces(final @NonNull String componentID,
			final @NonNull Element interfaceElement, final @NonNull BitFieldsCache mcuRegisters) {
		final Map<@NonNull String, ClockSignalInterface> interfaceSignals = new HashMap<>();
		// getInstancesOf keeps only Element nodes, so text and comment children between tags are
		// skipped. Only direct children of the interface element are considered.
		final Stream<@NonNull Element> elems = CollectionsUtils.getInstancesOf(XmlUtil.asList(interfaceElement.getChildNodes()), Element.class);
		elems.filter(x -> "input_clock_signal".equals(x.getTagName()) || "output_clock_signal".equals(x.getTagName())).forEach(x -> {
			final String signalID = safeString(x.getAttribute("id"));
			final String name = safeString(x.getAttribute("name"));
			final String description = safeString(x.getAttribute("description"));
			final String group = x.getAttribute("group");
			final String availableExpr = safeString(x.getAttribute("available"));
			final String isTopOutputText = safeString(x.getAttribute("top_output"));
			// An empty available attribute means available, so the expression is created only when
			// there is text to resolve.
			final boolean available = availableExpr.isEmpty() || Expression.create(availableExpr, new RegistersContext(mcuRegisters)).resolve().getBoolean();
			final boolean isInput = "output_clock_signal".equals(x.getTagName());
			// Example: component "CMU" and signal "out" give "CMU.out". An empty component id
			// leaves the signal id unchanged.
			final String id = componentID.isEmpty() ? signalID : componentID + "." + signalID;
			// Without a component id every signal counts as a top output. Otherwise only
			// top_output="true" does, ignoring case, because Boolean.parseBoolean returns false
			// for any other text.
			final boolean isTopOutput = componentID.isEmpty() || Boolean.parseBoolean(isTopOutputText);
			interfaceSignals.put(id, new ClockSignalInterface(id, name, isInput, isTopOutput, available, group, description));
		});
		return interfaceSignals;
	}

	/**
	 * Pins are keyed by their local id, for example "xtal", while the Pin object itself carries
	 * the qualified id, for example "OSC.xtal". The map lookups in parseComponentOutput,
	 * parseExternalInput and the slice pin mapping all use the local id.
	 */
	private static @NonNull Map<@NonNull String, @NonNull Pin> parsePins(final @NonNull String id, final @NonNull Element interfaceElement,
			final @NonNull String peripheral, final @NonNull BitFieldsCache mcuRegisters,
			final @NonNull Map<@NonNull String, @NonNull String> notAvailableElements) {
		final Map<@NonNull String, @NonNull Pin> result = new HashMap<>();
		final Stream<@NonNull Element> elems = CollectionsUtils.getInstancesOf(XmlUtil.asList(interfaceElement.getChildNodes()), Element.class);
		// Only direct pin children of the interface element are read, and availability uses the
		// same rule as the clock elements.
		elems.filter(x -> "pin".equals(x.getTagName())).forEach(y -> {
			final @NonNull String pinId = safeString(y.getAttribute("id"));
			final String fullId = id + "." + pinId;
			// A pin that is available but fails the checks in parsePin is neither stored nor
			// recorded as unavailable; only the available test decides which pins go into
			// notAvailableElements.
			if (available(mcuRegisters, y)) {
				final Pin p = parsePin(fullId, y, peripheral);
				if (p != null) {
					result.put(pinId, p);
				}
			} else {
				// Unavailable pins are recorded with an empty input signal, since a pin has no
				// upstream clock.
				notAvailableElements.put(fullId, "");
			}
		});
		return result;
	}

	/**
	 * Returns null when either id or name is empty; the caller drops such pins. The qualified id
	 * is used for the Pin and in the warning, and the raw id only for the emptiness check.
	 */
	private static Pin parsePin(final @NonNull String fullId, final @NonNull Element pinElem, final @NonNull String peripheral) {
		final String id = pinElem.getAttribute("id");
		final String name = pinElem.getAttribute("name");
		final String direction = pinElem.getAttribute("direction");
		String description = pinElem.getAttribute("description");
		if (UtilsText.isEmpty(id) || UtilsText.isEmpty(name)) {
			LOGGER.warning(() -> "Invalid state for pin " + fullId + ". Expected nonNull,non-empty values of id:'" + id + "', name:'" + name + "'.");
			return null;
		}
		// Only the exact strings "in" and "out" set a direction; any other value, including a
		// missing attribute, stays UNDEFINED.
		Pin.Direction dir = Direction.UNDEFINED;
		if ("in".equals(direction)) {
			dir = Direction.IN;
		}
		if ("out".equals(direction)) {
			dir = Direction.OUT;
		}
		// An absent description comes back from getAttribute as an empty string and is stored as
		// null, so Pin users see null rather than "".
		description = UtilsText.isEmpty(description) ? null : description;

		return new Pin(fullId, name, dir, description, peripheral, parseSignalRefForPin(pinElem));
	}

	/**
	 * The first child that yields a reference wins. peripheral_signal_ref gives a PinSignalRef
	 * from its signal attribute. A dependency gives a PinSignalRef when resource_type is empty or
	 * pinSignal, or a UnifiedSignalRef when it is peripheralUnifiedSignal. A dependency with any
	 * other type yields nothing, and the loop goes on to later children.
	 */
	private static @Nullable ISignalReference parseSignalRefForPin(final @NonNull Element pinElem) {
		for (final Node node : XmlUtil.asList(pinElem.getChildNodes())) {
			if (node instanceof final Element element) {
				if ("peripheral_signal_ref".equals(element.getNodeName())) {
					return new PinSignalRef(element.getAttribute("signal"));
				} else if ("dependency".equals(element.getNodeName())) {
					// An empty resource id is only warned about; a reference is still built from
					// the empty text.
					final String resourceId = element.getAttribute("resource_id_expr");
					if (UtilsText.isEmpty(resourceId)) {
						LOGGER.warning("Dependency resource ID for a pin is empty.");
					}
					final String resourceType = element.getAttribute("resource_type");
					// A missing resource_type is treated like pinSignal.
					if (resourceType.isEmpty() || "pinSignal".equals(resourceType)) {
						return new PinSignalRef(resourceId);
					} else {
						if ("peripheralUnifiedSignal".equals(resourceType)) {
							return new UnifiedSignalRef(resourceId);
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * Searches the whole implementation subtree for control_and_constraints. Exactly one block
	 * gives its enable and disable conditions. None gives an empty list silently, and more than
	 * one gives a warning plus an empty list. Constraints found in the block are appended to the
	 * shared list as a side effect.
	 */
	private static @NonNull List<@NonNull EnableDisableCondition> parseControlAndConstraints(final @NonNull Element elem, final @NonNull String id,
			final @NonNull IContext context, final @NonNull List<@NonNull Constraint> constraints,
			final @NonNull Map<@NonNull String, @NonNull String> instanceMapping) {
		final NodeList controlAndConstraintsElements = elem.getElementsByTagName("control_and_constraints");
		List<@NonNull EnableDisableCondition> enableDisableConditions = null;
		if (controlAndConstraintsElements.getLength() == 1) {
			final Node controlAndConstraintsElement = Objects.requireNonNull(controlAndConstraintsElements.item(0));
			final NodeList childNodes = controlAndConstraintsElement.getChildNodes();
			assert childNodes != null;
			// Warnings are on here, so a second enable, disable or conditional_block in the
			// component block is reported.
			enableDisableConditions = parseEnableAndConstraints(id, childNodes, context, constraints, instanceMapping, false);
		} else if (controlAndConstraintsElements.getLength() != 0) {
			LOGGER.warning(() -> id + ": Exactly one control and constraints block expected");
		}
		if (enableDisableConditions == null) {
			enableDisableConditions = new ArrayList<>(0);
		}
		return enableDisableConditions;
	}

	/**
	 * Dispatches each direct child of an implementation or clock_slice element by tag name and
	 * returns the clock elements keyed by qualified id, in document order. For every clock-element
	 * tag the rule is the same: if the element is available and not inside an unavailable slice,
	 * it is parsed and stored. Otherwise its id goes into notAvailableElements with the input
	 * signal it would have had. Configuration elements, categories, init modules and bit-field
	 * assigns are processed regardless of availability.
	 */
	public static @NonNull Map<@NonNull String, IClockElement> parseImplementation(final @NonNull String componentID,
			final @NonNull BitFieldsCache mcuRegisters, final @NonNull Element elem,
			final @NonNull Map<@NonNull String, @NonNull String> signalMapping, final @NonNull Map<@NonNull String, @NonNull String> instanceMapping,
			final boolean highLevel, final @NonNull Map<@NonNull String, @NonNull String> notAvailableElements,
			final @NonNull Map<@NonNull String, @NonNull BitFieldAssign> globalBitFieldAssigns,
			final @NonNull List<@NonNull Constraint> constraints, final @NonNull Collection<@NonNull IConfigElement> confElements,
			final @NonNull ComponentContext context, final @NonNull Map<@NonNull String, @NonNull Pin> pins,
			final @NonNull Map<@NonNull String, ClockSignalInterface> signalInterfaces, final @NonNull List<@NonNull ClockSlice> slices,
			final boolean sliceUnavailable, final @NonNull Map<@NonNull String, @NonNull ClockInitModule> initModules) throws ParserException {
		final Map<@NonNull String, IClockElement> elements = new LinkedHashMap<>();
		final NodeList childNodes = elem.getChildNodes();
		for (int i = 0; i < childNodes.getLength(); i++) {
			@NonNull
			final Node node = Objects.requireNonNull(childNodes.item(i));
			if (node.getNodeType() == Node.ELEMENT_NODE && "configuration_element".equals(node.getNodeName())) {
				final Element configElement = (Element) node;
				// Parsed as global (true) and given the list collected so far, so a parent_id can
				// only name an element declared earlier in document order. The new element is
				// added after parsing, so it cannot be its own parent.
				final IConfigElement config = parseConfigElement(mcuRegisters, configElement, constraints, true, context, instanceMapping, //
						confElements);
				confElements.add(config);
			} else if (node.getNodeType() == Node.ELEMENT_NODE && "configuration_element_category".equals(node.getNodeName())) {
				final Element configElement = (Element) node;
				final IConfigElement config = parseCategoryConfigElement(configElement, confElements);
				confElements.add(config);
			} else if (node.getNodeType() == Node.ELEMENT_NODE && "clock_init_module".equals(node.getNodeName())) {
				final Element configElement = (Element) node;
				// parseClockInitModule also appends the module's init and core configuration
				// elements to confElements. Init modules are keyed by id, and a later module with
				// the same id replaces the earlier one in the caller's map.
				final ClockInitModule module = parseClockInitModule(configElement, confElements);
				initModules.put(module.getId(), module);
			} else if (node.getNodeType() == Node.ELEMENT_NODE && "clock_source".equals(node.getNodeName())) {
				final Element clocksSourceElement = (Element) node;
				if (available(mcuRegisters, clocksSourceElement) && !sliceUnavailable) {
					final ClockSource clockSource = parseClockSource(mcuRegisters, clocksSourceElement, constraints, instanceMapping, context, pins);
					// put replaces any element already stored under the same id, so the later
					// definition wins and the earlier one is only logged.
					final IClockElement previousElement = elements.put(clockSource.getID(), clockSource);
					if (previousElement != null) {
						LOGGER.warning(() -> previousElement.getID() + " duplicated!");
					}
				} else {
					// Clock sources are recorded with an empty input because they are roots of the
					// clock tree and have no input signal.
					final String id = getElementID(componentID, clocksSourceElement);
					notAvailableElements.put(id, "");
				}
			} else if (node.getNodeType() == Node.ELEMENT_NODE && "prescaler".equals(node.getNodeName())) {
				final Element prescalerElement = (Element) node;
				if (available(mcuRegisters, prescalerElement) && !sliceUnavailable) {
					final IClockElement previousElement;
					// Any dfs_divider descendant, even a nested one, makes the prescaler a
					// DFSPrescaler. Everything else goes through the general divide and multiply
					// parser.
					if (prescalerElement.getElementsByTagName("dfs_divider").getLength() != 0) {
						final DFSPrescaler dfsPrescaler = parseDFSPrescaler(mcuRegisters, prescalerElement, constraints, instanceMapping, context,
								false);
						previousElement = elements.put(dfsPrescaler.getID(), dfsPrescaler);
					} else {
						final Prescaler prescaler = parsePrescaler(componentID, mcuRegisters, prescalerElement, constraints, instanceMapping, //
								context, false);
						previousElement = elements.put(prescaler.getID(), prescaler);
					}
					if (previousElement != null) {
						LOGGER.warning(() -> previousElement.getID() + " duplicated!");
					}
				} else {
					final String id = getElementID(componentID, prescalerElement);
					// The input signal is resolved through the instance mapping even for
					// unavailable elements, so notAvailableElements maps each missing element id
					// to the signal that would have fed it.
					final String input = parseInputSignalElement(context, id, prescalerElement, instanceMapping);
					notAvailableElements.put(id, input);
				}
			} else if (node.getNodeType() == Node.ELEMENT_NODE && "pll".equals(node.getNodeName())) {
				final Element pllElement = (Element) node;
				if (available(mcuRegisters, pllElement) && !sliceUnavailable) {
					final Pll pll = parsePll(componentID, mcuRegisters, pllElement, constraints, instanceMapping, context);
					final IClockElement previousElement = elements.put(pll.getID(), pll);
					if (previousElement != null) {
						LOGGER.warning(() -> previousElement.getID() + " duplicated!");
					}
				} else {
					final String id = getElementID(componentID, pllElement);
					final String input = parseInputSignalElement(context, id, pllElement, instanceMapping);
					notAvailableElements.put(id, input);
				}
			} else if (node.getNodeType() == Node.ELEMENT_NODE && "fnpll".equals(node.getNodeName())) {
				final Element pllElement = (Element) node;
				if (available(mcuRegisters, pllElement) && !sliceUnavailable) {
					final FnPll fnpll = parseFnPll(mcuRegisters, pllElement, constraints, instanceMapping, context);
					final IClockElement previousElement = elements.put(fnpll.getID(), fnpll);
					if (previousElement != null) {
						LOGGER.warning(() -> previousElement.getID() + " duplicated!");
					}
				} else {
					final String id = getElementID(componentID, pllElement);
					final String input = parseInputSignalElement(context, id, pllElement, instanceMapping);
					notAvailableElements.put(id, input);
				}
			} else if (node.getNodeType() == Node.ELEMENT_NODE && "clock_select".equals(node.getNodeName())) {
				final Element clockSelectElement = (Element) node;
				if (available(mcuRegisters, clockSelectElement) && !sliceUnavailable) {
					final ClockSelect clockSelect = parseClockSelect(mcuRegisters, clockSelectElement, instanceMapping, constraints, context);
					final IClockElement previousElement = elements.put(clockSelect.getID(), clockSelect);
					if (previousElement != null) {
						LOGGER.warning(() -> previousElement.getID() + " duplicated!");
					}
				} else {
					final String id = getElementID(componentID, clockSelectElement);
					final String input = parseInputSignalElement(context, id, clockSelectElement, instanceMapping);
					notAvailableElements.put(id, input);
				}
			} else if (node.getNodeType() == Node.ELEMENT_NODE && "fll".equals(node.getNodeName())) {
				final Element fllElement = (Element) node;
				if (available(mcuRegisters, fllElement) && !sliceUnavailable) {
					final Fll fll = parseFll(mcuRegisters, fllElement, constraints, instanceMapping, context);
					final IClockElement previousElement = elements.put(fll.getID(), fll);
					if (previousElement != null) {
						LOGGER.warning(previousElement.getID() + " duplicated!");
					}
				} else {
					final String id = getElementID(componentID, fllElement);
					final String input = parseInputSignalElement(context, id, fllElement, instanceMapping);
					notAvailableElements.put(id, input);
				}
			} else if (node.getNodeType() == Node.ELEMENT_NODE && "map_output".equals(node.getNodeName()) && !highLevel) {
				final Element outputMapElement = (Element) node;
				if (available(mcuRegisters, outputMapElement) && !sliceUnavailable) {
					final IClockElement output = parseComponentOutput(componentID, mcuRegisters, outputMapElement, signalMapping, instanceMapping,
							constraints, context, signalInterfaces, pins);
					final IClockElement previousElement = elements.put(output.getID(), output);
					if (previousElement != null) {
						LOGGER.warning(() -> previousElement.getID() + " duplicated!");
					}
				} else {
					final String id = getElementID(componentID, outputMapElement);
					final String input = parseInputSignalElement(context, id, outputMapElement, instanceMapping);
					notAvailableElements.put(id, input);
				}
			} else if (node.getNodeType() == Node.ELEMENT_NODE && "clock_enable".equals(node.getNodeName())) {
				final Element gateElement = (Element) node;
				if (available(mcuRegisters, gateElement) && !sliceUnavailable) {
					final ClockGate gate = parseClockGate(mcuRegisters, gateElement, instanceMapping, constraints, context);
					final IClockElement previousElement = elements.put(gate.getID(), gate);
					if (previousElement != null) {
						LOGGER.warning(() -> previousElement.getID() + " duplicated!");
					}
				} else {
					final String id = getElementID(componentID, gateElement);
					final String input = parseInputSignalElement(context, id, gateElement, instanceMapping);
					notAvailableElements.put(id, input);
				}
			} else if (node.getNodeType() == Node.ELEMENT_NODE && "clock_slice".equals(node.getNodeName())) {
				final Element sliceElement = (Element) node;
				// A slice id is qualified like any element id. Example: component "CMU" and slice
				// "S0" give "CMU.S0".
				final String sliceID = getElementID(componentID, sliceElement);
				// The slice context keeps the parent's peripheral and registers but uses the slice
				// id as component id and is flagged as a slice. This changes how
				// parseInputSignalElement qualifies signals and which id the enable condition
				// uses.
				final ComponentContext sliceContext = new ComponentContext(context.getPeripheral(), sliceID, context.getRegisters());
				sliceContext.setSlice(true);
				// Unavailability is inherited, so every element inside an unavailable slice,
				// including nested slices, ends up in the not-available map instead of being
				// parsed.
				final boolean unavailable = !available(mcuRegisters, sliceElement) || sliceUnavailable;
				// The slice's own data is parsed with the parent context, so its id matches
				// sliceID.
				final ClockElementData elementData = parseElementData(mcuRegisters, sliceElement, constraints, instanceMapping, context, false);
				final Map<@NonNull String, @NonNull String> sliceSignalMapping = new LinkedHashMap<>();
				final Map<@NonNull String, @NonNull String> sliceExtPinMapping = new LinkedHashMap<>();
				// Fills two maps from the slice's signal_map: slice-local signal to MCU signal,
				// and slice-local pin id to MCU pin id.
				parseClockSliceSignalMap(elementData, instanceMapping, sliceSignalMapping, sliceExtPinMapping);
				// The parent mapping is copied and extended rather than changed, so slice entries
				// stay private to this slice and its children. Example: slice "CMU.S0" with
				// component_signal "in" mapped to "OSC.clk" adds "CMU.S0.in" to "OSC.clk". An
				// input signal="in" inside the slice then resolves to "OSC.clk".
				final Map<@NonNull String, @NonNull String> sliceInstanceMapping = new HashMap<>(instanceMapping);
				for (final Map.Entry<@NonNull String, @NonNull String> entry : sliceSignalMapping.entrySet()) {
					sliceInstanceMapping.put(sliceID + "." + entry.getKey(), entry.getValue());
				}
				// Slice-local pin ids are added as aliases to the parent's Pin objects; entries
				// whose MCU pin is not among the parent's pins are dropped. The parent pins stay
				// reachable under their own keys.
				final Map<@NonNull String, @NonNull Pin> slicePins = new HashMap<>(pins);
				for (final Map.Entry<@NonNull String, @NonNull String> entry : sliceExtPinMapping.entrySet()) {
					final String slicePin = entry.getKey();
					final String mcuPin = entry.getValue();
					final Pin pin = pins.get(mcuPin);
					if (pin != null) {
						slicePins.put(slicePin, pin);
					}
				}
				// Unavailable ids of the slice are collected separately, so the ClockSlice can
				// hold its own list. They are then merged into the caller's map as well.
				final @NonNull Map<@NonNull String, @NonNull String> notAvailableInSlice = new HashMap<>();
				// A fresh throwaway map receives any bit_field_assign found inside the slice, so
				// those assigns are not added to the caller's global map. Slice elements share the
				// component's signal mapping, constraints, config elements, slices list and init
				// modules.
				final Map<@NonNull String, IClockElement> sliceElements = parseImplementation(sliceID, mcuRegisters, sliceElement, signalMapping,
						sliceInstanceMapping, false, notAvailableInSlice, new HashMap<>(), constraints, confElements, sliceContext, slicePins,
						signalInterfaces, slices, unavailable, initModules);
				// Merging happens after the recursive call, so nested slice entries are included
				// too.
				notAvailableElements.putAll(notAvailableInSlice);
				slices.add(
						parseClockSlice(context, sliceElement, elementData, sliceID, sliceElements, sliceSignalMapping, sliceExtPinMapping, //
								notAvailableInSlice));
			} else if (node.getNodeType() == Node.ELEMENT_NODE && "bit_field_assign".equals(node.getNodeName())) {
				final Element bfAssignElement = (Element) node;
				parseGlobalBitFieldAssign(bfAssignElement, context, mcuRegisters, globalBitFieldAssigns);
			}
		}
		// Gives each element that has an enable setting a component-level condition "<id>.enable".
		// Inside slices the peripheral is used, elsewhere the component id; an empty id skips the
		// step. Example: component "CMU" gives "CMU.enable".
		for (final IClockElement element : elements.values()) {
			final EnableSetting enableSetting = element.getEnableSetting();
			final String id = context.isSlice() ? context.getPeripheral() : context.getComponentID();
			if (enableSetting != null && !id.isEmpty()) {
				enableSetting.setComponentEnableCondition(Expression.create(id + "." + "enable"));
			}
		}

		return elements;
	}

	/**
	 * Parse globally applicable bit-field assign.
	 *
	 * @param bfAssignElement
	 *            the xml DOM tree representing the assign
	 * @param context
	 *            the resolving context
	 * @param mcuRegisters
	 *            MCU bit-fields definition (not null)
	 * @param bitFieldAssigns
	 *            the collected bit-field assign mapped by bit-field ID
	 */
	private static void parseGlobalBitFieldAssign(final @NonNull Element bfAssignElement, final @NonNull IContext context,
			final @NonNull BitFieldsCache mcuRegisters, final @NonNull Map<@NonNull String, @NonNull BitFieldAssign> bitFieldAssigns) {
		// The assign is stored only when the bit field resolves through the context and exactly
		// one assign descendant exists. An optional single enable descendant supplies the when
		// condition; otherwise the value is assigned unconditionally. The result is keyed by the
		// resolved bit-field id, so a later global assign to the same bit field replaces an
		// earlier one.
		final String register = safeString(bfAssignElement.getAttribute("register"));
		final String bitField = safeString(bfAssignElement.getAttribute("bit_field"));
		// The context turns the register and bit-field names into the id used by
		// ClocksBitFieldProvider; a component context can qualify them differently from the plain
		// register context.
		final String bitFieldId = context.getBitFieldId(register, bitField);
		final BitFieldElement bf = ClocksBitFieldProvider.getBitFieldById(bitFieldId, mcuRegisters);
		final NodeList enable = bfAssignElement.getElementsByTagName("enable");
		final NodeList assign = bfAssignElement.getElementsByTagName("assign");
		if (bf != null && assign.getLength() == 1) {
			final Element assignElem = (Element) Objects.requireNonNull(assign.item(0));
			final String value = assignElem.getAttribute("value");
			final Expression valueExpr = Expression.create(value, context);
			final Expression conditionExpr;
			// Zero or several enable descendants both fall back to EXPRESSION_TRUE; no warning is
			// logged for that.
			if (enable.getLength() == 1) {
				final Element enableElem = (Element) Objects.requireNonNull(enable.item(0));
				final String condition = enableElem.getAttribute("when");
				conditionExpr = Expression.create(condition, context);
			} else {
				conditionExpr = Expression.EXPRESSION_TRUE;
			}
			final BitFieldAssign bfAssign = new BitFieldAssign(bf.getID());
			bfAssign.addAssign(conditionExpr, valueExpr, null);
			bitFieldAssigns.put(bitFieldId, bfAssign);
		} else {
			LOGGER.log(Level.SEVERE,
					() -> "Element bit_field_assign with bit-field " + bitFieldId + " does not contain the " + "assign" + " element.");
		}
	}

	/**
	 * Loads the slice diagram, prefixes symbol ids that match slice elements, and builds the
	 * ClockSlice. If the context has no file path or the path has no parent directory, the slice
	 * gets an empty symbol list without any log message. A missing diagram file is logged as
	 * severe, and the slice is still built.
	 */
	private static @NonNull ClockSlice parseClockSlice(final @NonNull ComponentContext context, //
			final @NonNull Element sliceElement, final @NonNull ClockElementData elementData, final @NonNull String sliceID,
			final @NonNull Map<@NonNull String, IClockElement> elements, //
			final @NonNull Map<@NonNull String, @NonNull String> sliceSignalMapping, //
			final @NonNull Map<@NonNull String, @NonNull String> pinMapping, //
			final @NonNull Map<@NonNull String, @NonNull String> unavailableElements) {
		Collection<@NonNull DiagramSymbol> diagramSymbols = new ArrayList<>();
		final String diagramFileName = safeString(sliceElement.getAttribute("diagram_file"));

		// diagram file should be in same folder as the component file
		final String filePath = context.getFilePath();
		if (filePath != null) {
			final File parentDir = new File(filePath).getParentFile();
			if (parentDir != null) {
				// The diagram_file attribute is resolved against the component file's directory.
				final File diagramFile = new File(parentDir, diagramFileName);
				if (diagramFile.isFile()) {
					final DiagramLoader loader = new DiagramLoader(diagramFile);
					diagramSymbols = loader.load();
					DiagramData.removeUnwantedJunctions(0.01, diagramSymbols);
					// Symbol ids in the diagram are local. Each one is replaced by
					// "<sliceID>.<id>" only when that qualified id names a parsed or unavailable
					// slice element. Junctions and other symbols with no matching element keep
					// their local ids.
					diagramSymbols.forEach(x -> {
						final String id = sliceID + "." + x.getId();
						if (elements.containsKey(id) || unavailableElements.containsKey(id)) {
							x.setId(id);
						}
					});
				} else {
					LOGGER.severe(() -> MessageFormat.format("Diagram file : {0} is not found for slice: {1}", diagramFile, sliceID));
				}
			}
		}

		// The slice's own module_ref is applied to its elements that lack one; slice elements with
		// their own module_ref keep it.
		final String moduleRef = elementData.getModuleRef();
		final ClockSlice slice = new ClockSlice(sliceID, safeString(elementData.getName()), //
				elements, diagramSymbols, sliceSignalMapping, pinMapping, unavailableElements, moduleRef);
		if (moduleRef != null) {
			for (final IClockElement element : elements.values()) {
				if (element.getModuleRef() == null) {
					element.setModuleRef(moduleRef);
				}
			}
		} else {
			return slice;
		}
		return slice;
	}

	/**
	 * An absent or empty available attribute means available. Otherwise the expression is resolved
	 * with a RegistersContext over the bit-field cache, not the component context, and its boolean
	 * value is the result.
	 */
	public static boolean available(final @NonNull BitFieldsCache mcuRegisters, final @NonNull Element elem) {
		boolean result = true;
		final String availableExpr = safeString(elem.getAttribute("available"));
		if (!availableExpr.isEmpty()) {
			final Expression available = Expression.create(availableExpr, new RegistersContext(mcuRegisters));
			result = available.resolve().getBoolean();
		}
		return result;
	}

	/**
	 * Builds either a ClockOutput or a plain ComponentOutput for a map_output element. The
	 * matching signal interface decides which: top outputs become ClockOutput with an optional CMU
	 * and a nested enable setting. Non-top outputs, and outputs with no interface entry, become
	 * ComponentOutput. In both cases the output's id is entered in signalMapping, and each
	 * referenced pin gets an enable setting and a soft enable condition.
	 */
	private static @NonNull IClockElement parseComponentOutput(final @NonNull String componentID, final @NonNull BitFieldsCache mcuRegisters,
			final @NonNull Element elem, final Map<@NonNull String, @NonNull String> signalMapping,
			final @NonNull Map<@NonNull String, String> instanceMapping, final @NonNull List<@NonNull Constraint> constraints,
			final @NonNull ComponentContext context, final @NonNull Map<@NonNull String, ClockSignalInterface> signalInterfaces,
			final @NonNull Map<@NonNull String, @NonNull Pin> pins) throws ParserException {
		boolean isOutput = false;
		String group = "component";
		final String simpleID = safeString(elem.getAttribute("id"));
		final ClockElementData elementData = parseElementData(mcuRegisters, elem, constraints, instanceMapping, context, false);
		// Interface lookup uses the qualified element id, which matches the keys built in
		// parseSignalInterfaces when both use the same component id.
		final ClockSignalInterface clockSignalInterface = signalInterfaces.get(elementData.getId());
		if (clockSignalInterface != null) {
			elementData.setName(clockSignalInterface.getName());
			final String description = clockSignalInterface.getDescription();
			if (description != null) {
				elementData.setDescription(description);
			}
			// Without an interface entry, isOutput stays false and the group stays "component".
			isOutput = clockSignalInterface.isTopOutput();
			group = clockSignalInterface.getGroup();
		} else {
			LOGGER.warning(() -> elementData.getId()
					+ " component output has no entry matching in component interface of component" + componentID);
		}
		String signal = elementData.getInputSignal();
		// The input signal is translated through the instance mapping only once here, unlike the
		// repeated lookup in parseInputSignalElement.
		final String instanceSignal = instanceMapping.get(signal);
		if (instanceSignal != null) {
			signal = instanceSignal;
		}
		assert signal != null && !"".equals(signal);
		// The output's clock signal is named after the output. Example: "CMU.out" maps to
		// "CMU.out.clk".
		signalMapping.put(elementData.getId(), elementData.getId() + ".clk");
		List<@NonNull Pin> includedPins = new ArrayList<>();
		final NodeList childNodes = elem.getChildNodes();
		for (int i = 0; i < childNodes.getLength(); i++) {
			final Node node = Objects.requireNonNull(childNodes.item(i));
			if (node.getNodeType() == Node.ELEMENT_NODE && "pin".equals(node.getNodeName())) {
				final Element e = (Element) node;
				final String pinId = e.getAttribute("id");
				final NodeList pinChildNodes = node.getChildNodes();
				// Pin references use local pin ids. Each known pin gets a new EnableSetting built
				// from the pin element's children, replacing any setting it had.
				if (pins.containsKey(pinId)) {
					final List<@NonNull EnableDisableCondition> enableConditions = parseEnableAndConstraints(elementData.getId(), pinChildNodes,
							context, constraints, instanceMapping, false);
					final Pin pin = Objects.requireNonNull(pins.get(pinId));
					pin.setEnableSetting(new EnableSetting(pin.getID(), pin, enableConditions));
					includedPins.add(pin);
				} else {
					LOGGER.warning(() -> "Clock output " + elementData.getId() + " refers to pin " + pinId + ", but no such pin exist");
				}
			}
		}
		// Uses the unqualified id, so each pin's soft enable becomes "<local id>.enable", resolved
		// in the component context.
		createPinSoftEnableConditions(includedPins, simpleID, context);
		if (isOutput) {
			final ClockOutput.CMU cmu = parseCMU(elementData.getConfigElements(), elem);
			final ClockOutput clockOutput = new ClockOutput(elementData, signal, cmu, group, includedPins);
			clockOutput.addNestedSetting(new EnableSetting(elementData.getId(), clockOutput, elementData.getEnableDisableConditions()));
			return clockOutput;
		} else {
			return new ComponentOutput(elementData, includedPins);
		}
	}

	/**
	 * Returns null unless the matching map_output has exactly one cmu descendant and both its
	 * enable and control settings are found among the given config elements. Each config element
	 * is compared with the attribute ids in a fixed order and fills only the first one it matches.
	 * Frequency, variation and latency settings may stay null, and the div type id is passed on as
	 * raw text.
	 */
	public static ClockOutput.@Nullable CMU parseCMU(final List<@NonNull IConfigElement> configElems, final @NonNull Element elem) {
		final String elementID = elem.getAttribute("id");
		// The CMU definition is looked up through parseMapOut rather than read from elem itself;
		// parseMapOut searches the map_output elements under elem's grandparent.
		final Element mapOut = parseMapOut(elem, elementID);
		if (mapOut != null) {
			final NodeList cmu = mapOut.getElementsByTagName("cmu");
			Element cmuElem = null;
			if (cmu.getLength() == 1) {
				cmuElem = (Element) cmu.item(0);
			}
			if (cmuElem != null) {
				final String cmuID = cmuElem.getAttribute("id");
				final String cmuName = cmuElem.getAttribute("name");
				final String cmuDesc = cmuElem.getAttribute("description");

				final String controlID = cmuElem.getAttribute("control_id");
				final String divTypeID = cmuElem.getAttribute("div_type_id");
				final String enableID = cmuElem.getAttribute("enable_id");
				final String lowFreqID = cmuElem.getAttribute("min_freq_id");
				final String highFreqID = cmuElem.getAttribute("max_freq_id");
				final String variationID = cmuElem.getAttribute("variation_id");
				final String latencyID = cmuElem.getAttribute("latency_id");

				ISetting enableCMUSetting = null;
				ISetting lowFreqSetting = null;
				ISetting highFreqSetting = null;
				ISetting controlSetting = null;
				ISetting variationSetting = null;
				ISetting latencySetting = null;
				for (final IConfigElement configElem : configElems) {
					final ISetting setting = configElem.getSetting();
					if (setting.getId().equals(enableID)) {
						enableCMUSetting = setting;
					} else if (setting.getId().equals(lowFreqID)) {
						lowFreqSetting = setting;
					} else if (setting.getId().equals(highFreqID)) {
						highFreqSetting = setting;
					} else if (setting.getId().equals(controlID)) {
						controlSetting = setting;
					} else if (setting.getId().equals(variationID)) {
						variationSetting = setting;
					} else if (setting.getId().equals(latencyID)) {
						latencySetting = setting;
					}
				}
				// divType & variation are not mandatory.
				if (enableCMUSetting == null || controlSetting == null) {
					return null;
				}
				return new ClockOutput.CMU(cmuID, cmuName, cmuDesc, controlSetting, divTypeID, enableCMUSetting, lowFreqSetting,
						highFreqSetting, variationSetting, latencySetting);
			}
		}

		return null;
	}

	/**
	 * Climbs two levels from elem and searches the single implementation descendant of that
	 * ancestor for the first map_output with the given id. For a map_output directly under
	 * implementation, this finds the element itself. Returns null, with a severe log, when no id
	 * matches; it returns null without a log when the ancestors or a single implementation element
	 * are missing.
	 */
	public static @Nullable Element parseMapOut(final @NonNull Element elem, final @NonNull String id) {
		Element mapOut = null;
		final Node parent = elem.getParentNode();
		if (parent != null) {
			final Node grandParent = parent.getParentNode();
			if (grandParent != null) {
				// More than one implementation under the grandparent also yields null, because
				// only a count of exactly one is searched.
				final NodeList implementation = ((Element) grandParent).getElementsByTagName("implementation");
				if (implementation.getLength() == 1) {
					final Element implement = (Element) Objects.requireNonNull(implementation.item(0));
					final NodeList mapOutputs = implement.getElementsByTagName("map_output");
					for (int i = 0; i < mapOutputs.getLength(); i++) {
						final Element mapOutputElement = (Element) Objects.requireNonNull(mapOutputs.item(i));
						final String mapOutputID = mapOutputElement.getAttribute("id");
						if (mapOutputID.equals(id)) {
							mapOut = mapOutputElement;
							break;
						}
					}
					if (mapOut == null) {
						LOGGER.severe(() -> "No mapping found for output: " + id);
					}
				}
			}
		}
		return mapOut;
	}

	/**
	 * Collects every configuration_element descendant, including ones nested in inner elements
	 * such as PLL prescalers. They are parsed as non-global and without a parent lookup, and each
	 * one's constraints are appended to the shared list.
	 */
	public static @NonNull List<@NonNull IConfigElement> parseLocalConfigElements(final @NonNull BitFieldsCache mcuRegisters, final Element elem,
			final @NonNull List<@NonNull Constraint> constraints, final @NonNull IContext context,
			final @NonNull Map<@NonNull String, String> instanceMapping) throws ParserException {

		final List<@NonNull IConfigElement> result = new ArrayList<>();
		final NodeList configElements = elem.getElementsByTagName("configuration_element");
		for (int i = 0; i < configElements.getLength(); i++) {
			final Element configElement = (Element) configElements.item(i);
			result.add(parseConfigElement(mcuRegisters, configElement, constraints, false, context, instanceMapping, null));
		}
		return result;
	}

	/**
	 * Chooses one of three shapes. Exactly one range_item gives a ConfigElement whose items come
	 * from a value mapping. Otherwise exactly one value_field gives a ValueConfigElement, returned
	 * at once. Otherwise the item descendants give a ConfigElement. Missing default values fall
	 * back to "" with a warning. The enable and disable conditions are read from direct children
	 * with warnings suppressed.
	 */
	private static @NonNull IConfigElement parseConfigElement(final @NonNull BitFieldsCache mcuRegisters, final Element elem,
			final @NonNull List<@NonNull Constraint> constraints, final boolean global, final @NonNull IContext context,
			final @NonNull Map<@NonNull String, String> instanceMapping, final @Nullable Collection<@NonNull IConfigElement> confElements)
			throws ParserException {

		final String id = safeString(elem.getAttribute("id"));
		final String name = safeString(elem.getAttribute("name"));
		final String description = safeString(elem.getAttribute("description"));
		String availablity = safeString(elem.getAttribute("available"));
		// Flags are true only for the exact lowercase text "true"; any other value, including
		// "True", leaves them false.
		final boolean hidden = "true".equals(elem.getAttribute("hidden"));
		final boolean powerModeSpecific = "true".equals(elem.getAttribute("power_mode_specific"));
		final boolean componentOnly = "true".equals(elem.getAttribute("component_only"));
		final boolean readOnly = "true".equals(elem.getAttribute("read_only"));
		String moduleRef = elem.getAttribute("module_ref");
		if (moduleRef.isBlank()) {
			moduleRef = null;
		}

		// An element with no availability expression gets "true" and the shared DefaultContext;
		// only elements with an expression get a RegistersContext over the MCU bit fields.
		final IRegistersContext regsContext;
		if (availablity.isEmpty()) {
			availablity = "true";
			regsContext = DefaultContext.getInstance();
		} else {
			regsContext = new RegistersContext(mcuRegisters);
		}
		// The search covers all descendants, so a default nested deeper still counts, and two
		// defaults anywhere inside trigger the warning.
		final NodeList defaultElements = elem.getElementsByTagName("default");
		String defaultValue = "";
		if (defaultElements.getLength() == 1) {
			final Element defaultElement = (Element) Objects.requireNonNull(defaultElements.item(0));
			defaultValue = safeString(defaultElement.getAttribute("value"));
		} else {
			LOGGER.warning(() -> MessageFormat.format("Exactly one default item expected at control element id={0}", id));
		}
		final NodeList rangeItemElements = elem.getElementsByTagName("range_item");
		final NodeList valueFieldElements = elem.getElementsByTagName("value_field");
		final List<@NonNull EnableDisableCondition> enableDisableConditions = parseEnableAndConstraints(id, elem.getChildNodes(), context, constraints, //
				instanceMapping, true);
		// The parent is looked up only for global elements, the only calls that pass a collection;
		// local elements always get null.
		IConfigElement parent = null;
		if (confElements != null) {
			parent = parseConfigElementParent(elem, confElements);
		}
		Map<@NonNull String, @NonNull IConfigElementItem> items;
		// range_item is checked first, so an element with both a range_item and a value_field is
		// parsed as a range.
		if (rangeItemElements.getLength() == 1) {
			items = parseRangeItems(getElementByTagName(elem, "range_item"), id, context, mcuRegisters);
		} else if (valueFieldElements.getLength() == 1) {
			final Element valueFieldElement = Objects.requireNonNull((Element) valueFieldElements.item(0));

			final String signed = safeString(valueFieldElement.getAttribute("signed"));
			final String configElemInputType = safeString(valueFieldElement.getAttribute("type"));
			final Map<@NonNull String, @NonNull IConfigElementItem> items1 = parseValueField(valueFieldElement, id, constraints, context, mcuRegisters,
					instanceMapping);
			// The value field produces exactly one item, keyed by the element's own id, so the
			// lookup returns that item.
			return new ValueConfigElement(id, name, description, Objects.requireNonNull(items1.get(id)), defaultValue, global, constraints,
					enableDisableConditions, signed, configElemInputType, availablity, hidden, powerModeSpecific, parent, componentOnly);
		} else {
			// Reached when there is no single range_item or value_field, including when there are
			// several of either.
			items = parseItems(elem, id, constraints, context, mcuRegisters, instanceMapping);
		}
		return new ConfigElement(id, name, description, items, defaultValue, global, constraints, enableDisableConditions, availablity, hidden,
				powerModeSpecific, regsContext, parent, componentOnly, moduleRef, readOnly);
	}

	/**
	 * Categories only group other configuration elements; besides the identifying text and the
	 * component-only flag they carry just an optional parent found among earlier elements.
	 */
	private static @NonNull CategoryConfigElement parseCategoryConfigElement(@NonNull final Element element,
			@NonNull final Collection<@NonNull IConfigElement> confElements) {
		final String id = safeString(element.getAttribute("id"));
		final String name = safeString(element.getAttribute("name"));
		final String description = safeString(element.getAttribute("description"));
		final boolean componentOnly = "true".equals(element.getAttribute("component_only"));
		final IConfigElement parent = parseConfigElementParent(element, confElements);

		return new CategoryConfigElement(name, id, description, parent, componentOnly);
	}

	/**
	 * Reads the configure_init and configure_core descendants, builds the ClockInitModule, and
	 * appends its generated configuration elements to confElements. A later configuration element
	 * can then name them as its parent.
	 */
	private static @NonNull ClockInitModule parseClockInitModule(@NonNull final Element element, @NonNull final Collection<@NonNull IConfigElement> confElements) {
		final String id = safeString(element.getAttribute("id"));
		final String name = safeString(element.getAttribute("name"));
		final String description = safeString(element.getAttribute("description"));

		@NonNull String @NonNull [] initOptions = new String[0];
		@NonNull String @Nullable [] coreOptions = null;
		String initDesc = null;
		String coreDesc = null;

		// Exactly one configure_init is expected. If it is missing or repeated, a severe log is
		// written and the options array and description stay empty.
		final NodeList initElements = element.getElementsByTagName("configure_init");
		if (initElements.getLength() == 1) {
			final Element initElement = Objects.requireNonNull((Element) initElements.item(0));
			final String options = safeString(initElement.getAttribute("options"));
			initOptions = ParserConstants.WHITESPACE_SEPARATOR.split(options);
			initDesc = safeString(initElement.getAttribute("description"));
		} else {
			LOGGER.severe(() -> MessageFormat.format("Exactly one configure init element expected at clock init module id={0}", id));
		}

		// configure_core is optional: none leaves coreOptions null, one splits its options on
		// whitespace, and several are logged as severe with coreOptions null.
		final NodeList coreElements = element.getElementsByTagName("configure_core");
		if (coreElements.getLength() == 1) {
			final Element coreElement = Objects.requireNonNull((Element) coreElements.item(0));
			final String options = safeString(coreElement.getAttribute("options"));
			coreOptions = ParserConstants.WHITESPACE_SEPARATOR.split(options);
			coreDesc = safeString(coreElement.getAttribute("description"));
		} else if (coreElements.getLength() > 1) {
			LOGGER.severe(() -> MessageFormat.format("One or zero configure core elements expected at clock init module id={0}, but {1} are present.", id,
					String.valueOf(coreElements.getLength())));
		}

		final ClockInitModule module = new ClockInitModule(id, name, description, initOptions, safeString(initDesc), coreOptions, coreDesc);
		confElements.add(module.getInitConfig());
		final CoreSelectConfigElement coreConfig = module.getCoreConfig();
		// The core config exists only when the module has one, so it is added only when present.
		if (coreConfig != null) {
			confElements.add(coreConfig);
		}
		return module;
	}

	/**
	 * An empty parent_id returns null. Otherwise the first already collected element with that id
	 * is returned. An unknown id returns null and logs severe, because elements are parsed in
	 * document order and a parent declared later is not yet in the collection.
	 */
	private static @Nullable IConfigElement parseConfigElementParent(final Element element, final @NonNull Collection<@NonNull IConfigElement> confElements) {
		final String parentId = safeString(element.getAttribute("parent_id"));
		IConfigElement parent = null;
		if (!parentId.equals("")) {
			parent = CollectionsUtils.findFirst(confElements, x -> x.getID().equals(parentId));
			if (parent == null) {
				LOGGER.severe(() -> MessageFormat.format("Cannot find parent global configuration element with ID: {0}", parentId));
			}
		}
		return parent;
	}

	/**
	 * Returns a one-entry map keyed by the element id, holding an item built from the optional
	 * assigns block, the expr attribute and an empty condition map. Constraints inside the value
	 * field are named "<id>.<id>". Example: "FREQ_TRIM" gives "FREQ_TRIM.FREQ_TRIM".
	 */
	private static Map<@NonNull String, @NonNull IConfigElementItem> parseValueField(final @NonNull Element valueItem, final @NonNull String id,

			final @NonNull List<@NonNull Constraint> constraints, final @NonNull IContext context, final @NonNull BitFieldsCache mcuRegisters,
			final @NonNull Map<@NonNull String, String> instanceMapping) {

		final Map<@NonNull String, @NonNull IConfigElementItem> valueConfigItems = new HashMap<>();
		@NonNull
		Map<@NonNull String, @NonNull BitFieldAssign> assigns = new HashMap<>();
		final Map<@NonNull String, @NonNull Expression> conditions = new HashMap<>();
		final NodeList assignsElements = valueItem.getElementsByTagName("assigns");

		final String description = safeString(valueItem.getAttribute("description"));

		// Assigns are read only when exactly one assigns descendant exists; otherwise the item
		// gets an empty assign map.
		if (assignsElements.getLength() == 1) {
			final Element assignElement = (Element) assignsElements.item(0);
			assert assignElement != null;
			assigns = parseAssigns(assignElement, context, mcuRegisters);
		}
		final String expression = safeString(valueItem.getAttribute("expr"));

		final NodeList constraintElements = valueItem.getElementsByTagName("constraint");
		for (int j = 0; j < constraintElements.getLength(); j++) {
			final Element constraintElement = (Element) constraintElements.item(j);
			assert constraintElement != null;
			final Constraint constraint = parseConstraint(constraintElement, id + "." + id, context, instanceMapping);
			constraints.add(constraint);
		}

		final ConfigElementItem item = new ConfigElementItem(id, description, assigns, conditions, "", expression);
		valueConfigItems.put(id, item);

		return valueConfigItems;
	}

	/**
	 * Turns a range_item with a value_mapping into one item per mapping key, each assigning its
	 * value expression to a single bit field unconditionally. Example: "low:0,high:1" gives item
	 * "low" assigning 0 and item "high" assigning 1. The key serves as both item id and
	 * description.
	 */
	private static @NonNull Map<@NonNull String, @NonNull IConfigElementItem> parseRangeItems(final @NonNull Element rangeItem, final String id,
			final @NonNull IContext context, final @NonNull BitFieldsCache mcuRegisters) throws ParserException {
		final Map<@NonNull String, @NonNull IConfigElementItem> rangeItems = new LinkedHashMap<>();
		// Exactly one assign descendant is required; zero or several throw ParserException through
		// getElementByTagName.
		final Element assign = getElementByTagName(rangeItem, "assign");
		final String register = safeString(assign.getAttribute("register"));
		final String bitField = safeString(assign.getAttribute("bit_field"));
		final String valueMapping = safeString(rangeItem.getAttribute("value_mapping"));
		// Parsed before the bit-field check; with verification on, checkSimpleValueMapping also
		// runs on this mapping.
		final Map<String, String> items = parseValueMapping(valueMapping, rangeItem);
		final String bitFieldId = context.getBitFieldId(register, bitField);

		final BitFieldElement bf = ClocksBitFieldProvider.getBitFieldById(bitFieldId, mcuRegisters);
		if (bf == null) {
			// Unlike parseAssigns, which only warns, an unknown bit field here aborts the whole
			// configuration element.
			throw new ParserException(bitFieldId + ": no such bitfield exists in config element " + id);
		}
		items.forEach((k, v) -> {
			final Map<@NonNull String, @NonNull BitFieldAssign> assigns = new HashMap<>();
			final BitFieldAssign bitFieldAssign = new BitFieldAssign(bitFieldId);
			bitFieldAssign.addAssign(Expression.EXPRESSION_TRUE, Expression.create(v, context), null);
			assigns.put(bitFieldId, bitFieldAssign);
			rangeItems.put(k, new ConfigElementItem(k, k, assigns, new HashMap<>(), ""));
		});
		return rangeItems;
	}

	/**
	 * Builds items from every item descendant, in document order. A repeated item id replaces the
	 * earlier item but keeps its original position in the LinkedHashMap. Each item's constraints
	 * are named "<parentID>.<itemID>". Example: config "CLKSEL" and item "PLL" give "CLKSEL.PLL".
	 */
	private static @NonNull Map<@NonNull String, @NonNull IConfigElementItem> parseItems(final Element elem, final String parentID,
			final @NonNull List<@NonNull Constraint> constraints, final @NonNull IContext context, final @NonNull BitFieldsCache mcuRegisters,
			final @NonNull Map<@NonNull String, String> instanceMapping) {
		final Map<@NonNull String, @NonNull IConfigElementItem> items = new LinkedHashMap<>();
		final NodeList itemElements = elem.getElementsByTagName("item");
		for (int i = 0; i < itemElements.getLength(); i++) {
			@NonNull
			Map<@NonNull String, BitFieldAssign> assigns = new HashMap<>();
			final Map<@NonNull String, @NonNull Expression> conditions = new HashMap<>();

			final Element itemElement = (Element) Objects.requireNonNull(itemElements.item(i));

			final String id = safeString(itemElement.getAttribute("id"));
			final String description = safeString(itemElement.getAttribute("description"));
			final NodeList longDescElements = itemElement.getElementsByTagName("long_description");
			// The long description is the full text content of a single long_description
			// descendant; zero or several give null.
			final String longDesc = longDescElements.getLength() == 1 ? Objects.requireNonNull(longDescElements.item(0)).getTextContent() : null;
			final NodeList assignsElements = itemElement.getElementsByTagName("assigns");
			if (assignsElements.getLength() == 1) {
				final Element assignElement = (Element) assignsElements.item(0);
				assert assignElement != null;
				assigns = parseAssigns(assignElement, context, mcuRegisters);
			}
			final NodeList constraintElements = itemElement.getElementsByTagName("constraint");
			for (int j = 0; j < constraintElements.getLength(); j++) {
				final Element constraintElement = (Element) constraintElements.item(j);
				assert constraintElement != null;
				final Constraint constraint = parseConstraint(constraintElement, parentID + "." + id, context, instanceMapping);
				constraints.add(constraint);
			}
			final ConfigElementItem item = new ConfigElementItem(id, description, assigns, conditions, longDesc);
			items.put(id, item);
		}
		return items;
	}

	/**
	 * Collects every assign descendant into BitFieldAssign objects keyed by resolved bit-field id.
	 * Several assigns to the same bit field are merged into one object as separate conditional
	 * entries, each with its when condition (TRUE if absent) and optional mask. Assigns naming an
	 * unknown bit field are warned about and skipped.
	 */
	private static @NonNull Map<@NonNull String, @NonNull BitFieldAssign> parseAssigns(final @NonNull Element elem, final @NonNull IContext context,
			final @NonNull BitFieldsCache mcuRegisters) {
		final Map<@NonNull String, @NonNull BitFieldAssign> assigns = new HashMap<>();
		final NodeList assignElements = elem.getElementsByTagName("assign");

		for (int i = 0; i < assignElements.getLength(); i++) {
			final Element assignElement = (Element) Objects.requireNonNull(assignElements.item(i));

			final String register = safeString(assignElement.getAttribute("register"));
			final String bitField = safeString(assignElement.getAttribute("bit_field"));
			final String mask = safeString(assignElement.getAttribute("mask"));
			final String value = safeString(assignElement.getAttribute("value"));
			final String whenExpression = safeString(assignElement.getAttribute("when"));
			final String bitFieldId = context.getBitFieldId(register, bitField);
			final BitFieldElement bf = ClocksBitFieldProvider.getBitFieldById(bitFieldId, mcuRegisters);
			if (bf != null) {
				final Expression valueExpression = Expression.create(value, context);
				Expression condition = Expression.EXPRESSION_TRUE;
				// An empty mask attribute means no mask (null), not a zero mask.
				final Expression maskExpression = mask.equals("") ? null : Expression.create(mask, context);

				if (!whenExpression.isEmpty()) {
					condition = Expression.create(whenExpression, context);
				}
				BitFieldAssign bitFieldAssign = null;
				// Merging keeps all conditional variants for one bit field, in document order.
				if (assigns.containsKey(bf.getID())) {
					bitFieldAssign = Objects.requireNonNull(assigns.get(bf.getID()));
					bitFieldAssign.addAssign(condition, valueExpression, maskExpression);
				} else {
					bitFieldAssign = new BitFieldAssign(bf.getID());
					bitFieldAssign.addAssign(condition, valueExpression, maskExpression);
				}
				assigns.put(bf.getID(), bitFieldAssign);
			} else {
				LOGGER.warning(() -> bitFieldId + ": not found");
			}
		}
		return assigns;
	}

	/**
	 * Input signal parsing is skipped, because sources have no upstream clock. Each
	 * external_source or internal_source direct child overwrites the internal flag and default
	 * frequency, so the last one decides those fields. Frequencies and value maps accumulate
	 * across children.
	 */
	private static @NonNull ClockSource parseClockSource(final @NonNull BitFieldsCache mcuRegisters, final @NonNull Element elem,
			final @NonNull List<@NonNull Constraint> constraints, final @NonNull Map<@NonNull String, @NonNull String> instanceMapping,
			final @NonNull ComponentContext context, final @NonNull Map<@NonNull String, @NonNull Pin> pins) throws ParserException {
		final String simpleID = safeString(elem.getAttribute("id"));

		String defaultFrequency = "";
		boolean internal = false;

		final ClockElementData elementData = parseElementData(mcuRegisters, elem, constraints, instanceMapping, context, true);

		boolean trimmable = false;
		boolean connectByDefault = false;

		final List<@NonNull Frequency> frequencies = new ArrayList<>();
		final List<@NonNull Pin> includedPins = new ArrayList<>();
		final Map<@NonNull Expression, @NonNull ValueMap> values = new HashMap<>();

		// getChildNodes is called again on every iteration; ClockElementData keeps the node list
		// of the source element.
		for (int i = 0; i < elementData.getChildNodes().getLength(); i++) {
			@NonNull
			final Node node = Objects.requireNonNull(elementData.getChildNodes().item(i));
			if (node.getNodeType() == Node.ELEMENT_NODE && "external_source".equals(node.getNodeName())) {
				internal = false;
				final Element externalInputElement = (Element) node;
				defaultFrequency = parseExternalInput(elementData.getId(), constraints, instanceMapping, frequencies, externalInputElement, //
						mcuRegisters, context, values, pins, includedPins);
				// Boolean.parseBoolean yields true only for "true", ignoring case; absent or other
				// text means not connected by default.
				connectByDefault = Boolean.parseBoolean(externalInputElement.getAttribute("default_connected"));
			} else if (node.getNodeType() == Node.ELEMENT_NODE && "internal_source".equals(node.getNodeName())) {
				final Element internalInputElement = (Element) node;
				defaultFrequency = parseInternalInput(internalInputElement, elementData.getId(), context, values, constraints, frequencies, mcuRegisters);
				// Any trimmed descendant, even a nested one, marks the source as trimmable.
				trimmable = internalInputElement.getElementsByTagName("trimmed").getLength() != 0;
				internal = true;
			}
		}

		// Only pins referenced inside external_source are collected, so internal sources never
		// change pin enables.
		createPinSoftEnableConditions(includedPins, simpleID, context);
		return new ClockSource(elementData, internal, trimmable, frequencies, defaultFrequency, connectByDefault, values, includedPins);
	}

	/**
	 * For each pin that has an enable setting, adds the owning element's enable as another reason
	 * the pin is softly enabled. Example: an existing soft condition X and id "osc" give X ||
	 * osc.enable, simplified. Pins with no enable setting are left unchanged.
	 */
	private static void createPinSoftEnableConditions(final @NonNull List<@NonNull Pin> includedPins, final @NonNull String id,
			final @NonNull IContext context) {
		for (final Pin pin : includedPins) {
			final EnableSetting pinEnable = pin.getEnableSetting();
			if (pinEnable != null) {
				final Expression softEnableCondition = pinEnable.getSoftEnableCondition();
				// The id is local, so the name is resolved through the given context to the
				// element's enable.
				final Expression clockEnableCondition = Expression.create(id + "." + "enable", context);
				if (softEnableCondition != null) {
					pinEnable.setSoftEnableCondition(new Expression(OperatorType.OR, context, softEnableCondition, clockEnableCondition).simplify());
				} else {
					pinEnable.setSoftEnableCondition(clockEnableCondition);
				}
			}
		}
	}

	/**
	 * Only one kind of frequency description is allowed per external source: range, value_map or
	 * conditional_range. The first child of a second kind makes the method log once and return at
	 * once, so later children, including pin references, are not processed. Several children of
	 * the same kind are accepted, and each range or value_map replaces the map stored under
	 * EXPRESSION_TRUE.
	 */
	private static @Nullable String parseExternalInput(@NonNull final String id, final @NonNull List<@NonNull Constraint> constraints,
			final @NonNull Map<@NonNull String, @NonNull String> instanceMapping, final @NonNull List<@NonNull Frequency> frequencies, //
			final @NonNull Element elem, final @NonNull BitFieldsCache mcuRegisters, final @NonNull IContext context, //
			final @NonNull Map<@NonNull Expression, @NonNull ValueMap> values, final @NonNull Map<@NonNull String, Pin> allPins,
			final @NonNull List<Pin> includedPins) throws ParserException {
		final String notSupported = MessageFormat.format("{0}: only one type of succesor supported "
				+ "in external clock source at once [value_map, conditional_block, range]", id);
		// These flags record which kind has been seen; each kind tests the other two.
		boolean rangeParsed = false;
		boolean valueMapParsed = false;
		boolean conditionParsed = false;
		final NodeList childNodes = elem.getChildNodes();
		String defaultFrequency = UtilsXmlDom.getOptionalAttr(elem, "default_freq");
		for (int i = 0; i < childNodes.getLength(); i++) {
			@NonNull
			final Node node = Objects.requireNonNull(childNodes.item(i));
			if (node.getNodeType() == Node.ELEMENT_NODE && "range".equals(node.getNodeName())) {
				if (valueMapParsed || conditionParsed) {
					LOGGER.warning(notSupported);
					return defaultFrequency;
				}
				rangeParsed = true;
				final Element rangeElement = (Element) node;
				// No condition needed
				final Range range = parseRange(id, constraints, rangeElement, Expression.EXPRESSION_TRUE);
				// The range is wrapped in a ValueMap whose single requirement is keyed by the text
				// "true", so the frequency limits travel with the source's value maps.
				final ValueMap rangeValue = new ValueMap(Expression.EXPRESSION_TRUE, mcuRegisters, false);
				rangeValue.addRequirement(safeString(Boolean.toString(true)), "", range);
				values.put(Expression.EXPRESSION_TRUE, rangeValue);
			} else if (node.getNodeType() == Node.ELEMENT_NODE && "value_map".equals(node.getNodeName())) {
				if (rangeParsed || conditionParsed) {
					LOGGER.warning(notSupported);
					return defaultFrequency;
				}
				valueMapParsed = true;
				// No condition expression needed
				final Element valueMapElement = (Element) node;
				// Settings found here add their frequencies to the source's frequency list as well
				// as to the returned map.
				final ValueMap valueMap = parseExternalInputValueMap(id, valueMapElement, mcuRegisters, context, constraints, frequencies,
						Expression.EXPRESSION_TRUE);
				values.put(Expression.EXPRESSION_TRUE, valueMap);
			} else if (node.getNodeType() == Node.ELEMENT_NODE && "conditional_range".equals(node.getNodeName())) {
				if (rangeParsed || valueMapParsed) {
					LOGGER.warning(notSupported);
					return defaultFrequency;
				}
				conditionParsed = true;

				final Element conditionElement = (Element) node;
				// getElementsByTagName also returns case and otherwise elements nested deeper. The
				// parent check below keeps only direct cases, while the otherwise lookup has no
				// such check.
				final NodeList caseElements = conditionElement.getElementsByTagName("case");
				final NodeList otherwiseElements = conditionElement.getElementsByTagName("otherwise");
				final List<@NonNull Expression> caseExpressions = new ArrayList<>();
				for (int j = 0; j < caseElements.getLength(); j++) {
					final Element caseElement = (Element) Objects.requireNonNull(caseElements.item(j));
					// Cases are handled in document order, and caseExpressions gathers their
					// negations, so each later case is restricted to states where no earlier case
					// matched.
					if (Objects.requireNonNull(caseElement.getParentNode()).equals(conditionElement)) {
						parseClockSourceConditions(id, constraints, frequencies, mcuRegisters, context, caseElement, values, caseExpressions);
					} else {
						LOGGER.warning(() -> "Unsupported syntax of the conditional block in element: " + id);
					}
				}
				// Without exactly one otherwise, states matching no case have no value map; this
				// is logged only at info level.
				if (otherwiseElements.getLength() == 1) {
					final Element otherwiseElement = (Element) otherwiseElements.item(0);
					assert otherwiseElement != null;
					parseClockSourceConditions(id, constraints, frequencies, mcuRegisters, context, otherwiseElement, values, caseExpressions);
				} else {
					LOGGER.info(() -> "Unsupported syntax of the conditional block in element: " + id + " Missing otherwise case.");
				}
			} else if (node.getNodeType() == Node.ELEMENT_NODE && "pin".equals(node.getNodeName())) {
				// Pin handling mirrors parseComponentOutput: each known local pin id gets a new
				// EnableSetting from its children and is included, and unknown ids are warned
				// about.
				final Element e = (Element) node;
				final String pinId = e.getAttribute("id");
				final NodeList pinChildNodes = node.getChildNodes();
				if (allPins.containsKey(pinId)) {
					final List<@NonNull EnableDisableCondition> enableConditions = parseEnableAndConstraints(id, pinChildNodes, context, constraints,
							instanceMapping, false);
					final Pin pin = Objects.requireNonNull(allPins.get(pinId));
					pin.setEnableSetting(new EnableSetting(pin.getID(), pin, enableConditions));
					includedPins.add(pin);
				} else {
					LOGGER.warning(() -> "Clock source " + id + " refers to pin " + pinId + ", but no such pin exist");
				}
			}
		}
		return defaultFrequency;
	}

	/**
	 * Turns one case or otherwise of a conditional_range into value maps keyed by that branch's
	 * exclusive condition. The condition is cond_expr ANDed with the power modes, or TRUE if both
	 * are absent, then ANDed with the negations of all earlier cases. Example: case A, case B,
	 * otherwise give A; B && !A; !A && !B. The branch's own negation is appended for later
	 * branches, and a range and a value_map in one branch share the same key, so the later child
	 * replaces the earlier.
	 */
	private static void parseClockSourceConditions(@NonNull final String id, final @NonNull List<@NonNull Constraint> constraints,
			final @NonNull List<@NonNull Frequency> frequencies, final @NonNull BitFieldsCache mcuRegisters,
			final @NonNull IContext context, final @NonNull Element elem, final @NonNull Map<@NonNull Expression, @NonNull ValueMap> values,
			final @NonNull List<@NonNull Expression> caseExpressions) throws ParserException {
		final String condition = safeString(elem.getAttribute("cond_expr"));
		final String powerModes = safeString(elem.getAttribute("power_modes"));
		final Expression appendedCondition = createPowerModesCondition(condition, powerModes, context);
		Expression condExpr = appendedCondition == null ? Expression.EXPRESSION_TRUE : appendedCondition.simplify();
		// Uses the list before this branch's own negation is added, so a case is never ANDed with
		// its own negation.
		final Expression fullCaseExpr = appendNegatedCaseConditions(caseExpressions, condExpr, context).simplify();
		caseExpressions.add(Expression.negate(condExpr, context).simplify());
		condExpr = fullCaseExpr;
		for (int k = 0; k < elem.getChildNodes().getLength(); k++) {
			@NonNull
			final Node caseNode = Objects.requireNonNull(elem.getChildNodes().item(k));
			// Only direct range and value_map children of the branch are read.
			if (caseNode.getNodeType() == Node.ELEMENT_NODE && "range".equals(caseNode.getNodeName())) {
				final Element rangeElement = (Element) caseNode;
				// The range's constraint is restricted to this branch's exclusive condition, so
				// its limits apply only while the branch is active.
				final Range range = parseRange(id, constraints, rangeElement, condExpr);
				final ValueMap rangeValue = new ValueMap(Expression.EXPRESSION_TRUE, mcuRegisters, false);
				rangeValue.addRequirement(safeString(Boolean.toString(true)), "", range);
				values.put(condExpr, rangeValue);
			} else if (caseNode.getNodeType() == Node.ELEMENT_NODE && "value_map".equals(caseNode.getNodeName())) {
				final Element valueMapElement = (Element) caseNode;
				final ValueMap valueMap = parseExternalInputValueMap(id, valueMapElement, mcuRegisters, context, constraints, frequencies, condExpr);
				values.put(condExpr, valueMap);
			}
		}
	}

	/**
	 * A value map must list either ranges only or settings only. Ranges become per-control-value
	 * frequency limits; settings become fixed frequencies through parseFrequencyValueMap. Both
	 * kinds present, or neither, throw ParserException.
	 */
	private static @NonNull ValueMap parseExternalInputValueMap(@NonNull final String id, final @NonNull Element elem,
			final @NonNull BitFieldsCache mcuRegisters, final @NonNull IContext context, final @NonNull List<@NonNull Constraint> constraints,
			final @NonNull List<@NonNull Frequency> frequencies, final @NonNull Expression condExpr) throws ParserException {
		final String exprValue = safeString(elem.getAttribute("expr"));
		final NodeList valueMapRanges = elem.getElementsByTagName("range");
		final NodeList valueMapSettings = elem.getElementsByTagName("setting");
		ValueMap valueMap = null;
		// RANGED VALUE MAP PARSING
		if (valueMapRanges.getLength() > 0 && valueMapSettings.getLength() == 0) {
			// In the ranged form each range descendant becomes a constraint restricted to the
			// branch condition ANDed with "<expr>==<ctrl_value>". Example: expr "SEL" and
			// ctrl_value "2" under condition C give C && SEL==2. The requirement is keyed by the
			// resolved control value.
			valueMap = new ValueMap(ExpressionUtils.createOrDefault(exprValue, context), mcuRegisters, false);
			for (int j = 0; j < valueMapRanges.getLength(); j++) {
				final Element rangeElement = (Element) valueMapRanges.item(j);
				if (rangeElement != null) {
					final String ctrlValue = safeString(rangeElement.getAttribute("ctrl_value"));
					final Range range = parseRange(id, constraints, rangeElement,
							new Expression(OperatorType.AND, context, condExpr, Expression.create(exprValue + "==" + ctrlValue, context)).simplify());
					valueMap.addRequirement(Expression.create(ctrlValue, context).resolve().getString(), "", range);
				}
			}
			// NORMAL FREQUENCY VALUE MAP PARSING
		} else if (valueMapRanges.getLength() == 0 && valueMapSettings.getLength() > 0) {
			valueMap = parseFrequencyValueMap(context, frequencies, elem, mcuRegisters);
		} else {
			throw new ParserException("Element :'" + id + "' contains both frequency and range in value map element");
		}
		return valueMap;
	}

	/**
	 * Registers the range as a constraint on the element id, restricted by condExpr, and returns a
	 * Range holding the same text. Missing attributes are stored as empty strings.
	 */
	private static @NonNull Range parseRange(final @NonNull String id, final @NonNull List<@NonNull Constraint> constraints, final @NonNull Element rangeElement,
			final @NonNull Expression condExpr) {
		final Constraint rangeConstraint = new Constraint(id);
		rangeConstraint.setRestriction(condExpr);
		final String min = safeString(rangeElement.getAttribute("min_freq"));
		final String max = safeString(rangeElement.getAttribute("max_freq"));
		final String description = safeString(rangeElement.getAttribute("description"));
		rangeConstraint.add("min_freq", min);
		rangeConstraint.add("max_freq", max);
		rangeConstraint.add("description", description);
		// Appending here is a side effect callers rely on: parseInternalInput ignores the returned
		// Range and keeps only this constraint.
		constraints.add(rangeConstraint);
		return new Range(min, max, description);
	}

	/**
	 * Reads only the given nodes, not their descendants. The first conditional_block that yields
	 * conditions, or the first enable or disable, supplies the result. Later ones only log: a
	 * second conditional_block respects disableWarnings, while enable and disable always warn.
	 * Every constraint node is parsed and appended to the shared list. No conditions gives an
	 * empty list.
	 */
	public static @NonNull List<@NonNull EnableDisableCondition> parseEnableAndConstraints(@NonNull final String elementID, final @NonNull NodeList nodes,
			final @NonNull IContext context, final @NonNull List<@NonNull Constraint> constraints, final @NonNull Map<@NonNull String, String> instanceMapping,
			final boolean disableWarnings) {
		List<@NonNull EnableDisableCondition> conditions = null;
		for (int i = 0; i < nodes.getLength(); i++) {
			@NonNull
			final Node node = Objects.requireNonNull(nodes.item(i));
			if (node.getNodeType() == Node.ELEMENT_NODE && "conditional_block".equals(node.getNodeName())) {
				final Element condBlock = (Element) node;
				final List<@NonNull EnableDisableCondition> conditionsParsed = parseConditionalBlock(elementID, condBlock, context, constraints,
						instanceMapping, disableWarnings);
				// A conditional block that produced no conditions does not claim the slot, so a
				// later enable or disable can still be used.
				if (conditions == null) {
					if (!conditionsParsed.isEmpty()) {
						conditions = conditionsParsed;
					}
				} else {
					if (!disableWarnings) {
						LOGGER.warning(() -> elementID + ": only one of enable, disable or conditional_block element can be present.");
					}
				}
			} else if (node.getNodeType() == Node.ELEMENT_NODE && "enable".equals(node.getNodeName())) {
				final Element enableElement = (Element) node;
				if (conditions == null) {
					// CollectionsUtils.asList wraps the single condition in a list.
					conditions = CollectionsUtils.asList(parseEnableDisableElement(enableElement, true, context));
				} else {
					LOGGER.warning(() -> elementID + ": only one of enable, disable or conditional_block element can be present.");
				}
			} else if (node.getNodeType() == Node.ELEMENT_NODE && "disable".equals(node.getNodeName())) {
				final Element disableElement = (Element) node;
				if (conditions == null) {
					conditions = CollectionsUtils.asList(parseEnableDisableElement(disableElement, false, context));
				} else {
					LOGGER.warning(() -> elementID + ": only one of enable, disable or conditional_block element can be present.");
				}
			} else if (node.getNodeType() == Node.ELEMENT_NODE && "constraint".equals(node.getNodeName())) {
				final Element constraintElement = (Element) node;
				final Constraint constraint = parseConstraint(constraintElement, elementID, context, instanceMapping);
				constraints.add(constraint);
			}
		}
		if (conditions == null) {
			conditions = new ArrayList<>(0);
		}
		return conditions;
	}

	/**
	 * Reads every case descendant, nested ones included, followed by at most one otherwise. Each
	 * case's condition is made exclusive by ANDing it with the negations of earlier cases, then
	 * paired with the case's enable or disable. The case also adds constraints: through a single
	 * value_map, or through constraint descendants restricted by the case condition.
	 */
	private static @NonNull List<@NonNull EnableDisableCondition> parseConditionalBlock(final @NonNull String elementID, final @NonNull Element elem,
			final @NonNull IContext context, final @NonNull List<@NonNull Constraint> constraints, final @NonNull Map<@NonNull String, String> instanceMapping,
			final boolean disableWarnings) {
		final List<@NonNull EnableDisableCondition> enableDisables = new ArrayList<>();
		final List<@NonNull Expression> caseExpressions = new ArrayList<>();
		final NodeList cases = elem.getElementsByTagName("case");
		for (int i = 0; i < cases.getLength(); i++) {
			final Element caseElement = (Element) Objects.requireNonNull(cases.item(i));
			Expression caseExpr = parseCondition(caseElement, context);
			// Example: cases C1 then C2 give C1 and C2 && !C1; the otherwise below then gets !C1
			// && !C2.
			final Expression fullCaseExpr = appendNegatedCaseConditions(caseExpressions, caseExpr, context);
			caseExpressions.add(Expression.negate(caseExpr, context));
			caseExpr = fullCaseExpr;
			final NodeList enables = caseElement.getElementsByTagName("enable");
			final NodeList disables = caseElement.getElementsByTagName("disable");
			final NodeList constraintElements = caseElement.getElementsByTagName("constraint");
			final NodeList valueMapElements = caseElement.getElementsByTagName("value_map");
			assert constraintElements != null;
			// When a single value_map exists, constraints are taken only through it, each
			// restricted by its own item's expr. Other constraint descendants of the case are then
			// not handled by this branch.
			if (valueMapElements.getLength() == 1) {
				final Element valueMap = (Element) valueMapElements.item(0);
				assert valueMap != null;
				parseValueMapConstraints(elementID, context, constraints, valueMap, instanceMapping);
			} else {
				// Without a single value_map, every constraint descendant of the case is included,
				// with its restriction widened by the case condition.
				parseConditionalConstraints(elementID, context, constraints, caseExpr, constraintElements, instanceMapping);
			}
			// An enable is preferred over a disable when both occur once; a case with neither adds
			// no condition.
			if (enables.getLength() == 1) {
				final Element enableElement = (Element) enables.item(0);
				assert enableElement != null;
				enableDisables.add(parseEnableDisableElement(enableElement, true, caseExpr, context));
			} else if (disables.getLength() == 1) {
				final Element disableElement = (Element) disables.item(0);
				assert disableElement != null;
				enableDisables.add(parseEnableDisableElement(disableElement, false, caseExpr, context));
			} else {
				if (!disableWarnings) {
					LOGGER.warning(() -> elementID + ": only one of enable, disable or conditional_block element can be present.");
				}
			}
		}
		final NodeList otherwise = elem.getElementsByTagName("otherwise");
		if (otherwise.getLength() == 1) {
			final Element otherwiseElement = (Element) Objects.requireNonNull(otherwise.item(0));
			// The otherwise condition is TRUE ANDed with every earlier negation; with no cases the
			// list is empty and it stays TRUE.
			final Expression caseExpr = appendNegatedCaseConditions(caseExpressions, Expression.EXPRESSION_TRUE, context);
			final NodeList enables = otherwiseElement.getElementsByTagName("enable");
			final NodeList disables = otherwiseElement.getElementsByTagName("disable");
			final NodeList constraintElements = otherwiseElement.getElementsByTagName("constraint");
			assert constraintElements != null;
			final NodeList valueMapElements = otherwiseElement.getElementsByTagName("value_map");
			if (valueMapElements.getLength() == 1) {
				final Element valueMap = (Element) valueMapElements.item(0);
				assert valueMap != null;
				parseValueMapConstraints(elementID, context, constraints, valueMap, instanceMapping);
			} else {
				parseConditionalConstraints(elementID, context, constraints, caseExpr, constraintElements, instanceMapping);
			}
			if (enables.getLength() == 1) {
				final Element enableElement = (Element) enables.item(0);
				assert enableElement != null;
				enableDisables.add(parseEnableDisableElement(enableElement, true, caseExpr, context));
			} else if (disables.getLength() == 1) {
				final Element disableElement = (Element) disables.item(0);
				assert disableElement != null;
				enableDisables.add(parseEnableDisableElement(disableElement, false, caseExpr, context));
			} else {
				if (!disableWarnings) {
					LOGGER.warning(() -> elementID + ": only one of enable, disable or conditional_block element can be present.");
				}
			}
		}
		return enableDisables;
	}

	/**
	 * Folds the stored negations onto caseExpr from left to right, simplifying after each AND. An
	 * empty list returns caseExpr unchanged. Example: [!A, !B] with C gives ((C && !A) && !B).
	 */
	private static @NonNull Expression appendNegatedCaseConditions(final @NonNull List<@NonNull Expression> caseExpressions, @NonNull Expression caseExpr,
			final @NonNull IContext context) {
		Expression fullCaseExpr = caseExpr;
		for (final Expression previousCase : caseExpressions) {
			fullCaseExpr = new Expression(OperatorType.AND, context, fullCaseExpr, previousCase).simplify();
		}
		return fullCaseExpr;
	}

	/**
	 * For each element child of a value_map with a non-empty expr, every constraint descendant of
	 * that child is parsed and given that expr as its restriction. This replaces any restriction
	 * from its own when attribute. The expr text goes through instance-mapping substitution before
	 * parsing.
	 */
	private static void parseValueMapConstraints(final @NonNull String elementID, final @NonNull IContext context,
			final @NonNull List<@NonNull Constraint> constraints, final @NonNull Element valueMap,
			final @NonNull Map<@NonNull String, String> instanceMapping) {
		final NodeList valueMapChildNodes = valueMap.getChildNodes();
		for (int i = 0; i < valueMapChildNodes.getLength(); i++) {
			// Non-element children such as whitespace text are skipped by the pattern match.
			if (valueMapChildNodes.item(i) instanceof final Element valueMapItem) {
				final String uiVal = valueMapItem.getAttribute("expr");
				if (!UtilsText.isEmpty(uiVal)) {
					final NodeList constraintElements = valueMapItem.getElementsByTagName("constraint");
					for (int j = 0; j < constraintElements.getLength(); j++) {
						if (constraintElements.item(j) instanceof final Element constraintElement) {
							assert constraintElement != null;
							final Constraint constraint = parseConstraint(constraintElement, elementID, context, instanceMapping);
							constraint.setRestriction(createSignalExpression(safeString(uiVal), context, instanceMapping));
							constraints.add(constraint);
						}
					}
				}
			}
		}
	}

	/**
	 * Element children of a divide or multiply that carry a cond_expr are parsed as constraint
	 * elements themselves. Each one is appended to the shared list and also returned, so
	 * parseDivideMultiply can attach it to the resulting ValueMap.
	 */
	private static @NonNull List<@NonNull Constraint> parsePrescalerConstraints(final @NonNull String elementID, final @NonNull IContext context,
			final @NonNull List<@NonNull Constraint> constraints, final @NonNull Element valueMap,
			final @NonNull Map<@NonNull String, @NonNull String> instanceMapping) {
		final NodeList valueMapChildNodes = valueMap.getChildNodes();
		final List<@NonNull Constraint> prescalerConstraints = new ArrayList<>();
		for (int i = 0; i < valueMapChildNodes.getLength(); i++) {
			if (valueMapChildNodes.item(i) instanceof final Element valueMapItem) {
				final String uiVal = valueMapItem.getAttribute("cond_expr");
				if (!UtilsText.isEmpty(uiVal)) {
					final Constraint constraint = parseConstraint(valueMapItem, elementID, context, instanceMapping);
					constraints.add(constraint);
					prescalerConstraints.add(constraint);
				}
			}
		}
		return prescalerConstraints;
	}

	/**
	 * Each constraint's restriction is widened by the case condition: an existing restriction R
	 * becomes R || caseExpr, and a missing one becomes caseExpr. Example: when="X" in case C gives
	 * X || C.
	 */
	private static void parseConditionalConstraints(final @NonNull String elementID, final @NonNull IContext context,
			final @NonNull List<@NonNull Constraint> constraints, final @NonNull Expression caseExpr, final @NonNull NodeList constraintElements,
			final @NonNull Map<@NonNull String, String> instanceMapping) {
		for (int j = 0; j < constraintElements.getLength(); j++) {
			final Element constraintElement = (Element) constraintElements.item(j);
			assert constraintElement != null;
			final Constraint constraint = parseConstraint(constraintElement, elementID, context, instanceMapping);
			final Expression restriction = constraint.getRestriction();
			if (restriction != null) {
				constraint.setRestriction(new Expression(OperatorType.OR, context, restriction, caseExpr).simplify());
			} else {
				constraint.setRestriction(caseExpr);
			}
			constraints.add(constraint);
		}
	}

	/**
	 * With a case expression the case and the element's own condition are stored separately in the
	 * EnableDisableCondition; without one only the element condition is stored.
	 */
	private static @NonNull EnableDisableCondition parseEnableDisableElement(final @NonNull Element elem, final boolean isEnable,
			final @Nullable Expression caseExpr, final @NonNull IContext context) {
		final Expression expr = parseCondition(elem, context);
		if (caseExpr != null) {
			return new EnableDisableCondition(caseExpr, expr, safeString(elem.getAttribute("description")), isEnable);
		} else {
			return new EnableDisableCondition(expr, safeString(elem.getAttribute("description")), isEnable);
		}
	}

	private static @NonNull EnableDisableCondition parseEnableDisableElement(final @NonNull Element elem, final boolean isEnable,
			final @NonNull IContext context) {
		return parseEnableDisableElement(elem, isEnable, null, context);
	}

	/**
	 * Combines cond_expr with the power_modes attribute; when both are absent the condition is
	 * EXPRESSION_TRUE.
	 */
	private static @NonNull Expression parseCondition(@NonNull final Element elem, final @NonNull IContext context) {
		final String condExpr = elem.getAttribute("cond_expr");
		final String powerModes = elem.getAttribute("power_modes");
		final Expression result = createPowerModesCondition(condExpr, powerModes, context);
		return result == null ? Expression.EXPRESSION_TRUE : result;
	}

	/**
	 * Returns the default frequency text and fills frequencies, values and constraints. Defaults
	 * to "0 Hz" unless a trimmed or fixed_frequency child sets it, and the last such child wins. A
	 * trimmed range adds only a constraint, with no value map. A fixed frequency is added to
	 * frequencies, and a value_map is stored under EXPRESSION_TRUE.
	 */
	@SuppressWarnings("null")
	private static @NonNull String parseInternalInput(final @NonNull Element elem, final @NonNull String id, final @NonNull IContext context,
			final @NonNull Map<@NonNull Expression, @NonNull ValueMap> values, final @NonNull List<@NonNull Constraint> constraints,
			final @NonNull List<@NonNull Frequency> frequencies, final @NonNull BitFieldsCache mcuRegisters) {
		final NodeList inputChildNodes = elem.getChildNodes();
		String defaultFrequency = "0 Hz";
		for (int i = 0; i < inputChildNodes.getLength(); i++) {
			@NonNull
			final Node node = Objects.requireNonNull(inputChildNodes.item(i));
			if (node.getNodeType() == Node.ELEMENT_NODE && "trimmed".equals(node.getNodeName())) {
				final Element trimedFreqElement = (Element) node;
				// A trimmed element without default_freq sets the default to an empty string.
				defaultFrequency = safeString(trimedFreqElement.getAttribute("default_freq"));
				final NodeList rangeElements = trimedFreqElement.getElementsByTagName("range");
				if (rangeElements.getLength() == 1) {
					final Element rangeElement = (Element) rangeElements.item(0);
					assert rangeElement != null;
					// Exactly one range descendant is required; otherwise the trimmed source gets
					// no range constraint.
					parseRange(id, constraints, rangeElement, Expression.EXPRESSION_TRUE);
				}
			} else if (node.getNodeType() == Node.ELEMENT_NODE && "fixed_frequency".equals(node.getNodeName())) {
				final Element fixedFreq = (Element) node;
				final String frequency = safeString(fixedFreq.getAttribute("freq"));
				defaultFrequency = frequency;
				// The default frequency keeps the raw text even when parsing fails and the
				// frequency is left out of the list.
				final Frequency parsedFrequency = Frequency.parse(safeString(frequency));
				if (parsedFrequency != null)
					frequencies.add(parsedFrequency);
				else
					LOGGER.warning("Fixed frequency is not valid frequency format ( {frequency_value}{Hz|kHz|MHz} )");
			} else if (node.getNodeType() == Node.ELEMENT_NODE && "value_map".equals(node.getNodeName())) {
				final Element valueMapElement = (Element) node;
				final ValueMap valueMap = parseFrequencyValueMap(context, frequencies, valueMapElement, mcuRegisters);
				values.put(Expression.EXPRESSION_TRUE, valueMap);
			}
		}

		return defaultFrequency;
	}

	/**
	 * Each setting descendant with a parsable freq adds that frequency to the list and a
	 * requirement keyed by its resolved ctrl_value. The label is the name attribute, or the
	 * normalized frequency text when the name is empty. Settings whose freq does not parse are
	 * skipped without a log message.
	 */
	private static @NonNull ValueMap parseFrequencyValueMap(final @NonNull IContext context, final @NonNull List<@NonNull Frequency> frequencies,
			final @NonNull Element valueMapElement, final @NonNull BitFieldsCache mcuRegisters) {
		final String exprValue = safeString(valueMapElement.getAttribute("expr"));
		final ValueMap valueMap = new ValueMap(ExpressionUtils.createOrDefault(exprValue, context), mcuRegisters, false);

		final NodeList settings = valueMapElement.getElementsByTagName("setting");
		if (settings.getLength() > 0) {

			for (int j = 0; j < settings.getLength(); j++) {
				final Element settingElement = (Element) settings.item(j);
				if (settingElement != null) {
					final String ctrlValue = safeString(settingElement.getAttribute("ctrl_value"));
					final String freq = safeString(settingElement.getAttribute("freq"));
					final String name = safeString(settingElement.getAttribute("name"));
					final Frequency frequency = Frequency.parse(freq);
					if (frequency != null) {
						frequencies.add(frequency);
						/* when UI info was not imported, normalize frequency */
						final String uiValue = name.equals("") ? FrequencyCalculator.normalize(frequency, 1).toString() : name;
						// ctrl_value is resolved once here, so the ValueMap key is the evaluated
						// string rather than the raw expression text.
						valueMap.addRequirement(ExpressionUtils.createOrDefault(ctrlValue, context).resolve().getString(), uiValue, frequency);
					}
				}
			}
		}
		return valueMap;
	}

	/**
	 * Parses a divider or multiplier and classifies it. Value maps come from divide, multiply,
	 * value_map and conditional children. Interlock children collect master ids and allowed
	 * ratios. The node type comes from whether any divide descendant exists and from the master
	 * and slave relations. Example: a divide with one interlock_slave master="M" ratios="1;2" in
	 * component "CMU" gives DivSlave, masters {CMU.M} and ratios {1, 2}.
	 */
	private static @NonNull Prescaler parsePrescaler(final @NonNull String componentID, final @NonNull BitFieldsCache mcuRegisters,
			final @NonNull Element elem, final @NonNull List<@NonNull Constraint> constraints, final @NonNull Map<@NonNull String, @NonNull String> instanceMapping,
			final @NonNull ComponentContext context, final boolean internal) throws ParserException {
		final ClockElementData elementData = parseElementData(mcuRegisters, elem, constraints, instanceMapping, context, internal);
		ENodeType elementType = null;
		boolean isDivider = false;
		boolean isMaster = false;
		boolean hasConfigElemMaster = false;

		// HashSets, so repeated masters or ratios collapse and their order is not kept.
		final Collection<@NonNull String> masters = new HashSet<>();
		final Collection<@NonNull String> ratios = new HashSet<>();

		// divide, multiply and value_map children are all stored under EXPRESSION_TRUE, so a later
		// one replaces an earlier. Conditional blocks add entries under their own case
		// expressions.
		final Map<@NonNull Expression, @NonNull ValueMap> values = new LinkedHashMap<>();

		final Expression expressionTrue = Expression.EXPRESSION_TRUE;

		for (int i = 0; i < elementData.getChildNodes().getLength(); i++) {
			@NonNull
			final Node node = Objects.requireNonNull(elementData.getChildNodes().item(i));
			if (node.getNodeType() == Node.ELEMENT_NODE && "divide".equals(node.getNodeName())) {
				final Element divideElement = (Element) node;
				// Only children with cond_expr become constraints; they are attached to the
				// divide's ValueMap and also appended to the shared list.
				final List<@NonNull Constraint> constraint = parsePrescalerConstraints(elementData.getId(), context, constraints, divideElement,
						instanceMapping);
				parseDivideMultiply(elementData.getId(), divideElement, mcuRegisters, context, values, expressionTrue, constraint);
				isDivider = true;
			} else if (node.getNodeType() == Node.ELEMENT_NODE && "multiply".equals(node.getNodeName())) {
				final Element divideElement = (Element) node;
				final List<@NonNull Constraint> constraint = parsePrescalerConstraints(elementData.getId(), context, constraints, divideElement,
						instanceMapping);
				parseDivideMultiply(elementData.getId(), divideElement, mcuRegisters, context, values, expressionTrue, constraint);
			} else if (node.getNodeType() == Node.ELEMENT_NODE && "value_map".equals(node.getNodeName())) {
				// The value map is built first and then its constraints are parsed; both read the
				// same element.
				final Element valeMapElement = (Element) node;
				final ValueMap value = parsePrescalerValueMap(mcuRegisters, elementData.getId(), valeMapElement, context);

				parseValueMapConstraints(elementData.getId(), context, constraints, valeMapElement, instanceMapping);

				assert value != null;
				values.put(expressionTrue, value);
			} else if (node.getNodeType() == Node.ELEMENT_NODE && ("conditional_block".equals(node.getNodeName()) || "conditional_scale".equals(node.getNodeName()))) {
				// conditional_block and conditional_scale are handled the same way.
				final Element condBlock = (Element) node;
				parsePrescalerConditionalBlock(condBlock, elementData.getId(), mcuRegisters, context, values);
			} else if (node.getNodeType() == Node.ELEMENT_NODE && "interlock_master".equals(node.getNodeName())) {
				// it is master itself
				isMaster = true;
			} else if (node.getNodeType() == Node.ELEMENT_NODE && "interlock_slave".equals(node.getNodeName())) {
				// The master is taken to be a configuration element, a manage counter, when
				// controlled_by_manage_counter equals Text.TRUE. It is taken that way as well when
				// integer_divide_freq does not equal Text.TRUE and ratios is empty. Such masters
				// keep their raw id; other masters are qualified with the component id, so "M" in
				// "CMU" becomes "CMU.M".
				final Element slave = (Element) node;
				final String ratioAttribute = safeString(slave.getAttribute("ratios"));
				String master = safeString(slave.getAttribute("master"));
				final String integerDivide = safeString(slave.getAttribute("integer_divide_freq"));
				final String controlledByManageCounter = safeString(slave.getAttribute("controlled_by_manage_counter"));

				final boolean controlledSpecified = controlledByManageCounter.equals(Text.TRUE);
				final boolean notIntergerDevideNorRatios = !integerDivide.equals(Text.TRUE) && ratioAttribute.isEmpty();
				// Only if all 3 attributes (ratios, integerDivide, controlledByManageCounter)
				// are not specified then we will assume that manage counter controls this slave.
				final boolean masterIsConfigElement = controlledSpecified || notIntergerDevideNorRatios;
				if (masterIsConfigElement && !controlledSpecified) {
					LOGGER.warning(() -> elementData.getId() + ": None of the " + "ratios" + ", " + "integer_divide_freq" + " or "
							+ "controlled_by_manage_counter" + "attributes were specified. "
							+ "Assuming that this interlock slave is controlled by manage counter!");
				}

				if (controlledSpecified & !notIntergerDevideNorRatios) {
					LOGGER.warning(() -> elementData.getId() + ": Controlled by manage counter is specified. Attributes " + "ratios" + " and "
							+ "integer_divide_freq" + "are redundant and should be removed, because this combination of attributes is not allowed.");
				}

				master = !componentID.isEmpty() && !masterIsConfigElement ? componentID + "." + master : master;
				// Once set, this flag stays set for the rest of the prescaler.
				hasConfigElemMaster = masterIsConfigElement || hasConfigElemMaster;
				if (!masters.isEmpty() && masterIsConfigElement) {
					LOGGER.warning(() -> elementData.getId() + ": combination of 2 divider groups or a divider group (with manage counter) and a normal interlock is not supported. Maybe interlock_slave is missing integer_divide_freq or ratios attribute?");
				}
				masters.add(master);
				// Ratios are recorded only for element masters. The first slave supplies them: the
				// ratios list split on ";", or max_ratio when ratios is empty. A later slave adds
				// nothing and warns unless there is exactly one stored ratio equal to its
				// max_ratio.
				if (!masterIsConfigElement) {
					List<@NonNull String> rationals = null;
					final String ratio = safeString(slave.getAttribute("max_ratio"));
					if (!UtilsText.isEmpty(ratioAttribute)) {
						@NonNull
						final String @NonNull [] splittedRationalAttrributes = UtilsText.splitLines(ratioAttribute, ";");
						rationals = Arrays.asList(splittedRationalAttrributes);
					}
					if (ratios.isEmpty()) {
						if (rationals != null) {
							ratios.addAll(rationals);
						} else {
							ratios.add(ratio);
						}
					} else if (ratios.size() != 1 || !ratio.equals(ratios.stream().findFirst().get())) {
						LOGGER.warning(() -> elementData.getId() + ": wrong master slave division ratios.");
					}
				}
			}
		}
		// Classification searches all descendants, so a divide inside a conditional block still
		// makes this a divider. divide takes priority over multiply.
		if (elem.getElementsByTagName("divide").getLength() != 0) {
			if (isMaster) {
				if (masters.isEmpty()) {
					elementType = ENodeType.DivMaster;
				} else {
					elementType = ENodeType.DivMasterSlave;
				}
			} else if (!masters.isEmpty()) {
				// A single master that is a configuration element makes this an ordinary Divider,
				// not a DivSlave.
				if (masters.size() == 1) {
					elementType = hasConfigElemMaster ? ENodeType.Divider : ENodeType.DivSlave;
				} else {
					elementType = ENodeType.DivMultiSlave;
				}
			} else {
				elementType = ENodeType.Divider;
			}
			isDivider = true;
		} else if (elem.getElementsByTagName("multiply").getLength() != 0) {
			elementType = ENodeType.Multiplier;
		}

		// Neither divide nor multiply anywhere inside the element aborts parsing.
		if (elementType == null) {
			throw new ParserException("Missing divide/multiply tag in prescaler element with id " + elementData.getId());
		}
		// A configuration-element master must be the only master, with no ratios, and the
		// prescaler must not be an interlock master itself; any other combination is logged as
		// severe but still built.
		if (hasConfigElemMaster && (!ratios.isEmpty() || masters.size() != 1 || isMaster)) {
			LOGGER.severe(() -> elementData.getId() + ": Wrong interlock_slave setting.");
		}
		return new Prescaler(elementData, elementType, isDivider, values, masters, ratios);
	}

	/**
	 * Same shape as parsePrescaler without interlocks: dfs_divider children are parsed like
	 * divide, value_map and conditional children are handled as there, and the type is always
	 * DFSDivider.
	 */
	private static @NonNull DFSPrescaler parseDFSPrescaler(final @NonNull BitFieldsCache mcuRegisters, final @NonNull Element elem,
			final @NonNull List<@NonNull Constraint> constraints, final @NonNull Map<@NonNull String, @NonNull String> instanceMapping,
			final @NonNull ComponentContext context, final boolean internal) throws ParserException {
		final ClockElementData elementData = parseElementData(mcuRegisters, elem, constraints, instanceMapping, context, internal);

		final ENodeType elementType = ENodeType.DFSDivider;

		final Expression expressionTrue = Expression.EXPRESSION_TRUE;

		// A plain HashMap, unlike the LinkedHashMap in parsePrescaler, so the iteration order of
		// conditional value maps is not document order.
		final Map<@NonNull Expression, @NonNull ValueMap> values = new HashMap<>();

		for (int i = 0; i < elementData.getChildNodes().getLength(); i++) {
			@NonNull
			final Node node = Objects.requireNonNull(elementData.getChildNodes().item(i));
			if (node.getNodeType() == Node.ELEMENT_NODE && "dfs_divider".equals(node.getNodeName())) {
				final Element divideElement = (Element) node;
				final List<@NonNull Constraint> constraint = parsePrescalerConstraints(elementData.getId(), context, constraints, divideElement,
						instanceMapping);
				parseDivideMultiply(elementData.getId(), divideElement, mcuRegisters, context, values, expressionTrue, constraint);
			} else if (node.getNodeType() == Node.ELEMENT_NODE && "value_map".equals(node.getNodeName())) {
				final Element valeMapElement = (Element) node;
				final ValueMap value = parsePrescalerValueMap(mcuRegisters, elementData.getId(), valeMapElement, context);

				parseValueMapConstraints(elementData.getId(), context, constraints, valeMapElement, instanceMapping);

				assert value != null;
				values.put(expressionTrue, value);
			} else if (node.getNodeType() == Node.ELEMENT_NODE && ("conditional_block".equals(node.getNodeName()) || "conditional_scale".equals(node.getNodeName()))) {
				final Element condBlock = (Element) node;
				parsePrescalerConditionalBlock(condBlock, elementData.getId(), mcuRegisters, context, values);
			}
		}
		return new DFSPrescaler(elementData, elementType, values);
	}

	/**
	 * Reads the attributes shared by all clock elements. When skipInputparsing is false, the input
	 * signal is resolved through the instance mapping. Enable and disable conditions come from
	 * direct children with warnings suppressed, and local configuration elements from all
	 * descendants. Constraints are appended as a side effect before the id check, so they remain
	 * in the list even when the id check throws.
	 */
	public static @NonNull ClockElementData parseElementData(final @NonNull BitFieldsCache mcuRegisters, final @NonNull Element elem,
			final @NonNull List<@NonNull Constraint> constraints, final @NonNull Map<@NonNull String, String> instanceMapping,
			final @NonNull ComponentContext context, final boolean skipInputparsing) throws ParserException {
		// With a non-empty component id the result is never empty, for example "CMU." for a
		// missing id attribute, so the empty-id exception below only fires when both ids are
		// empty.
		final String id = getElementID(context.getComponentID(), elem);
		final String name = elem.getAttribute("name");
		final String description = safeString(elem.getAttribute("description"));
		final String min = elem.getAttribute("min");
		final String max = elem.getAttribute("max");
		final String powerModeSpecific = safeString(elem.getAttribute("power_mode_specific"));

		// Sources and prescalers inside PLLs and FLLs pass true and get an empty input signal.
		final String inputSignal = skipInputparsing ? "" : parseInputSignalElement(context, id, elem, instanceMapping);
		final String priority = elem.getAttribute("master");
		String moduleRef = elem.getAttribute("module_ref");
		final boolean readOnly = "true".equals(elem.getAttribute("read_only"));

		if (moduleRef.isBlank()) {
			moduleRef = null;
		}

		// min and max must be decimal longs when present; Long.parseLong throws
		// NumberFormatException otherwise, and it propagates. A missing min becomes 0 and a
		// missing max becomes Long.MAX_VALUE.
		final long minScale = min.isEmpty() ? 0l : Long.parseLong(min);
		final long maxScale = max.isEmpty() ? Long.MAX_VALUE : Long.parseLong(max);
		// Only "true", ignoring case, enables power-mode specificity.
		final boolean isPowerModeSpecific = !powerModeSpecific.isEmpty() && Boolean.parseBoolean(powerModeSpecific);
		final NodeList childNodes = elem.getChildNodes();
		final List<@NonNull EnableDisableCondition> enableDisableConditions = parseEnableAndConstraints(id, childNodes, context, constraints,
				instanceMapping, true);
		final List<@NonNull IConfigElement> configElements = parseLocalConfigElements(mcuRegisters, elem, constraints, context, instanceMapping);
		// Checked after the constraints and configuration elements were parsed under this id.
		if ("".equals(id))
			throw new ParserException("Element ID must by specified.");
		// The master attribute must equal Text.TRUE for the priority flag to be set.
		return new ClockElementData(mcuRegisters, context, id, name, description, inputSignal, constraints, childNodes, enableDisableConditions,
				configElements, priority.equals(Text.TRUE), minScale, maxScale, isPowerModeSpecific, moduleRef, readOnly);
	}

	/**
	 * Builds one ValueMap from a divide, multiply or dfs_divider element and stores it under the
	 * given expression, replacing any map already there. Descriptions are switched off, the
	 * fractional bit count from frac_bits is applied, and the constraints from
	 * parsePrescalerConstraints are attached.
	 */
	private static void parseDivideMultiply(final @NonNull String id, final @NonNull Element element, final @NonNull BitFieldsCache mcuRegisters,
			final @NonNull IContext context, final @NonNull Map<@NonNull Expression, @NonNull ValueMap> values, final @NonNull Expression expression,
			final @NonNull List<@NonNull Constraint> constraint) {
		final int fractionalBits = parseFracBits(element, id);
		final String expressionValue = element.getAttribute("expr");
		assert expressionValue != null;
		final ValueMap value = parseValueMapFromMapping(element, expressionValue, context, mcuRegisters);
		value.setDescriptionsEnabled(false);
		value.setFractional(fractionalBits);
		values.put(expression, value);
		value.setConstraint(constraint);
	}

	/**
	 * Builds a ValueMap from one of two compact attributes. value_mapping "k:v,..." adds one
	 * requirement per pair, with bit-field value v and k as both label and value. If that
	 * attribute is absent, range "a-b" with an optional positive step enumerates values from a up
	 * to, but not including, b. Example: range "1-4" with step "1" gives 1, 2 and 3. With neither
	 * attribute the map has no requirements.
	 */
	private static @NonNull ValueMap parseValueMapFromMapping(final @NonNull Element element, final @NonNull String expressionValue,
			final @NonNull IContext context, final @NonNull BitFieldsCache mcuRegisters) {
		final String valueMapping = safeString(element.getAttribute("value_mapping"));
		final String range = safeString(element.getAttribute("range"));
		final boolean ignoreBitFieldValues = Boolean.parseBoolean(element.getAttribute("ignore_bit_field_values"));
		final ValueMap valueMap = new ValueMap(ExpressionUtils.createOrDefault(expressionValue, context), mcuRegisters, //
				valueMapping.isEmpty(), ignoreBitFieldValues);
		// Whether value_mapping was given is also passed to the ValueMap constructor as one of its
		// flags.
		if (!valueMapping.isEmpty()) {
			final Map<@NonNull String, @NonNull String> values = parseValueMapping(valueMapping, element);
			values.forEach((x, y) -> valueMap.addRequirement(y, x, x));
		} else if (!range.isEmpty()) {
			final Range parsedRange = parseRangeGeneral(range);
			final String step = safeString(element.getAttribute("step"));
			if (!step.isEmpty()) {
				final BigRational parsedStep = BigRational.parse(step);
				// A zero or negative step is ignored, leaving the step the Range already had.
				if (parsedStep.compareTo(BigRational.ZERO) > 0) {
					parsedRange.setStep(parsedStep);
				}
			}
			for (BigRational i = parsedRange.getMin(); parsedRange.getMax().compareTo(i) > 0; i = i.add(parsedRange.getStep())) {
				valueMap.addRequirement(i.toString(), i.toString(), i);
			}
		}
		return valueMap;
	}

	/**
	 * Splits on every "-", so exactly one separator is allowed. "1-16" gives 1 to 16. "-1-4"
	 * splits into three parts and throws NumberFormatException, so negative limits cannot be
	 * written.
	 */
	private static @NonNull Range parseRangeGeneral(final String range) throws NumberFormatException {
		final String[] limits = range.split("-");
		if (limits.length == 2) {
			final BigRational min = BigRational.parse(safeString(limits[0]));
			final BigRational max = BigRational.parse(safeString(limits[1]));
			return new Range(min, max, false);
		} else
			throw new NumberFormatException(MessageFormat.format("Error while parsing range=\"{0}\": incorrect format.", range));
	}

	/**
	 * Splits "key:value" pairs separated by commas, keeping their order, with no trimming of
	 * spaces. Example: "0:1,1:2" maps "0" to "1" and "1" to "2". A piece with no colon before the
	 * next comma is skipped, and parsing stops when no colon remains. The element is used only by
	 * the optional verification.
	 */
	@SuppressWarnings("null")
	public static @NonNull Map<@NonNull String, @NonNull String> parseValueMapping(final @NonNull String valueMapping, //
			final @Nullable Element element) {
		final Map<@NonNull String, @NonNull String> values = new LinkedHashMap<>();

		final int len = valueMapping.length();

		// k is both the loop index and the position of the next comma. After a pair is stored, k++
		// moves past the comma, so the next scan starts at the following key.
		for (int i, j, k = 0; k < len; k++) {
			i = k;
			if ((j = valueMapping.indexOf(':', i)) < 0)
				break;
			if ((k = valueMapping.indexOf(',', i)) < 0)
				k = len;
			// A colon found after the next comma belongs to a later pair. Example: in "a,b:c" the
			// piece "a" is dropped and "b" maps to "c".
			if (k > j)
				values.put(valueMapping.substring(i, j), valueMapping.substring(j + 1, k));
		}
		// Verification runs only when SWToolsProperties enables it; it can log a warning but never
		// changes the result.
		if (SWToolsProperties.isVerificationOn())
			checkSimpleValueMapping(values, element);
		return values;
	}

	/**
	 * A missing frac_bits gives 0. Non-integer text is logged with the element id and also gives
	 * 0.
	 */
	private static int parseFracBits(final @NonNull Element element, final @NonNull String id) {
		final String fracBits = safeString(element.getAttribute("frac_bits"));
		int fracBitsInt = 0;
		if (!fracBits.isEmpty()) {
			try {
				fracBitsInt = Integer.parseInt(fracBits);
			} catch (final NumberFormatException e) {
				LOGGER.log(Level.WARNING, e, () -> fracBits + " not parsed properly in element: " + id);
			}
		}
		return fracBitsInt;
	}

	/**
	 * Adds one ValueMap per case, keyed by that case's exclusive condition, and one for an
	 * optional otherwise keyed by the negation of every case. Cases are found among all
	 * descendants. The ValueMap of each branch comes from parseCaseOtherwise.
	 */
	private static void parsePrescalerConditionalBlock(final @NonNull Element elem, final @NonNull String id, final @NonNull BitFieldsCache mcuRegisters,
			final @NonNull IContext context, final @NonNull Map<@NonNull Expression, @NonNull ValueMap> values) {
		final NodeList cases = elem.getElementsByTagName("case");
		final List<@NonNull Expression> caseExpressions = new ArrayList<>();
		for (int j = 0; j < cases.getLength(); j++) {
			final Element caseElement = (Element) cases.item(j);
			assert caseElement != null;
			// A bare case with no condition, no power modes and no child elements is skipped
			// completely. Its negation is not added, so it does not restrict later cases.
			if (caseElement.getAttribute("cond_expr").isEmpty() && caseElement.getAttribute("power_modes").isEmpty()
					&& caseElement.getElementsByTagName("*").getLength() == 0) {
				continue; // <case />
			}
			Expression caseExpr = parseCondition(caseElement, context);
			final Expression fullCaseExpr = appendNegatedCaseConditions(caseExpressions, caseExpr, context);
			caseExpressions.add(Expression.negate(caseExpr, context));
			caseExpr = fullCaseExpr;
			parseCaseOtherwise(id, mcuRegisters, context, caseExpr, values, caseElement);
		}
		final NodeList otherwise = elem.getElementsByTagName("otherwise");
		if (otherwise.getLength() == 1) {
			final Element otherwiseElement = (Element) otherwise.item(0);
			final Expression caseExpr = appendNegatedCaseConditions(caseExpressions, Expression.EXPRESSION_TRUE, context);
			assert otherwiseElement != null;
			parseCaseOtherwise(id, mcuRegisters, context, caseExpr, values, otherwiseElement);
		}
	}

	/**
	 * Uses the first kind that occurs exactly once among the descendants, checking value_map, then
	 * divide, then multiply, and stores its ValueMap under caseExpr. Divide and multiply here get
	 * an empty constraint list. When no kind occurs exactly once, only a warning is logged.
	 */
	private static void parseCaseOtherwise(final @NonNull String id, final @NonNull BitFieldsCache mcuRegisters, final @NonNull IContext context,
			final @NonNull Expression caseExpr, final @NonNull Map<@NonNull Expression, @NonNull ValueMap> values, final @NonNull Element element) {
		final NodeList valeMapElements = element.getElementsByTagName("value_map");
		final NodeList divideElements = element.getElementsByTagName("divide");
		final NodeList multiplyElements = element.getElementsByTagName("multiply");

		if (valeMapElements.getLength() == 1) {
			final Element valeMapElement = (Element) valeMapElements.item(0);
			assert valeMapElement != null;
			final ValueMap value = parsePrescalerValueMap(mcuRegisters, id, valeMapElement, context);

			assert value != null;
			values.put(caseExpr, value);
		} else if (divideElements.getLength() == 1) {
			final Element divideElement = (Element) divideElements.item(0);
			assert divideElement != null;
			parseDivideMultiply(id, divideElement, mcuRegisters, context, values, caseExpr, new ArrayList<>());
		} else if (multiplyElements.getLength() == 1) {
			final Element multiplyElement = (Element) multiplyElements.item(0);
			assert multiplyElement != null;
			parseDivideMultiply(id, multiplyElement, mcuRegisters, context, values, caseExpr, new ArrayList<>());
		} else {
			LOGGER.warning(() -> id + ": Exactly one " + "value_map" + "expected as child of the " + "case" + " element");
		}
	}

	/**
	 * Builds a ValueMap from the divide descendants, or from the multiply descendants when there
	 * are no divides. Each becomes a requirement keyed by its resolved ctrl_value, or by its
	 * resolved expr when ctrl_value is empty, with the expr text as both label and value. Example:
	 * divide expr="4" ctrl_value="3" uses the resolved "3" as key and "4" as label and value. With
	 * neither kind present, null is returned and a severe message logged.
	 */
	@SuppressWarnings("null")
	private static @Nullable ValueMap parsePrescalerValueMap(final @NonNull BitFieldsCache mcuRegisters, final @NonNull String id,
			final @NonNull Element element, final @NonNull IContext context) {
		ValueMap valueMap;
		final Expression valueMapExpr = ExpressionUtils.createOrDefault(safeString(element.getAttribute("expr")), context);
		final boolean ignoreBitFieldValues = Boolean.parseBoolean(element.getAttribute("ignore_bit_field_values"));
		final int fractionalBits = parseFracBits(element, id);
		// divide takes priority: multiply descendants are read only when there is no divide at
		// all.
		NodeList modifiers = element.getElementsByTagName("divide");
		if (modifiers.getLength() == 0) {
			modifiers = element.getElementsByTagName("multiply");
		}
		if (modifiers.getLength() > 0) {
			valueMap = new ValueMap(valueMapExpr, mcuRegisters, false, ignoreBitFieldValues);
			valueMap.setDescriptionsEnabled(false);
			valueMap.setFractional(fractionalBits);
			for (int i = 0; i < modifiers.getLength(); i++) {
				final Element valueMapItem = (Element) Objects.requireNonNull(modifiers.item(i));
				final String uiVal = safeString(valueMapItem.getAttribute("expr"));
				final String ctrlValue = safeString(valueMapItem.getAttribute("ctrl_value"));
				final String value = ctrlValue.isEmpty() ? uiVal : ctrlValue;
				valueMap.addRequirement(Expression.create(value, context).resolve().getString(), uiVal, uiVal);
			}
		} else {
			valueMap = null;
			LOGGER.severe(() -> id + ": No divide or multiply element specified!");
		}
		return valueMap;
	}

	/**
	 * Builds a Constraint from a constraint element, or from any element that carries the same
	 * attributes, as parsePrescalerConstraints does. element_id defaults to the parent id, and
	 * relates_to="input" puts the constraint on the element's input. A missing level means ERROR.
	 * cond_expr becomes the condition, ANDed with any power modes, and when becomes the
	 * restriction. Frequency limits and the description are stored as raw text, and accuracy must
	 * be a decimal number.
	 */
	public static @NonNull Constraint parseConstraint(@NonNull final Element element, final @NonNull String parentElementID, final @NonNull IContext context,
			final @NonNull Map<@NonNull String, String> instanceMapping) {
		String elementID = safeString(element.getAttribute("element_id"));
		final String relatesTo = safeString(element.getAttribute("relates_to"));
		final String condExpr = safeString(element.getAttribute("cond_expr"));
		final String when = safeString(element.getAttribute("when"));
		final String frequencies = safeString(element.getAttribute("freq_range"));
		final String freq = safeString(element.getAttribute("freq"));
		final String maxFreq = safeString(element.getAttribute("max_freq"));
		final String minFreq = safeString(element.getAttribute("min_freq"));
		final String description = safeString(element.getAttribute("description"));
		final String powerModes = safeString(element.getAttribute("power_modes"));
		final String level = safeString(element.getAttribute("level"));
		final String accuracy = safeString(element.getAttribute("accuracy"));

		final boolean isOnInput = relatesTo.equals("input");
		if (elementID.isEmpty()) {
			elementID = parentElementID;
		}
		final Constraint constraint =
				/* when level attribute is not present interpret it as error */
				level.isEmpty() ? new Constraint(elementID, isOnInput, Constraint.Level.ERROR) : new Constraint(elementID, isOnInput, level);
		if (!condExpr.isEmpty()) {
			// Instance-mapping names in cond_expr are replaced by their MCU signals before the
			// expression is parsed.
			constraint.setCondition(createSignalExpression(condExpr, context, instanceMapping));
		}
		final Expression powerModesExp = Converter.convertPowerModesToExpression(powerModes, context);

		// Combines the condition set just above (possibly none) with the power-mode expression;
		// with neither present the condition is left as it is.
		final Expression conditionExp = createPowerModesCondition(constraint.getCondition(), powerModesExp, context);

		if (conditionExp != null) {
			constraint.setCondition(conditionExp);
		}
		if (!when.isEmpty()) {
			// when is translated the same way as cond_expr and becomes the restriction; callers
			// such as parseConditionalConstraints and parseValueMapConstraints later widen or
			// replace it.
			constraint.setRestriction(createSignalExpression(when, context, instanceMapping));
		}

		constraint.add("freq_range", frequencies);
		if (!frequencies.isEmpty()) {
			constraint.getFrequencyRanges();
		}

		constraint.add("freq", freq);
		constraint.add("max_freq", maxFreq);
		constraint.add("min_freq", minFreq);
		constraint.add("description", description);

		// BigDecimal rejects non-numeric text with NumberFormatException; that case is logged and
		// the accuracy is left unset.
		if (!accuracy.isEmpty()) {
			try {
				final BigRational accuracyRational = new BigRational(new BigDecimal(accuracy));
				constraint.setAccuracy(accuracyRational);
			} catch (final NumberFormatException e) {
				LOGGER.warning("Expected decimal accuracy but got: " + accuracy);
			}
		}
		return constraint;
	}

	/**
	 * String overload: an empty condition text counts as no condition, so the result is the
	 * power-mode expression alone, or null when that is absent too.
	 */
	private static @Nullable Expression createPowerModesCondition(final @NonNull String condExpr, final @NonNull String powerModes, //
			final @NonNull IContext context) {
		final Expression expPowerModes = Converter.convertPowerModesToExpression(powerModes, context);
		if (condExpr.isEmpty()) {
			return createPowerModesCondition(null, expPowerModes, context);
		}
		final Expression expCond = Expression.create(condExpr, context);
		return createPowerModesCondition(expCond, expPowerModes, context);
	}

	/**
	 * AND of both when both exist, either one alone, or null when neither exists; callers treat
	 * null as unconditional.
	 */
	private static @Nullable Expression createPowerModesCondition(final @Nullable Expression condExp, final @Nullable Expression powerModesExp, //
			final @NonNull IContext context) {
		if (powerModesExp != null) {
			if (condExp != null) {
				return new Expression(OperatorType.AND, context, condExp, powerModesExp);
			} else {
				return powerModesExp;
			}
		} else {
			return condExp;
		}
	}

	/**
	 * Reads direct prescaler children as divider or multiplier, depending on isDivider, and a
	 * post_divider wrapping exactly one prescaler. Inner prescalers skip input parsing, so they
	 * have no input signal of their own. A later child of the same kind replaces an earlier one.
	 * Without both a divider and a multiplier the PLL is rejected; the post divider is optional.
	 */
	private static @NonNull Pll parsePll(final @NonNull String componentID, final @NonNull BitFieldsCache mcuRegisters, //
			final @NonNull Element elem, final @NonNull List<@NonNull Constraint> constraints, //
			final @NonNull Map<@NonNull String, @NonNull String> instanceMapping, final @NonNull ComponentContext context) throws ParserException {
		Prescaler divider = null;
		Prescaler multiplier = null;
		Prescaler postDivider = null;

		final ClockElementData elementData = parseElementData(mcuRegisters, elem, constraints, instanceMapping, context, false);

		for (int i = 0; i < elementData.getChildNodes().getLength(); i++) {
			@NonNull
			final Node node = Objects.requireNonNull(elementData.getChildNodes().item(i));
			if (node.getNodeType() == Node.ELEMENT_NODE && "prescaler".equals(node.getNodeName())) {
				final Element prescalerElement = (Element) node;
				final Prescaler prescaler = parsePrescaler(componentID, mcuRegisters, prescalerElement, constraints, instanceMapping, context, true);
				if (prescaler.isDivider()) {
					divider = prescaler;
				} else {
					multiplier = prescaler;
				}
			} else if (node.getNodeType() == Node.ELEMENT_NODE && "post_divider".equals(node.getNodeName())) {
				// getElementByTagName throws unless exactly one prescaler is found anywhere inside
				// the post_divider.
				final Element postDivElement = (Element) node;
				// inner prescalers (multiple prescalers don't make sense for one post divider)
				postDivider = parsePrescaler(componentID, mcuRegisters, getElementByTagName(postDivElement, "prescaler"), constraints, instanceMapping, context,
						true);
			}
		}
		if (divider != null && multiplier != null)
			return new Pll(elementData, divider, multiplier, postDivider);
		else
			throw new ParserException(String.format("PLL '%s' must have exactly one divider and one multiplier element.", elementData.getId()));
	}

	/**
	 * Builds an FnPll from its fractional range, its fnpll_element settings and the list of
	 * selectable frequencies; the last two throw ParserException on structural errors.
	 */
	private static FnPll parseFnPll(final @NonNull BitFieldsCache mcuRegisters, final @NonNull Element pllElement,
			final @NonNull List<@NonNull Constraint> constraints, final @NonNull Map<@NonNull String, @NonNull String> instanceMapping,
			final @NonNull ComponentContext context) throws ParserException {
		final ClockElementData elementData = parseElementData(mcuRegisters, pllElement, constraints, instanceMapping, context, false);
		final FnPllRange range = parseFnPllRange(elementData);
		final List<@NonNull FnPllConfigElement> configElements = parseFnPllConfigElements(elementData);
		final List<@NonNull BigRational> suitableFrequencies = getSuitableFrequencies(pllElement);
		return new FnPll(elementData, configElements, suitableFrequencies, range, false);
	}

	/**
	 * Requires exactly one fnpll_select_list with exactly one list inside, and converts each item
	 * value to hertz. Items that fail to parse as frequencies are logged and left out, so the
	 * result can be empty.
	 */
	private static @NonNull List<@NonNull BigRational> getSuitableFrequencies(final Element pllElement) throws ParserException {
		final List<@NonNull BigRational> suitableFrequencies = new ArrayList<>();
		final Element selectListElement = getElementByTagName(pllElement, "fnpll_select_list");
		final Element listElement = getElementByTagName(selectListElement, "list");
		final NodeList itemElements = listElement.getElementsByTagName("item");
		for (int i = 0; i < itemElements.getLength(); i++) {
			@NonNull
			final Node node = Objects.requireNonNull(itemElements.item(i));
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				final Element item = (Element) node;
				final String value = safeString(item.getAttribute("value"));
				try {
					suitableFrequencies.add(Converter.toHertz(Frequency.parseNonNull(value)));
				} catch (final IllegalArgumentException e) {
					LOGGER.log(Level.WARNING, e, () -> value + " is not valid frequency of fnpll select list");
				}
			}
		}
		return suitableFrequencies;
	}

	/**
	 * Each direct fnpll_element child becomes a config element with id "<pll id>.<id>". It must
	 * contain exactly one range descendant, whose min and max are parsed as BigRational and whose
	 * default is kept as text. Its assigns are resolved with the PLL's own context and registers.
	 */
	private static @NonNull List<@NonNull FnPllConfigElement> parseFnPllConfigElements(final ClockElementData elementData) throws ParserException {
		final List<@NonNull FnPllConfigElement> configElements = new ArrayList<>();
		for (int i = 0; i < elementData.getChildNodes().getLength(); i++) {
			@NonNull
			final Node node = Objects.requireNonNull(elementData.getChildNodes().item(i));
			if (node.getNodeType() == Node.ELEMENT_NODE && "fnpll_element".equals(node.getNodeName())) {
				final Element confElement = (Element) node;
				final String id = elementData.getId() + "." + safeString(confElement.getAttribute("id"));
				final String name = safeString(confElement.getAttribute("name"));
				final String description = safeString(confElement.getAttribute("description"));
				final boolean readOnly = "true".equals(confElement.getAttribute("read_only"));
				final NodeList rangeElements = confElement.getElementsByTagName("range");
				if (rangeElements.getLength() == 1) {
					final Element rangeElement = (Element) Objects.requireNonNull(rangeElements.item(0));
					final String min = safeString(rangeElement.getAttribute("min"));
					final String max = safeString(rangeElement.getAttribute("max"));
					final String defaultValue = safeString(rangeElement.getAttribute("default"));
					final Range range = new Range(BigRational.parse(min), BigRational.parse(max), false);
					final Map<String, BitFieldAssign> assigns = parseAssigns(confElement, elementData.getComponentContext(), elementData.getRegisters());
					configElements.add(new FnPllConfigElement(id, name, description, range, defaultValue, assigns, readOnly));
				} else {
					// An fnpll_element with no range, or more than one, aborts the whole PLL.
					throw new ParserException("Only one range element allowed in fnpll_element with id: " + id);
				}
			}
		}
		return configElements;
	}

	/**
	 * Uses the first direct fnpll_fractional_range child and ignores any others. min_eq and max_eq
	 * are true only for "true", ignoring case. Without the child, the shared
	 * FnPllRange.DEFAULT_RANGE is returned.
	 */
	private static @NonNull FnPllRange parseFnPllRange(final ClockElementData elementData) {
		for (int i = 0; i < elementData.getChildNodes().getLength(); i++) {
			@NonNull
			final Node node = Objects.requireNonNull(elementData.getChildNodes().item(i));
			if (node.getNodeType() == Node.ELEMENT_NODE && "fnpll_fractional_range".equals(node.getNodeName())) {
				final Element rangeElement = (Element) node;
				final String min = safeString(rangeElement.getAttribute("min"));
				final String max = safeString(rangeElement.getAttribute("max"));
				final String minEq = safeString(rangeElement.getAttribute("min_eq"));
				final String maxEq = safeString(rangeElement.getAttribute("max_eq"));
				return new FnPllRange(BigRational.parse(min), BigRational.parse(max), Boolean.parseBoolean(minEq), Boolean.parseBoolean(maxEq));
			}
		}
		return FnPllRange.DEFAULT_RANGE;
	}

	/**
	 * A direct value_map is stored under EXPRESSION_TRUE, so a later one replaces it. Conditional
	 * blocks add further value maps keyed by their exclusive case conditions.
	 */
	private static @NonNull ClockSelect parseClockSelect(final @NonNull BitFieldsCache mcuRegisters, final @NonNull Element elem,
			final @NonNull Map<@NonNull String, @NonNull String> instanceMapping, final @NonNull List<@NonNull Constraint> constraints,
			final @NonNull ComponentContext context) throws ParserException {
		final ClockElementData elementData = parseElementData(mcuRegisters, elem, constraints, instanceMapping, context, false);
		final Map<@NonNull Expression, @NonNull ValueMap> values = new HashMap<>();
		for (int i = 0; i < elementData.getChildNodes().getLength(); i++) {
			@NonNull
			final Node node = Objects.requireNonNull(elementData.getChildNodes().item(i));
			if (node.getNodeType() == Node.ELEMENT_NODE && "value_map".equals(node.getNodeName())) {
				final Element switchElement = (Element) node;
				final ValueMap valueMap = parseClockSelectValueMap(switchElement, mcuRegisters, instanceMapping, context);
				values.put(Expression.EXPRESSION_TRUE, valueMap);
			} else if (node.getNodeType() == Node.ELEMENT_NODE && ("conditional_block".equals(node.getNodeName()) || "conditional_select".equals(node.getNodeName()))) {
				final Element conditionalValue = (Element) node;
				parseClockSelectConditonalBlock(conditionalValue, elementData.getId(), context, values, mcuRegisters, instanceMapping);
			}
		}
		return new ClockSelect(elementData, values);
	}

	/**
	 * Same exclusive-case scheme as parseConditionalBlock, but each branch must contain exactly
	 * one value_map descendant. Unlike the prescaler version, empty cases are not skipped, so a
	 * case without a condition still adds its negation and restricts later cases.
	 */
	private static void parseClockSelectConditonalBlock(final @NonNull Element element, //
			final @NonNull String elementID, //
			final @NonNull ComponentContext context, //
			final @NonNull Map<@NonNull Expression, @NonNull ValueMap> values, //
			final @NonNull BitFieldsCache mcuRegisters, //
			final @NonNull Map<@NonNull String, @NonNull String> instanceMapping) {

		final List<@NonNull Expression> caseExpressions = new ArrayList<>();
		final NodeList cases = element.getElementsByTagName("case");
		for (int j = 0; j < cases.getLength(); j++) {
			final Element caseElement = (Element) Objects.requireNonNull(cases.item(j));
			final Expression caseExpr = parseCondition(caseElement, context);
			final Expression fullCaseExpr = appendNegatedCaseConditions(caseExpressions, caseExpr, context);
			caseExpressions.add(Expression.negate(caseExpr, context));
			final NodeList valueMapElements = caseElement.getElementsByTagName("value_map");
			if (valueMapElements.getLength() == 1) {
				final Element valueMapElement = (Element) valueMapElements.item(0);
				assert valueMapElement != null;
				final ValueMap valueMap = parseClockSelectValueMap(valueMapElement, mcuRegisters, instanceMapping, context);
				values.put(fullCaseExpr, valueMap);
			} else {
				LOGGER.warning(() -> elementID + ": Exactly one value_map element expected in case/otherwise element");
			}
		}

		final NodeList otherwise = element.getElementsByTagName("otherwise");
		if (otherwise.getLength() == 1) {
			final Element otherwiseElement = (Element) Objects.requireNonNull(otherwise.item(0));
			// The otherwise branch is keyed by the conjunction of every case negation, or TRUE
			// when there were no cases.
			final Expression caseExpr = appendNegatedCaseConditions(caseExpressions, Expression.EXPRESSION_TRUE, context);
			final NodeList valueMapElements = otherwiseElement.getElementsByTagName("value_map");
			if (valueMapElements.getLength() == 1) {
				final Element valueMapElement = (Element) valueMapElements.item(0);
				assert valueMapElement != null;
				final ValueMap valueMap = parseClockSelectValueMap(valueMapElement, mcuRegisters, instanceMapping, context);
				values.put(caseExpr, valueMap);
			} else {
				LOGGER.warning(() -> elementID + ": Exactly one value_map element expected in case/otherwise element");
			}
		}

	}

	/**
	 * Builds a selector ValueMap whose requirements map control values to input signals. Only
	 * direct input and no_clock children are read.
	 */
	private static @NonNull ValueMap parseClockSelectValueMap(final @NonNull Element element, final @NonNull BitFieldsCache mcuRegisters,
			final @NonNull Map<@NonNull String, @NonNull String> instanceMapping, final @NonNull ComponentContext context) {
		final String expressionValue = safeString(element.getAttribute("expr"));
		final ValueMap valueMap = new ValueMap(ExpressionUtils.createOrDefault(expressionValue, context), mcuRegisters, false);
		final NodeList switchElementchildNodes = element.getChildNodes();

		for (int j = 0; j < switchElementchildNodes.getLength(); j++) {
			@NonNull
			final Node inputNode = Objects.requireNonNull(switchElementchildNodes.item(j));
			if (inputNode.getNodeType() == Node.ELEMENT_NODE && "input".equals(inputNode.getNodeName())) {
				final Element inputElement = (Element) inputNode;
				parseSelectorInput(inputElement, valueMap, instanceMapping, context);
			} else if (inputNode.getNodeType() == Node.ELEMENT_NODE && "no_clock".equals(inputNode.getNodeName())) {
				final Element inputElement = (Element) inputNode;
				parseNoClock(inputElement, valueMap);
			}
		}
		return valueMap;
	}

	/**
	 * A no_clock entry maps its resolved control value to the NO_CLOCK marker, with "No clock" as
	 * the label when no name is given. The control value is resolved without a context, so it
	 * cannot refer to context names.
	 */
	private static void parseNoClock(final Element inputElement, final ValueMap values) {
		final String expressionControlValue = safeString(inputElement.getAttribute("ctrl_value"));
		final String controlValueResolved = Expression.create(expressionControlValue).resolve().getString();
		final String signalName = safeString(inputElement.getAttribute("name"));
		values.addRequirement(controlValueResolved, signalName.isEmpty() ? "No clock" : signalName, "NO_CLOCK");
	}

	/**
	 * The input's own signal attribute is qualified and translated like any input. A trailing
	 * ".clk" is then removed. Example: in component "CMU" with no mapping, signal "osc.clk"
	 * becomes "CMU.osc". An empty ctrl_value gives an empty key, and an empty name gives a null
	 * label.
	 */
	private static void parseSelectorInput(final @NonNull Element inputElement, final @NonNull ValueMap values, //
			final @NonNull Map<@NonNull String, @NonNull String> instanceMapping, final @NonNull ComponentContext context) {
		final String expressionControlValue = safeString(inputElement.getAttribute("ctrl_value"));
		final String signalName = safeString(inputElement.getAttribute("name"));
		// Passing the input element itself makes parseInputSignalElement read it directly instead
		// of searching for an input descendant.
		String signal = safeString(parseInputSignalElement(context, signalName, inputElement, instanceMapping));
		if (signal.endsWith(".clk")) {
			signal = signal.substring(0, signal.length() - ".clk".length());
		}

		final String controlValueResolved = //
				expressionControlValue.isEmpty() ? "" : Expression.create(expressionControlValue).resolve().getString();
		values.addRequirement(controlValueResolved, signalName.isEmpty() ? null : signalName, signal);
	}

	/**
	 * Only multiplying prescalers are accepted. A dividing one raises AssertionError, and no
	 * multiplier at all raises ParserException. Inner prescalers are parsed with an empty instance
	 * mapping and skip input parsing. A later multiplier replaces an earlier one.
	 */
	private static @NonNull Fll parseFll(final @NonNull BitFieldsCache mcuRegisters, final @NonNull Element elem,
			final @NonNull List<@NonNull Constraint> constraints, final @NonNull Map<@NonNull String, @NonNull String> instanceMapping,
			final @NonNull ComponentContext context) throws ParserException {
		Prescaler multiplier = null;
		final ClockElementData elementData = parseElementData(mcuRegisters, elem, constraints, instanceMapping, context, false);
		for (int i = 0; i < elementData.getChildNodes().getLength(); i++) {
			@NonNull
			final Node node = Objects.requireNonNull(elementData.getChildNodes().item(i));
			if (node.getNodeType() == Node.ELEMENT_NODE && "prescaler".equals(node.getNodeName())) {
				final Element prescalerElement = (Element) node;
				final Prescaler prescaler = parsePrescaler(context.getComponentID(), mcuRegisters, prescalerElement, constraints, new HashMap<>(), context,
						true);
				if (prescaler.isDivider()) {
					throw new AssertionError("FLL '%s' must have exactly one divider and one multiplier element.");
				} else {
					multiplier = prescaler;
				}
			}
		}
		if (multiplier != null)
			return new Fll(elementData, multiplier);
		else
			throw new ParserException(String.format("FLL '%s' must have exactly one divider and one multiplier element.", elementData.getId()));
	}

	/**
	 * Resolves the input signal of an element to its final name. The signal is qualified with the
	 * context's component id, a trailing ".clk" is removed for lookup, and the instance mapping is
	 * then followed repeatedly. Example: in slice "CMU.S0", signal "in" becomes "CMU.S0.in"; a
	 * mapping to "OSC.clk" returns "OSC.clk", provided "OSC.clk" itself is not a key. Without any
	 * input, an empty string is returned after a warning.
	 */
	static @NonNull String parseInputSignalElement(final @NonNull ComponentContext context, final @NonNull String elementID, final @NonNull Element elem,
			final @NonNull Map<@NonNull String, String> instanceMapping) {
		Element input;
		// When elem is itself an input element it is used directly; otherwise the first input
		// descendant is used, even if several exist.
		if ("input".equals(elem.getNodeName())) {
			input = elem;
		} else {
			final NodeList inputs = elem.getElementsByTagName("input");
			input = null;
			if (inputs.getLength() == 0) {
				LOGGER.warning(() -> String.format("%s: ".concat("Exactly one '%s' tag expected, but %s parsed."), //
						elementID, "input", Integer.toString(inputs.getLength())));
			} else {
				input = (Element) inputs.item(0);
			}
		}
		String inputSignal = "";
		if (input != null) {
			final String simpleID = input.getAttribute("signal");
			// In a slice, a signal already starting with the peripheral name counts as fully
			// qualified and is not prefixed again. Example: peripheral "CMU" and signal
			// "CMU.osc.clk" stay unchanged.
			final boolean isFullID = context.isSlice() && simpleID.startsWith(context.getPeripheral());
			inputSignal = context.getComponentID().isEmpty() || isFullID ? simpleID : context.getComponentID() + "." + simpleID;
		}
		String inputSignalWithoutExt = inputSignal;
		if (inputSignalWithoutExt.endsWith(".clk")) {
			inputSignalWithoutExt = inputSignalWithoutExt.substring(0, inputSignalWithoutExt.length() - ".clk".length());
		}
		// Only the first lookup uses the name without ".clk". Later lookups use each mapped value
		// exactly as stored, so a chain continues only when a value is itself a key.
		while (instanceMapping.containsKey(inputSignalWithoutExt)) {
			inputSignal = instanceMapping.get(inputSignalWithoutExt);
			inputSignalWithoutExt = inputSignal;
		}
		return safeString(inputSignal);
	}

	/**
	 * Example: component "CMU" and id "pll0" give "CMU.pll0"; an empty component id returns the
	 * bare id.
	 */
	private static @NonNull String getElementID(final @NonNull String componentID, final @NonNull Element elem) {
		final String simpleID = safeString(elem.getAttribute("id"));
		return componentID.isEmpty() ? simpleID : componentID + "." + simpleID;
	}

	/**
	 * A clock gate carries nothing beyond the shared element data, that is its input, enable
	 * conditions, constraints and local config elements.
	 */
	private static @NonNull ClockGate parseClockGate(final @NonNull BitFieldsCache mcuRegisters, //
			final @NonNull Element elem, final @NonNull Map<@NonNull String, @NonNull String> instanceMapping, //
			final @NonNull List<@NonNull Constraint> constraints, final @NonNull ComponentContext context) throws ParserException {
		final ClockElementData elementData = parseElementData(mcuRegisters, elem, constraints, instanceMapping, context, false);
		return new ClockGate(elementData);
	}

	/**
	 * Only the first direct signal_map child is read. Its input children map component_signal to
	 * the MCU signal after following the instance mapping, and its pin children map component_id
	 * to the MCU pin id. A slice without any signal_map gets empty maps and a severe log message.
	 */
	private static void parseClockSliceSignalMap(final ClockElementData sliceData, //
			final @NonNull Map<@NonNull String, @NonNull String> instanceMapping, //
			final @NonNull Map<@NonNull String, @NonNull String> signalMapping, //
			final @NonNull Map<@NonNull String, @NonNull String> pinMapping) {
		boolean found = false;
		final NodeList childNodes = sliceData.getChildNodes();
		for (int i = 0; i < childNodes.getLength(); i++) {
			@NonNull
			final Node node = Objects.requireNonNull(childNodes.item(i));
			if (node.getNodeType() == Node.ELEMENT_NODE && "signal_map".equals(node.getNodeName())) {
				final Element signalMap = (Element) node;
				found = true;
				for (int j = 0; j < signalMap.getChildNodes().getLength(); j++) {
					@NonNull
					final Node childNode = Objects.requireNonNull(signalMap.getChildNodes().item(j));
					if (childNode.getNodeType() == Node.ELEMENT_NODE && "input".equals(childNode.getNodeName())) {
						final Element input = (Element) childNode;
						final String inputKey = input.getAttribute("component_signal"); // signal used in slice
						String inputValue = input.getAttribute("signal"); // signal used from MCU
						// replace removes every ".clk", not only a suffix. The stripped name is
						// used only for lookups: when no mapping applies, the stored value keeps
						// its ".clk", so "OSC.clk" stays "OSC.clk".
						String inputSignalWithoutExt = inputValue.replace(".clk", "");
						while (instanceMapping.containsKey(inputSignalWithoutExt)) {
							inputValue = instanceMapping.get(inputSignalWithoutExt);
							inputSignalWithoutExt = inputValue;
						}
						// A mapping entry may hold a null value, since instanceMapping values are
						// not annotated non-null; such entries are left out.
						if (inputValue != null) {
							signalMapping.put(inputKey, inputValue);
						}
					} else if (childNode.getNodeType() == Node.ELEMENT_NODE && "pin".equals(childNode.getNodeName())) {
						final Element input = (Element) childNode;
						final String pinID = input.getAttribute("id");
						final String pinSliceID = input.getAttribute("component_id");
						pinMapping.put(pinSliceID, pinID);
					}
				}
				// Stopping here ignores any further signal_map children.
				break;
			}
		}
		if (!found) {
			LOGGER.severe(() -> MessageFormat.format("Clock slice {0} expected to have exactly one signal_map, but none found.", sliceData.getId()));
		}
	}

	/**
	 * Rewrites local signal names in an expression string to mapped MCU names, then parses and
	 * simplifies it. Replacement is plain substring replacement, not identifier matching, and
	 * follows the map's iteration order.
	 */
	private static @NonNull Expression createSignalExpression(final @NonNull String expression, final @NonNull IContext context,
			final @NonNull Map<@NonNull String, String> instanceMapping) {
		String expressionLoc = expression;
		if (context instanceof final ComponentContext componentContext) {
			final String componentID = componentContext.getComponentID() + ".";
			for (final Map.Entry<@NonNull String, String> entry : instanceMapping.entrySet()) {
				final String signal = entry.getKey();
				// For a component context, a key containing "<componentID>." is cut by the
				// component-id length, giving its local part. Example: component "CMU" and key
				// "CMU.in" give "in", and every "in" in the expression is then replaced.
				final String signalRaw = signal.contains(componentID) ? signal.substring(componentID.length()) : signal;
				if (expressionLoc.contains(signalRaw)) {
					expressionLoc = expressionLoc.replace(signalRaw, entry.getValue());
				}
			}
		} else {
			// Outside a component context, keys are replaced as written.
			for (final Map.Entry<@NonNull String, String> entry : instanceMapping.entrySet()) {
				final String signal = entry.getKey();
				if (expressionLoc.contains(signal)) {
					expressionLoc = expressionLoc.replace(signal, entry.getValue());
				}
			}
		}
		return Expression.create(expressionLoc, context).simplify();
	}

	/**
	 * Checks that a value mapping is not just a regular sequence. Keys and values must both parse
	 * as integers, otherwise Integer.valueOf throws NumberFormatException, which propagates from
	 * parseValueMapping. When both lists are sequences per isSequence, a warning names the
	 * element's first attribute; nothing is changed.
	 */
	private static void checkSimpleValueMapping(final Map<@NonNull String, @NonNull String> valueMapping, final @Nullable Element element) {
		final List<Integer> keys = new ArrayList<>();
		final List<Integer> values = new ArrayList<>();

		for (final Map.Entry<@NonNull String, @NonNull String> entry : valueMapping.entrySet()) {
			keys.add(Integer.valueOf(entry.getKey()));
			values.add(Integer.valueOf(entry.getValue()));
		}
		// A null element, as parseValueMapping allows, disables the warning but not the integer
		// parsing above.
		if (element != null && isSequence(keys) && isSequence(values)) {
			final NamedNodeMap attributes = element.getAttributes();
			if (attributes != null) {
				final Node node = attributes.item(0);
				LOGGER.warning(() -> "Simple value mapping was found for expression: " + node);
			}
		}
	}

	/**
	 * Lists with fewer than three entries never count. A list counts if every step equals the
	 * first difference, or if each entry times an integer multiplier gives the next. The
	 * multiplier is taken from the first two entries, or from the second and third when the first
	 * is zero. Example: [1, 2, 4, 8] is not arithmetic, the multiplier is 2, and 2*2=4 and 4*2=8,
	 * so it counts.
	 */
	private static boolean isSequence(final List<Integer> values) {
		if (values.size() < 3) {
			return false;
		}
		final int firstValue = values.get(0).intValue();
		final int secondValue = values.get(1).intValue();

		boolean isArithmetic = true;
		// The loop checks every step but does not stop early, so isArithmetic only records whether
		// any step differed.
		final int difference = secondValue - firstValue;

		for (int i = 2; i < values.size(); i++) {
			if (values.get(i).intValue() - values.get(i - 1).intValue() != difference) {
				isArithmetic = false;
			}
		}
		if (isArithmetic) {
			return true;
		}

		// Integer division: [3, 7] gives multiplier 2, and a multiplier of 0 (for example [5, 2,
		// ...] or [0, 0, ...]) means the list is not treated as geometric.
		int multiplier = 0;
		if (firstValue != 0) {
			multiplier = secondValue / firstValue;
		} else {
			if (secondValue != 0) {
				multiplier = values.get(2).intValue() / secondValue;
			}
		}
		if (multiplier == 0) {
			return false;
		}

		// The check starts at the second entry times the multiplier, so with multiplier 2 the list
		// [3, 7, 14] passes because 7*2=14.
		for (int i = 2; i < values.size(); i++) {
			if (values.get(i - 1).intValue() * multiplier != values.get(i).intValue()) {
				return false;
			}
		}
		return true;
	}
}
