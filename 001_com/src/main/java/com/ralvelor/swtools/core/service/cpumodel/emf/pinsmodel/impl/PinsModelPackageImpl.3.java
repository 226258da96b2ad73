package com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl;

import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * Holds the fields that keep the EMF classifiers of the pins model package and
 * builds the package contents, creating each class, attribute, reference, enum
 * and data type in turn.
 */
public class PinsModelPackageImpl extends EPackageImpl implements IPinsModelPackage {
	/**
	 * These fields stay null until createPackageContents runs; each one then holds the classifier
	 * made for it, so any read before that call sees null.
	 */
	private EClass allPeripheralSignalRefsEClass = null;
	private EClass allPeripheralSignalRefsTypeEClass = null;
	private EClass allPeripheralTypeSignalRefsEClass = null;
	private EClass allPeripheralTypeSignalRefsTypeEClass = null;
	private EClass applicableModesTypeEClass = null;
	private EClass applicableModeTypeEClass = null;
	private EClass configurationTypeEClass = null;
	private EClass connectableSignalEClass = null;
	private EClass connectionSpecificExceptionTypeEClass = null;
	private EClass connectionsTypeEClass = null;
	private EClass functionalPropertiesDeclarationsTypeEClass = null;
	private EClass functionalPropertiesTypeEClass = null;
	private EClass functionalPropertyDeclarationTypeEClass = null;
	private EClass functionalPropertyTypeEClass = null;
	private EClass guiTypeEClass = null;
	private EClass mappedNonPeripheralEClass = null;
	private EClass mappedPeripheralEClass = null;
	private EClass modeSpecificTypeEClass = null;
	private EClass nonPeripheralAliasTypeEClass = null;
	private EClass nonPeripheralPinFunctionRefTypeEClass = null;
	private EClass nonPeripheralPinFunctionsTypeEClass = null;
	private EClass nonPeripheralPinFunctionTypeEClass = null;
	private EClass packageFunctionsTypeEClass = null;
	private EClass packageFunctionTypeEClass = null;
	private EClass partInformationTypeEClass = null;
	private EClass partNumberTypeEClass = null;
	private EClass peripheralAliasTypeEClass = null;
	private EClass peripheralConnectionEClass = null;
	private EClass peripheralSignalRefEClass = null;
	private EClass peripheralSignalRefTypeEClass = null;
	private EClass peripheralSignalsTypeEClass = null;
	private EClass peripheralSignalTypeEClass = null;
	private EClass peripheralsTypeEClass = null;
	private EClass peripheralTypeEClass = null;
	private EClass peripheralTypeSignalRefEClass = null;
	private EClass peripheralTypeSignalRefTypeEClass = null;
	private EClass peripheralTypesTypeEClass = null;
	private EClass peripheralTypeTypeEClass = null;
	private EClass pinEClass = null;
	private EClass pinConnectionEClass = null;
	private EClass pinPowerGroupsTypeEClass = null;
	private EClass pinPowerGroupTypeEClass = null;
	private EClass pinsModelRootEClass = null;
	private EClass pinsTypeEClass = null;
	private EClass pinTypeEClass = null;
	private EClass powerGroupsTypeEClass = null;
	private EClass relatedConnectionsTypeEClass = null;
	private EClass routingAliasesTypeEClass = null;
	private EClass signalChannelsTypeEClass = null;
	private EClass signalConfigurationTypeEClass = null;
	private EClass signalFeaturesTypeEClass = null;
	private EClass signalFeatureTypeEClass = null;
	private EClass signalFunctionalPropertyEClass = null;
	private EClass signalRelatedFunctionalPropertiesTypeEClass = null;
	private EClass signalRoutesTypeEClass = null;
	private EClass signalRouteTypeEClass = null;
	private EClass unroutedPinFunctionRefTypeEClass = null;
	private EClass signalValidationPowerGroupsTypeEClass = null;
	private EClass signalValidationPowerGroupTypeEClass = null;
	private EClass stateDeclarationTypeEClass = null;
	private EClass stateTypeEClass = null;
	private EClass unroutedPinFunctionRefEClass = null;
	private EClass unroutedPinFunctionsTypeEClass = null;
	private EClass unroutedPinFunctionTypeEClass = null;
	/**
	 * The enums get ids 64 to 67, directly after the last class id (63). Their ordering follows
	 * the id, not this field order.
	 */
	private EEnum directionEEnum = null;
	private EEnum iconEEnum = null;
	private EEnum modeEEnum = null;
	private EEnum packageSideEEnum = null;
	/**
	 * The data types take ids 68 to 83 and are always created after every class and enum, so their
	 * ids sit at the end of the classifier list.
	 */
	private EDataType channelIdEDataType = null;
	private EDataType colorEDataType = null;
	private EDataType directionObjectEDataType = null;
	private EDataType directionsEDataType = null;
	private EDataType featuresTypeEDataType = null;
	private EDataType featuresType1EDataType = null;
	private EDataType featuresType2EDataType = null;
	private EDataType featuresType3EDataType = null;
	private EDataType featuresType4EDataType = null;
	private EDataType featuresType5EDataType = null;
	private EDataType iconObjectEDataType = null;
	private EDataType modeObjectEDataType = null;
	private EDataType modesEDataType = null;
	private EDataType packageSideObjectEDataType = null;
	private EDataType powerGroupValuesEDataType = null;
	private EDataType unifiedIdsEDataType = null;

