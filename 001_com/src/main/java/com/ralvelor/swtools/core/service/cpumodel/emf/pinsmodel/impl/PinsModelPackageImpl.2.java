package com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * Package object for the pins model. Each getX() returns the EClass held in a field here. Each
 * getX_Y() returns a feature of that class by its position in getEStructuralFeatures(), so the
 * position written in each accessor must match the order in which that class's features are
 * stored. If a feature is inserted, removed or reordered in a class, every later index in that
 * class's accessors has to move with it.
 */
public class PinsModelPackageImpl extends EPackageImpl implements IPinsModelPackage {
    /**
     * All EClass fields start as null. Until a field is assigned, its class getter returns null
     * and every feature accessor for that class throws NullPointerException.
     */
    private EClass packageFunctionTypeEClass = null;

    @Override
	public EAttribute getPackageFunctionType_Id() {
        // These accessors read positions 1 and 2 only; nothing here returns the feature at
        // position 0 of this class. The cast throws ClassCastException if the feature stored at
        // that position is an EReference rather than an EAttribute.
        return (EAttribute)packageFunctionTypeEClass.getEStructuralFeatures().get(1);
    }

    @Override
	public EAttribute getPackageFunctionType_Name() {
        return (EAttribute)packageFunctionTypeEClass.getEStructuralFeatures().get(2);
    }

    private EClass partInformationTypeEClass = null;

    @Override
	public EClass getPartInformationType() {
        // Returns the field as it stands, which is null if it has not been assigned yet.
        return partInformationTypeEClass;
    }

    @Override
	public EReference getPartInformationType_PartNumber() {
        // A class with a single feature keeps it at position 0. If the feature list is empty,
        // get(0) throws IndexOutOfBoundsException instead of returning null.
        return (EReference)partInformationTypeEClass.getEStructuralFeatures().get(0);
    }

    private EClass partNumberTypeEClass = null;

    @Override
	public EClass getPartNumberType() {
        return partNumberTypeEClass;
    }

    @Override
	public EAttribute getPartNumberType_Package() {
        return (EAttribute)partNumberTypeEClass.getEStructuralFeatures().get(0);
    }

    @Override
	public EAttribute getPartNumberType_Id() {
        return (EAttribute)partNumberTypeEClass.getEStructuralFeatures().get(1);
    }

    @Override
	public EAttribute getPartNumberType_Pins() {
        return (EAttribute)partNumberTypeEClass.getEStructuralFeatures().get(2);
    }

    private EClass peripheralAliasTypeEClass = null;

    @Override
	public EClass getPeripheralAliasType() {
        return peripheralAliasTypeEClass;
    }

    @Override
	public EReference getPeripheralAliasType_MappedTo() {
        // In this class the reference comes first at position 0, and attributes fill positions 1
        // to 3. Each cast must match the kind of feature actually stored at that position, not
        // just the name of the accessor.
        return (EReference)peripheralAliasTypeEClass.getEStructuralFeatures().get(0);
    }

    @Override
	public EAttribute getPeripheralAliasType_Channel() {
        return (EAttribute)peripheralAliasTypeEClass.getEStructuralFeatures().get(1);
    }

    @Override
	public EAttribute getPeripheralAliasType_Peripheral() {
        return (EAttribute)peripheralAliasTypeEClass.getEStructuralFeatures().get(2);
    }

    @Override
	public EAttribute getPeripheralAliasType_Signal() {
        return (EAttribute)peripheralAliasTypeEClass.getEStructuralFeatures().get(3);
    }

    private EClass peripheralConnectionEClass = null;

    @Override
	public EClass getPeripheralConnection() {
        return peripheralConnectionEClass;
    }

    @Override
	public EReference getPeripheralConnection_PeripheralSignalRef() {
        // This class holds eight features: references at positions 0 to 3, then attributes at
        // positions 4 to 7. A new reference added among the first four would shift every attribute
        // index below by one.
        return (EReference)peripheralConnectionEClass.getEStructuralFeatures().get(0);
    }

