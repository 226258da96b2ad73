package com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * Holds the EClass objects of the pins model and hands out their features. Every feature accessor
 * reads a fixed position in that class's own feature list. The positions must match the order in
 * which features are added to each class. Inserting, removing or reordering a feature shifts every
 * later index in that class and silently changes what these getters return.
 */
public class PinsModelPackageImpl extends EPackageImpl implements IPinsModelPackage {
    /**
     * All EClass fields start out null. Before a field is assigned, its class getter returns null
     * and its feature getters throw NullPointerException.
     */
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

    public EClass getItemType() {
        return this.itemTypeEClass;
    }

    /**
     * getEStructuralFeatures lists only the features declared on this class, not inherited ones.
     * So index 0 is the first feature declared here, whatever supertypes ItemType may have. An
     * index past the end of the list throws IndexOutOfBoundsException.
     */
    public EAttribute getItemType_Description() {
        return (EAttribute)this.itemTypeEClass.getEStructuralFeatures().get(0);
    }

    public EAttribute getItemType_Id() {
        return (EAttribute)this.itemTypeEClass.getEStructuralFeatures().get(1);
    }

    public EAttribute getItemType_Label() {
        return (EAttribute)this.itemTypeEClass.getEStructuralFeatures().get(2);
    }

    public EClass getMappedNonPeripheral() {
        return this.mappedNonPeripheralEClass;
    }

    public EAttribute getMappedNonPeripheral_Channel() {
        return (EAttribute)this.mappedNonPeripheralEClass.getEStructuralFeatures().get(0);
    }

    public EAttribute getMappedNonPeripheral_Features() {
        return (EAttribute)this.mappedNonPeripheralEClass.getEStructuralFeatures().get(1);
    }

    public EAttribute getMappedNonPeripheral_Signal() {
        return (EAttribute)this.mappedNonPeripheralEClass.getEStructuralFeatures().get(2);
    }

    public EClass getMappedPeripheral() {
        return this.mappedPeripheralEClass;
    }

    public EAttribute getMappedPeripheral_Channel() {
        return (EAttribute)this.mappedPeripheralEClass.getEStructuralFeatures().get(0);
    }

    public EAttribute getMappedPeripheral_Features() {
        return (EAttribute)this.mappedPeripheralEClass.getEStructuralFeatures().get(1);
    }

    public EAttribute getMappedPeripheral_Peripheral() {
        return (EAttribute)this.mappedPeripheralEClass.getEStructuralFeatures().get(2);
    }

    public EAttribute getMappedPeripheral_Signal() {
        return (EAttribute)this.mappedPeripheralEClass.getEStructuralFeatures().get(3);
    }

    public EClass getModeSpecificType() {
        return this.modeSpecificTypeEClass;
    }

    /**
     * Attributes and references share one index sequence. Here a reference sits at 0, the
     * attribute Group at 1, and references again at 2 to 4. If the element at an index is not the
     * kind it is cast to, ClassCastException is thrown instead of returning null.
     */
    public EReference getModeSpecificType_ApplicableMode() {
        return (EReference)this.modeSpecificTypeEClass.getEStructuralFeatures().get(0);
    }

    public EAttribute getModeSpecificType_Group() {
        return (EAttribute)this.modeSpecificTypeEClass.getEStructuralFeatures().get(1);
    }

    public EReference getModeSpecificType_Assign() {
        return (EReference)this.modeSpecificTypeEClass.getEStructuralFeatures().get(2);
    }

    public EReference getModeSpecificType_ConstAssign() {
        return (EReference)this.modeSpecificTypeEClass.getEStructuralFeatures().get(3);
    }

    public EReference getModeSpecificType_Disallow() {
        return (EReference)this.modeSpecificTypeEClass.getEStructuralFeatures().get(4);
    }

    public EClass getNonPeripheralAliasType() {
        return this.nonPeripheralAliasTypeEClass;
    }

    /**
     * MappedTo is a reference at 0 ahead of the two attributes, so Channel is at 1 and Signal at
     * 2. The peripheral alias below follows the same layout with one more attribute.
     */
    public EReference getNonPeripheralAliasType_MappedTo() {
        return (EReference)this.nonPeripheralAliasTypeEClass.getEStructuralFeatures().get(0);
    }

