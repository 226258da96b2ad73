package com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * An implementation of the model <b>Package</b>.
 */
public class PinsModelPackageImpl extends EPackageImpl implements IPinsModelPackage {
	/**
	 * All classifier fields start as null and are only useful after the package contents are
	 * created. The fields passed straight to addAnnotation below must already hold their
	 * classifiers when this method runs, or the annotation is attached to null.
	 */
	private EClass allPeripheralSignalRefsEClass = null;
	private EClass allPeripheralTypeSignalRefsEClass = null;
	private EClass connectableSignalEClass = null;
	private EClass nonPeripheralPinFunctionTypeEClass = null;
	private EClass packageFunctionTypeEClass = null;
	private EClass peripheralSignalRefEClass = null;
	private EClass peripheralSignalTypeEClass = null;
	private EClass peripheralTypeEClass = null;
	private EClass peripheralTypeSignalRefEClass = null;
	private EClass pinEClass = null;
	/**
	 * Enum fields are used in two ways below. Some are annotated as a whole (icon, package side),
	 * while direction and mode have their literals annotated one by one by list index.
	 */
	private EEnum directionEEnum = null;
	private EEnum iconEEnum = null;
	private EEnum modeEEnum = null;
	private EEnum packageSideEEnum = null;
	/**
	 * These data types are annotated directly through their fields. Several of them (directions,
	 * modes, unified ids, power group values) are documented as lists of values, so their text
	 * gives the list format rather than a single value.
	 */
	private EDataType channelIdEDataType = null;
	private EDataType colorEDataType = null;
	private EDataType directionsEDataType = null;
	private EDataType modesEDataType = null;
	private EDataType powerGroupValuesEDataType = null;
	private EDataType unifiedIdsEDataType = null;

