/*
 * Declares the metadata contract of an EMF package: numeric IDs for every classifier and for each
 * feature within its class, typed getters that return the matching EClass, EAttribute, EReference,
 * EEnum and EDataType objects, and a nested Literals interface that keeps those objects as
 * constants. The shared instance eINSTANCE is the value returned by PinsModelPackageImpl.init().
 * Each Literals field is read from eINSTANCE the first time Literals is initialised, so the
 * getters are called at that moment. The int and String fields are compile-time constants that
 * javac copies into calling code. Reading them therefore does not initialise this interface, and
 * changing one takes effect only in code that is recompiled.
 */
package com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel;

import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.PinsModelPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * Extending EPackage means the shared instance also answers the generic EPackage queries. The
 * members below add the IDs and typed getters that belong to this model alone.
 */
public interface IPinsModelPackage extends EPackage {
	/**
	 * The name, namespace URI and prefix are plain constants that sit beside the IDs. EPackage
	 * exposes properties of the same three kinds at runtime through getName(), getNsURI() and
	 * getNsPrefix().
	 */
	String eNAME = "pinsmodel";

	/**
	 * EPackage.Registry maps namespace URIs to packages, and EMF's XML loading looks a package up
	 * by the namespace of the document it reads. This string therefore acts as the lookup key that
	 * ties saved models to the package, and editing it changes that key.
	 */
	String eNS_URI = "http://swtools.elnerix.net/Pins/PinsModel";

	/**
	 * Holds the same text as eNAME, but the two are separate constants, so one can be changed
	 * without the other.
	 */
	String eNS_PREFIX = "pinsmodel";

	/**
	 * Unlike the int and String fields, this is not a compile-time constant. Its initialiser runs
	 * when the interface is initialised, which happens on the first read of eINSTANCE, directly or
	 * through Literals. If init() throws, that initialisation fails with
	 * ExceptionInInitializerError, and every later attempt to use the interface gets
	 * NoClassDefFoundError.
	 */
	IPinsModelPackage eINSTANCE = PinsModelPackageImpl.init();

	/**
	 * Classifier IDs and feature IDs live in separate number spaces. This class is classifier 0,
	 * and the three constants after it count features inside it starting from 0 again. A feature
	 * ID means something only together with its class: ALL_PERIPHERAL_SIGNAL_REFS__CHANNEL and
	 * MAPPED_PERIPHERAL__CHANNEL are both 0 but name different features.
	 */
	int ALL_PERIPHERAL_SIGNAL_REFS = 0;

	/**
	 * Each class numbers its features from 0 with no gaps, and its _FEATURE_COUNT is one past the
	 * last ID: here PERIPHERAL is 2, so the count is 2 + 1 = 3. A new feature takes the next
	 * number, and the count goes up by one.
	 */
	int ALL_PERIPHERAL_SIGNAL_REFS__CHANNEL = 0;

	int ALL_PERIPHERAL_SIGNAL_REFS__FEATURES = 1;

	int ALL_PERIPHERAL_SIGNAL_REFS__PERIPHERAL = 2;

	/**
	 * PERIPHERAL_SIGNAL_REF (35) has a SIGNAL feature at 3 and a count of 4. This block has none,
	 * so its count stops at 3.
	 */
	int ALL_PERIPHERAL_SIGNAL_REFS_FEATURE_COUNT = 3;

	/**
	 * Classifier 1 repeats the three feature IDs of classifier 0, name for name and number for
	 * number. The interface declares only getAllPeripheralSignalRefsType() for it and no feature
	 * getters, so Literals holds its EClass and no feature constants.
	 */
	int ALL_PERIPHERAL_SIGNAL_REFS_TYPE = 1;

	int ALL_PERIPHERAL_SIGNAL_REFS_TYPE__CHANNEL = 0;

	int ALL_PERIPHERAL_SIGNAL_REFS_TYPE__FEATURES = 1;

	int ALL_PERIPHERAL_SIGNAL_REFS_TYPE__PERIPHERAL = 2;

	/**
	 * Equals ALL_PERIPHERAL_SIGNAL_REFS_FEATURE_COUNT because the two blocks above list the same
	 * three slots, 0 to 2.
	 */
	int ALL_PERIPHERAL_SIGNAL_REFS_TYPE_FEATURE_COUNT = 3;

	/**
	 * Same layout as classifier 0, except that slot 2 is PERIPHERAL_TYPE instead of PERIPHERAL.
	 * Classifiers 2 and 3 repeat the plain and _TYPE pairing of 0 and 1.
	 */
	int ALL_PERIPHERAL_TYPE_SIGNAL_REFS = 2;

	int ALL_PERIPHERAL_TYPE_SIGNAL_REFS__CHANNEL = 0;

	int ALL_PERIPHERAL_TYPE_SIGNAL_REFS__FEATURES = 1;

	/**
	 * A feature ID inside classifier 2, not the classifier PERIPHERAL_TYPE, which is 40. Every
	 * constant ending in __PERIPHERAL_TYPE counts within its own class: 2 here and in
	 * PERIPHERAL_TYPE_SIGNAL_REF, 4 in PERIPHERAL_TYPE and 0 in PERIPHERAL_TYPES_TYPE.
	 */
	int ALL_PERIPHERAL_TYPE_SIGNAL_REFS__PERIPHERAL_TYPE = 2;

	int ALL_PERIPHERAL_TYPE_SIGNAL_REFS_FEATURE_COUNT = 3;

	/**
	 * Like classifier 1, it copies the block of the class just before it, and the interface gives
	 * it a class getter only.
	 */
	int ALL_PERIPHERAL_TYPE_SIGNAL_REFS_TYPE = 3;

	int ALL_PERIPHERAL_TYPE_SIGNAL_REFS_TYPE__CHANNEL = 0;

	int ALL_PERIPHERAL_TYPE_SIGNAL_REFS_TYPE__FEATURES = 1;

	int ALL_PERIPHERAL_TYPE_SIGNAL_REFS_TYPE__PERIPHERAL_TYPE = 2;

	int ALL_PERIPHERAL_TYPE_SIGNAL_REFS_TYPE_FEATURE_COUNT = 3;

	/**
	 * Classifiers 4 and 5 differ in name by one letter. The single feature of
	 * APPLICABLE_MODES_TYPE is a reference, since getApplicableModesType_ApplicableMode() returns
	 * EReference, while APPLICABLE_MODE_TYPE holds two attributes.
	 */
	int APPLICABLE_MODES_TYPE = 4;

	int APPLICABLE_MODES_TYPE__APPLICABLE_MODE = 0;

	/**
	 * With one feature, the feature takes ID 0 and the count is 1.
	 */
	int APPLICABLE_MODES_TYPE_FEATURE_COUNT = 1;

	int APPLICABLE_MODE_TYPE = 5;

	/**
	 * DIRECTIONS comes before MODES here, and both are attributes. Alphabetical order is not a
	 * rule of the file, though: CONFIGURATION_TYPE, GROUP_TYPE and PIN put references ahead of
	 * attributes with names that sort earlier.
	 */
	int APPLICABLE_MODE_TYPE__DIRECTIONS = 0;

	int APPLICABLE_MODE_TYPE__MODES = 1;

	int APPLICABLE_MODE_TYPE_FEATURE_COUNT = 2;

	/**
	 * BOOL_TYPE and STRING_TYPE (67) share DESCRIPTION 0, DEFAULT 1, ID 2 and LABEL 3. ENUM_TYPE
	 * (11) uses the same names but inserts ITEM at 1, so its DEFAULT is 2, its ID 3 and its LABEL
	 * 4. The number for a name depends on the class it is used with.
	 */
	int BOOL_TYPE = 6;

	int BOOL_TYPE__DESCRIPTION = 0;

	int BOOL_TYPE__DEFAULT = 1;

	int BOOL_TYPE__ID = 2;

	int BOOL_TYPE__LABEL = 3;

	int BOOL_TYPE_FEATURE_COUNT = 4;

	/**
	 * GROUP at 0 is an attribute. ASSIGN, CONST_ASSIGN, DISALLOW and MODE_SPECIFIC at 1 to 4 are
	 * references, as the return types of their getters show, and the last five are attributes. The
	 * count, 10, is one past NAME at 9.
	 */
	int CONFIGURATION_TYPE = 7;

	int CONFIGURATION_TYPE__GROUP = 0;

	/**
	 * MODE_SPECIFIC_TYPE also has ASSIGN, CONST_ASSIGN and DISALLOW, but at 2, 3 and 4, because
	 * its APPLICABLE_MODE takes 0 and pushes its GROUP to 1. The ID of a feature cannot be carried
	 * across to a same-named feature of another class.
	 */
	int CONFIGURATION_TYPE__ASSIGN = 1;

	int CONFIGURATION_TYPE__CONST_ASSIGN = 2;

	int CONFIGURATION_TYPE__DISALLOW = 3;

	int CONFIGURATION_TYPE__MODE_SPECIFIC = 4;

	/**
	 * Several classes have a __CONFIGURED_BY_CORE feature, each at its own slot: 5 here, 2 in
	 * FUNCTIONAL_PROPERTIES_TYPE, FUNCTIONAL_PROPERTY_TYPE and PIN_CONNECTION, 4 in
	 * PERIPHERAL_CONNECTION, 0 in PERIPHERAL_TYPE, 8 in PIN_TYPE and 3 in SIGNAL_ROUTE_TYPE. The
	 * bare CONFIGURED_BY_CORE, 80, is a data type ID.
	 */
	int CONFIGURATION_TYPE__CONFIGURED_BY_CORE = 5;

	int CONFIGURATION_TYPE__DEFAULT = 6;

	int CONFIGURATION_TYPE__DESCRIPTION = 7;

	int CONFIGURATION_TYPE__ID = 8;

	int CONFIGURATION_TYPE__NAME = 9;

	int CONFIGURATION_TYPE_FEATURE_COUNT = 10;

	/**
	 * These six IDs are repeated unchanged as 0 to 5 in NON_PERIPHERAL_PIN_FUNCTION_TYPE (26) and
	 * PERIPHERAL_SIGNAL_TYPE (38). A change here has to be mirrored in both places, and their
	 * later IDs moved to match.
	 */
	int CONNECTABLE_SIGNAL = 8;

	/**
	 * Getters for these six slots exist only as getConnectableSignal_*, and all six return
	 * EAttribute. The two classes that repeat the block declare getters only for the IDs they add
	 * after 5.
	 */
	int CONNECTABLE_SIGNAL__DESCRIPTION = 0;

	int CONNECTABLE_SIGNAL__DIRECTIONS = 1;

	int CONNECTABLE_SIGNAL__ID = 2;

	int CONNECTABLE_SIGNAL__MODES = 3;

	int CONNECTABLE_SIGNAL__NAME = 4;

	/**
	 * A feature slot inside CONNECTABLE_SIGNAL. UNIFIED_IDS at 96 is a separate constant: a data
	 * type ID counted among all classifiers.
	 */
	int CONNECTABLE_SIGNAL__UNIFIED_IDS = 5;

	int CONNECTABLE_SIGNAL_FEATURE_COUNT = 6;

	/**
	 * Two references, RELATED_CONNECTIONS at 0 and STATE at 1, come before the one attribute,
	 * DEFAULT at 2.
	 */
	int CONNECTION_SPECIFIC_EXCEPTION_TYPE = 9;

	int CONNECTION_SPECIFIC_EXCEPTION_TYPE__RELATED_CONNECTIONS = 0;

	int CONNECTION_SPECIFIC_EXCEPTION_TYPE__STATE = 1;

	int CONNECTION_SPECIFIC_EXCEPTION_TYPE__DEFAULT = 2;

	int CONNECTION_SPECIFIC_EXCEPTION_TYPE_FEATURE_COUNT = 3;

	/**
	 * CONNECTION at 0 is an attribute and CONNECTIONS at 1 a reference; the two names differ by
	 * one letter. PIN_CONNECTION (46) follows the same attribute-then-reference shape with
	 * CONNECTIONS_MAP at 0 and CONNECTIONS at 1.
	 */
	int CONNECTIONS_TYPE = 10;

	int CONNECTIONS_TYPE__CONNECTION = 0;

	int CONNECTIONS_TYPE__CONNECTIONS = 1;

	int CONNECTIONS_TYPE_FEATURE_COUNT = 2;

	int ENUM_TYPE = 11;

	int ENUM_TYPE__DESCRIPTION = 0;

	/**
	 * ITEM is the only reference in ENUM_TYPE, and its getter returns EReference. ITEM_TYPE (19)
	 * is a separate classifier with its own numbering.
	 */
	int ENUM_TYPE__ITEM = 1;

	int ENUM_TYPE__DEFAULT = 2;

	int ENUM_TYPE__ID = 3;

	int ENUM_TYPE__LABEL = 4;

	int ENUM_TYPE_FEATURE_COUNT = 5;

	/**
	 * The names of classifiers 12 to 15 differ only by plural endings and the word DECLARATION,
	 * and each class numbers its features separately. For example,
	 * FUNCTIONAL_PROPERTIES_TYPE__FUNCTIONAL_PROPERTY is 1, while
	 * FUNCTIONAL_PROPERTIES_DECLARATIONS_TYPE__FUNCTIONAL_PROPERTY_DECLARATION is 0. Check the
	 * classifier number rather than the name.
	 */
	int FUNCTIONAL_PROPERTIES_DECLARATIONS_TYPE = 12;

	int FUNCTIONAL_PROPERTIES_DECLARATIONS_TYPE__FUNCTIONAL_PROPERTY_DECLARATION = 0;

	int FUNCTIONAL_PROPERTIES_DECLARATIONS_TYPE_FEATURE_COUNT = 1;

	int FUNCTIONAL_PROPERTIES_TYPE = 13;

	/**
	 * An attribute at 0 followed by a reference at 1 with a related name, the same shape
	 * CONNECTIONS_TYPE and PIN_CONNECTION use.
	 */
	int FUNCTIONAL_PROPERTIES_TYPE__FUNCTIONAL_PROPERTIES_MAP = 0;

	int FUNCTIONAL_PROPERTIES_TYPE__FUNCTIONAL_PROPERTY = 1;

	int FUNCTIONAL_PROPERTIES_TYPE__CONFIGURED_BY_CORE = 2;

	int FUNCTIONAL_PROPERTIES_TYPE_FEATURE_COUNT = 3;

	int FUNCTIONAL_PROPERTY_DECLARATION_TYPE = 14;

	/**
	 * APPLICABLE_MODES and STATE_DECLARATION at 0 and 1 are references, and the three attributes
	 * after them keep the DESCRIPTION, ID, NAME order seen in several other classes.
	 */
	int FUNCTIONAL_PROPERTY_DECLARATION_TYPE__APPLICABLE_MODES = 0;

	int FUNCTIONAL_PROPERTY_DECLARATION_TYPE__STATE_DECLARATION = 1;

	int FUNCTIONAL_PROPERTY_DECLARATION_TYPE__DESCRIPTION = 2;

	int FUNCTIONAL_PROPERTY_DECLARATION_TYPE__ID = 3;