    @Override
	public EReference getPeripheralConnection_NonPeripheralPinFunctionRef() {
        return (EReference)peripheralConnectionEClass.getEStructuralFeatures().get(1);
    }

    @Override
	public EReference getPeripheralConnection_UnroutedPinFunctionRef() {
        return (EReference)peripheralConnectionEClass.getEStructuralFeatures().get(2);
    }

    @Override
	public EReference getPeripheralConnection_Configuration() {
        return (EReference)peripheralConnectionEClass.getEStructuralFeatures().get(3);
    }

    @Override
	public EAttribute getPeripheralConnection_Default() {
        return (EAttribute)peripheralConnectionEClass.getEStructuralFeatures().get(4);
    }

    @Override
	public EAttribute getPeripheralConnection_DependentOnDirection() {
        return (EAttribute)peripheralConnectionEClass.getEStructuralFeatures().get(5);
    }

    @Override
	public EAttribute getPeripheralConnection_Directions() {
        return (EAttribute)peripheralConnectionEClass.getEStructuralFeatures().get(6);
    }

    @Override
	public EAttribute getPeripheralConnection_Exclusive() {
        return (EAttribute)peripheralConnectionEClass.getEStructuralFeatures().get(7);
    }

    private EClass peripheralSignalRefEClass = null;

    @Override
	public EClass getPeripheralSignalRef() {
        return peripheralSignalRefEClass;
    }

    @Override
	public EAttribute getPeripheralSignalRef_Channel() {
        // Channel, features and signal sit at 0, 1 and 3 here, just as in PeripheralTypeSignalRef;
        // only position 2 differs between the two classes. Keep the two layouts in step if either
        // one changes.
        return (EAttribute)peripheralSignalRefEClass.getEStructuralFeatures().get(0);
    }

    @Override
	public EAttribute getPeripheralSignalRef_Features() {
        return (EAttribute)peripheralSignalRefEClass.getEStructuralFeatures().get(1);
    }

    @Override
	public EAttribute getPeripheralSignalRef_Peripheral() {
        return (EAttribute)peripheralSignalRefEClass.getEStructuralFeatures().get(2);
    }

    @Override
	public EAttribute getPeripheralSignalRef_Signal() {
        return (EAttribute)peripheralSignalRefEClass.getEStructuralFeatures().get(3);
    }

    private EClass peripheralSignalRefTypeEClass = null;

    @Override
	public EClass getPeripheralSignalRefType() {
        // Only the class itself is exposed here; no feature of this class is reached by index in
        // this file.
        return peripheralSignalRefTypeEClass;
    }

    private EClass peripheralSignalsTypeEClass = null;

    @Override
	public EClass getPeripheralSignalsType() {
        return peripheralSignalsTypeEClass;
    }

    @Override
	public EReference getPeripheralSignalsType_PeripheralSignal() {
        return (EReference)peripheralSignalsTypeEClass.getEStructuralFeatures().get(0);
    }

    private EClass peripheralSignalTypeEClass = null;

    @Override
	public EClass getPeripheralSignalType() {
        return peripheralSignalTypeEClass;
    }

    @Override
	public EReference getPeripheralSignalType_SignalChannels() {
        return (EReference)peripheralSignalTypeEClass.getEStructuralFeatures().get(0);
    }

    @Override
	public EReference getPeripheralSignalType_SignalFeatures() {
        return (EReference)peripheralSignalTypeEClass.getEStructuralFeatures().get(1);
    }

    private EClass peripheralsTypeEClass = null;

    @Override
	public EClass getPeripheralsType() {
        return peripheralsTypeEClass;
    }

    @Override
	public EReference getPeripheralsType_Peripheral() {
        return (EReference)peripheralsTypeEClass.getEStructuralFeatures().get(0);
    }

    private EClass peripheralTypeEClass = null;

    @Override
	public EClass getPeripheralType() {
        return peripheralTypeEClass;
    }

    @Override
	public EAttribute getPeripheralType_Description() {
        return (EAttribute)peripheralTypeEClass.getEStructuralFeatures().get(0);
    }