	/**
	 * Adds the GenModel documentation annotations to the model elements.
	 */
	protected void createGenModelAnnotations() {
		// Every annotation in this method uses this one source URI. EMF reads documentation only
		// from entries under this source with the key "documentation", so a different string here
		// would make every text below invisible to getDocumentation.
		String source = "http://www.eclipse.org/emf/2002/GenModel"; //$NON-NLS-1$		
		// The details array holds key/value pairs in turn, so {"documentation", text} adds one
		// entry. Its value is kept exactly as written, including the leading newline and the
		// indentation spaces, and this first call puts that text on the package itself.
		addAnnotation
		  (this, 
		   source, 
		   new String[] {
			 "documentation", "\n" + 
			 "      This XSD specifies the XML schema of the Pins tool property model. Each property defines an interface\n" + 
			 "      to a peripheral  functionality (feature) that can be set either to one from a list of possible states (enum property) \n" + 
			 "      or to some numeral value (numeral property). Furthermore, for each of this property defines also an implementation:\n" + 
			 "      the way how the property value is remapped to register values. Note this remapping may be more complex than just \n" + 
			 "      accessing one bit field (e.g. more bit fields can be gathered into one functionality).\n" + 
			 "      \n" + 
			 "      For documentation purposes, there is also an commented example of this XML in the file PropertyConfiguration.xml \n" + 
			 "    "
		   });			
		// Classes, enums and data types are annotated through their fields, and attributes and
		// references through the generated getters. Each getter has to return an already created
		// feature when this method runs.
		addAnnotation
		(allPeripheralSignalRefsEClass, 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "        Reference to all peripheral signals of specified peripheral.\n" + 
			 "      "
		 });		
		// The channel, features and peripheral texts here describe references by identifier. The
		// documentation states these links are not checked by the schema, so any check that they
		// resolve has to happen when the model is used.
		addAnnotation
		(getAllPeripheralSignalRefs_Channel(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "            Identification of a channel of the peripheral signals that are referenced.\n" + 
			 "            Used only for peripheral signals that have declared channels (see 'peripheral_type' element).\n" + 
			 "            Must refer to a channel declared (in 'peripheral_signal' element) for the signals of the specified peripheral instance.\n" + 
			 "            Note: This reference cannot be validated by XSD.\n" + 
			 "          "
		 });		
		addAnnotation
		(getAllPeripheralSignalRefs_Features(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "            Identification of features of this signal references.\n" + 
			 "            Usage depends on parent element specification.\n" + 
			 "            Must refer only to features that are declared (in 'peripheral_signal' element) for signals of the specified peripheral instance.\n" + 
			 "            Note: This reference cannot be validated by XSD.\n" + 
			 "          "
		 });		
		addAnnotation
		(getAllPeripheralSignalRefs_Peripheral(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "            Identification of a peripheral instance which signal is referenced.\n" + 
			 "            Must refer to a peripheral instance declared in 'peripherals' element.\n" + 
			 "          "
		 });				
		// This group repeats the previous one with one difference: references are scoped to a
		// peripheral type, not to a peripheral instance. Keep the two texts apart when editing
		// them.
		addAnnotation
		(allPeripheralTypeSignalRefsEClass, 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "        Reference to all peripheral signals of specified peripheral type.\n" + 
			 "      "
		 });		
		// The rule here is "declared for the specified peripheral type". The matching
		// instance-level text above says "peripheral instance", and that scope word is the only
		// difference between them.
		addAnnotation
		(getAllPeripheralTypeSignalRefs_Channel(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "            Identification of a channel of the peripheral signals that are referenced.\n" + 
			 "            Used only for peripheral signals that have declared channels (see 'peripheral_type' element).\n" + 
			 "            Must refer to a channel declared (in 'peripheral_signal' element) for the signals of the specified peripheral type.\n" + 
			 "            Note: This reference cannot be validated by XSD.\n" + 
			 "          "
		 });		
		addAnnotation
		(getAllPeripheralTypeSignalRefs_Features(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "            Identification of features of this signal references.\n" + 
			 "            Usage depends on parent element specification.\n" + 
			 "            Must refer only to features that are declared (in 'peripheral_signal' element) for signals of the specified peripheral type.\n" + 
			 "            Note: This reference cannot be validated by XSD.\n" + 
			 "          "
		 });		
		addAnnotation
		(getAllPeripheralTypeSignalRefs_PeripheralType(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "            Identification of a peripheral type which signal is referenced.\n" + 
			 "            Must refer to a peripheral type declared in 'peripheral_types' element.\n" + 
			 "          "
		 });		
		// The two applicable-mode attributes are optional, and leaving one out means every value
		// is applicable. An empty value therefore stands for everything, never for nothing.
		addAnnotation
		(getApplicableModeType_Directions(), 
		 source, 
		 new String[] {
			 "documentation", "Directions which are applicable. If not present, all directions are specified as applicable."
		 });		
		addAnnotation
		(getApplicableModeType_Modes(), 
		 source, 
		 new String[] {
			 "documentation", "Modes which are applicable. If not present, all modes are specified as applicable."
		 });		
		// Channel ids may start with a digit and may not contain spaces. Keep this in mind for any
		// parsing or validation of channel identifiers.
		addAnnotation
		(channelIdEDataType, 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "        Channel identification string\n" + 
			 "        (cannot contain spaces but can start with digit so built-in type 'xsd:string' cannot be used).\n" + 
			 "      "
		 });		
		addAnnotation
		(colorEDataType, 
		 source, 
		 new String[] {
			 "documentation", "Color specification (used only for GUI)."
		 });		
		// This text has "\r\n\n" separators between its paragraphs. They are stored as written, so
		// readers of the documentation see the carriage return as well.
		addAnnotation
		(getConfigurationType_ModeSpecific(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "                  Group of register settings that are specific for a signal mode and direction.\n" + 
			 "                  If the signal can be configured into multiple directions and/or modes\n" + 
			 "                  (see attributes 'modes' and 'directions' of 'peripheral_signal' element)\n" + 
			 "                  the mode and direction selected in GUI may affect the register settings.\n" + 
			 "                  This element encloses the assigns that apply only for a specific\n" + 
			 "                  direction and/or mode.\n" + 
			 "                \r\n\n" + 
			 "                  Note: Specified directions and modes must be a subset of directions and modes\n" + 
			 "                  of the signal in the signal declaration (see 'peripheral_signal' element).\n" + 
			 "                \r\n\n" + 
			 "                  Note: Conditioning register assigns by their mode (analog/digital) is currently\n" + 
			 "                  not supported in PEx, only conditioning by the direction is supported.\n" + 
			 "                "
		 });		
		// At most one configuration per connection may be the default, and the flag only matters
		// when there are several configurations.
		addAnnotation
		(getConfigurationType_Default(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "                Use only in case there are multiple configurations.\n" + 
			 "                Default configuration will be used as default one in GUI. There can be just one default configuration.\n" + 
			 "              "
		 });		
		addAnnotation
		(getConfigurationType_Id(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "                Optional identification of the configuration. Configuration need to be referenced only from\n" + 
			 "                explicit constraints when it is needed to test that some signal is connected to some pin\n" + 
			 "                by a specific configuration.\n" + 
			 "              "
		 });		
		addAnnotation
		(getConfigurationType_Name(), 
		 source, 
		 new String[] {
			 "documentation", "Short name of the configuration that can be displayed to the user when there is more than one possible configuration."
		 });		
		// This base class is shared by peripheral signals, signal channels and non-peripheral pin
		// functions. The id, name, description, directions and modes documented next apply to all
		// three.
		addAnnotation
		(connectableSignalEClass, 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "        Base type for all signals connectable to the pin or signal route\n" + 
			 "        (that are 'peripheral_signal', 'signal_channel', and 'non_peripheral_pin_function').\n" + 
			 "        Defines id, name and description of the connectable signal\n" + 
			 "        and possible directions and modes of the signal.\n" + 
			 "      "
		 });		
		addAnnotation
		(getConnectableSignal_Description(), 
		 source, 
		 new String[] {
			 "documentation", "More detailed description that can be displayed to the user."
		 });		
		addAnnotation
		(getConnectableSignal_Directions(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "          List of possible directions of the signal.\n" + 
			 "          If there is more than one possible direction, the signal direction depends on configuration of the peripheral\n" + 
			 "          (the peripheral configuration must specify the currently configured direction).\n" + 
			 "          The way how current direction is determined is not specified by this XML document\n" + 
			 "          (e.g. PinSettings component may allow user to select a direction from the list of possible ones).\n" + 
			 "          The directions may be displyed in GUI and also may affect set of functional properties\n" + 
			 "          available for the pin connected to this signal and the routing configuration\n" + 
			 "          (values that are written into the registers). See 'mode_specific' element.\n" + 
			 "        "
		 });		
		// The uniqueness scope of the id depends on which subtype holds it: peripheral type,
		// parent peripheral signal, or the whole MCU. Ids are internal and are not meant to be
		// shown to the user.
		addAnnotation
		(getConnectableSignal_Id(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "          Declaration of the signal identification unique within the parent element:\n" + 
			 "          for 'peripheral_signal' the scope is the parent peripheral type,\n" + 
			 "          for 'signal_channel' the scope is the parent peripheral signal,\n" + 
			 "          for 'non_peripheral_pin_function' the scope is whole MCU.\n" + 
			 "          Used only for internal referencing and should not be displayed to the user.\n" + 
			 "        "
		 });		
		addAnnotation
		(getConnectableSignal_Modes(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "          List of possible modes (analog/ditial) of the signal. Similar to 'directions' attribute.\n" + 
			 "          The modes may be displayed in GUI and also may affect set of functional properties\n" + 
			 "          available for the pin connected to this signal and the routing configuration\n" + 
			 "          (values that are written into the registers). See 'mode_specific' element.\n" + 
			 "        "
		 });		
		addAnnotation
		(getConnectableSignal_Name(), 
		 source, 
		 new String[] {
			 "documentation", "Short name of the connectable signal that can be displayed to the user."
		 });		
		// A unified id is unique across MCUs only when combined with its parent elements. For
		// example, a peripheral signal's unified id must be paired with its peripheral type.
		addAnnotation
		(getConnectableSignal_UnifiedIds(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "          Declaration of the signal unified ids; unified id together with its parent element(s) is unique across all MCUs:\n" + 
			 "          'peripheral_signal' together with peripheral type,\n" + 
			 "          'signal_channel' together with peripheral signal and peripheral type,\n" + 
			 "          'non_peripheral_pin_function'.\n" + 
			 "          Given peripheral signal/channel can be then with such id identified across all MCUs.\n" + 
			 "        "
		 });		
		// Related connections are limited to connections declared for the same pin. The
		// documentation states this is not enforced by the schema.
		addAnnotation
		(getConnectionSpecificExceptionType_RelatedConnections(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "                        Specifies set of connections for which there is defined a different set of allowed states for this functional property.\n" + 
			 "                        Only connections that has been specified for this pin can be used.\n" + 
			 "                        Note: Restriction to related connections in connection specific exceptions cannot be validated by XSD.\n" + 
			 "                      "
		 });		
		addAnnotation
		(getConnectionSpecificExceptionType_Default(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "                      Identification of a default state of the functional property for the specified set of connections.\n" + 
			 "                      Must refer to a state declared for the functional property specified in the parent element 'functional_property'.\n" + 
			 "                      Note: This reference cannot be validated by XSD.\n" + 
			 "                    "
		 });		
		// Two features share similar wording here: the single connection reference of a
		// connections group and the connections list itself. Each is annotated separately.
		addAnnotation
		(getConnectionsType_Connection(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "                            List of connections that can be connected to this 'signal_route'.\n" + 
			 "                            Each connection has a register settings that configures the connection to be conncted to this signal_route.\n" + 
			 "                          "
		 });		
		addAnnotation
		(getConnectionsType_Connections(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "            Specification of a possible connection of the parent element (e.g. 'pin' or 'signal_route') to a peripheral signal.\n" + 
			 "            Defines the register settings that configures that connection.\n" + 
			 "          "
		 });		
		// The literals are picked by position, so index 0 must stay the input literal and indexes
		// 1 to 3 must follow in the same order. Reordering the enum moves each text onto the wrong
		// literal, and removing one makes get(3) throw IndexOutOfBoundsException.
		addAnnotation
		(directionEEnum.getELiterals().get(0), 
		 source, 
		 new String[] {
			 "documentation", "Input only signal (data goes into MCU)."
		 });		
		addAnnotation
		(directionEEnum.getELiterals().get(1), 
		 source, 
		 new String[] {
			 "documentation", "Output only signal (data goes from MCU)."
		 });		
		addAnnotation
		(directionEEnum.getELiterals().get(2), 
		 source, 
		 new String[] {
			 "documentation", "Both input and output signal at the same time (data goes both into and from MCU)."
		 });		
		addAnnotation
		(directionEEnum.getELiterals().get(3), 
		 source, 
		 new String[] {
			 "documentation", "The direction cannot be specified (it is not a regular data signal)."
		 });		
		// This is a worked example of the list format. "in out" is a configurable direction, one
		// of two values at a time. "inOut" is a single fixed input-output direction, so the
		// separating space matters.
		addAnnotation
		(directionsEDataType, 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "        List of possible directions.\n" + 
			 "        If multiple directions are specified, the direction is configurable and only one of the\n" + 
			 "        possible directions can be active at the same time.\n" + 
			 "        E.g.:\n" + 
			 "        \"in out\" means that the direction is configurable and it can be \"in\" or \"out\".\n" + 
			 "        \"inOut\" means that the direction is not configurable and it is always input-output.\n" + 
			 "      "
		 });		
		addAnnotation
		(getFunctionalPropertiesDeclarationsType_FunctionalPropertyDeclaration(), 
		 source, 
		 new String[] {
			 "documentation", "Declaration of a function property. Functional properties are assigned to pins in 'pin' element."
		 });		
		addAnnotation
		(getFunctionalPropertiesType_FunctionalProperty(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "            Specifies the possible configurations of a functional property of the parent element (now it is only pin).\n" + 
			 "            Depending on parent rules the specified functional properties may be further filtered (see parent element).\n" + 
			 "          "
		 });		
		// If applicable modes are missing, every direction and mode combination applies. If they
		// are present, only the listed combinations apply. Filtering by this rule does not cover
		// connection-specific exceptions.
		addAnnotation
		(getFunctionalPropertyDeclarationType_ApplicableModes(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "                        Specifies which directions and modes of a pin the functional property is applicable to\n" + 
			 "                        (applicable means that it can be configured but has no effect).\n" + 
			 "                        Depending on the GUI strategy the GUI may filter the functional properties according configured\n" + 
			 "                        pin direction and pin mode and offer to configure only some of them.\n" + 
			 "                        This filtering rule may be automatically applied only to functional properties specified within 'pin'\n" + 
			 "                        element but does not apply to functional properties defined within 'connection_specific_exception'\n" + 
			 "                        where all exceptions from general rules may be specified.\n" + 
			 "                        If this element is not presented, the functional property is applicable to all combinations of directions and modes by default.\n" + 
			 "                        If the element is presented, the functional property is applicable only to the combinations of\n" + 
			 "                        directions and modes that are specified.\n" + 
			 "                        See also 'functional_property' element in 'pin' element for details.\n" + 
			 "                        Note: This information may be also displayed as an informative-only in GUI or used for modifying\n" + 
			 "                        the user interface in high-level components.\n" + 
			 "                      "
		 });		
		addAnnotation
		(getFunctionalPropertyDeclarationType_Id(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "                      Declaration of the functional property identification unique within the whole MCU.\n" + 
			 "                      Used only for internal referencing and should not be displayed to the user.\n" + 
			 "                    "
		 });		
		addAnnotation
		(getFunctionalPropertyDeclarationType_Name(), 
		 source, 
		 new String[] {
			 "documentation", "Short name of the functional property that can be displayed to the user."
		 });		
		// Exceptions override parent filtering. Properties listed in a connection-specific
		// exception are always offered, even when the direction or mode filter would hide them.
		addAnnotation
		(getFunctionalPropertyType_ConnectionSpecificException(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "                  If some functional properties are implemented only for some connections (or if they have a limited implementation)\n" + 
			 "                  there can be specified exceptions for the specified signal connections.\n" + 
			 "                  These exceptions are also exceptions from possible parent filtering (see 'functional_property' element)\n" + 
			 "                  and all specified functional properties must be always displayed and offered for configuration.\n" + 
			 "                "
		 });		
		addAnnotation
		(getFunctionalPropertyType_Default(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "                Identification of the default state of this functional property for the parent object.\n" + 
			 "                Must refer to a state declared for the functional property specified in the parent element 'functional_property'.\n" + 
			 "                Note: This reference cannot be validated by XSD.\n" + 
			 "              "
		 });		
		addAnnotation
		(getFunctionalPropertyType_Id(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "                Identification of the functional property that can be configured for the parent pin.\n" + 
			 "                Must refer to a functional property declared in 'functional_properties_declarations' element.\n" + 
			 "                Note: This reference cannot be validated by XSD.\n" + 
			 "              "
		 });		
		addAnnotation
		(getGuiType_Color(), 
		 source, 
		 new String[] {
			 "documentation", "Specification of color of the parent object."
		 });		
		addAnnotation
		(getGuiType_Icon(), 
		 source, 
		 new String[] {
			 "documentation", "Specification of icon associated with the parent object."
		 });		
		// The icon enum is annotated as a whole, not literal by literal. Its text has a "\r\n\n"
		// separator between the two sentences.
		addAnnotation
		(iconEEnum, 
		 source, 
		 new String[] {
			 "documentation", "Icon specification (used only for GUI).\r\n\n" + 
			 "          Identification of icon supported in Pins tool GUI.\n" + 
			 "        "
		 });		
		// The mapped non-peripheral channel, features and signal texts mirror the mapped
		// peripheral ones below, but the features must come from 'non_peripheral_signal'
		// declarations.
		addAnnotation
		(getMappedNonPeripheral_Channel(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "                          Identification of a channel of the non-peripheral signal that is referenced.\n" + 
			 "                          Used only for peripheral signals that have declared channels (see 'peripheral_type' element).\n" + 
			 "                          Must refer to a channel declared (in 'peripheral_signal' element) for the signal specified by attribute 'signal'.\n" + 
			 "                          Note: This reference cannot be validated by XSD.\n" + 
			 "                        "
		 });		
		addAnnotation
		(getMappedNonPeripheral_Features(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "                          The list of features that are added to the features parameter.\n" + 
			 "                          Must refer only to features that are declared (in 'non_peripheral_signal' element) for the signal specified by attribute 'signal'.\n" + 
			 "                          Note: This reference cannot be validated by XSD.\n" + 
			 "                        "
		 });		
		addAnnotation
		(getMappedNonPeripheral_Signal(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "                          Identification of a non-peripheral signal of the peripheral instance that is referenced.\n" + 
			 "                          Must refer to a signal declared (in 'peripheral_type' element) for the the peripheral type of peripheral specified in attribute 'peripheral'.\n" + 
			 "                          Note: This reference cannot be validated by XSD.\n" + 
			 "                        "
		 });		
		addAnnotation
		(getMappedPeripheral_Channel(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "                          Identification of a channel of the peripheral signal that is referenced.\n" + 
			 "                          Used only for peripheral signals that have declared channels (see 'peripheral_type' element).\n" + 
			 "                          Must refer to a channel declared (in 'peripheral_signal' element) for the signal specified by attribute 'signal'.\n" + 
			 "                          Note: This reference cannot be validated by XSD.\n" + 
			 "                        "
		 });		
		addAnnotation
		(getMappedPeripheral_Features(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "                          The list of features that are added to the features parameter.\n" + 
			 "                          Must refer only to features that are declared (in 'peripheral_signal' element) for the signal specified by attribute 'signal'.\n" + 
			 "                          Note: This reference cannot be validated by XSD.\n" + 
			 "                        "
		 });		
		addAnnotation
		(getMappedPeripheral_Peripheral(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "                          Identification of a peripheral instance which signal is referenced.\n" + 
			 "                          Must refer to a peripheral instance declared in 'peripherals' element.\n" + 
			 "                        "
		 });		
		addAnnotation
		(getMappedPeripheral_Signal(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "                          Identification of a peripheral signal of the peripheral instance that is referenced.\n" + 
			 "                          Must refer to a signal declared (in 'peripheral_type' element) for the the peripheral type of peripheral specified in attribute 'peripheral'.\n" + 
			 "                          Note: This reference cannot be validated by XSD.\n" + 
			 "                        "
		 });		
		// Mode literals are also picked by position: 0 is analog, 1 is digital and 2 is the
		// unspecified mode. The enum needs at least three literals, or get(2) throws; adding a
		// literal in front shifts every text by one.
		addAnnotation
		(modeEEnum.getELiterals().get(0), 
		 source, 
		 new String[] {
			 "documentation", "The signal is analog (ADC inputs, DAC outputs, analog comparators, etc.)"
		 });		
		addAnnotation
		(modeEEnum.getELiterals().get(1), 
		 source, 
		 new String[] {
			 "documentation", "The signal is digital (GPIO, capture/compares, PWM, serial signals, chip selects, etc.)"
		 });		
		addAnnotation
		(modeEEnum.getELiterals().get(2), 
		 source, 
		 new String[] {
			 "documentation", "The mode of the signal cannot be specified (it is not a regular signal, e.g. ground, power suply, etc.)"
		 });		
		// Same list format as directions. "analog digital" can be configured to either value,
		// while "digital" alone is fixed.
		addAnnotation
		(modesEDataType, 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "        List of possible signal modes.\n" + 
			 "        If multiple modes are specified, the mode is configurable and only one of the\n" + 
			 "        possible modes can be active at the same time.\n" + 
			 "        E.g.:\n" + 
			 "        \"analog digital\" means that the mode is configurable and it can be \"analog\" or \"digital\".\n" + 
			 "        \"digital\" means that the mode is not configurable and it is always digital.\n" + 
			 "      "
		 });		
		// The channel alias is optional. Without it, the alias matches every channel.
		addAnnotation
		(getNonPeripheralAliasType_Channel(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "                      Optional alias for channel. \n" + 
			 "                    "
		 });		
		addAnnotation
		(getNonPeripheralAliasType_Signal(), 
		 source, 
		 new String[] {
			 "documentation", "Alias for peripheral-signal."
		 });		
		addAnnotation
		(getNonPeripheralPinFunctionRefType_Id(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "                Identification of the referenced non peripheral pin function.\n" + 
			 "                Must refer to a non-peripheral pin function declared in 'non_peripheral_pin_functions' element.\n" + 
			 "                Note: This reference cannot be validated by XSD.\n" + 
			 "              "
		 });		
		addAnnotation
		(getNonPeripheralPinFunctionsType_NonPeripheralPinFunction(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "                  Declares a possible non-peripheral pin function.\n" + 
			 "                  E.g. 'VCC', 'GND', etc.\n" + 
			 "                  This is a declaration only, non-peripheral functions are assigned to pins in 'pins' element.\n" + 
			 "                "
		 });		
		// The same documentation text is attached here and to the peripheral signal class. Both
		// classes carry the connectable-signal fields.
		addAnnotation
		(nonPeripheralPinFunctionTypeEClass, 
		 source, 
		 new String[] {
			 "documentation", "Connectable signal defines id, name, description, directions and modes."
		 });		
		addAnnotation
		(getNonPeripheralPinFunctionType_Gui(), 
		 source, 
		 new String[] {
			 "documentation", "Contains data about parent element that are related only to GUI."
		 });		
		addAnnotation
		(packageFunctionTypeEClass, 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "                    Package functions are used only for GUI. This is a list of general descriptions of pin functions (regardless of peripheral functions)\n" + 
			 "                    E.g. 'Alt0', 'Alt1', etc. Typically these are the headers of pin overview table.\n" + 
			 "                  "
		 });		
		addAnnotation
		(getPackageFunctionType_Id(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "                      Declaration of the package function identification unique within the whole MCU.\n" + 
			 "                      Used only for internal referencing and should not be displayed to the user.\n" + 
			 "                    "
		 });		
		addAnnotation
		(getPackageFunctionType_Name(), 
		 source, 
		 new String[] {
			 "documentation", "Short name of the package function (that should match the user manual) that can be displayed to the user."
		 });		
		// The package side is used together with the coordinates. When a side is set, the side and
		// coordinates must be unique together, not the coordinates alone.
		addAnnotation
		(packageSideEEnum, 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "        Package side identification string (used to specify pin location)\n" + 
			 "      "
		 });		
		// All part numbers in one document must share the same pinout, down to pin coordinates.
		addAnnotation
		(getPartInformationType_PartNumber(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "                  All part numbers and packages describe in one XML document should have identical pinout (including pin coordinates).\n" + 
			 "                "
		 });		
		addAnnotation
		(getPartNumberType_Id(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "                      Name of the part in naming convention of Pins tool technology.\n" + 
			 "                      Contains all packages with identical pinout (including pin coordinates).\n" + 
			 "                      E.g. MK60DN512LL10, MC56F84452VLH, MCF51AC256B_80, MC9RS08SA12_20, etc.\n" + 
			 "                    "
		 });		
		// Only bonded pins are counted. Every package listed must report the same count, so
		// unbonded pins never change this number.
		addAnnotation
		(getPartNumberType_Pins(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "                      Number of pins on package (only bonded pins are counted).\n" + 
			 "                      Note: All specified packages must have the same count of pins.\n" + 
			 "                    "
		 });		
		addAnnotation
		(getPeripheralAliasType_Channel(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "                      Optional alias for channel. If it is not specified, original channel is not affected during mapping.\n" + 
			 "                    "
		 });		
		addAnnotation
		(getPeripheralAliasType_Peripheral(), 
		 source, 
		 new String[] {
			 "documentation", "Peripheral instance alias."
		 });		
		addAnnotation
		(getPeripheralAliasType_Signal(), 
		 source, 
		 new String[] {
			 "documentation", "Alias for peripheral-signal."
		 });		
		// Configurations are equivalent alternatives. The default one is picked automatically, and
		// another is used only when the default conflicts.
		addAnnotation
		(getPeripheralConnection_Configuration(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "            There can be multiple (functionally equivalent) configurations.\n" + 
			 "            If there are multiple configurations, the default one is selected automatically.\n" + 
			 "            Alternative configurations are selected only if default configuration is conflict.\n" + 
			 "            Currently it is not expected that the user would be able to select a configuration in the GUI.\n" + 
			 "          "
		 });		
		// A connection may have zero or several defaults. Code reading this flag must not assume
		// exactly one default connection per pin.
		addAnnotation
		(getPeripheralConnection_Default(), 
		 source, 
		 new String[] {
			 "documentation", "                \n" + 
			 "                All connections that is the pin routed to in after-reset state are marked as default.\n" + 
			 "                Note that either no connection or even more than one connection can be marked as default.\n" + 
			 "              "
		 });		
		// When this is false, routing works without a chosen direction. When it is true, the pin
		// cannot be routed to this connection until the user picks a direction.
		addAnnotation
		(getPeripheralConnection_DependentOnDirection(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "                Defines whether current routing depends on the direction. \n" + 
			 "\n" + 
			 "                If false (default), the direction is not necessary to be selected for the routing\n" + 
			 "                of the pin, however there still can be some direction-specific accesses to some\n" + 
			 "                registers (e.g. to set input/output buffers depending on the direction).\n" + 
			 "\n" + 
			 "                If true, the pin can't be routed to the function given by current connection\n" + 
			 "                unless the direction is selected by the user, and the GUI must inform the user\n" + 
			 "                that the direction needs to be selected first. Typical use-case is if the pin muxing\n" + 
			 "                is separated for input muxing and output muxing (acceses into different registers \n" + 
			 "                for input/output), e.g. there may be one pin routed as input and another as output at one time. \n" + 
			 "                In this way the muxing is realized on some Qorivva parts.\n" + 
			 "              "
		 });		
		addAnnotation
		(getPeripheralConnection_Directions(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "                Overrides the directions defined by the signal definition for this pin.\n" + 
			 "                If not specified, the pin has the same directions as the connected signal.\n" + 
			 "              "
		 });		
		// Exclusivity covers all signals of the parent pin or signal route, across every
		// connections group. One exclusive signal blocks all others, and non-exclusive signals
		// only make sense in groups of at least two.
		addAnnotation
		(getPeripheralConnection_Exclusive(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "                Exclusive signals (exclusive=true) have exclusivity in connecting\n" + 
			 "                  (if an exclusive signal is connected to the pin/signal route, no other signals can be connected\n" + 
			 "                  simultaneously regardless they are exclusive or non-exclusive ones).\n" + 
			 "                On the other hand, any combination of non-exclusive signals (exclusive=false)\n" + 
			 "                  can be connected simulatenously to the pin/signal route. So, only more than\n" + 
			 "                  one non-exclusive signal makes sense (the group of combinable signals \n" + 
			 "                  must contains at least two signals).\n" + 
			 "                Note: Grouping of 'connection' elements into 'connections' elements does not affect\n" + 
			 "                  scope of exclusivity. Exclusive signals are always exclusive within all signals\n" + 
			 "                  of parent pin or signal route, not only to parent 'connections' group.\n" + 
			 "                Note: Next restrictions for non-exclusive signals may be specified in\n" + 
			 "                  'constraints' element of the parent element.\n" + 
			 "              "
		 });		
		// This call sits on one line with a different layout from its neighbours, but it adds the
		// same kind of single documentation entry.
		addAnnotation(peripheralSignalRefEClass,
				 source,
				 new String[] {
					 "documentation", "\n" +
					 "        Reference to a peripheral signal including features specification.\n" +
					 "        Whether features can be used and what they are used for depends on parent element specification.\n" +
					 "      "
				 });				
		addAnnotation
		(getPeripheralSignalRef_Channel(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "            Identification of a channel of the peripheral signal that is referenced.\n" + 
			 "            Used only for peripheral signals that have declared channels (see 'peripheral_type' element).\n" + 
			 "            Must refer to a channel declared (in 'peripheral_signal' element) for the signal specified by attribute 'signal'.\n" + 
			 "            Note: This reference cannot be validated by XSD.\n" + 
			 "          "
		 });		
		addAnnotation
		(getPeripheralSignalRef_Features(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "            Identification of features of this signal reference.\n" + 
			 "            Usage depends on parent element specification.\n" + 
			 "            Must refer only to features that are declared (in 'peripheral_signal' element) for the signal specified by attribute 'signal'.\n" + 
			 "            Note: This reference cannot be validated by XSD.\n" + 
			 "          "
		 });		
		addAnnotation
		(getPeripheralSignalRef_Peripheral(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "            Identification of a peripheral instance which signal is referenced.\n" + 
			 "            Must refer to a peripheral instance declared in 'peripherals' element.\n" + 
			 "          "
		 });		
		addAnnotation
		(getPeripheralSignalRef_Signal(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "            Identification of a peripheral signal of the peripheral instance that is referenced.\n" + 
			 "            Must refer to a signal declared (in 'peripheral_type' element) for the the peripheral type of peripheral specified in attribute 'peripheral'.\n" + 
			 "            Note: This reference cannot be validated by XSD.\n" + 
			 "          "
		 });		
		// The same text is used as for the non-peripheral pin function class, because both extend
		// the connectable signal.
		addAnnotation(peripheralSignalTypeEClass,
					  source,
					  new String[] {
						"documentation", "Connectable signal defines id, name, description, directions and modes."
					  });						
		addAnnotation
		(getPeripheralSignalType_SignalChannels(), 
		 source, 
		 new String[] {
			 "documentation", "If the same type of the signal is multiplied, each instance can be modelled by channels."
		 });		
		// Signal features only narrow which pins may be chosen. The routing registers for a pin
		// are the same whether or not a feature was used to select it.
		addAnnotation
		(getPeripheralSignalType_SignalFeatures(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "                                        Declaration of all possible signal features that can be used for this signal.\n" + 
			 "                                        Signal features are used for making more specific selections of pins that\n" + 
			 "                                        can be connected to a signal. This is only a declaration here, signal features\n" + 
			 "                                        are assigned to pins in 'pins' element.\n" + 
			 "                                        Pin routing configuration cannot be parametrized by signal features.\n" + 
			 "                                        E.g.: ADCin signal can be routed to all pins that are specified in 'pins' element.\n" + 
			 "                                        But for a specific functionality (e.g. differential plus input),\n" + 
			 "                                        only some of that pins can be used. This subset of pins can be marked\n" + 
			 "                                        with a presence of proper 'signal feature'.\n" + 
			 "                                        The pin has to be routed always by the same register configuration regardless\n" + 
			 "                                        the pin was selected with our without a signal feature.\n" + 
			 "                                      "
		 });		
		addAnnotation
		(peripheralTypeEClass, 
		 source, 
		 new String[] {
			 "documentation", "A mapping between peripheral instances and peripheral types."
		 });		
		addAnnotation
		(getPeripheralType_Id(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "                      Declaration of the peripheral instance identification unique within the whole MCU.\n" + 
			 "                      Used only for internal referencing and should not be displayed to the user.\n" + 
			 "                    "
		 });		
		// The peripheral instance name must equal its id for the Pins tool, even though the id is
		// internal and the name is shown to the user.
		addAnnotation
		(getPeripheralType_Name(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "                      Short name of the peripheral instance (that should match the user manual) that can be displayed to the user. E.g. ADC0.\n" + 
			 "                      Pins tool requires that the name is the same as the id.\n" + 
			 "                    "
		 });		
		addAnnotation
		(getPeripheralType_PeripheralType(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "                      Identification of the peripheral type of this peripheral instance.\n" + 
			 "                      Must refer to a peripheral type declared in 'peripheral_types' element.\n" + 
			 "                    "
		 });		
		addAnnotation
		(peripheralTypeSignalRefEClass, 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "        Reference to a signal of all peripheral instances of the peripheral_type including features specification.\n" + 
			 "        Whether features can be used and what they are used for depends on parent element specification.\n" + 
			 "      "
		 });		
		addAnnotation
		(getPeripheralTypeSignalRef_Channel(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "            Identification of a channel of the peripheral signal that is referenced.\n" + 
			 "            Used only for peripheral signals that have declared channels (see 'peripheral_type' element).\n" + 
			 "            Must refer to a channel declared (in 'peripheral_signal' element) for the signal specified by attribute 'signal'.\n" + 
			 "            Note: This reference cannot be validated by XSD.\n" + 
			 "          "
		 });		
		addAnnotation
		(getPeripheralTypeSignalRef_Features(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "            Identification of features of this signal reference.\n" + 
			 "            Usage depends on parent element specification.\n" + 
			 "            Must refer only to features that are declared (in 'peripheral_signal' element) for the signal specified by attribute 'signal'.\n" + 
			 "            Note: This reference cannot be validated by XSD.\n" + 
			 "          "
		 });		
		addAnnotation
		(getPeripheralTypeSignalRef_PeripheralType(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "            Identification of a peripheral type which signal is referenced.\n" + 
			 "            Must refer to a peripheral type declared in 'peripheral_types' element.\n" + 
			 "          "
		 });		
		addAnnotation
		(getPeripheralTypeSignalRef_Signal(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "            Identification of a peripheral signal of the peripheral type.\n" + 
			 "            Must refer to a signal declared for the peripheral type specified in attribute 'peripheral_type'.\n" + 
			 "            Note: This reference cannot be validated by XSD.\n" + 
			 "          "
		 });		
		addAnnotation
		(getPeripheralTypeType_Gui(), 
		 source, 
		 new String[] {
			 "documentation", "Contains data about parent element that are related only to GUI."
		 });		
		addAnnotation
		(getPeripheralTypeType_PeripheralSignals(), 
		 source, 
		 new String[] {
			 "documentation", "Each peripheral type defines a list of signals (e.g. ADC may have 'reference', 'trigger', 'analogIn', etc."
		 });		
		// A type id is usually the instance name with the instance number removed. For example,
		// CAN0 and CAN1 both map to CAN.
		addAnnotation
		(getPeripheralTypeType_Id(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "                      Declaration of the peripheral type identification unique within the whole MCU.\n" + 
			 "                      Used only for internal referencing and should not be displayed to the user.\n" + 
			 "                      Typicaly it is the name of peripheral instances without suffixing instance identifications\n" + 
			 "                      (e.g. 'CAN' if there are 'CAN0', 'CAN1', ... peripherals).\n" + 
			 "                    "
		 });		
		addAnnotation
		(getPeripheralTypeType_Name(), 
		 source, 
		 new String[] {
			 "documentation", "Short name of the peripheral type that can be dispalyed to the user."
		 });		
		addAnnotation
		(pinEClass, 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "        For each pin it is specified:\n" + 
			 "        - the list of available connections with peripheral signals or non-peripheral pin functions (grouped by parts of the pin name).\n" + 
			 "        - the list of available functional properties and their available states.\n" + 
			 "        Both for connections and functional properties there are specified proper register configurations.\n" + 
			 "      "
		 });		
		// Connections are grouped by the name part of the pin. For example, 'PTA0_SPI0TX' gives
		// one group for 'PTA0' and one for 'SPI0TX'. Simple pin names have no name part and are
		// grouped only by package function.
		addAnnotation
		(getPin_Connections(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "            This element groups connections by a \"pin function\" denoted in the pin name.\n" + 
			 "            E.g.: For pin with name 'PTA0_SPI0TX\" there are two groups of connections: For name part 'PTA0' there are connections\n" + 
			 "            for Port A and for name part 'SPI0TX' there are connections for SPI0 device. Note that (depends on naming convention\n" + 
			 "            of the architecture) name part 'SPI0TX' may not only represent TX signal for SPI0 but also e.g. CS signal or extClock\n" + 
			 "            even if those functions are not presented in the pin name.\n" + 
			 "            If the pin name is not a 'composite' name (e.g. it is only a port name), 'name_part' attributes are not specified\n" + 
			 "            (there is used only grouping by package_function).\n" + 
			 "          "
		 });		
		// Functional properties not listed for a pin cannot be configured on it. An empty list
		// means nothing can be configured, not everything.
		addAnnotation
		(getPin_FunctionalProperties(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "            Specifies the possible configurations of all available functional properties for this pin.\n" + 
			 "            Not specified functional properties are not configurable for this pin.\n" + 
			 "            Depending on GUI strategy there can be offered only functional properties that are applicable\n" + 
			 "            for the direction and mode of the currently connected signal (see 'applicable_modes' element).\n" + 
			 "            This filtering may not be used for functional properties specified in 'connection_specific_exception' element.\n" + 
			 "          "
		 });		
		// Names must be unique within the MCU, while labels may repeat. For example, VDD1, VDD2
		// and VDD3 can all have the label VDD.
		addAnnotation
		(getPin_Label(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "          Label of the pin (that matches the user manual) that can be displayed to the user.\n" + 
			 "          Attribute is used in cases when pin 'name' (which must be unique within the MCU) differs from the user manual value.\n" + 
			 "          E.g.: All pins with 'name' attributes VDD1, VDD2, VDD3, ... would have 'label' VDD.\n" + 
			 "        "
		 });		
		addAnnotation
		(getPin_Name(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "          Name of the pin (that should match the user manual) that can be displayed to the user.\n" + 
			 "          The name of the pin should be unique within the whole MCU (pins can be referenced from constraint expressions).\n" + 
			 "          E.g.: Port function name with alternative functions separated by slashes.\n" + 
			 "        "
		 });		
		addAnnotation
		(getPin_PowerPin(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "          All power pins are marked with this attribute set to true.\n" + 
			 "        "
		 });		
		addAnnotation
		(getPinConnection_Connections(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "            Specification of a possible connection of the parent element (e.g. 'pin' or 'signal_route') to a peripheral signal.\n" + 
			 "            Defines the register settings that configures that connection.\n" + 
			 "          "
		 });		
		addAnnotation
		(getPinConnection_NamePart(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "                Part of the pin name which the enclosed connections are related to (substring of the pin name).\n" + 
			 "                Not specified if the pin name (regarding the name convention) is not specifying individual pin functions.\n" + 
			 "              "
		 });		
		addAnnotation
		(getPinConnection_PackageFunction(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "                Identification of package function which the enclosed connections are related to.\n" + 
			 "                Must refer to a package function declared in 'package_functions' element.\n" + 
			 "              "
		 });		
		addAnnotation
		(getPinPowerGroupsType_PinPowerGroup(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "                        Power group specify voltage used on pins assigned to it. Optionally, value range lo_limit, hi_limit can be specified.\n" + 
			 "                      "
		 });		
		// A single allowed value is shown as a read-only field. Several values, or none, leave the
		// field editable within the optional lo and hi limits.
		addAnnotation
		(getPinPowerGroupType_AllowedValues(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "                            Allowed power group voltage level value(s) - (optional). If only one value present, value will be displayed \n" + 
			 "                            to the user and field will be read-only in the UI.\n" + 
			 "                          "
		 });		
		addAnnotation
		(getPinPowerGroupType_HiLimit(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "                            Power group voltage level range high limit value (optional).\n" + 
			 "                          "
		 });		
		addAnnotation
		(getPinPowerGroupType_Id(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "                            Power group ID must be unique in the document.\n" + 
			 "                          "
		 });		
		addAnnotation
		(getPinPowerGroupType_LoLimit(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "                            Power group voltage level range low limit value (optional).\n" + 
			 "                          "
		 });		
		addAnnotation
		(getPinPowerGroupType_Name(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "                            Power group name.\n" + 
			 "                          "
		 });		
		addAnnotation
		(getPinsType_Pin(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "                    Bonded pin definition. Bonded pin is a signal connected to a package pad.\n" + 
			 "                  "
		 });		
		// Unbonded pins behave like bonded pins but have no package coordinates. Code handling
		// coordinates must expect them to be absent for these pins.
		addAnnotation
		(getPinsType_UnbondedPin(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "                    Unbonded pin definition. Unbonded pin is a signal that has all\n" + 
			 "                    pin characteristics but finally it is not connected to any package pad.\n" + 
			 "                    Unbonded pins behave same way as bonded ones except they do not\n" + 
			 "                    have package coordinates.\n" + 
			 "                    Example 1: The same hardware chip that is put into various packages has always the same\n" + 
			 "                    list of pins except some of them may be unbonded on smaller packages.\n" + 
			 "                    Example 2: There is a package containing two chips. These chips are\n" + 
			 "                    interconnected by signals that were normal pins if packaged separately.\n" + 
			 "                    These signals are modelled as unbonded pins.\n" + 
			 "                  "
		 });		
		// Coordinates are unique per MCU unless a side is given, in which case the side and
		// coordinates together must be unique. Example values are "AB21" or the index "21".
		addAnnotation
		(getPinType_Coords(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "                            Coordinates of the pin. It has to be unique for the whole MCU if 'side' attribute is not defined.\n" + 
			 "                            If 'side' attribute is defined then 'side' together with 'coords' has to be unique for the whole MCU.\n" + 
			 "                            Package-specific value: E.g. pin coordinates (AB21) or pin index (21).\n" + 
			 "                          "
		 });		
		addAnnotation
		(getPinType_CoordsEnd(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "                            Coordinates extension. If the pin takes more space on the package then this 'coords_end' attribute\n" + 
			 "                            together with 'coords' attribute specify the size of it (rectangle area).\n" + 
			 "                          "
		 });		
		// Coordinates label follows the same uniqueness rule as coordinates. Example: coords "A21"
		// with coords_label "57" for a hybrid package.
		addAnnotation
		(getPinType_CoordsLabel(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "                            Coordinates label used in cases when the pin identification is different from the used coordinates.\n" + 
			 "                            It has to be unique for the whole MCU if 'side' attribute is not defined. If 'side' attribute is defined\n" + 
			 "                            then 'side' together with 'coords_label' has to be unique for the whole MCU.\n" + 
			 "                            E.g.: coords = \"A21\", coords_label = \"57\" - hybrid BGA and LQFP packages\n" + 
			 "                          "
		 });		
		addAnnotation
		(getPinType_PowerGroup(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "                            Id of the power group (has to be unique for the whole MCU).\n" + 
			 "                          "
		 });		
		addAnnotation
		(getPinType_Side(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "                            Side of the package where the pin is located.\n" + 
			 "                          "
		 });		
		addAnnotation
		(getPowerGroupsType_PinPowerGroups(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "                  List of pin power groups. A pin can be assigned to one of them.\n" + 
			 "                "
		 });		
		addAnnotation
		(getPowerGroupsType_SignalValidationPowerGroups(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "                  Lists signal validation power group definitions.\n" + 
			 "                "
		 });		
		addAnnotation
		(powerGroupValuesEDataType, 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "        List of possible power group voltage level values.\n" + 
			 "      "
		 });		
		addAnnotation
		(getRelatedConnectionsType_ConnectionEntityRef(), 
		 source, 
		 new String[] {
			 "documentation", "Note: Specification of signal features is not used."
		 });		
		// Example mapping: the alias (GPIO,port) can resolve to both (PORTA,port) and
		// (PORTB,port). A given channel replaces the alias channel, and given features are added
		// to the parameter list.
		addAnnotation
		(getRoutingAliasesType_PeripheralAlias(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "                  Definition of peripheral alias.\n" + 
			 "                  Peripheral alias allows mapping of vector parameters for routing:\n" + 
			 "                    (peripheral_alias,signal_alias[,channel_alias])\n" + 
			 "                    can be mapped to:\n" + 
			 "                    (peripheral,signal[,channel][,features])\n" + 
			 "                  If the channel_alias is specified, it must match; otherwise all channel matches.\n" + 
			 "                  If the channel is not specified, the parameter channel_alias is not affected; otherwise it is replaced by specified channel. \n" + 
			 "                  If the \"features\" list is not specified, the parameter features is not affected; otherwise the features are added to the parameter list. \n" + 
			 "                  Example: \n" + 
			 "                    //use case: BitIO component\n" + 
			 "                    - (GPIO,port)->(PORTA,port)    \n" + 
			 "                    - (GPIO,port)->(PORTB,port)\n" + 
			 "                    //use case: unified access to signals of different timers\n" + 
			 "                    - (PIT0,TimerUnit_Channel)->(PIT0,PIT_input_Channel)\n" + 
			 "                    - (FTM0,TimerUnit_Channel)->(FTM0,FTM_IO_Channel)\n" + 
			 "                    //use case: routing of peripheral TMR consists of two independent timers\n" + 
			 "                    - (TMR0,TimerUnit_Channel)->(TMR,TMR0_Channel)\n" + 
			 "                     - (TMR1,TimerUnit_Channel)->(TMR,TMR1_Channel)\n" + 
			 "                "
		 });		
		// The text itself marks non-peripheral aliases as not yet supported in the Pins tool,
		// while the mapping rules stay parallel to the peripheral alias above.
		addAnnotation
		(getRoutingAliasesType_NonPeripheralAlias(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "                  ### NOT SUPPORTED in Pins tool YET ###\n" + 
			 "                  Definition of non-peripheral alias.\n" + 
			 "                  Non-peripheral alias allows mapping of vector parameters for routing:\n" + 
			 "                    (signal_alias[,channel_alias])\n" + 
			 "                    can be mapped to:\n" + 
			 "                    (signal[,channel][,features])\n" + 
			 "                  If the channel_alias is specified, it must match; otherwise all channel matches.\n" + 
			 "                  If the channel is not specified, the parameter channel_alias is not affected; otherwise it is replaced by specified channel. \n" + 
			 "                  If the \"features\" list is not specified, the parameter features is not affected; otherwise the features are added to the parameter list. \n" + 
			 "                "
		 });		
		// A channel without its own directions or modes inherits them from its peripheral signal.
		// An empty list here means inherited, not none.
		addAnnotation
		(getSignalChannelsType_SignalChannel(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "                                              Signal channel is a component of peripheral signal.\n" + 
			 "                                              There can be connected a whole peripheral signal or\n" + 
			 "                                              a channel of the peripheral signal only.\n" + 
			 "                                              Note: If the channel has not specified directions or modes\n" + 
			 "                                              they are inherited from the peripheral signal definition.\n" + 
			 "                                            "
		 });		
		addAnnotation
		(getSignalConfigurationType_PartInformation(), 
		 source, 
		 new String[] {
			 "documentation", "General part information used for identification and GUI."
		 });		
		addAnnotation
		(getSignalConfigurationType_PeripheralTypes(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "            List of all peripheral types. Peripheral type stands for a group of peripherals that can be instantiated on the chip.\n" + 
			 "            Even if there can be just one instance of a peripheral on the chip, there should be defined a peripheral type for it.\n" + 
			 "            E.g. for peripherals 'ADC0', 'ADC1' there should be peripheral type 'ADC'.\n" + 
			 "          "
		 });		
		addAnnotation
		(getSignalConfigurationType_Peripherals(), 
		 source, 
		 new String[] {
			 "documentation", "List of all peripheral instances and definition of their types."
		 });		
		addAnnotation
		(getSignalConfigurationType_RoutingAliases(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "            List of peripheral and non-peripheral aliases. \n" + 
			 "            It allows access information about routing using alias unified names across different architectures.\n" + 
			 "          "
		 });		
		addAnnotation
		(getSignalConfigurationType_PackageFunctions(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "            List of all package functions. These are general names for pin functions for the whole part (package)\n" + 
			 "            (usually the names of the columns in pin overview table).\n" + 
			 "          "
		 });		
		addAnnotation
		(getSignalConfigurationType_NonPeripheralPinFunctions(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "            List of all available pin functions that are not associated to any peripheral type. E.g. VCC, GND, etc.\n" + 
			 "            These non-peripheral functions can be assigned to pins in the 'pins' element. This is a list of available functions only.\n" + 
			 "          "
		 });		
		addAnnotation
		(getSignalConfigurationType_UnroutedPinFunctions(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "            List of all available pin functions that are associated only with pins that are set to the unrouted state. E.g. disabled.\n" + 
			 "            These functions can be assigned to pins in the 'pins' element. This is a list of available functions only.\n" + 
			 "          "
		 });		
		addAnnotation
		(getSignalConfigurationType_FunctionalPropertiesDeclarations(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "            List of all available functional (electrical) properties and their possible settings.\n" + 
			 "            Functional properties are assigned to pins in 'pins' element. This is a list of available properties only.\n" + 
			 "          "
		 });		
		// Steps set the register write order, but registers in the same step have no defined
		// order. A register assigned in several steps is written once per step.
		addAnnotation
		(getSignalConfigurationType_ConfigurationSequence(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "            Specifies the order of register initialization. Defines the order of the configuration steps\n" + 
			 "            while each register assign (see 'assign' element) has specified a configuration step which it will be performed in.\n" + 
			 "            If multiple registers use the same step the order of their initialization is undefined.\n" + 
			 "            If there is assigned a register multiple times for different steps, the register will be acessed multiple times.\n" + 
			 "            Note the configuration sequence is expected to be defined in a separate file (configuration_sequence.xml)\n" + 
			 "            that is shared by both pin model and property model.\n" + 
			 "          "
		 });		
		addAnnotation
		(getSignalConfigurationType_PowerGroups(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "            Power groups declaration lists pin power groups and signal validation power groups.\n" + 
			 "          "
		 });		
		// This text says pin names need not be unique, while the pin name text above says they
		// should be unique within the MCU.
		addAnnotation
		(getSignalConfigurationType_Pins(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "            List of all MCU pins.\n" + 
			 "            Specifies which peripheral signals can be routed to each pin and how the routing can be configured.\n" + 
			 "            Specifies which functional properties can be configured for each pin and how the properties can be configured.\n" + 
			 "            Note that pin names need not to be unique.\n" + 
			 "          "
		 });		
		// By default only one signal from the list can be connected to a route. Connecting two
		// signals together requires 'exclusive' set to false on the nested connections.
		addAnnotation
		(getSignalConfigurationType_SignalRoutes(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "            Describes the possible direct interconnections among of peripheral signals (without any pin interaction).\n" + 
			 "            Each signal_route is an interconnection node which peripheral signals can be connected to.\n" + 
			 "            Connecting two peripheral signals to signal_route makes an interconnection of these two peripheral signals.\n" + 
			 "            The signal_route is displayed in the GUI as possible connection if any of the connected signals is required.\n" + 
			 "            Note: By default there can be connected only one peripheral signal from the specified list to a signal_route\n" + 
			 "            (typically the attribute 'exclusive' on nested connections need to be set to 'false').\n" + 
			 "          "
		 });		
		addAnnotation
		(getSignalFeaturesType_SignalFeature(), 
		 source, 
		 new String[] {
			 "documentation", "Declaration of a signal feature that is available for this signal."
		 });		
		addAnnotation
		(getSignalFeatureType_Id(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "                                                  Declaration of the signal feature identification unique within the signal declaration.\n" + 
			 "                                                  Used only for internal referencing and should not be displayed to the user.\n" + 
			 "                                                "
		 });		
		addAnnotation
		(getSignalFeatureType_Name(), 
		 source, 
		 new String[] {
			 "documentation", "Short name of the signal feature that can be displayed to the user."
		 });		
		addAnnotation
		(getSignalFunctionalProperty_EnumProperty(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "            Specification of single enumeration property that allows user to select one from\n" + 
			 "            a set of enumerated values; remapping to respective register bit field values is\n" + 
			 "            defined for each of these enumerated values separately.\n" + 
			 "          "
		 });		
		addAnnotation
		(getSignalFunctionalProperty_Id(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "                      Identification of the functional property that can be configured for the signal.\n" + 
			 "                      Must refer to a functional property declared in 'functional_properties_declarations' element.\n" + 
			 "                    "
		 });		
		addAnnotation
		(getSignalRelatedFunctionalPropertiesType_FunctionalProperty(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "                  Specifies the possible configurations of a functional property that is related to signal, not\n" + 
			 "                  to a particular pin.\n" + 
			 "                  E.g. assume CAN0_RX has a register bit field in which the connected pin is selected; in that\n" + 
			 "                  register also the inversion for CAN0_RX is selected. These functional properties are expected\n" + 
			 "                  to be configured in a separate tab in the GUI that is organized by pin functions (signals),\n" + 
			 "                  not by pins.\n" + 
			 "                  Note for the definition of these properties, the property model is used.\n" + 
			 "                "
		 });		
		addAnnotation
		(getSignalRouteType_Id(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "                      Declaration of identification of the signal route unique within the whole MCU.\n" + 
			 "                      Used only for internal referencing and should not be displayed to the user.\n" + 
			 "                    "
		 });		
		addAnnotation
		(getSignalRouteType_Name(), 
		 source, 
		 new String[] {
			 "documentation", "Short name of the signal route that can be displayed to the user."
		 });		
		// Every member of a validation group must end up on pins with the same power group
		// voltage. The group name appears in the conflict warning.
		addAnnotation
		(getSignalValidationPowerGroupsType_SignalValidationPowerGroup(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "                        List of references on peripheral signal or non-peripheral function.\n" + 
			 "                        All items of the list shall be connected to pins with the same voltage defined by power groups.\n" + 
			 "                      "
		 });		
		addAnnotation
		(getSignalValidationPowerGroupType_Id(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "                            Signal validation power group ID must be unique in the document.\n" + 
			 "                          "
		 });		
		addAnnotation
		(getSignalValidationPowerGroupType_Name(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "                            Signal validation power group name used in the warning about power groups conflict.\n" + 
			 "                          "
		 });		
		addAnnotation
		(getStateDeclarationType_Id(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "                            Declaration of the functional property state identification unique within the functional property.\n" + 
			 "                            Used only for internal referencing and should not be displayed to the user.\n" + 
			 "                          "
		 });		
		addAnnotation
		(getStateDeclarationType_Name(), 
		 source, 
		 new String[] {
			 "documentation", "Short name of the functional property state that can be displayed to the user."
		 });		
		// This is the same equivalent-configuration rule as for peripheral connections, applied
		// here to functional property states.
		addAnnotation
		(getStateType_Configuration(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "            There can be multiple (functionally equivalent) configurations.\n" + 
			 "            If there are multiple configurations, the default one is selected automatically.\n" + 
			 "            Alternative configurations are selected only if default configuration is conflict.\n" + 
			 "            Currently it is not expected that the user would be able to select a configuration in the GUI.\n" + 
			 "          "
		 });		
		addAnnotation
		(getStateType_Id(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "                Identification of the functional property state to which the parent pin can be configured to.\n" + 
			 "                Must refer to a state declared for the functional property specified in the parent element 'functional_property'.\n" + 
			 "                Note: This reference cannot be validated by XSD.\n" + 
			 "              "
		 });		
		addAnnotation
		(unifiedIdsEDataType, 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "        List of possible signal unified ids.\n" + 
			 "      "
		 });		
		addAnnotation
		(getUnroutedPinFunctionRef_Id(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "            Identification of the referenced unrouted pin function.\n" + 
			 "            Must refer to an unrouted pin function declared in 'unrouted_pin_functions' element.\n" + 
			 "            Note: This reference cannot be validated by XSD.\n" + 
			 "          "
		 });		
		addAnnotation
		(getUnroutedPinFunctionsType_UnroutedPinFunction(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "                  Declares a possible unrouted pin function.\n" + 
			 "                  E.g. 'disabled', etc.\n" + 
			 "                  This is a declaration only, unrouted pin functions are assigned to pins in 'pins' element.\n" + 
			 "                "
		 });		
		addAnnotation
		(getUnroutedPinFunctionType_Gui(), 
		 source, 
		 new String[] {
			 "documentation", "Contains data about parent element that are related only to GUI."
		 });		
		// Unrouted pin function ids share the whole-MCU scope of non-peripheral pin functions. The
		// last calls annotate their GUI data, description, id and name.
		addAnnotation
		(getUnroutedPinFunctionType_Description(), 
		 source, 
		 new String[] {
			 "documentation", "More detailed description that can be displayed to the user."
		 });		
		addAnnotation
		(getUnroutedPinFunctionType_Id(), 
		 source, 
		 new String[] {
			 "documentation", "\n" + 
			 "                      Declaration of the function identification unique within the parent element. The scope is whole MCU.\n" + 
			 "                      Used only for internal referencing and should not be displayed to the user.\n" + 
			 "                    "
		 });		
		addAnnotation
		(getUnroutedPinFunctionType_Name(), 
		 source, 
		 new String[] {
			 "documentation", "Short name of the function that can be displayed to the user."
		 });		
	}
	
} //PinsModelPackageImpl
