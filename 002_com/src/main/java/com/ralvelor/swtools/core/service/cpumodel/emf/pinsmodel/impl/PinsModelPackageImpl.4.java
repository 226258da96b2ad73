package com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * Ecore package implementation for the pins model. Each field caches one classifier that
 * createPackageContents builds, and stays null until that method has run.
 */
public class PinsModelPackageImpl extends EPackageImpl implements IPinsModelPackage
{
	// --------------------------------------------------------------------------
	// LOCAL ATTRIBUTES
	// --------------------------------------------------------------------------

	private EClass allPeripheralSignalRefsEClass = null;

	private EClass allPeripheralSignalRefsTypeEClass = null;

	private EClass allPeripheralTypeSignalRefsEClass = null;

	private EClass allPeripheralTypeSignalRefsTypeEClass = null;

	private EClass applicableModesTypeEClass = null;

	private EClass applicableModeTypeEClass = null;

	private EClass boolTypeEClass = null;

	private EClass configurationTypeEClass = null;

	private EClass connectableSignalEClass = null;

	private EClass connectionSpecificExceptionTypeEClass = null;

	private EClass connectionsTypeEClass = null;

	private EClass enumTypeEClass = null;

	private EClass functionalPropertiesDeclarationsTypeEClass = null;

	private EClass functionalPropertiesTypeEClass = null;

	private EClass functionalPropertyDeclarationTypeEClass = null;

	private EClass functionalPropertyTypeEClass = null;

	private EClass globalOptionsTypeEClass = null;

	private EClass groupTypeEClass = null;

	private EClass guiTypeEClass = null;

	private EClass itemTypeEClass = null;

	private EClass mappedNonPeripheralEClass = null;

	private EClass mappedPeripheralEClass = null;

	private EClass modeSpecificTypeEClass = null;

	private EClass nonPeripheralAliasTypeEClass = null;

	private EClass nonPeripheralPinFunctionRefTypeEClass = null;

	private EClass nonPeripheralPinFunctionsTypeEClass = null;

	private EClass nonPeripheralPinFunctionTypeEClass = null;

	private EClass optionsTypeEClass = null;

	private EClass optionTypeEClass = null;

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

	private EClass referenceTypeEClass = null;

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

	/**
	 * Field order does not matter. This classifier is created as ID 69, after
	 * unroutedPinFunctionRefEClass; only the order of the create calls decides its place.
	 */
	private EClass unroutedPinFunctionRefTypeEClass = null;

	private EClass signalValidationPowerGroupsTypeEClass = null;

	private EClass signalValidationPowerGroupTypeEClass = null;

	private EClass stateDeclarationTypeEClass = null;

	private EClass stateTypeEClass = null;

	private EClass stringTypeEClass = null;

	private EClass unroutedPinFunctionRefEClass = null;

	private EClass unroutedPinFunctionsTypeEClass = null;

	private EClass unroutedPinFunctionTypeEClass = null;

	private EEnum directionEEnum = null;

	private EEnum iconEEnum = null;

	private EEnum modeEEnum = null;

	private EEnum optionEEnum = null;

	private EEnum packageSideEEnum = null;

	private EDataType channelIdEDataType = null;

	private EDataType colorEDataType = null;

	private EDataType configuredByCoreEDataType = null;

	private EDataType coreIdEDataType = null;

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

	private EDataType optionObjectEDataType = null;