    @Override
	public EAttribute getPeripheralType_Id() {
        return (EAttribute)peripheralTypeEClass.getEStructuralFeatures().get(1);
    }

    @Override
	public EAttribute getPeripheralType_Name() {
        return (EAttribute)peripheralTypeEClass.getEStructuralFeatures().get(2);
    }

    @Override
	public EAttribute getPeripheralType_PeripheralType() {
        return (EAttribute)peripheralTypeEClass.getEStructuralFeatures().get(3);
    }

    private EClass peripheralTypeSignalRefEClass = null;

    @Override
	public EClass getPeripheralTypeSignalRef() {
        return peripheralTypeSignalRefEClass;
    }

    @Override
	public EAttribute getPeripheralTypeSignalRef_Channel() {
        return (EAttribute)peripheralTypeSignalRefEClass.getEStructuralFeatures().get(0);
    }

    @Override
	public EAttribute getPeripheralTypeSignalRef_Features() {
        return (EAttribute)peripheralTypeSignalRefEClass.getEStructuralFeatures().get(1);
    }

    @Override
	public EAttribute getPeripheralTypeSignalRef_PeripheralType() {
        return (EAttribute)peripheralTypeSignalRefEClass.getEStructuralFeatures().get(2);
    }

    @Override
	public EAttribute getPeripheralTypeSignalRef_Signal() {
        return (EAttribute)peripheralTypeSignalRefEClass.getEStructuralFeatures().get(3);
    }

    private EClass peripheralTypeSignalRefTypeEClass = null;

    @Override
	public EClass getPeripheralTypeSignalRefType() {
        return peripheralTypeSignalRefTypeEClass;
    }

    private EClass peripheralTypesTypeEClass = null;

    @Override
	public EClass getPeripheralTypesType() {
        return peripheralTypesTypeEClass;
    }

    @Override
	public EReference getPeripheralTypesType_PeripheralType() {
        return (EReference)peripheralTypesTypeEClass.getEStructuralFeatures().get(0);
    }

    private EClass peripheralTypeTypeEClass = null;

    @Override
	public EClass getPeripheralTypeType() {
        return peripheralTypeTypeEClass;
    }

    @Override
	public EReference getPeripheralTypeType_Gui() {
        // References take positions 0 and 1, and attributes take positions 2 to 4, so the Id of
        // this class is at 3, not 1 as in PeripheralType.
        return (EReference)peripheralTypeTypeEClass.getEStructuralFeatures().get(0);
    }

    @Override
	public EReference getPeripheralTypeType_PeripheralSignals() {
        return (EReference)peripheralTypeTypeEClass.getEStructuralFeatures().get(1);
    }

    @Override
	public EAttribute getPeripheralTypeType_Description() {
        return (EAttribute)peripheralTypeTypeEClass.getEStructuralFeatures().get(2);
    }

    @Override
	public EAttribute getPeripheralTypeType_Id() {
        return (EAttribute)peripheralTypeTypeEClass.getEStructuralFeatures().get(3);
    }

    @Override
	public EAttribute getPeripheralTypeType_Name() {
        return (EAttribute)peripheralTypeTypeEClass.getEStructuralFeatures().get(4);
    }

    private EClass pinEClass = null;

    @Override
	public EClass getPin() {
        return pinEClass;
    }

    @Override
	public EReference getPin_Connections() {
        // Pin holds seven features: three references at positions 0 to 2, then four attributes at
        // positions 3 to 6.
        return (EReference)pinEClass.getEStructuralFeatures().get(0);
    }

    @Override
	public EReference getPin_FunctionalProperties() {
        return (EReference)pinEClass.getEStructuralFeatures().get(1);
    }

    @Override
	public EReference getPin_Constraints() {
        return (EReference)pinEClass.getEStructuralFeatures().get(2);
    }

    @Override
	public EAttribute getPin_Description() {
        return (EAttribute)pinEClass.getEStructuralFeatures().get(3);
    }