	int FUNCTIONAL_PROPERTY_DECLARATION_TYPE__NAME = 4;

	int FUNCTIONAL_PROPERTY_DECLARATION_TYPE_FEATURE_COUNT = 5;

	/**
	 * Shares STATE and DEFAULT with CONNECTION_SPECIFIC_EXCEPTION_TYPE (9) by name only. STATE is
	 * 0 here and 1 there, and DEFAULT is 3 here and 2 there.
	 */
	int FUNCTIONAL_PROPERTY_TYPE = 15;

	int FUNCTIONAL_PROPERTY_TYPE__STATE = 0;

	int FUNCTIONAL_PROPERTY_TYPE__CONNECTION_SPECIFIC_EXCEPTION = 1;

	int FUNCTIONAL_PROPERTY_TYPE__CONFIGURED_BY_CORE = 2;

	int FUNCTIONAL_PROPERTY_TYPE__DEFAULT = 3;

	int FUNCTIONAL_PROPERTY_TYPE__ID = 4;

	int FUNCTIONAL_PROPERTY_TYPE_FEATURE_COUNT = 5;

	/**
	 * The first four features line up with GROUP_TYPE (17) ID for ID: GROUP, BOOL, STRING and ENUM
	 * at 0 to 3. At 4 the two classes part: GROUP1 here is a reference, while NAME in GROUP_TYPE
	 * is an attribute.
	 */
	int GLOBAL_OPTIONS_TYPE = 16;

	int GLOBAL_OPTIONS_TYPE__GROUP = 0;

	int GLOBAL_OPTIONS_TYPE__BOOL = 1;

	int GLOBAL_OPTIONS_TYPE__STRING = 2;

	int GLOBAL_OPTIONS_TYPE__ENUM = 3;

	/**
	 * GROUP1 and GROUP are separate slots of different kinds. getGlobalOptionsType_Group() returns
	 * EAttribute and getGlobalOptionsType_Group1() returns EReference.
	 */
	int GLOBAL_OPTIONS_TYPE__GROUP1 = 4;

	int GLOBAL_OPTIONS_TYPE_FEATURE_COUNT = 5;

	int GROUP_TYPE = 17;

	int GROUP_TYPE__GROUP = 0;

	int GROUP_TYPE__BOOL = 1;

	int GROUP_TYPE__STRING = 2;

	int GROUP_TYPE__ENUM = 3;

	int GROUP_TYPE__NAME = 4;

	int GROUP_TYPE_FEATURE_COUNT = 5;

	/**
	 * Both features are attributes. Their names match the enum ICON (74) and the data type COLOR
	 * (79), but these constants are feature slots inside classifier 18, not classifier IDs.
	 */
	int GUI_TYPE = 18;

	int GUI_TYPE__COLOR = 0;

	int GUI_TYPE__ICON = 1;

	int GUI_TYPE_FEATURE_COUNT = 2;

	/**
	 * Keeps DESCRIPTION at 0 and ID at 1, as SIGNAL_FEATURE_TYPE, PACKAGE_FUNCTION_TYPE and
	 * STATE_DECLARATION_TYPE do, but puts LABEL at 2 where those classes have NAME.
	 */
	int ITEM_TYPE = 19;

	int ITEM_TYPE__DESCRIPTION = 0;

	int ITEM_TYPE__ID = 1;

	int ITEM_TYPE__LABEL = 2;

	int ITEM_TYPE_FEATURE_COUNT = 3;

	/**
	 * MAPPED_PERIPHERAL (21) differs from this class by one slot: it inserts PERIPHERAL at 2,
	 * which moves SIGNAL from 2 to 3 and the count from 3 to 4.
	 */
	int MAPPED_NON_PERIPHERAL = 20;

	int MAPPED_NON_PERIPHERAL__CHANNEL = 0;

	int MAPPED_NON_PERIPHERAL__FEATURES = 1;

	int MAPPED_NON_PERIPHERAL__SIGNAL = 2;

	int MAPPED_NON_PERIPHERAL_FEATURE_COUNT = 3;

	/**
	 * Same four names in the same order as PERIPHERAL_SIGNAL_REF (35): CHANNEL, FEATURES,
	 * PERIPHERAL, SIGNAL at 0 to 3. All four getters return EAttribute.
	 */
	int MAPPED_PERIPHERAL = 21;

	int MAPPED_PERIPHERAL__CHANNEL = 0;

	int MAPPED_PERIPHERAL__FEATURES = 1;

	int MAPPED_PERIPHERAL__PERIPHERAL = 2;

	int MAPPED_PERIPHERAL__SIGNAL = 3;

	int MAPPED_PERIPHERAL_FEATURE_COUNT = 4;

	int MODE_SPECIFIC_TYPE = 22;

	int MODE_SPECIFIC_TYPE__APPLICABLE_MODE = 0;

	int MODE_SPECIFIC_TYPE__GROUP = 1;

	int MODE_SPECIFIC_TYPE__ASSIGN = 2;

	int MODE_SPECIFIC_TYPE__CONST_ASSIGN = 3;

	int MODE_SPECIFIC_TYPE__DISALLOW = 4;

	int MODE_SPECIFIC_TYPE_FEATURE_COUNT = 5;

	/**
	 * MAPPED_TO at 0 is a reference, while CHANNEL and SIGNAL are attributes.
	 * PERIPHERAL_ALIAS_TYPE (33) starts the same way and inserts PERIPHERAL at 2, which moves
	 * SIGNAL to 3.
	 */
	int NON_PERIPHERAL_ALIAS_TYPE = 23;

	int NON_PERIPHERAL_ALIAS_TYPE__MAPPED_TO = 0;

	int NON_PERIPHERAL_ALIAS_TYPE__CHANNEL = 1;

	int NON_PERIPHERAL_ALIAS_TYPE__SIGNAL = 2;

	int NON_PERIPHERAL_ALIAS_TYPE_FEATURE_COUNT = 3;

	/**
	 * Unlike PERIPHERAL_SIGNAL_REF_TYPE and UNROUTED_PIN_FUNCTION_REF_TYPE, this _REF_TYPE class
	 * has a getter and a Literals constant for its one feature, ID at 0.
	 */
	int NON_PERIPHERAL_PIN_FUNCTION_REF_TYPE = 24;

	int NON_PERIPHERAL_PIN_FUNCTION_REF_TYPE__ID = 0;

	int NON_PERIPHERAL_PIN_FUNCTION_REF_TYPE_FEATURE_COUNT = 1;

	/**
	 * The plural name sits one ID before the singular NON_PERIPHERAL_PIN_FUNCTION_TYPE at 26, and
	 * its only feature is a reference at 0. The same plural-then-singular pairing of adjacent IDs
	 * recurs at 27/28, 29/30, 37/38, 39/40, 43/44, 47/48, 49/50, 57/58, 61/62 and 71/72.
	 */
	int NON_PERIPHERAL_PIN_FUNCTIONS_TYPE = 25;

	int NON_PERIPHERAL_PIN_FUNCTIONS_TYPE__NON_PERIPHERAL_PIN_FUNCTION = 0;

	int NON_PERIPHERAL_PIN_FUNCTIONS_TYPE_FEATURE_COUNT = 1;

	int NON_PERIPHERAL_PIN_FUNCTION_TYPE = 26;

	int NON_PERIPHERAL_PIN_FUNCTION_TYPE__DESCRIPTION = 0;

	int NON_PERIPHERAL_PIN_FUNCTION_TYPE__DIRECTIONS = 1;

	int NON_PERIPHERAL_PIN_FUNCTION_TYPE__ID = 2;

	int NON_PERIPHERAL_PIN_FUNCTION_TYPE__MODES = 3;

	int NON_PERIPHERAL_PIN_FUNCTION_TYPE__NAME = 4;

	int NON_PERIPHERAL_PIN_FUNCTION_TYPE__UNIFIED_IDS = 5;

	/**
	 * The first slot not shared with CONNECTABLE_SIGNAL, and the only one with a getter under this
	 * class. getNonPeripheralPinFunctionType_Gui() returns EReference, so this slot is a reference
	 * while the six before it are attributes. GUI is 0 in PERIPHERAL_TYPE_TYPE and
	 * UNROUTED_PIN_FUNCTION_TYPE.
	 */
	int NON_PERIPHERAL_PIN_FUNCTION_TYPE__GUI = 6;

	int NON_PERIPHERAL_PIN_FUNCTION_TYPE_FEATURE_COUNT = 7;

	int OPTIONS_TYPE = 27;

	int OPTIONS_TYPE__OPTION = 0;

	int OPTIONS_TYPE_FEATURE_COUNT = 1;

	int OPTION_TYPE = 28;

	int OPTION_TYPE__ID = 0;

	int OPTION_TYPE_FEATURE_COUNT = 1;

	int PACKAGE_FUNCTIONS_TYPE = 29;

	int PACKAGE_FUNCTIONS_TYPE__PACKAGE_FUNCTION = 0;

	int PACKAGE_FUNCTIONS_TYPE_FEATURE_COUNT = 1;

	int PACKAGE_FUNCTION_TYPE = 30;

	int PACKAGE_FUNCTION_TYPE__DESCRIPTION = 0;

	int PACKAGE_FUNCTION_TYPE__ID = 1;

	int PACKAGE_FUNCTION_TYPE__NAME = 2;

	int PACKAGE_FUNCTION_TYPE_FEATURE_COUNT = 3;

	/**
	 * Holds one reference, PART_NUMBER at 0. PART_NUMBER_TYPE, the next classifier, carries the
	 * PACKAGE, ID and PINS attributes.
	 */
	int PART_INFORMATION_TYPE = 31;

	int PART_INFORMATION_TYPE__PART_NUMBER = 0;

	int PART_INFORMATION_TYPE_FEATURE_COUNT = 1;

	int PART_NUMBER_TYPE = 32;

	int PART_NUMBER_TYPE__PACKAGE = 0;

	int PART_NUMBER_TYPE__ID = 1;

	/**
	 * An attribute, as getPartNumberType_Pins() shows. It is unrelated by number to PINS_TYPE (49)
	 * and to SIGNAL_CONFIGURATION_TYPE__PINS (10), which is a reference.
	 */
	int PART_NUMBER_TYPE__PINS = 2;

	int PART_NUMBER_TYPE_FEATURE_COUNT = 3;

	int PERIPHERAL_ALIAS_TYPE = 33;

	int PERIPHERAL_ALIAS_TYPE__MAPPED_TO = 0;

	int PERIPHERAL_ALIAS_TYPE__CHANNEL = 1;

	int PERIPHERAL_ALIAS_TYPE__PERIPHERAL = 2;

	int PERIPHERAL_ALIAS_TYPE__SIGNAL = 3;

	int PERIPHERAL_ALIAS_TYPE_FEATURE_COUNT = 4;

	/**
	 * References take 0 to 3 and attributes 4 to 8. A new reference placed with the others would
	 * move all five attribute IDs up by one and raise the count from 9 to 10.
	 */
	int PERIPHERAL_CONNECTION = 34;

	/**
	 * PERIPHERAL_SIGNAL_REF, NON_PERIPHERAL_PIN_FUNCTION_REF and UNROUTED_PIN_FUNCTION_REF appear
	 * in this order at 0 to 2 here and in SIGNAL_FUNCTIONAL_PROPERTY. They sit at 1 to 3 in
	 * RELATED_CONNECTIONS_TYPE and SIGNAL_VALIDATION_POWER_GROUP_TYPE, where an attribute takes
	 * slot 0.
	 */
	int PERIPHERAL_CONNECTION__PERIPHERAL_SIGNAL_REF = 0;

	int PERIPHERAL_CONNECTION__NON_PERIPHERAL_PIN_FUNCTION_REF = 1;

	int PERIPHERAL_CONNECTION__UNROUTED_PIN_FUNCTION_REF = 2;

	int PERIPHERAL_CONNECTION__CONFIGURATION = 3;

	int PERIPHERAL_CONNECTION__CONFIGURED_BY_CORE = 4;

	int PERIPHERAL_CONNECTION__DEFAULT = 5;

	int PERIPHERAL_CONNECTION__DEPENDENT_ON_DIRECTION = 6;

	int PERIPHERAL_CONNECTION__DIRECTIONS = 7;

	int PERIPHERAL_CONNECTION__EXCLUSIVE = 8;

	int PERIPHERAL_CONNECTION_FEATURE_COUNT = 9;

	/**
	 * Classifier 35 is distinct from the __PERIPHERAL_SIGNAL_REF feature slots in four other
	 * classes. Those slots are references, returned by getters such as
	 * getPeripheralConnection_PeripheralSignalRef().
	 */
	int PERIPHERAL_SIGNAL_REF = 35;

	int PERIPHERAL_SIGNAL_REF__CHANNEL = 0;

	int PERIPHERAL_SIGNAL_REF__FEATURES = 1;

	int PERIPHERAL_SIGNAL_REF__PERIPHERAL = 2;

	int PERIPHERAL_SIGNAL_REF__SIGNAL = 3;

	int PERIPHERAL_SIGNAL_REF_FEATURE_COUNT = 4;

	/**
	 * Its block copies classifier 35's four IDs. The interface gives it only
	 * getPeripheralSignalRefType(), so Literals has PERIPHERAL_SIGNAL_REF_TYPE as an EClass with
	 * no feature constants.
	 */
	int PERIPHERAL_SIGNAL_REF_TYPE = 36;

	int PERIPHERAL_SIGNAL_REF_TYPE__CHANNEL = 0;

	int PERIPHERAL_SIGNAL_REF_TYPE__FEATURES = 1;

	int PERIPHERAL_SIGNAL_REF_TYPE__PERIPHERAL = 2;

	int PERIPHERAL_SIGNAL_REF_TYPE__SIGNAL = 3;

	int PERIPHERAL_SIGNAL_REF_TYPE_FEATURE_COUNT = 4;

	int PERIPHERAL_SIGNALS_TYPE = 37;

	int PERIPHERAL_SIGNALS_TYPE__PERIPHERAL_SIGNAL = 0;

	int PERIPHERAL_SIGNALS_TYPE_FEATURE_COUNT = 1;

	int PERIPHERAL_SIGNAL_TYPE = 38;

	int PERIPHERAL_SIGNAL_TYPE__DESCRIPTION = 0;

	int PERIPHERAL_SIGNAL_TYPE__DIRECTIONS = 1;

	int PERIPHERAL_SIGNAL_TYPE__ID = 2;

	int PERIPHERAL_SIGNAL_TYPE__MODES = 3;

	int PERIPHERAL_SIGNAL_TYPE__NAME = 4;

	int PERIPHERAL_SIGNAL_TYPE__UNIFIED_IDS = 5;

	/**
	 * Slots 6 and 7 are the two this class adds after the shared 0 to 5. Both are references, with
	 * getters getPeripheralSignalType_SignalChannels() and
	 * getPeripheralSignalType_SignalFeatures(). SIGNAL_CHANNELS_TYPE (55) is a separate classifier
	 * ID.
	 */
	int PERIPHERAL_SIGNAL_TYPE__SIGNAL_CHANNELS = 6;