    public EAttribute getNonPeripheralAliasType_Channel() {
        return (EAttribute)this.nonPeripheralAliasTypeEClass.getEStructuralFeatures().get(1);
    }

    public EAttribute getNonPeripheralAliasType_Signal() {
        return (EAttribute)this.nonPeripheralAliasTypeEClass.getEStructuralFeatures().get(2);
    }

    public EClass getNonPeripheralPinFunctionRefType() {
        return this.nonPeripheralPinFunctionRefTypeEClass;
    }

    public EAttribute getNonPeripheralPinFunctionRefType_Id() {
        return (EAttribute)this.nonPeripheralPinFunctionRefTypeEClass.getEStructuralFeatures().get(0);
    }

    public EClass getNonPeripheralPinFunctionsType() {
        return this.nonPeripheralPinFunctionsTypeEClass;
    }

    public EReference getNonPeripheralPinFunctionsType_NonPeripheralPinFunction() {
        return (EReference)this.nonPeripheralPinFunctionsTypeEClass.getEStructuralFeatures().get(0);
    }

    public EClass getNonPeripheralPinFunctionType() {
        return this.nonPeripheralPinFunctionTypeEClass;
    }

    public EReference getNonPeripheralPinFunctionType_Gui() {
        return (EReference)this.nonPeripheralPinFunctionTypeEClass.getEStructuralFeatures().get(0);
    }

    public EClass getOptionsType() {
        return this.optionsTypeEClass;
    }

    public EReference getOptionsType_Option() {
        return (EReference)this.optionsTypeEClass.getEStructuralFeatures().get(0);
    }

    public EClass getOptionType() {
        return this.optionTypeEClass;
    }

    public EAttribute getOptionType_Id() {
        return (EAttribute)this.optionTypeEClass.getEStructuralFeatures().get(0);
    }

    public EClass getPackageFunctionsType() {
        return this.packageFunctionsTypeEClass;
    }

    public EReference getPackageFunctionsType_PackageFunction() {
        return (EReference)this.packageFunctionsTypeEClass.getEStructuralFeatures().get(0);
    }

    public EClass getPackageFunctionType() {
        return this.packageFunctionTypeEClass;
    }

    public EAttribute getPackageFunctionType_Description() {
        return (EAttribute)this.packageFunctionTypeEClass.getEStructuralFeatures().get(0);
    }

    public EAttribute getPackageFunctionType_Id() {
        return (EAttribute)this.packageFunctionTypeEClass.getEStructuralFeatures().get(1);
    }

    public EAttribute getPackageFunctionType_Name() {
        return (EAttribute)this.packageFunctionTypeEClass.getEStructuralFeatures().get(2);
    }

    public EClass getPartInformationType() {
        return this.partInformationTypeEClass;
    }

    public EReference getPartInformationType_PartNumber() {
        return (EReference)this.partInformationTypeEClass.getEStructuralFeatures().get(0);
    }

    public EClass getPartNumberType() {
        return this.partNumberTypeEClass;
    }

    public EAttribute getPartNumberType_Package() {
        return (EAttribute)this.partNumberTypeEClass.getEStructuralFeatures().get(0);
    }

    public EAttribute getPartNumberType_Id() {
        return (EAttribute)this.partNumberTypeEClass.getEStructuralFeatures().get(1);
    }

    public EAttribute getPartNumberType_Pins() {
        return (EAttribute)this.partNumberTypeEClass.getEStructuralFeatures().get(2);
    }

    public EClass getPeripheralAliasType() {
        return this.peripheralAliasTypeEClass;
    }

    /**
     * Same layout as the non-peripheral alias, but Peripheral sits between Channel and Signal,
     * which pushes Signal to 3.
     */
    public EReference getPeripheralAliasType_MappedTo() {
        return (EReference)this.peripheralAliasTypeEClass.getEStructuralFeatures().get(0);
    }

    public EAttribute getPeripheralAliasType_Channel() {
        return (EAttribute)this.peripheralAliasTypeEClass.getEStructuralFeatures().get(1);
    }

    public EAttribute getPeripheralAliasType_Peripheral() {
        return (EAttribute)this.peripheralAliasTypeEClass.getEStructuralFeatures().get(2);
    }

    public EAttribute getPeripheralAliasType_Signal() {
        return (EAttribute)this.peripheralAliasTypeEClass.getEStructuralFeatures().get(3);
    }