    @Override
	public EAttribute getPin_Label() {
        return (EAttribute)pinEClass.getEStructuralFeatures().get(4);
    }

    @Override
	public EAttribute getPin_Name() {
        return (EAttribute)pinEClass.getEStructuralFeatures().get(5);
    }

    @Override
	public EAttribute getPin_PowerPin() {
        return (EAttribute)pinEClass.getEStructuralFeatures().get(6);
    }

    private EClass pinConnectionEClass = null;

    @Override
	public EClass getPinConnection() {
        return pinConnectionEClass;
    }

    @Override
	public EAttribute getPinConnection_ConnectionsMap() {
        // The attribute at position 0 comes before the reference at position 1. Any accessor that
        // assumes references come first in this class would cast the wrong feature.
        return (EAttribute)pinConnectionEClass.getEStructuralFeatures().get(0);
    }

    @Override
	public EReference getPinConnection_Connections() {
        return (EReference)pinConnectionEClass.getEStructuralFeatures().get(1);
    }

    @Override
	public EAttribute getPinConnection_NamePart() {
        return (EAttribute)pinConnectionEClass.getEStructuralFeatures().get(2);
    }

    @Override
	public EAttribute getPinConnection_PackageFunction() {
        return (EAttribute)pinConnectionEClass.getEStructuralFeatures().get(3);
    }

    private EClass pinPowerGroupsTypeEClass = null;

    @Override
	public EClass getPinPowerGroupsType() {
        return pinPowerGroupsTypeEClass;
    }

    @Override
	public EReference getPinPowerGroupsType_PinPowerGroup() {
        return (EReference)pinPowerGroupsTypeEClass.getEStructuralFeatures().get(0);
    }

    private EClass pinPowerGroupTypeEClass = null;

    @Override
	public EClass getPinPowerGroupType() {
        return pinPowerGroupTypeEClass;
    }

    @Override
	public EAttribute getPinPowerGroupType_AllowedValues() {
        return (EAttribute)pinPowerGroupTypeEClass.getEStructuralFeatures().get(0);
    }

    @Override
	public EAttribute getPinPowerGroupType_Description() {
        return (EAttribute)pinPowerGroupTypeEClass.getEStructuralFeatures().get(1);
    }

    @Override
	public EAttribute getPinPowerGroupType_HiLimit() {
        return (EAttribute)pinPowerGroupTypeEClass.getEStructuralFeatures().get(2);
    }

    @Override
	public EAttribute getPinPowerGroupType_Id() {
        return (EAttribute)pinPowerGroupTypeEClass.getEStructuralFeatures().get(3);
    }

    @Override
	public EAttribute getPinPowerGroupType_LoLimit() {
        return (EAttribute)pinPowerGroupTypeEClass.getEStructuralFeatures().get(4);
    }

    @Override
	public EAttribute getPinPowerGroupType_Name() {
        return (EAttribute)pinPowerGroupTypeEClass.getEStructuralFeatures().get(5);
    }

    private EClass pinsModelRootEClass = null;

    @Override
	public EClass getPinsModelRoot() {
        return pinsModelRootEClass;
    }

    @Override
	public EAttribute getPinsModelRoot_Mixed() {
        // Positions 0 to 2 are the mixed content, the XML namespace prefix map and the schema
        // location, which is the layout of an EMF document root for an XML schema. The content
        // element follows at position 3.
        return (EAttribute)pinsModelRootEClass.getEStructuralFeatures().get(0);
    }

    @Override
	public EReference getPinsModelRoot_XMLNSPrefixMap() {
        return (EReference)pinsModelRootEClass.getEStructuralFeatures().get(1);
    }

    @Override
	public EReference getPinsModelRoot_XSISchemaLocation() {
        return (EReference)pinsModelRootEClass.getEStructuralFeatures().get(2);
    }

    @Override
	public EReference getPinsModelRoot_SignalConfiguration() {
        return (EReference)pinsModelRootEClass.getEStructuralFeatures().get(3);
    }

    private EClass pinsTypeEClass = null;

    @Override
	public EClass getPinsType() {
        return pinsTypeEClass;
    }