	/**
	 * Creates the meta-model objects for the package; does nothing if they were already created.
	 */
	public void createPackageContents() {
		// Repeat calls are no-ops, so the classifier lists are never filled twice and the cached
		// fields keep pointing at the first set of objects.
		if (isCreated) return;
		// The flag is set before any classifier is built, so a call that re-enters while the
		// package is still being built also returns at once.
		isCreated = true;

		// Create classes and their features
		allPeripheralSignalRefsEClass = createEClass(0);
		// In EMF, createEAttribute and createEReference set the given number as the feature ID and
		// append the feature to the owner's list. The list index matches the ID only while each
		// class's features are created in ascending order with no gaps.
		createEAttribute(allPeripheralSignalRefsEClass, 0);
		createEAttribute(allPeripheralSignalRefsEClass, 1);
		createEAttribute(allPeripheralSignalRefsEClass, 2);

		// This class gets no features here, so its feature list stays empty.
		allPeripheralSignalRefsTypeEClass = createEClass(1);

		allPeripheralTypeSignalRefsEClass = createEClass(2);
		createEAttribute(allPeripheralTypeSignalRefsEClass, 0);
		createEAttribute(allPeripheralTypeSignalRefsEClass, 1);
		createEAttribute(allPeripheralTypeSignalRefsEClass, 2);

		allPeripheralTypeSignalRefsTypeEClass = createEClass(3);

		applicableModesTypeEClass = createEClass(4);
		// References and attributes share one numbering per class, so this reference takes feature
		// ID 0 just as an attribute would.
		createEReference(applicableModesTypeEClass, 0);

		applicableModeTypeEClass = createEClass(5);
		createEAttribute(applicableModeTypeEClass, 0);
		createEAttribute(applicableModeTypeEClass, 1);

		boolTypeEClass = createEClass(6);
		createEAttribute(boolTypeEClass, 0);
		createEAttribute(boolTypeEClass, 1);
		createEAttribute(boolTypeEClass, 2);
		createEAttribute(boolTypeEClass, 3);

		configurationTypeEClass = createEClass(7);
		createEAttribute(configurationTypeEClass, 0);
		// Attributes and references are interleaved by ID. Moving a reference to sit with the
		// other references would shift the feature list positions away from their IDs.
		createEReference(configurationTypeEClass, 1);
		createEReference(configurationTypeEClass, 2);
		createEReference(configurationTypeEClass, 3);
		createEReference(configurationTypeEClass, 4);
		createEAttribute(configurationTypeEClass, 5);
		createEAttribute(configurationTypeEClass, 6);
		createEAttribute(configurationTypeEClass, 7);
		createEAttribute(configurationTypeEClass, 8);
		createEAttribute(configurationTypeEClass, 9);

		connectableSignalEClass = createEClass(8);
		createEAttribute(connectableSignalEClass, 0);
		createEAttribute(connectableSignalEClass, 1);
		createEAttribute(connectableSignalEClass, 2);
		createEAttribute(connectableSignalEClass, 3);
		createEAttribute(connectableSignalEClass, 4);
		createEAttribute(connectableSignalEClass, 5);

		connectionSpecificExceptionTypeEClass = createEClass(9);
		createEReference(connectionSpecificExceptionTypeEClass, 0);
		createEReference(connectionSpecificExceptionTypeEClass, 1);
		createEAttribute(connectionSpecificExceptionTypeEClass, 2);

		connectionsTypeEClass = createEClass(10);
		createEAttribute(connectionsTypeEClass, 0);
		createEReference(connectionsTypeEClass, 1);

		enumTypeEClass = createEClass(11);
		createEAttribute(enumTypeEClass, 0);
		createEReference(enumTypeEClass, 1);
		createEAttribute(enumTypeEClass, 2);
		createEAttribute(enumTypeEClass, 3);
		createEAttribute(enumTypeEClass, 4);

		functionalPropertiesDeclarationsTypeEClass = createEClass(12);
		createEReference(functionalPropertiesDeclarationsTypeEClass, 0);

		functionalPropertiesTypeEClass = createEClass(13);
		createEAttribute(functionalPropertiesTypeEClass, 0);
		createEReference(functionalPropertiesTypeEClass, 1);
		createEAttribute(functionalPropertiesTypeEClass, 2);

		functionalPropertyDeclarationTypeEClass = createEClass(14);
		createEReference(functionalPropertyDeclarationTypeEClass, 0);
		createEReference(functionalPropertyDeclarationTypeEClass, 1);
		createEAttribute(functionalPropertyDeclarationTypeEClass, 2);
		createEAttribute(functionalPropertyDeclarationTypeEClass, 3);
		createEAttribute(functionalPropertyDeclarationTypeEClass, 4);

		functionalPropertyTypeEClass = createEClass(15);
		createEReference(functionalPropertyTypeEClass, 0);
		createEReference(functionalPropertyTypeEClass, 1);
		createEAttribute(functionalPropertyTypeEClass, 2);
		createEAttribute(functionalPropertyTypeEClass, 3);
		createEAttribute(functionalPropertyTypeEClass, 4);

		globalOptionsTypeEClass = createEClass(16);
		createEAttribute(globalOptionsTypeEClass, 0);
		createEReference(globalOptionsTypeEClass, 1);
		createEReference(globalOptionsTypeEClass, 2);
		createEReference(globalOptionsTypeEClass, 3);
		createEReference(globalOptionsTypeEClass, 4);

		groupTypeEClass = createEClass(17);
		createEAttribute(groupTypeEClass, 0);
		createEReference(groupTypeEClass, 1);
		createEReference(groupTypeEClass, 2);
		createEReference(groupTypeEClass, 3);
		createEAttribute(groupTypeEClass, 4);

		guiTypeEClass = createEClass(18);
		createEAttribute(guiTypeEClass, 0);
		createEAttribute(guiTypeEClass, 1);

		itemTypeEClass = createEClass(19);
		createEAttribute(itemTypeEClass, 0);
		createEAttribute(itemTypeEClass, 1);
		createEAttribute(itemTypeEClass, 2);

		mappedNonPeripheralEClass = createEClass(20);
		createEAttribute(mappedNonPeripheralEClass, 0);
		createEAttribute(mappedNonPeripheralEClass, 1);
		createEAttribute(mappedNonPeripheralEClass, 2);

		mappedPeripheralEClass = createEClass(21);
		createEAttribute(mappedPeripheralEClass, 0);
		createEAttribute(mappedPeripheralEClass, 1);
		createEAttribute(mappedPeripheralEClass, 2);
		createEAttribute(mappedPeripheralEClass, 3);

		modeSpecificTypeEClass = createEClass(22);
		createEReference(modeSpecificTypeEClass, 0);
		createEAttribute(modeSpecificTypeEClass, 1);
		createEReference(modeSpecificTypeEClass, 2);
		createEReference(modeSpecificTypeEClass, 3);
		createEReference(modeSpecificTypeEClass, 4);

		nonPeripheralAliasTypeEClass = createEClass(23);
		createEReference(nonPeripheralAliasTypeEClass, 0);
		createEAttribute(nonPeripheralAliasTypeEClass, 1);
		createEAttribute(nonPeripheralAliasTypeEClass, 2);

		nonPeripheralPinFunctionRefTypeEClass = createEClass(24);
		createEAttribute(nonPeripheralPinFunctionRefTypeEClass, 0);

		nonPeripheralPinFunctionsTypeEClass = createEClass(25);
		createEReference(nonPeripheralPinFunctionsTypeEClass, 0);

		nonPeripheralPinFunctionTypeEClass = createEClass(26);
		// This class's only feature gets ID 6 rather than 0. After this call the list index is 0
		// but the feature ID is 6. Any code that looks features up by ID has to use 6.
		createEReference(nonPeripheralPinFunctionTypeEClass, 6);

		optionsTypeEClass = createEClass(27);
		createEReference(optionsTypeEClass, 0);

		optionTypeEClass = createEClass(28);
		createEAttribute(optionTypeEClass, 0);

		packageFunctionsTypeEClass = createEClass(29);
		createEReference(packageFunctionsTypeEClass, 0);

		packageFunctionTypeEClass = createEClass(30);
		createEAttribute(packageFunctionTypeEClass, 0);
		createEAttribute(packageFunctionTypeEClass, 1);
		createEAttribute(packageFunctionTypeEClass, 2);

		partInformationTypeEClass = createEClass(31);
		createEReference(partInformationTypeEClass, 0);

		partNumberTypeEClass = createEClass(32);
		createEAttribute(partNumberTypeEClass, 0);
		createEAttribute(partNumberTypeEClass, 1);
		createEAttribute(partNumberTypeEClass, 2);

		peripheralAliasTypeEClass = createEClass(33);
		createEReference(peripheralAliasTypeEClass, 0);
		createEAttribute(peripheralAliasTypeEClass, 1);
		createEAttribute(peripheralAliasTypeEClass, 2);
		createEAttribute(peripheralAliasTypeEClass, 3);

		peripheralConnectionEClass = createEClass(34);
		createEReference(peripheralConnectionEClass, 0);
		createEReference(peripheralConnectionEClass, 1);
		createEReference(peripheralConnectionEClass, 2);
		createEReference(peripheralConnectionEClass, 3);
		createEAttribute(peripheralConnectionEClass, 4);
		createEAttribute(peripheralConnectionEClass, 5);
		createEAttribute(peripheralConnectionEClass, 6);
		createEAttribute(peripheralConnectionEClass, 7);
		createEAttribute(peripheralConnectionEClass, 8);

		peripheralSignalRefEClass = createEClass(35);
		createEAttribute(peripheralSignalRefEClass, 0);
		createEAttribute(peripheralSignalRefEClass, 1);
		createEAttribute(peripheralSignalRefEClass, 2);
		createEAttribute(peripheralSignalRefEClass, 3);

		peripheralSignalRefTypeEClass = createEClass(36);

		peripheralSignalsTypeEClass = createEClass(37);
		createEReference(peripheralSignalsTypeEClass, 0);

		peripheralSignalTypeEClass = createEClass(38);
		// IDs 6 and 7 are used here, not 0 and 1, so the list positions 0 and 1 do not equal the
		// feature IDs.
		createEReference(peripheralSignalTypeEClass, 6);
		createEReference(peripheralSignalTypeEClass, 7);

		peripheralsTypeEClass = createEClass(39);
		createEReference(peripheralsTypeEClass, 0);

		peripheralTypeEClass = createEClass(40);
		createEAttribute(peripheralTypeEClass, 0);
		createEAttribute(peripheralTypeEClass, 1);
		createEAttribute(peripheralTypeEClass, 2);
		createEAttribute(peripheralTypeEClass, 3);
		createEAttribute(peripheralTypeEClass, 4);

		peripheralTypeSignalRefEClass = createEClass(41);
		createEAttribute(peripheralTypeSignalRefEClass, 0);
		createEAttribute(peripheralTypeSignalRefEClass, 1);
		createEAttribute(peripheralTypeSignalRefEClass, 2);
		createEAttribute(peripheralTypeSignalRefEClass, 3);

		peripheralTypeSignalRefTypeEClass = createEClass(42);

		peripheralTypesTypeEClass = createEClass(43);
		createEReference(peripheralTypesTypeEClass, 0);

		peripheralTypeTypeEClass = createEClass(44);
		createEReference(peripheralTypeTypeEClass, 0);
		createEReference(peripheralTypeTypeEClass, 1);
		createEAttribute(peripheralTypeTypeEClass, 2);
		createEAttribute(peripheralTypeTypeEClass, 3);
		createEAttribute(peripheralTypeTypeEClass, 4);

		pinEClass = createEClass(45);
		createEReference(pinEClass, 0);
		createEReference(pinEClass, 1);
		createEReference(pinEClass, 2);
		createEReference(pinEClass, 3);
		createEAttribute(pinEClass, 4);
		createEAttribute(pinEClass, 5);
		createEAttribute(pinEClass, 6);
		createEAttribute(pinEClass, 7);

		pinConnectionEClass = createEClass(46);
		createEAttribute(pinConnectionEClass, 0);
		createEReference(pinConnectionEClass, 1);
		createEAttribute(pinConnectionEClass, 2);
		createEAttribute(pinConnectionEClass, 3);
		createEAttribute(pinConnectionEClass, 4);

		pinPowerGroupsTypeEClass = createEClass(47);
		createEReference(pinPowerGroupsTypeEClass, 0);

		pinPowerGroupTypeEClass = createEClass(48);
		createEAttribute(pinPowerGroupTypeEClass, 0);
		createEAttribute(pinPowerGroupTypeEClass, 1);
		createEAttribute(pinPowerGroupTypeEClass, 2);
		createEAttribute(pinPowerGroupTypeEClass, 3);
		createEAttribute(pinPowerGroupTypeEClass, 4);
		createEAttribute(pinPowerGroupTypeEClass, 5);

		pinsTypeEClass = createEClass(49);
		createEAttribute(pinsTypeEClass, 0);
		createEReference(pinsTypeEClass, 1);
		createEReference(pinsTypeEClass, 2);

		pinTypeEClass = createEClass(50);
		// Numbering for this class starts at 8, not 0. For example, the feature with ID 13 lands
		// at list position 5, so changing these numbers alters how the features are identified.
		createEAttribute(pinTypeEClass, 8);
		createEAttribute(pinTypeEClass, 9);
		createEAttribute(pinTypeEClass, 10);
		createEAttribute(pinTypeEClass, 11);
		createEAttribute(pinTypeEClass, 12);
		createEAttribute(pinTypeEClass, 13);

		powerGroupsTypeEClass = createEClass(51);
		createEReference(powerGroupsTypeEClass, 0);
		createEReference(powerGroupsTypeEClass, 1);

		referenceTypeEClass = createEClass(52);
		createEAttribute(referenceTypeEClass, 0);

		relatedConnectionsTypeEClass = createEClass(53);
		createEAttribute(relatedConnectionsTypeEClass, 0);
		createEReference(relatedConnectionsTypeEClass, 1);
		createEReference(relatedConnectionsTypeEClass, 2);
		createEReference(relatedConnectionsTypeEClass, 3);

		routingAliasesTypeEClass = createEClass(54);
		createEReference(routingAliasesTypeEClass, 0);
		createEReference(routingAliasesTypeEClass, 1);

		signalChannelsTypeEClass = createEClass(55);
		createEReference(signalChannelsTypeEClass, 0);

		signalConfigurationTypeEClass = createEClass(56);
		createEReference(signalConfigurationTypeEClass, 0);
		createEReference(signalConfigurationTypeEClass, 1);
		createEReference(signalConfigurationTypeEClass, 2);
		createEReference(signalConfigurationTypeEClass, 3);
		createEReference(signalConfigurationTypeEClass, 4);
		createEReference(signalConfigurationTypeEClass, 5);
		createEReference(signalConfigurationTypeEClass, 6);
		createEReference(signalConfigurationTypeEClass, 7);
		createEReference(signalConfigurationTypeEClass, 8);
		createEReference(signalConfigurationTypeEClass, 9);
		createEReference(signalConfigurationTypeEClass, 10);
		createEReference(signalConfigurationTypeEClass, 11);
		createEReference(signalConfigurationTypeEClass, 12);
		createEReference(signalConfigurationTypeEClass, 13);
		createEReference(signalConfigurationTypeEClass, 14);
		createEReference(signalConfigurationTypeEClass, 15);

		signalFeaturesTypeEClass = createEClass(57);
		createEReference(signalFeaturesTypeEClass, 0);

		signalFeatureTypeEClass = createEClass(58);
		createEAttribute(signalFeatureTypeEClass, 0);
		createEAttribute(signalFeatureTypeEClass, 1);
		createEAttribute(signalFeatureTypeEClass, 2);

		signalFunctionalPropertyEClass = createEClass(59);
		createEReference(signalFunctionalPropertyEClass, 0);
		createEReference(signalFunctionalPropertyEClass, 1);
		createEReference(signalFunctionalPropertyEClass, 2);
		createEReference(signalFunctionalPropertyEClass, 3);
		createEAttribute(signalFunctionalPropertyEClass, 4);

		signalRelatedFunctionalPropertiesTypeEClass = createEClass(60);
		createEReference(signalRelatedFunctionalPropertiesTypeEClass, 0);

		signalRoutesTypeEClass = createEClass(61);
		createEReference(signalRoutesTypeEClass, 0);

		signalRouteTypeEClass = createEClass(62);
		createEReference(signalRouteTypeEClass, 0);
		createEReference(signalRouteTypeEClass, 1);
		createEReference(signalRouteTypeEClass, 2);
		createEAttribute(signalRouteTypeEClass, 3);
		createEAttribute(signalRouteTypeEClass, 4);
		createEAttribute(signalRouteTypeEClass, 5);
		createEAttribute(signalRouteTypeEClass, 6);

		signalValidationPowerGroupsTypeEClass = createEClass(63);
		createEReference(signalValidationPowerGroupsTypeEClass, 0);

		signalValidationPowerGroupTypeEClass = createEClass(64);
		createEAttribute(signalValidationPowerGroupTypeEClass, 0);
		createEReference(signalValidationPowerGroupTypeEClass, 1);
		createEReference(signalValidationPowerGroupTypeEClass, 2);
		createEReference(signalValidationPowerGroupTypeEClass, 3);
		createEReference(signalValidationPowerGroupTypeEClass, 4);
		createEReference(signalValidationPowerGroupTypeEClass, 5);
		createEReference(signalValidationPowerGroupTypeEClass, 6);
		createEAttribute(signalValidationPowerGroupTypeEClass, 7);
		createEAttribute(signalValidationPowerGroupTypeEClass, 8);
		createEAttribute(signalValidationPowerGroupTypeEClass, 9);

		stateDeclarationTypeEClass = createEClass(65);
		createEAttribute(stateDeclarationTypeEClass, 0);
		createEAttribute(stateDeclarationTypeEClass, 1);
		createEAttribute(stateDeclarationTypeEClass, 2);

		stateTypeEClass = createEClass(66);
		createEReference(stateTypeEClass, 0);
		createEAttribute(stateTypeEClass, 1);

		stringTypeEClass = createEClass(67);
		createEAttribute(stringTypeEClass, 0);
		createEAttribute(stringTypeEClass, 1);
		createEAttribute(stringTypeEClass, 2);
		createEAttribute(stringTypeEClass, 3);

		unroutedPinFunctionRefEClass = createEClass(68);
		createEAttribute(unroutedPinFunctionRefEClass, 0);

		// Classifier IDs follow the order of these calls, not the order of the fields. ID 68 goes
		// to unroutedPinFunctionRefEClass and 69 to this one, and inserting a new classifier would
		// shift every ID after it.
		unroutedPinFunctionRefTypeEClass = createEClass(69);

		// The root class comes at ID 70, between the unrouted pin function classes. Its position
		// is set only by this call order.
		pinsModelRootEClass = createEClass(70);
		createEAttribute(pinsModelRootEClass, 0);
		createEReference(pinsModelRootEClass, 1);
		createEReference(pinsModelRootEClass, 2);
		createEReference(pinsModelRootEClass, 3);

		unroutedPinFunctionsTypeEClass = createEClass(71);
		createEReference(unroutedPinFunctionsTypeEClass, 0);

		unroutedPinFunctionTypeEClass = createEClass(72);
		createEReference(unroutedPinFunctionTypeEClass, 0);
		createEAttribute(unroutedPinFunctionTypeEClass, 1);
		createEAttribute(unroutedPinFunctionTypeEClass, 2);
		createEAttribute(unroutedPinFunctionTypeEClass, 3);

		// Create enums
		directionEEnum = createEEnum(73);
		// Enums continue the same classifier numbering after the last class, which was 72, so
		// classes, enums and data types share one ID range.
		iconEEnum = createEEnum(74);
		modeEEnum = createEEnum(75);
		optionEEnum = createEEnum(76);
		packageSideEEnum = createEEnum(77);

		// Create data types
		channelIdEDataType = createEDataType(78);
		// Data types continue the numbering from 78 after the last enum, which was 77. Adding a
		// class or enum above would push every data type ID up by one.
		colorEDataType = createEDataType(79);
		configuredByCoreEDataType = createEDataType(80);
		coreIdEDataType = createEDataType(81);
		directionObjectEDataType = createEDataType(82);
		directionsEDataType = createEDataType(83);
		featuresTypeEDataType = createEDataType(84);
		featuresType1EDataType = createEDataType(85);
		featuresType2EDataType = createEDataType(86);
		featuresType3EDataType = createEDataType(87);
		featuresType4EDataType = createEDataType(88);
		featuresType5EDataType = createEDataType(89);
		iconObjectEDataType = createEDataType(90);
		modeObjectEDataType = createEDataType(91);
		modesEDataType = createEDataType(92);
		optionObjectEDataType = createEDataType(93);
		packageSideObjectEDataType = createEDataType(94);
		powerGroupValuesEDataType = createEDataType(95);
		unifiedIdsEDataType = createEDataType(96);
	}
}