    public EClass getPeripheralConnection() {
        return this.peripheralConnectionEClass;
    }

    /**
     * The first four features of PeripheralConnection are references at 0 to 3. The attributes
     * continue at 4 to 8.
     */
    public EReference getPeripheralConnection_PeripheralSignalRef() {
        return (EReference)this.peripheralConnectionEClass.getEStructuralFeatures().get(0);
    }

    public EReference getPeripheralConnection_NonPeripheralPinFunctionRef() {
        return (EReference)this.peripheralConnectionEClass.getEStructuralFeatures().get(1);
    }

    public EReference getPeripheralConnection_UnroutedPinFunctionRef() {
        return (EReference)this.peripheralConnectionEClass.getEStructuralFeatures().get(2);
    }

    public EReference getPeripheralConnection_Configuration() {
        return (EReference)this.peripheralConnectionEClass.getEStructuralFeatures().get(3);
    }

    /**
     * ConfiguredByCore is the first attribute of PeripheralConnection, yet its index is 4 because
     * four references come before it.
     */
    public EAttribute getPeripheralConnection_ConfiguredByCore() {
        return (EAttribute)this.peripheralConnectionEClass.getEStructuralFeatures().get(4);
    }

    public EAttribute getPeripheralConnection_Default() {
        return (EAttribute)this.peripheralConnectionEClass.getEStructuralFeatures().get(5);
    }

    public EAttribute getPeripheralConnection_DependentOnDirection() {
        return (EAttribute)this.peripheralConnectionEClass.getEStructuralFeatures().get(6);
    }

    public EAttribute getPeripheralConnection_Directions() {
        return (EAttribute)this.peripheralConnectionEClass.getEStructuralFeatures().get(7);
    }

    public EAttribute getPeripheralConnection_Exclusive() {
        return (EAttribute)this.peripheralConnectionEClass.getEStructuralFeatures().get(8);
    }

    public EClass getPeripheralSignalRef() {
        return this.peripheralSignalRefEClass;
    }

    public EAttribute getPeripheralSignalRef_Channel() {
        return (EAttribute)this.peripheralSignalRefEClass.getEStructuralFeatures().get(0);
    }

    public EAttribute getPeripheralSignalRef_Features() {
        return (EAttribute)this.peripheralSignalRefEClass.getEStructuralFeatures().get(1);
    }

    public EAttribute getPeripheralSignalRef_Peripheral() {
        return (EAttribute)this.peripheralSignalRefEClass.getEStructuralFeatures().get(2);
    }

    public EAttribute getPeripheralSignalRef_Signal() {
        return (EAttribute)this.peripheralSignalRefEClass.getEStructuralFeatures().get(3);
    }

    /**
     * PeripheralSignalRefType has no feature accessors here; only its EClass is exposed. Its
     * features can only be reached through the returned EClass.
     */
    public EClass getPeripheralSignalRefType() {
        return this.peripheralSignalRefTypeEClass;
    }

    public EClass getPeripheralSignalsType() {
        return this.peripheralSignalsTypeEClass;
    }

    public EReference getPeripheralSignalsType_PeripheralSignal() {
        return (EReference)this.peripheralSignalsTypeEClass.getEStructuralFeatures().get(0);
    }

    public EClass getPeripheralSignalType() {
        return this.peripheralSignalTypeEClass;
    }

    public EReference getPeripheralSignalType_SignalChannels() {
        return (EReference)this.peripheralSignalTypeEClass.getEStructuralFeatures().get(0);
    }

    public EReference getPeripheralSignalType_SignalFeatures() {
        return (EReference)this.peripheralSignalTypeEClass.getEStructuralFeatures().get(1);
    }

    public EClass getPeripheralsType() {
        return this.peripheralsTypeEClass;
    }

    public EReference getPeripheralsType_Peripheral() {
        return (EReference)this.peripheralsTypeEClass.getEStructuralFeatures().get(0);
    }

    public EClass getPeripheralType() {
        return this.peripheralTypeEClass;
    }

    /**
     * Unlike PeripheralTypeType below, PeripheralType declares only attributes, so its indices 0
     * to 4 are all cast to EAttribute.
     */
    public EAttribute getPeripheralType_ConfiguredByCore() {
        return (EAttribute)this.peripheralTypeEClass.getEStructuralFeatures().get(0);
    }