    @Override
	public EAttribute getPinsType_Group() {
        // The group attribute sits at position 0, ahead of both references, so Pin is at 1 and
        // UnbondedPin is at 2.
        return (EAttribute)pinsTypeEClass.getEStructuralFeatures().get(0);
    }

    @Override
	public EReference getPinsType_Pin() {
        return (EReference)pinsTypeEClass.getEStructuralFeatures().get(1);
    }

    @Override
	public EReference getPinsType_UnbondedPin() {
        return (EReference)pinsTypeEClass.getEStructuralFeatures().get(2);
    }

    private EClass pinTypeEClass = null;

    @Override
	public EClass getPinType() {
        return pinTypeEClass;
    }

    @Override
	public EAttribute getPinType_Coords() {
        return (EAttribute)pinTypeEClass.getEStructuralFeatures().get(0);
    }

    @Override
	public EAttribute getPinType_CoordsEnd() {
        return (EAttribute)pinTypeEClass.getEStructuralFeatures().get(1);
    }

    @Override
	public EAttribute getPinType_CoordsLabel() {
        return (EAttribute)pinTypeEClass.getEStructuralFeatures().get(2);
    }

    @Override
	public EAttribute getPinType_PowerGroup() {
        return (EAttribute)pinTypeEClass.getEStructuralFeatures().get(3);
    }

    @Override
	public EAttribute getPinType_Side() {
        return (EAttribute)pinTypeEClass.getEStructuralFeatures().get(4);
    }

    private EClass powerGroupsTypeEClass = null;

    @Override
	public EClass getPowerGroupsType() {
        return powerGroupsTypeEClass;
    }

    @Override
	public EReference getPowerGroupsType_PinPowerGroups() {
        return (EReference)powerGroupsTypeEClass.getEStructuralFeatures().get(0);
    }

    @Override
	public EReference getPowerGroupsType_SignalValidationPowerGroups() {
        return (EReference)powerGroupsTypeEClass.getEStructuralFeatures().get(1);
    }

    private EClass relatedConnectionsTypeEClass = null;

    @Override
	public EClass getRelatedConnectionsType() {
        return relatedConnectionsTypeEClass;
    }

    @Override
	public EAttribute getRelatedConnectionsType_ConnectionEntityRef() {
        return (EAttribute)relatedConnectionsTypeEClass.getEStructuralFeatures().get(0);
    }

    @Override
	public EReference getRelatedConnectionsType_PeripheralSignalRef() {
        return (EReference)relatedConnectionsTypeEClass.getEStructuralFeatures().get(1);
    }

    @Override
	public EReference getRelatedConnectionsType_NonPeripheralPinFunctionRef() {
        return (EReference)relatedConnectionsTypeEClass.getEStructuralFeatures().get(2);
    }

    @Override
	public EReference getRelatedConnectionsType_UnroutedPinFunctionRef() {
        return (EReference)relatedConnectionsTypeEClass.getEStructuralFeatures().get(3);
    }

    private EClass routingAliasesTypeEClass = null;

    @Override
	public EClass getRoutingAliasesType() {
        return routingAliasesTypeEClass;
    }

    @Override
	public EReference getRoutingAliasesType_PeripheralAlias() {
        return (EReference)routingAliasesTypeEClass.getEStructuralFeatures().get(0);
    }

    @Override
	public EReference getRoutingAliasesType_NonPeripheralAlias() {
        return (EReference)routingAliasesTypeEClass.getEStructuralFeatures().get(1);
    }

    private EClass signalChannelsTypeEClass = null;

    @Override
	public EClass getSignalChannelsType() {
        return signalChannelsTypeEClass;
    }

    @Override
	public EReference getSignalChannelsType_SignalChannel() {
        return (EReference)signalChannelsTypeEClass.getEStructuralFeatures().get(0);
    }

    private EClass signalConfigurationTypeEClass = null;

    @Override
	public EClass getSignalConfigurationType() {
        return signalConfigurationTypeEClass;
    }

