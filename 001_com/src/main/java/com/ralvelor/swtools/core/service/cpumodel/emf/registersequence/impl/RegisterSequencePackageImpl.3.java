package com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinsModelPackage;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.ConflictLevel;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.DirectionType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IAfterResetValues;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IAllFunctionRefsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IAllOf;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IAllPeripheralSignalRefsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IAllPeripheralTypeSignalRefsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IAnyOf;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IAssert;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IAssign;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IConfigurationSequenceType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IConfigurationStepType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IConflict;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IConnectionsExclusiveForDirectionsValidation;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IConstAssign;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IConstraintExpression;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IConstraintItem;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IConstraintsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.ICount;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IDisallow;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExceptType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExclusivityValidationType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpIntervalMappingType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExprAssign;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionAddType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionBitwiseAndType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionBitwiseOrType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionConstType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionDivType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionInputType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionLeftShiftType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionMulType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionNodeType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionRightShiftType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IExpressionSubType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IFunctionalPropertiesSetForActiveConnectionsOnlyValidation;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IFunctionalPropertyRefType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IGlobalConfigurationType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IGlobalConstraintsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IHasFunctionsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IImply;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IIntervalMappingType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IIsConnected;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IIsEnumPropertySet;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IIsFunctionalPropertyConfigured;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IIsNumeralPropertySet;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IIsRegisterSet;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IMapping;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IMappingInputType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IMappingNodeType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IMessage;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.INot;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IOneItemPerRoutingVectorValidation;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IOneOf;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IPeripheralSignalRefType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IPeripheralTypeSignalRefType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IPinSelectionType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IRegisterSequencePackage;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IRoutedFunctionsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.ISetClearMask;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IValidationType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IValueMappingType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.MessageLevel;

import java.math.BigInteger;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EPackageImpl;
import org.eclipse.emf.ecore.xml.type.XMLTypePackage;

/**
 * Ecore metadata for the register-sequence and constraints model. Every EClass, EEnum and
 * EDataType field starts null and must be filled in before initializePackageContents runs, because
 * that method dereferences each of them. Calling it while they are still null fails with a
 * NullPointerException at the first supertype line.
 */
public class RegisterSequencePackageImpl extends EPackageImpl implements IRegisterSequencePackage {
    private EClass afterResetValuesEClass = null;
    private EClass allFunctionRefsTypeEClass = null;
    private EClass allOfEClass = null;
    private EClass allPeripheralSignalRefsTypeEClass = null;
    private EClass allPeripheralTypeSignalRefsTypeEClass = null;
    private EClass anyOfEClass = null;
    private EClass assertEClass = null;
    private EClass assignEClass = null;
    private EClass configurationSequenceTypeEClass = null;
    private EClass configurationStepTypeEClass = null;
    private EClass conflictEClass = null;
    private EClass connectionsExclusiveForDirectionsValidationEClass = null;
    private EClass constAssignEClass = null;
    private EClass constraintExpressionEClass = null;
    private EClass constraintItemEClass = null;
    private EClass constraintsTypeEClass = null;
    private EClass countEClass = null;
    private EClass disallowEClass = null;
    private EClass exceptTypeEClass = null;
    private EClass exclusivityValidationTypeEClass = null;
    private EClass expIntervalMappingTypeEClass = null;
    private EClass exprAssignEClass = null;
    private EClass expressionAddTypeEClass = null;
    private EClass expressionBitwiseAndTypeEClass = null;
    private EClass expressionBitwiseOrTypeEClass = null;
    private EClass expressionConstTypeEClass = null;
    private EClass expressionDivTypeEClass = null;
    private EClass expressionInputTypeEClass = null;
    private EClass expressionLeftShiftTypeEClass = null;
    private EClass expressionMulTypeEClass = null;
    private EClass expressionNodeTypeEClass = null;
    private EClass expressionRightShiftTypeEClass = null;
    private EClass expressionSubTypeEClass = null;
    private EClass functionalPropertiesSetForActiveConnectionsOnlyValidationEClass = null;
    private EClass functionalPropertyRefTypeEClass = null;
    private EClass globalConfigurationTypeEClass = null;
    private EClass globalConstraintsTypeEClass = null;
    private EClass hasFunctionsTypeEClass = null;
    private EClass implyEClass = null;
    private EClass intervalMappingTypeEClass = null;
    private EClass isConnectedEClass = null;
    private EClass isEnumPropertySetEClass = null;
    private EClass isFunctionalPropertyConfiguredEClass = null;
    private EClass isNumeralPropertySetEClass = null;
    private EClass isRegisterSetEClass = null;
    private EClass mappingEClass = null;
    private EClass mappingInputTypeEClass = null;
    private EClass messageEClass = null;
    private EClass notEClass = null;
    private EClass oneItemPerRoutingVectorValidationEClass = null;
    private EClass oneOfEClass = null;
    private EClass peripheralSignalRefTypeEClass = null;
    private EClass peripheralTypeSignalRefTypeEClass = null;
    private EClass pinSelectionTypeEClass = null;
    private EClass routedFunctionsTypeEClass = null;
    private EClass setClearMaskEClass = null;
    private EClass validationTypeEClass = null;
    private EClass valueMappingTypeEClass = null;
    private EClass mappingNodeTypeEClass = null;
    private EEnum conflictLevelEEnum = null;
    private EEnum directionTypeEEnum = null;
    private EEnum messageLevelEEnum = null;
    private EDataType conflictLevelObjectEDataType = null;
    private EDataType directionTypeObjectEDataType = null;
    private EDataType messageLevelObjectEDataType = null;
    private EDataType numberEDataType = null;
    private EDataType numIdentifierEDataType = null;

    /**
     * Guard for initializePackageContents. It only ever goes from false to true, so the contents
     * are built at most once per package instance.
     */
    private boolean isInitialized = false;