    public EAttribute getPeripheralType_Description() {
        return (EAttribute)this.peripheralTypeEClass.getEStructuralFeatures().get(1);
    }

    public EAttribute getPeripheralType_Id() {
        return (EAttribute)this.peripheralTypeEClass.getEStructuralFeatures().get(2);
    }

    public EAttribute getPeripheralType_Name() {
        return (EAttribute)this.peripheralTypeEClass.getEStructuralFeatures().get(3);
    }

    public EAttribute getPeripheralType_PeripheralType() {
        return (EAttribute)this.peripheralTypeEClass.getEStructuralFeatures().get(4);
    }

    public EClass getPeripheralTypeSignalRef() {
        return this.peripheralTypeSignalRefEClass;
    }

    public EAttribute getPeripheralTypeSignalRef_Channel() {
        return (EAttribute)this.peripheralTypeSignalRefEClass.getEStructuralFeatures().get(0);
    }

    public EAttribute getPeripheralTypeSignalRef_Features() {
        return (EAttribute)this.peripheralTypeSignalRefEClass.getEStructuralFeatures().get(1);
    }

    public EAttribute getPeripheralTypeSignalRef_PeripheralType() {
        return (EAttribute)this.peripheralTypeSignalRefEClass.getEStructuralFeatures().get(2);
    }

    public EAttribute getPeripheralTypeSignalRef_Signal() {
        return (EAttribute)this.peripheralTypeSignalRefEClass.getEStructuralFeatures().get(3);
    }

    /**
     * As with PeripheralSignalRefType, only the EClass is exposed and no feature is read by index.
     */
    public EClass getPeripheralTypeSignalRefType() {
        return this.peripheralTypeSignalRefTypeEClass;
    }

    public EClass getPeripheralTypesType() {
        return this.peripheralTypesTypeEClass;
    }

    public EReference getPeripheralTypesType_PeripheralType() {
        return (EReference)this.peripheralTypesTypeEClass.getEStructuralFeatures().get(0);
    }

    public EClass getPeripheralTypeType() {
        return this.peripheralTypeTypeEClass;
    }

    /**
     * Gui and PeripheralSignals are references at 0 and 1, so Description, the first attribute, is
     * at 2.
     */
    public EReference getPeripheralTypeType_Gui() {
        return (EReference)this.peripheralTypeTypeEClass.getEStructuralFeatures().get(0);
    }

    public EReference getPeripheralTypeType_PeripheralSignals() {
        return (EReference)this.peripheralTypeTypeEClass.getEStructuralFeatures().get(1);
    }

    public EAttribute getPeripheralTypeType_Description() {
        return (EAttribute)this.peripheralTypeTypeEClass.getEStructuralFeatures().get(2);
    }

    public EAttribute getPeripheralTypeType_Id() {
        return (EAttribute)this.peripheralTypeTypeEClass.getEStructuralFeatures().get(3);
    }

    public EAttribute getPeripheralTypeType_Name() {
        return (EAttribute)this.peripheralTypeTypeEClass.getEStructuralFeatures().get(4);
    }

    public EClass getPin() {
        return this.pinEClass;
    }

    /**
     * Pin declares its four references before its four attributes, so Description starts the
     * attributes at index 4 and PowerPin ends them at 7.
     */
    public EReference getPin_Options() {
        return (EReference)this.pinEClass.getEStructuralFeatures().get(0);
    }

    public EReference getPin_Connections() {
        return (EReference)this.pinEClass.getEStructuralFeatures().get(1);
    }

    public EReference getPin_FunctionalProperties() {
        return (EReference)this.pinEClass.getEStructuralFeatures().get(2);
    }

    public EReference getPin_Constraints() {
        return (EReference)this.pinEClass.getEStructuralFeatures().get(3);
    }

    public EAttribute getPin_Description() {
        return (EAttribute)this.pinEClass.getEStructuralFeatures().get(4);
    }

    public EAttribute getPin_Label() {
        return (EAttribute)this.pinEClass.getEStructuralFeatures().get(5);
    }

    public EAttribute getPin_Name() {
        return (EAttribute)this.pinEClass.getEStructuralFeatures().get(6);
    }

    public EAttribute getPin_PowerPin() {
        return (EAttribute)this.pinEClass.getEStructuralFeatures().get(7);
    }