	int PERIPHERAL_SIGNAL_TYPE__SIGNAL_FEATURES = 7;

	int PERIPHERAL_SIGNAL_TYPE_FEATURE_COUNT = 8;

	int PERIPHERALS_TYPE = 39;

	int PERIPHERALS_TYPE__PERIPHERAL = 0;

	int PERIPHERALS_TYPE_FEATURE_COUNT = 1;

	/**
	 * Classifier 40 contains an attribute also named PERIPHERAL_TYPE at 4, returned by
	 * getPeripheralType_PeripheralType(). PERIPHERAL_TYPE_TYPE (44) is a different class with five
	 * features of its own.
	 */
	int PERIPHERAL_TYPE = 40;

	int PERIPHERAL_TYPE__CONFIGURED_BY_CORE = 0;

	int PERIPHERAL_TYPE__DESCRIPTION = 1;

	int PERIPHERAL_TYPE__ID = 2;

	int PERIPHERAL_TYPE__NAME = 3;

	int PERIPHERAL_TYPE__PERIPHERAL_TYPE = 4;

	int PERIPHERAL_TYPE_FEATURE_COUNT = 5;

	/**
	 * Same shape as PERIPHERAL_SIGNAL_REF, with PERIPHERAL_TYPE in place of PERIPHERAL at 2.
	 * Classifier 42 copies it as 36 copies 35, again without feature getters.
	 */
	int PERIPHERAL_TYPE_SIGNAL_REF = 41;

	int PERIPHERAL_TYPE_SIGNAL_REF__CHANNEL = 0;

	int PERIPHERAL_TYPE_SIGNAL_REF__FEATURES = 1;

	int PERIPHERAL_TYPE_SIGNAL_REF__PERIPHERAL_TYPE = 2;

	int PERIPHERAL_TYPE_SIGNAL_REF__SIGNAL = 3;

	int PERIPHERAL_TYPE_SIGNAL_REF_FEATURE_COUNT = 4;

	int PERIPHERAL_TYPE_SIGNAL_REF_TYPE = 42;

	int PERIPHERAL_TYPE_SIGNAL_REF_TYPE__CHANNEL = 0;

	int PERIPHERAL_TYPE_SIGNAL_REF_TYPE__FEATURES = 1;

	int PERIPHERAL_TYPE_SIGNAL_REF_TYPE__PERIPHERAL_TYPE = 2;

	int PERIPHERAL_TYPE_SIGNAL_REF_TYPE__SIGNAL = 3;

	int PERIPHERAL_TYPE_SIGNAL_REF_TYPE_FEATURE_COUNT = 4;

	int PERIPHERAL_TYPES_TYPE = 43;

	int PERIPHERAL_TYPES_TYPE__PERIPHERAL_TYPE = 0;

	int PERIPHERAL_TYPES_TYPE_FEATURE_COUNT = 1;

	/**
	 * Two references, GUI and PERIPHERAL_SIGNALS, come before three attributes, for a count of 5.
	 */
	int PERIPHERAL_TYPE_TYPE = 44;

	int PERIPHERAL_TYPE_TYPE__GUI = 0;

	int PERIPHERAL_TYPE_TYPE__PERIPHERAL_SIGNALS = 1;

	int PERIPHERAL_TYPE_TYPE__DESCRIPTION = 2;

	int PERIPHERAL_TYPE_TYPE__ID = 3;

	int PERIPHERAL_TYPE_TYPE__NAME = 4;

	int PERIPHERAL_TYPE_TYPE_FEATURE_COUNT = 5;

	/**
	 * These eight IDs are repeated unchanged as 0 to 7 in PIN_TYPE (50).
	 */
	int PIN = 45;

	int PIN__OPTIONS = 0;

	int PIN__CONNECTIONS = 1;

	int PIN__FUNCTIONAL_PROPERTIES = 2;

	int PIN__CONSTRAINTS = 3;

	int PIN__DESCRIPTION = 4;

	int PIN__LABEL = 5;

	int PIN__NAME = 6;

	int PIN__POWER_PIN = 7;

	int PIN_FEATURE_COUNT = 8;

	int PIN_CONNECTION = 46;

	/**
	 * CONNECTIONS_MAP at 0 is an attribute and CONNECTIONS at 1 a reference. CONFIGURED_BY_CORE,
	 * NAME_PART and PACKAGE_FUNCTION follow as attributes.
	 */
	int PIN_CONNECTION__CONNECTIONS_MAP = 0;

	int PIN_CONNECTION__CONNECTIONS = 1;

	int PIN_CONNECTION__CONFIGURED_BY_CORE = 2;

	int PIN_CONNECTION__NAME_PART = 3;

	int PIN_CONNECTION__PACKAGE_FUNCTION = 4;

	int PIN_CONNECTION_FEATURE_COUNT = 5;

	int PIN_POWER_GROUPS_TYPE = 47;

	int PIN_POWER_GROUPS_TYPE__PIN_POWER_GROUP = 0;

	int PIN_POWER_GROUPS_TYPE_FEATURE_COUNT = 1;

	/**
	 * Six attributes in alphabetical order, from ALLOWED_VALUES to NAME, so ID at 3 falls between
	 * HI_LIMIT at 2 and LO_LIMIT at 4. ALLOWED_VALUES is a feature slot, not the data type
	 * POWER_GROUP_VALUES (95).
	 */
	int PIN_POWER_GROUP_TYPE = 48;

	int PIN_POWER_GROUP_TYPE__ALLOWED_VALUES = 0;

	int PIN_POWER_GROUP_TYPE__DESCRIPTION = 1;

	int PIN_POWER_GROUP_TYPE__HI_LIMIT = 2;

	int PIN_POWER_GROUP_TYPE__ID = 3;

	int PIN_POWER_GROUP_TYPE__LO_LIMIT = 4;

	int PIN_POWER_GROUP_TYPE__NAME = 5;

	int PIN_POWER_GROUP_TYPE_FEATURE_COUNT = 6;

	/**
	 * Classifier IDs are not declared in numeric order. This one is 70 but sits between 48 and 49,
	 * and its feature IDs are declared much further down. The value matters, not the position in
	 * the file. Across the package the classifier IDs run from 0 to 96 with no gap or repeat: 0 to
	 * 72 are classes, 73 to 77 enums and 78 to 96 data types. EMF reports a classifier's number
	 * through EClassifier.getClassifierID(), so a new or changed value must not collide with any
	 * other.
	 */
	int PINS_MODEL_ROOT = 70;

	/**
	 * Numbered 49, directly after PIN_POWER_GROUP_TYPE at 48. GROUP at 0 is an attribute, and PIN
	 * and UNBONDED_PIN are references.
	 */
	int PINS_TYPE = 49;

	int PINS_TYPE__GROUP = 0;

	int PINS_TYPE__PIN = 1;

	int PINS_TYPE__UNBONDED_PIN = 2;

	int PINS_TYPE_FEATURE_COUNT = 3;

	int PIN_TYPE = 50;

	int PIN_TYPE__OPTIONS = 0;

	int PIN_TYPE__CONNECTIONS = 1;

	int PIN_TYPE__FUNCTIONAL_PROPERTIES = 2;

	int PIN_TYPE__CONSTRAINTS = 3;

	int PIN_TYPE__DESCRIPTION = 4;

	int PIN_TYPE__LABEL = 5;

	int PIN_TYPE__NAME = 6;

	int PIN_TYPE__POWER_PIN = 7;

	/**
	 * The first slot after the eight shared with PIN. IDs 8 to 13 are the only ones with
	 * getPinType_* getters, all returning EAttribute, and the count of 14 is the 8 shared slots
	 * plus these 6.
	 */
	int PIN_TYPE__CONFIGURED_BY_CORE = 8;

	int PIN_TYPE__COORDS = 9;

	int PIN_TYPE__COORDS_END = 10;

	int PIN_TYPE__COORDS_LABEL = 11;

	int PIN_TYPE__POWER_GROUP = 12;

	int PIN_TYPE__SIDE = 13;

	int PIN_TYPE_FEATURE_COUNT = 14;

	/**
	 * Two references. Their names echo classifiers 47 and 63, but these constants are slots 0 and
	 * 1 inside classifier 51.
	 */
	int POWER_GROUPS_TYPE = 51;

	int POWER_GROUPS_TYPE__PIN_POWER_GROUPS = 0;

	int POWER_GROUPS_TYPE__SIGNAL_VALIDATION_POWER_GROUPS = 1;

	int POWER_GROUPS_TYPE_FEATURE_COUNT = 2;

	int REFERENCE_TYPE = 52;

	int REFERENCE_TYPE__FILE = 0;

	int REFERENCE_TYPE_FEATURE_COUNT = 1;

	int RELATED_CONNECTIONS_TYPE = 53;

	/**
	 * CONNECTION_ENTITY_REF at 0 is an attribute, unlike the three ...REF slots after it, which
	 * are references.
	 */
	int RELATED_CONNECTIONS_TYPE__CONNECTION_ENTITY_REF = 0;

	int RELATED_CONNECTIONS_TYPE__PERIPHERAL_SIGNAL_REF = 1;

	int RELATED_CONNECTIONS_TYPE__NON_PERIPHERAL_PIN_FUNCTION_REF = 2;

	int RELATED_CONNECTIONS_TYPE__UNROUTED_PIN_FUNCTION_REF = 3;

	int RELATED_CONNECTIONS_TYPE_FEATURE_COUNT = 4;

	int ROUTING_ALIASES_TYPE = 54;

	/**
	 * PERIPHERAL_ALIAS at 0 and NON_PERIPHERAL_ALIAS at 1 are both references. The classifiers
	 * with matching names have the opposite numeric order, 33 and 23.
	 */
	int ROUTING_ALIASES_TYPE__PERIPHERAL_ALIAS = 0;

	int ROUTING_ALIASES_TYPE__NON_PERIPHERAL_ALIAS = 1;

	int ROUTING_ALIASES_TYPE_FEATURE_COUNT = 2;

	int SIGNAL_CHANNELS_TYPE = 55;

	int SIGNAL_CHANNELS_TYPE__SIGNAL_CHANNEL = 0;

	int SIGNAL_CHANNELS_TYPE_FEATURE_COUNT = 1;

	/**
	 * The largest block in the package: sixteen features, 0 to 15, all references according to
	 * their getters. PINS_MODEL_ROOT__SIGNAL_CONFIGURATION is a reference too, through
	 * getPinsModelRoot_SignalConfiguration().
	 */
	int SIGNAL_CONFIGURATION_TYPE = 56;

	int SIGNAL_CONFIGURATION_TYPE__PART_INFORMATION = 0;

	int SIGNAL_CONFIGURATION_TYPE__PERIPHERAL_TYPES = 1;

	int SIGNAL_CONFIGURATION_TYPE__PERIPHERALS = 2;

	int SIGNAL_CONFIGURATION_TYPE__ROUTING_ALIASES = 3;

	int SIGNAL_CONFIGURATION_TYPE__PACKAGE_FUNCTIONS = 4;

	int SIGNAL_CONFIGURATION_TYPE__NON_PERIPHERAL_PIN_FUNCTIONS = 5;

	int SIGNAL_CONFIGURATION_TYPE__UNROUTED_PIN_FUNCTIONS = 6;

	int SIGNAL_CONFIGURATION_TYPE__FUNCTIONAL_PROPERTIES_DECLARATIONS = 7;

	int SIGNAL_CONFIGURATION_TYPE__CONFIGURATION_SEQUENCE = 8;

	int SIGNAL_CONFIGURATION_TYPE__POWER_GROUPS = 9;

	/**
	 * A feature inserted before this point would renumber every later slot up to REFERENCE at 15,
	 * and the count with them.
	 */
	int SIGNAL_CONFIGURATION_TYPE__PINS = 10;

	int SIGNAL_CONFIGURATION_TYPE__SIGNAL_ROUTES = 11;

	int SIGNAL_CONFIGURATION_TYPE__SIGNAL_RELATED_FUNCTIONAL_PROPERTIES = 12;

	int SIGNAL_CONFIGURATION_TYPE__GLOBAL_CONSTRAINTS = 13;

	int SIGNAL_CONFIGURATION_TYPE__GLOBAL_OPTIONS = 14;

	int SIGNAL_CONFIGURATION_TYPE__REFERENCE = 15;

	int SIGNAL_CONFIGURATION_TYPE_FEATURE_COUNT = 16;

	int SIGNAL_FEATURES_TYPE = 57;

	int SIGNAL_FEATURES_TYPE__SIGNAL_FEATURE = 0;

	int SIGNAL_FEATURES_TYPE_FEATURE_COUNT = 1;

	int SIGNAL_FEATURE_TYPE = 58;

	int SIGNAL_FEATURE_TYPE__DESCRIPTION = 0;

	int SIGNAL_FEATURE_TYPE__ID = 1;

	int SIGNAL_FEATURE_TYPE__NAME = 2;

	int SIGNAL_FEATURE_TYPE_FEATURE_COUNT = 3;

	/**
	 * The three ...REF references at 0 to 2 and ENUM_PROPERTY at 3 are references, and ID at 4 is
	 * the only attribute.
	 */
	int SIGNAL_FUNCTIONAL_PROPERTY = 59;

	int SIGNAL_FUNCTIONAL_PROPERTY__PERIPHERAL_SIGNAL_REF = 0;

	int SIGNAL_FUNCTIONAL_PROPERTY__NON_PERIPHERAL_PIN_FUNCTION_REF = 1;

	int SIGNAL_FUNCTIONAL_PROPERTY__UNROUTED_PIN_FUNCTION_REF = 2;

	int SIGNAL_FUNCTIONAL_PROPERTY__ENUM_PROPERTY = 3;

	int SIGNAL_FUNCTIONAL_PROPERTY__ID = 4;

	int SIGNAL_FUNCTIONAL_PROPERTY_FEATURE_COUNT = 5;

	int SIGNAL_RELATED_FUNCTIONAL_PROPERTIES_TYPE = 60;

	int SIGNAL_RELATED_FUNCTIONAL_PROPERTIES_TYPE__FUNCTIONAL_PROPERTY = 0;

	int SIGNAL_RELATED_FUNCTIONAL_PROPERTIES_TYPE_FEATURE_COUNT = 1;

	int SIGNAL_ROUTES_TYPE = 61;

	int SIGNAL_ROUTES_TYPE__SIGNAL_ROUTE = 0;

	int SIGNAL_ROUTES_TYPE_FEATURE_COUNT = 1;

	/**
	 * Starts with OPTIONS and CONNECTIONS at 0 and 1, as PIN does. CONSTRAINTS is 2 here but 3 in
	 * PIN and PIN_TYPE, because those classes place FUNCTIONAL_PROPERTIES at 2.
	 */
	int SIGNAL_ROUTE_TYPE = 62;

	int SIGNAL_ROUTE_TYPE__OPTIONS = 0;

	int SIGNAL_ROUTE_TYPE__CONNECTIONS = 1;

	int SIGNAL_ROUTE_TYPE__CONSTRAINTS = 2;