    @Override
	public EReference getSignalConfigurationType_PartInformation() {
        // This class has fourteen features, all references, at positions 0 to 13. Inserting one
        // feature after PowerGroups moves Pins from 10 to 11 and GlobalConstraints from 13 to 14,
        // so every accessor after the insertion point must change.
        return (EReference)signalConfigurationTypeEClass.getEStructuralFeatures().get(0);
    }

    @Override
	public EReference getSignalConfigurationType_PeripheralTypes() {
        return (EReference)signalConfigurationTypeEClass.getEStructuralFeatures().get(1);
    }

    @Override
	public EReference getSignalConfigurationType_Peripherals() {
        return (EReference)signalConfigurationTypeEClass.getEStructuralFeatures().get(2);
    }

    @Override
	public EReference getSignalConfigurationType_RoutingAliases() {
        return (EReference)signalConfigurationTypeEClass.getEStructuralFeatures().get(3);
    }

    @Override
	public EReference getSignalConfigurationType_PackageFunctions() {
        return (EReference)signalConfigurationTypeEClass.getEStructuralFeatures().get(4);
    }

    @Override
	public EReference getSignalConfigurationType_NonPeripheralPinFunctions() {
        return (EReference)signalConfigurationTypeEClass.getEStructuralFeatures().get(5);
    }

    @Override
	public EReference getSignalConfigurationType_UnroutedPinFunctions() {
        return (EReference)signalConfigurationTypeEClass.getEStructuralFeatures().get(6);
    }

    @Override
	public EReference getSignalConfigurationType_FunctionalPropertiesDeclarations() {
        return (EReference)signalConfigurationTypeEClass.getEStructuralFeatures().get(7);
    }

    @Override
	public EReference getSignalConfigurationType_ConfigurationSequence() {
        return (EReference)signalConfigurationTypeEClass.getEStructuralFeatures().get(8);
    }

    @Override
	public EReference getSignalConfigurationType_PowerGroups() {
        return (EReference)signalConfigurationTypeEClass.getEStructuralFeatures().get(9);
    }

    @Override
	public EReference getSignalConfigurationType_Pins() {
        return (EReference)signalConfigurationTypeEClass.getEStructuralFeatures().get(10);
    }

    @Override
	public EReference getSignalConfigurationType_SignalRoutes() {
        return (EReference)signalConfigurationTypeEClass.getEStructuralFeatures().get(11);
    }

    @Override
	public EReference getSignalConfigurationType_SignalRelatedFunctionalProperties() {
        return (EReference)signalConfigurationTypeEClass.getEStructuralFeatures().get(12);
    }

    @Override
	public EReference getSignalConfigurationType_GlobalConstraints() {
        return (EReference)signalConfigurationTypeEClass.getEStructuralFeatures().get(13);
    }

    private EClass signalFeaturesTypeEClass = null;

    @Override
	public EClass getSignalFeaturesType() {
        return signalFeaturesTypeEClass;
    }

    @Override
	public EReference getSignalFeaturesType_SignalFeature() {
        return (EReference)signalFeaturesTypeEClass.getEStructuralFeatures().get(0);
    }

    private EClass signalFeatureTypeEClass = null;

    @Override
	public EClass getSignalFeatureType() {
        return signalFeatureTypeEClass;
    }

    @Override
	public EAttribute getSignalFeatureType_Description() {
        return (EAttribute)signalFeatureTypeEClass.getEStructuralFeatures().get(0);
    }

    @Override
	public EAttribute getSignalFeatureType_Id() {
        return (EAttribute)signalFeatureTypeEClass.getEStructuralFeatures().get(1);
    }

    @Override
	public EAttribute getSignalFeatureType_Name() {
        return (EAttribute)signalFeatureTypeEClass.getEStructuralFeatures().get(2);
    }

    private EClass signalFunctionalPropertyEClass = null;

    @Override
	public EClass getSignalFunctionalProperty() {
        // Only the class itself is exposed; no feature accessor reads this class's feature list.
        return signalFunctionalPropertyEClass;
    }
}
