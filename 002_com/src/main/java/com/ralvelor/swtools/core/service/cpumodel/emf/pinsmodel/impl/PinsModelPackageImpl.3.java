package com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl;

import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelFactory;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * Ecore package for the pins model. It holds one EClass, EEnum or EDataType per model type and
 * returns their structural features. Every feature accessor looks its feature up by position, so
 * the order of features inside each EClass is part of this class's contract.
 */
public class PinsModelPackageImpl  extends EPackageImpl implements
		IPinsModelPackage {
    /**
     * Every metaobject field starts null, and each getter returns its field unchanged. A getter
     * called before the field is assigned returns null rather than throwing.
     */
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
    private EClass unroutedPinFunctionRefTypeEClass = null;
    private EClass signalValidationPowerGroupsTypeEClass = null;
    private EClass signalValidationPowerGroupTypeEClass = null;
    private EClass stateDeclarationTypeEClass = null;
    private EClass stateTypeEClass = null;
    private EClass stringTypeEClass = null;
    private EClass unroutedPinFunctionRefEClass = null;
    private EClass unroutedPinFunctionsTypeEClass = null;
    private EClass unroutedPinFunctionTypeEClass = null;

    /**
     * Enumeration metaobjects. Only each EEnum as a whole is exposed here, not its literals.
     */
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
    private EDataType featuresType4EDataType = null;
    private EDataType featuresType5EDataType = null;
    private EDataType featuresType3EDataType = null;
    private EDataType featuresType2EDataType = null;
    private EDataType iconObjectEDataType = null;
    private EDataType modeObjectEDataType = null;
    private EDataType modesEDataType = null;
    private EDataType optionObjectEDataType = null;
    private EDataType packageSideObjectEDataType = null;
    private EDataType powerGroupValuesEDataType = null;
    private EDataType unifiedIdsEDataType = null;

    /**
     * This returns the field as it is and creates nothing. The feature accessors below call
     * methods on these fields, so they throw NullPointerException while a field is still null.
     */
    public EClass getPinType() {
        return pinTypeEClass;
    }

    /**
     * Index 0 of the pin type's feature list. Indices 0 to 5 must stay in this order:
     * ConfiguredByCore, Coords, CoordsEnd, CoordsLabel, PowerGroup, Side. Inserting a feature
     * shifts every later index, and the casts then return the wrong feature or throw
     * ClassCastException. With fewer than six features, get(5) throws IndexOutOfBoundsException.
     */
    public EAttribute getPinType_ConfiguredByCore() {
        return (EAttribute)pinTypeEClass.getEStructuralFeatures().get(0);
    }

    public EAttribute getPinType_Coords() {
        return (EAttribute)pinTypeEClass.getEStructuralFeatures().get(1);
    }

    public EAttribute getPinType_CoordsEnd() {
        return (EAttribute)pinTypeEClass.getEStructuralFeatures().get(2);
    }

    public EAttribute getPinType_CoordsLabel() {
        return (EAttribute)pinTypeEClass.getEStructuralFeatures().get(3);
    }

    public EAttribute getPinType_PowerGroup() {
        return (EAttribute)pinTypeEClass.getEStructuralFeatures().get(4);
    }

    public EAttribute getPinType_Side() {
        return (EAttribute)pinTypeEClass.getEStructuralFeatures().get(5);
    }

    public EClass getPowerGroupsType() {
        return powerGroupsTypeEClass;
    }

    /**
     * Both power-group features are references, so indices 0 and 1 are cast to EReference. Turning
     * either one into an attribute would break this cast.
     */
    public EReference getPowerGroupsType_PinPowerGroups() {
        return (EReference)powerGroupsTypeEClass.getEStructuralFeatures().get(0);
    }

    public EReference getPowerGroupsType_SignalValidationPowerGroups() {
        return (EReference)powerGroupsTypeEClass.getEStructuralFeatures().get(1);
    }

    public EClass getReferenceType() {
        return referenceTypeEClass;
    }

    public EAttribute getReferenceType_File() {
        return (EAttribute)referenceTypeEClass.getEStructuralFeatures().get(0);
    }

    public EClass getRelatedConnectionsType() {
        return relatedConnectionsTypeEClass;
    }

    /**
     * Attributes and references share one list. Here index 0 is an attribute and indices 1 to 3
     * are references, so the cast type depends on the position as well as the name.
     */
    public EAttribute getRelatedConnectionsType_ConnectionEntityRef() {
        return (EAttribute)relatedConnectionsTypeEClass.getEStructuralFeatures().get(0);
    }

    public EReference getRelatedConnectionsType_PeripheralSignalRef() {
        return (EReference)relatedConnectionsTypeEClass.getEStructuralFeatures().get(1);
    }

    public EReference getRelatedConnectionsType_NonPeripheralPinFunctionRef() {
        return (EReference)relatedConnectionsTypeEClass.getEStructuralFeatures().get(2);
    }

    public EReference getRelatedConnectionsType_UnroutedPinFunctionRef() {
        return (EReference)relatedConnectionsTypeEClass.getEStructuralFeatures().get(3);
    }

    public EClass getRoutingAliasesType() {
        return routingAliasesTypeEClass;
    }

    public EReference getRoutingAliasesType_PeripheralAlias() {
        return (EReference)routingAliasesTypeEClass.getEStructuralFeatures().get(0);
    }

    public EReference getRoutingAliasesType_NonPeripheralAlias() {
        return (EReference)routingAliasesTypeEClass.getEStructuralFeatures().get(1);
    }

    public EClass getSignalChannelsType() {
        return signalChannelsTypeEClass;
    }

    public EReference getSignalChannelsType_SignalChannel() {
        return (EReference)signalChannelsTypeEClass.getEStructuralFeatures().get(0);
    }

    public EClass getSignalConfigurationType() {
        return signalConfigurationTypeEClass;
    }

    /**
     * This class has sixteen features, indices 0 to 15, all cast as references. PartInformation is
     * at 0 and Reference is at 15. A feature added anywhere before Reference moves it to 16, and
     * get(15) then returns the wrong feature.
     */
    public EReference getSignalConfigurationType_PartInformation() {
        return (EReference)signalConfigurationTypeEClass.getEStructuralFeatures().get(0);
    }

    public EReference getSignalConfigurationType_PeripheralTypes() {
        return (EReference)signalConfigurationTypeEClass.getEStructuralFeatures().get(1);
    }

    public EReference getSignalConfigurationType_Peripherals() {
        return (EReference)signalConfigurationTypeEClass.getEStructuralFeatures().get(2);
    }

    public EReference getSignalConfigurationType_RoutingAliases() {
        return (EReference)signalConfigurationTypeEClass.getEStructuralFeatures().get(3);
    }

    public EReference getSignalConfigurationType_PackageFunctions() {
        return (EReference)signalConfigurationTypeEClass.getEStructuralFeatures().get(4);
    }

    public EReference getSignalConfigurationType_NonPeripheralPinFunctions() {
        return (EReference)signalConfigurationTypeEClass.getEStructuralFeatures().get(5);
    }

    public EReference getSignalConfigurationType_UnroutedPinFunctions() {
        return (EReference)signalConfigurationTypeEClass.getEStructuralFeatures().get(6);
    }

    public EReference getSignalConfigurationType_FunctionalPropertiesDeclarations() {
        return (EReference)signalConfigurationTypeEClass.getEStructuralFeatures().get(7);
    }

    public EReference getSignalConfigurationType_ConfigurationSequence() {
        return (EReference)signalConfigurationTypeEClass.getEStructuralFeatures().get(8);
    }

    public EReference getSignalConfigurationType_PowerGroups() {
        return (EReference)signalConfigurationTypeEClass.getEStructuralFeatures().get(9);
    }

    public EReference getSignalConfigurationType_Pins() {
        return (EReference)signalConfigurationTypeEClass.getEStructuralFeatures().get(10);
    }

    public EReference getSignalConfigurationType_SignalRoutes() {
        return (EReference)signalConfigurationTypeEClass.getEStructuralFeatures().get(11);
    }

    public EReference getSignalConfigurationType_SignalRelatedFunctionalProperties() {
        return (EReference)signalConfigurationTypeEClass.getEStructuralFeatures().get(12);
    }

    public EReference getSignalConfigurationType_GlobalConstraints() {
        return (EReference)signalConfigurationTypeEClass.getEStructuralFeatures().get(13);
    }

    public EReference getSignalConfigurationType_GlobalOptions() {
        return (EReference)signalConfigurationTypeEClass.getEStructuralFeatures().get(14);
    }

    public EReference getSignalConfigurationType_Reference() {
        return (EReference)signalConfigurationTypeEClass.getEStructuralFeatures().get(15);
    }

    public EClass getSignalFeaturesType() {
        return signalFeaturesTypeEClass;
    }

    public EReference getSignalFeaturesType_SignalFeature() {
        return (EReference)signalFeaturesTypeEClass.getEStructuralFeatures().get(0);
    }

    public EClass getSignalFeatureType() {
        return signalFeatureTypeEClass;
    }

    public EAttribute getSignalFeatureType_Description() {
        return (EAttribute)signalFeatureTypeEClass.getEStructuralFeatures().get(0);
    }

    public EAttribute getSignalFeatureType_Id() {
        return (EAttribute)signalFeatureTypeEClass.getEStructuralFeatures().get(1);
    }

    public EAttribute getSignalFeatureType_Name() {
        return (EAttribute)signalFeatureTypeEClass.getEStructuralFeatures().get(2);
    }

    public EClass getSignalFunctionalProperty() {
        return signalFunctionalPropertyEClass;
    }

    /**
     * This class has the same three ref features as RelatedConnectionsType, but here they start at
     * index 0, not 1. Positions belong to each class and cannot be copied from one class to
     * another.
     */
    public EReference getSignalFunctionalProperty_PeripheralSignalRef() {
        return (EReference)signalFunctionalPropertyEClass.getEStructuralFeatures().get(0);
    }

    public EReference getSignalFunctionalProperty_NonPeripheralPinFunctionRef() {
        return (EReference)signalFunctionalPropertyEClass.getEStructuralFeatures().get(1);
    }

    public EReference getSignalFunctionalProperty_UnroutedPinFunctionRef() {
        return (EReference)signalFunctionalPropertyEClass.getEStructuralFeatures().get(2);
    }

    public EReference getSignalFunctionalProperty_EnumProperty() {
        return (EReference)signalFunctionalPropertyEClass.getEStructuralFeatures().get(3);
    }

    /**
     * Id is the last of five features, at index 4, after four references.
     */
    public EAttribute getSignalFunctionalProperty_Id() {
        return (EAttribute)signalFunctionalPropertyEClass.getEStructuralFeatures().get(4);
    }

    public EClass getSignalRelatedFunctionalPropertiesType() {
        return signalRelatedFunctionalPropertiesTypeEClass;
    }

    public EReference getSignalRelatedFunctionalPropertiesType_FunctionalProperty() {
        return (EReference)signalRelatedFunctionalPropertiesTypeEClass.getEStructuralFeatures().get(0);
    }

    public EClass getSignalRoutesType() {
        return signalRoutesTypeEClass;
    }

    public EReference getSignalRoutesType_SignalRoute() {
        return (EReference)signalRoutesTypeEClass.getEStructuralFeatures().get(0);
    }

    public EClass getSignalRouteType() {
        return signalRouteTypeEClass;
    }

    /**
     * References come first at 0 to 2, and attributes follow at 3 to 6. A new reference put among
     * the first three would push ConfiguredByCore off index 3.
     */
    public EReference getSignalRouteType_Options() {
        return (EReference)signalRouteTypeEClass.getEStructuralFeatures().get(0);
    }

    public EReference getSignalRouteType_Connections() {
        return (EReference)signalRouteTypeEClass.getEStructuralFeatures().get(1);
    }

    public EReference getSignalRouteType_Constraints() {
        return (EReference)signalRouteTypeEClass.getEStructuralFeatures().get(2);
    }

    /**
     * ConfiguredByCore also exists on the pin type at index 0. Each accessor reads only its own
     * class's list, so the two indices are independent.
     */
    public EAttribute getSignalRouteType_ConfiguredByCore() {
        return (EAttribute)signalRouteTypeEClass.getEStructuralFeatures().get(3);
    }

    public EAttribute getSignalRouteType_Description() {
        return (EAttribute)signalRouteTypeEClass.getEStructuralFeatures().get(4);
    }

    public EAttribute getSignalRouteType_Id() {
        return (EAttribute)signalRouteTypeEClass.getEStructuralFeatures().get(5);
    }

    public EAttribute getSignalRouteType_Name() {
        return (EAttribute)signalRouteTypeEClass.getEStructuralFeatures().get(6);
    }

    public EClass getUnroutedPinFunctionRefType() {
        return unroutedPinFunctionRefTypeEClass;
    }

    public EClass getSignalValidationPowerGroupsType() {
        return signalValidationPowerGroupsTypeEClass;
    }

    public EReference getSignalValidationPowerGroupsType_SignalValidationPowerGroup() {
        return (EReference)signalValidationPowerGroupsTypeEClass.getEStructuralFeatures().get(0);
    }

    public EClass getSignalValidationPowerGroupType() {
        return signalValidationPowerGroupTypeEClass;
    }

    /**
     * Group is the only attribute before the references, sitting alone at index 0. Six references
     * follow at 1 to 6, then ConflictLevel, Id and Name at 7 to 9.
     */
    public EAttribute getSignalValidationPowerGroupType_Group() {
        return (EAttribute)signalValidationPowerGroupTypeEClass.getEStructuralFeatures().get(0);
    }

    public EReference getSignalValidationPowerGroupType_PeripheralSignalRef() {
        return (EReference)signalValidationPowerGroupTypeEClass.getEStructuralFeatures().get(1);
    }

    public EReference getSignalValidationPowerGroupType_NonPeripheralPinFunctionRef() {
        return (EReference)signalValidationPowerGroupTypeEClass.getEStructuralFeatures().get(2);
    }

    public EReference getSignalValidationPowerGroupType_UnroutedPinFunctionRef() {
        return (EReference)signalValidationPowerGroupTypeEClass.getEStructuralFeatures().get(3);
    }

    public EReference getSignalValidationPowerGroupType_AllPeripheralSignalRefs() {
        return (EReference)signalValidationPowerGroupTypeEClass.getEStructuralFeatures().get(4);
    }

    public EReference getSignalValidationPowerGroupType_PeripheralTypeSignalRef() {
        return (EReference)signalValidationPowerGroupTypeEClass.getEStructuralFeatures().get(5);
    }

    public EReference getSignalValidationPowerGroupType_AllPeripheralTypeSignalRefs() {
        return (EReference)signalValidationPowerGroupTypeEClass.getEStructuralFeatures().get(6);
    }

    public EAttribute getSignalValidationPowerGroupType_ConflictLevel() {
        return (EAttribute)signalValidationPowerGroupTypeEClass.getEStructuralFeatures().get(7);
    }

    public EAttribute getSignalValidationPowerGroupType_Id() {
        return (EAttribute)signalValidationPowerGroupTypeEClass.getEStructuralFeatures().get(8);
    }

    public EAttribute getSignalValidationPowerGroupType_Name() {
        return (EAttribute)signalValidationPowerGroupTypeEClass.getEStructuralFeatures().get(9);
    }

    public EClass getStateDeclarationType() {
        return stateDeclarationTypeEClass;
    }

    public EAttribute getStateDeclarationType_Description() {
        return (EAttribute)stateDeclarationTypeEClass.getEStructuralFeatures().get(0);
    }

    public EAttribute getStateDeclarationType_Id() {
        return (EAttribute)stateDeclarationTypeEClass.getEStructuralFeatures().get(1);
    }

    public EAttribute getStateDeclarationType_Name() {
        return (EAttribute)stateDeclarationTypeEClass.getEStructuralFeatures().get(2);
    }

    public EClass getStateType() {
        return stateTypeEClass;
    }

    /**
     * Configuration is a reference at index 0, and Id is an attribute at index 1.
     */
    public EReference getStateType_Configuration() {
        return (EReference)stateTypeEClass.getEStructuralFeatures().get(0);
    }

    public EAttribute getStateType_Id() {
        return (EAttribute)stateTypeEClass.getEStructuralFeatures().get(1);
    }

    public EClass getStringType() {
        return stringTypeEClass;
    }

    /**
     * This class has four attributes at indices 0 to 3, in the order Description, Default, Id,
     * Label.
     */
    public EAttribute getStringType_Description() {
        return (EAttribute)stringTypeEClass.getEStructuralFeatures().get(0);
    }

    public EAttribute getStringType_Default() {
        return (EAttribute)stringTypeEClass.getEStructuralFeatures().get(1);
    }

    public EAttribute getStringType_Id() {
        return (EAttribute)stringTypeEClass.getEStructuralFeatures().get(2);
    }

    public EAttribute getStringType_Label() {
        return (EAttribute)stringTypeEClass.getEStructuralFeatures().get(3);
    }

    public EClass getUnroutedPinFunctionRef() {
        return unroutedPinFunctionRefEClass;
    }

    public EAttribute getUnroutedPinFunctionRef_Id() {
        return (EAttribute)unroutedPinFunctionRefEClass.getEStructuralFeatures().get(0);
    }

    public EClass getUnroutedPinFunctionsType() {
        return unroutedPinFunctionsTypeEClass;
    }

    public EReference getUnroutedPinFunctionsType_UnroutedPinFunction() {
        return (EReference)unroutedPinFunctionsTypeEClass.getEStructuralFeatures().get(0);
    }

    public EClass getUnroutedPinFunctionType() {
        return unroutedPinFunctionTypeEClass;
    }

    /**
     * Gui is a reference at index 0, and the other three features are attributes at 1 to 3.
     */
    public EReference getUnroutedPinFunctionType_Gui() {
        return (EReference)unroutedPinFunctionTypeEClass.getEStructuralFeatures().get(0);
    }

    public EAttribute getUnroutedPinFunctionType_Description() {
        return (EAttribute)unroutedPinFunctionTypeEClass.getEStructuralFeatures().get(1);
    }

    public EAttribute getUnroutedPinFunctionType_Id() {
        return (EAttribute)unroutedPinFunctionTypeEClass.getEStructuralFeatures().get(2);
    }

    public EAttribute getUnroutedPinFunctionType_Name() {
        return (EAttribute)unroutedPinFunctionTypeEClass.getEStructuralFeatures().get(3);
    }

    public EEnum getDirection() {
        return directionEEnum;
    }

    public EEnum getIcon() {
        return iconEEnum;
    }

    public EEnum getMode() {
        return modeEEnum;
    }

    public EEnum getOption() {
        return optionEEnum;
    }

    public EEnum getPackageSide() {
        return packageSideEEnum;
    }

    public EDataType getChannelId() {
        return channelIdEDataType;
    }

    public EDataType getColor() {
        return colorEDataType;
    }

    public EDataType getConfiguredByCore() {
        return configuredByCoreEDataType;
    }

    public EDataType getCoreId() {
        return coreIdEDataType;
    }

    public EDataType getDirectionObject() {
        return directionObjectEDataType;
    }

    public EDataType getDirections() {
        return directionsEDataType;
    }

    public EDataType getFeaturesType() {
        return featuresTypeEDataType;
    }

    public EDataType getFeaturesType1() {
        return featuresType1EDataType;
    }

    public EDataType getFeaturesType4() {
        return featuresType4EDataType;
    }

    public EDataType getFeaturesType5() {
        return featuresType5EDataType;
    }

    public EDataType getFeaturesType3() {
        return featuresType3EDataType;
    }

    public EDataType getFeaturesType2() {
        return featuresType2EDataType;
    }

    public EDataType getIconObject() {
        return iconObjectEDataType;
    }

    public EDataType getModeObject() {
        return modeObjectEDataType;
    }

    public EDataType getModes() {
        return modesEDataType;
    }

    public EDataType getOptionObject() {
        return optionObjectEDataType;
    }

    public EDataType getPackageSideObject() {
        return packageSideObjectEDataType;
    }

    public EDataType getPowerGroupValues() {
        return powerGroupValuesEDataType;
    }

    public EDataType getUnifiedIds() {
        return unifiedIdsEDataType;
    }

    /**
     * The factory held by EPackageImpl is cast to the model's factory interface. Any other factory
     * type throws ClassCastException. A null factory passes the cast and is returned as null.
     */
    public IPinsModelFactory getPinsModelFactory() {
        return (IPinsModelFactory)getEFactoryInstance();
    }

    private boolean isCreated = false;

} //PinsModelPackageImpl