	int SIGNAL_ROUTE_TYPE__CONFIGURED_BY_CORE = 3;

	int SIGNAL_ROUTE_TYPE__DESCRIPTION = 4;

	int SIGNAL_ROUTE_TYPE__ID = 5;

	int SIGNAL_ROUTE_TYPE__NAME = 6;

	int SIGNAL_ROUTE_TYPE_FEATURE_COUNT = 7;

	/**
	 * Value 69, declared before UNROUTED_PIN_FUNCTION_REF at 68. Its feature block comes after
	 * that class's block, with the same ID 0 and count 1, and it has no feature getter of its own.
	 */
	int UNROUTED_PIN_FUNCTION_REF_TYPE = 69;

	/**
	 * Both classifier IDs, 63 for this one and 64 for the next, are declared before either feature
	 * block. The two blocks that follow belong one to each class, and each starts again at 0.
	 */
	int SIGNAL_VALIDATION_POWER_GROUPS_TYPE = 63;

	int SIGNAL_VALIDATION_POWER_GROUP_TYPE = 64;

	int SIGNAL_VALIDATION_POWER_GROUPS_TYPE__SIGNAL_VALIDATION_POWER_GROUP = 0;

	int SIGNAL_VALIDATION_POWER_GROUPS_TYPE_FEATURE_COUNT = 1;

	/**
	 * GROUP at 0 is an attribute, references run from 1 to 6 and attributes from 7 to 9, for a
	 * count of 10. ALL_PERIPHERAL_SIGNAL_REFS at 4 is a slot in this class, distinct from
	 * classifier 0 of the same name.
	 */
	int SIGNAL_VALIDATION_POWER_GROUP_TYPE__GROUP = 0;

	int SIGNAL_VALIDATION_POWER_GROUP_TYPE__PERIPHERAL_SIGNAL_REF = 1;

	int SIGNAL_VALIDATION_POWER_GROUP_TYPE__NON_PERIPHERAL_PIN_FUNCTION_REF = 2;

	int SIGNAL_VALIDATION_POWER_GROUP_TYPE__UNROUTED_PIN_FUNCTION_REF = 3;

	int SIGNAL_VALIDATION_POWER_GROUP_TYPE__ALL_PERIPHERAL_SIGNAL_REFS = 4;

	int SIGNAL_VALIDATION_POWER_GROUP_TYPE__PERIPHERAL_TYPE_SIGNAL_REF = 5;

	int SIGNAL_VALIDATION_POWER_GROUP_TYPE__ALL_PERIPHERAL_TYPE_SIGNAL_REFS = 6;

	int SIGNAL_VALIDATION_POWER_GROUP_TYPE__CONFLICT_LEVEL = 7;

	int SIGNAL_VALIDATION_POWER_GROUP_TYPE__ID = 8;

	int SIGNAL_VALIDATION_POWER_GROUP_TYPE__NAME = 9;

	int SIGNAL_VALIDATION_POWER_GROUP_TYPE_FEATURE_COUNT = 10;

	int STATE_DECLARATION_TYPE = 65;

	int STATE_DECLARATION_TYPE__DESCRIPTION = 0;

	int STATE_DECLARATION_TYPE__ID = 1;

	int STATE_DECLARATION_TYPE__NAME = 2;

	int STATE_DECLARATION_TYPE_FEATURE_COUNT = 3;

	/**
	 * CONFIGURATION at 0 is a reference and ID at 1 an attribute. CONFIGURATION_TYPE (7) is a
	 * separate classifier.
	 */
	int STATE_TYPE = 66;

	int STATE_TYPE__CONFIGURATION = 0;

	int STATE_TYPE__ID = 1;

	int STATE_TYPE_FEATURE_COUNT = 2;

	int STRING_TYPE = 67;

	int STRING_TYPE__DESCRIPTION = 0;

	int STRING_TYPE__DEFAULT = 1;

	int STRING_TYPE__ID = 2;

	int STRING_TYPE__LABEL = 3;

	int STRING_TYPE_FEATURE_COUNT = 4;

	/**
	 * Its block is followed by one that looks the same, for UNROUTED_PIN_FUNCTION_REF_TYPE. The
	 * constants of the two blocks differ only by _TYPE in their names.
	 */
	int UNROUTED_PIN_FUNCTION_REF = 68;

	int UNROUTED_PIN_FUNCTION_REF__ID = 0;

	int UNROUTED_PIN_FUNCTION_REF_FEATURE_COUNT = 1;

	int UNROUTED_PIN_FUNCTION_REF_TYPE__ID = 0;

	int UNROUTED_PIN_FUNCTION_REF_TYPE_FEATURE_COUNT = 1;

	/**
	 * These four feature IDs belong to PINS_MODEL_ROOT (70), declared far above. The first three
	 * are the mixed content, namespace prefix map and schema location slots that EMF puts at the
	 * start of a document root. SIGNAL_CONFIGURATION at 3 is the single element the root carries,
	 * and the count of 4 is one past it.
	 */
	int PINS_MODEL_ROOT__MIXED = 0;

	int PINS_MODEL_ROOT__XMLNS_PREFIX_MAP = 1;

	int PINS_MODEL_ROOT__XSI_SCHEMA_LOCATION = 2;

	int PINS_MODEL_ROOT__SIGNAL_CONFIGURATION = 3;

	int PINS_MODEL_ROOT_FEATURE_COUNT = 4;

	/**
	 * Resumes the class numbering after PINS_MODEL_ROOT at 70. Together with 72 it closes the
	 * range of classes.
	 */
	int UNROUTED_PIN_FUNCTIONS_TYPE = 71;

	int UNROUTED_PIN_FUNCTIONS_TYPE__UNROUTED_PIN_FUNCTION = 0;

	int UNROUTED_PIN_FUNCTIONS_TYPE_FEATURE_COUNT = 1;

	int UNROUTED_PIN_FUNCTION_TYPE = 72;

	/**
	 * GUI takes 0 here, so DESCRIPTION, ID and NAME sit at 1 to 3, one higher than in
	 * SIGNAL_FEATURE_TYPE and PACKAGE_FUNCTION_TYPE.
	 */
	int UNROUTED_PIN_FUNCTION_TYPE__GUI = 0;

	int UNROUTED_PIN_FUNCTION_TYPE__DESCRIPTION = 1;

	int UNROUTED_PIN_FUNCTION_TYPE__ID = 2;

	int UNROUTED_PIN_FUNCTION_TYPE__NAME = 3;

	int UNROUTED_PIN_FUNCTION_TYPE_FEATURE_COUNT = 4;

	/**
	 * Enums take 73 to 77, directly after the last class at 72. Each enum shares its base name
	 * with a data type ending in _OBJECT among 78 to 96. For example, DIRECTION is 73 and
	 * DIRECTION_OBJECT is 82.
	 */
	int DIRECTION = 73;

	/**
	 * The enum ICON (74) and the data type ICON_OBJECT (90) are separate classifiers.
	 * GUI_TYPE__ICON is feature 1 of classifier 18.
	 */
	int ICON = 74;

	int MODE = 75;

	/**
	 * The enum OPTION (76) is separate from the class OPTION_TYPE (28), the class OPTIONS_TYPE
	 * (27), the data type OPTION_OBJECT (93) and the feature OPTIONS_TYPE__OPTION, which is 0.
	 */
	int OPTION = 76;

	/**
	 * The last enum. PIN_TYPE__SIDE is feature 13 of PIN_TYPE, and PACKAGE_SIDE_OBJECT is data
	 * type 94.
	 */
	int PACKAGE_SIDE = 77;

	/**
	 * Data types fill 78 to 96, the last classifier IDs in the package. They have no feature IDs
	 * because a data type holds no structural features.
	 */
	int CHANNEL_ID = 78;

	int COLOR = 79;

	int CONFIGURED_BY_CORE = 80;

	int CORE_ID = 81;

	int DIRECTION_OBJECT = 82;

	/**
	 * Data type 83, next to DIRECTION_OBJECT at 82. The slots named __DIRECTIONS in
	 * CONNECTABLE_SIGNAL, APPLICABLE_MODE_TYPE and PERIPHERAL_CONNECTION are separate numbers
	 * inside their own classes.
	 */
	int DIRECTIONS = 83;

	/**
	 * Six separate data types, 84 to 89, that differ only in the numeric suffix. Each one needs
	 * its own classifier ID, so adding another takes the next free number after 96 rather than a
	 * slot in this run.
	 */
	int FEATURES_TYPE = 84;

	int FEATURES_TYPE1 = 85;

	int FEATURES_TYPE2 = 86;

	int FEATURES_TYPE3 = 87;

	int FEATURES_TYPE4 = 88;

	int FEATURES_TYPE5 = 89;

	int ICON_OBJECT = 90;

	int MODE_OBJECT = 91;

	/**
	 * Data type 92 is separate from the enum MODE (75) and from the __MODES feature slots of
	 * CONNECTABLE_SIGNAL and APPLICABLE_MODE_TYPE.
	 */
	int MODES = 92;

	int OPTION_OBJECT = 93;

	int PACKAGE_SIDE_OBJECT = 94;

	int POWER_GROUP_VALUES = 95;

	/**
	 * The highest classifier ID, so 97 classifiers are numbered in all, from 0 to 96.
	 */
	int UNIFIED_IDS = 96;

	/**
	 * Getters from here on return the metaobjects that the int IDs number. Each class getter
	 * returns an EClass, and each feature getter, named Class_Feature, returns an EAttribute or an
	 * EReference. Those return types, and the field types in Literals, are what tell attributes
	 * and references apart; the int IDs do not.
	 */
	EClass getAllPeripheralSignalRefs();

	/**
	 * A class gets feature getters only for slots listed in its own block with a getter here.
	 * Copied slots, such as those of ALL_PERIPHERAL_SIGNAL_REFS_TYPE, have none.
	 */
	EAttribute getAllPeripheralSignalRefs_Channel();

	EAttribute getAllPeripheralSignalRefs_Features();

	EAttribute getAllPeripheralSignalRefs_Peripheral();

	/**
	 * A class getter with no feature getters after it, matching the copied block of classifier 1.
	 */
	EClass getAllPeripheralSignalRefsType();

	EClass getAllPeripheralTypeSignalRefs();

	EAttribute getAllPeripheralTypeSignalRefs_Channel();

	EAttribute getAllPeripheralTypeSignalRefs_Features();

	EAttribute getAllPeripheralTypeSignalRefs_PeripheralType();

	EClass getAllPeripheralTypeSignalRefsType();

	EClass getApplicableModesType();

	EReference getApplicableModesType_ApplicableMode();

	EClass getApplicableModeType();

	EAttribute getApplicableModeType_Directions();

	EAttribute getApplicableModeType_Modes();

	EClass getBoolType();

	EAttribute getBoolType_Description();

	EAttribute getBoolType_Default();

	EAttribute getBoolType_Id();

	EAttribute getBoolType_Label();

	EClass getConfigurationType();

	/**
	 * Returns EAttribute, while the four getters after it return EReference, matching GROUP at 0
	 * and the references at 1 to 4.
	 */
	EAttribute getConfigurationType_Group();

	EReference getConfigurationType_Assign();

	EReference getConfigurationType_ConstAssign();

	EReference getConfigurationType_Disallow();

	EReference getConfigurationType_ModeSpecific();

	EAttribute getConfigurationType_ConfiguredByCore();

	EAttribute getConfigurationType_Default();

	EAttribute getConfigurationType_Description();

	EAttribute getConfigurationType_Id();

	EAttribute getConfigurationType_Name();

	EClass getConnectableSignal();

	EAttribute getConnectableSignal_Description();

	EAttribute getConnectableSignal_Directions();

	EAttribute getConnectableSignal_Id();

	EAttribute getConnectableSignal_Modes();

	EAttribute getConnectableSignal_Name();

	EAttribute getConnectableSignal_UnifiedIds();

	EClass getConnectionSpecificExceptionType();

	EReference getConnectionSpecificExceptionType_RelatedConnections();

	EReference getConnectionSpecificExceptionType_State();

	EAttribute getConnectionSpecificExceptionType_Default();

	EClass getConnectionsType();

	EAttribute getConnectionsType_Connection();

	EReference getConnectionsType_Connections();

	EClass getEnumType();

	EAttribute getEnumType_Description();

	EReference getEnumType_Item();

	EAttribute getEnumType_Default();

	EAttribute getEnumType_Id();

	EAttribute getEnumType_Label();

	EClass getFunctionalPropertiesDeclarationsType();

	EReference getFunctionalPropertiesDeclarationsType_FunctionalPropertyDeclaration();

	EClass getFunctionalPropertiesType();

	EAttribute getFunctionalPropertiesType_FunctionalPropertiesMap();

	EReference getFunctionalPropertiesType_FunctionalProperty();

	EAttribute getFunctionalPropertiesType_ConfiguredByCore();

	EClass getFunctionalPropertyDeclarationType();

	EReference getFunctionalPropertyDeclarationType_ApplicableModes();

	EReference getFunctionalPropertyDeclarationType_StateDeclaration();

	EAttribute getFunctionalPropertyDeclarationType_Description();

	EAttribute getFunctionalPropertyDeclarationType_Id();

	EAttribute getFunctionalPropertyDeclarationType_Name();

	EClass getFunctionalPropertyType();

	EReference getFunctionalPropertyType_State();

	EReference getFunctionalPropertyType_ConnectionSpecificException();

	EAttribute getFunctionalPropertyType_ConfiguredByCore();

	EAttribute getFunctionalPropertyType_Default();

	EAttribute getFunctionalPropertyType_Id();

	EClass getGlobalOptionsType();

	EAttribute getGlobalOptionsType_Group();

	EReference getGlobalOptionsType_Bool();

	EReference getGlobalOptionsType_String();

	EReference getGlobalOptionsType_Enum();

	/**
	 * Returns EReference, while getGlobalOptionsType_Group() above returns EAttribute. The two
	 * slots are 4 and 0.
	 */
	EReference getGlobalOptionsType_Group1();

	EClass getGroupType();

	EAttribute getGroupType_Group();

	EReference getGroupType_Bool();

	EReference getGroupType_String();

	EReference getGroupType_Enum();

	EAttribute getGroupType_Name();

	EClass getGuiType();

	EAttribute getGuiType_Color();

	EAttribute getGuiType_Icon();

	EClass getItemType();

	EAttribute getItemType_Description();

	EAttribute getItemType_Id();

	EAttribute getItemType_Label();

	EClass getMappedNonPeripheral();

	EAttribute getMappedNonPeripheral_Channel();

	EAttribute getMappedNonPeripheral_Features();

	EAttribute getMappedNonPeripheral_Signal();

	EClass getMappedPeripheral();

	EAttribute getMappedPeripheral_Channel();

	EAttribute getMappedPeripheral_Features();

	EAttribute getMappedPeripheral_Peripheral();

	EAttribute getMappedPeripheral_Signal();

	EClass getModeSpecificType();

	EReference getModeSpecificType_ApplicableMode();

	EAttribute getModeSpecificType_Group();

	EReference getModeSpecificType_Assign();

	EReference getModeSpecificType_ConstAssign();