    public EClass getPinConnection() {
        return this.pinConnectionEClass;
    }

    /**
     * ConnectionsMap is an attribute and Connections is a reference with a similar name. They are
     * separate features at 0 and 1. Swapping their order would make both casts fail.
     */
    public EAttribute getPinConnection_ConnectionsMap() {
        return (EAttribute)this.pinConnectionEClass.getEStructuralFeatures().get(0);
    }

    public EReference getPinConnection_Connections() {
        return (EReference)this.pinConnectionEClass.getEStructuralFeatures().get(1);
    }

    public EAttribute getPinConnection_ConfiguredByCore() {
        return (EAttribute)this.pinConnectionEClass.getEStructuralFeatures().get(2);
    }

    public EAttribute getPinConnection_NamePart() {
        return (EAttribute)this.pinConnectionEClass.getEStructuralFeatures().get(3);
    }

    public EAttribute getPinConnection_PackageFunction() {
        return (EAttribute)this.pinConnectionEClass.getEStructuralFeatures().get(4);
    }

    public EClass getPinPowerGroupsType() {
        return this.pinPowerGroupsTypeEClass;
    }

    public EReference getPinPowerGroupsType_PinPowerGroup() {
        return (EReference)this.pinPowerGroupsTypeEClass.getEStructuralFeatures().get(0);
    }

    public EClass getPinPowerGroupType() {
        return this.pinPowerGroupTypeEClass;
    }

    /**
     * All six features of PinPowerGroupType are attributes. HiLimit at 2 and LoLimit at 4 are not
     * adjacent, because the order here follows the declared feature order rather than pairing
     * related values.
     */
    public EAttribute getPinPowerGroupType_AllowedValues() {
        return (EAttribute)this.pinPowerGroupTypeEClass.getEStructuralFeatures().get(0);
    }

    public EAttribute getPinPowerGroupType_Description() {
        return (EAttribute)this.pinPowerGroupTypeEClass.getEStructuralFeatures().get(1);
    }

    public EAttribute getPinPowerGroupType_HiLimit() {
        return (EAttribute)this.pinPowerGroupTypeEClass.getEStructuralFeatures().get(2);
    }

    public EAttribute getPinPowerGroupType_Id() {
        return (EAttribute)this.pinPowerGroupTypeEClass.getEStructuralFeatures().get(3);
    }

    public EAttribute getPinPowerGroupType_LoLimit() {
        return (EAttribute)this.pinPowerGroupTypeEClass.getEStructuralFeatures().get(4);
    }

    public EAttribute getPinPowerGroupType_Name() {
        return (EAttribute)this.pinPowerGroupTypeEClass.getEStructuralFeatures().get(5);
    }

    public EClass getPinsModelRoot() {
        return this.pinsModelRootEClass;
    }

    /**
     * Mixed, XMLNSPrefixMap and XSISchemaLocation take positions 0 to 2, so SignalConfiguration is
     * at 3. Mixed is an attribute while the next three are references.
     */
    public EAttribute getPinsModelRoot_Mixed() {
        return (EAttribute)this.pinsModelRootEClass.getEStructuralFeatures().get(0);
    }

    public EReference getPinsModelRoot_XMLNSPrefixMap() {
        return (EReference)this.pinsModelRootEClass.getEStructuralFeatures().get(1);
    }

    public EReference getPinsModelRoot_XSISchemaLocation() {
        return (EReference)this.pinsModelRootEClass.getEStructuralFeatures().get(2);
    }

    public EReference getPinsModelRoot_SignalConfiguration() {
        return (EReference)this.pinsModelRootEClass.getEStructuralFeatures().get(3);
    }

    public EClass getPinsType() {
        return this.pinsTypeEClass;
    }

    /**
     * Group is an attribute at 0, followed by the references Pin at 1 and UnbondedPin at 2. Pin
     * and UnbondedPin are distinct features, so each getter returns a different reference.
     */
    public EAttribute getPinsType_Group() {
        return (EAttribute)this.pinsTypeEClass.getEStructuralFeatures().get(0);
    }

    public EReference getPinsType_Pin() {
        return (EReference)this.pinsTypeEClass.getEStructuralFeatures().get(1);
    }

    public EReference getPinsType_UnbondedPin() {
        return (EReference)this.pinsTypeEClass.getEStructuralFeatures().get(2);
    }
}