	/**
	 * This flag guards createPackageContents only. It does not cover any later step that fills in
	 * the classifiers' details.
	 */
	private boolean isCreated = false;

	/**
	 * Creates and instantiates the core package elements as declared in 'ecore'
	 * <p>
	 * This method is guarded to have no affect on any invocation but its first.
	 */
	public void createPackageContents() {
		// Once the flag is set, every later call returns at once, even a call made while the first
		// one is still running. No classifier is ever created twice, and no field is replaced by a
		// second instance.
		if (isCreated)
			return;
		// The flag is raised before any classifier exists. If creation fails partway, later calls
		// do not retry and the fields created so far stay as they are.
		isCreated = true;

		// Create classes and their features
		allPeripheralSignalRefsEClass = createEClass(0);
		// The number passed with each attribute or reference is its feature id within the owning
		// class. Attributes and references share one sequence, so their mixed order here must
		// match the id order exactly.
		createEAttribute(allPeripheralSignalRefsEClass, 0);
		createEAttribute(allPeripheralSignalRefsEClass, 1);
		createEAttribute(allPeripheralSignalRefsEClass, 2);

		// A class with no features of its own still takes a classifier id. Removing it would shift
		// every later id down by one.
		allPeripheralSignalRefsTypeEClass = createEClass(1);

		allPeripheralTypeSignalRefsEClass = createEClass(2);
		createEAttribute(allPeripheralTypeSignalRefsEClass, 0);
		createEAttribute(allPeripheralTypeSignalRefsEClass, 1);
		createEAttribute(allPeripheralTypeSignalRefsEClass, 2);

		allPeripheralTypeSignalRefsTypeEClass = createEClass(3);

		applicableModesTypeEClass = createEClass(4);
		// A class may begin with a reference instead of an attribute. Only the id order matters,
		// not the kind of feature.
		createEReference(applicableModesTypeEClass, 0);

		applicableModeTypeEClass = createEClass(5);
		createEAttribute(applicableModeTypeEClass, 0);
		createEAttribute(applicableModeTypeEClass, 1);

		configurationTypeEClass = createEClass(6);
		createEAttribute(configurationTypeEClass, 0);
		// Id 0 is an attribute, and references then fill ids 1 to 4 before attributes resume at 5.
		// Reordering these calls would put each feature in the wrong slot.
		createEReference(configurationTypeEClass, 1);
		createEReference(configurationTypeEClass, 2);
		createEReference(configurationTypeEClass, 3);
		createEReference(configurationTypeEClass, 4);
		createEAttribute(configurationTypeEClass, 5);
		createEAttribute(configurationTypeEClass, 6);
		createEAttribute(configurationTypeEClass, 7);
		createEAttribute(configurationTypeEClass, 8);

		connectableSignalEClass = createEClass(7);
		createEAttribute(connectableSignalEClass, 0);
		createEAttribute(connectableSignalEClass, 1);
		createEAttribute(connectableSignalEClass, 2);
		createEAttribute(connectableSignalEClass, 3);
		createEAttribute(connectableSignalEClass, 4);
		createEAttribute(connectableSignalEClass, 5);

		connectionSpecificExceptionTypeEClass = createEClass(8);
		createEReference(connectionSpecificExceptionTypeEClass, 0);
		createEReference(connectionSpecificExceptionTypeEClass, 1);
		createEAttribute(connectionSpecificExceptionTypeEClass, 2);

		connectionsTypeEClass = createEClass(9);
		createEAttribute(connectionsTypeEClass, 0);
		createEReference(connectionsTypeEClass, 1);

		functionalPropertiesDeclarationsTypeEClass = createEClass(10);
		createEReference(functionalPropertiesDeclarationsTypeEClass, 0);

		functionalPropertiesTypeEClass = createEClass(11);
		createEAttribute(functionalPropertiesTypeEClass, 0);
		createEReference(functionalPropertiesTypeEClass, 1);

		functionalPropertyDeclarationTypeEClass = createEClass(12);
		createEReference(functionalPropertyDeclarationTypeEClass, 0);
		createEReference(functionalPropertyDeclarationTypeEClass, 1);
		createEAttribute(functionalPropertyDeclarationTypeEClass, 2);
		createEAttribute(functionalPropertyDeclarationTypeEClass, 3);
		createEAttribute(functionalPropertyDeclarationTypeEClass, 4);

		functionalPropertyTypeEClass = createEClass(13);
		createEReference(functionalPropertyTypeEClass, 0);
		createEReference(functionalPropertyTypeEClass, 1);
		createEAttribute(functionalPropertyTypeEClass, 2);
		createEAttribute(functionalPropertyTypeEClass, 3);

		guiTypeEClass = createEClass(14);
		createEAttribute(guiTypeEClass, 0);
		createEAttribute(guiTypeEClass, 1);

		mappedNonPeripheralEClass = createEClass(15);
		createEAttribute(mappedNonPeripheralEClass, 0);
		createEAttribute(mappedNonPeripheralEClass, 1);
		createEAttribute(mappedNonPeripheralEClass, 2);

		mappedPeripheralEClass = createEClass(16);
		createEAttribute(mappedPeripheralEClass, 0);
		createEAttribute(mappedPeripheralEClass, 1);
		createEAttribute(mappedPeripheralEClass, 2);
		createEAttribute(mappedPeripheralEClass, 3);

		modeSpecificTypeEClass = createEClass(17);
		// Attribute id 1 sits between references 0 and 2. Grouping the calls by kind would break
		// the numbering.
		createEReference(modeSpecificTypeEClass, 0);
		createEAttribute(modeSpecificTypeEClass, 1);
		createEReference(modeSpecificTypeEClass, 2);
		createEReference(modeSpecificTypeEClass, 3);
		createEReference(modeSpecificTypeEClass, 4);

		nonPeripheralAliasTypeEClass = createEClass(18);
		createEReference(nonPeripheralAliasTypeEClass, 0);
		createEAttribute(nonPeripheralAliasTypeEClass, 1);
		createEAttribute(nonPeripheralAliasTypeEClass, 2);

		nonPeripheralPinFunctionRefTypeEClass = createEClass(19);
		createEAttribute(nonPeripheralPinFunctionRefTypeEClass, 0);

		nonPeripheralPinFunctionsTypeEClass = createEClass(20);
		createEReference(nonPeripheralPinFunctionsTypeEClass, 0);

		nonPeripheralPinFunctionTypeEClass = createEClass(21);
		// Feature ids start at 6, not 0. The id counts features declared on a supertype first, so
		// ids 0 to 5 are left for those, and this class adds one reference at 6.
		createEReference(nonPeripheralPinFunctionTypeEClass, 6);

		packageFunctionsTypeEClass = createEClass(22);
		createEReference(packageFunctionsTypeEClass, 0);

		packageFunctionTypeEClass = createEClass(23);
		createEAttribute(packageFunctionTypeEClass, 0);
		createEAttribute(packageFunctionTypeEClass, 1);
		createEAttribute(packageFunctionTypeEClass, 2);

		partInformationTypeEClass = createEClass(24);
		createEReference(partInformationTypeEClass, 0);

		partNumberTypeEClass = createEClass(25);
		createEAttribute(partNumberTypeEClass, 0);
		createEAttribute(partNumberTypeEClass, 1);
		createEAttribute(partNumberTypeEClass, 2);

		peripheralAliasTypeEClass = createEClass(26);
		createEReference(peripheralAliasTypeEClass, 0);
		createEAttribute(peripheralAliasTypeEClass, 1);
		createEAttribute(peripheralAliasTypeEClass, 2);
		createEAttribute(peripheralAliasTypeEClass, 3);

		peripheralConnectionEClass = createEClass(27);
		createEReference(peripheralConnectionEClass, 0);
		createEReference(peripheralConnectionEClass, 1);
		createEReference(peripheralConnectionEClass, 2);
		createEReference(peripheralConnectionEClass, 3);
		createEAttribute(peripheralConnectionEClass, 4);
		createEAttribute(peripheralConnectionEClass, 5);
		createEAttribute(peripheralConnectionEClass, 6);
		createEAttribute(peripheralConnectionEClass, 7);

		peripheralSignalRefEClass = createEClass(28);
		createEAttribute(peripheralSignalRefEClass, 0);
		createEAttribute(peripheralSignalRefEClass, 1);
		createEAttribute(peripheralSignalRefEClass, 2);
		createEAttribute(peripheralSignalRefEClass, 3);

		peripheralSignalRefTypeEClass = createEClass(29);

		peripheralSignalsTypeEClass = createEClass(30);
		createEReference(peripheralSignalsTypeEClass, 0);

		peripheralSignalTypeEClass = createEClass(31);
		// This class also numbers from 6 and adds references 6 and 7. The six slots before them
		// belong to features it does not declare here.
		createEReference(peripheralSignalTypeEClass, 6);
		createEReference(peripheralSignalTypeEClass, 7);

		peripheralsTypeEClass = createEClass(32);
		createEReference(peripheralsTypeEClass, 0);

		peripheralTypeEClass = createEClass(33);
		createEAttribute(peripheralTypeEClass, 0);
		createEAttribute(peripheralTypeEClass, 1);
		createEAttribute(peripheralTypeEClass, 2);
		createEAttribute(peripheralTypeEClass, 3);

		peripheralTypeSignalRefEClass = createEClass(34);
		createEAttribute(peripheralTypeSignalRefEClass, 0);
		createEAttribute(peripheralTypeSignalRefEClass, 1);
		createEAttribute(peripheralTypeSignalRefEClass, 2);
		createEAttribute(peripheralTypeSignalRefEClass, 3);

		peripheralTypeSignalRefTypeEClass = createEClass(35);

		peripheralTypesTypeEClass = createEClass(36);
		createEReference(peripheralTypesTypeEClass, 0);

		peripheralTypeTypeEClass = createEClass(37);
		createEReference(peripheralTypeTypeEClass, 0);
		createEReference(peripheralTypeTypeEClass, 1);
		createEAttribute(peripheralTypeTypeEClass, 2);
		createEAttribute(peripheralTypeTypeEClass, 3);
		createEAttribute(peripheralTypeTypeEClass, 4);

		pinEClass = createEClass(38);
		createEReference(pinEClass, 0);
		createEReference(pinEClass, 1);
		createEReference(pinEClass, 2);
		createEAttribute(pinEClass, 3);
		createEAttribute(pinEClass, 4);
		createEAttribute(pinEClass, 5);
		createEAttribute(pinEClass, 6);

		pinConnectionEClass = createEClass(39);
		createEAttribute(pinConnectionEClass, 0);
		createEReference(pinConnectionEClass, 1);
		createEAttribute(pinConnectionEClass, 2);
		createEAttribute(pinConnectionEClass, 3);

		pinPowerGroupsTypeEClass = createEClass(40);
		createEReference(pinPowerGroupsTypeEClass, 0);

		pinPowerGroupTypeEClass = createEClass(41);
		createEAttribute(pinPowerGroupTypeEClass, 0);
		createEAttribute(pinPowerGroupTypeEClass, 1);
		createEAttribute(pinPowerGroupTypeEClass, 2);
		createEAttribute(pinPowerGroupTypeEClass, 3);
		createEAttribute(pinPowerGroupTypeEClass, 4);
		createEAttribute(pinPowerGroupTypeEClass, 5);

		pinsTypeEClass = createEClass(42);
		createEAttribute(pinsTypeEClass, 0);
		createEReference(pinsTypeEClass, 1);
		createEReference(pinsTypeEClass, 2);

		pinTypeEClass = createEClass(43);
		// Numbering starts at 7, leaving ids 0 to 6 for features this class does not declare
		// itself. The five attributes declared here take 7 to 11.
		createEAttribute(pinTypeEClass, 7);
		createEAttribute(pinTypeEClass, 8);
		createEAttribute(pinTypeEClass, 9);
		createEAttribute(pinTypeEClass, 10);
		createEAttribute(pinTypeEClass, 11);

		powerGroupsTypeEClass = createEClass(44);
		createEReference(powerGroupsTypeEClass, 0);
		createEReference(powerGroupsTypeEClass, 1);

		relatedConnectionsTypeEClass = createEClass(45);
		createEAttribute(relatedConnectionsTypeEClass, 0);
		createEReference(relatedConnectionsTypeEClass, 1);
		createEReference(relatedConnectionsTypeEClass, 2);
		createEReference(relatedConnectionsTypeEClass, 3);

		routingAliasesTypeEClass = createEClass(46);
		createEReference(routingAliasesTypeEClass, 0);
		createEReference(routingAliasesTypeEClass, 1);

		signalChannelsTypeEClass = createEClass(47);
		createEReference(signalChannelsTypeEClass, 0);

		signalConfigurationTypeEClass = createEClass(48);
		createEReference(signalConfigurationTypeEClass, 0);
		createEReference(signalConfigurationTypeEClass, 1);
		createEReference(signalConfigurationTypeEClass, 2);
		createEReference(signalConfigurationTypeEClass, 3);
		createEReference(signalConfigurationTypeEClass, 4);
		createEReference(signalConfigurationTypeEClass, 5);
		createEReference(signalConfigurationTypeEClass, 6);
		createEReference(signalConfigurationTypeEClass, 7);
		createEReference(signalConfigurationTypeEClass, 8);
		// This class has only references, 14 of them with ids 0 to 13 in a single unbroken run.
		createEReference(signalConfigurationTypeEClass, 9);
		createEReference(signalConfigurationTypeEClass, 10);
		createEReference(signalConfigurationTypeEClass, 11);
		createEReference(signalConfigurationTypeEClass, 12);
		createEReference(signalConfigurationTypeEClass, 13);

		signalFeaturesTypeEClass = createEClass(49);
		createEReference(signalFeaturesTypeEClass, 0);

		signalFeatureTypeEClass = createEClass(50);
		createEAttribute(signalFeatureTypeEClass, 0);
		createEAttribute(signalFeatureTypeEClass, 1);
		createEAttribute(signalFeatureTypeEClass, 2);

		signalFunctionalPropertyEClass = createEClass(51);
		createEReference(signalFunctionalPropertyEClass, 0);
		createEReference(signalFunctionalPropertyEClass, 1);
		createEReference(signalFunctionalPropertyEClass, 2);
		createEReference(signalFunctionalPropertyEClass, 3);
		createEAttribute(signalFunctionalPropertyEClass, 4);

		signalRelatedFunctionalPropertiesTypeEClass = createEClass(52);
		createEReference(signalRelatedFunctionalPropertiesTypeEClass, 0);

		signalRoutesTypeEClass = createEClass(53);
		createEReference(signalRoutesTypeEClass, 0);

		signalRouteTypeEClass = createEClass(54);
		createEReference(signalRouteTypeEClass, 0);
		createEReference(signalRouteTypeEClass, 1);
		createEAttribute(signalRouteTypeEClass, 2);
		createEAttribute(signalRouteTypeEClass, 3);
		createEAttribute(signalRouteTypeEClass, 4);

		signalValidationPowerGroupsTypeEClass = createEClass(55);
		createEReference(signalValidationPowerGroupsTypeEClass, 0);

		signalValidationPowerGroupTypeEClass = createEClass(56);
		createEAttribute(signalValidationPowerGroupTypeEClass, 0);
		createEReference(signalValidationPowerGroupTypeEClass, 1);
		createEReference(signalValidationPowerGroupTypeEClass, 2);
		createEReference(signalValidationPowerGroupTypeEClass, 3);
		createEReference(signalValidationPowerGroupTypeEClass, 4);
		createEReference(signalValidationPowerGroupTypeEClass, 5);
		createEReference(signalValidationPowerGroupTypeEClass, 6);
		// References 1 to 6 sit between attribute 0 and attributes 7 to 9. The calls must keep
		// this interleaving.
		createEAttribute(signalValidationPowerGroupTypeEClass, 7);
		createEAttribute(signalValidationPowerGroupTypeEClass, 8);
		createEAttribute(signalValidationPowerGroupTypeEClass, 9);

		stateDeclarationTypeEClass = createEClass(57);
		createEAttribute(stateDeclarationTypeEClass, 0);
		createEAttribute(stateDeclarationTypeEClass, 1);
		createEAttribute(stateDeclarationTypeEClass, 2);

		stateTypeEClass = createEClass(58);
		createEReference(stateTypeEClass, 0);
		createEAttribute(stateTypeEClass, 1);

		unroutedPinFunctionRefEClass = createEClass(59);
		createEAttribute(unroutedPinFunctionRefEClass, 0);

		// Id 60 goes to this class even though its field is declared further up. Creation order
		// follows the id numbering, not the field order.
		unroutedPinFunctionRefTypeEClass = createEClass(60);

		// The root class gets id 61, between the unrouted pin function classes, rather than a
		// position at the start or end. Its features follow the usual rule, with attribute 0 first
		// and then references 1 to 3.
		pinsModelRootEClass = createEClass(61);
		createEAttribute(pinsModelRootEClass, 0);
		createEReference(pinsModelRootEClass, 1);
		createEReference(pinsModelRootEClass, 2);
		createEReference(pinsModelRootEClass, 3);

		unroutedPinFunctionsTypeEClass = createEClass(62);
		createEReference(unroutedPinFunctionsTypeEClass, 0);

		unroutedPinFunctionTypeEClass = createEClass(63);
		createEReference(unroutedPinFunctionTypeEClass, 0);
		createEAttribute(unroutedPinFunctionTypeEClass, 1);
		createEAttribute(unroutedPinFunctionTypeEClass, 2);
		createEAttribute(unroutedPinFunctionTypeEClass, 3);

		// Create enums
		directionEEnum = createEEnum(64);
		// Enum ids carry on from 64 without a gap. Adding a class would push every enum and data
		// type id up by one.
		iconEEnum = createEEnum(65);
		modeEEnum = createEEnum(66);
		packageSideEEnum = createEEnum(67);

		// Create data types
		channelIdEDataType = createEDataType(68);
		// Data type ids follow the enums with no gap, from 68 through 83. They are assigned in
		// this call order.
		colorEDataType = createEDataType(69);
		directionObjectEDataType = createEDataType(70);
		directionsEDataType = createEDataType(71);
		featuresTypeEDataType = createEDataType(72);
		featuresType1EDataType = createEDataType(73);
		featuresType2EDataType = createEDataType(74);
		featuresType3EDataType = createEDataType(75);
		featuresType4EDataType = createEDataType(76);
		featuresType5EDataType = createEDataType(77);
		iconObjectEDataType = createEDataType(78);
		modeObjectEDataType = createEDataType(79);
		modesEDataType = createEDataType(80);
		packageSideObjectEDataType = createEDataType(81);
		powerGroupValuesEDataType = createEDataType(82);
		unifiedIdsEDataType = createEDataType(83);
	}

	private boolean isInitialized = false;
}