	EReference getModeSpecificType_Disallow();

	EClass getNonPeripheralAliasType();

	EReference getNonPeripheralAliasType_MappedTo();

	EAttribute getNonPeripheralAliasType_Channel();

	EAttribute getNonPeripheralAliasType_Signal();

	EClass getNonPeripheralPinFunctionRefType();

	EAttribute getNonPeripheralPinFunctionRefType_Id();

	EClass getNonPeripheralPinFunctionsType();

	EReference getNonPeripheralPinFunctionsType_NonPeripheralPinFunction();

	EClass getNonPeripheralPinFunctionType();

	/**
	 * The only feature getter for classifier 26, serving slot 6.
	 */
	EReference getNonPeripheralPinFunctionType_Gui();

	EClass getOptionsType();

	EReference getOptionsType_Option();

	EClass getOptionType();

	EAttribute getOptionType_Id();

	EClass getPackageFunctionsType();

	EReference getPackageFunctionsType_PackageFunction();

	EClass getPackageFunctionType();

	EAttribute getPackageFunctionType_Description();

	EAttribute getPackageFunctionType_Id();

	EAttribute getPackageFunctionType_Name();

	EClass getPartInformationType();

	EReference getPartInformationType_PartNumber();

	EClass getPartNumberType();

	EAttribute getPartNumberType_Package();

	EAttribute getPartNumberType_Id();

	EAttribute getPartNumberType_Pins();

	EClass getPeripheralAliasType();

	EReference getPeripheralAliasType_MappedTo();

	EAttribute getPeripheralAliasType_Channel();

	EAttribute getPeripheralAliasType_Peripheral();

	EAttribute getPeripheralAliasType_Signal();

	EClass getPeripheralConnection();

	EReference getPeripheralConnection_PeripheralSignalRef();

	EReference getPeripheralConnection_NonPeripheralPinFunctionRef();

	EReference getPeripheralConnection_UnroutedPinFunctionRef();

	EReference getPeripheralConnection_Configuration();

	EAttribute getPeripheralConnection_ConfiguredByCore();

	EAttribute getPeripheralConnection_Default();

	EAttribute getPeripheralConnection_DependentOnDirection();

	EAttribute getPeripheralConnection_Directions();

	EAttribute getPeripheralConnection_Exclusive();

	EClass getPeripheralSignalRef();

	EAttribute getPeripheralSignalRef_Channel();

	EAttribute getPeripheralSignalRef_Features();

	EAttribute getPeripheralSignalRef_Peripheral();

	EAttribute getPeripheralSignalRef_Signal();

	/**
	 * Class getter only; classifier 36 has no feature getters.
	 */
	EClass getPeripheralSignalRefType();

	EClass getPeripheralSignalsType();

	EReference getPeripheralSignalsType_PeripheralSignal();

	EClass getPeripheralSignalType();

	/**
	 * Getters for slots 6 and 7 only. Slots 0 to 5 of this class have getters only as
	 * getConnectableSignal_*.
	 */
	EReference getPeripheralSignalType_SignalChannels();

	EReference getPeripheralSignalType_SignalFeatures();

	EClass getPeripheralsType();

	EReference getPeripheralsType_Peripheral();

	EClass getPeripheralType();

	EAttribute getPeripheralType_ConfiguredByCore();

	EAttribute getPeripheralType_Description();

	EAttribute getPeripheralType_Id();

	EAttribute getPeripheralType_Name();

	EAttribute getPeripheralType_PeripheralType();

	EClass getPeripheralTypeSignalRef();

	EAttribute getPeripheralTypeSignalRef_Channel();

	EAttribute getPeripheralTypeSignalRef_Features();

	EAttribute getPeripheralTypeSignalRef_PeripheralType();

	EAttribute getPeripheralTypeSignalRef_Signal();

	EClass getPeripheralTypeSignalRefType();

	EClass getPeripheralTypesType();

	EReference getPeripheralTypesType_PeripheralType();

	EClass getPeripheralTypeType();

	EReference getPeripheralTypeType_Gui();

	EReference getPeripheralTypeType_PeripheralSignals();

	EAttribute getPeripheralTypeType_Description();

	EAttribute getPeripheralTypeType_Id();

	EAttribute getPeripheralTypeType_Name();

	/**
	 * Its eight feature getters serve slots 0 to 7. PIN_TYPE uses the same numbers without getters
	 * of its own for them.
	 */
	EClass getPin();

	EReference getPin_Options();

	EReference getPin_Connections();

	EReference getPin_FunctionalProperties();

	EReference getPin_Constraints();

	EAttribute getPin_Description();

	EAttribute getPin_Label();

	EAttribute getPin_Name();

	EAttribute getPin_PowerPin();

	EClass getPinConnection();

	EAttribute getPinConnection_ConnectionsMap();

	EReference getPinConnection_Connections();

	EAttribute getPinConnection_ConfiguredByCore();

	EAttribute getPinConnection_NamePart();

	EAttribute getPinConnection_PackageFunction();

	EClass getPinPowerGroupsType();

	EReference getPinPowerGroupsType_PinPowerGroup();

	EClass getPinPowerGroupType();

	EAttribute getPinPowerGroupType_AllowedValues();

	EAttribute getPinPowerGroupType_Description();

	EAttribute getPinPowerGroupType_HiLimit();

	EAttribute getPinPowerGroupType_Id();

	EAttribute getPinPowerGroupType_LoLimit();

	EAttribute getPinPowerGroupType_Name();

	/**
	 * Placed between the pin power group getters and getPinsType(), as the PINS_MODEL_ROOT
	 * constant is placed, though its number is 70.
	 */
	EClass getPinsModelRoot();

	/**
	 * Returns EAttribute, while the three root getters after it return EReference.
	 */
	EAttribute getPinsModelRoot_Mixed();

	EReference getPinsModelRoot_XMLNSPrefixMap();

	EReference getPinsModelRoot_XSISchemaLocation();

	EReference getPinsModelRoot_SignalConfiguration();

	EClass getPinsType();

	EAttribute getPinsType_Group();

	EReference getPinsType_Pin();

	EReference getPinsType_UnbondedPin();

	EClass getPinType();

	/**
	 * The first of six getPinType_* getters, for slots 8 to 13.
	 */
	EAttribute getPinType_ConfiguredByCore();

	EAttribute getPinType_Coords();

	EAttribute getPinType_CoordsEnd();

	EAttribute getPinType_CoordsLabel();

	EAttribute getPinType_PowerGroup();

	EAttribute getPinType_Side();

	EClass getPowerGroupsType();

	EReference getPowerGroupsType_PinPowerGroups();

	EReference getPowerGroupsType_SignalValidationPowerGroups();

	EClass getReferenceType();

	EAttribute getReferenceType_File();

	EClass getRelatedConnectionsType();

	EAttribute getRelatedConnectionsType_ConnectionEntityRef();

	EReference getRelatedConnectionsType_PeripheralSignalRef();

	EReference getRelatedConnectionsType_NonPeripheralPinFunctionRef();

	EReference getRelatedConnectionsType_UnroutedPinFunctionRef();

	EClass getRoutingAliasesType();

	EReference getRoutingAliasesType_PeripheralAlias();

	EReference getRoutingAliasesType_NonPeripheralAlias();

	EClass getSignalChannelsType();

	EReference getSignalChannelsType_SignalChannel();

	EClass getSignalConfigurationType();

	EReference getSignalConfigurationType_PartInformation();

	EReference getSignalConfigurationType_PeripheralTypes();

	EReference getSignalConfigurationType_Peripherals();

	EReference getSignalConfigurationType_RoutingAliases();

	EReference getSignalConfigurationType_PackageFunctions();

	EReference getSignalConfigurationType_NonPeripheralPinFunctions();

	EReference getSignalConfigurationType_UnroutedPinFunctions();

	EReference getSignalConfigurationType_FunctionalPropertiesDeclarations();

	EReference getSignalConfigurationType_ConfigurationSequence();

	EReference getSignalConfigurationType_PowerGroups();

	EReference getSignalConfigurationType_Pins();

	EReference getSignalConfigurationType_SignalRoutes();

	EReference getSignalConfigurationType_SignalRelatedFunctionalProperties();

	EReference getSignalConfigurationType_GlobalConstraints();

	EReference getSignalConfigurationType_GlobalOptions();

	EReference getSignalConfigurationType_Reference();

	EClass getSignalFeaturesType();

	EReference getSignalFeaturesType_SignalFeature();

	EClass getSignalFeatureType();

	EAttribute getSignalFeatureType_Description();

	EAttribute getSignalFeatureType_Id();

	EAttribute getSignalFeatureType_Name();

	EClass getSignalFunctionalProperty();

	EReference getSignalFunctionalProperty_PeripheralSignalRef();

	EReference getSignalFunctionalProperty_NonPeripheralPinFunctionRef();

	EReference getSignalFunctionalProperty_UnroutedPinFunctionRef();

	EReference getSignalFunctionalProperty_EnumProperty();

	EAttribute getSignalFunctionalProperty_Id();

	EClass getSignalRelatedFunctionalPropertiesType();

	EReference getSignalRelatedFunctionalPropertiesType_FunctionalProperty();

	EClass getSignalRoutesType();

	EReference getSignalRoutesType_SignalRoute();

	EClass getSignalRouteType();

	EReference getSignalRouteType_Options();

	EReference getSignalRouteType_Connections();

	EReference getSignalRouteType_Constraints();

	EAttribute getSignalRouteType_ConfiguredByCore();

	EAttribute getSignalRouteType_Description();

	EAttribute getSignalRouteType_Id();

	EAttribute getSignalRouteType_Name();

	/**
	 * Class getter only; classifier 69 has no feature getters.
	 */
	EClass getUnroutedPinFunctionRefType();

	EClass getSignalValidationPowerGroupsType();

	EReference getSignalValidationPowerGroupsType_SignalValidationPowerGroup();

	EClass getSignalValidationPowerGroupType();

	/**
	 * Returns EAttribute for GROUP at 0. The six getters after it return EReference for slots 1 to
	 * 6.
	 */
	EAttribute getSignalValidationPowerGroupType_Group();

	EReference getSignalValidationPowerGroupType_PeripheralSignalRef();

	EReference getSignalValidationPowerGroupType_NonPeripheralPinFunctionRef();

	EReference getSignalValidationPowerGroupType_UnroutedPinFunctionRef();

	EReference getSignalValidationPowerGroupType_AllPeripheralSignalRefs();

	EReference getSignalValidationPowerGroupType_PeripheralTypeSignalRef();

	EReference getSignalValidationPowerGroupType_AllPeripheralTypeSignalRefs();

	EAttribute getSignalValidationPowerGroupType_ConflictLevel();

	EAttribute getSignalValidationPowerGroupType_Id();

	EAttribute getSignalValidationPowerGroupType_Name();

	EClass getStateDeclarationType();

	EAttribute getStateDeclarationType_Description();

	EAttribute getStateDeclarationType_Id();

	EAttribute getStateDeclarationType_Name();

	EClass getStateType();

	EReference getStateType_Configuration();

	EAttribute getStateType_Id();

	EClass getStringType();

	EAttribute getStringType_Description();

	EAttribute getStringType_Default();

	EAttribute getStringType_Id();

	EAttribute getStringType_Label();

	EClass getUnroutedPinFunctionRef();

	EAttribute getUnroutedPinFunctionRef_Id();

	EClass getUnroutedPinFunctionsType();

	EReference getUnroutedPinFunctionsType_UnroutedPinFunction();

	EClass getUnroutedPinFunctionType();

	EReference getUnroutedPinFunctionType_Gui();

	EAttribute getUnroutedPinFunctionType_Description();

	EAttribute getUnroutedPinFunctionType_Id();

	EAttribute getUnroutedPinFunctionType_Name();

	/**
	 * EEnum getters for classifiers 73 to 77, with no feature getters, since the enums have no
	 * feature IDs.
	 */
	EEnum getDirection();

	EEnum getIcon();

	EEnum getMode();

	EEnum getOption();

	EEnum getPackageSide();

	/**
	 * Data type metaobjects for IDs 78 to 96. They describe attribute value types and own no
	 * features.
	 */
	EDataType getChannelId();

	EDataType getColor();

	EDataType getConfiguredByCore();

	EDataType getCoreId();

	EDataType getDirectionObject();

	EDataType getDirections();

	/**
	 * One getter per data type for the six FEATURES_TYPE constants, 84 to 89.
	 */
	EDataType getFeaturesType();

	EDataType getFeaturesType1();

	EDataType getFeaturesType2();

	EDataType getFeaturesType3();

	EDataType getFeaturesType4();

	EDataType getFeaturesType5();

	EDataType getIconObject();

	EDataType getModeObject();

	EDataType getModes();

	EDataType getOptionObject();

	EDataType getPackageSideObject();

	EDataType getPowerGroupValues();

	EDataType getUnifiedIds();

	/**
	 * The return type is IPinsModelFactory rather than EFactory, so call sites need no cast.
	 */
	IPinsModelFactory getPinsModelFactory();

	/**
	 * Each field holds the result of the matching getter on eINSTANCE. Fields are set in textual
	 * order when Literals is first initialised, and that first read of eINSTANCE initialises the
	 * outer interface too. Names repeat the int IDs with different types: IPinsModelPackage.PIN is
	 * the int 45, while Literals.PIN is an EClass.
	 */
	public interface Literals {		
		/**
		 * A getter that returns null leaves its constant null for as long as the class stays
		 * loaded. A getter that throws fails Literals initialisation, and no later field is set.
		 */
		EClass ALL_PERIPHERAL_SIGNAL_REFS=eINSTANCE.getAllPeripheralSignalRefs();		
		
		EAttribute ALL_PERIPHERAL_SIGNAL_REFS__CHANNEL=eINSTANCE.getAllPeripheralSignalRefs_Channel();		
	
		EAttribute ALL_PERIPHERAL_SIGNAL_REFS__FEATURES=eINSTANCE.getAllPeripheralSignalRefs_Features();		
	
		EAttribute ALL_PERIPHERAL_SIGNAL_REFS__PERIPHERAL=eINSTANCE.getAllPeripheralSignalRefs_Peripheral();		
	
		EClass ALL_PERIPHERAL_SIGNAL_REFS_TYPE=eINSTANCE.getAllPeripheralSignalRefsType();		
		
		EClass ALL_PERIPHERAL_TYPE_SIGNAL_REFS=eINSTANCE.getAllPeripheralTypeSignalRefs();		
		
		EAttribute ALL_PERIPHERAL_TYPE_SIGNAL_REFS__CHANNEL=eINSTANCE.getAllPeripheralTypeSignalRefs_Channel();		
	
		EAttribute ALL_PERIPHERAL_TYPE_SIGNAL_REFS__FEATURES=eINSTANCE.getAllPeripheralTypeSignalRefs_Features();		
	
		EAttribute ALL_PERIPHERAL_TYPE_SIGNAL_REFS__PERIPHERAL_TYPE=eINSTANCE.getAllPeripheralTypeSignalRefs_PeripheralType();		
	