    /**
     * Initializes the package contents. This method is guarded to have no effect on any invocation but its first.
     */
    public void initializePackageContents() {
        // Later calls return here untouched, so supertypes, features and enum literals are never
        // added twice.
        if (isInitialized) {
            return;
        }
        // The flag is raised before any work is done. If a step below throws, the package stays
        // half built and every later call returns at once instead of retrying, so a failure here
        // has to be dealt with at its cause, not by calling again.
        isInitialized = true;
        // Initialize package
        setName("registersequence");
        // nsPrefix is the prefix this namespace gets when models are written as XML.
        setNsPrefix("registersequence");
        // The namespace URI is the registry key of this package and the namespace that saved
        // documents declare. Existing files load against this package only while the string stays
        // the same. The same string is passed to createResource at the end, and the two should be
        // changed together.
        setNsURI("http://swtools.elnerix.net/Pins/ConfigurationAndConstraints.xsd");
        // Obtain other dependent packages
        XMLTypePackage theXMLTypePackage = (XMLTypePackage) EPackage.Registry.INSTANCE.getEPackage(XMLTypePackage.eNS_URI);
        // The pins-model package has to be registered under this URI before this method runs. The
        // registry returns null for an unknown URI, and the first supertype line that uses
        // thePinsModelPackage would then throw a NullPointerException. Many features below are
        // typed by its classifiers, so this package cannot be initialised without it.
        IPinsModelPackage thePinsModelPackage = (IPinsModelPackage) EPackage.Registry.INSTANCE.getEPackage("http://swtools.elnerix.net/Pins/PinsModel");
        // Add supertypes to classes
        allOfEClass.getESuperTypes().add(this.getConstraintExpression());
        // From here, AllPeripheralSignalRefsType, AllPeripheralTypeSignalRefsType,
        // PeripheralSignalRefType and PeripheralTypeSignalRefType extend classes of the pins-model
        // package. Each adds only a directions attribute of its own.
        allPeripheralSignalRefsTypeEClass.getESuperTypes().add(thePinsModelPackage.getAllPeripheralSignalRefs());
        allPeripheralTypeSignalRefsTypeEClass.getESuperTypes().add(thePinsModelPackage.getAllPeripheralTypeSignalRefs());
        anyOfEClass.getESuperTypes().add(this.getConstraintExpression());
        // Assert and Conflict declare no features of their own, so everything they hold comes from
        // ConstraintItem.
        assertEClass.getESuperTypes().add(this.getConstraintItem());
        // Assign and Disallow both extend the abstract SetClearMask and inherit its read-only
        // setMask and clearMask and its two operations. ConstAssign and ExprAssign extend Assign
        // and get all of it in turn.
        assignEClass.getESuperTypes().add(this.getSetClearMask());
        conflictEClass.getESuperTypes().add(this.getConstraintItem());
        constAssignEClass.getESuperTypes().add(this.getAssign());
        countEClass.getESuperTypes().add(this.getConstraintExpression());
        disallowEClass.getESuperTypes().add(this.getSetClearMask());
        // ExpIntervalMappingType, IntervalMappingType and ValueMappingType share MappingNodeType.
        // Mapping and MappingInputType instead extend ExpressionNodeType, so a whole mapping is
        // itself an expression node.
        expIntervalMappingTypeEClass.getESuperTypes().add(this.getMappingNodeType());
        exprAssignEClass.getESuperTypes().add(this.getAssign());
        // Every arithmetic, bitwise, shift, constant and input node extends the abstract
        // ExpressionNodeType, so all of them can be handled through that one type.
        expressionAddTypeEClass.getESuperTypes().add(this.getExpressionNodeType());
        expressionBitwiseAndTypeEClass.getESuperTypes().add(this.getExpressionNodeType());
        expressionBitwiseOrTypeEClass.getESuperTypes().add(this.getExpressionNodeType());
        expressionConstTypeEClass.getESuperTypes().add(this.getExpressionNodeType());
        expressionDivTypeEClass.getESuperTypes().add(this.getExpressionNodeType());
        expressionInputTypeEClass.getESuperTypes().add(this.getExpressionNodeType());
        expressionLeftShiftTypeEClass.getESuperTypes().add(this.getExpressionNodeType());
        expressionMulTypeEClass.getESuperTypes().add(this.getExpressionNodeType());
        expressionRightShiftTypeEClass.getESuperTypes().add(this.getExpressionNodeType());
        expressionSubTypeEClass.getESuperTypes().add(this.getExpressionNodeType());
        // Imply, IsConnected and the Is...Set tests join AllOf, AnyOf, Count, Not and OneOf as
        // ConstraintExpression subclasses. All of them therefore carry the conflictLevel and
        // conflictMessage declared on ConstraintExpression.
        implyEClass.getESuperTypes().add(this.getConstraintExpression());
        intervalMappingTypeEClass.getESuperTypes().add(this.getMappingNodeType());
        isConnectedEClass.getESuperTypes().add(this.getConstraintExpression());
        isEnumPropertySetEClass.getESuperTypes().add(this.getConstraintExpression());
        isFunctionalPropertyConfiguredEClass.getESuperTypes().add(this.getConstraintExpression());
        isNumeralPropertySetEClass.getESuperTypes().add(this.getConstraintExpression());
        isRegisterSetEClass.getESuperTypes().add(this.getConstraintExpression());
        mappingEClass.getESuperTypes().add(this.getExpressionNodeType());
        mappingInputTypeEClass.getESuperTypes().add(this.getExpressionNodeType());
        notEClass.getESuperTypes().add(this.getConstraintExpression());
        oneOfEClass.getESuperTypes().add(this.getConstraintExpression());
        peripheralSignalRefTypeEClass.getESuperTypes().add(thePinsModelPackage.getPeripheralSignalRef());
        peripheralTypeSignalRefTypeEClass.getESuperTypes().add(thePinsModelPackage.getPeripheralTypeSignalRef());
        valueMappingTypeEClass.getESuperTypes().add(this.getMappingNodeType());
        // Initialize classes and features; add operations and parameters
        initEClass(afterResetValuesEClass, IAfterResetValues.class, "AfterResetValues", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        // enable is a primitive boolean, unsettable, with default "true". An AfterResetValues
        // without the attribute reads true and isSet reports false; without the default literal,
        // an empty element would read false.
        initEAttribute(getAfterResetValues_Enable(), theXMLTypePackage.getBoolean(), "enable", "true", 0, 1,
                IAfterResetValues.class, false, false, true, true, false, true, false, true);
        initEClass(allFunctionRefsTypeEClass, IAllFunctionRefsType.class, "AllFunctionRefsType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        // except is a required single containment. A validated AllFunctionRefsType without an
        // ExceptType child fails the lower bound of one.
        initEReference(getAllFunctionRefsType_Except(), getExceptType(), null, "except", null, 1, 1,
                IAllFunctionRefsType.class, false, false, true, true, false, false, true, false, true);
        initEClass(allOfEClass, IAllOf.class, "AllOf", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        // This feature map holds AllOf's children in document order across all kinds. It is
        // non-unique, so repeated entries are kept.
        initEAttribute(getAllOf_ConstraintExpressionElement(), ecorePackage.getEFeatureMapEntry(),
                "constraintExpressionElement", null, 0, -1, IAllOf.class, false, false, true, false, false, false,
                false, true);
        // oneOf and the typed lists after it are declared transient, volatile and derived, the
        // usual shape of typed views over a feature map. Document order across kinds, for example
        // a not written before an allOf, lives only in constraintExpressionElement.
        initEReference(getAllOf_OneOf(), getOneOf(), null, "oneOf", null, 0, -1, IAllOf.class, true, true, true, true,
                false, false, true, true, true);
        initEReference(getAllOf_AnyOf(), getAnyOf(), null, "anyOf", null, 0, -1, IAllOf.class, true, true, true, true,
                false, false, true, true, true);
        initEReference(getAllOf_AllOf(), getAllOf(), null, "allOf", null, 0, -1, IAllOf.class, true, true, true, true,
                false, false, true, true, true);
        initEReference(getAllOf_Count(), getCount(), null, "count", null, 0, -1, IAllOf.class, true, true, true, true,
                false, false, true, true, true);
        initEReference(getAllOf_Not(), getNot(), null, "not", null, 0, -1, IAllOf.class, true, true, true, true, false,
                false, true, true, true);
        initEReference(getAllOf_Imply(), getImply(), null, "imply", null, 0, -1, IAllOf.class, true, true, true, true,
                false, false, true, true, true);
        initEReference(getAllOf_IsRegisterSet(), getIsRegisterSet(), null, "isRegisterSet", null, 0, -1, IAllOf.class,
                true, true, true, true, false, false, true, true, true);
        initEReference(getAllOf_IsConnected(), getIsConnected(), null, "isConnected", null, 0, -1, IAllOf.class, true,
                true, true, true, false, false, true, true, true);
        // The feature is named isFunctionalPropertySet but is typed by
        // IsFunctionalPropertyConfigured. AnyOf, ConstraintItem, Count, Imply, Not and OneOf use
        // the same pairing.
        initEReference(getAllOf_IsFunctionalPropertySet(), getIsFunctionalPropertyConfigured(), null,
                "isFunctionalPropertySet", null, 0, -1, IAllOf.class, true, true, true, true, false, false, true, true,
                true);
        initEReference(getAllOf_IsEnumPropertySet(), getIsEnumPropertySet(), null, "isEnumPropertySet", null, 0, -1,
                IAllOf.class, true, true, true, true, false, false, true, true, true);
        initEReference(getAllOf_IsNumeralPropertySet(), getIsNumeralPropertySet(), null, "isNumeralPropertySet", null,
                0, -1, IAllOf.class, true, true, true, true, false, false, true, true, true);
        initEClass(allPeripheralSignalRefsTypeEClass, IAllPeripheralSignalRefsType.class, "AllPeripheralSignalRefsType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        // directions defaults to "unspecified" and is unsettable. An absent attribute and an
        // explicit "unspecified" read the same and differ only in isSet. The default literal is
        // converted through the pins-model Directions type when first read, so it must stay a
        // value that type accepts.
        initEAttribute(getAllPeripheralSignalRefsType_Directions(), thePinsModelPackage.getDirections(), "directions",
                "unspecified", 0, 1, IAllPeripheralSignalRefsType.class, false, false, true, true, false, true, false,
                true);
        initEClass(allPeripheralTypeSignalRefsTypeEClass, IAllPeripheralTypeSignalRefsType.class, "AllPeripheralTypeSignalRefsType", !IS_ABSTRACT, !IS_INTERFACE,
                IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(getAllPeripheralTypeSignalRefsType_Directions(), thePinsModelPackage.getDirections(),
                "directions", "unspecified", 0, 1, IAllPeripheralTypeSignalRefsType.class, false, false, true, true,
                false, true, false, true);
        initEClass(anyOfEClass, IAnyOf.class, "AnyOf", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        // AnyOf has the same layout as AllOf: a non-unique feature map that holds the children in
        // document order, with derived, unbounded typed views over it.
        initEAttribute(getAnyOf_ConstraintExpressionElement(), ecorePackage.getEFeatureMapEntry(),
                "constraintExpressionElement", null, 0, -1, IAnyOf.class, false, false, true, false, false, false,
                false, true);
        initEReference(getAnyOf_OneOf(), getOneOf(), null, "oneOf", null, 0, -1, IAnyOf.class, true, true, true, true,
                false, false, true, true, true);
        initEReference(getAnyOf_AnyOf(), getAnyOf(), null, "anyOf", null, 0, -1, IAnyOf.class, true, true, true, true,
                false, false, true, true, true);
        initEReference(getAnyOf_AllOf(), getAllOf(), null, "allOf", null, 0, -1, IAnyOf.class, true, true, true, true,
                false, false, true, true, true);
        initEReference(getAnyOf_Count(), getCount(), null, "count", null, 0, -1, IAnyOf.class, true, true, true, true,
                false, false, true, true, true);
        initEReference(getAnyOf_Not(), getNot(), null, "not", null, 0, -1, IAnyOf.class, true, true, true, true, false,
                false, true, true, true);
        initEReference(getAnyOf_Imply(), getImply(), null, "imply", null, 0, -1, IAnyOf.class, true, true, true, true,
                false, false, true, true, true);
        initEReference(getAnyOf_IsRegisterSet(), getIsRegisterSet(), null, "isRegisterSet", null, 0, -1, IAnyOf.class,
                true, true, true, true, false, false, true, true, true);
        initEReference(getAnyOf_IsConnected(), getIsConnected(), null, "isConnected", null, 0, -1, IAnyOf.class, true,
                true, true, true, false, false, true, true, true);
        initEReference(getAnyOf_IsFunctionalPropertySet(), getIsFunctionalPropertyConfigured(), null,
                "isFunctionalPropertySet", null, 0, -1, IAnyOf.class, true, true, true, true, false, false, true, true,
                true);
        initEReference(getAnyOf_IsEnumPropertySet(), getIsEnumPropertySet(), null, "isEnumPropertySet", null, 0, -1,
                IAnyOf.class, true, true, true, true, false, false, true, true, true);
        initEReference(getAnyOf_IsNumeralPropertySet(), getIsNumeralPropertySet(), null, "isNumeralPropertySet", null,
                0, -1, IAnyOf.class, true, true, true, true, false, false, true, true, true);
        initEClass(assertEClass, IAssert.class, "Assert", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        // Assign is abstract, so only ConstAssign and ExprAssign can be instantiated.
        initEClass(assignEClass, IAssign.class, "Assign", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        // bitField is optional but bitFieldMask is required (1..1). Validation reports an Assign
        // without a mask, but not one without a bit field name.
        initEAttribute(getAssign_BitField(), theXMLTypePackage.getName_(), "bitField", null, 0, 1, IAssign.class, false,
                false, true, false, false, true, false, true);
        // bitFieldMask uses the package's Number type, backed by BigInteger, so masks wider than a
        // long can be held.
        initEAttribute(getAssign_BitFieldMask(), getNumber(), "bitFieldMask", null, 1, 1, IAssign.class, false, false,
                true, false, false, true, false, true);
        // checkConflict is an unsettable primitive boolean with default "true". Leaving it out
        // reads true, and only an explicit false in the document reads false.
        initEAttribute(getAssign_CheckConflict(), theXMLTypePackage.getBoolean(), "checkConflict", "true", 0, 1,
                IAssign.class, false, false, true, true, false, true, false, true);
        // configurationStep defaults to "init" and is unsettable, so an Assign without the
        // attribute reads "init" while isSet stays false. Disallow and IsRegisterSet declare an
        // attribute of the same name with no default and not unsettable, so there an absent step
        // reads null.
        initEAttribute(getAssign_ConfigurationStep(), theXMLTypePackage.getName_(), "configurationStep", "init", 0, 1,
                IAssign.class, false, false, true, true, false, true, false, true);
        // conflictLevel has no literal default but is unsettable. An absent value reads as the
        // first ConflictLevel literal, ERROR as long as it stays first, while isSet reports false.
        initEAttribute(getAssign_ConflictLevel(), getConflictLevel(), "conflictLevel", null, 0, 1, IAssign.class, false,
                false, true, true, false, true, false, true);
        initEAttribute(getAssign_ConflictMessage(), theXMLTypePackage.getString(), "conflictMessage", null, 0, 1,
                IAssign.class, false, false, true, false, false, true, false, true);
        // register is required, so a validated Assign must name one.
        initEAttribute(getAssign_Register(), theXMLTypePackage.getName_(), "register", null, 1, 1, IAssign.class, false,
                false, true, false, false, true, false, true);
        initEClass(configurationSequenceTypeEClass, IConfigurationSequenceType.class, "ConfigurationSequenceType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        // configurationStep is 1..-1, so a ConfigurationSequenceType without steps fails
        // multiplicity validation. It is a plain containment list, and step order is list order.
        initEReference(getConfigurationSequenceType_ConfigurationStep(), getConfigurationStepType(), null,
                "configurationStep", null, 1, -1, IConfigurationSequenceType.class, false, false, true, true, false,
                false, true, false, true);
        initEClass(configurationStepTypeEClass, IConfigurationStepType.class, "ConfigurationStepType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(getConfigurationStepType_Description(), theXMLTypePackage.getString(), "description", null, 0, 1,
                IConfigurationStepType.class, false, false, true, false, false, true, false, true);
        // id is required but not flagged as an EMF ID attribute. EcoreUtil.getID returns null for
        // these steps, and the ID-uniqueness check does not look at it.
        initEAttribute(getConfigurationStepType_Id(), theXMLTypePackage.getName_(), "id", null, 1, 1,
                IConfigurationStepType.class, false, false, true, false, false, true, false, true);
        initEAttribute(getConfigurationStepType_Peripheral(), theXMLTypePackage.getName_(), "peripheral", null, 0, 1,
                IConfigurationStepType.class, false, false, true, false, false, true, false, true);
        initEClass(conflictEClass, IConflict.class, "Conflict", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEClass(connectionsExclusiveForDirectionsValidationEClass, IConnectionsExclusiveForDirectionsValidation.class, "ConnectionsExclusiveForDirectionsValidation", !IS_ABSTRACT,
                !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        // A ConnectionsExclusiveForDirectionsValidation must contain at least one
        // ExclusivityValidationType.
        initEReference(getConnectionsExclusiveForDirectionsValidation_ExclusivityValidation(),
                getExclusivityValidationType(), null, "exclusivityValidation", null, 1, -1,
                IConnectionsExclusiveForDirectionsValidation.class, false, false, true, true, false, false, true, false,
                true);
        initEClass(constAssignEClass, IConstAssign.class, "ConstAssign", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        // bitFieldValue is required and, like the mask, is a BigInteger-backed Number.
        initEAttribute(getConstAssign_BitFieldValue(), getNumber(), "bitFieldValue", null, 1, 1, IConstAssign.class,
                false, false, true, false, false, true, false, true);
        // ConstraintExpression is abstract and carries only conflictLevel and conflictMessage. The
        // children live in each subclass's own feature map.
        initEClass(constraintExpressionEClass, IConstraintExpression.class, "ConstraintExpression", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(getConstraintExpression_ConflictLevel(), getConflictLevel(), "conflictLevel", null, 0, 1,
                IConstraintExpression.class, false, false, true, true, false, true, false, true);
        initEAttribute(getConstraintExpression_ConflictMessage(), theXMLTypePackage.getString(), "conflictMessage",
                null, 0, 1, IConstraintExpression.class, false, false, true, false, false, true, false, true);
        // ConstraintItem holds at most one of each expression kind in separate single-valued
        // references, with no feature map. Nothing here limits how many different kinds are set at
        // once, and their relative order is not recorded.
        initEClass(constraintItemEClass, IConstraintItem.class, "ConstraintItem", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEReference(getConstraintItem_OneOf(), getOneOf(), null, "oneOf", null, 0, 1, IConstraintItem.class, false,
                false, true, true, false, false, true, false, true);
        initEReference(getConstraintItem_AnyOf(), getAnyOf(), null, "anyOf", null, 0, 1, IConstraintItem.class, false,
                false, true, true, false, false, true, false, true);
        initEReference(getConstraintItem_AllOf(), getAllOf(), null, "allOf", null, 0, 1, IConstraintItem.class, false,
                false, true, true, false, false, true, false, true);
        initEReference(getConstraintItem_Count(), getCount(), null, "count", null, 0, 1, IConstraintItem.class, false,
                false, true, true, false, false, true, false, true);
        initEReference(getConstraintItem_Not(), getNot(), null, "not", null, 0, 1, IConstraintItem.class, false, false,
                true, true, false, false, true, false, true);
        initEReference(getConstraintItem_Imply(), getImply(), null, "imply", null, 0, 1, IConstraintItem.class, false,
                false, true, true, false, false, true, false, true);
        initEReference(getConstraintItem_IsRegisterSet(), getIsRegisterSet(), null, "isRegisterSet", null, 0, 1,
                IConstraintItem.class, false, false, true, true, false, false, true, false, true);
        initEReference(getConstraintItem_IsConnected(), getIsConnected(), null, "isConnected", null, 0, 1,
                IConstraintItem.class, false, false, true, true, false, false, true, false, true);
        initEReference(getConstraintItem_IsFunctionalPropertySet(), getIsFunctionalPropertyConfigured(), null,
                "isFunctionalPropertySet", null, 0, 1, IConstraintItem.class, false, false, true, true, false, false,
                true, false, true);
        initEReference(getConstraintItem_IsEnumPropertySet(), getIsEnumPropertySet(), null, "isEnumPropertySet", null,
                0, 1, IConstraintItem.class, false, false, true, true, false, false, true, false, true);
        initEReference(getConstraintItem_IsNumeralPropertySet(), getIsNumeralPropertySet(), null,
                "isNumeralPropertySet", null, 0, 1, IConstraintItem.class, false, false, true, true, false, false, true,
                false, true);
        // ConstraintItem declares its own conflictLevel and conflictMessage because it is not a
        // ConstraintExpression subclass.
        initEAttribute(getConstraintItem_ConflictLevel(), getConflictLevel(), "conflictLevel", null, 0, 1,
                IConstraintItem.class, false, false, true, true, false, true, false, true);
        initEAttribute(getConstraintItem_ConflictMessage(), theXMLTypePackage.getString(), "conflictMessage", null, 0,
                1, IConstraintItem.class, false, false, true, false, false, true, false, true);
        initEClass(constraintsTypeEClass, IConstraintsType.class, "ConstraintsType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        // ConstraintsType keeps assert, conflict and message in one group feature map, so their
        // interleaving in the document is preserved. GlobalConstraintsType holds the same three
        // kinds as separate plain lists and does not keep that interleaving.
        initEAttribute(getConstraintsType_Group(), ecorePackage.getEFeatureMapEntry(), "group", null, 0, -1,
                IConstraintsType.class, false, false, true, false, false, false, false, true);
        initEReference(getConstraintsType_Assert(), getAssert(), null, "assert", null, 0, -1, IConstraintsType.class,
                true, true, true, true, false, false, true, true, true);
        initEReference(getConstraintsType_Conflict(), getConflict(), null, "conflict", null, 0, -1,
                IConstraintsType.class, true, true, true, true, false, false, true, true, true);
        initEReference(getConstraintsType_Message(), getMessage(), null, "message", null, 0, -1, IConstraintsType.class,
                true, true, true, true, false, false, true, true, true);
        initEClass(countEClass, ICount.class, "Count", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        // Count has the same child layout as AllOf and AnyOf, plus its own min and max.
        initEAttribute(getCount_ConstraintExpressionElement(), ecorePackage.getEFeatureMapEntry(),
                "constraintExpressionElement", null, 0, -1, ICount.class, false, false, true, false, false, false,
                false, true);
        initEReference(getCount_OneOf(), getOneOf(), null, "oneOf", null, 0, -1, ICount.class, true, true, true, true,
                false, false, true, true, true);
        initEReference(getCount_AnyOf(), getAnyOf(), null, "anyOf", null, 0, -1, ICount.class, true, true, true, true,
                false, false, true, true, true);
        initEReference(getCount_AllOf(), getAllOf(), null, "allOf", null, 0, -1, ICount.class, true, true, true, true,
                false, false, true, true, true);
        initEReference(getCount_Count(), getCount(), null, "count", null, 0, -1, ICount.class, true, true, true, true,
                false, false, true, true, true);
        initEReference(getCount_Not(), getNot(), null, "not", null, 0, -1, ICount.class, true, true, true, true, false,
                false, true, true, true);
        initEReference(getCount_Imply(), getImply(), null, "imply", null, 0, -1, ICount.class, true, true, true, true,
                false, false, true, true, true);
        initEReference(getCount_IsRegisterSet(), getIsRegisterSet(), null, "isRegisterSet", null, 0, -1, ICount.class,
                true, true, true, true, false, false, true, true, true);
        initEReference(getCount_IsConnected(), getIsConnected(), null, "isConnected", null, 0, -1, ICount.class, true,
                true, true, true, false, false, true, true, true);
        initEReference(getCount_IsFunctionalPropertySet(), getIsFunctionalPropertyConfigured(), null,
                "isFunctionalPropertySet", null, 0, -1, ICount.class, true, true, true, true, false, false, true, true,
                true);
        initEReference(getCount_IsEnumPropertySet(), getIsEnumPropertySet(), null, "isEnumPropertySet", null, 0, -1,
                ICount.class, true, true, true, true, false, false, true, true, true);
        initEReference(getCount_IsNumeralPropertySet(), getIsNumeralPropertySet(), null, "isNumeralPropertySet", null,
                0, -1, ICount.class, true, true, true, true, false, false, true, true, true);
        // max and min are both required, so a Count missing either fails multiplicity validation.
        // Nothing declared here checks that min is not above max.
        initEAttribute(getCount_Max(), getNumber(), "max", null, 1, 1, ICount.class, false, false, true, false, false,
                true, false, true);
        initEAttribute(getCount_Min(), getNumber(), "min", null, 1, 1, ICount.class, false, false, true, false, false,
                true, false, true);
        initEClass(disallowEClass, IDisallow.class, "Disallow", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(getDisallow_BitField(), theXMLTypePackage.getName_(), "bitField", null, 0, 1, IDisallow.class,
                false, false, true, false, false, true, false, true);
        initEAttribute(getDisallow_BitFieldMask(), getNumber(), "bitFieldMask", null, 1, 1, IDisallow.class, false,
                false, true, false, false, true, false, true);
        // Disallow declares its own bitFieldMask and bitFieldValue attributes, next to the
        // getBitFieldMask and getBitFieldValue operations it inherits from SetClearMask.
        initEAttribute(getDisallow_BitFieldValue(), getNumber(), "bitFieldValue", null, 1, 1, IDisallow.class, false,
                false, true, false, false, true, false, true);
        // This configurationStep has no default and is not unsettable, so an absent value reads
        // null and isSet is false.
        initEAttribute(getDisallow_ConfigurationStep(), theXMLTypePackage.getName_(), "configurationStep", null, 0, 1,
                IDisallow.class, false, false, true, false, false, true, false, true);
        initEAttribute(getDisallow_ConflictLevel(), getConflictLevel(), "conflictLevel", null, 0, 1, IDisallow.class,
                false, false, true, true, false, true, false, true);
        initEAttribute(getDisallow_ConflictMessage(), theXMLTypePackage.getString(), "conflictMessage", null, 0, 1,
                IDisallow.class, false, false, true, false, false, true, false, true);
        initEAttribute(getDisallow_Register(), theXMLTypePackage.getName_(), "register", null, 1, 1, IDisallow.class,
                false, false, true, false, false, true, false, true);
        initEClass(exceptTypeEClass, IExceptType.class, "ExceptType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        // The group feature map keeps the mixed signal and function references in document order.
        // The five typed lists are derived views of it.
        initEAttribute(getExceptType_Group(), ecorePackage.getEFeatureMapEntry(), "group", null, 0, -1,
                IExceptType.class, false, false, true, false, false, false, false, true);
        // peripheralSignalRef and peripheralTypeSignalRef are typed by this package's subclasses
        // that carry directions, while unroutedPinFunctionRef comes directly from the pins-model
        // package. HasFunctionsType and RoutedFunctionsType follow the same pattern.
        initEReference(getExceptType_PeripheralSignalRef(), getPeripheralSignalRefType(), null, "peripheralSignalRef",
                null, 0, -1, IExceptType.class, true, true, true, true, false, false, true, true, true);
        initEReference(getExceptType_UnroutedPinFunctionRef(), thePinsModelPackage.getUnroutedPinFunctionRef(), null,
                "unroutedPinFunctionRef", null, 0, -1, IExceptType.class, true, true, true, true, false, false, true,
                true, true);
        initEReference(getExceptType_AllPeripheralSignalRefs(), getAllPeripheralSignalRefsType(), null,
                "allPeripheralSignalRefs", null, 0, -1, IExceptType.class, true, true, true, true, false, false, true,
                true, true);
        initEReference(getExceptType_PeripheralTypeSignalRef(), getPeripheralTypeSignalRefType(), null,
                "peripheralTypeSignalRef", null, 0, -1, IExceptType.class, true, true, true, true, false, false, true,
                true, true);
        initEReference(getExceptType_AllPeripheralTypeSignalRefs(), getAllPeripheralTypeSignalRefsType(), null,
                "allPeripheralTypeSignalRefs", null, 0, -1, IExceptType.class, true, true, true, true, false, false,
                true, true, true);
        initEClass(exclusivityValidationTypeEClass, IExclusivityValidationType.class, "ExclusivityValidationType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(getExclusivityValidationType_Group(), ecorePackage.getEFeatureMapEntry(), "group", null, 0, -1,
                IExclusivityValidationType.class, false, false, true, false, false, false, false, true);
        // These references are typed by the pins-model package's ...RefType classifiers rather
        // than by this package's PeripheralSignalRefType family of similar names. The two families
        // are distinct classifiers, and ValidationType and IsConnected use the pins-model ones in
        // the same way.
        initEReference(getExclusivityValidationType_PeripheralSignalRef(),
                thePinsModelPackage.getPeripheralSignalRefType(), null, "peripheralSignalRef", null, 0, -1,
                IExclusivityValidationType.class, true, true, true, true, false, false, true, true, true);
        initEReference(getExclusivityValidationType_NonPeripheralPinFunctionRef(),
                thePinsModelPackage.getNonPeripheralPinFunctionRefType(), null, "nonPeripheralPinFunctionRef", null, 0,
                -1, IExclusivityValidationType.class, true, true, true, true, false, false, true, true, true);
        initEReference(getExclusivityValidationType_UnroutedPinFunctionRef(),
                thePinsModelPackage.getUnroutedPinFunctionRefType(), null, "unroutedPinFunctionRef", null, 0, -1,
                IExclusivityValidationType.class, true, true, true, true, false, false, true, true, true);
        initEReference(getExclusivityValidationType_AllPeripheralSignalRefs(),
                thePinsModelPackage.getAllPeripheralSignalRefsType(), null, "allPeripheralSignalRefs", null, 0, -1,
                IExclusivityValidationType.class, true, true, true, true, false, false, true, true, true);
        initEReference(getExclusivityValidationType_PeripheralTypeSignalRef(),
                thePinsModelPackage.getPeripheralTypeSignalRefType(), null, "peripheralTypeSignalRef", null, 0, -1,
                IExclusivityValidationType.class, true, true, true, true, false, false, true, true, true);
        initEReference(getExclusivityValidationType_AllPeripheralTypeSignalRefs(),
                thePinsModelPackage.getAllPeripheralTypeSignalRefsType(), null, "allPeripheralTypeSignalRefs", null, 0,
                -1, IExclusivityValidationType.class, true, true, true, true, false, false, true, true, true);
        // conflictLevel defaults to "error" here, which is explicit, unlike the constraint
        // classes. The literal is converted through ConflictLevel when first read, so it must
        // match a literal added to that enum below.
        initEAttribute(getExclusivityValidationType_ConflictLevel(), getConflictLevel(), "conflictLevel", "error", 0, 1,
                IExclusivityValidationType.class, false, false, true, true, false, true, false, true);
        initEAttribute(getExclusivityValidationType_ConflictMessage(), theXMLTypePackage.getString(), "conflictMessage",
                null, 0, 1, IExclusivityValidationType.class, false, false, true, false, false, true, false, true);
        // directions is required with no default, unlike the signal reference classes, where it
        // defaults to "unspecified".
        initEAttribute(getExclusivityValidationType_Directions(), thePinsModelPackage.getDirections(), "directions",
                null, 1, 1, IExclusivityValidationType.class, false, false, true, false, false, true, false, true);
        initEClass(expIntervalMappingTypeEClass, IExpIntervalMappingType.class, "ExpIntervalMappingType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        // All seven values are XML integers (BigInteger), and all but outputValueOffset are
        // required.
        initEAttribute(getExpIntervalMappingType_HiInputValue(), theXMLTypePackage.getInteger(), "hiInputValue", null,
                1, 1, IExpIntervalMappingType.class, false, false, true, false, false, true, false, true);
        initEAttribute(getExpIntervalMappingType_HiOutputValueLog2(), theXMLTypePackage.getInteger(),
                "hiOutputValueLog2", null, 1, 1, IExpIntervalMappingType.class, false, false, true, false, false, true,
                false, true);
        initEAttribute(getExpIntervalMappingType_InputValueStep(), theXMLTypePackage.getInteger(), "inputValueStep",
                null, 1, 1, IExpIntervalMappingType.class, false, false, true, false, false, true, false, true);
        initEAttribute(getExpIntervalMappingType_LoInputValue(), theXMLTypePackage.getInteger(), "loInputValue", null,
                1, 1, IExpIntervalMappingType.class, false, false, true, false, false, true, false, true);
        initEAttribute(getExpIntervalMappingType_LoOutputValueLog2(), theXMLTypePackage.getInteger(),
                "loOutputValueLog2", null, 1, 1, IExpIntervalMappingType.class, false, false, true, false, false, true,
                false, true);
        initEAttribute(getExpIntervalMappingType_OutputValueLog2Step(), theXMLTypePackage.getInteger(),
                "outputValueLog2Step", null, 1, 1, IExpIntervalMappingType.class, false, false, true, false, false,
                true, false, true);
        // outputValueOffset is the only optional value: unsettable with default "0", so an absent
        // offset reads 0 while isSet stays false.
        initEAttribute(getExpIntervalMappingType_OutputValueOffset(), theXMLTypePackage.getInteger(),
                "outputValueOffset", "0", 0, 1, IExpIntervalMappingType.class, false, false, true, true, false, true,
                false, true);
        initEClass(exprAssignEClass, IExprAssign.class, "ExprAssign", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        // valueMask is optional with no default. Being a BigInteger-backed Number, an absent mask
        // reads null, not 0.
        initEAttribute(getExprAssign_ValueMask(), getNumber(), "valueMask", null, 0, 1, IExprAssign.class, false, false,
                true, false, false, true, false, true);
        initEClass(expressionAddTypeEClass, IExpressionAddType.class, "ExpressionAddType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        // Add accepts any number of operands of each kind (0..-1), as Mul does. Sub, Div, the
        // bitwise nodes and the shift nodes cap each kind at two.
        initEAttribute(getExpressionAddType_ExpressionNode(), ecorePackage.getEFeatureMapEntry(), "expressionNode",
                null, 0, -1, IExpressionAddType.class, false, false, true, false, false, false, false, true);
        initEReference(getExpressionAddType_PropertyValue(), getExpressionInputType(), null, "propertyValue", null, 0,
                -1, IExpressionAddType.class, true, true, true, true, false, false, true, true, true);
        initEReference(getExpressionAddType_Const(), getExpressionConstType(), null, "const", null, 0, -1,
                IExpressionAddType.class, true, true, true, true, false, false, true, true, true);
        initEReference(getExpressionAddType_Add(), getExpressionAddType(), null, "add", null, 0, -1,
                IExpressionAddType.class, true, true, true, true, false, false, true, true, true);
        initEReference(getExpressionAddType_Sub(), getExpressionSubType(), null, "sub", null, 0, -1,
                IExpressionAddType.class, true, true, true, true, false, false, true, true, true);
        initEReference(getExpressionAddType_Mul(), getExpressionMulType(), null, "mul", null, 0, -1,
                IExpressionAddType.class, true, true, true, true, false, false, true, true, true);
        initEReference(getExpressionAddType_Div(), getExpressionDivType(), null, "div", null, 0, -1,
                IExpressionAddType.class, true, true, true, true, false, false, true, true, true);
        initEReference(getExpressionAddType_BitwiseAnd(), getExpressionBitwiseAndType(), null, "bitwiseAnd", null, 0,
                -1, IExpressionAddType.class, true, true, true, true, false, false, true, true, true);
        initEReference(getExpressionAddType_BitwiseOr(), getExpressionBitwiseOrType(), null, "bitwiseOr", null, 0, -1,
                IExpressionAddType.class, true, true, true, true, false, false, true, true, true);
        initEReference(getExpressionAddType_RightShift(), getExpressionRightShiftType(), null, "rightShift", null, 0,
                -1, IExpressionAddType.class, true, true, true, true, false, false, true, true, true);
        initEReference(getExpressionAddType_LeftShift(), getExpressionLeftShiftType(), null, "leftShift", null, 0, -1,
                IExpressionAddType.class, true, true, true, true, false, false, true, true, true);
        initEReference(getExpressionAddType_Mapping(), getMapping(), null, "mapping", null, 0, -1,
                IExpressionAddType.class, true, true, true, true, false, false, true, true, true);
        initEClass(expressionBitwiseAndTypeEClass, IExpressionBitwiseAndType.class, "ExpressionBitwiseAndType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(getExpressionBitwiseAndType_ExpressionNode(), ecorePackage.getEFeatureMapEntry(),
                "expressionNode", null, 0, -1, IExpressionBitwiseAndType.class, false, false, true, false, false, false,
                false, true);
        // Each operand kind of BitwiseAnd is capped at two (0..2), but the cap applies to each
        // typed list on its own. The expressionNode feature map is unbounded, so two consts plus
        // two propertyValues, four operands in all, still satisfy every bound declared here. The
        // same holds for the other two-operand nodes.
        initEReference(getExpressionBitwiseAndType_PropertyValue(), getExpressionInputType(), null, "propertyValue",
                null, 0, 2, IExpressionBitwiseAndType.class, true, true, true, true, false, false, true, true, true);
        initEReference(getExpressionBitwiseAndType_Const(), getExpressionConstType(), null, "const", null, 0, 2,
                IExpressionBitwiseAndType.class, true, true, true, true, false, false, true, true, true);
        initEReference(getExpressionBitwiseAndType_Add(), getExpressionAddType(), null, "add", null, 0, 2,
                IExpressionBitwiseAndType.class, true, true, true, true, false, false, true, true, true);
        initEReference(getExpressionBitwiseAndType_Sub(), getExpressionSubType(), null, "sub", null, 0, 2,
                IExpressionBitwiseAndType.class, true, true, true, true, false, false, true, true, true);
        initEReference(getExpressionBitwiseAndType_Mul(), getExpressionMulType(), null, "mul", null, 0, 2,
                IExpressionBitwiseAndType.class, true, true, true, true, false, false, true, true, true);
        initEReference(getExpressionBitwiseAndType_Div(), getExpressionDivType(), null, "div", null, 0, 2,
                IExpressionBitwiseAndType.class, true, true, true, true, false, false, true, true, true);
        initEReference(getExpressionBitwiseAndType_BitwiseAnd(), getExpressionBitwiseAndType(), null, "bitwiseAnd",
                null, 0, 2, IExpressionBitwiseAndType.class, true, true, true, true, false, false, true, true, true);
        initEReference(getExpressionBitwiseAndType_BitwiseOr(), getExpressionBitwiseOrType(), null, "bitwiseOr", null,
                0, 2, IExpressionBitwiseAndType.class, true, true, true, true, false, false, true, true, true);
        initEReference(getExpressionBitwiseAndType_RightShift(), getExpressionRightShiftType(), null, "rightShift",
                null, 0, 2, IExpressionBitwiseAndType.class, true, true, true, true, false, false, true, true, true);
        initEReference(getExpressionBitwiseAndType_LeftShift(), getExpressionLeftShiftType(), null, "leftShift", null,
                0, 2, IExpressionBitwiseAndType.class, true, true, true, true, false, false, true, true, true);
        initEReference(getExpressionBitwiseAndType_Mapping(), getMapping(), null, "mapping", null, 0, 2,
                IExpressionBitwiseAndType.class, true, true, true, true, false, false, true, true, true);
        initEClass(expressionBitwiseOrTypeEClass, IExpressionBitwiseOrType.class, "ExpressionBitwiseOrType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(getExpressionBitwiseOrType_ExpressionNode(), ecorePackage.getEFeatureMapEntry(),
                "expressionNode", null, 0, -1, IExpressionBitwiseOrType.class, false, false, true, false, false, false,
                false, true);
        initEReference(getExpressionBitwiseOrType_PropertyValue(), getExpressionInputType(), null, "propertyValue",
                null, 0, 2, IExpressionBitwiseOrType.class, true, true, true, true, false, false, true, true, true);
        initEReference(getExpressionBitwiseOrType_Const(), getExpressionConstType(), null, "const", null, 0, 2,
                IExpressionBitwiseOrType.class, true, true, true, true, false, false, true, true, true);
        initEReference(getExpressionBitwiseOrType_Add(), getExpressionAddType(), null, "add", null, 0, 2,
                IExpressionBitwiseOrType.class, true, true, true, true, false, false, true, true, true);
        initEReference(getExpressionBitwiseOrType_Sub(), getExpressionSubType(), null, "sub", null, 0, 2,
                IExpressionBitwiseOrType.class, true, true, true, true, false, false, true, true, true);
        initEReference(getExpressionBitwiseOrType_Mul(), getExpressionMulType(), null, "mul", null, 0, 2,
                IExpressionBitwiseOrType.class, true, true, true, true, false, false, true, true, true);
        initEReference(getExpressionBitwiseOrType_Div(), getExpressionDivType(), null, "div", null, 0, 2,
                IExpressionBitwiseOrType.class, true, true, true, true, false, false, true, true, true);
        initEReference(getExpressionBitwiseOrType_BitwiseAnd(), getExpressionBitwiseAndType(), null, "bitwiseAnd", null,
                0, 2, IExpressionBitwiseOrType.class, true, true, true, true, false, false, true, true, true);
        initEReference(getExpressionBitwiseOrType_BitwiseOr(), getExpressionBitwiseOrType(), null, "bitwiseOr", null, 0,
                2, IExpressionBitwiseOrType.class, true, true, true, true, false, false, true, true, true);
        initEReference(getExpressionBitwiseOrType_RightShift(), getExpressionRightShiftType(), null, "rightShift", null,
                0, 2, IExpressionBitwiseOrType.class, true, true, true, true, false, false, true, true, true);
        initEReference(getExpressionBitwiseOrType_LeftShift(), getExpressionLeftShiftType(), null, "leftShift", null, 0,
                2, IExpressionBitwiseOrType.class, true, true, true, true, false, false, true, true, true);
        initEReference(getExpressionBitwiseOrType_Mapping(), getMapping(), null, "mapping", null, 0, 2,
                IExpressionBitwiseOrType.class, true, true, true, true, false, false, true, true, true);
        initEClass(expressionConstTypeEClass, IExpressionConstType.class, "ExpressionConstType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        // value is a primitive double declared unsettable and required. A const with no value can
        // be told from one holding 0.0 through isSet, and multiplicity validation reports the
        // missing attribute.
        initEAttribute(getExpressionConstType_Value(), theXMLTypePackage.getDouble(), "value", null, 1, 1,
                IExpressionConstType.class, false, false, true, true, false, true, false, true);
        // Div caps each operand kind at two, like Sub. Nothing in this metadata rules out a
        // constant zero divisor.
        initEClass(expressionDivTypeEClass, IExpressionDivType.class, "ExpressionDivType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(getExpressionDivType_ExpressionNode(), ecorePackage.getEFeatureMapEntry(), "expressionNode",
                null, 0, -1, IExpressionDivType.class, false, false, true, false, false, false, false, true);
        initEReference(getExpressionDivType_PropertyValue(), getExpressionInputType(), null, "propertyValue", null, 0,
                2, IExpressionDivType.class, true, true, true, true, false, false, true, true, true);
        initEReference(getExpressionDivType_Const(), getExpressionConstType(), null, "const", null, 0, 2,
                IExpressionDivType.class, true, true, true, true, false, false, true, true, true);
        initEReference(getExpressionDivType_Add(), getExpressionAddType(), null, "add", null, 0, 2,
                IExpressionDivType.class, true, true, true, true, false, false, true, true, true);
        initEReference(getExpressionDivType_Sub(), getExpressionSubType(), null, "sub", null, 0, 2,
                IExpressionDivType.class, true, true, true, true, false, false, true, true, true);
        initEReference(getExpressionDivType_Mul(), getExpressionMulType(), null, "mul", null, 0, 2,
                IExpressionDivType.class, true, true, true, true, false, false, true, true, true);
        initEReference(getExpressionDivType_Div(), getExpressionDivType(), null, "div", null, 0, 2,
                IExpressionDivType.class, true, true, true, true, false, false, true, true, true);
        initEReference(getExpressionDivType_BitwiseAnd(), getExpressionBitwiseAndType(), null, "bitwiseAnd", null, 0, 2,
                IExpressionDivType.class, true, true, true, true, false, false, true, true, true);
        initEReference(getExpressionDivType_BitwiseOr(), getExpressionBitwiseOrType(), null, "bitwiseOr", null, 0, 2,
                IExpressionDivType.class, true, true, true, true, false, false, true, true, true);
        initEReference(getExpressionDivType_RightShift(), getExpressionRightShiftType(), null, "rightShift", null, 0, 2,
                IExpressionDivType.class, true, true, true, true, false, false, true, true, true);
        initEReference(getExpressionDivType_LeftShift(), getExpressionLeftShiftType(), null, "leftShift", null, 0, 2,
                IExpressionDivType.class, true, true, true, true, false, false, true, true, true);
        initEReference(getExpressionDivType_Mapping(), getMapping(), null, "mapping", null, 0, 2,
                IExpressionDivType.class, true, true, true, true, false, false, true, true, true);
        // ExpressionInputType is concrete and declares no features of its own. It is the type of
        // every propertyValue operand.
        initEClass(expressionInputTypeEClass, IExpressionInputType.class, "ExpressionInputType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEClass(expressionLeftShiftTypeEClass, IExpressionLeftShiftType.class, "ExpressionLeftShiftType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(getExpressionLeftShiftType_ExpressionNode(), ecorePackage.getEFeatureMapEntry(),
                "expressionNode", null, 0, -1, IExpressionLeftShiftType.class, false, false, true, false, false, false,
                false, true);
        initEReference(getExpressionLeftShiftType_PropertyValue(), getExpressionInputType(), null, "propertyValue",
                null, 0, 2, IExpressionLeftShiftType.class, true, true, true, true, false, false, true, true, true);
        initEReference(getExpressionLeftShiftType_Const(), getExpressionConstType(), null, "const", null, 0, 2,
                IExpressionLeftShiftType.class, true, true, true, true, false, false, true, true, true);
        initEReference(getExpressionLeftShiftType_Add(), getExpressionAddType(), null, "add", null, 0, 2,
                IExpressionLeftShiftType.class, true, true, true, true, false, false, true, true, true);
        initEReference(getExpressionLeftShiftType_Sub(), getExpressionSubType(), null, "sub", null, 0, 2,
                IExpressionLeftShiftType.class, true, true, true, true, false, false, true, true, true);
        initEReference(getExpressionLeftShiftType_Mul(), getExpressionMulType(), null, "mul", null, 0, 2,
                IExpressionLeftShiftType.class, true, true, true, true, false, false, true, true, true);
        initEReference(getExpressionLeftShiftType_Div(), getExpressionDivType(), null, "div", null, 0, 2,
                IExpressionLeftShiftType.class, true, true, true, true, false, false, true, true, true);
        initEReference(getExpressionLeftShiftType_BitwiseAnd(), getExpressionBitwiseAndType(), null, "bitwiseAnd", null,
                0, 2, IExpressionLeftShiftType.class, true, true, true, true, false, false, true, true, true);
        initEReference(getExpressionLeftShiftType_BitwiseOr(), getExpressionBitwiseOrType(), null, "bitwiseOr", null, 0,
                2, IExpressionLeftShiftType.class, true, true, true, true, false, false, true, true, true);
        initEReference(getExpressionLeftShiftType_RightShift(), getExpressionRightShiftType(), null, "rightShift", null,
                0, 2, IExpressionLeftShiftType.class, true, true, true, true, false, false, true, true, true);
        initEReference(getExpressionLeftShiftType_LeftShift(), getExpressionLeftShiftType(), null, "leftShift", null, 0,
                2, IExpressionLeftShiftType.class, true, true, true, true, false, false, true, true, true);
        initEReference(getExpressionLeftShiftType_Mapping(), getMapping(), null, "mapping", null, 0, 2,
                IExpressionLeftShiftType.class, true, true, true, true, false, false, true, true, true);
        // Mul, like Add, takes unbounded operands of each kind.
        initEClass(expressionMulTypeEClass, IExpressionMulType.class, "ExpressionMulType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(getExpressionMulType_ExpressionNode(), ecorePackage.getEFeatureMapEntry(), "expressionNode",
                null, 0, -1, IExpressionMulType.class, false, false, true, false, false, false, false, true);
        initEReference(getExpressionMulType_PropertyValue(), getExpressionInputType(), null, "propertyValue", null, 0,
                -1, IExpressionMulType.class, true, true, true, true, false, false, true, true, true);
        initEReference(getExpressionMulType_Const(), getExpressionConstType(), null, "const", null, 0, -1,
                IExpressionMulType.class, true, true, true, true, false, false, true, true, true);
        initEReference(getExpressionMulType_Add(), getExpressionAddType(), null, "add", null, 0, -1,
                IExpressionMulType.class, true, true, true, true, false, false, true, true, true);
        initEReference(getExpressionMulType_Sub(), getExpressionSubType(), null, "sub", null, 0, -1,
                IExpressionMulType.class, true, true, true, true, false, false, true, true, true);
        initEReference(getExpressionMulType_Mul(), getExpressionMulType(), null, "mul", null, 0, -1,
                IExpressionMulType.class, true, true, true, true, false, false, true, true, true);
        initEReference(getExpressionMulType_Div(), getExpressionDivType(), null, "div", null, 0, -1,
                IExpressionMulType.class, true, true, true, true, false, false, true, true, true);
        initEReference(getExpressionMulType_BitwiseAnd(), getExpressionBitwiseAndType(), null, "bitwiseAnd", null, 0,
                -1, IExpressionMulType.class, true, true, true, true, false, false, true, true, true);
        initEReference(getExpressionMulType_BitwiseOr(), getExpressionBitwiseOrType(), null, "bitwiseOr", null, 0, -1,
                IExpressionMulType.class, true, true, true, true, false, false, true, true, true);
        initEReference(getExpressionMulType_RightShift(), getExpressionRightShiftType(), null, "rightShift", null, 0,
                -1, IExpressionMulType.class, true, true, true, true, false, false, true, true, true);
        initEReference(getExpressionMulType_LeftShift(), getExpressionLeftShiftType(), null, "leftShift", null, 0, -1,
                IExpressionMulType.class, true, true, true, true, false, false, true, true, true);
        initEReference(getExpressionMulType_Mapping(), getMapping(), null, "mapping", null, 0, -1,
                IExpressionMulType.class, true, true, true, true, false, false, true, true, true);
        // ExpressionNodeType is abstract and has no features. The concrete node classes carry the
        // operand lists.
        initEClass(expressionNodeTypeEClass, IExpressionNodeType.class, "ExpressionNodeType", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEClass(expressionRightShiftTypeEClass, IExpressionRightShiftType.class, "ExpressionRightShiftType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(getExpressionRightShiftType_ExpressionNode(), ecorePackage.getEFeatureMapEntry(),
                "expressionNode", null, 0, -1, IExpressionRightShiftType.class, false, false, true, false, false, false,
                false, true);
        initEReference(getExpressionRightShiftType_PropertyValue(), getExpressionInputType(), null, "propertyValue",
                null, 0, 2, IExpressionRightShiftType.class, true, true, true, true, false, false, true, true, true);
        initEReference(getExpressionRightShiftType_Const(), getExpressionConstType(), null, "const", null, 0, 2,
                IExpressionRightShiftType.class, true, true, true, true, false, false, true, true, true);
        initEReference(getExpressionRightShiftType_Add(), getExpressionAddType(), null, "add", null, 0, 2,
                IExpressionRightShiftType.class, true, true, true, true, false, false, true, true, true);
        initEReference(getExpressionRightShiftType_Sub(), getExpressionSubType(), null, "sub", null, 0, 2,
                IExpressionRightShiftType.class, true, true, true, true, false, false, true, true, true);
        initEReference(getExpressionRightShiftType_Mul(), getExpressionMulType(), null, "mul", null, 0, 2,
                IExpressionRightShiftType.class, true, true, true, true, false, false, true, true, true);
        initEReference(getExpressionRightShiftType_Div(), getExpressionDivType(), null, "div", null, 0, 2,
                IExpressionRightShiftType.class, true, true, true, true, false, false, true, true, true);
        initEReference(getExpressionRightShiftType_BitwiseAnd(), getExpressionBitwiseAndType(), null, "bitwiseAnd",
                null, 0, 2, IExpressionRightShiftType.class, true, true, true, true, false, false, true, true, true);
        initEReference(getExpressionRightShiftType_BitwiseOr(), getExpressionBitwiseOrType(), null, "bitwiseOr", null,
                0, 2, IExpressionRightShiftType.class, true, true, true, true, false, false, true, true, true);
        initEReference(getExpressionRightShiftType_RightShift(), getExpressionRightShiftType(), null, "rightShift",
                null, 0, 2, IExpressionRightShiftType.class, true, true, true, true, false, false, true, true, true);
        initEReference(getExpressionRightShiftType_LeftShift(), getExpressionLeftShiftType(), null, "leftShift", null,
                0, 2, IExpressionRightShiftType.class, true, true, true, true, false, false, true, true, true);
        initEReference(getExpressionRightShiftType_Mapping(), getMapping(), null, "mapping", null, 0, 2,
                IExpressionRightShiftType.class, true, true, true, true, false, false, true, true, true);
        // MappingNodeType is not abstract, unlike ExpressionNodeType, so a bare MappingNodeType
        // can be created even though it declares no features.
        initEClass(mappingNodeTypeEClass, IMappingNodeType.class, "MappingNodeType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEClass(expressionSubTypeEClass, IExpressionSubType.class, "ExpressionSubType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(getExpressionSubType_ExpressionNode(), ecorePackage.getEFeatureMapEntry(), "expressionNode",
                null, 0, -1, IExpressionSubType.class, false, false, true, false, false, false, false, true);
        initEReference(getExpressionSubType_PropertyValue(), getExpressionInputType(), null, "propertyValue", null, 0,
                2, IExpressionSubType.class, true, true, true, true, false, false, true, true, true);
        initEReference(getExpressionSubType_Const(), getExpressionConstType(), null, "const", null, 0, 2,
                IExpressionSubType.class, true, true, true, true, false, false, true, true, true);
        initEReference(getExpressionSubType_Add(), getExpressionAddType(), null, "add", null, 0, 2,
                IExpressionSubType.class, true, true, true, true, false, false, true, true, true);
        initEReference(getExpressionSubType_Sub(), getExpressionSubType(), null, "sub", null, 0, 2,
                IExpressionSubType.class, true, true, true, true, false, false, true, true, true);
        initEReference(getExpressionSubType_Mul(), getExpressionMulType(), null, "mul", null, 0, 2,
                IExpressionSubType.class, true, true, true, true, false, false, true, true, true);
        initEReference(getExpressionSubType_Div(), getExpressionDivType(), null, "div", null, 0, 2,
                IExpressionSubType.class, true, true, true, true, false, false, true, true, true);
        initEReference(getExpressionSubType_BitwiseAnd(), getExpressionBitwiseAndType(), null, "bitwiseAnd", null, 0, 2,
                IExpressionSubType.class, true, true, true, true, false, false, true, true, true);
        initEReference(getExpressionSubType_BitwiseOr(), getExpressionBitwiseOrType(), null, "bitwiseOr", null, 0, 2,
                IExpressionSubType.class, true, true, true, true, false, false, true, true, true);
        initEReference(getExpressionSubType_RightShift(), getExpressionRightShiftType(), null, "rightShift", null, 0, 2,
                IExpressionSubType.class, true, true, true, true, false, false, true, true, true);
        initEReference(getExpressionSubType_LeftShift(), getExpressionLeftShiftType(), null, "leftShift", null, 0, 2,
                IExpressionSubType.class, true, true, true, true, false, false, true, true, true);
        initEReference(getExpressionSubType_Mapping(), getMapping(), null, "mapping", null, 0, 2,
                IExpressionSubType.class, true, true, true, true, false, false, true, true, true);
        initEClass(functionalPropertiesSetForActiveConnectionsOnlyValidationEClass, IFunctionalPropertiesSetForActiveConnectionsOnlyValidation.class,
                "FunctionalPropertiesSetForActiveConnectionsOnlyValidation", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        // This validation defaults to "warning", whereas ExclusivityValidationType and
        // ValidationType default to "error".
        initEAttribute(getFunctionalPropertiesSetForActiveConnectionsOnlyValidation_ConflictLevel(), getConflictLevel(),
                "conflictLevel", "warning", 0, 1, IFunctionalPropertiesSetForActiveConnectionsOnlyValidation.class,
                false, false, true, true, false, true, false, true);
        // conflictReason has a fixed English sentence as default. An absent attribute reads as
        // that sentence, and isSet stays false.
        initEAttribute(getFunctionalPropertiesSetForActiveConnectionsOnlyValidation_ConflictReason(),
                theXMLTypePackage.getString(), "conflictReason",
                "The pin is currently not routed to the corresponding peripheral", 0, 1,
                IFunctionalPropertiesSetForActiveConnectionsOnlyValidation.class, false, false, true, true, false, true,
                false, true);
        // validate is an unsettable primitive boolean with default "true", so it reads true unless
        // a document sets false explicitly.
        initEAttribute(getFunctionalPropertiesSetForActiveConnectionsOnlyValidation_Validate(),
                theXMLTypePackage.getBoolean(), "validate", "true", 0, 1,
                IFunctionalPropertiesSetForActiveConnectionsOnlyValidation.class, false, false, true, true, false, true,
                false, true);
        initEClass(functionalPropertyRefTypeEClass, IFunctionalPropertyRefType.class, "FunctionalPropertyRefType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        // functionalProperty and state are both required names.
        initEAttribute(getFunctionalPropertyRefType_FunctionalProperty(), theXMLTypePackage.getName_(),
                "functionalProperty", null, 1, 1, IFunctionalPropertyRefType.class, false, false, true, false, false,
                true, false, true);
        initEAttribute(getFunctionalPropertyRefType_State(), theXMLTypePackage.getName_(), "state", null, 1, 1,
                IFunctionalPropertyRefType.class, false, false, true, false, false, true, false, true);
        initEClass(globalConfigurationTypeEClass, IGlobalConfigurationType.class, "GlobalConfigurationType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        // afterResetValues is optional. When absent, the reference reads null; no AfterResetValues
        // with enable true is created implicitly.
        initEReference(getGlobalConfigurationType_AfterResetValues(), getAfterResetValues(), null, "afterResetValues",
                null, 0, 1, IGlobalConfigurationType.class, false, false, true, true, false, false, true, false, true);
        initEClass(globalConstraintsTypeEClass, IGlobalConstraintsType.class, "GlobalConstraintsType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        // These are plain containment lists with no group, so the relative order of asserts,
        // conflicts and messages is not kept. The three validations after them are each at most
        // one.
        initEReference(getGlobalConstraintsType_Assert(), getAssert(), null, "assert", null, 0, -1,
                IGlobalConstraintsType.class, false, false, true, true, false, false, true, false, true);
        initEReference(getGlobalConstraintsType_Conflict(), getConflict(), null, "conflict", null, 0, -1,
                IGlobalConstraintsType.class, false, false, true, true, false, false, true, false, true);
        initEReference(getGlobalConstraintsType_Message(), getMessage(), null, "message", null, 0, -1,
                IGlobalConstraintsType.class, false, false, true, true, false, false, true, false, true);
        initEReference(getGlobalConstraintsType_OneItemPerRoutingVectorValidation(),
                getOneItemPerRoutingVectorValidation(), null, "oneItemPerRoutingVectorValidation", null, 0, 1,
                IGlobalConstraintsType.class, false, false, true, true, false, false, true, false, true);
        initEReference(getGlobalConstraintsType_FunctionalPropertiesSetForActiveConnectionsOnlyValidation(),
                getFunctionalPropertiesSetForActiveConnectionsOnlyValidation(), null,
                "functionalPropertiesSetForActiveConnectionsOnlyValidation", null, 0, 1, IGlobalConstraintsType.class,
                false, false, true, true, false, false, true, false, true);
        initEReference(getGlobalConstraintsType_ConnectionsExclusiveForDirectionsValidation(),
                getConnectionsExclusiveForDirectionsValidation(), null, "connectionsExclusiveForDirectionsValidation",
                null, 0, 1, IGlobalConstraintsType.class, false, false, true, true, false, false, true, false, true);
        initEClass(hasFunctionsTypeEClass, IHasFunctionsType.class, "HasFunctionsType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        // HasFunctionsType uses the same group layout as ExceptType and RoutedFunctionsType, so
        // mixed reference order is preserved.
        initEAttribute(getHasFunctionsType_Group(), ecorePackage.getEFeatureMapEntry(), "group", null, 0, -1,
                IHasFunctionsType.class, false, false, true, false, false, false, false, true);
        initEReference(getHasFunctionsType_PeripheralSignalRef(), getPeripheralSignalRefType(), null,
                "peripheralSignalRef", null, 0, -1, IHasFunctionsType.class, true, true, true, true, false, false, true,
                true, true);
        initEReference(getHasFunctionsType_UnroutedPinFunctionRef(), thePinsModelPackage.getUnroutedPinFunctionRef(),
                null, "unroutedPinFunctionRef", null, 0, -1, IHasFunctionsType.class, true, true, true, true, false,
                false, true, true, true);
        initEReference(getHasFunctionsType_AllPeripheralSignalRefs(), getAllPeripheralSignalRefsType(), null,
                "allPeripheralSignalRefs", null, 0, -1, IHasFunctionsType.class, true, true, true, true, false, false,
                true, true, true);
        initEReference(getHasFunctionsType_PeripheralTypeSignalRef(), getPeripheralTypeSignalRefType(), null,
                "peripheralTypeSignalRef", null, 0, -1, IHasFunctionsType.class, true, true, true, true, false, false,
                true, true, true);
        initEReference(getHasFunctionsType_AllPeripheralTypeSignalRefs(), getAllPeripheralTypeSignalRefsType(), null,
                "allPeripheralTypeSignalRefs", null, 0, -1, IHasFunctionsType.class, true, true, true, true, false,
                false, true, true, true);
        initEClass(implyEClass, IImply.class, "Imply", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(getImply_ConstraintExpressionElement(), ecorePackage.getEFeatureMapEntry(),
                "constraintExpressionElement", null, 0, -1, IImply.class, false, false, true, false, false, false,
                false, true);
        // Imply caps each kind at two. As with the two-operand expressions, the cap is per kind,
        // and the feature map does not limit the total.
        initEReference(getImply_OneOf(), getOneOf(), null, "oneOf", null, 0, 2, IImply.class, true, true, true, true,
                false, false, true, true, true);
        initEReference(getImply_AnyOf(), getAnyOf(), null, "anyOf", null, 0, 2, IImply.class, true, true, true, true,
                false, false, true, true, true);
        initEReference(getImply_AllOf(), getAllOf(), null, "allOf", null, 0, 2, IImply.class, true, true, true, true,
                false, false, true, true, true);
        initEReference(getImply_Count(), getCount(), null, "count", null, 0, 2, IImply.class, true, true, true, true,
                false, false, true, true, true);
        initEReference(getImply_Not(), getNot(), null, "not", null, 0, 2, IImply.class, true, true, true, true, false,
                false, true, true, true);
        initEReference(getImply_Imply(), getImply(), null, "imply", null, 0, 2, IImply.class, true, true, true, true,
                false, false, true, true, true);
        initEReference(getImply_IsRegisterSet(), getIsRegisterSet(), null, "isRegisterSet", null, 0, 2, IImply.class,
                true, true, true, true, false, false, true, true, true);
        initEReference(getImply_IsConnected(), getIsConnected(), null, "isConnected", null, 0, 2, IImply.class, true,
                true, true, true, false, false, true, true, true);
        initEReference(getImply_IsFunctionalPropertySet(), getIsFunctionalPropertyConfigured(), null,
                "isFunctionalPropertySet", null, 0, 2, IImply.class, true, true, true, true, false, false, true, true,
                true);
        initEReference(getImply_IsEnumPropertySet(), getIsEnumPropertySet(), null, "isEnumPropertySet", null, 0, 2,
                IImply.class, true, true, true, true, false, false, true, true, true);
        initEReference(getImply_IsNumeralPropertySet(), getIsNumeralPropertySet(), null, "isNumeralPropertySet", null,
                0, 2, IImply.class, true, true, true, true, false, false, true, true, true);
        initEClass(intervalMappingTypeEClass, IIntervalMappingType.class, "IntervalMappingType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        // Input bounds and step are unsettable primitive doubles. The outputs are XML integers
        // (BigInteger) and are not unsettable.
        initEAttribute(getIntervalMappingType_HiInputValue(), theXMLTypePackage.getDouble(), "hiInputValue", null, 1, 1,
                IIntervalMappingType.class, false, false, true, true, false, true, false, true);
        initEAttribute(getIntervalMappingType_HiOutputValue(), theXMLTypePackage.getInteger(), "hiOutputValue", null, 1,
                1, IIntervalMappingType.class, false, false, true, false, false, true, false, true);
        initEAttribute(getIntervalMappingType_InputValueStep(), theXMLTypePackage.getDouble(), "inputValueStep", null,
                1, 1, IIntervalMappingType.class, false, false, true, true, false, true, false, true);
        initEAttribute(getIntervalMappingType_LoInputValue(), theXMLTypePackage.getDouble(), "loInputValue", null, 1, 1,
                IIntervalMappingType.class, false, false, true, true, false, true, false, true);
        initEAttribute(getIntervalMappingType_LoOutputValue(), theXMLTypePackage.getInteger(), "loOutputValue", null, 1,
                1, IIntervalMappingType.class, false, false, true, false, false, true, false, true);
        initEAttribute(getIntervalMappingType_OutputValueStep(), theXMLTypePackage.getInteger(), "outputValueStep",
                null, 1, 1, IIntervalMappingType.class, false, false, true, false, false, true, false, true);
        initEClass(isConnectedEClass, IIsConnected.class, "IsConnected", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        // IsConnected holds at most one of three reference kinds in separate single-valued
        // references. Nothing here requires exactly one of them to be present.
        initEReference(getIsConnected_PeripheralSignalRef(), thePinsModelPackage.getPeripheralSignalRefType(), null,
                "peripheralSignalRef", null, 0, 1, IIsConnected.class, false, false, true, true, false, false, true,
                false, true);
        initEReference(getIsConnected_NonPeripheralPinFunctionRef(),
                thePinsModelPackage.getNonPeripheralPinFunctionRefType(), null, "nonPeripheralPinFunctionRef", null, 0,
                1, IIsConnected.class, false, false, true, true, false, false, true, false, true);
        initEReference(getIsConnected_UnroutedPinFunctionRef(), thePinsModelPackage.getUnroutedPinFunctionRefType(),
                null, "unroutedPinFunctionRef", null, 0, 1, IIsConnected.class, false, false, true, true, false, false,
                true, false, true);
        // pinName, signalRouteRef and configuration are optional and have no default.
        initEAttribute(getIsConnected_PinName(), theXMLTypePackage.getString(), "pinName", null, 0, 1,
                IIsConnected.class, false, false, true, false, false, true, false, true);
        initEAttribute(getIsConnected_SignalRouteRef(), theXMLTypePackage.getName_(), "signalRouteRef", null, 0, 1,
                IIsConnected.class, false, false, true, false, false, true, false, true);
        initEAttribute(getIsConnected_Configuration(), theXMLTypePackage.getName_(), "configuration", null, 0, 1,
                IIsConnected.class, false, false, true, false, false, true, false, true);
        initEClass(isEnumPropertySetEClass, IIsEnumPropertySet.class, "IsEnumPropertySet", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        // propertyId and stateId are typed anySimpleType, so they hold whatever simple value the
        // document gives, with no narrower type check.
        initEAttribute(getIsEnumPropertySet_PropertyId(), theXMLTypePackage.getAnySimpleType(), "propertyId", null, 1,
                1, IIsEnumPropertySet.class, false, false, true, false, false, true, false, true);
        initEAttribute(getIsEnumPropertySet_StateId(), theXMLTypePackage.getAnySimpleType(), "stateId", null, 1, 1,
                IIsEnumPropertySet.class, false, false, true, false, false, true, false, true);
        initEClass(isFunctionalPropertyConfiguredEClass, IIsFunctionalPropertyConfigured.class, "IsFunctionalPropertyConfigured", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        // functionalPropertyRef is a required single containment.
        initEReference(getIsFunctionalPropertyConfigured_FunctionalPropertyRef(), getFunctionalPropertyRefType(), null,
                "functionalPropertyRef", null, 1, 1, IIsFunctionalPropertyConfigured.class, false, false, true, true,
                false, false, true, false, true);
        initEAttribute(getIsFunctionalPropertyConfigured_PinName(), theXMLTypePackage.getString(), "pinName", null, 0,
                1, IIsFunctionalPropertyConfigured.class, false, false, true, false, false, true, false, true);
        initEClass(isNumeralPropertySetEClass, IIsNumeralPropertySet.class, "IsNumeralPropertySet", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(getIsNumeralPropertySet_PropertyId(), theXMLTypePackage.getAnySimpleType(), "propertyId", null,
                1, 1, IIsNumeralPropertySet.class, false, false, true, false, false, true, false, true);
        // value is anySimpleType, not Number, so it is not held as a BigInteger.
        initEAttribute(getIsNumeralPropertySet_Value(), theXMLTypePackage.getAnySimpleType(), "value", null, 1, 1,
                IIsNumeralPropertySet.class, false, false, true, false, false, true, false, true);
        initEClass(isRegisterSetEClass, IIsRegisterSet.class, "IsRegisterSet", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(getIsRegisterSet_BitField(), theXMLTypePackage.getName_(), "bitField", null, 0, 1,
                IIsRegisterSet.class, false, false, true, false, false, true, false, true);
        // IsRegisterSet requires register, bitFieldMask and bitFieldValue. bitField and
        // configurationStep are optional with no default.
        initEAttribute(getIsRegisterSet_BitFieldMask(), getNumber(), "bitFieldMask", null, 1, 1, IIsRegisterSet.class,
                false, false, true, false, false, true, false, true);
        initEAttribute(getIsRegisterSet_BitFieldValue(), getNumber(), "bitFieldValue", null, 1, 1, IIsRegisterSet.class,
                false, false, true, false, false, true, false, true);
        initEAttribute(getIsRegisterSet_ConfigurationStep(), theXMLTypePackage.getName_(), "configurationStep", null, 0,
                1, IIsRegisterSet.class, false, false, true, false, false, true, false, true);
        initEAttribute(getIsRegisterSet_Register(), theXMLTypePackage.getName_(), "register", null, 1, 1,
                IIsRegisterSet.class, false, false, true, false, false, true, false, true);
        initEClass(mappingEClass, IMapping.class, "Mapping", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        // The group keeps valueMapping, intervalMapping and expIntervalMapping entries in the
        // order they were written, across all three kinds.
        initEAttribute(getMapping_Group(), ecorePackage.getEFeatureMapEntry(), "group", null, 0, -1, IMapping.class,
                false, false, true, false, false, false, false, true);
        initEReference(getMapping_ValueMapping(), getValueMappingType(), null, "valueMapping", null, 0, -1,
                IMapping.class, true, true, true, true, false, false, true, true, true);
        initEReference(getMapping_IntervalMapping(), getIntervalMappingType(), null, "intervalMapping", null, 0, -1,
                IMapping.class, true, true, true, true, false, false, true, true, true);
        initEReference(getMapping_ExpIntervalMapping(), getExpIntervalMappingType(), null, "expIntervalMapping", null,
                0, -1, IMapping.class, true, true, true, true, false, false, true, true, true);
        // mappingInput is required and lies outside the group, as a plain single containment.
        initEReference(getMapping_MappingInput(), getMappingInputType(), null, "mappingInput", null, 1, 1,
                IMapping.class, false, false, true, true, false, false, true, false, true);
        initEClass(mappingInputTypeEClass, IMappingInputType.class, "MappingInputType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        // MappingInputType holds each operand kind in its own single-valued reference. Nothing
        // here stops several kinds being set together.
        initEReference(getMappingInputType_PropertyValue(), getExpressionInputType(), null, "propertyValue", null, 0, 1,
                IMappingInputType.class, false, false, true, true, false, false, true, false, true);
        initEReference(getMappingInputType_Const(), getExpressionConstType(), null, "const", null, 0, 1,
                IMappingInputType.class, false, false, true, true, false, false, true, false, true);
        initEReference(getMappingInputType_Add(), getExpressionAddType(), null, "add", null, 0, 1,
                IMappingInputType.class, false, false, true, true, false, false, true, false, true);
        initEReference(getMappingInputType_Sub(), getExpressionSubType(), null, "sub", null, 0, 1,
                IMappingInputType.class, false, false, true, true, false, false, true, false, true);
        initEReference(getMappingInputType_Mul(), getExpressionMulType(), null, "mul", null, 0, 1,
                IMappingInputType.class, false, false, true, true, false, false, true, false, true);
        initEReference(getMappingInputType_Div(), getExpressionDivType(), null, "div", null, 0, 1,
                IMappingInputType.class, false, false, true, true, false, false, true, false, true);
        initEReference(getMappingInputType_BitwiseAnd(), getExpressionBitwiseAndType(), null, "bitwiseAnd", null, 0, 1,
                IMappingInputType.class, false, false, true, true, false, false, true, false, true);
        initEReference(getMappingInputType_BitwiseOr(), getExpressionBitwiseOrType(), null, "bitwiseOr", null, 0, 1,
                IMappingInputType.class, false, false, true, true, false, false, true, false, true);
        initEReference(getMappingInputType_RightShift(), getExpressionRightShiftType(), null, "rightShift", null, 0, 1,
                IMappingInputType.class, false, false, true, true, false, false, true, false, true);
        initEReference(getMappingInputType_LeftShift(), getExpressionLeftShiftType(), null, "leftShift", null, 0, 1,
                IMappingInputType.class, false, false, true, true, false, false, true, false, true);
        initEReference(getMappingInputType_Mapping(), getMapping(), null, "mapping", null, 0, 1,
                IMappingInputType.class, false, false, true, true, false, false, true, false, true);
        initEClass(messageEClass, IMessage.class, "Message", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        // pinSelection is optional, but routedFunctions is required.
        initEReference(getMessage_PinSelection(), getPinSelectionType(), null, "pinSelection", null, 0, 1,
                IMessage.class, false, false, true, true, false, false, true, false, true);
        initEReference(getMessage_RoutedFunctions(), getRoutedFunctionsType(), null, "routedFunctions", null, 1, 1,
                IMessage.class, false, false, true, true, false, false, true, false, true);
        initEClass(notEClass, INot.class, "Not", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        // Not uses the same single-valued layout as ConstraintItem: one optional reference per
        // kind and no feature map.
        initEReference(getNot_OneOf(), getOneOf(), null, "oneOf", null, 0, 1, INot.class, false, false, true, true,
                false, false, true, false, true);
        initEReference(getNot_AnyOf(), getAnyOf(), null, "anyOf", null, 0, 1, INot.class, false, false, true, true,
                false, false, true, false, true);
        initEReference(getNot_AllOf(), getAllOf(), null, "allOf", null, 0, 1, INot.class, false, false, true, true,
                false, false, true, false, true);
        initEReference(getNot_Count(), getCount(), null, "count", null, 0, 1, INot.class, false, false, true, true,
                false, false, true, false, true);
        initEReference(getNot_Not(), getNot(), null, "not", null, 0, 1, INot.class, false, false, true, true, false,
                false, true, false, true);
        initEReference(getNot_Imply(), getImply(), null, "imply", null, 0, 1, INot.class, false, false, true, true,
                false, false, true, false, true);
        initEReference(getNot_IsRegisterSet(), getIsRegisterSet(), null, "isRegisterSet", null, 0, 1, INot.class, false,
                false, true, true, false, false, true, false, true);
        initEReference(getNot_IsConnected(), getIsConnected(), null, "isConnected", null, 0, 1, INot.class, false,
                false, true, true, false, false, true, false, true);
        initEReference(getNot_IsFunctionalPropertySet(), getIsFunctionalPropertyConfigured(), null,
                "isFunctionalPropertySet", null, 0, 1, INot.class, false, false, true, true, false, false, true, false,
                true);
        initEReference(getNot_IsEnumPropertySet(), getIsEnumPropertySet(), null, "isEnumPropertySet", null, 0, 1,
                INot.class, false, false, true, true, false, false, true, false, true);
        initEReference(getNot_IsNumeralPropertySet(), getIsNumeralPropertySet(), null, "isNumeralPropertySet", null, 0,
                1, INot.class, false, false, true, true, false, false, true, false, true);
        initEClass(oneItemPerRoutingVectorValidationEClass, IOneItemPerRoutingVectorValidation.class, "OneItemPerRoutingVectorValidation", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        // A OneItemPerRoutingVectorValidation must hold at least one ValidationType.
        initEReference(getOneItemPerRoutingVectorValidation_Validation(), getValidationType(), null, "validation", null,
                1, -1, IOneItemPerRoutingVectorValidation.class, false, false, true, true, false, false, true, false,
                true);
        initEClass(oneOfEClass, IOneOf.class, "OneOf", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        // OneOf has the same layout as AllOf and AnyOf.
        initEAttribute(getOneOf_ConstraintExpressionElement(), ecorePackage.getEFeatureMapEntry(),
                "constraintExpressionElement", null, 0, -1, IOneOf.class, false, false, true, false, false, false,
                false, true);
        initEReference(getOneOf_OneOf(), getOneOf(), null, "oneOf", null, 0, -1, IOneOf.class, true, true, true, true,
                false, false, true, true, true);
        initEReference(getOneOf_AnyOf(), getAnyOf(), null, "anyOf", null, 0, -1, IOneOf.class, true, true, true, true,
                false, false, true, true, true);
        initEReference(getOneOf_AllOf(), getAllOf(), null, "allOf", null, 0, -1, IOneOf.class, true, true, true, true,
                false, false, true, true, true);
        initEReference(getOneOf_Count(), getCount(), null, "count", null, 0, -1, IOneOf.class, true, true, true, true,
                false, false, true, true, true);
        initEReference(getOneOf_Not(), getNot(), null, "not", null, 0, -1, IOneOf.class, true, true, true, true, false,
                false, true, true, true);
        initEReference(getOneOf_Imply(), getImply(), null, "imply", null, 0, -1, IOneOf.class, true, true, true, true,
                false, false, true, true, true);
        initEReference(getOneOf_IsRegisterSet(), getIsRegisterSet(), null, "isRegisterSet", null, 0, -1, IOneOf.class,
                true, true, true, true, false, false, true, true, true);
        initEReference(getOneOf_IsConnected(), getIsConnected(), null, "isConnected", null, 0, -1, IOneOf.class, true,
                true, true, true, false, false, true, true, true);
        initEReference(getOneOf_IsFunctionalPropertySet(), getIsFunctionalPropertyConfigured(), null,
                "isFunctionalPropertySet", null, 0, -1, IOneOf.class, true, true, true, true, false, false, true, true,
                true);
        initEReference(getOneOf_IsEnumPropertySet(), getIsEnumPropertySet(), null, "isEnumPropertySet", null, 0, -1,
                IOneOf.class, true, true, true, true, false, false, true, true, true);
        initEReference(getOneOf_IsNumeralPropertySet(), getIsNumeralPropertySet(), null, "isNumeralPropertySet", null,
                0, -1, IOneOf.class, true, true, true, true, false, false, true, true, true);
        initEClass(peripheralSignalRefTypeEClass, IPeripheralSignalRefType.class, "PeripheralSignalRefType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        // directions defaults to "unspecified" and is unsettable, as in the other signal reference
        // classes.
        initEAttribute(getPeripheralSignalRefType_Directions(), thePinsModelPackage.getDirections(), "directions",
                "unspecified", 0, 1, IPeripheralSignalRefType.class, false, false, true, true, false, true, false, true);
        initEClass(peripheralTypeSignalRefTypeEClass, IPeripheralTypeSignalRefType.class, "PeripheralTypeSignalRefType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(getPeripheralTypeSignalRefType_Directions(), thePinsModelPackage.getDirections(), "directions",
                "unspecified", 0, 1, IPeripheralTypeSignalRefType.class, false, false, true, true, false, true, false,
                true);
        initEClass(pinSelectionTypeEClass, IPinSelectionType.class, "PinSelectionType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        // hasFunctions is optional.
        initEReference(getPinSelectionType_HasFunctions(), getHasFunctionsType(), null, "hasFunctions", null, 0, 1,
                IPinSelectionType.class, false, false, true, true, false, false, true, false, true);
        initEClass(routedFunctionsTypeEClass, IRoutedFunctionsType.class, "RoutedFunctionsType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(getRoutedFunctionsType_Group(), ecorePackage.getEFeatureMapEntry(), "group", null, 0, -1,
                IRoutedFunctionsType.class, false, false, true, false, false, false, false, true);
        initEReference(getRoutedFunctionsType_PeripheralSignalRef(), getPeripheralSignalRefType(), null,
                "peripheralSignalRef", null, 0, -1, IRoutedFunctionsType.class, true, true, true, true, false, false,
                true, true, true);
        initEReference(getRoutedFunctionsType_UnroutedPinFunctionRef(), thePinsModelPackage.getUnroutedPinFunctionRef(),
                null, "unroutedPinFunctionRef", null, 0, -1, IRoutedFunctionsType.class, true, true, true, true, false,
                false, true, true, true);
        initEReference(getRoutedFunctionsType_AllPeripheralSignalRefs(), getAllPeripheralSignalRefsType(), null,
                "allPeripheralSignalRefs", null, 0, -1, IRoutedFunctionsType.class, true, true, true, true, false,
                false, true, true, true);
        initEReference(getRoutedFunctionsType_PeripheralTypeSignalRef(), getPeripheralTypeSignalRefType(), null,
                "peripheralTypeSignalRef", null, 0, -1, IRoutedFunctionsType.class, true, true, true, true, false,
                false, true, true, true);
        initEReference(getRoutedFunctionsType_AllPeripheralTypeSignalRefs(), getAllPeripheralTypeSignalRefsType(), null,
                "allPeripheralTypeSignalRefs", null, 0, -1, IRoutedFunctionsType.class, true, true, true, true, false,
                false, true, true, true);
        // allFunctionRefs is a single containment outside the group, so its position relative to
        // the grouped references is not recorded.
        initEReference(getRoutedFunctionsType_AllFunctionRefs(), getAllFunctionRefsType(), null, "allFunctionRefs",
                null, 0, 1, IRoutedFunctionsType.class, false, false, true, true, false, false, true, false, true);
        // level defaults to "info", a MessageLevel literal. MessageLevel and ConflictLevel are
        // separate enums even though both have WARNING.
        initEAttribute(getRoutedFunctionsType_Level(), getMessageLevel(), "level", "info", 0, 1,
                IRoutedFunctionsType.class, false, false, true, true, false, true, false, true);
        initEAttribute(getRoutedFunctionsType_Message(), theXMLTypePackage.getString(), "message", null, 0, 1,
                IRoutedFunctionsType.class, false, false, true, false, false, true, false, true);
        initEClass(setClearMaskEClass, ISetClearMask.class, "SetClearMask", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        // clearMask and setMask are the only features in this package declared not changeable, so
        // tools that honour isChangeable treat them as read-only. They are typed by the XML
        // integer (BigInteger), not by the package's own Number type.
        initEAttribute(getSetClearMask_ClearMask(), theXMLTypePackage.getInteger(), "clearMask", null, 0, 1,
                ISetClearMask.class, false, false, false, false, false, true, false, true);
        initEAttribute(getSetClearMask_SetMask(), theXMLTypePackage.getInteger(), "setMask", null, 0, 1,
                ISetClearMask.class, false, false, false, false, false, true, false, true);
        // getBitFieldValue and getBitFieldMask are operations, not features. They take no
        // parameters, return exactly one Number and have no storage, so reflective eGet and XML
        // saving never see them.
        addEOperation(setClearMaskEClass, this.getNumber(), "getBitFieldValue", 1, 1, IS_UNIQUE, IS_ORDERED);
        addEOperation(setClearMaskEClass, this.getNumber(), "getBitFieldMask", 1, 1, IS_UNIQUE, IS_ORDERED);
        initEClass(validationTypeEClass, IValidationType.class, "ValidationType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(getValidationType_Group(), ecorePackage.getEFeatureMapEntry(), "group", null, 0, -1,
                IValidationType.class, false, false, true, false, false, false, false, true);
        initEReference(getValidationType_PeripheralSignalRef(), thePinsModelPackage.getPeripheralSignalRefType(), null,
                "peripheralSignalRef", null, 0, -1, IValidationType.class, true, true, true, true, false, false, true,
                true, true);
        initEReference(getValidationType_NonPeripheralPinFunctionRef(),
                thePinsModelPackage.getNonPeripheralPinFunctionRefType(), null, "nonPeripheralPinFunctionRef", null, 0,
                -1, IValidationType.class, true, true, true, true, false, false, true, true, true);
        initEReference(getValidationType_UnroutedPinFunctionRef(), thePinsModelPackage.getUnroutedPinFunctionRefType(),
                null, "unroutedPinFunctionRef", null, 0, -1, IValidationType.class, true, true, true, true, false,
                false, true, true, true);
        initEReference(getValidationType_AllPeripheralSignalRefs(),
                thePinsModelPackage.getAllPeripheralSignalRefsType(), null, "allPeripheralSignalRefs", null, 0, -1,
                IValidationType.class, true, true, true, true, false, false, true, true, true);
        initEReference(getValidationType_PeripheralTypeSignalRef(),
                thePinsModelPackage.getPeripheralTypeSignalRefType(), null, "peripheralTypeSignalRef", null, 0, -1,
                IValidationType.class, true, true, true, true, false, false, true, true, true);
        initEReference(getValidationType_AllPeripheralTypeSignalRefs(),
                thePinsModelPackage.getAllPeripheralTypeSignalRefsType(), null, "allPeripheralTypeSignalRefs", null, 0,
                -1, IValidationType.class, true, true, true, true, false, false, true, true, true);
        // ValidationType defaults conflictLevel to "error".
        initEAttribute(getValidationType_ConflictLevel(), getConflictLevel(), "conflictLevel", "error", 0, 1,
                IValidationType.class, false, false, true, true, false, true, false, true);
        // direction uses this package's DirectionType (IN, OUT, ALL), not the pins-model
        // Directions type used by the signal references. The default "all" must remain a literal
        // of DirectionType.
        initEAttribute(getValidationType_Direction(), getDirectionType(), "direction", "all", 0, 1,
                IValidationType.class, false, false, true, true, false, true, false, true);
        initEClass(valueMappingTypeEClass, IValueMappingType.class, "ValueMappingType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        // inputValue is an unsettable primitive double. outputValue is a required XML integer.
        initEAttribute(getValueMappingType_InputValue(), theXMLTypePackage.getDouble(), "inputValue", null, 1, 1,
                IValueMappingType.class, false, false, true, true, false, true, false, true);
        initEAttribute(getValueMappingType_OutputValue(), theXMLTypePackage.getInteger(), "outputValue", null, 1, 1,
                IValueMappingType.class, false, false, true, false, false, true, false, true);
        // Initialize enums and add enum literals
        initEEnum(conflictLevelEEnum, ConflictLevel.class, "ConflictLevel");
        // Literal order matters. For conflictLevel attributes declared with no default literal
        // (Assign, ConstraintExpression, ConstraintItem, Disallow), EMF falls back to the first
        // literal of the enum, so moving WARNING ahead of ERROR would silently change what an
        // absent conflictLevel reads as.
        addEEnumLiteral(conflictLevelEEnum, ConflictLevel.ERROR);
        addEEnumLiteral(conflictLevelEEnum, ConflictLevel.WARNING);
        initEEnum(directionTypeEEnum, DirectionType.class, "DirectionType");
        // These three literals must keep backing the "all" default of ValidationType.direction.
        addEEnumLiteral(directionTypeEEnum, DirectionType.IN);
        addEEnumLiteral(directionTypeEEnum, DirectionType.OUT);
        addEEnumLiteral(directionTypeEEnum, DirectionType.ALL);
        initEEnum(messageLevelEEnum, MessageLevel.class, "MessageLevel");
        // INFO is added first, and RoutedFunctionsType.level defaults to "info".
        addEEnumLiteral(messageLevelEEnum, MessageLevel.INFO);
        addEEnumLiteral(messageLevelEEnum, MessageLevel.WARNING);
        // Initialize data types
        initEDataType(conflictLevelObjectEDataType, ConflictLevel.class, "ConflictLevelObject", IS_SERIALIZABLE, IS_GENERATED_INSTANCE_CLASS);
        // Each ...Object data type reuses the Java class of its EEnum, so values are shared
        // between the enum and the data type.
        initEDataType(directionTypeObjectEDataType, DirectionType.class, "DirectionTypeObject", IS_SERIALIZABLE, IS_GENERATED_INSTANCE_CLASS);
        initEDataType(messageLevelObjectEDataType, MessageLevel.class, "MessageLevelObject", IS_SERIALIZABLE, IS_GENERATED_INSTANCE_CLASS);
        // Number is backed by java.math.BigInteger and is not a generated instance class, so
        // converting it to and from text goes through this package's factory. Masks, values and
        // Count bounds all use it.
        initEDataType(numberEDataType, BigInteger.class, "Number", IS_SERIALIZABLE, !IS_GENERATED_INSTANCE_CLASS);
        // NumIdentifier is backed by a plain String.
        initEDataType(numIdentifierEDataType, String.class, "NumIdentifier", IS_SERIALIZABLE, !IS_GENERATED_INSTANCE_CLASS);
        // Create resource
        createResource("http://swtools.elnerix.net/Pins/ConfigurationAndConstraints.xsd");
        // Create annotations
        createGenModelAnnotations();
        // Annotations are added last, once every classifier and feature has its name and type set.
        createExtendedMetaDataAnnotations();
    }

} //RegisterSequencePackageImpl