		EClass ALL_PERIPHERAL_TYPE_SIGNAL_REFS_TYPE=eINSTANCE.getAllPeripheralTypeSignalRefsType();		
		
		EClass APPLICABLE_MODES_TYPE=eINSTANCE.getApplicableModesType();		
		
		EReference APPLICABLE_MODES_TYPE__APPLICABLE_MODE=eINSTANCE.getApplicableModesType_ApplicableMode();		
	
		EClass APPLICABLE_MODE_TYPE=eINSTANCE.getApplicableModeType();		
		
		EAttribute APPLICABLE_MODE_TYPE__DIRECTIONS=eINSTANCE.getApplicableModeType_Directions();		
	
		EAttribute APPLICABLE_MODE_TYPE__MODES=eINSTANCE.getApplicableModeType_Modes();		
	
		/**
		 * Constants exist only for features that have getters, so copied slots such as
		 * PIN_TYPE__OPTIONS have an int ID but no Literals entry.
		 */
		EClass BOOL_TYPE=eINSTANCE.getBoolType();		

		EAttribute BOOL_TYPE__DESCRIPTION=eINSTANCE.getBoolType_Description();		

		EAttribute BOOL_TYPE__DEFAULT=eINSTANCE.getBoolType_Default();		

		EAttribute BOOL_TYPE__ID=eINSTANCE.getBoolType_Id();		

		EAttribute BOOL_TYPE__LABEL=eINSTANCE.getBoolType_Label();		

		EClass CONFIGURATION_TYPE=eINSTANCE.getConfigurationType();		
		
		EAttribute CONFIGURATION_TYPE__GROUP=eINSTANCE.getConfigurationType_Group();		
	
		EReference CONFIGURATION_TYPE__ASSIGN=eINSTANCE.getConfigurationType_Assign();		
	
		EReference CONFIGURATION_TYPE__CONST_ASSIGN=eINSTANCE.getConfigurationType_ConstAssign();		
	
		EReference CONFIGURATION_TYPE__DISALLOW=eINSTANCE.getConfigurationType_Disallow();		
	
		EReference CONFIGURATION_TYPE__MODE_SPECIFIC=eINSTANCE.getConfigurationType_ModeSpecific();		
	
		EAttribute CONFIGURATION_TYPE__CONFIGURED_BY_CORE=eINSTANCE.getConfigurationType_ConfiguredByCore();		
	
		EAttribute CONFIGURATION_TYPE__DEFAULT=eINSTANCE.getConfigurationType_Default();		
	
		EAttribute CONFIGURATION_TYPE__DESCRIPTION=eINSTANCE.getConfigurationType_Description();		
	
		EAttribute CONFIGURATION_TYPE__ID=eINSTANCE.getConfigurationType_Id();		
	
		EAttribute CONFIGURATION_TYPE__NAME=eINSTANCE.getConfigurationType_Name();		
	
		/**
		 * Declared in the same order as the getters above, which is also the order in which those
		 * getters are called at initialisation.
		 */
		EClass CONNECTABLE_SIGNAL=eINSTANCE.getConnectableSignal();		
		
		EAttribute CONNECTABLE_SIGNAL__DESCRIPTION=eINSTANCE.getConnectableSignal_Description();		
	
		EAttribute CONNECTABLE_SIGNAL__DIRECTIONS=eINSTANCE.getConnectableSignal_Directions();		
	
		EAttribute CONNECTABLE_SIGNAL__ID=eINSTANCE.getConnectableSignal_Id();		
	
		EAttribute CONNECTABLE_SIGNAL__MODES=eINSTANCE.getConnectableSignal_Modes();		
	
		EAttribute CONNECTABLE_SIGNAL__NAME=eINSTANCE.getConnectableSignal_Name();		
	
		EAttribute CONNECTABLE_SIGNAL__UNIFIED_IDS=eINSTANCE.getConnectableSignal_UnifiedIds();		
	
		EClass CONNECTION_SPECIFIC_EXCEPTION_TYPE=eINSTANCE.getConnectionSpecificExceptionType();		
		
		EReference CONNECTION_SPECIFIC_EXCEPTION_TYPE__RELATED_CONNECTIONS=eINSTANCE.getConnectionSpecificExceptionType_RelatedConnections();		
	
		EReference CONNECTION_SPECIFIC_EXCEPTION_TYPE__STATE=eINSTANCE.getConnectionSpecificExceptionType_State();		
	
		EAttribute CONNECTION_SPECIFIC_EXCEPTION_TYPE__DEFAULT=eINSTANCE.getConnectionSpecificExceptionType_Default();		
	
		EClass CONNECTIONS_TYPE=eINSTANCE.getConnectionsType();		
		
		EAttribute CONNECTIONS_TYPE__CONNECTION=eINSTANCE.getConnectionsType_Connection();		
	
		EReference CONNECTIONS_TYPE__CONNECTIONS=eINSTANCE.getConnectionsType_Connections();		
	
		EClass ENUM_TYPE=eINSTANCE.getEnumType();		

		EAttribute ENUM_TYPE__DESCRIPTION=eINSTANCE.getEnumType_Description();		

		EReference ENUM_TYPE__ITEM=eINSTANCE.getEnumType_Item();		

		EAttribute ENUM_TYPE__DEFAULT=eINSTANCE.getEnumType_Default();		

		EAttribute ENUM_TYPE__ID=eINSTANCE.getEnumType_Id();		

		EAttribute ENUM_TYPE__LABEL=eINSTANCE.getEnumType_Label();		

		EClass FUNCTIONAL_PROPERTIES_DECLARATIONS_TYPE=eINSTANCE.getFunctionalPropertiesDeclarationsType();		
		
		EReference FUNCTIONAL_PROPERTIES_DECLARATIONS_TYPE__FUNCTIONAL_PROPERTY_DECLARATION=eINSTANCE.getFunctionalPropertiesDeclarationsType_FunctionalPropertyDeclaration();		
	
		EClass FUNCTIONAL_PROPERTIES_TYPE=eINSTANCE.getFunctionalPropertiesType();		
		
		EAttribute FUNCTIONAL_PROPERTIES_TYPE__FUNCTIONAL_PROPERTIES_MAP=eINSTANCE.getFunctionalPropertiesType_FunctionalPropertiesMap();		
	
		EReference FUNCTIONAL_PROPERTIES_TYPE__FUNCTIONAL_PROPERTY=eINSTANCE.getFunctionalPropertiesType_FunctionalProperty();		
	
		EAttribute FUNCTIONAL_PROPERTIES_TYPE__CONFIGURED_BY_CORE=eINSTANCE.getFunctionalPropertiesType_ConfiguredByCore();		
	
		EClass FUNCTIONAL_PROPERTY_DECLARATION_TYPE=eINSTANCE.getFunctionalPropertyDeclarationType();		
		
		EReference FUNCTIONAL_PROPERTY_DECLARATION_TYPE__APPLICABLE_MODES=eINSTANCE.getFunctionalPropertyDeclarationType_ApplicableModes();		
	
		EReference FUNCTIONAL_PROPERTY_DECLARATION_TYPE__STATE_DECLARATION=eINSTANCE.getFunctionalPropertyDeclarationType_StateDeclaration();		
	
		EAttribute FUNCTIONAL_PROPERTY_DECLARATION_TYPE__DESCRIPTION=eINSTANCE.getFunctionalPropertyDeclarationType_Description();		
	
		EAttribute FUNCTIONAL_PROPERTY_DECLARATION_TYPE__ID=eINSTANCE.getFunctionalPropertyDeclarationType_Id();		
	
		EAttribute FUNCTIONAL_PROPERTY_DECLARATION_TYPE__NAME=eINSTANCE.getFunctionalPropertyDeclarationType_Name();		
	
		EClass FUNCTIONAL_PROPERTY_TYPE=eINSTANCE.getFunctionalPropertyType();		
		
		EReference FUNCTIONAL_PROPERTY_TYPE__STATE=eINSTANCE.getFunctionalPropertyType_State();		
	
		EReference FUNCTIONAL_PROPERTY_TYPE__CONNECTION_SPECIFIC_EXCEPTION=eINSTANCE.getFunctionalPropertyType_ConnectionSpecificException();		
	
		EAttribute FUNCTIONAL_PROPERTY_TYPE__CONFIGURED_BY_CORE=eINSTANCE.getFunctionalPropertyType_ConfiguredByCore();		
	
		EAttribute FUNCTIONAL_PROPERTY_TYPE__DEFAULT=eINSTANCE.getFunctionalPropertyType_Default();		
	
		EAttribute FUNCTIONAL_PROPERTY_TYPE__ID=eINSTANCE.getFunctionalPropertyType_Id();		
	
		EClass GLOBAL_OPTIONS_TYPE=eINSTANCE.getGlobalOptionsType();		

		EAttribute GLOBAL_OPTIONS_TYPE__GROUP=eINSTANCE.getGlobalOptionsType_Group();		

		EReference GLOBAL_OPTIONS_TYPE__BOOL=eINSTANCE.getGlobalOptionsType_Bool();		

		EReference GLOBAL_OPTIONS_TYPE__STRING=eINSTANCE.getGlobalOptionsType_String();		

		EReference GLOBAL_OPTIONS_TYPE__ENUM=eINSTANCE.getGlobalOptionsType_Enum();		

		EReference GLOBAL_OPTIONS_TYPE__GROUP1=eINSTANCE.getGlobalOptionsType_Group1();		

		EClass GROUP_TYPE=eINSTANCE.getGroupType();		

		EAttribute GROUP_TYPE__GROUP=eINSTANCE.getGroupType_Group();		

		EReference GROUP_TYPE__BOOL=eINSTANCE.getGroupType_Bool();		

		EReference GROUP_TYPE__STRING=eINSTANCE.getGroupType_String();		

		EReference GROUP_TYPE__ENUM=eINSTANCE.getGroupType_Enum();		

		EAttribute GROUP_TYPE__NAME=eINSTANCE.getGroupType_Name();		

		EClass GUI_TYPE=eINSTANCE.getGuiType();		
		
		EAttribute GUI_TYPE__COLOR=eINSTANCE.getGuiType_Color();		
	
		EAttribute GUI_TYPE__ICON=eINSTANCE.getGuiType_Icon();		
	
		EClass ITEM_TYPE=eINSTANCE.getItemType();		

		EAttribute ITEM_TYPE__DESCRIPTION=eINSTANCE.getItemType_Description();		

		EAttribute ITEM_TYPE__ID=eINSTANCE.getItemType_Id();		

		EAttribute ITEM_TYPE__LABEL=eINSTANCE.getItemType_Label();		

		EClass MAPPED_NON_PERIPHERAL=eINSTANCE.getMappedNonPeripheral();		
		
		EAttribute MAPPED_NON_PERIPHERAL__CHANNEL=eINSTANCE.getMappedNonPeripheral_Channel();		
	
		EAttribute MAPPED_NON_PERIPHERAL__FEATURES=eINSTANCE.getMappedNonPeripheral_Features();		
	
		EAttribute MAPPED_NON_PERIPHERAL__SIGNAL=eINSTANCE.getMappedNonPeripheral_Signal();		
	
		EClass MAPPED_PERIPHERAL=eINSTANCE.getMappedPeripheral();		
		
		EAttribute MAPPED_PERIPHERAL__CHANNEL=eINSTANCE.getMappedPeripheral_Channel();		
	
		EAttribute MAPPED_PERIPHERAL__FEATURES=eINSTANCE.getMappedPeripheral_Features();		
	
		EAttribute MAPPED_PERIPHERAL__PERIPHERAL=eINSTANCE.getMappedPeripheral_Peripheral();		
	
		EAttribute MAPPED_PERIPHERAL__SIGNAL=eINSTANCE.getMappedPeripheral_Signal();		
	
		EClass MODE_SPECIFIC_TYPE=eINSTANCE.getModeSpecificType();		
		
		EReference MODE_SPECIFIC_TYPE__APPLICABLE_MODE=eINSTANCE.getModeSpecificType_ApplicableMode();		
	
		EAttribute MODE_SPECIFIC_TYPE__GROUP=eINSTANCE.getModeSpecificType_Group();		
	
		EReference MODE_SPECIFIC_TYPE__ASSIGN=eINSTANCE.getModeSpecificType_Assign();		
	
		EReference MODE_SPECIFIC_TYPE__CONST_ASSIGN=eINSTANCE.getModeSpecificType_ConstAssign();		
	
		EReference MODE_SPECIFIC_TYPE__DISALLOW=eINSTANCE.getModeSpecificType_Disallow();		
	
		EClass NON_PERIPHERAL_ALIAS_TYPE=eINSTANCE.getNonPeripheralAliasType();		
		
		EReference NON_PERIPHERAL_ALIAS_TYPE__MAPPED_TO=eINSTANCE.getNonPeripheralAliasType_MappedTo();		
	
		EAttribute NON_PERIPHERAL_ALIAS_TYPE__CHANNEL=eINSTANCE.getNonPeripheralAliasType_Channel();		
	
		EAttribute NON_PERIPHERAL_ALIAS_TYPE__SIGNAL=eINSTANCE.getNonPeripheralAliasType_Signal();		
	
		EClass NON_PERIPHERAL_PIN_FUNCTION_REF_TYPE=eINSTANCE.getNonPeripheralPinFunctionRefType();		
		
		EAttribute NON_PERIPHERAL_PIN_FUNCTION_REF_TYPE__ID=eINSTANCE.getNonPeripheralPinFunctionRefType_Id();		
	
		EClass NON_PERIPHERAL_PIN_FUNCTIONS_TYPE=eINSTANCE.getNonPeripheralPinFunctionsType();		
		
		EReference NON_PERIPHERAL_PIN_FUNCTIONS_TYPE__NON_PERIPHERAL_PIN_FUNCTION=eINSTANCE.getNonPeripheralPinFunctionsType_NonPeripheralPinFunction();		
	
		/**
		 * NON_PERIPHERAL_PIN_FUNCTION_TYPE has one feature constant, for GUI; slots 0 to 5 appear
		 * only under CONNECTABLE_SIGNAL.
		 */
		EClass NON_PERIPHERAL_PIN_FUNCTION_TYPE=eINSTANCE.getNonPeripheralPinFunctionType();		
		
		EReference NON_PERIPHERAL_PIN_FUNCTION_TYPE__GUI=eINSTANCE.getNonPeripheralPinFunctionType_Gui();		
	
		EClass OPTIONS_TYPE=eINSTANCE.getOptionsType();		
		
		EReference OPTIONS_TYPE__OPTION=eINSTANCE.getOptionsType_Option();		
	
		EClass OPTION_TYPE=eINSTANCE.getOptionType();		
		
		EAttribute OPTION_TYPE__ID=eINSTANCE.getOptionType_Id();		
	
		EClass PACKAGE_FUNCTIONS_TYPE=eINSTANCE.getPackageFunctionsType();		
		
		EReference PACKAGE_FUNCTIONS_TYPE__PACKAGE_FUNCTION=eINSTANCE.getPackageFunctionsType_PackageFunction();		
	
		EClass PACKAGE_FUNCTION_TYPE=eINSTANCE.getPackageFunctionType();		
		
		EAttribute PACKAGE_FUNCTION_TYPE__DESCRIPTION=eINSTANCE.getPackageFunctionType_Description();		
	
		EAttribute PACKAGE_FUNCTION_TYPE__ID=eINSTANCE.getPackageFunctionType_Id();		
	
		EAttribute PACKAGE_FUNCTION_TYPE__NAME=eINSTANCE.getPackageFunctionType_Name();		
	
		EClass PART_INFORMATION_TYPE=eINSTANCE.getPartInformationType();		
		
		EReference PART_INFORMATION_TYPE__PART_NUMBER=eINSTANCE.getPartInformationType_PartNumber();		
	
		EClass PART_NUMBER_TYPE=eINSTANCE.getPartNumberType();		
		
		EAttribute PART_NUMBER_TYPE__PACKAGE=eINSTANCE.getPartNumberType_Package();		
	
		EAttribute PART_NUMBER_TYPE__ID=eINSTANCE.getPartNumberType_Id();		
	
		EAttribute PART_NUMBER_TYPE__PINS=eINSTANCE.getPartNumberType_Pins();		
	
		EClass PERIPHERAL_ALIAS_TYPE=eINSTANCE.getPeripheralAliasType();		
		
		EReference PERIPHERAL_ALIAS_TYPE__MAPPED_TO=eINSTANCE.getPeripheralAliasType_MappedTo();		
	
		EAttribute PERIPHERAL_ALIAS_TYPE__CHANNEL=eINSTANCE.getPeripheralAliasType_Channel();		
	
		EAttribute PERIPHERAL_ALIAS_TYPE__PERIPHERAL=eINSTANCE.getPeripheralAliasType_Peripheral();		
	
		EAttribute PERIPHERAL_ALIAS_TYPE__SIGNAL=eINSTANCE.getPeripheralAliasType_Signal();		
	
		EClass PERIPHERAL_CONNECTION=eINSTANCE.getPeripheralConnection();		
		
		EReference PERIPHERAL_CONNECTION__PERIPHERAL_SIGNAL_REF=eINSTANCE.getPeripheralConnection_PeripheralSignalRef();		
	
		EReference PERIPHERAL_CONNECTION__NON_PERIPHERAL_PIN_FUNCTION_REF=eINSTANCE.getPeripheralConnection_NonPeripheralPinFunctionRef();		
	
		EReference PERIPHERAL_CONNECTION__UNROUTED_PIN_FUNCTION_REF=eINSTANCE.getPeripheralConnection_UnroutedPinFunctionRef();		
	
		EReference PERIPHERAL_CONNECTION__CONFIGURATION=eINSTANCE.getPeripheralConnection_Configuration();		
	
		EAttribute PERIPHERAL_CONNECTION__CONFIGURED_BY_CORE=eINSTANCE.getPeripheralConnection_ConfiguredByCore();		
	
		EAttribute PERIPHERAL_CONNECTION__DEFAULT=eINSTANCE.getPeripheralConnection_Default();		
	
		EAttribute PERIPHERAL_CONNECTION__DEPENDENT_ON_DIRECTION=eINSTANCE.getPeripheralConnection_DependentOnDirection();		
	
		EAttribute PERIPHERAL_CONNECTION__DIRECTIONS=eINSTANCE.getPeripheralConnection_Directions();		
	
		EAttribute PERIPHERAL_CONNECTION__EXCLUSIVE=eINSTANCE.getPeripheralConnection_Exclusive();		
	
		EClass PERIPHERAL_SIGNAL_REF=eINSTANCE.getPeripheralSignalRef();		
		
		EAttribute PERIPHERAL_SIGNAL_REF__CHANNEL=eINSTANCE.getPeripheralSignalRef_Channel();		
	
		EAttribute PERIPHERAL_SIGNAL_REF__FEATURES=eINSTANCE.getPeripheralSignalRef_Features();		
	
		EAttribute PERIPHERAL_SIGNAL_REF__PERIPHERAL=eINSTANCE.getPeripheralSignalRef_Peripheral();		
	
		EAttribute PERIPHERAL_SIGNAL_REF__SIGNAL=eINSTANCE.getPeripheralSignalRef_Signal();		
	
		/**
		 * No feature constants follow, matching the absence of feature getters for classifier 36.
		 */
		EClass PERIPHERAL_SIGNAL_REF_TYPE=eINSTANCE.getPeripheralSignalRefType();		
		
		EClass PERIPHERAL_SIGNALS_TYPE=eINSTANCE.getPeripheralSignalsType();		
		
		EReference PERIPHERAL_SIGNALS_TYPE__PERIPHERAL_SIGNAL=eINSTANCE.getPeripheralSignalsType_PeripheralSignal();		
	
		/**
		 * Only the two slots this class adds, 6 and 7, get constants here.
		 */
		EClass PERIPHERAL_SIGNAL_TYPE=eINSTANCE.getPeripheralSignalType();		
		
		EReference PERIPHERAL_SIGNAL_TYPE__SIGNAL_CHANNELS=eINSTANCE.getPeripheralSignalType_SignalChannels();		
	
		EReference PERIPHERAL_SIGNAL_TYPE__SIGNAL_FEATURES=eINSTANCE.getPeripheralSignalType_SignalFeatures();		
	
		EClass PERIPHERALS_TYPE=eINSTANCE.getPeripheralsType();		
		
		EReference PERIPHERALS_TYPE__PERIPHERAL=eINSTANCE.getPeripheralsType_Peripheral();		
	
		EClass PERIPHERAL_TYPE=eINSTANCE.getPeripheralType();		
		
		EAttribute PERIPHERAL_TYPE__CONFIGURED_BY_CORE=eINSTANCE.getPeripheralType_ConfiguredByCore();		
	
		EAttribute PERIPHERAL_TYPE__DESCRIPTION=eINSTANCE.getPeripheralType_Description();		
	
		EAttribute PERIPHERAL_TYPE__ID=eINSTANCE.getPeripheralType_Id();		
	
		EAttribute PERIPHERAL_TYPE__NAME=eINSTANCE.getPeripheralType_Name();		
	
		EAttribute PERIPHERAL_TYPE__PERIPHERAL_TYPE=eINSTANCE.getPeripheralType_PeripheralType();		
	
		EClass PERIPHERAL_TYPE_SIGNAL_REF=eINSTANCE.getPeripheralTypeSignalRef();		
		
		EAttribute PERIPHERAL_TYPE_SIGNAL_REF__CHANNEL=eINSTANCE.getPeripheralTypeSignalRef_Channel();		
	
		EAttribute PERIPHERAL_TYPE_SIGNAL_REF__FEATURES=eINSTANCE.getPeripheralTypeSignalRef_Features();		
	
		EAttribute PERIPHERAL_TYPE_SIGNAL_REF__PERIPHERAL_TYPE=eINSTANCE.getPeripheralTypeSignalRef_PeripheralType();		
	
		EAttribute PERIPHERAL_TYPE_SIGNAL_REF__SIGNAL=eINSTANCE.getPeripheralTypeSignalRef_Signal();		
	
		EClass PERIPHERAL_TYPE_SIGNAL_REF_TYPE=eINSTANCE.getPeripheralTypeSignalRefType();		
		
		EClass PERIPHERAL_TYPES_TYPE=eINSTANCE.getPeripheralTypesType();		
		
		EReference PERIPHERAL_TYPES_TYPE__PERIPHERAL_TYPE=eINSTANCE.getPeripheralTypesType_PeripheralType();		
	
		EClass PERIPHERAL_TYPE_TYPE=eINSTANCE.getPeripheralTypeType();		
		
		EReference PERIPHERAL_TYPE_TYPE__GUI=eINSTANCE.getPeripheralTypeType_Gui();		
	
		EReference PERIPHERAL_TYPE_TYPE__PERIPHERAL_SIGNALS=eINSTANCE.getPeripheralTypeType_PeripheralSignals();		
	
		EAttribute PERIPHERAL_TYPE_TYPE__DESCRIPTION=eINSTANCE.getPeripheralTypeType_Description();		
	
		EAttribute PERIPHERAL_TYPE_TYPE__ID=eINSTANCE.getPeripheralTypeType_Id();		
	
		EAttribute PERIPHERAL_TYPE_TYPE__NAME=eINSTANCE.getPeripheralTypeType_Name();		
	
		EClass PIN=eINSTANCE.getPin();		
		
		EReference PIN__OPTIONS=eINSTANCE.getPin_Options();		
	
		EReference PIN__CONNECTIONS=eINSTANCE.getPin_Connections();		
	
		EReference PIN__FUNCTIONAL_PROPERTIES=eINSTANCE.getPin_FunctionalProperties();		
	
		EReference PIN__CONSTRAINTS=eINSTANCE.getPin_Constraints();		
	
		EAttribute PIN__DESCRIPTION=eINSTANCE.getPin_Description();		
	
		EAttribute PIN__LABEL=eINSTANCE.getPin_Label();		
	
		EAttribute PIN__NAME=eINSTANCE.getPin_Name();		
	
		EAttribute PIN__POWER_PIN=eINSTANCE.getPin_PowerPin();		
	
		EClass PIN_CONNECTION=eINSTANCE.getPinConnection();		
		
		EAttribute PIN_CONNECTION__CONNECTIONS_MAP=eINSTANCE.getPinConnection_ConnectionsMap();		
	
		EReference PIN_CONNECTION__CONNECTIONS=eINSTANCE.getPinConnection_Connections();		
	
		EAttribute PIN_CONNECTION__CONFIGURED_BY_CORE=eINSTANCE.getPinConnection_ConfiguredByCore();		
	
		EAttribute PIN_CONNECTION__NAME_PART=eINSTANCE.getPinConnection_NamePart();		
	
		EAttribute PIN_CONNECTION__PACKAGE_FUNCTION=eINSTANCE.getPinConnection_PackageFunction();		
	
		EClass PIN_POWER_GROUPS_TYPE=eINSTANCE.getPinPowerGroupsType();		
		
		EReference PIN_POWER_GROUPS_TYPE__PIN_POWER_GROUP=eINSTANCE.getPinPowerGroupsType_PinPowerGroup();		
	
		EClass PIN_POWER_GROUP_TYPE=eINSTANCE.getPinPowerGroupType();		
		
		EAttribute PIN_POWER_GROUP_TYPE__ALLOWED_VALUES=eINSTANCE.getPinPowerGroupType_AllowedValues();		
	
		EAttribute PIN_POWER_GROUP_TYPE__DESCRIPTION=eINSTANCE.getPinPowerGroupType_Description();		
	
		EAttribute PIN_POWER_GROUP_TYPE__HI_LIMIT=eINSTANCE.getPinPowerGroupType_HiLimit();		
	
		EAttribute PIN_POWER_GROUP_TYPE__ID=eINSTANCE.getPinPowerGroupType_Id();		
	
		EAttribute PIN_POWER_GROUP_TYPE__LO_LIMIT=eINSTANCE.getPinPowerGroupType_LoLimit();		
	
		EAttribute PIN_POWER_GROUP_TYPE__NAME=eINSTANCE.getPinPowerGroupType_Name();		
	
		/**
		 * Placed between PIN_POWER_GROUP_TYPE and PINS_TYPE, as in the int section. The position
		 * has no bearing on classifier ID 70.
		 */
		EClass PINS_MODEL_ROOT=eINSTANCE.getPinsModelRoot();		
		
		EAttribute PINS_MODEL_ROOT__MIXED=eINSTANCE.getPinsModelRoot_Mixed();		
	
		EReference PINS_MODEL_ROOT__XMLNS_PREFIX_MAP=eINSTANCE.getPinsModelRoot_XMLNSPrefixMap();		
	
		EReference PINS_MODEL_ROOT__XSI_SCHEMA_LOCATION=eINSTANCE.getPinsModelRoot_XSISchemaLocation();		
	
		EReference PINS_MODEL_ROOT__SIGNAL_CONFIGURATION=eINSTANCE.getPinsModelRoot_SignalConfiguration();		
	
		EClass PINS_TYPE=eINSTANCE.getPinsType();		
		
		EAttribute PINS_TYPE__GROUP=eINSTANCE.getPinsType_Group();		
	
		EReference PINS_TYPE__PIN=eINSTANCE.getPinsType_Pin();		
	
		EReference PINS_TYPE__UNBONDED_PIN=eINSTANCE.getPinsType_UnbondedPin();		
	
		/**
		 * Six feature constants, for slots 8 to 13. The copied slots 0 to 7 are available as PIN__
		 * constants.
		 */
		EClass PIN_TYPE=eINSTANCE.getPinType();		
		
		EAttribute PIN_TYPE__CONFIGURED_BY_CORE=eINSTANCE.getPinType_ConfiguredByCore();		
	
		EAttribute PIN_TYPE__COORDS=eINSTANCE.getPinType_Coords();		
	
		EAttribute PIN_TYPE__COORDS_END=eINSTANCE.getPinType_CoordsEnd();		
	
		EAttribute PIN_TYPE__COORDS_LABEL=eINSTANCE.getPinType_CoordsLabel();		
	
		EAttribute PIN_TYPE__POWER_GROUP=eINSTANCE.getPinType_PowerGroup();		
	
		EAttribute PIN_TYPE__SIDE=eINSTANCE.getPinType_Side();		
	
		EClass POWER_GROUPS_TYPE=eINSTANCE.getPowerGroupsType();		
		
		EReference POWER_GROUPS_TYPE__PIN_POWER_GROUPS=eINSTANCE.getPowerGroupsType_PinPowerGroups();		
	
		EReference POWER_GROUPS_TYPE__SIGNAL_VALIDATION_POWER_GROUPS=eINSTANCE.getPowerGroupsType_SignalValidationPowerGroups();		
	
		EClass REFERENCE_TYPE=eINSTANCE.getReferenceType();		
		
		EAttribute REFERENCE_TYPE__FILE=eINSTANCE.getReferenceType_File();		
	
		EClass RELATED_CONNECTIONS_TYPE=eINSTANCE.getRelatedConnectionsType();		
		
		EAttribute RELATED_CONNECTIONS_TYPE__CONNECTION_ENTITY_REF=eINSTANCE.getRelatedConnectionsType_ConnectionEntityRef();		
	
		EReference RELATED_CONNECTIONS_TYPE__PERIPHERAL_SIGNAL_REF=eINSTANCE.getRelatedConnectionsType_PeripheralSignalRef();		
	
		EReference RELATED_CONNECTIONS_TYPE__NON_PERIPHERAL_PIN_FUNCTION_REF=eINSTANCE.getRelatedConnectionsType_NonPeripheralPinFunctionRef();		
	
		EReference RELATED_CONNECTIONS_TYPE__UNROUTED_PIN_FUNCTION_REF=eINSTANCE.getRelatedConnectionsType_UnroutedPinFunctionRef();		
	
		EClass ROUTING_ALIASES_TYPE=eINSTANCE.getRoutingAliasesType();		
		
		EReference ROUTING_ALIASES_TYPE__PERIPHERAL_ALIAS=eINSTANCE.getRoutingAliasesType_PeripheralAlias();		
	
		EReference ROUTING_ALIASES_TYPE__NON_PERIPHERAL_ALIAS=eINSTANCE.getRoutingAliasesType_NonPeripheralAlias();		
	
		EClass SIGNAL_CHANNELS_TYPE=eINSTANCE.getSignalChannelsType();		
		
		EReference SIGNAL_CHANNELS_TYPE__SIGNAL_CHANNEL=eINSTANCE.getSignalChannelsType_SignalChannel();		
	
		/**
		 * Sixteen EReference constants follow, the longest run for one class in Literals.
		 */
		EClass SIGNAL_CONFIGURATION_TYPE=eINSTANCE.getSignalConfigurationType();		
		
		EReference SIGNAL_CONFIGURATION_TYPE__PART_INFORMATION=eINSTANCE.getSignalConfigurationType_PartInformation();		
	
		EReference SIGNAL_CONFIGURATION_TYPE__PERIPHERAL_TYPES=eINSTANCE.getSignalConfigurationType_PeripheralTypes();		
	
		EReference SIGNAL_CONFIGURATION_TYPE__PERIPHERALS=eINSTANCE.getSignalConfigurationType_Peripherals();		
	
		EReference SIGNAL_CONFIGURATION_TYPE__ROUTING_ALIASES=eINSTANCE.getSignalConfigurationType_RoutingAliases();		
	
		EReference SIGNAL_CONFIGURATION_TYPE__PACKAGE_FUNCTIONS=eINSTANCE.getSignalConfigurationType_PackageFunctions();		
	
		EReference SIGNAL_CONFIGURATION_TYPE__NON_PERIPHERAL_PIN_FUNCTIONS=eINSTANCE.getSignalConfigurationType_NonPeripheralPinFunctions();		
	
		EReference SIGNAL_CONFIGURATION_TYPE__UNROUTED_PIN_FUNCTIONS=eINSTANCE.getSignalConfigurationType_UnroutedPinFunctions();		
	
		EReference SIGNAL_CONFIGURATION_TYPE__FUNCTIONAL_PROPERTIES_DECLARATIONS=eINSTANCE.getSignalConfigurationType_FunctionalPropertiesDeclarations();		
	
		EReference SIGNAL_CONFIGURATION_TYPE__CONFIGURATION_SEQUENCE=eINSTANCE.getSignalConfigurationType_ConfigurationSequence();		
	
		EReference SIGNAL_CONFIGURATION_TYPE__POWER_GROUPS=eINSTANCE.getSignalConfigurationType_PowerGroups();		
	
		EReference SIGNAL_CONFIGURATION_TYPE__PINS=eINSTANCE.getSignalConfigurationType_Pins();		
	
		EReference SIGNAL_CONFIGURATION_TYPE__SIGNAL_ROUTES=eINSTANCE.getSignalConfigurationType_SignalRoutes();		
	
		EReference SIGNAL_CONFIGURATION_TYPE__SIGNAL_RELATED_FUNCTIONAL_PROPERTIES=eINSTANCE.getSignalConfigurationType_SignalRelatedFunctionalProperties();		
	
		EReference SIGNAL_CONFIGURATION_TYPE__GLOBAL_CONSTRAINTS=eINSTANCE.getSignalConfigurationType_GlobalConstraints();		
	
		EReference SIGNAL_CONFIGURATION_TYPE__GLOBAL_OPTIONS=eINSTANCE.getSignalConfigurationType_GlobalOptions();		

		EReference SIGNAL_CONFIGURATION_TYPE__REFERENCE=eINSTANCE.getSignalConfigurationType_Reference();		
	
		EClass SIGNAL_FEATURES_TYPE=eINSTANCE.getSignalFeaturesType();		
		
		EReference SIGNAL_FEATURES_TYPE__SIGNAL_FEATURE=eINSTANCE.getSignalFeaturesType_SignalFeature();		
	
		EClass SIGNAL_FEATURE_TYPE=eINSTANCE.getSignalFeatureType();		
		
		EAttribute SIGNAL_FEATURE_TYPE__DESCRIPTION=eINSTANCE.getSignalFeatureType_Description();		
	
		EAttribute SIGNAL_FEATURE_TYPE__ID=eINSTANCE.getSignalFeatureType_Id();		
	
		EAttribute SIGNAL_FEATURE_TYPE__NAME=eINSTANCE.getSignalFeatureType_Name();		
	
		EClass SIGNAL_FUNCTIONAL_PROPERTY=eINSTANCE.getSignalFunctionalProperty();		
		
		EReference SIGNAL_FUNCTIONAL_PROPERTY__PERIPHERAL_SIGNAL_REF=eINSTANCE.getSignalFunctionalProperty_PeripheralSignalRef();		
	
		EReference SIGNAL_FUNCTIONAL_PROPERTY__NON_PERIPHERAL_PIN_FUNCTION_REF=eINSTANCE.getSignalFunctionalProperty_NonPeripheralPinFunctionRef();		
	
		EReference SIGNAL_FUNCTIONAL_PROPERTY__UNROUTED_PIN_FUNCTION_REF=eINSTANCE.getSignalFunctionalProperty_UnroutedPinFunctionRef();		
	
		EReference SIGNAL_FUNCTIONAL_PROPERTY__ENUM_PROPERTY=eINSTANCE.getSignalFunctionalProperty_EnumProperty();		
	
		EAttribute SIGNAL_FUNCTIONAL_PROPERTY__ID=eINSTANCE.getSignalFunctionalProperty_Id();		
	
		EClass SIGNAL_RELATED_FUNCTIONAL_PROPERTIES_TYPE=eINSTANCE.getSignalRelatedFunctionalPropertiesType();		
		
		EReference SIGNAL_RELATED_FUNCTIONAL_PROPERTIES_TYPE__FUNCTIONAL_PROPERTY=eINSTANCE.getSignalRelatedFunctionalPropertiesType_FunctionalProperty();		
	
		EClass SIGNAL_ROUTES_TYPE=eINSTANCE.getSignalRoutesType();		
		
		EReference SIGNAL_ROUTES_TYPE__SIGNAL_ROUTE=eINSTANCE.getSignalRoutesType_SignalRoute();		
	
		EClass SIGNAL_ROUTE_TYPE=eINSTANCE.getSignalRouteType();		
		
		EReference SIGNAL_ROUTE_TYPE__OPTIONS=eINSTANCE.getSignalRouteType_Options();		
	
		EReference SIGNAL_ROUTE_TYPE__CONNECTIONS=eINSTANCE.getSignalRouteType_Connections();		
	
		EReference SIGNAL_ROUTE_TYPE__CONSTRAINTS=eINSTANCE.getSignalRouteType_Constraints();		
	
		EAttribute SIGNAL_ROUTE_TYPE__CONFIGURED_BY_CORE=eINSTANCE.getSignalRouteType_ConfiguredByCore();		
	
		EAttribute SIGNAL_ROUTE_TYPE__DESCRIPTION=eINSTANCE.getSignalRouteType_Description();		
	
		EAttribute SIGNAL_ROUTE_TYPE__ID=eINSTANCE.getSignalRouteType_Id();		
	
		EAttribute SIGNAL_ROUTE_TYPE__NAME=eINSTANCE.getSignalRouteType_Name();		
	
		/**
		 * Declared ahead of the two SIGNAL_VALIDATION classes, following the order of the int
		 * section rather than the numbers 63, 64 and 69.
		 */
		EClass UNROUTED_PIN_FUNCTION_REF_TYPE=eINSTANCE.getUnroutedPinFunctionRefType();		
		
		EClass SIGNAL_VALIDATION_POWER_GROUPS_TYPE=eINSTANCE.getSignalValidationPowerGroupsType();		
		
		EReference SIGNAL_VALIDATION_POWER_GROUPS_TYPE__SIGNAL_VALIDATION_POWER_GROUP=eINSTANCE.getSignalValidationPowerGroupsType_SignalValidationPowerGroup();		
	
		EClass SIGNAL_VALIDATION_POWER_GROUP_TYPE=eINSTANCE.getSignalValidationPowerGroupType();		
		
		EAttribute SIGNAL_VALIDATION_POWER_GROUP_TYPE__GROUP=eINSTANCE.getSignalValidationPowerGroupType_Group();		
	
		EReference SIGNAL_VALIDATION_POWER_GROUP_TYPE__PERIPHERAL_SIGNAL_REF=eINSTANCE.getSignalValidationPowerGroupType_PeripheralSignalRef();		
	
		EReference SIGNAL_VALIDATION_POWER_GROUP_TYPE__NON_PERIPHERAL_PIN_FUNCTION_REF=eINSTANCE.getSignalValidationPowerGroupType_NonPeripheralPinFunctionRef();		
	
		EReference SIGNAL_VALIDATION_POWER_GROUP_TYPE__UNROUTED_PIN_FUNCTION_REF=eINSTANCE.getSignalValidationPowerGroupType_UnroutedPinFunctionRef();		
	
		EReference SIGNAL_VALIDATION_POWER_GROUP_TYPE__ALL_PERIPHERAL_SIGNAL_REFS=eINSTANCE.getSignalValidationPowerGroupType_AllPeripheralSignalRefs();		
	
		EReference SIGNAL_VALIDATION_POWER_GROUP_TYPE__PERIPHERAL_TYPE_SIGNAL_REF=eINSTANCE.getSignalValidationPowerGroupType_PeripheralTypeSignalRef();		
	
		EReference SIGNAL_VALIDATION_POWER_GROUP_TYPE__ALL_PERIPHERAL_TYPE_SIGNAL_REFS=eINSTANCE.getSignalValidationPowerGroupType_AllPeripheralTypeSignalRefs();		
	
		EAttribute SIGNAL_VALIDATION_POWER_GROUP_TYPE__CONFLICT_LEVEL=eINSTANCE.getSignalValidationPowerGroupType_ConflictLevel();		
	
		EAttribute SIGNAL_VALIDATION_POWER_GROUP_TYPE__ID=eINSTANCE.getSignalValidationPowerGroupType_Id();		
	
		EAttribute SIGNAL_VALIDATION_POWER_GROUP_TYPE__NAME=eINSTANCE.getSignalValidationPowerGroupType_Name();		
	
		EClass STATE_DECLARATION_TYPE=eINSTANCE.getStateDeclarationType();		
		
		EAttribute STATE_DECLARATION_TYPE__DESCRIPTION=eINSTANCE.getStateDeclarationType_Description();		
	
		EAttribute STATE_DECLARATION_TYPE__ID=eINSTANCE.getStateDeclarationType_Id();		
	
		EAttribute STATE_DECLARATION_TYPE__NAME=eINSTANCE.getStateDeclarationType_Name();		
	
		EClass STATE_TYPE=eINSTANCE.getStateType();		
		
		EReference STATE_TYPE__CONFIGURATION=eINSTANCE.getStateType_Configuration();		
	
		EAttribute STATE_TYPE__ID=eINSTANCE.getStateType_Id();		
	
		EClass STRING_TYPE=eINSTANCE.getStringType();		

		EAttribute STRING_TYPE__DESCRIPTION=eINSTANCE.getStringType_Description();		

		EAttribute STRING_TYPE__DEFAULT=eINSTANCE.getStringType_Default();		

		EAttribute STRING_TYPE__ID=eINSTANCE.getStringType_Id();		

		EAttribute STRING_TYPE__LABEL=eINSTANCE.getStringType_Label();		

		EClass UNROUTED_PIN_FUNCTION_REF=eINSTANCE.getUnroutedPinFunctionRef();		
		
		EAttribute UNROUTED_PIN_FUNCTION_REF__ID=eINSTANCE.getUnroutedPinFunctionRef_Id();		
	
		EClass UNROUTED_PIN_FUNCTIONS_TYPE=eINSTANCE.getUnroutedPinFunctionsType();		
		
		EReference UNROUTED_PIN_FUNCTIONS_TYPE__UNROUTED_PIN_FUNCTION=eINSTANCE.getUnroutedPinFunctionsType_UnroutedPinFunction();		
	
		EClass UNROUTED_PIN_FUNCTION_TYPE=eINSTANCE.getUnroutedPinFunctionType();		
		
		EReference UNROUTED_PIN_FUNCTION_TYPE__GUI=eINSTANCE.getUnroutedPinFunctionType_Gui();		
	
		EAttribute UNROUTED_PIN_FUNCTION_TYPE__DESCRIPTION=eINSTANCE.getUnroutedPinFunctionType_Description();		
	
		EAttribute UNROUTED_PIN_FUNCTION_TYPE__ID=eINSTANCE.getUnroutedPinFunctionType_Id();		
	
		EAttribute UNROUTED_PIN_FUNCTION_TYPE__NAME=eINSTANCE.getUnroutedPinFunctionType_Name();		
	
		/**
		 * The five EEnum constants cover classifier IDs 73 to 77.
		 */
		EEnum DIRECTION=eINSTANCE.getDirection();		
	
		EEnum ICON=eINSTANCE.getIcon();		
	
		EEnum MODE=eINSTANCE.getMode();		
	
		EEnum OPTION=eINSTANCE.getOption();		
	
		EEnum PACKAGE_SIDE=eINSTANCE.getPackageSide();		
	
		/**
		 * The EDataType constants cover classifier IDs 78 to 96 and have no feature constants.
		 */
		EDataType CHANNEL_ID=eINSTANCE.getChannelId();		
	
		EDataType COLOR=eINSTANCE.getColor();		
	
		EDataType CONFIGURED_BY_CORE=eINSTANCE.getConfiguredByCore();		
	
		EDataType CORE_ID=eINSTANCE.getCoreId();		
	
		EDataType DIRECTION_OBJECT=eINSTANCE.getDirectionObject();		
	
		EDataType DIRECTIONS=eINSTANCE.getDirections();		
	
		EDataType FEATURES_TYPE=eINSTANCE.getFeaturesType();		
	
		EDataType FEATURES_TYPE1=eINSTANCE.getFeaturesType1();		
	
		EDataType FEATURES_TYPE2=eINSTANCE.getFeaturesType2();		
	
		EDataType FEATURES_TYPE3=eINSTANCE.getFeaturesType3();		
	
		EDataType FEATURES_TYPE4=eINSTANCE.getFeaturesType4();		
	
		EDataType FEATURES_TYPE5=eINSTANCE.getFeaturesType5();		
	
		EDataType ICON_OBJECT=eINSTANCE.getIconObject();		
	
		EDataType MODE_OBJECT=eINSTANCE.getModeObject();		
	
		EDataType MODES=eINSTANCE.getModes();		
	
		EDataType OPTION_OBJECT=eINSTANCE.getOptionObject();		
	
		EDataType PACKAGE_SIDE_OBJECT=eINSTANCE.getPackageSideObject();		
	
		EDataType POWER_GROUP_VALUES=eINSTANCE.getPowerGroupValues();		
	
		/**
		 * The last Literals field. Once it is set, initialisation of Literals is complete.
		 */
		EDataType UNIFIED_IDS=eINSTANCE.getUnifiedIds();		
	}
}
