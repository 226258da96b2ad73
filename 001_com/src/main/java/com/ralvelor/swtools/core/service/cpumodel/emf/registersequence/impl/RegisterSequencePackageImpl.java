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
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IFunctionalPropertiesType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IFunctionalPropertyRefType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IFunctionalPropertyType;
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
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.ISignalModeRefsType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.ISetClearMask;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IValidationType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IValueMappingType;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.MessageLevel;
import java.math.BigInteger;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.impl.PinsModelPackageImpl;
import com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.IPropertyModelPackage;
import com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel.impl.PropertyModelPackageImpl;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IRegisterSequenceFactory;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.util.RegisterSequenceValidator;
import org.eclipse.emf.ecore.EValidator;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;
import org.eclipse.emf.ecore.xml.type.XMLTypePackage;
/**
 * Package implementation that resolves each feature of this model by its position in the declared
 * feature list of its EClass. Every feature getter relies on that order, so the getters and the
 * feature list must change together.
 */
public class RegisterSequencePackageImpl extends EPackageImpl implements IRegisterSequencePackage {
	/**
	 * Creates an instance of the model <b>Package</b>, registered with
	 * {@link org.eclipse.emf.ecore.EPackage.Registry EPackage.Registry} by the package
	 * package URI value.
	 * <p>Note: the correct way to create the package is via the static
	 * factory method {@link #init init()}, which also performs
	 * initialization of the package, or returns the registered package,
	 * if one already exists.
	 * @see org.eclipse.emf.ecore.EPackage.Registry
	 * @see com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IRegisterSequencePackage#eNS_URI
	 * @see #init()
	 */
	private RegisterSequencePackageImpl() {
		super(eNS_URI, IRegisterSequenceFactory.eINSTANCE);
	}

	/**
	 * Whether {@link #init()} has already run.
	 */
	private static boolean isInited = false;

	/**
	 * Creates, registers, and initializes the <b>Package</b> for this model, and for any others upon which it depends.
	 * <p>This method is used to initialize {@link IRegisterSequencePackage#eINSTANCE} when that field is accessed.
	 * Clients should not invoke it directly. Instead, they should simply access that field to obtain the package.
	 * @see #eNS_URI
	 * @see #createPackageContents()
	 * @see #initializePackageContents()
	 */
	public static IRegisterSequencePackage init() {
		if (isInited) return (IRegisterSequencePackage)EPackage.Registry.INSTANCE.getEPackage(IRegisterSequencePackage.eNS_URI);

		// Obtain or create and register package
		Object registeredRegisterSequencePackage = EPackage.Registry.INSTANCE.get(eNS_URI);
		RegisterSequencePackageImpl theRegisterSequencePackage = registeredRegisterSequencePackage instanceof RegisterSequencePackageImpl ? (RegisterSequencePackageImpl)registeredRegisterSequencePackage : new RegisterSequencePackageImpl();

		isInited = true;

		// Initialize simple dependencies
		XMLTypePackage.eINSTANCE.eClass();

		// Obtain or create and register interdependencies
		Object registeredPackage = EPackage.Registry.INSTANCE.getEPackage(IPinsModelPackage.eNS_URI);
		PinsModelPackageImpl thePinsModelPackage = (PinsModelPackageImpl)(registeredPackage instanceof PinsModelPackageImpl ? registeredPackage : IPinsModelPackage.eINSTANCE);
		registeredPackage = EPackage.Registry.INSTANCE.getEPackage(IPropertyModelPackage.eNS_URI);
		PropertyModelPackageImpl thePropertyModelPackage = (PropertyModelPackageImpl)(registeredPackage instanceof PropertyModelPackageImpl ? registeredPackage : IPropertyModelPackage.eINSTANCE);

		// Create package meta-data objects
		theRegisterSequencePackage.createPackageContents();
		thePinsModelPackage.createPackageContents();
		thePropertyModelPackage.createPackageContents();

		// Initialize created meta-data
		theRegisterSequencePackage.initializePackageContents();
		thePinsModelPackage.initializePackageContents();
		thePropertyModelPackage.initializePackageContents();

		// Register package validator
		EValidator.Registry.INSTANCE.put
			(theRegisterSequencePackage,
			 new EValidator.Descriptor() {
				 @Override
				 public EValidator getEValidator() {
					 return RegisterSequenceValidator.INSTANCE;
				 }
			 });

		// Mark meta-data to indicate it can't be changed
		theRegisterSequencePackage.freeze();

		// Update the registry and return the package
		EPackage.Registry.INSTANCE.put(IRegisterSequencePackage.eNS_URI, theRegisterSequencePackage);
		return theRegisterSequencePackage;
	}

	/**
	 * Each EClass field is null on construction. The type getters return the field unchanged, and
	 * the feature getters dereference it, so calling a feature getter before its field is assigned
	 * throws NullPointerException.
	 */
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

	/**
	 * These getters start at index 10, so the ConstraintItem class must declare at least 13
	 * features. A shorter list makes get(12) throw IndexOutOfBoundsException.
	 */
	public EReference getConstraintItem_IsNumeralPropertySet() {
		// The cast only holds if the feature at this index is a reference. An attribute in this
		// position fails here with ClassCastException.
		return (EReference)constraintItemEClass.getEStructuralFeatures().get(10);
	}

	public EAttribute getConstraintItem_ConflictLevel() {
		return (EAttribute)constraintItemEClass.getEStructuralFeatures().get(11);
	}

	public EAttribute getConstraintItem_ConflictMessage() {
		return (EAttribute)constraintItemEClass.getEStructuralFeatures().get(12);
	}

	public EClass getConstraintsType() {
		return constraintsTypeEClass;
	}

	/**
	 * ConstraintsType declares four features: an attribute at index 0 and references at 1 to 3.
	 */
	public EAttribute getConstraintsType_Group() {
		return (EAttribute)constraintsTypeEClass.getEStructuralFeatures().get(0);
	}

	public EReference getConstraintsType_Assert() {
		return (EReference)constraintsTypeEClass.getEStructuralFeatures().get(1);
	}

	public EReference getConstraintsType_Conflict() {
		return (EReference)constraintsTypeEClass.getEStructuralFeatures().get(2);
	}

	public EReference getConstraintsType_Message() {
		return (EReference)constraintsTypeEClass.getEStructuralFeatures().get(3);
	}

	public EClass getCount() {
		return countEClass;
	}

	/**
	 * Count declares 14 features. Index 0 is an attribute, 1 to 11 are references, and 12 and 13
	 * are attributes. A getter for index 13 only works when all 14 are present.
	 */
	public EAttribute getCount_ConstraintExpressionElement() {
		return (EAttribute)countEClass.getEStructuralFeatures().get(0);
	}

	public EReference getCount_OneOf() {
		return (EReference)countEClass.getEStructuralFeatures().get(1);
	}

	public EReference getCount_AnyOf() {
		return (EReference)countEClass.getEStructuralFeatures().get(2);
	}

	public EReference getCount_AllOf() {
		return (EReference)countEClass.getEStructuralFeatures().get(3);
	}

	public EReference getCount_Count() {
		return (EReference)countEClass.getEStructuralFeatures().get(4);
	}

	public EReference getCount_Not() {
		return (EReference)countEClass.getEStructuralFeatures().get(5);
	}

	public EReference getCount_Imply() {
		return (EReference)countEClass.getEStructuralFeatures().get(6);
	}

	public EReference getCount_IsRegisterSet() {
		return (EReference)countEClass.getEStructuralFeatures().get(7);
	}

	public EReference getCount_IsConnected() {
		return (EReference)countEClass.getEStructuralFeatures().get(8);
	}

	public EReference getCount_IsFunctionalPropertySet() {
		return (EReference)countEClass.getEStructuralFeatures().get(9);
	}

	public EReference getCount_IsEnumPropertySet() {
		return (EReference)countEClass.getEStructuralFeatures().get(10);
	}

	public EReference getCount_IsNumeralPropertySet() {
		return (EReference)countEClass.getEStructuralFeatures().get(11);
	}

	/**
	 * Max sits at index 12 and Min at 13. Both are cast to EAttribute, so swapping them in the
	 * feature list would quietly return the wrong bound, with no ClassCastException to reveal it.
	 */
	public EAttribute getCount_Max() {
		return (EAttribute)countEClass.getEStructuralFeatures().get(12);
	}

	public EAttribute getCount_Min() {
		return (EAttribute)countEClass.getEStructuralFeatures().get(13);
	}

	public EClass getDisallow() {
		return disallowEClass;
	}

	/**
	 * All seven Disallow features, indices 0 to 6, are attributes. Any reordering therefore
	 * returns a wrong feature instead of failing on the cast.
	 */
	public EAttribute getDisallow_BitField() {
		return (EAttribute)disallowEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getDisallow_BitFieldMask() {
		return (EAttribute)disallowEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getDisallow_BitFieldValue() {
		return (EAttribute)disallowEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getDisallow_ConfigurationStep() {
		return (EAttribute)disallowEClass.getEStructuralFeatures().get(3);
	}

	public EAttribute getDisallow_ConflictLevel() {
		return (EAttribute)disallowEClass.getEStructuralFeatures().get(4);
	}

	public EAttribute getDisallow_ConflictMessage() {
		return (EAttribute)disallowEClass.getEStructuralFeatures().get(5);
	}

	public EAttribute getDisallow_Register() {
		return (EAttribute)disallowEClass.getEStructuralFeatures().get(6);
	}

	public EClass getExceptType() {
		return exceptTypeEClass;
	}

	/**
	 * ExceptType follows the same Group-then-references layout as ExclusivityValidationType but
	 * has no NonPeripheralPinFunctionRef. As a result, UnroutedPinFunctionRef is index 2 here and
	 * index 3 there, so the two sets of indices can't be copied between the types.
	 */
	public EAttribute getExceptType_Group() {
		return (EAttribute)exceptTypeEClass.getEStructuralFeatures().get(0);
	}

	public EReference getExceptType_PeripheralSignalRef() {
		return (EReference)exceptTypeEClass.getEStructuralFeatures().get(1);
	}

	public EReference getExceptType_UnroutedPinFunctionRef() {
		return (EReference)exceptTypeEClass.getEStructuralFeatures().get(2);
	}

	public EReference getExceptType_AllPeripheralSignalRefs() {
		return (EReference)exceptTypeEClass.getEStructuralFeatures().get(3);
	}

	public EReference getExceptType_PeripheralTypeSignalRef() {
		return (EReference)exceptTypeEClass.getEStructuralFeatures().get(4);
	}

	public EReference getExceptType_AllPeripheralTypeSignalRefs() {
		return (EReference)exceptTypeEClass.getEStructuralFeatures().get(5);
	}

	@Override
	public EReference getExceptType_SignalModeRefs() {
		return (EReference)exceptTypeEClass.getEStructuralFeatures().get(6);
	}

	public EClass getExclusivityValidationType() {
		return exclusivityValidationTypeEClass;
	}

	public EAttribute getExclusivityValidationType_Group() {
		return (EAttribute)exclusivityValidationTypeEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * Indices 1 to 6 are references and 7 to 9 are attributes. Inserting a reference before index
	 * 7 would push ConflictLevel onto index 8, which the getter at 8 would then return.
	 */
	public EReference getExclusivityValidationType_PeripheralSignalRef() {
		return (EReference)exclusivityValidationTypeEClass.getEStructuralFeatures().get(1);
	}

	public EReference getExclusivityValidationType_NonPeripheralPinFunctionRef() {
		return (EReference)exclusivityValidationTypeEClass.getEStructuralFeatures().get(2);
	}

	public EReference getExclusivityValidationType_UnroutedPinFunctionRef() {
		return (EReference)exclusivityValidationTypeEClass.getEStructuralFeatures().get(3);
	}

	public EReference getExclusivityValidationType_AllPeripheralSignalRefs() {
		return (EReference)exclusivityValidationTypeEClass.getEStructuralFeatures().get(4);
	}

	public EReference getExclusivityValidationType_PeripheralTypeSignalRef() {
		return (EReference)exclusivityValidationTypeEClass.getEStructuralFeatures().get(5);
	}

	public EReference getExclusivityValidationType_AllPeripheralTypeSignalRefs() {
		return (EReference)exclusivityValidationTypeEClass.getEStructuralFeatures().get(6);
	}

	public EAttribute getExclusivityValidationType_ConflictLevel() {
		return (EAttribute)exclusivityValidationTypeEClass.getEStructuralFeatures().get(7);
	}

	public EAttribute getExclusivityValidationType_ConflictMessage() {
		return (EAttribute)exclusivityValidationTypeEClass.getEStructuralFeatures().get(8);
	}

	public EAttribute getExclusivityValidationType_Directions() {
		return (EAttribute)exclusivityValidationTypeEClass.getEStructuralFeatures().get(9);
	}

	public EClass getExpIntervalMappingType() {
		return expIntervalMappingTypeEClass;
	}

	/**
	 * All seven ExpIntervalMappingType features are attributes. The Hi values come before the Lo
	 * values (HiInputValue at 0, LoInputValue at 3), so the order isn't by input-then-output.
	 */
	public EAttribute getExpIntervalMappingType_HiInputValue() {
		return (EAttribute)expIntervalMappingTypeEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getExpIntervalMappingType_HiOutputValueLog2() {
		return (EAttribute)expIntervalMappingTypeEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getExpIntervalMappingType_InputValueStep() {
		return (EAttribute)expIntervalMappingTypeEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getExpIntervalMappingType_LoInputValue() {
		return (EAttribute)expIntervalMappingTypeEClass.getEStructuralFeatures().get(3);
	}

	public EAttribute getExpIntervalMappingType_LoOutputValueLog2() {
		return (EAttribute)expIntervalMappingTypeEClass.getEStructuralFeatures().get(4);
	}

	public EAttribute getExpIntervalMappingType_OutputValueLog2Step() {
		return (EAttribute)expIntervalMappingTypeEClass.getEStructuralFeatures().get(5);
	}

	public EAttribute getExpIntervalMappingType_OutputValueOffset() {
		return (EAttribute)expIntervalMappingTypeEClass.getEStructuralFeatures().get(6);
	}

	public EClass getExprAssign() {
		return exprAssignEClass;
	}

	/**
	 * ExprAssign exposes a single feature, at index 0.
	 */
	public EAttribute getExprAssign_ValueMask() {
		return (EAttribute)exprAssignEClass.getEStructuralFeatures().get(0);
	}

	public EClass getExpressionAddType() {
		return expressionAddTypeEClass;
	}

	/**
	 * Add, BitwiseAnd and BitwiseOr use one operand layout: ExpressionNode at 0, then
	 * PropertyValue, Const, Add, Sub, Mul, Div, BitwiseAnd, BitwiseOr, RightShift, LeftShift, and
	 * Mapping at 11. If one type's order changes, only that type's getters may be renumbered.
	 */
	public EAttribute getExpressionAddType_ExpressionNode() {
		return (EAttribute)expressionAddTypeEClass.getEStructuralFeatures().get(0);
	}

	public EReference getExpressionAddType_PropertyValue() {
		return (EReference)expressionAddTypeEClass.getEStructuralFeatures().get(1);
	}

	public EReference getExpressionAddType_Const() {
		return (EReference)expressionAddTypeEClass.getEStructuralFeatures().get(2);
	}

	public EReference getExpressionAddType_Add() {
		return (EReference)expressionAddTypeEClass.getEStructuralFeatures().get(3);
	}

	public EReference getExpressionAddType_Sub() {
		return (EReference)expressionAddTypeEClass.getEStructuralFeatures().get(4);
	}

	public EReference getExpressionAddType_Mul() {
		return (EReference)expressionAddTypeEClass.getEStructuralFeatures().get(5);
	}

	public EReference getExpressionAddType_Div() {
		return (EReference)expressionAddTypeEClass.getEStructuralFeatures().get(6);
	}

	public EReference getExpressionAddType_BitwiseAnd() {
		return (EReference)expressionAddTypeEClass.getEStructuralFeatures().get(7);
	}

	public EReference getExpressionAddType_BitwiseOr() {
		return (EReference)expressionAddTypeEClass.getEStructuralFeatures().get(8);
	}

	public EReference getExpressionAddType_RightShift() {
		return (EReference)expressionAddTypeEClass.getEStructuralFeatures().get(9);
	}

	public EReference getExpressionAddType_LeftShift() {
		return (EReference)expressionAddTypeEClass.getEStructuralFeatures().get(10);
	}

	public EReference getExpressionAddType_Mapping() {
		return (EReference)expressionAddTypeEClass.getEStructuralFeatures().get(11);
	}

	public EClass getExpressionBitwiseAndType() {
		return expressionBitwiseAndTypeEClass;
	}

	public EAttribute getExpressionBitwiseAndType_ExpressionNode() {
		return (EAttribute)expressionBitwiseAndTypeEClass.getEStructuralFeatures().get(0);
	}

	public EReference getExpressionBitwiseAndType_PropertyValue() {
		return (EReference)expressionBitwiseAndTypeEClass.getEStructuralFeatures().get(1);
	}

	public EReference getExpressionBitwiseAndType_Const() {
		return (EReference)expressionBitwiseAndTypeEClass.getEStructuralFeatures().get(2);
	}

	public EReference getExpressionBitwiseAndType_Add() {
		return (EReference)expressionBitwiseAndTypeEClass.getEStructuralFeatures().get(3);
	}

	public EReference getExpressionBitwiseAndType_Sub() {
		return (EReference)expressionBitwiseAndTypeEClass.getEStructuralFeatures().get(4);
	}

	public EReference getExpressionBitwiseAndType_Mul() {
		return (EReference)expressionBitwiseAndTypeEClass.getEStructuralFeatures().get(5);
	}

	public EReference getExpressionBitwiseAndType_Div() {
		return (EReference)expressionBitwiseAndTypeEClass.getEStructuralFeatures().get(6);
	}

	public EReference getExpressionBitwiseAndType_BitwiseAnd() {
		return (EReference)expressionBitwiseAndTypeEClass.getEStructuralFeatures().get(7);
	}

	public EReference getExpressionBitwiseAndType_BitwiseOr() {
		return (EReference)expressionBitwiseAndTypeEClass.getEStructuralFeatures().get(8);
	}

	public EReference getExpressionBitwiseAndType_RightShift() {
		return (EReference)expressionBitwiseAndTypeEClass.getEStructuralFeatures().get(9);
	}

	public EReference getExpressionBitwiseAndType_LeftShift() {
		return (EReference)expressionBitwiseAndTypeEClass.getEStructuralFeatures().get(10);
	}

	public EReference getExpressionBitwiseAndType_Mapping() {
		return (EReference)expressionBitwiseAndTypeEClass.getEStructuralFeatures().get(11);
	}

	public EClass getExpressionBitwiseOrType() {
		return expressionBitwiseOrTypeEClass;
	}

	public EAttribute getExpressionBitwiseOrType_ExpressionNode() {
		return (EAttribute)expressionBitwiseOrTypeEClass.getEStructuralFeatures().get(0);
	}

	public EReference getExpressionBitwiseOrType_PropertyValue() {
		return (EReference)expressionBitwiseOrTypeEClass.getEStructuralFeatures().get(1);
	}

	public EReference getExpressionBitwiseOrType_Const() {
		return (EReference)expressionBitwiseOrTypeEClass.getEStructuralFeatures().get(2);
	}

	public EReference getExpressionBitwiseOrType_Add() {
		return (EReference)expressionBitwiseOrTypeEClass.getEStructuralFeatures().get(3);
	}

	public EReference getExpressionBitwiseOrType_Sub() {
		return (EReference)expressionBitwiseOrTypeEClass.getEStructuralFeatures().get(4);
	}

	public EReference getExpressionBitwiseOrType_Mul() {
		return (EReference)expressionBitwiseOrTypeEClass.getEStructuralFeatures().get(5);
	}

	public EReference getExpressionBitwiseOrType_Div() {
		return (EReference)expressionBitwiseOrTypeEClass.getEStructuralFeatures().get(6);
	}

	public EReference getExpressionBitwiseOrType_BitwiseAnd() {
		return (EReference)expressionBitwiseOrTypeEClass.getEStructuralFeatures().get(7);
	}

	public EReference getExpressionBitwiseOrType_BitwiseOr() {
		return (EReference)expressionBitwiseOrTypeEClass.getEStructuralFeatures().get(8);
	}

	public EReference getExpressionBitwiseOrType_RightShift() {
		return (EReference)expressionBitwiseOrTypeEClass.getEStructuralFeatures().get(9);
	}

	public EReference getExpressionBitwiseOrType_LeftShift() {
		return (EReference)expressionBitwiseOrTypeEClass.getEStructuralFeatures().get(10);
	}

	public EReference getExpressionBitwiseOrType_Mapping() {
		return (EReference)expressionBitwiseOrTypeEClass.getEStructuralFeatures().get(11);
	}

	public EClass getExpressionConstType() {
		return expressionConstTypeEClass;
	}

	/**
	 * ExpressionConstType exposes a single attribute, at index 0.
	 */
	public EAttribute getExpressionConstType_Value() {
		return (EAttribute)expressionConstTypeEClass.getEStructuralFeatures().get(0);
	}

	public EClass getExpressionDivType() {
		return expressionDivTypeEClass;
	}

	/**
	 * ExpressionDivType uses the same leading order as the other expression types. Indices 0 to 5
	 * here match ExpressionNode through Mul in ExpressionAddType.
	 */
	public EAttribute getExpressionDivType_ExpressionNode() {
		return (EAttribute)expressionDivTypeEClass.getEStructuralFeatures().get(0);
	}

	public EReference getExpressionDivType_PropertyValue() {
		return (EReference)expressionDivTypeEClass.getEStructuralFeatures().get(1);
	}

	public EReference getExpressionDivType_Const() {
		return (EReference)expressionDivTypeEClass.getEStructuralFeatures().get(2);
	}

	public EReference getExpressionDivType_Add() {
		return (EReference)expressionDivTypeEClass.getEStructuralFeatures().get(3);
	}

	public EReference getExpressionDivType_Sub() {
		return (EReference)expressionDivTypeEClass.getEStructuralFeatures().get(4);
	}

	public EReference getExpressionDivType_Mul() {
		return (EReference)expressionDivTypeEClass.getEStructuralFeatures().get(5);
	}
   /**
    * Every classifier field stays null until createPackageContents runs. Reading any of them
    * earlier yields null, not a half-built class.
    */
   private EClass afterResetValuesEClass             = null;
	private EClass allFunctionRefsTypeEClass          = null;
	private EClass allOfEClass                        = null;
	private EClass allPeripheralSignalRefsTypeEClass  = null;

	private EClass allPeripheralTypeSignalRefsTypeEClass = null;

	private EClass anyOfEClass                           = null;
	private EClass assertEClass                          = null;
	private EClass assignEClass                          = null;
	private EClass configurationSequenceTypeEClass       = null;
	private EClass configurationStepTypeEClass           = null;
	private EClass conflictEClass                        = null;

   private EClass connectionsExclusiveForDirectionsValidationEClass = null;

	private EClass constAssignEClass                                    = null;
	private EClass constraintExpressionEClass                           = null;
	private EClass expressionInputTypeEClass                            = null;
	private EClass expressionLeftShiftTypeEClass                        = null;
	private EClass expressionMulTypeEClass                              = null;
	private EClass expressionNodeTypeEClass                             = null;
	private EClass expressionRightShiftTypeEClass                       = null;
	private EClass expressionSubTypeEClass                              = null;

   private EClass functionalPropertiesSetForActiveConnectionsOnlyValidationEClass = null;

	private EClass functionalPropertiesTypeEClass                       = null;
	private EClass functionalPropertyRefTypeEClass                      = null;
	private EClass functionalPropertyTypeEClass                         = null;
	private EClass globalConfigurationTypeEClass                        = null;
	private EClass globalConstraintsTypeEClass                          = null;
	private EClass hasFunctionsTypeEClass                               = null;
	private EClass implyEClass                                          = null;
	private EClass intervalMappingTypeEClass                            = null;
	private EClass isConnectedEClass                                    = null;
	private EClass isEnumPropertySetEClass                              = null;
	private EClass isFunctionalPropertyConfiguredEClass                 = null;
	private EClass isNumeralPropertySetEClass                           = null;
	private EClass isRegisterSetEClass                                  = null;
	private EClass mappingEClass                                        = null;
	private EClass mappingInputTypeEClass                               = null;
	private EClass messageEClass                                        = null;
	private EClass notEClass                                            = null;

   private EClass oneItemPerRoutingVectorValidationEClass              = null;

	private EClass oneOfEClass                                          = null;
	private EClass peripheralSignalRefTypeEClass                        = null;
   private EClass peripheralTypeSignalRefTypeEClass                    = null;
	private EClass pinSelectionTypeEClass                               = null;
	private EClass routedFunctionsTypeEClass                            = null;
	private EClass setClearMaskEClass                                   = null;
	private EClass signalModeRefsTypeEClass                             = null;
	private EClass validationTypeEClass                                 = null;
	private EClass valueMappingTypeEClass                               = null;

   private EClass mappingNodeTypeEClass                                = null;

	/**
	 * Enums share the classifier ID sequence with the classes, so they continue at 62 instead of
	 * restarting at 0.
	 */
	private EEnum conflictLevelEEnum                                    = null;
	private EEnum directionTypeEEnum                                    = null;
	private EEnum messageLevelEEnum                                     = null;

	/**
	 * Data types follow the enums in the same sequence (65 to 69). The last ID, 69, means the
	 * package holds 70 classifiers in all.
	 */
	private EDataType conflictLevelObjectEDataType                      = null;
	private EDataType directionTypeObjectEDataType                      = null;
	private EDataType messageLevelObjectEDataType                       = null;
	private EDataType numberEDataType                                   = null;
	private EDataType numIdentifierEDataType                            = null;

	// Guards createPackageContents against running more than once.
	private boolean isCreated = false;

	/**
	 * Creates every class, enum and data type with its structural features, in ID order. It does
	 * not set supertypes, feature types or enum literals. Callers must run it before anything
	 * reads the classifier fields.
	 */
	public void createPackageContents() {
		// The flag is set before any content is built. A repeated or reentrant call returns at
		// once instead of adding a second copy of each classifier to the package's list.
		if (isCreated) return;
		isCreated = true;
		// createEClass appends to the package's classifier list in call order. Calls must
		// therefore run in ascending ID order, so that ID n sits at list position n. Moving a
		// block, even one whose field is declared elsewhere, shifts every later classifier.
		afterResetValuesEClass = createEClass(0);
		// Feature IDs are counted per class, not across the package. Every class that declares
		// features can start again at 0.
		createEAttribute(afterResetValuesEClass, 0);

		allFunctionRefsTypeEClass = createEClass(1);
		createEReference(allFunctionRefsTypeEClass, 0);

		allOfEClass = createEClass(2);
		// Numbering starts at 2 here. IDs count positions in the class's full feature list, so
		// slots 0 and 1 belong to features this block does not declare. Renumbering to start at 0
		// would collide with them. allOf declares 2 to 13, twelve features, for fourteen slots in
		// total.
		createEAttribute(allOfEClass, 2);
		createEReference(allOfEClass, 3);
		createEReference(allOfEClass, 4);
		createEReference(allOfEClass, 5);
		createEReference(allOfEClass, 6);
		createEReference(allOfEClass, 7);
		createEReference(allOfEClass, 8);
		createEReference(allOfEClass, 9);
		createEReference(allOfEClass, 10);
		createEReference(allOfEClass, 11);
		createEReference(allOfEClass, 12);
		createEReference(allOfEClass, 13);

		allPeripheralSignalRefsTypeEClass = createEClass(3);
		// Starts at 3, so slots 0 to 2 are counted from features not created in this block.
		createEAttribute(allPeripheralSignalRefsTypeEClass, 3);
		
      allPeripheralTypeSignalRefsTypeEClass = createEClass(4);
      createEAttribute(allPeripheralTypeSignalRefsTypeEClass, 3);

		anyOfEClass = createEClass(5);
		createEAttribute(anyOfEClass, 2);
		createEReference(anyOfEClass, 3);
		createEReference(anyOfEClass, 4);
		createEReference(anyOfEClass, 5);
		createEReference(anyOfEClass, 6);
		createEReference(anyOfEClass, 7);
		createEReference(anyOfEClass, 8);
		createEReference(anyOfEClass, 9);
		createEReference(anyOfEClass, 10);
		createEReference(anyOfEClass, 11);
		createEReference(anyOfEClass, 12);
		createEReference(anyOfEClass, 13);

		// assert declares no features of its own. The class is still created so that IDs 7 onward
		// keep their positions.
		assertEClass = createEClass(6);

		// Seven attributes, IDs 2 to 8. The two classes built with a lone attribute at ID 9
		// continue from this count.
		assignEClass = createEClass(7);
		createEAttribute(assignEClass, 2);
		createEAttribute(assignEClass, 3);
		createEAttribute(assignEClass, 4);
		createEAttribute(assignEClass, 5);
		createEAttribute(assignEClass, 6);
		createEAttribute(assignEClass, 7);
		createEAttribute(assignEClass, 8);

		configurationSequenceTypeEClass = createEClass(8);
		createEReference(configurationSequenceTypeEClass, 0);

		configurationStepTypeEClass = createEClass(9);
		createEAttribute(configurationStepTypeEClass, 0);
		createEAttribute(configurationStepTypeEClass, 1);
		createEAttribute(configurationStepTypeEClass, 2);

		// No features declared. Skipping the call would shift every later classifier ID down by
		// one.
		conflictEClass = createEClass(10);
		
      connectionsExclusiveForDirectionsValidationEClass = createEClass(11);
      createEReference(connectionsExclusiveForDirectionsValidationEClass, 0);

		constAssignEClass = createEClass(12);
		// The only feature declared here takes ID 9, so slots 0 to 8 must already be filled. This
		// is the same count as assign's 2 to 8 plus the two slots below them.
		createEAttribute(constAssignEClass, 9);

		constraintExpressionEClass = createEClass(13);
		createEAttribute(constraintExpressionEClass, 0);
		createEAttribute(constraintExpressionEClass, 1);

		// References and attributes share one ID sequence per class. Here references take 0 to 10
		// and attributes take 11 and 12. Call order fixes each feature's position, so it must
		// follow the IDs.
		constraintItemEClass = createEClass(14);
		createEReference(constraintItemEClass, 0);
		createEReference(constraintItemEClass, 1);
		createEReference(constraintItemEClass, 2);
		createEReference(constraintItemEClass, 3);
		createEReference(constraintItemEClass, 4);
		createEReference(constraintItemEClass, 5);
		createEReference(constraintItemEClass, 6);
		createEReference(constraintItemEClass, 7);
		createEReference(constraintItemEClass, 8);
		createEReference(constraintItemEClass, 9);
		createEReference(constraintItemEClass, 10);
		createEAttribute(constraintItemEClass, 11);
		createEAttribute(constraintItemEClass, 12);

		constraintsTypeEClass = createEClass(15);
		createEAttribute(constraintsTypeEClass, 0);
		createEReference(constraintsTypeEClass, 1);
		createEReference(constraintsTypeEClass, 2);
		createEReference(constraintsTypeEClass, 3);

		// Fourteen declared features, IDs 2 to 15, for sixteen slots. The two attributes at the
		// end keep the same per-class sequence as the references before them.
		countEClass = createEClass(16);
		createEAttribute(countEClass, 2);
		createEReference(countEClass, 3);
		createEReference(countEClass, 4);
		createEReference(countEClass, 5);
		createEReference(countEClass, 6);
		createEReference(countEClass, 7);
		createEReference(countEClass, 8);
		createEReference(countEClass, 9);
		createEReference(countEClass, 10);
		createEReference(countEClass, 11);
		createEReference(countEClass, 12);
		createEReference(countEClass, 13);
		createEAttribute(countEClass, 14);
		createEAttribute(countEClass, 15);

		disallowEClass = createEClass(17);
		createEAttribute(disallowEClass, 2);
		createEAttribute(disallowEClass, 3);
		createEAttribute(disallowEClass, 4);
		createEAttribute(disallowEClass, 5);
		createEAttribute(disallowEClass, 6);
		createEAttribute(disallowEClass, 7);
		createEAttribute(disallowEClass, 8);

		exceptTypeEClass = createEClass(18);
		createEAttribute(exceptTypeEClass, 0);
		createEReference(exceptTypeEClass, 1);
		createEReference(exceptTypeEClass, 2);
		createEReference(exceptTypeEClass, 3);
		createEReference(exceptTypeEClass, 4);
		createEReference(exceptTypeEClass, 5);
		createEReference(exceptTypeEClass, 6);

		exclusivityValidationTypeEClass = createEClass(19);
		createEAttribute(exclusivityValidationTypeEClass, 0);
		createEReference(exclusivityValidationTypeEClass, 1);
		createEReference(exclusivityValidationTypeEClass, 2);
		createEReference(exclusivityValidationTypeEClass, 3);
		createEReference(exclusivityValidationTypeEClass, 4);
		createEReference(exclusivityValidationTypeEClass, 5);
		createEReference(exclusivityValidationTypeEClass, 6);
		createEAttribute(exclusivityValidationTypeEClass, 7);
		createEAttribute(exclusivityValidationTypeEClass, 8);
		createEAttribute(exclusivityValidationTypeEClass, 9);

		expIntervalMappingTypeEClass = createEClass(20);
		createEAttribute(expIntervalMappingTypeEClass, 0);
		createEAttribute(expIntervalMappingTypeEClass, 1);
		createEAttribute(expIntervalMappingTypeEClass, 2);
		createEAttribute(expIntervalMappingTypeEClass, 3);
		createEAttribute(expIntervalMappingTypeEClass, 4);
		createEAttribute(expIntervalMappingTypeEClass, 5);
		createEAttribute(expIntervalMappingTypeEClass, 6);

		exprAssignEClass = createEClass(21);
		// Same starting point as constAssign's single attribute: ID 9, with 0 to 8 counted from
		// features not declared here.
		createEAttribute(exprAssignEClass, 9);

		expressionAddTypeEClass = createEClass(22);
		createEAttribute(expressionAddTypeEClass, 0);
		createEReference(expressionAddTypeEClass, 1);
		createEReference(expressionAddTypeEClass, 2);
		createEReference(expressionAddTypeEClass, 3);
		createEReference(expressionAddTypeEClass, 4);
		createEReference(expressionAddTypeEClass, 5);
		createEReference(expressionAddTypeEClass, 6);
		createEReference(expressionAddTypeEClass, 7);
		createEReference(expressionAddTypeEClass, 8);
		createEReference(expressionAddTypeEClass, 9);
		createEReference(expressionAddTypeEClass, 10);
		createEReference(expressionAddTypeEClass, 11);

		expressionBitwiseAndTypeEClass = createEClass(23);
		createEAttribute(expressionBitwiseAndTypeEClass, 0);
		createEReference(expressionBitwiseAndTypeEClass, 1);
		createEReference(expressionBitwiseAndTypeEClass, 2);
		createEReference(expressionBitwiseAndTypeEClass, 3);
		createEReference(expressionBitwiseAndTypeEClass, 4);
		createEReference(expressionBitwiseAndTypeEClass, 5);
		createEReference(expressionBitwiseAndTypeEClass, 6);
		createEReference(expressionBitwiseAndTypeEClass, 7);
		createEReference(expressionBitwiseAndTypeEClass, 8);
		createEReference(expressionBitwiseAndTypeEClass, 9);
		createEReference(expressionBitwiseAndTypeEClass, 10);
		createEReference(expressionBitwiseAndTypeEClass, 11);

		expressionBitwiseOrTypeEClass = createEClass(24);
		createEAttribute(expressionBitwiseOrTypeEClass, 0);
		createEReference(expressionBitwiseOrTypeEClass, 1);
		createEReference(expressionBitwiseOrTypeEClass, 2);
		createEReference(expressionBitwiseOrTypeEClass, 3);
		createEReference(expressionBitwiseOrTypeEClass, 4);
		createEReference(expressionBitwiseOrTypeEClass, 5);
		createEReference(expressionBitwiseOrTypeEClass, 6);
		createEReference(expressionBitwiseOrTypeEClass, 7);
		createEReference(expressionBitwiseOrTypeEClass, 8);
		createEReference(expressionBitwiseOrTypeEClass, 9);
		createEReference(expressionBitwiseOrTypeEClass, 10);
		createEReference(expressionBitwiseOrTypeEClass, 11);

		expressionConstTypeEClass = createEClass(25);
		createEAttribute(expressionConstTypeEClass, 0);

		expressionDivTypeEClass = createEClass(26);
		createEAttribute(expressionDivTypeEClass, 0);
		createEReference(expressionDivTypeEClass, 1);
		createEReference(expressionDivTypeEClass, 2);
		createEReference(expressionDivTypeEClass, 3);
		createEReference(expressionDivTypeEClass, 4);
		createEReference(expressionDivTypeEClass, 5);
		createEReference(expressionDivTypeEClass, 6);
		createEReference(expressionDivTypeEClass, 7);
		createEReference(expressionDivTypeEClass, 8);
		createEReference(expressionDivTypeEClass, 9);
		createEReference(expressionDivTypeEClass, 10);
		createEReference(expressionDivTypeEClass, 11);

		// No features declared. The expression operator classes on either side still depend on
		// this ID to keep their own.
		expressionInputTypeEClass       = createEClass(27);
		
		expressionLeftShiftTypeEClass = createEClass(28);
		createEAttribute(expressionLeftShiftTypeEClass, 0);
		createEReference(expressionLeftShiftTypeEClass, 1);
		createEReference(expressionLeftShiftTypeEClass, 2);
		createEReference(expressionLeftShiftTypeEClass, 3);
		createEReference(expressionLeftShiftTypeEClass, 4);
		createEReference(expressionLeftShiftTypeEClass, 5);
		createEReference(expressionLeftShiftTypeEClass, 6);
		createEReference(expressionLeftShiftTypeEClass, 7);
		createEReference(expressionLeftShiftTypeEClass, 8);
		createEReference(expressionLeftShiftTypeEClass, 9);
		createEReference(expressionLeftShiftTypeEClass, 10);
		createEReference(expressionLeftShiftTypeEClass, 11);

		expressionMulTypeEClass = createEClass(29);
		createEAttribute(expressionMulTypeEClass, 0);
		createEReference(expressionMulTypeEClass, 1);
		createEReference(expressionMulTypeEClass, 2);
		createEReference(expressionMulTypeEClass, 3);
		createEReference(expressionMulTypeEClass, 4);
		createEReference(expressionMulTypeEClass, 5);
		createEReference(expressionMulTypeEClass, 6);
		createEReference(expressionMulTypeEClass, 7);
		createEReference(expressionMulTypeEClass, 8);
		createEReference(expressionMulTypeEClass, 9);
		createEReference(expressionMulTypeEClass, 10);
		createEReference(expressionMulTypeEClass, 11);

		// No features declared here. It holds ID 30 so that the right-shift class stays at 31.
		expressionNodeTypeEClass = createEClass(30);

		expressionRightShiftTypeEClass = createEClass(31);
		createEAttribute(expressionRightShiftTypeEClass, 0);
		createEReference(expressionRightShiftTypeEClass, 1);
		createEReference(expressionRightShiftTypeEClass, 2);
		createEReference(expressionRightShiftTypeEClass, 3);
		createEReference(expressionRightShiftTypeEClass, 4);
		createEReference(expressionRightShiftTypeEClass, 5);
		createEReference(expressionRightShiftTypeEClass, 6);
		createEReference(expressionRightShiftTypeEClass, 7);
		createEReference(expressionRightShiftTypeEClass, 8);
		createEReference(expressionRightShiftTypeEClass, 9);
		createEReference(expressionRightShiftTypeEClass, 10);
		createEReference(expressionRightShiftTypeEClass, 11);
		
      // Its field is declared apart from the others, but its ID is 32. The call therefore has to
      // sit between the right-shift (31) and subtraction (33) blocks. Moving it to match the field
      // order would renumber every classifier after it.
      mappingNodeTypeEClass = createEClass(32);

		expressionSubTypeEClass = createEClass(33);
		createEAttribute(expressionSubTypeEClass, 0);
		createEReference(expressionSubTypeEClass, 1);
		createEReference(expressionSubTypeEClass, 2);
		createEReference(expressionSubTypeEClass, 3);
		createEReference(expressionSubTypeEClass, 4);
		createEReference(expressionSubTypeEClass, 5);
		createEReference(expressionSubTypeEClass, 6);
		createEReference(expressionSubTypeEClass, 7);
		createEReference(expressionSubTypeEClass, 8);
		createEReference(expressionSubTypeEClass, 9);
		createEReference(expressionSubTypeEClass, 10);
		createEReference(expressionSubTypeEClass, 11);

   		// Attributes only, IDs 0 to 2, all declared directly on this class.
   		functionalPropertiesSetForActiveConnectionsOnlyValidationEClass = createEClass(34);
      createEAttribute(functionalPropertiesSetForActiveConnectionsOnlyValidationEClass, 0);
      createEAttribute(functionalPropertiesSetForActiveConnectionsOnlyValidationEClass, 1);
      createEAttribute(functionalPropertiesSetForActiveConnectionsOnlyValidationEClass, 2);

		functionalPropertiesTypeEClass = createEClass(35);
		createEReference(functionalPropertiesTypeEClass, 0);
		createEAttribute(functionalPropertiesTypeEClass, 1);
		createEAttribute(functionalPropertiesTypeEClass, 2);
		createEAttribute(functionalPropertiesTypeEClass, 3);

		functionalPropertyRefTypeEClass = createEClass(36);
		createEAttribute(functionalPropertyRefTypeEClass, 0);
		createEAttribute(functionalPropertyRefTypeEClass, 1);

		functionalPropertyTypeEClass = createEClass(37);
		createEAttribute(functionalPropertyTypeEClass, 0);
		createEAttribute(functionalPropertyTypeEClass, 1);

		globalConfigurationTypeEClass = createEClass(38);
		createEReference(globalConfigurationTypeEClass, 0);

		globalConstraintsTypeEClass = createEClass(39);
		createEReference(globalConstraintsTypeEClass, 0);
		createEReference(globalConstraintsTypeEClass, 1);
		createEReference(globalConstraintsTypeEClass, 2);
		createEReference(globalConstraintsTypeEClass, 3);
		createEReference(globalConstraintsTypeEClass, 4);
		createEReference(globalConstraintsTypeEClass, 5);

		hasFunctionsTypeEClass = createEClass(40);
		createEAttribute(hasFunctionsTypeEClass, 0);
		createEReference(hasFunctionsTypeEClass, 1);
		createEReference(hasFunctionsTypeEClass, 2);
		createEReference(hasFunctionsTypeEClass, 3);
		createEReference(hasFunctionsTypeEClass, 4);
		createEReference(hasFunctionsTypeEClass, 5);
		createEReference(hasFunctionsTypeEClass, 6);

		implyEClass = createEClass(41);
		createEAttribute(implyEClass, 2);
		createEReference(implyEClass, 3);
		createEReference(implyEClass, 4);
		createEReference(implyEClass, 5);
		createEReference(implyEClass, 6);
		createEReference(implyEClass, 7);
		createEReference(implyEClass, 8);
		createEReference(implyEClass, 9);
		createEReference(implyEClass, 10);
		createEReference(implyEClass, 11);
		createEReference(implyEClass, 12);
		createEReference(implyEClass, 13);

		intervalMappingTypeEClass = createEClass(42);
		createEAttribute(intervalMappingTypeEClass, 0);
		createEAttribute(intervalMappingTypeEClass, 1);
		createEAttribute(intervalMappingTypeEClass, 2);
		createEAttribute(intervalMappingTypeEClass, 3);
		createEAttribute(intervalMappingTypeEClass, 4);
		createEAttribute(intervalMappingTypeEClass, 5);

		isConnectedEClass = createEClass(43);
		// Here the references come first (2 to 4) and the attributes follow (5 to 7). The
		// per-class sequence counts both kinds alike.
		createEReference(isConnectedEClass, 2);
		createEReference(isConnectedEClass, 3);
		createEReference(isConnectedEClass, 4);
		createEAttribute(isConnectedEClass, 5);
		createEAttribute(isConnectedEClass, 6);
		createEAttribute(isConnectedEClass, 7);

		isEnumPropertySetEClass = createEClass(44);
		// Each of these property and register checks starts at ID 2, like the other constraint
		// classes.
		createEAttribute(isEnumPropertySetEClass, 2);
		createEAttribute(isEnumPropertySetEClass, 3);

		isFunctionalPropertyConfiguredEClass = createEClass(45);
		createEReference(isFunctionalPropertyConfiguredEClass, 2);
		createEAttribute(isFunctionalPropertyConfiguredEClass, 3);

		isNumeralPropertySetEClass = createEClass(46);
		createEAttribute(isNumeralPropertySetEClass, 2);
		createEAttribute(isNumeralPropertySetEClass, 3);

		isRegisterSetEClass = createEClass(47);
		createEAttribute(isRegisterSetEClass, 2);
		createEAttribute(isRegisterSetEClass, 3);
		createEAttribute(isRegisterSetEClass, 4);
		createEAttribute(isRegisterSetEClass, 5);
		createEAttribute(isRegisterSetEClass, 6);
		
      mappingEClass = createEClass(48);
      createEAttribute(mappingEClass, 0);
      createEReference(mappingEClass, 1);
      createEReference(mappingEClass, 2);
      createEReference(mappingEClass, 3);
      createEReference(mappingEClass, 4);

		mappingInputTypeEClass = createEClass(49);
		createEReference(mappingInputTypeEClass, 0);
		createEReference(mappingInputTypeEClass, 1);
		createEReference(mappingInputTypeEClass, 2);
		createEReference(mappingInputTypeEClass, 3);
		createEReference(mappingInputTypeEClass, 4);
		createEReference(mappingInputTypeEClass, 5);
		createEReference(mappingInputTypeEClass, 6);
		createEReference(mappingInputTypeEClass, 7);
		createEReference(mappingInputTypeEClass, 8);
		createEReference(mappingInputTypeEClass, 9);
		createEReference(mappingInputTypeEClass, 10);

		messageEClass = createEClass(50);
		createEReference(messageEClass, 0);
		createEReference(messageEClass, 1);
		createEReference(messageEClass, 2);

		notEClass = createEClass(51);
		// Declares references 2 to 12, eleven in total, with no attribute at 2. The numbering
		// still reserves slots 0 and 1.
		createEReference(notEClass, 2);
		createEReference(notEClass, 3);
		createEReference(notEClass, 4);
		createEReference(notEClass, 5);
		createEReference(notEClass, 6);
		createEReference(notEClass, 7);
		createEReference(notEClass, 8);
		createEReference(notEClass, 9);
		createEReference(notEClass, 10);
		createEReference(notEClass, 11);
		createEReference(notEClass, 12);

      oneItemPerRoutingVectorValidationEClass = createEClass(52);
      createEReference(oneItemPerRoutingVectorValidationEClass, 0);

		oneOfEClass = createEClass(53);
		createEAttribute(oneOfEClass, 2);
		createEReference(oneOfEClass, 3);
		createEReference(oneOfEClass, 4);
		createEReference(oneOfEClass, 5);
		createEReference(oneOfEClass, 6);
		createEReference(oneOfEClass, 7);
		createEReference(oneOfEClass, 8);
		createEReference(oneOfEClass, 9);
		createEReference(oneOfEClass, 10);
		createEReference(oneOfEClass, 11);
		createEReference(oneOfEClass, 12);
		createEReference(oneOfEClass, 13);

      peripheralSignalRefTypeEClass = createEClass(54);
      // Its single attribute takes ID 4, so slots 0 to 3 are counted from features not declared in
      // this block. The next class follows the same numbering.
      createEAttribute(peripheralSignalRefTypeEClass, 4);
     
      peripheralTypeSignalRefTypeEClass = createEClass(55);
      createEAttribute(peripheralTypeSignalRefTypeEClass, 4);

		pinSelectionTypeEClass = createEClass(56);
		createEReference(pinSelectionTypeEClass, 0);

		routedFunctionsTypeEClass = createEClass(57);
		createEAttribute(routedFunctionsTypeEClass, 0);
		createEReference(routedFunctionsTypeEClass, 1);
		createEReference(routedFunctionsTypeEClass, 2);
		createEReference(routedFunctionsTypeEClass, 3);
		createEReference(routedFunctionsTypeEClass, 4);
		createEReference(routedFunctionsTypeEClass, 5);
		createEReference(routedFunctionsTypeEClass, 6);
		createEReference(routedFunctionsTypeEClass, 7);
		// The attributes after the references continue the per-class count at 8 to 10 rather than
		// starting a new one.
		createEAttribute(routedFunctionsTypeEClass, 8);
		createEAttribute(routedFunctionsTypeEClass, 9);
		createEAttribute(routedFunctionsTypeEClass, 10);

		setClearMaskEClass = createEClass(58);
		createEAttribute(setClearMaskEClass, 0);
		createEAttribute(setClearMaskEClass, 1);

		signalModeRefsTypeEClass = createEClass(59);
		createEAttribute(signalModeRefsTypeEClass, 0);

		validationTypeEClass = createEClass(60);
		createEAttribute(validationTypeEClass, 0);
		createEReference(validationTypeEClass, 1);
		createEReference(validationTypeEClass, 2);
		createEReference(validationTypeEClass, 3);
		createEReference(validationTypeEClass, 4);
		createEReference(validationTypeEClass, 5);
		createEReference(validationTypeEClass, 6);
		createEAttribute(validationTypeEClass, 7);
		createEAttribute(validationTypeEClass, 8);

		valueMappingTypeEClass = createEClass(61);
		createEAttribute(valueMappingTypeEClass, 0);
		createEAttribute(valueMappingTypeEClass, 1);

		// Create enums
		conflictLevelEEnum = createEEnum(62);
		directionTypeEEnum = createEEnum(63);
		messageLevelEEnum  = createEEnum(64);

		// Create data types
		conflictLevelObjectEDataType = createEDataType(65);
		directionTypeObjectEDataType = createEDataType(66);
		messageLevelObjectEDataType  = createEDataType(67);
		numberEDataType              = createEDataType(68);
		numIdentifierEDataType       = createEDataType(69);
	}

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
        initEReference(getExceptType_SignalModeRefs(), getSignalModeRefsType(), null, "signalModeRefs", null, 0, -1,
                IExceptType.class, true, true, true, true, false, false, true, true, true);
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
        initEClass(functionalPropertiesTypeEClass, IFunctionalPropertiesType.class, "FunctionalPropertiesType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        // level and log are unsettable like those of RoutedFunctionsType, so an absent attribute
        // is told apart from an explicit default.
        initEReference(getFunctionalPropertiesType_FunctionalProperty(), getFunctionalPropertyType(), null,
                "functionalProperty", null, 1, -1, IFunctionalPropertiesType.class, false, false, true, true, false,
                false, true, false, true);
        initEAttribute(getFunctionalPropertiesType_Level(), getMessageLevel(), "level", "info", 0, 1,
                IFunctionalPropertiesType.class, false, false, true, true, false, true, false, true);
        initEAttribute(getFunctionalPropertiesType_Log(), theXMLTypePackage.getBoolean(), "log", "false", 0, 1,
                IFunctionalPropertiesType.class, false, false, true, true, false, true, false, true);
        initEAttribute(getFunctionalPropertiesType_Message(), theXMLTypePackage.getString(), "message", null, 0, 1,
                IFunctionalPropertiesType.class, false, false, true, false, false, true, false, true);
        initEClass(functionalPropertyRefTypeEClass, IFunctionalPropertyRefType.class, "FunctionalPropertyRefType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        // functionalProperty and state are both required names.
        initEAttribute(getFunctionalPropertyRefType_FunctionalProperty(), theXMLTypePackage.getName_(),
                "functionalProperty", null, 1, 1, IFunctionalPropertyRefType.class, false, false, true, false, false,
                true, false, true);
        initEAttribute(getFunctionalPropertyRefType_State(), theXMLTypePackage.getName_(), "state", null, 1, 1,
                IFunctionalPropertyRefType.class, false, false, true, false, false, true, false, true);
        initEClass(functionalPropertyTypeEClass, IFunctionalPropertyType.class, "FunctionalPropertyType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        // id names a functional property declared in the CPU, state one of its states.
        initEAttribute(getFunctionalPropertyType_Id(), theXMLTypePackage.getName_(), "id", null, 1, 1,
                IFunctionalPropertyType.class, false, false, true, false, false, true, false, true);
        initEAttribute(getFunctionalPropertyType_State(), theXMLTypePackage.getName_(), "state", null, 1, 1,
                IFunctionalPropertyType.class, false, false, true, false, false, true, false, true);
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
        initEReference(getHasFunctionsType_SignalModeRefs(), getSignalModeRefsType(), null, "signalModeRefs", null,
                0, -1, IHasFunctionsType.class, true, true, true, true, false, false, true, true, true);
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
        initEReference(getMessage_FunctionalProperties(), getFunctionalPropertiesType(), null, "functionalProperties",
                null, 0, 1, IMessage.class, false, false, true, true, false, false, true, false, true);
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
        initEReference(getRoutedFunctionsType_SignalModeRefs(), getSignalModeRefsType(), null, "signalModeRefs", null,
                0, -1, IRoutedFunctionsType.class, true, true, true, true, false, false, true, true, true);
        // allFunctionRefs is a single containment outside the group, so its position relative to
        // the grouped references is not recorded.
        initEReference(getRoutedFunctionsType_AllFunctionRefs(), getAllFunctionRefsType(), null, "allFunctionRefs",
                null, 0, 1, IRoutedFunctionsType.class, false, false, true, true, false, false, true, false, true);
        // level defaults to "info", a MessageLevel literal. MessageLevel and ConflictLevel are
        // separate enums even though both have WARNING.
        initEAttribute(getRoutedFunctionsType_Level(), getMessageLevel(), "level", "info", 0, 1,
                IRoutedFunctionsType.class, false, false, true, true, false, true, false, true);
        // log is an unsettable primitive boolean with default "false".
        initEAttribute(getRoutedFunctionsType_Log(), theXMLTypePackage.getBoolean(), "log", "false", 0, 1,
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
        initEClass(signalModeRefsTypeEClass, ISignalModeRefsType.class, "SignalModeRefsType", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        // modes holds the whole list of modes in one attribute, typed by the pins-model Modes list type.
        initEAttribute(getSignalModeRefsType_Modes(), thePinsModelPackage.getModes(), "modes", null, 0, 1,
                ISignalModeRefsType.class, false, false, true, false, false, false, false, true);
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
        addEEnumLiteral(messageLevelEEnum, MessageLevel.ERROR);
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


	@Override
	public EClass getAfterResetValues() {
		return afterResetValuesEClass;
	}

	@Override
	public EAttribute getAfterResetValues_Enable() {
		return (EAttribute)afterResetValuesEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getAllFunctionRefsType() {
		return allFunctionRefsTypeEClass;
	}

	@Override
	public EReference getAllFunctionRefsType_Except() {
		return (EReference)allFunctionRefsTypeEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getAllOf() {
		return allOfEClass;
	}

	@Override
	public EAttribute getAllOf_ConstraintExpressionElement() {
		return (EAttribute)allOfEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getAllOf_OneOf() {
		return (EReference)allOfEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getAllOf_AnyOf() {
		return (EReference)allOfEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EReference getAllOf_AllOf() {
		return (EReference)allOfEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EReference getAllOf_Count() {
		return (EReference)allOfEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EReference getAllOf_Not() {
		return (EReference)allOfEClass.getEStructuralFeatures().get(5);
	}

	@Override
	public EReference getAllOf_Imply() {
		return (EReference)allOfEClass.getEStructuralFeatures().get(6);
	}

	@Override
	public EReference getAllOf_IsRegisterSet() {
		return (EReference)allOfEClass.getEStructuralFeatures().get(7);
	}

	@Override
	public EReference getAllOf_IsConnected() {
		return (EReference)allOfEClass.getEStructuralFeatures().get(8);
	}

	@Override
	public EReference getAllOf_IsFunctionalPropertySet() {
		return (EReference)allOfEClass.getEStructuralFeatures().get(9);
	}

	@Override
	public EReference getAllOf_IsEnumPropertySet() {
		return (EReference)allOfEClass.getEStructuralFeatures().get(10);
	}

	@Override
	public EReference getAllOf_IsNumeralPropertySet() {
		return (EReference)allOfEClass.getEStructuralFeatures().get(11);
	}

	@Override
	public EClass getAllPeripheralSignalRefsType() {
		return allPeripheralSignalRefsTypeEClass;
	}

	@Override
	public EAttribute getAllPeripheralSignalRefsType_Directions() {
		return (EAttribute)allPeripheralSignalRefsTypeEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getAllPeripheralTypeSignalRefsType() {
		return allPeripheralTypeSignalRefsTypeEClass;
	}

	@Override
	public EAttribute getAllPeripheralTypeSignalRefsType_Directions() {
		return (EAttribute)allPeripheralTypeSignalRefsTypeEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getAnyOf() {
		return anyOfEClass;
	}

	@Override
	public EAttribute getAnyOf_ConstraintExpressionElement() {
		return (EAttribute)anyOfEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getAnyOf_OneOf() {
		return (EReference)anyOfEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getAnyOf_AnyOf() {
		return (EReference)anyOfEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EReference getAnyOf_AllOf() {
		return (EReference)anyOfEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EReference getAnyOf_Count() {
		return (EReference)anyOfEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EReference getAnyOf_Not() {
		return (EReference)anyOfEClass.getEStructuralFeatures().get(5);
	}

	@Override
	public EReference getAnyOf_Imply() {
		return (EReference)anyOfEClass.getEStructuralFeatures().get(6);
	}

	@Override
	public EReference getAnyOf_IsRegisterSet() {
		return (EReference)anyOfEClass.getEStructuralFeatures().get(7);
	}

	@Override
	public EReference getAnyOf_IsConnected() {
		return (EReference)anyOfEClass.getEStructuralFeatures().get(8);
	}

	@Override
	public EReference getAnyOf_IsFunctionalPropertySet() {
		return (EReference)anyOfEClass.getEStructuralFeatures().get(9);
	}

	@Override
	public EReference getAnyOf_IsEnumPropertySet() {
		return (EReference)anyOfEClass.getEStructuralFeatures().get(10);
	}

	@Override
	public EReference getAnyOf_IsNumeralPropertySet() {
		return (EReference)anyOfEClass.getEStructuralFeatures().get(11);
	}

	@Override
	public EClass getAssert() {
		return assertEClass;
	}

	@Override
	public EClass getAssign() {
		return assignEClass;
	}

	@Override
	public EAttribute getAssign_BitField() {
		return (EAttribute)assignEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getAssign_BitFieldMask() {
		return (EAttribute)assignEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getAssign_CheckConflict() {
		return (EAttribute)assignEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EAttribute getAssign_ConfigurationStep() {
		return (EAttribute)assignEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EAttribute getAssign_ConflictLevel() {
		return (EAttribute)assignEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EAttribute getAssign_ConflictMessage() {
		return (EAttribute)assignEClass.getEStructuralFeatures().get(5);
	}

	@Override
	public EAttribute getAssign_Register() {
		return (EAttribute)assignEClass.getEStructuralFeatures().get(6);
	}

	@Override
	public EClass getConfigurationSequenceType() {
		return configurationSequenceTypeEClass;
	}

	@Override
	public EReference getConfigurationSequenceType_ConfigurationStep() {
		return (EReference)configurationSequenceTypeEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getConfigurationStepType() {
		return configurationStepTypeEClass;
	}

	@Override
	public EAttribute getConfigurationStepType_Description() {
		return (EAttribute)configurationStepTypeEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getConfigurationStepType_Id() {
		return (EAttribute)configurationStepTypeEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getConfigurationStepType_Peripheral() {
		return (EAttribute)configurationStepTypeEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EClass getConflict() {
		return conflictEClass;
	}

	@Override
	public EClass getConnectionsExclusiveForDirectionsValidation() {
		return connectionsExclusiveForDirectionsValidationEClass;
	}

	@Override
	public EReference getConnectionsExclusiveForDirectionsValidation_ExclusivityValidation() {
		return (EReference)connectionsExclusiveForDirectionsValidationEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getConstAssign() {
		return constAssignEClass;
	}

	@Override
	public EAttribute getConstAssign_BitFieldValue() {
		return (EAttribute)constAssignEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getConstraintExpression() {
		return constraintExpressionEClass;
	}

	@Override
	public EAttribute getConstraintExpression_ConflictLevel() {
		return (EAttribute)constraintExpressionEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getConstraintExpression_ConflictMessage() {
		return (EAttribute)constraintExpressionEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getConstraintItem() {
		return constraintItemEClass;
	}

	@Override
	public EReference getConstraintItem_OneOf() {
		return (EReference)constraintItemEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getConstraintItem_AnyOf() {
		return (EReference)constraintItemEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getConstraintItem_AllOf() {
		return (EReference)constraintItemEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EReference getConstraintItem_Count() {
		return (EReference)constraintItemEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EReference getConstraintItem_Not() {
		return (EReference)constraintItemEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EReference getConstraintItem_Imply() {
		return (EReference)constraintItemEClass.getEStructuralFeatures().get(5);
	}

	@Override
	public EReference getConstraintItem_IsRegisterSet() {
		return (EReference)constraintItemEClass.getEStructuralFeatures().get(6);
	}

	@Override
	public EReference getConstraintItem_IsConnected() {
		return (EReference)constraintItemEClass.getEStructuralFeatures().get(7);
	}

	@Override
	public EReference getConstraintItem_IsFunctionalPropertySet() {
		return (EReference)constraintItemEClass.getEStructuralFeatures().get(8);
	}

	@Override
	public EReference getConstraintItem_IsEnumPropertySet() {
		return (EReference)constraintItemEClass.getEStructuralFeatures().get(9);
	}

	@Override
	public EReference getExpressionDivType_Div() {
		return (EReference)expressionDivTypeEClass.getEStructuralFeatures().get(6);
	}

	@Override
	public EReference getExpressionDivType_BitwiseAnd() {
		return (EReference)expressionDivTypeEClass.getEStructuralFeatures().get(7);
	}

	@Override
	public EReference getExpressionDivType_BitwiseOr() {
		return (EReference)expressionDivTypeEClass.getEStructuralFeatures().get(8);
	}

	@Override
	public EReference getExpressionDivType_RightShift() {
		return (EReference)expressionDivTypeEClass.getEStructuralFeatures().get(9);
	}

	@Override
	public EReference getExpressionDivType_LeftShift() {
		return (EReference)expressionDivTypeEClass.getEStructuralFeatures().get(10);
	}

	@Override
	public EReference getExpressionDivType_Mapping() {
		return (EReference)expressionDivTypeEClass.getEStructuralFeatures().get(11);
	}

	@Override
	public EClass getExpressionInputType() {
		return expressionInputTypeEClass;
	}

	@Override
	public EClass getExpressionLeftShiftType() {
		return expressionLeftShiftTypeEClass;
	}

	@Override
	public EAttribute getExpressionLeftShiftType_ExpressionNode() {
		return (EAttribute)expressionLeftShiftTypeEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getExpressionLeftShiftType_PropertyValue() {
		return (EReference)expressionLeftShiftTypeEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getExpressionLeftShiftType_Const() {
		return (EReference)expressionLeftShiftTypeEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EReference getExpressionLeftShiftType_Add() {
		return (EReference)expressionLeftShiftTypeEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EReference getExpressionLeftShiftType_Sub() {
		return (EReference)expressionLeftShiftTypeEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EReference getExpressionLeftShiftType_Mul() {
		return (EReference)expressionLeftShiftTypeEClass.getEStructuralFeatures().get(5);
	}

	@Override
	public EReference getExpressionLeftShiftType_Div() {
		return (EReference)expressionLeftShiftTypeEClass.getEStructuralFeatures().get(6);
	}

	@Override
	public EReference getExpressionLeftShiftType_BitwiseAnd() {
		return (EReference)expressionLeftShiftTypeEClass.getEStructuralFeatures().get(7);
	}

	@Override
	public EReference getExpressionLeftShiftType_BitwiseOr() {
		return (EReference)expressionLeftShiftTypeEClass.getEStructuralFeatures().get(8);
	}

	@Override
	public EReference getExpressionLeftShiftType_RightShift() {
		return (EReference)expressionLeftShiftTypeEClass.getEStructuralFeatures().get(9);
	}

	@Override
	public EReference getExpressionLeftShiftType_LeftShift() {
		return (EReference)expressionLeftShiftTypeEClass.getEStructuralFeatures().get(10);
	}

	@Override
	public EReference getExpressionLeftShiftType_Mapping() {
		return (EReference)expressionLeftShiftTypeEClass.getEStructuralFeatures().get(11);
	}

	@Override
	public EClass getExpressionMulType() {
		return expressionMulTypeEClass;
	}

	@Override
	public EAttribute getExpressionMulType_ExpressionNode() {
		return (EAttribute)expressionMulTypeEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getExpressionMulType_PropertyValue() {
		return (EReference)expressionMulTypeEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getExpressionMulType_Const() {
		return (EReference)expressionMulTypeEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EReference getExpressionMulType_Add() {
		return (EReference)expressionMulTypeEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EReference getExpressionMulType_Sub() {
		return (EReference)expressionMulTypeEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EReference getExpressionMulType_Mul() {
		return (EReference)expressionMulTypeEClass.getEStructuralFeatures().get(5);
	}

	@Override
	public EReference getExpressionMulType_Div() {
		return (EReference)expressionMulTypeEClass.getEStructuralFeatures().get(6);
	}

	@Override
	public EReference getExpressionMulType_BitwiseAnd() {
		return (EReference)expressionMulTypeEClass.getEStructuralFeatures().get(7);
	}

	@Override
	public EReference getExpressionMulType_BitwiseOr() {
		return (EReference)expressionMulTypeEClass.getEStructuralFeatures().get(8);
	}

	@Override
	public EReference getExpressionMulType_RightShift() {
		return (EReference)expressionMulTypeEClass.getEStructuralFeatures().get(9);
	}

	@Override
	public EReference getExpressionMulType_LeftShift() {
		return (EReference)expressionMulTypeEClass.getEStructuralFeatures().get(10);
	}

	@Override
	public EReference getExpressionMulType_Mapping() {
		return (EReference)expressionMulTypeEClass.getEStructuralFeatures().get(11);
	}

	@Override
	public EClass getExpressionNodeType() {
		return expressionNodeTypeEClass;
	}

	@Override
	public EClass getExpressionRightShiftType() {
		return expressionRightShiftTypeEClass;
	}

	@Override
	public EAttribute getExpressionRightShiftType_ExpressionNode() {
		return (EAttribute)expressionRightShiftTypeEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getExpressionRightShiftType_PropertyValue() {
		return (EReference)expressionRightShiftTypeEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getExpressionRightShiftType_Const() {
		return (EReference)expressionRightShiftTypeEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EReference getExpressionRightShiftType_Add() {
		return (EReference)expressionRightShiftTypeEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EReference getExpressionRightShiftType_Sub() {
		return (EReference)expressionRightShiftTypeEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EReference getExpressionRightShiftType_Mul() {
		return (EReference)expressionRightShiftTypeEClass.getEStructuralFeatures().get(5);
	}

	@Override
	public EReference getExpressionRightShiftType_Div() {
		return (EReference)expressionRightShiftTypeEClass.getEStructuralFeatures().get(6);
	}

	@Override
	public EReference getExpressionRightShiftType_BitwiseAnd() {
		return (EReference)expressionRightShiftTypeEClass.getEStructuralFeatures().get(7);
	}

	@Override
	public EReference getExpressionRightShiftType_BitwiseOr() {
		return (EReference)expressionRightShiftTypeEClass.getEStructuralFeatures().get(8);
	}

	@Override
	public EReference getExpressionRightShiftType_RightShift() {
		return (EReference)expressionRightShiftTypeEClass.getEStructuralFeatures().get(9);
	}

	@Override
	public EReference getExpressionRightShiftType_LeftShift() {
		return (EReference)expressionRightShiftTypeEClass.getEStructuralFeatures().get(10);
	}

	@Override
	public EReference getExpressionRightShiftType_Mapping() {
		return (EReference)expressionRightShiftTypeEClass.getEStructuralFeatures().get(11);
	}

	@Override
	public EClass getMappingNodeType() {
		return mappingNodeTypeEClass;
	}

	@Override
	public EClass getExpressionSubType() {
		return expressionSubTypeEClass;
	}

	@Override
	public EAttribute getExpressionSubType_ExpressionNode() {
		return (EAttribute)expressionSubTypeEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getExpressionSubType_PropertyValue() {
		return (EReference)expressionSubTypeEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getExpressionSubType_Const() {
		return (EReference)expressionSubTypeEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EReference getExpressionSubType_Add() {
		return (EReference)expressionSubTypeEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EReference getExpressionSubType_Sub() {
		return (EReference)expressionSubTypeEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EReference getExpressionSubType_Mul() {
		return (EReference)expressionSubTypeEClass.getEStructuralFeatures().get(5);
	}

	@Override
	public EReference getExpressionSubType_Div() {
		return (EReference)expressionSubTypeEClass.getEStructuralFeatures().get(6);
	}

	@Override
	public EReference getExpressionSubType_BitwiseAnd() {
		return (EReference)expressionSubTypeEClass.getEStructuralFeatures().get(7);
	}

	@Override
	public EReference getExpressionSubType_BitwiseOr() {
		return (EReference)expressionSubTypeEClass.getEStructuralFeatures().get(8);
	}

	@Override
	public EReference getExpressionSubType_RightShift() {
		return (EReference)expressionSubTypeEClass.getEStructuralFeatures().get(9);
	}

	@Override
	public EReference getExpressionSubType_LeftShift() {
		return (EReference)expressionSubTypeEClass.getEStructuralFeatures().get(10);
	}

	@Override
	public EReference getExpressionSubType_Mapping() {
		return (EReference)expressionSubTypeEClass.getEStructuralFeatures().get(11);
	}

	@Override
	public EClass getFunctionalPropertiesSetForActiveConnectionsOnlyValidation() {
		return functionalPropertiesSetForActiveConnectionsOnlyValidationEClass;
	}

	@Override
	public EAttribute getFunctionalPropertiesSetForActiveConnectionsOnlyValidation_ConflictLevel() {
		return (EAttribute)functionalPropertiesSetForActiveConnectionsOnlyValidationEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getFunctionalPropertiesSetForActiveConnectionsOnlyValidation_ConflictReason() {
		return (EAttribute)functionalPropertiesSetForActiveConnectionsOnlyValidationEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getFunctionalPropertiesSetForActiveConnectionsOnlyValidation_Validate() {
		return (EAttribute)functionalPropertiesSetForActiveConnectionsOnlyValidationEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EClass getFunctionalPropertiesType() {
		return functionalPropertiesTypeEClass;
	}

	@Override
	public EReference getFunctionalPropertiesType_FunctionalProperty() {
		return (EReference)functionalPropertiesTypeEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getFunctionalPropertiesType_Level() {
		return (EAttribute)functionalPropertiesTypeEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getFunctionalPropertiesType_Log() {
		return (EAttribute)functionalPropertiesTypeEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EAttribute getFunctionalPropertiesType_Message() {
		return (EAttribute)functionalPropertiesTypeEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EClass getFunctionalPropertyRefType() {
		return functionalPropertyRefTypeEClass;
	}

	@Override
	public EAttribute getFunctionalPropertyRefType_FunctionalProperty() {
		return (EAttribute)functionalPropertyRefTypeEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getFunctionalPropertyRefType_State() {
		return (EAttribute)functionalPropertyRefTypeEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getFunctionalPropertyType() {
		return functionalPropertyTypeEClass;
	}

	@Override
	public EAttribute getFunctionalPropertyType_Id() {
		return (EAttribute)functionalPropertyTypeEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getFunctionalPropertyType_State() {
		return (EAttribute)functionalPropertyTypeEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getGlobalConfigurationType() {
		return globalConfigurationTypeEClass;
	}

	@Override
	public EReference getGlobalConfigurationType_AfterResetValues() {
		return (EReference)globalConfigurationTypeEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getGlobalConstraintsType() {
		return globalConstraintsTypeEClass;
	}

	@Override
	public EReference getGlobalConstraintsType_Assert() {
		return (EReference)globalConstraintsTypeEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getGlobalConstraintsType_Conflict() {
		return (EReference)globalConstraintsTypeEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getGlobalConstraintsType_Message() {
		return (EReference)globalConstraintsTypeEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EReference getGlobalConstraintsType_OneItemPerRoutingVectorValidation() {
		return (EReference)globalConstraintsTypeEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EReference getGlobalConstraintsType_FunctionalPropertiesSetForActiveConnectionsOnlyValidation() {
		return (EReference)globalConstraintsTypeEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EReference getGlobalConstraintsType_ConnectionsExclusiveForDirectionsValidation() {
		return (EReference)globalConstraintsTypeEClass.getEStructuralFeatures().get(5);
	}

	@Override
	public EClass getHasFunctionsType() {
		return hasFunctionsTypeEClass;
	}

	@Override
	public EAttribute getHasFunctionsType_Group() {
		return (EAttribute)hasFunctionsTypeEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getHasFunctionsType_PeripheralSignalRef() {
		return (EReference)hasFunctionsTypeEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getHasFunctionsType_UnroutedPinFunctionRef() {
		return (EReference)hasFunctionsTypeEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EReference getHasFunctionsType_AllPeripheralSignalRefs() {
		return (EReference)hasFunctionsTypeEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EReference getHasFunctionsType_PeripheralTypeSignalRef() {
		return (EReference)hasFunctionsTypeEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EReference getHasFunctionsType_AllPeripheralTypeSignalRefs() {
		return (EReference)hasFunctionsTypeEClass.getEStructuralFeatures().get(5);
	}

	@Override
	public EReference getHasFunctionsType_SignalModeRefs() {
		return (EReference)hasFunctionsTypeEClass.getEStructuralFeatures().get(6);
	}

	@Override
	public EClass getImply() {
		return implyEClass;
	}

	@Override
	public EAttribute getImply_ConstraintExpressionElement() {
		return (EAttribute)implyEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getImply_OneOf() {
		return (EReference)implyEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getImply_AnyOf() {
		return (EReference)implyEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EReference getImply_AllOf() {
		return (EReference)implyEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EReference getImply_Count() {
		return (EReference)implyEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EReference getImply_Not() {
		return (EReference)implyEClass.getEStructuralFeatures().get(5);
	}

	@Override
	public EReference getImply_Imply() {
		return (EReference)implyEClass.getEStructuralFeatures().get(6);
	}

	@Override
	public EReference getImply_IsRegisterSet() {
		return (EReference)implyEClass.getEStructuralFeatures().get(7);
	}

	@Override
	public EReference getImply_IsConnected() {
		return (EReference)implyEClass.getEStructuralFeatures().get(8);
	}

	@Override
	public EReference getImply_IsFunctionalPropertySet() {
		return (EReference)implyEClass.getEStructuralFeatures().get(9);
	}

	@Override
	public EReference getImply_IsEnumPropertySet() {
		return (EReference)implyEClass.getEStructuralFeatures().get(10);
	}

	@Override
	public EReference getImply_IsNumeralPropertySet() {
		return (EReference)implyEClass.getEStructuralFeatures().get(11);
	}

	@Override
	public EClass getIntervalMappingType() {
		return intervalMappingTypeEClass;
	}

	@Override
	public EAttribute getIntervalMappingType_HiInputValue() {
		return (EAttribute)intervalMappingTypeEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getIntervalMappingType_HiOutputValue() {
		return (EAttribute)intervalMappingTypeEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getIntervalMappingType_InputValueStep() {
		return (EAttribute)intervalMappingTypeEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EAttribute getIntervalMappingType_LoInputValue() {
		return (EAttribute)intervalMappingTypeEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EAttribute getIntervalMappingType_LoOutputValue() {
		return (EAttribute)intervalMappingTypeEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EAttribute getIntervalMappingType_OutputValueStep() {
		return (EAttribute)intervalMappingTypeEClass.getEStructuralFeatures().get(5);
	}

	@Override
	public EClass getIsConnected() {
		return isConnectedEClass;
	}

	@Override
	public EReference getIsConnected_PeripheralSignalRef() {
		return (EReference)isConnectedEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getIsConnected_NonPeripheralPinFunctionRef() {
		return (EReference)isConnectedEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getIsConnected_UnroutedPinFunctionRef() {
		return (EReference)isConnectedEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EAttribute getIsConnected_PinName() {
		return (EAttribute)isConnectedEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EAttribute getIsConnected_SignalRouteRef() {
		return (EAttribute)isConnectedEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EAttribute getIsConnected_Configuration() {
		return (EAttribute)isConnectedEClass.getEStructuralFeatures().get(5);
	}

	@Override
	public EClass getIsEnumPropertySet() {
		return isEnumPropertySetEClass;
	}

	@Override
	public EAttribute getIsEnumPropertySet_PropertyId() {
		return (EAttribute)isEnumPropertySetEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getIsEnumPropertySet_StateId() {
		return (EAttribute)isEnumPropertySetEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getIsFunctionalPropertyConfigured() {
		return isFunctionalPropertyConfiguredEClass;
	}

	@Override
	public EReference getIsFunctionalPropertyConfigured_FunctionalPropertyRef() {
		return (EReference)isFunctionalPropertyConfiguredEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getIsFunctionalPropertyConfigured_PinName() {
		return (EAttribute)isFunctionalPropertyConfiguredEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getIsNumeralPropertySet() {
		return isNumeralPropertySetEClass;
	}

	@Override
	public EAttribute getIsNumeralPropertySet_PropertyId() {
		return (EAttribute)isNumeralPropertySetEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getIsNumeralPropertySet_Value() {
		return (EAttribute)isNumeralPropertySetEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getIsRegisterSet() {
		return isRegisterSetEClass;
	}

	@Override
	public EAttribute getIsRegisterSet_BitField() {
		return (EAttribute)isRegisterSetEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getIsRegisterSet_BitFieldMask() {
		return (EAttribute)isRegisterSetEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EAttribute getIsRegisterSet_BitFieldValue() {
		return (EAttribute)isRegisterSetEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EAttribute getIsRegisterSet_ConfigurationStep() {
		return (EAttribute)isRegisterSetEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EAttribute getIsRegisterSet_Register() {
		return (EAttribute)isRegisterSetEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EClass getMapping() {
		return mappingEClass;
	}

	@Override
	public EAttribute getMapping_Group() {
		return (EAttribute)mappingEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getMapping_ValueMapping() {
		return (EReference)mappingEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getMapping_IntervalMapping() {
		return (EReference)mappingEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EReference getMapping_ExpIntervalMapping() {
		return (EReference)mappingEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EReference getMapping_MappingInput() {
		return (EReference)mappingEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EClass getMappingInputType() {
		return mappingInputTypeEClass;
	}

	@Override
	public EReference getMappingInputType_PropertyValue() {
		return (EReference)mappingInputTypeEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getMappingInputType_Const() {
		return (EReference)mappingInputTypeEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getMappingInputType_Add() {
		return (EReference)mappingInputTypeEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EReference getMappingInputType_Sub() {
		return (EReference)mappingInputTypeEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EReference getMappingInputType_Mul() {
		return (EReference)mappingInputTypeEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EReference getMappingInputType_Div() {
		return (EReference)mappingInputTypeEClass.getEStructuralFeatures().get(5);
	}

	@Override
	public EReference getMappingInputType_BitwiseAnd() {
		return (EReference)mappingInputTypeEClass.getEStructuralFeatures().get(6);
	}

	@Override
	public EReference getMappingInputType_BitwiseOr() {
		return (EReference)mappingInputTypeEClass.getEStructuralFeatures().get(7);
	}

	@Override
	public EReference getMappingInputType_RightShift() {
		return (EReference)mappingInputTypeEClass.getEStructuralFeatures().get(8);
	}

	@Override
	public EReference getMappingInputType_LeftShift() {
		return (EReference)mappingInputTypeEClass.getEStructuralFeatures().get(9);
	}

	@Override
	public EReference getMappingInputType_Mapping() {
		return (EReference)mappingInputTypeEClass.getEStructuralFeatures().get(10);
	}

	@Override
	public EClass getMessage() {
		return messageEClass;
	}

	@Override
	public EReference getMessage_PinSelection() {
		return (EReference)messageEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getMessage_RoutedFunctions() {
		return (EReference)messageEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getMessage_FunctionalProperties() {
		return (EReference)messageEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EClass getNot() {
		return notEClass;
	}

	@Override
	public EReference getNot_OneOf() {
		return (EReference)notEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getNot_AnyOf() {
		return (EReference)notEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getNot_AllOf() {
		return (EReference)notEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EReference getNot_Count() {
		return (EReference)notEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EReference getNot_Not() {
		return (EReference)notEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EReference getNot_Imply() {
		return (EReference)notEClass.getEStructuralFeatures().get(5);
	}

	@Override
	public EReference getNot_IsRegisterSet() {
		return (EReference)notEClass.getEStructuralFeatures().get(6);
	}

	@Override
	public EReference getNot_IsConnected() {
		return (EReference)notEClass.getEStructuralFeatures().get(7);
	}

	@Override
	public EReference getNot_IsFunctionalPropertySet() {
		return (EReference)notEClass.getEStructuralFeatures().get(8);
	}

	@Override
	public EReference getNot_IsEnumPropertySet() {
		return (EReference)notEClass.getEStructuralFeatures().get(9);
	}

	@Override
	public EReference getNot_IsNumeralPropertySet() {
		return (EReference)notEClass.getEStructuralFeatures().get(10);
	}

	@Override
	public EClass getOneItemPerRoutingVectorValidation() {
		return oneItemPerRoutingVectorValidationEClass;
	}

	@Override
	public EReference getOneItemPerRoutingVectorValidation_Validation() {
		return (EReference)oneItemPerRoutingVectorValidationEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getOneOf() {
		return oneOfEClass;
	}

	@Override
	public EAttribute getOneOf_ConstraintExpressionElement() {
		return (EAttribute)oneOfEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getOneOf_OneOf() {
		return (EReference)oneOfEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getOneOf_AnyOf() {
		return (EReference)oneOfEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EReference getOneOf_AllOf() {
		return (EReference)oneOfEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EReference getOneOf_Count() {
		return (EReference)oneOfEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EReference getOneOf_Not() {
		return (EReference)oneOfEClass.getEStructuralFeatures().get(5);
	}

	@Override
	public EReference getOneOf_Imply() {
		return (EReference)oneOfEClass.getEStructuralFeatures().get(6);
	}

	@Override
	public EReference getOneOf_IsRegisterSet() {
		return (EReference)oneOfEClass.getEStructuralFeatures().get(7);
	}

	@Override
	public EReference getOneOf_IsConnected() {
		return (EReference)oneOfEClass.getEStructuralFeatures().get(8);
	}

	@Override
	public EReference getOneOf_IsFunctionalPropertySet() {
		return (EReference)oneOfEClass.getEStructuralFeatures().get(9);
	}

	@Override
	public EReference getOneOf_IsEnumPropertySet() {
		return (EReference)oneOfEClass.getEStructuralFeatures().get(10);
	}

	@Override
	public EReference getOneOf_IsNumeralPropertySet() {
		return (EReference)oneOfEClass.getEStructuralFeatures().get(11);
	}

	@Override
	public EClass getPeripheralSignalRefType() {
		return peripheralSignalRefTypeEClass;
	}

	@Override
	public EAttribute getPeripheralSignalRefType_Directions() {
		return (EAttribute)peripheralSignalRefTypeEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getPeripheralTypeSignalRefType() {
		return peripheralTypeSignalRefTypeEClass;
	}

	@Override
	public EAttribute getPeripheralTypeSignalRefType_Directions() {
		return (EAttribute)peripheralTypeSignalRefTypeEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getPinSelectionType() {
		return pinSelectionTypeEClass;
	}

	@Override
	public EReference getPinSelectionType_HasFunctions() {
		return (EReference)pinSelectionTypeEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getRoutedFunctionsType() {
		return routedFunctionsTypeEClass;
	}

	@Override
	public EAttribute getRoutedFunctionsType_Group() {
		return (EAttribute)routedFunctionsTypeEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getRoutedFunctionsType_PeripheralSignalRef() {
		return (EReference)routedFunctionsTypeEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getRoutedFunctionsType_UnroutedPinFunctionRef() {
		return (EReference)routedFunctionsTypeEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EReference getRoutedFunctionsType_AllPeripheralSignalRefs() {
		return (EReference)routedFunctionsTypeEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EReference getRoutedFunctionsType_PeripheralTypeSignalRef() {
		return (EReference)routedFunctionsTypeEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EReference getRoutedFunctionsType_AllPeripheralTypeSignalRefs() {
		return (EReference)routedFunctionsTypeEClass.getEStructuralFeatures().get(5);
	}

	@Override
	public EReference getRoutedFunctionsType_SignalModeRefs() {
		return (EReference)routedFunctionsTypeEClass.getEStructuralFeatures().get(6);
	}

	@Override
	public EReference getRoutedFunctionsType_AllFunctionRefs() {
		return (EReference)routedFunctionsTypeEClass.getEStructuralFeatures().get(7);
	}

	@Override
	public EAttribute getRoutedFunctionsType_Level() {
		return (EAttribute)routedFunctionsTypeEClass.getEStructuralFeatures().get(8);
	}

	@Override
	public EAttribute getRoutedFunctionsType_Log() {
		return (EAttribute)routedFunctionsTypeEClass.getEStructuralFeatures().get(9);
	}

	@Override
	public EAttribute getRoutedFunctionsType_Message() {
		return (EAttribute)routedFunctionsTypeEClass.getEStructuralFeatures().get(10);
	}

	@Override
	public EClass getSetClearMask() {
		return setClearMaskEClass;
	}

	@Override
	public EAttribute getSetClearMask_ClearMask() {
		return (EAttribute)setClearMaskEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getSetClearMask_SetMask() {
		return (EAttribute)setClearMaskEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EClass getSignalModeRefsType() {
		return signalModeRefsTypeEClass;
	}

	@Override
	public EAttribute getSignalModeRefsType_Modes() {
		return (EAttribute)signalModeRefsTypeEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getValidationType() {
		return validationTypeEClass;
	}

	@Override
	public EAttribute getValidationType_Group() {
		return (EAttribute)validationTypeEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EReference getValidationType_PeripheralSignalRef() {
		return (EReference)validationTypeEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EReference getValidationType_NonPeripheralPinFunctionRef() {
		return (EReference)validationTypeEClass.getEStructuralFeatures().get(2);
	}

	@Override
	public EReference getValidationType_UnroutedPinFunctionRef() {
		return (EReference)validationTypeEClass.getEStructuralFeatures().get(3);
	}

	@Override
	public EReference getValidationType_AllPeripheralSignalRefs() {
		return (EReference)validationTypeEClass.getEStructuralFeatures().get(4);
	}

	@Override
	public EReference getValidationType_PeripheralTypeSignalRef() {
		return (EReference)validationTypeEClass.getEStructuralFeatures().get(5);
	}

	@Override
	public EReference getValidationType_AllPeripheralTypeSignalRefs() {
		return (EReference)validationTypeEClass.getEStructuralFeatures().get(6);
	}

	@Override
	public EAttribute getValidationType_ConflictLevel() {
		return (EAttribute)validationTypeEClass.getEStructuralFeatures().get(7);
	}

	@Override
	public EAttribute getValidationType_Direction() {
		return (EAttribute)validationTypeEClass.getEStructuralFeatures().get(8);
	}

	@Override
	public EClass getValueMappingType() {
		return valueMappingTypeEClass;
	}

	@Override
	public EAttribute getValueMappingType_InputValue() {
		return (EAttribute)valueMappingTypeEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getValueMappingType_OutputValue() {
		return (EAttribute)valueMappingTypeEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EEnum getConflictLevel() {
		return conflictLevelEEnum;
	}

	@Override
	public EEnum getDirectionType() {
		return directionTypeEEnum;
	}

	@Override
	public EEnum getMessageLevel() {
		return messageLevelEEnum;
	}

	@Override
	public EDataType getConflictLevelObject() {
		return conflictLevelObjectEDataType;
	}

	@Override
	public EDataType getDirectionTypeObject() {
		return directionTypeObjectEDataType;
	}

	@Override
	public EDataType getMessageLevelObject() {
		return messageLevelObjectEDataType;
	}

	@Override
	public EDataType getNumber() {
		return numberEDataType;
	}

	@Override
	public EDataType getNumIdentifier() {
		return numIdentifierEDataType;
	}

	@Override
	public IRegisterSequenceFactory getRegisterSequenceFactory() {
		return (IRegisterSequenceFactory)getEFactoryInstance();
	}

	/**
	 * Initializes the annotations for <b>http://www.eclipse.org/emf/2002/GenModel</b>: the
	 * documentation of the message parts, which EcoreUtil.getDocumentation reads back. They do not
	 * change how documents are read or written.
	 */
	protected void createGenModelAnnotations() {
		String source = "http://www.eclipse.org/emf/2002/GenModel";
		addAnnotation
		  (routedFunctionsTypeEClass,
		   source,
		   new String[] {
			 "documentation", "Routed functions part of a message."
		   });
		addAnnotation
		  (getRoutedFunctionsType_Group(),
		   source,
		   new String[] {
			 "documentation", "Subitems can be added. ANDed subitems must be satisfied for REQUIRED."
		   });
		addAnnotation
		  (getRoutedFunctionsType_PeripheralSignalRef(),
		   source,
		   new String[] {
			 "documentation", "Signal of a specific peripheral instance"
		   });
		addAnnotation
		  (getRoutedFunctionsType_UnroutedPinFunctionRef(),
		   source,
		   new String[] {
			 "documentation", "Functions of an unrouted pin."
		   });
		addAnnotation
		  (getRoutedFunctionsType_AllPeripheralSignalRefs(),
		   source,
		   new String[] {
			 "documentation", "All signals of a specific peripheral instance"
		   });
		addAnnotation
		  (getRoutedFunctionsType_PeripheralTypeSignalRef(),
		   source,
		   new String[] {
			 "documentation", "Signal of a specific peripheral type"
		   });
		addAnnotation
		  (getRoutedFunctionsType_AllPeripheralTypeSignalRefs(),
		   source,
		   new String[] {
			 "documentation", "All signals of a specific peripheral type"
		   });
		addAnnotation
		  (getRoutedFunctionsType_SignalModeRefs(),
		   source,
		   new String[] {
			 "documentation", "Signal modes to be set."
		   });
		addAnnotation
		  (getRoutedFunctionsType_AllFunctionRefs(),
		   source,
		   new String[] {
			 "documentation", "All functions of the module instance"
		   });
		addAnnotation
		  (getRoutedFunctionsType_Level(),
		   source,
		   new String[] {
			 "documentation", "Message level."
		   });
		addAnnotation
		  (getRoutedFunctionsType_Log(),
		   source,
		   new String[] {
			 "documentation", "Whether the message is logged."
		   });
		addAnnotation
		  (getRoutedFunctionsType_Message(),
		   source,
		   new String[] {
			 "documentation", "Output message."
		   });
		addAnnotation
		  (functionalPropertiesTypeEClass,
		   source,
		   new String[] {
			 "documentation", "Groups functional property checks of a message."
		   });
		addAnnotation
		  (getFunctionalPropertiesType_Level(),
		   source,
		   new String[] {
			 "documentation", "Message level."
		   });
		addAnnotation
		  (getFunctionalPropertiesType_Log(),
		   source,
		   new String[] {
			 "documentation", "Whether the message is logged."
		   });
		addAnnotation
		  (getFunctionalPropertiesType_Message(),
		   source,
		   new String[] {
			 "documentation", "Output message."
		   });
		addAnnotation
		  (functionalPropertyTypeEClass,
		   source,
		   new String[] {
			 "documentation", "Each functional property inside a configuration message allows to check whether a functional property from the CPU is in a given state or not. The 'id' attribute of the functional property must be the same as one of the functional property declared in the CPU."
		   });
		addAnnotation
		  (signalModeRefsTypeEClass,
		   source,
		   new String[] {
			 "documentation", "A set of mode to be set for a group of signals belonging to the parent item."
		   });
	}

	/**
	 * Initializes the annotations for <b>http:///org/eclipse/emf/ecore/util/ExtendedMetaData</b>.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected void createExtendedMetaDataAnnotations() {
		String source = "http:///org/eclipse/emf/ecore/util/ExtendedMetaData";
		addAnnotation
		  (afterResetValuesEClass,
		   source,
		   new String[] {
			 "name", "afterResetValues",
			 "kind", "empty"
		   });
		addAnnotation
		  (getAfterResetValues_Enable(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "enable"
		   });
		addAnnotation
		  (allFunctionRefsTypeEClass,
		   source,
		   new String[] {
			 "name", "allFunctionRefsType",
			 "kind", "elementOnly"
		   });
		addAnnotation
		  (getAllFunctionRefsType_Except(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "except"
		   });
		addAnnotation
		  (allOfEClass,
		   source,
		   new String[] {
			 "name", "allOf",
			 "kind", "elementOnly"
		   });
		addAnnotation
		  (getAllOf_ConstraintExpressionElement(),
		   source,
		   new String[] {
			 "kind", "group",
			 "name", "constraintExpressionElement:2"
		   });
		addAnnotation
		  (getAllOf_OneOf(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "one_of",
			 "group", "#constraintExpressionElement:2"
		   });
		addAnnotation
		  (getAllOf_AnyOf(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "any_of",
			 "group", "#constraintExpressionElement:2"
		   });
		addAnnotation
		  (getAllOf_AllOf(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "all_of",
			 "group", "#constraintExpressionElement:2"
		   });
		addAnnotation
		  (getAllOf_Count(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "count",
			 "group", "#constraintExpressionElement:2"
		   });
		addAnnotation
		  (getAllOf_Not(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "not",
			 "group", "#constraintExpressionElement:2"
		   });
		addAnnotation
		  (getAllOf_Imply(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "imply",
			 "group", "#constraintExpressionElement:2"
		   });
		addAnnotation
		  (getAllOf_IsRegisterSet(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "is_register_set",
			 "group", "#constraintExpressionElement:2"
		   });
		addAnnotation
		  (getAllOf_IsConnected(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "is_connected",
			 "group", "#constraintExpressionElement:2"
		   });
		addAnnotation
		  (getAllOf_IsFunctionalPropertySet(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "is_functional_property_set",
			 "group", "#constraintExpressionElement:2"
		   });
		addAnnotation
		  (getAllOf_IsEnumPropertySet(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "is_enum_property_set",
			 "group", "#constraintExpressionElement:2"
		   });
		addAnnotation
		  (getAllOf_IsNumeralPropertySet(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "is_numeral_property_set",
			 "group", "#constraintExpressionElement:2"
		   });
		addAnnotation
		  (allPeripheralSignalRefsTypeEClass,
		   source,
		   new String[] {
			 "name", "allPeripheralSignalRefsType",
			 "kind", "empty"
		   });
		addAnnotation
		  (getAllPeripheralSignalRefsType_Directions(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "directions"
		   });
		addAnnotation
		  (allPeripheralTypeSignalRefsTypeEClass,
		   source,
		   new String[] {
			 "name", "allPeripheralTypeSignalRefsType",
			 "kind", "empty"
		   });
		addAnnotation
		  (getAllPeripheralTypeSignalRefsType_Directions(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "directions"
		   });
		addAnnotation
		  (anyOfEClass,
		   source,
		   new String[] {
			 "name", "anyOf",
			 "kind", "elementOnly"
		   });
		addAnnotation
		  (getAnyOf_ConstraintExpressionElement(),
		   source,
		   new String[] {
			 "kind", "group",
			 "name", "constraintExpressionElement:2"
		   });
		addAnnotation
		  (getAnyOf_OneOf(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "one_of",
			 "group", "#constraintExpressionElement:2"
		   });
		addAnnotation
		  (getAnyOf_AnyOf(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "any_of",
			 "group", "#constraintExpressionElement:2"
		   });
		addAnnotation
		  (getAnyOf_AllOf(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "all_of",
			 "group", "#constraintExpressionElement:2"
		   });
		addAnnotation
		  (getAnyOf_Count(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "count",
			 "group", "#constraintExpressionElement:2"
		   });
		addAnnotation
		  (getAnyOf_Not(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "not",
			 "group", "#constraintExpressionElement:2"
		   });
		addAnnotation
		  (getAnyOf_Imply(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "imply",
			 "group", "#constraintExpressionElement:2"
		   });
		addAnnotation
		  (getAnyOf_IsRegisterSet(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "is_register_set",
			 "group", "#constraintExpressionElement:2"
		   });
		addAnnotation
		  (getAnyOf_IsConnected(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "is_connected",
			 "group", "#constraintExpressionElement:2"
		   });
		addAnnotation
		  (getAnyOf_IsFunctionalPropertySet(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "is_functional_property_set",
			 "group", "#constraintExpressionElement:2"
		   });
		addAnnotation
		  (getAnyOf_IsEnumPropertySet(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "is_enum_property_set",
			 "group", "#constraintExpressionElement:2"
		   });
		addAnnotation
		  (getAnyOf_IsNumeralPropertySet(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "is_numeral_property_set",
			 "group", "#constraintExpressionElement:2"
		   });
		addAnnotation
		  (assertEClass,
		   source,
		   new String[] {
			 "name", "assert",
			 "kind", "elementOnly"
		   });
		addAnnotation
		  (assignEClass,
		   source,
		   new String[] {
			 "name", "assign",
			 "kind", "empty"
		   });
		addAnnotation
		  (getAssign_BitField(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "bit_field"
		   });
		addAnnotation
		  (getAssign_BitFieldMask(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "bit_field_mask"
		   });
		addAnnotation
		  (getAssign_CheckConflict(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "check_conflict"
		   });
		addAnnotation
		  (getAssign_ConfigurationStep(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "configuration_step"
		   });
		addAnnotation
		  (getAssign_ConflictLevel(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "conflict_level"
		   });
		addAnnotation
		  (getAssign_ConflictMessage(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "conflict_message"
		   });
		addAnnotation
		  (getAssign_Register(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "register"
		   });
		addAnnotation
		  (configurationSequenceTypeEClass,
		   source,
		   new String[] {
			 "name", "configurationSequenceType",
			 "kind", "elementOnly"
		   });
		addAnnotation
		  (getConfigurationSequenceType_ConfigurationStep(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "configuration_step"
		   });
		addAnnotation
		  (configurationStepTypeEClass,
		   source,
		   new String[] {
			 "name", "configurationStepType",
			 "kind", "empty"
		   });
		addAnnotation
		  (getConfigurationStepType_Description(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "description"
		   });
		addAnnotation
		  (getConfigurationStepType_Id(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "id"
		   });
		addAnnotation
		  (getConfigurationStepType_Peripheral(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "peripheral"
		   });
		addAnnotation
		  (conflictEClass,
		   source,
		   new String[] {
			 "name", "conflict",
			 "kind", "elementOnly"
		   });
		addAnnotation
		  (connectionsExclusiveForDirectionsValidationEClass,
		   source,
		   new String[] {
			 "name", "connectionsExclusiveForDirectionsValidation",
			 "kind", "elementOnly"
		   });
		addAnnotation
		  (getConnectionsExclusiveForDirectionsValidation_ExclusivityValidation(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "exclusivity_validation"
		   });
		addAnnotation
		  (constAssignEClass,
		   source,
		   new String[] {
			 "name", "constAssign",
			 "kind", "empty"
		   });
		addAnnotation
		  (getConstAssign_BitFieldValue(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "bit_field_value"
		   });
		addAnnotation
		  (constraintExpressionEClass,
		   source,
		   new String[] {
			 "name", "constraintExpression",
			 "kind", "empty"
		   });
		addAnnotation
		  (getConstraintExpression_ConflictLevel(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "conflict_level"
		   });
		addAnnotation
		  (getConstraintExpression_ConflictMessage(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "conflict_message"
		   });
		addAnnotation
		  (constraintItemEClass,
		   source,
		   new String[] {
			 "name", "constraintItem",
			 "kind", "elementOnly"
		   });
		addAnnotation
		  (getConstraintItem_OneOf(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "one_of"
		   });
		addAnnotation
		  (getConstraintItem_AnyOf(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "any_of"
		   });
		addAnnotation
		  (getConstraintItem_AllOf(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "all_of"
		   });
		addAnnotation
		  (getConstraintItem_Count(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "count"
		   });
		addAnnotation
		  (getConstraintItem_Not(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "not"
		   });
		addAnnotation
		  (getConstraintItem_Imply(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "imply"
		   });
		addAnnotation
		  (getConstraintItem_IsRegisterSet(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "is_register_set"
		   });
		addAnnotation
		  (getConstraintItem_IsConnected(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "is_connected"
		   });
		addAnnotation
		  (getConstraintItem_IsFunctionalPropertySet(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "is_functional_property_set"
		   });
		addAnnotation
		  (getConstraintItem_IsEnumPropertySet(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "is_enum_property_set"
		   });
		addAnnotation
		  (getConstraintItem_IsNumeralPropertySet(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "is_numeral_property_set"
		   });
		addAnnotation
		  (getConstraintItem_ConflictLevel(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "conflict_level"
		   });
		addAnnotation
		  (getConstraintItem_ConflictMessage(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "conflict_message"
		   });
		addAnnotation
		  (constraintsTypeEClass,
		   source,
		   new String[] {
			 "name", "constraintsType",
			 "kind", "elementOnly"
		   });
		addAnnotation
		  (getConstraintsType_Group(),
		   source,
		   new String[] {
			 "kind", "group",
			 "name", "group:0"
		   });
		addAnnotation
		  (getConstraintsType_Assert(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "assert",
			 "group", "#group:0"
		   });
		addAnnotation
		  (getConstraintsType_Conflict(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "conflict",
			 "group", "#group:0"
		   });
		addAnnotation
		  (getConstraintsType_Message(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "message",
			 "group", "#group:0"
		   });
		addAnnotation
		  (countEClass,
		   source,
		   new String[] {
			 "name", "count",
			 "kind", "elementOnly"
		   });
		addAnnotation
		  (getCount_ConstraintExpressionElement(),
		   source,
		   new String[] {
			 "kind", "group",
			 "name", "constraintExpressionElement:2"
		   });
		addAnnotation
		  (getCount_OneOf(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "one_of",
			 "group", "#constraintExpressionElement:2"
		   });
		addAnnotation
		  (getCount_AnyOf(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "any_of",
			 "group", "#constraintExpressionElement:2"
		   });
		addAnnotation
		  (getCount_AllOf(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "all_of",
			 "group", "#constraintExpressionElement:2"
		   });
		addAnnotation
		  (getCount_Count(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "count",
			 "group", "#constraintExpressionElement:2"
		   });
		addAnnotation
		  (getCount_Not(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "not",
			 "group", "#constraintExpressionElement:2"
		   });
		addAnnotation
		  (getCount_Imply(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "imply",
			 "group", "#constraintExpressionElement:2"
		   });
		addAnnotation
		  (getCount_IsRegisterSet(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "is_register_set",
			 "group", "#constraintExpressionElement:2"
		   });
		addAnnotation
		  (getCount_IsConnected(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "is_connected",
			 "group", "#constraintExpressionElement:2"
		   });
		addAnnotation
		  (getCount_IsFunctionalPropertySet(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "is_functional_property_set",
			 "group", "#constraintExpressionElement:2"
		   });
		addAnnotation
		  (getCount_IsEnumPropertySet(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "is_enum_property_set",
			 "group", "#constraintExpressionElement:2"
		   });
		addAnnotation
		  (getCount_IsNumeralPropertySet(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "is_numeral_property_set",
			 "group", "#constraintExpressionElement:2"
		   });
		addAnnotation
		  (getCount_Max(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "max"
		   });
		addAnnotation
		  (getCount_Min(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "min"
		   });
		addAnnotation
		  (disallowEClass,
		   source,
		   new String[] {
			 "name", "disallow",
			 "kind", "empty"
		   });
		addAnnotation
		  (getDisallow_BitField(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "bit_field"
		   });
		addAnnotation
		  (getDisallow_BitFieldMask(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "bit_field_mask"
		   });
		addAnnotation
		  (getDisallow_BitFieldValue(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "bit_field_value"
		   });
		addAnnotation
		  (getDisallow_ConfigurationStep(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "configuration_step"
		   });
		addAnnotation
		  (getDisallow_ConflictLevel(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "conflict_level"
		   });
		addAnnotation
		  (getDisallow_ConflictMessage(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "conflict_message"
		   });
		addAnnotation
		  (getDisallow_Register(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "register"
		   });
		addAnnotation
		  (exceptTypeEClass,
		   source,
		   new String[] {
			 "name", "exceptType",
			 "kind", "elementOnly"
		   });
		addAnnotation
		  (getExceptType_Group(),
		   source,
		   new String[] {
			 "kind", "group",
			 "name", "group:0"
		   });
		addAnnotation
		  (getExceptType_PeripheralSignalRef(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "peripheral_signal_ref",
			 "group", "#group:0"
		   });
		addAnnotation
		  (getExceptType_UnroutedPinFunctionRef(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "unrouted_pin_function_ref",
			 "group", "#group:0"
		   });
		addAnnotation
		  (getExceptType_AllPeripheralSignalRefs(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "all_peripheral_signal_refs",
			 "group", "#group:0"
		   });
		addAnnotation
		  (getExceptType_PeripheralTypeSignalRef(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "peripheral_type_signal_ref",
			 "group", "#group:0"
		   });
		addAnnotation
		  (getExceptType_AllPeripheralTypeSignalRefs(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "all_peripheral_type_signal_refs",
			 "group", "#group:0"
		   });
		addAnnotation
		  (getExceptType_SignalModeRefs(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "signal_mode_refs",
			 "group", "#group:0"
		   });
		addAnnotation
		  (exclusivityValidationTypeEClass,
		   source,
		   new String[] {
			 "name", "exclusivityValidationType",
			 "kind", "elementOnly"
		   });
		addAnnotation
		  (getExclusivityValidationType_Group(),
		   source,
		   new String[] {
			 "kind", "group",
			 "name", "group:0"
		   });
		addAnnotation
		  (getExclusivityValidationType_PeripheralSignalRef(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "peripheral_signal_ref",
			 "group", "#group:0"
		   });
		addAnnotation
		  (getExclusivityValidationType_NonPeripheralPinFunctionRef(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "non_peripheral_pin_function_ref",
			 "group", "#group:0"
		   });
		addAnnotation
		  (getExclusivityValidationType_UnroutedPinFunctionRef(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "unrouted_pin_function_ref",
			 "group", "#group:0"
		   });
		addAnnotation
		  (getExclusivityValidationType_AllPeripheralSignalRefs(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "all_peripheral_signal_refs",
			 "group", "#group:0"
		   });
		addAnnotation
		  (getExclusivityValidationType_PeripheralTypeSignalRef(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "peripheral_type_signal_ref",
			 "group", "#group:0"
		   });
		addAnnotation
		  (getExclusivityValidationType_AllPeripheralTypeSignalRefs(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "all_peripheral_type_signal_refs",
			 "group", "#group:0"
		   });
		addAnnotation
		  (getExclusivityValidationType_ConflictLevel(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "conflict_level"
		   });
		addAnnotation
		  (getExclusivityValidationType_ConflictMessage(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "conflict_message"
		   });
		addAnnotation
		  (getExclusivityValidationType_Directions(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "directions"
		   });
		addAnnotation
		  (expIntervalMappingTypeEClass,
		   source,
		   new String[] {
			 "name", "expIntervalMappingType",
			 "kind", "empty"
		   });
		addAnnotation
		  (getExpIntervalMappingType_HiInputValue(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "hi_input_value"
		   });
		addAnnotation
		  (getExpIntervalMappingType_HiOutputValueLog2(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "hi_output_value_log2"
		   });
		addAnnotation
		  (getExpIntervalMappingType_InputValueStep(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "input_value_step"
		   });
		addAnnotation
		  (getExpIntervalMappingType_LoInputValue(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "lo_input_value"
		   });
		addAnnotation
		  (getExpIntervalMappingType_LoOutputValueLog2(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "lo_output_value_log2"
		   });
		addAnnotation
		  (getExpIntervalMappingType_OutputValueLog2Step(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "output_value_log2_step"
		   });
		addAnnotation
		  (getExpIntervalMappingType_OutputValueOffset(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "output_value_offset"
		   });
		addAnnotation
		  (exprAssignEClass,
		   source,
		   new String[] {
			 "name", "exprAssign",
			 "kind", "empty"
		   });
		addAnnotation
		  (getExprAssign_ValueMask(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "value_mask"
		   });
		addAnnotation
		  (expressionAddTypeEClass,
		   source,
		   new String[] {
			 "name", "expressionAddType",
			 "kind", "elementOnly"
		   });
		addAnnotation
		  (getExpressionAddType_ExpressionNode(),
		   source,
		   new String[] {
			 "kind", "group",
			 "name", "expressionNode:0"
		   });
		addAnnotation
		  (getExpressionAddType_PropertyValue(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "property_value",
			 "group", "#expressionNode:0"
		   });
		addAnnotation
		  (getExpressionAddType_Const(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "const",
			 "group", "#expressionNode:0"
		   });
		addAnnotation
		  (getExpressionAddType_Add(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "add",
			 "group", "#expressionNode:0"
		   });
		addAnnotation
		  (getExpressionAddType_Sub(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "sub",
			 "group", "#expressionNode:0"
		   });
		addAnnotation
		  (getExpressionAddType_Mul(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "mul",
			 "group", "#expressionNode:0"
		   });
		addAnnotation
		  (getExpressionAddType_Div(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "div",
			 "group", "#expressionNode:0"
		   });
		addAnnotation
		  (getExpressionAddType_BitwiseAnd(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "bitwise_and",
			 "group", "#expressionNode:0"
		   });
		addAnnotation
		  (getExpressionAddType_BitwiseOr(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "bitwise_or",
			 "group", "#expressionNode:0"
		   });
		addAnnotation
		  (getExpressionAddType_RightShift(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "right_shift",
			 "group", "#expressionNode:0"
		   });
		addAnnotation
		  (getExpressionAddType_LeftShift(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "left_shift",
			 "group", "#expressionNode:0"
		   });
		addAnnotation
		  (getExpressionAddType_Mapping(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "mapping",
			 "group", "#expressionNode:0"
		   });
		addAnnotation
		  (expressionBitwiseAndTypeEClass,
		   source,
		   new String[] {
			 "name", "expressionBitwiseAndType",
			 "kind", "elementOnly"
		   });
		addAnnotation
		  (getExpressionBitwiseAndType_ExpressionNode(),
		   source,
		   new String[] {
			 "kind", "group",
			 "name", "expressionNode:0"
		   });
		addAnnotation
		  (getExpressionBitwiseAndType_PropertyValue(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "property_value",
			 "group", "#expressionNode:0"
		   });
		addAnnotation
		  (getExpressionBitwiseAndType_Const(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "const",
			 "group", "#expressionNode:0"
		   });
		addAnnotation
		  (getExpressionBitwiseAndType_Add(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "add",
			 "group", "#expressionNode:0"
		   });
		addAnnotation
		  (getExpressionBitwiseAndType_Sub(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "sub",
			 "group", "#expressionNode:0"
		   });
		addAnnotation
		  (getExpressionBitwiseAndType_Mul(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "mul",
			 "group", "#expressionNode:0"
		   });
		addAnnotation
		  (getExpressionBitwiseAndType_Div(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "div",
			 "group", "#expressionNode:0"
		   });
		addAnnotation
		  (getExpressionBitwiseAndType_BitwiseAnd(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "bitwise_and",
			 "group", "#expressionNode:0"
		   });
		addAnnotation
		  (getExpressionBitwiseAndType_BitwiseOr(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "bitwise_or",
			 "group", "#expressionNode:0"
		   });
		addAnnotation
		  (getExpressionBitwiseAndType_RightShift(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "right_shift",
			 "group", "#expressionNode:0"
		   });
		addAnnotation
		  (getExpressionBitwiseAndType_LeftShift(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "left_shift",
			 "group", "#expressionNode:0"
		   });
		addAnnotation
		  (getExpressionBitwiseAndType_Mapping(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "mapping",
			 "group", "#expressionNode:0"
		   });
		addAnnotation
		  (expressionBitwiseOrTypeEClass,
		   source,
		   new String[] {
			 "name", "expressionBitwiseOrType",
			 "kind", "elementOnly"
		   });
		addAnnotation
		  (getExpressionBitwiseOrType_ExpressionNode(),
		   source,
		   new String[] {
			 "kind", "group",
			 "name", "expressionNode:0"
		   });
		addAnnotation
		  (getExpressionBitwiseOrType_PropertyValue(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "property_value",
			 "group", "#expressionNode:0"
		   });
		addAnnotation
		  (getExpressionBitwiseOrType_Const(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "const",
			 "group", "#expressionNode:0"
		   });
		addAnnotation
		  (getExpressionBitwiseOrType_Add(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "add",
			 "group", "#expressionNode:0"
		   });
		addAnnotation
		  (getExpressionBitwiseOrType_Sub(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "sub",
			 "group", "#expressionNode:0"
		   });
		addAnnotation
		  (getExpressionBitwiseOrType_Mul(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "mul",
			 "group", "#expressionNode:0"
		   });
		addAnnotation
		  (getExpressionBitwiseOrType_Div(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "div",
			 "group", "#expressionNode:0"
		   });
		addAnnotation
		  (getExpressionBitwiseOrType_BitwiseAnd(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "bitwise_and",
			 "group", "#expressionNode:0"
		   });
		addAnnotation
		  (getExpressionBitwiseOrType_BitwiseOr(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "bitwise_or",
			 "group", "#expressionNode:0"
		   });
		addAnnotation
		  (getExpressionBitwiseOrType_RightShift(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "right_shift",
			 "group", "#expressionNode:0"
		   });
		addAnnotation
		  (getExpressionBitwiseOrType_LeftShift(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "left_shift",
			 "group", "#expressionNode:0"
		   });
		addAnnotation
		  (getExpressionBitwiseOrType_Mapping(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "mapping",
			 "group", "#expressionNode:0"
		   });
		addAnnotation
		  (expressionConstTypeEClass,
		   source,
		   new String[] {
			 "name", "expressionConstType",
			 "kind", "empty"
		   });
		addAnnotation
		  (getExpressionConstType_Value(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "value"
		   });
		addAnnotation
		  (expressionDivTypeEClass,
		   source,
		   new String[] {
			 "name", "expressionDivType",
			 "kind", "elementOnly"
		   });
		addAnnotation
		  (getExpressionDivType_ExpressionNode(),
		   source,
		   new String[] {
			 "kind", "group",
			 "name", "expressionNode:0"
		   });
		addAnnotation
		  (getExpressionDivType_PropertyValue(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "property_value",
			 "group", "#expressionNode:0"
		   });
		addAnnotation
		  (getExpressionDivType_Const(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "const",
			 "group", "#expressionNode:0"
		   });
		addAnnotation
		  (getExpressionDivType_Add(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "add",
			 "group", "#expressionNode:0"
		   });
		addAnnotation
		  (getExpressionDivType_Sub(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "sub",
			 "group", "#expressionNode:0"
		   });
		addAnnotation
		  (getExpressionDivType_Mul(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "mul",
			 "group", "#expressionNode:0"
		   });
		addAnnotation
		  (getExpressionDivType_Div(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "div",
			 "group", "#expressionNode:0"
		   });
		addAnnotation
		  (getExpressionDivType_BitwiseAnd(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "bitwise_and",
			 "group", "#expressionNode:0"
		   });
		addAnnotation
		  (getExpressionDivType_BitwiseOr(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "bitwise_or",
			 "group", "#expressionNode:0"
		   });
		addAnnotation
		  (getExpressionDivType_RightShift(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "right_shift",
			 "group", "#expressionNode:0"
		   });
		addAnnotation
		  (getExpressionDivType_LeftShift(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "left_shift",
			 "group", "#expressionNode:0"
		   });
		addAnnotation
		  (getExpressionDivType_Mapping(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "mapping",
			 "group", "#expressionNode:0"
		   });
		addAnnotation
		  (expressionInputTypeEClass,
		   source,
		   new String[] {
			 "name", "expressionInputType",
			 "kind", "empty"
		   });
		addAnnotation
		  (expressionLeftShiftTypeEClass,
		   source,
		   new String[] {
			 "name", "expressionLeftShiftType",
			 "kind", "elementOnly"
		   });
		addAnnotation
		  (getExpressionLeftShiftType_ExpressionNode(),
		   source,
		   new String[] {
			 "kind", "group",
			 "name", "expressionNode:0"
		   });
		addAnnotation
		  (getExpressionLeftShiftType_PropertyValue(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "property_value",
			 "group", "#expressionNode:0"
		   });
		addAnnotation
		  (getExpressionLeftShiftType_Const(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "const",
			 "group", "#expressionNode:0"
		   });
		addAnnotation
		  (getExpressionLeftShiftType_Add(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "add",
			 "group", "#expressionNode:0"
		   });
		addAnnotation
		  (getExpressionLeftShiftType_Sub(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "sub",
			 "group", "#expressionNode:0"
		   });
		addAnnotation
		  (getExpressionLeftShiftType_Mul(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "mul",
			 "group", "#expressionNode:0"
		   });
		addAnnotation
		  (getExpressionLeftShiftType_Div(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "div",
			 "group", "#expressionNode:0"
		   });
		addAnnotation
		  (getExpressionLeftShiftType_BitwiseAnd(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "bitwise_and",
			 "group", "#expressionNode:0"
		   });
		addAnnotation
		  (getExpressionLeftShiftType_BitwiseOr(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "bitwise_or",
			 "group", "#expressionNode:0"
		   });
		addAnnotation
		  (getExpressionLeftShiftType_RightShift(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "right_shift",
			 "group", "#expressionNode:0"
		   });
		addAnnotation
		  (getExpressionLeftShiftType_LeftShift(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "left_shift",
			 "group", "#expressionNode:0"
		   });
		addAnnotation
		  (getExpressionLeftShiftType_Mapping(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "mapping",
			 "group", "#expressionNode:0"
		   });
		addAnnotation
		  (expressionMulTypeEClass,
		   source,
		   new String[] {
			 "name", "expressionMulType",
			 "kind", "elementOnly"
		   });
		addAnnotation
		  (getExpressionMulType_ExpressionNode(),
		   source,
		   new String[] {
			 "kind", "group",
			 "name", "expressionNode:0"
		   });
		addAnnotation
		  (getExpressionMulType_PropertyValue(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "property_value",
			 "group", "#expressionNode:0"
		   });
		addAnnotation
		  (getExpressionMulType_Const(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "const",
			 "group", "#expressionNode:0"
		   });
		addAnnotation
		  (getExpressionMulType_Add(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "add",
			 "group", "#expressionNode:0"
		   });
		addAnnotation
		  (getExpressionMulType_Sub(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "sub",
			 "group", "#expressionNode:0"
		   });
		addAnnotation
		  (getExpressionMulType_Mul(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "mul",
			 "group", "#expressionNode:0"
		   });
		addAnnotation
		  (getExpressionMulType_Div(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "div",
			 "group", "#expressionNode:0"
		   });
		addAnnotation
		  (getExpressionMulType_BitwiseAnd(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "bitwise_and",
			 "group", "#expressionNode:0"
		   });
		addAnnotation
		  (getExpressionMulType_BitwiseOr(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "bitwise_or",
			 "group", "#expressionNode:0"
		   });
		addAnnotation
		  (getExpressionMulType_RightShift(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "right_shift",
			 "group", "#expressionNode:0"
		   });
		addAnnotation
		  (getExpressionMulType_LeftShift(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "left_shift",
			 "group", "#expressionNode:0"
		   });
		addAnnotation
		  (getExpressionMulType_Mapping(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "mapping",
			 "group", "#expressionNode:0"
		   });
		addAnnotation
		  (expressionNodeTypeEClass,
		   source,
		   new String[] {
			 "name", "expressionNodeType",
			 "kind", "empty"
		   });
		addAnnotation
		  (expressionRightShiftTypeEClass,
		   source,
		   new String[] {
			 "name", "expressionRightShiftType",
			 "kind", "elementOnly"
		   });
		addAnnotation
		  (getExpressionRightShiftType_ExpressionNode(),
		   source,
		   new String[] {
			 "kind", "group",
			 "name", "expressionNode:0"
		   });
		addAnnotation
		  (getExpressionRightShiftType_PropertyValue(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "property_value",
			 "group", "#expressionNode:0"
		   });
		addAnnotation
		  (getExpressionRightShiftType_Const(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "const",
			 "group", "#expressionNode:0"
		   });
		addAnnotation
		  (getExpressionRightShiftType_Add(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "add",
			 "group", "#expressionNode:0"
		   });
		addAnnotation
		  (getExpressionRightShiftType_Sub(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "sub",
			 "group", "#expressionNode:0"
		   });
		addAnnotation
		  (getExpressionRightShiftType_Mul(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "mul",
			 "group", "#expressionNode:0"
		   });
		addAnnotation
		  (getExpressionRightShiftType_Div(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "div",
			 "group", "#expressionNode:0"
		   });
		addAnnotation
		  (getExpressionRightShiftType_BitwiseAnd(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "bitwise_and",
			 "group", "#expressionNode:0"
		   });
		addAnnotation
		  (getExpressionRightShiftType_BitwiseOr(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "bitwise_or",
			 "group", "#expressionNode:0"
		   });
		addAnnotation
		  (getExpressionRightShiftType_RightShift(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "right_shift",
			 "group", "#expressionNode:0"
		   });
		addAnnotation
		  (getExpressionRightShiftType_LeftShift(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "left_shift",
			 "group", "#expressionNode:0"
		   });
		addAnnotation
		  (getExpressionRightShiftType_Mapping(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "mapping",
			 "group", "#expressionNode:0"
		   });
		addAnnotation
		  (mappingNodeTypeEClass,
		   source,
		   new String[] {
			 "name", "mappingNodeType",
			 "kind", "empty"
		   });
		addAnnotation
		  (expressionSubTypeEClass,
		   source,
		   new String[] {
			 "name", "expressionSubType",
			 "kind", "elementOnly"
		   });
		addAnnotation
		  (getExpressionSubType_ExpressionNode(),
		   source,
		   new String[] {
			 "kind", "group",
			 "name", "expressionNode:0"
		   });
		addAnnotation
		  (getExpressionSubType_PropertyValue(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "property_value",
			 "group", "#expressionNode:0"
		   });
		addAnnotation
		  (getExpressionSubType_Const(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "const",
			 "group", "#expressionNode:0"
		   });
		addAnnotation
		  (getExpressionSubType_Add(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "add",
			 "group", "#expressionNode:0"
		   });
		addAnnotation
		  (getExpressionSubType_Sub(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "sub",
			 "group", "#expressionNode:0"
		   });
		addAnnotation
		  (getExpressionSubType_Mul(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "mul",
			 "group", "#expressionNode:0"
		   });
		addAnnotation
		  (getExpressionSubType_Div(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "div",
			 "group", "#expressionNode:0"
		   });
		addAnnotation
		  (getExpressionSubType_BitwiseAnd(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "bitwise_and",
			 "group", "#expressionNode:0"
		   });
		addAnnotation
		  (getExpressionSubType_BitwiseOr(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "bitwise_or",
			 "group", "#expressionNode:0"
		   });
		addAnnotation
		  (getExpressionSubType_RightShift(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "right_shift",
			 "group", "#expressionNode:0"
		   });
		addAnnotation
		  (getExpressionSubType_LeftShift(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "left_shift",
			 "group", "#expressionNode:0"
		   });
		addAnnotation
		  (getExpressionSubType_Mapping(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "mapping",
			 "group", "#expressionNode:0"
		   });
		addAnnotation
		  (functionalPropertiesSetForActiveConnectionsOnlyValidationEClass,
		   source,
		   new String[] {
			 "name", "functionalPropertiesSetForActiveConnectionsOnlyValidation",
			 "kind", "empty"
		   });
		addAnnotation
		  (getFunctionalPropertiesSetForActiveConnectionsOnlyValidation_ConflictLevel(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "conflict_level"
		   });
		addAnnotation
		  (getFunctionalPropertiesSetForActiveConnectionsOnlyValidation_ConflictReason(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "conflict_reason"
		   });
		addAnnotation
		  (getFunctionalPropertiesSetForActiveConnectionsOnlyValidation_Validate(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "validate"
		   });
		addAnnotation
		  (functionalPropertiesTypeEClass,
		   source,
		   new String[] {
			 "name", "functionalPropertiesType",
			 "kind", "elementOnly"
		   });
		addAnnotation
		  (getFunctionalPropertiesType_FunctionalProperty(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "functional_property"
		   });
		addAnnotation
		  (getFunctionalPropertiesType_Level(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "level"
		   });
		addAnnotation
		  (getFunctionalPropertiesType_Log(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "log"
		   });
		addAnnotation
		  (getFunctionalPropertiesType_Message(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "message"
		   });
		addAnnotation
		  (functionalPropertyRefTypeEClass,
		   source,
		   new String[] {
			 "name", "functionalPropertyRefType",
			 "kind", "empty"
		   });
		addAnnotation
		  (getFunctionalPropertyRefType_FunctionalProperty(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "functional_property"
		   });
		addAnnotation
		  (getFunctionalPropertyRefType_State(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "state"
		   });
		addAnnotation
		  (functionalPropertyTypeEClass,
		   source,
		   new String[] {
			 "name", "functionalPropertyType",
			 "kind", "empty"
		   });
		addAnnotation
		  (getFunctionalPropertyType_Id(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "id"
		   });
		addAnnotation
		  (getFunctionalPropertyType_State(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "state"
		   });
		addAnnotation
		  (globalConfigurationTypeEClass,
		   source,
		   new String[] {
			 "name", "globalConfigurationType",
			 "kind", "elementOnly"
		   });
		addAnnotation
		  (getGlobalConfigurationType_AfterResetValues(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "after_reset_values"
		   });
		addAnnotation
		  (globalConstraintsTypeEClass,
		   source,
		   new String[] {
			 "name", "globalConstraintsType",
			 "kind", "elementOnly"
		   });
		addAnnotation
		  (getGlobalConstraintsType_Assert(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "assert"
		   });
		addAnnotation
		  (getGlobalConstraintsType_Conflict(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "conflict"
		   });
		addAnnotation
		  (getGlobalConstraintsType_Message(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "message"
		   });
		addAnnotation
		  (getGlobalConstraintsType_OneItemPerRoutingVectorValidation(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "one_item_per_routing_vector_validation"
		   });
		addAnnotation
		  (getGlobalConstraintsType_FunctionalPropertiesSetForActiveConnectionsOnlyValidation(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "functional_properties_set_for_active_connections_only_validation"
		   });
		addAnnotation
		  (getGlobalConstraintsType_ConnectionsExclusiveForDirectionsValidation(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "connections_exclusive_for_directions_validation"
		   });
		addAnnotation
		  (hasFunctionsTypeEClass,
		   source,
		   new String[] {
			 "name", "hasFunctionsType",
			 "kind", "elementOnly"
		   });
		addAnnotation
		  (getHasFunctionsType_Group(),
		   source,
		   new String[] {
			 "kind", "group",
			 "name", "group:0"
		   });
		addAnnotation
		  (getHasFunctionsType_PeripheralSignalRef(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "peripheral_signal_ref",
			 "group", "#group:0"
		   });
		addAnnotation
		  (getHasFunctionsType_UnroutedPinFunctionRef(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "unrouted_pin_function_ref",
			 "group", "#group:0"
		   });
		addAnnotation
		  (getHasFunctionsType_AllPeripheralSignalRefs(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "all_peripheral_signal_refs",
			 "group", "#group:0"
		   });
		addAnnotation
		  (getHasFunctionsType_PeripheralTypeSignalRef(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "peripheral_type_signal_ref",
			 "group", "#group:0"
		   });
		addAnnotation
		  (getHasFunctionsType_AllPeripheralTypeSignalRefs(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "all_peripheral_type_signal_refs",
			 "group", "#group:0"
		   });
		addAnnotation
		  (getHasFunctionsType_SignalModeRefs(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "signal_mode_refs",
			 "group", "#group:0"
		   });
		addAnnotation
		  (implyEClass,
		   source,
		   new String[] {
			 "name", "imply",
			 "kind", "elementOnly"
		   });
		addAnnotation
		  (getImply_ConstraintExpressionElement(),
		   source,
		   new String[] {
			 "kind", "group",
			 "name", "constraintExpressionElement:2"
		   });
		addAnnotation
		  (getImply_OneOf(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "one_of",
			 "group", "#constraintExpressionElement:2"
		   });
		addAnnotation
		  (getImply_AnyOf(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "any_of",
			 "group", "#constraintExpressionElement:2"
		   });
		addAnnotation
		  (getImply_AllOf(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "all_of",
			 "group", "#constraintExpressionElement:2"
		   });
		addAnnotation
		  (getImply_Count(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "count",
			 "group", "#constraintExpressionElement:2"
		   });
		addAnnotation
		  (getImply_Not(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "not",
			 "group", "#constraintExpressionElement:2"
		   });
		addAnnotation
		  (getImply_Imply(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "imply",
			 "group", "#constraintExpressionElement:2"
		   });
		addAnnotation
		  (getImply_IsRegisterSet(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "is_register_set",
			 "group", "#constraintExpressionElement:2"
		   });
		addAnnotation
		  (getImply_IsConnected(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "is_connected",
			 "group", "#constraintExpressionElement:2"
		   });
		addAnnotation
		  (getImply_IsFunctionalPropertySet(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "is_functional_property_set",
			 "group", "#constraintExpressionElement:2"
		   });
		addAnnotation
		  (getImply_IsEnumPropertySet(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "is_enum_property_set",
			 "group", "#constraintExpressionElement:2"
		   });
		addAnnotation
		  (getImply_IsNumeralPropertySet(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "is_numeral_property_set",
			 "group", "#constraintExpressionElement:2"
		   });
		addAnnotation
		  (intervalMappingTypeEClass,
		   source,
		   new String[] {
			 "name", "intervalMappingType",
			 "kind", "empty"
		   });
		addAnnotation
		  (getIntervalMappingType_HiInputValue(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "hi_input_value"
		   });
		addAnnotation
		  (getIntervalMappingType_HiOutputValue(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "hi_output_value"
		   });
		addAnnotation
		  (getIntervalMappingType_InputValueStep(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "input_value_step"
		   });
		addAnnotation
		  (getIntervalMappingType_LoInputValue(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "lo_input_value"
		   });
		addAnnotation
		  (getIntervalMappingType_LoOutputValue(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "lo_output_value"
		   });
		addAnnotation
		  (getIntervalMappingType_OutputValueStep(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "output_value_step"
		   });
		addAnnotation
		  (isConnectedEClass,
		   source,
		   new String[] {
			 "name", "isConnected",
			 "kind", "elementOnly"
		   });
		addAnnotation
		  (getIsConnected_PeripheralSignalRef(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "peripheral_signal_ref"
		   });
		addAnnotation
		  (getIsConnected_NonPeripheralPinFunctionRef(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "non_peripheral_pin_function_ref"
		   });
		addAnnotation
		  (getIsConnected_UnroutedPinFunctionRef(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "unrouted_pin_function_ref"
		   });
		addAnnotation
		  (getIsConnected_PinName(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "pin_name"
		   });
		addAnnotation
		  (getIsConnected_SignalRouteRef(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "signal_route_ref"
		   });
		addAnnotation
		  (getIsConnected_Configuration(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "configuration"
		   });
		addAnnotation
		  (isEnumPropertySetEClass,
		   source,
		   new String[] {
			 "name", "isEnumPropertySet",
			 "kind", "empty"
		   });
		addAnnotation
		  (getIsEnumPropertySet_PropertyId(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "property_id"
		   });
		addAnnotation
		  (getIsEnumPropertySet_StateId(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "state_id"
		   });
		addAnnotation
		  (isFunctionalPropertyConfiguredEClass,
		   source,
		   new String[] {
			 "name", "isFunctionalPropertyConfigured",
			 "kind", "elementOnly"
		   });
		addAnnotation
		  (getIsFunctionalPropertyConfigured_FunctionalPropertyRef(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "functional_property_ref"
		   });
		addAnnotation
		  (getIsFunctionalPropertyConfigured_PinName(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "pin_name"
		   });
		addAnnotation
		  (isNumeralPropertySetEClass,
		   source,
		   new String[] {
			 "name", "isNumeralPropertySet",
			 "kind", "empty"
		   });
		addAnnotation
		  (getIsNumeralPropertySet_PropertyId(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "property_id"
		   });
		addAnnotation
		  (getIsNumeralPropertySet_Value(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "value"
		   });
		addAnnotation
		  (isRegisterSetEClass,
		   source,
		   new String[] {
			 "name", "isRegisterSet",
			 "kind", "empty"
		   });
		addAnnotation
		  (getIsRegisterSet_BitField(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "bit_field"
		   });
		addAnnotation
		  (getIsRegisterSet_BitFieldMask(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "bit_field_mask"
		   });
		addAnnotation
		  (getIsRegisterSet_BitFieldValue(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "bit_field_value"
		   });
		addAnnotation
		  (getIsRegisterSet_ConfigurationStep(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "configuration_step"
		   });
		addAnnotation
		  (getIsRegisterSet_Register(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "register"
		   });
		addAnnotation
		  (mappingEClass,
		   source,
		   new String[] {
			 "name", "mapping",
			 "kind", "elementOnly"
		   });
		addAnnotation
		  (getMapping_Group(),
		   source,
		   new String[] {
			 "kind", "group",
			 "name", "group:0"
		   });
		addAnnotation
		  (getMapping_ValueMapping(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "value_mapping",
			 "group", "#group:0"
		   });
		addAnnotation
		  (getMapping_IntervalMapping(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "interval_mapping",
			 "group", "#group:0"
		   });
		addAnnotation
		  (getMapping_ExpIntervalMapping(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "exp_interval_mapping",
			 "group", "#group:0"
		   });
		addAnnotation
		  (getMapping_MappingInput(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "mapping_input"
		   });
		addAnnotation
		  (mappingInputTypeEClass,
		   source,
		   new String[] {
			 "name", "mappingInputType",
			 "kind", "elementOnly"
		   });
		addAnnotation
		  (getMappingInputType_PropertyValue(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "property_value"
		   });
		addAnnotation
		  (getMappingInputType_Const(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "const"
		   });
		addAnnotation
		  (getMappingInputType_Add(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "add"
		   });
		addAnnotation
		  (getMappingInputType_Sub(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "sub"
		   });
		addAnnotation
		  (getMappingInputType_Mul(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "mul"
		   });
		addAnnotation
		  (getMappingInputType_Div(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "div"
		   });
		addAnnotation
		  (getMappingInputType_BitwiseAnd(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "bitwise_and"
		   });
		addAnnotation
		  (getMappingInputType_BitwiseOr(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "bitwise_or"
		   });
		addAnnotation
		  (getMappingInputType_RightShift(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "right_shift"
		   });
		addAnnotation
		  (getMappingInputType_LeftShift(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "left_shift"
		   });
		addAnnotation
		  (getMappingInputType_Mapping(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "mapping"
		   });
		addAnnotation
		  (messageEClass,
		   source,
		   new String[] {
			 "name", "message",
			 "kind", "elementOnly"
		   });
		addAnnotation
		  (getMessage_PinSelection(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "pin_selection"
		   });
		addAnnotation
		  (getMessage_RoutedFunctions(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "routed_functions"
		   });
		addAnnotation
		  (getMessage_FunctionalProperties(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "functional_properties"
		   });
		addAnnotation
		  (notEClass,
		   source,
		   new String[] {
			 "name", "not",
			 "kind", "elementOnly"
		   });
		addAnnotation
		  (getNot_OneOf(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "one_of"
		   });
		addAnnotation
		  (getNot_AnyOf(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "any_of"
		   });
		addAnnotation
		  (getNot_AllOf(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "all_of"
		   });
		addAnnotation
		  (getNot_Count(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "count"
		   });
		addAnnotation
		  (getNot_Not(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "not"
		   });
		addAnnotation
		  (getNot_Imply(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "imply"
		   });
		addAnnotation
		  (getNot_IsRegisterSet(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "is_register_set"
		   });
		addAnnotation
		  (getNot_IsConnected(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "is_connected"
		   });
		addAnnotation
		  (getNot_IsFunctionalPropertySet(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "is_functional_property_set"
		   });
		addAnnotation
		  (getNot_IsEnumPropertySet(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "is_enum_property_set"
		   });
		addAnnotation
		  (getNot_IsNumeralPropertySet(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "is_numeral_property_set"
		   });
		addAnnotation
		  (oneItemPerRoutingVectorValidationEClass,
		   source,
		   new String[] {
			 "name", "oneItemPerRoutingVectorValidation",
			 "kind", "elementOnly"
		   });
		addAnnotation
		  (getOneItemPerRoutingVectorValidation_Validation(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "validation"
		   });
		addAnnotation
		  (oneOfEClass,
		   source,
		   new String[] {
			 "name", "oneOf",
			 "kind", "elementOnly"
		   });
		addAnnotation
		  (getOneOf_ConstraintExpressionElement(),
		   source,
		   new String[] {
			 "kind", "group",
			 "name", "constraintExpressionElement:2"
		   });
		addAnnotation
		  (getOneOf_OneOf(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "one_of",
			 "group", "#constraintExpressionElement:2"
		   });
		addAnnotation
		  (getOneOf_AnyOf(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "any_of",
			 "group", "#constraintExpressionElement:2"
		   });
		addAnnotation
		  (getOneOf_AllOf(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "all_of",
			 "group", "#constraintExpressionElement:2"
		   });
		addAnnotation
		  (getOneOf_Count(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "count",
			 "group", "#constraintExpressionElement:2"
		   });
		addAnnotation
		  (getOneOf_Not(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "not",
			 "group", "#constraintExpressionElement:2"
		   });
		addAnnotation
		  (getOneOf_Imply(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "imply",
			 "group", "#constraintExpressionElement:2"
		   });
		addAnnotation
		  (getOneOf_IsRegisterSet(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "is_register_set",
			 "group", "#constraintExpressionElement:2"
		   });
		addAnnotation
		  (getOneOf_IsConnected(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "is_connected",
			 "group", "#constraintExpressionElement:2"
		   });
		addAnnotation
		  (getOneOf_IsFunctionalPropertySet(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "is_functional_property_set",
			 "group", "#constraintExpressionElement:2"
		   });
		addAnnotation
		  (getOneOf_IsEnumPropertySet(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "is_enum_property_set",
			 "group", "#constraintExpressionElement:2"
		   });
		addAnnotation
		  (getOneOf_IsNumeralPropertySet(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "is_numeral_property_set",
			 "group", "#constraintExpressionElement:2"
		   });
		addAnnotation
		  (peripheralSignalRefTypeEClass,
		   source,
		   new String[] {
			 "name", "peripheralSignalRefType",
			 "kind", "empty"
		   });
		addAnnotation
		  (getPeripheralSignalRefType_Directions(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "directions"
		   });
		addAnnotation
		  (peripheralTypeSignalRefTypeEClass,
		   source,
		   new String[] {
			 "name", "peripheralTypeSignalRefType",
			 "kind", "empty"
		   });
		addAnnotation
		  (getPeripheralTypeSignalRefType_Directions(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "directions"
		   });
		addAnnotation
		  (pinSelectionTypeEClass,
		   source,
		   new String[] {
			 "name", "pinSelectionType",
			 "kind", "elementOnly"
		   });
		addAnnotation
		  (getPinSelectionType_HasFunctions(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "has_functions"
		   });
		addAnnotation
		  (routedFunctionsTypeEClass,
		   source,
		   new String[] {
			 "name", "routedFunctionsType",
			 "kind", "elementOnly"
		   });
		addAnnotation
		  (getRoutedFunctionsType_Group(),
		   source,
		   new String[] {
			 "kind", "group",
			 "name", "group:0"
		   });
		addAnnotation
		  (getRoutedFunctionsType_PeripheralSignalRef(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "peripheral_signal_ref",
			 "group", "#group:0"
		   });
		addAnnotation
		  (getRoutedFunctionsType_UnroutedPinFunctionRef(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "unrouted_pin_function_ref",
			 "group", "#group:0"
		   });
		addAnnotation
		  (getRoutedFunctionsType_AllPeripheralSignalRefs(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "all_peripheral_signal_refs",
			 "group", "#group:0"
		   });
		addAnnotation
		  (getRoutedFunctionsType_PeripheralTypeSignalRef(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "peripheral_type_signal_ref",
			 "group", "#group:0"
		   });
		addAnnotation
		  (getRoutedFunctionsType_AllPeripheralTypeSignalRefs(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "all_peripheral_type_signal_refs",
			 "group", "#group:0"
		   });
		addAnnotation
		  (getRoutedFunctionsType_SignalModeRefs(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "signal_mode_refs",
			 "group", "#group:0"
		   });
		addAnnotation
		  (getRoutedFunctionsType_AllFunctionRefs(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "all_function_refs"
		   });
		addAnnotation
		  (getRoutedFunctionsType_Level(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "level"
		   });
		addAnnotation
		  (getRoutedFunctionsType_Log(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "log"
		   });
		addAnnotation
		  (getRoutedFunctionsType_Message(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "message"
		   });
		addAnnotation
		  (setClearMaskEClass,
		   source,
		   new String[] {
			 "name", "setClearMask",
			 "kind", "empty"
		   });
		addAnnotation
		  (getSetClearMask_ClearMask(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "clear_mask"
		   });
		addAnnotation
		  (getSetClearMask_SetMask(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "set_mask"
		   });
		addAnnotation
		  (signalModeRefsTypeEClass,
		   source,
		   new String[] {
			 "name", "signalModeRefsType",
			 "kind", "empty"
		   });
		addAnnotation
		  (getSignalModeRefsType_Modes(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "modes"
		   });
		addAnnotation
		  (validationTypeEClass,
		   source,
		   new String[] {
			 "name", "validationType",
			 "kind", "elementOnly"
		   });
		addAnnotation
		  (getValidationType_Group(),
		   source,
		   new String[] {
			 "kind", "group",
			 "name", "group:0"
		   });
		addAnnotation
		  (getValidationType_PeripheralSignalRef(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "peripheral_signal_ref",
			 "group", "#group:0"
		   });
		addAnnotation
		  (getValidationType_NonPeripheralPinFunctionRef(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "non_peripheral_pin_function_ref",
			 "group", "#group:0"
		   });
		addAnnotation
		  (getValidationType_UnroutedPinFunctionRef(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "unrouted_pin_function_ref",
			 "group", "#group:0"
		   });
		addAnnotation
		  (getValidationType_AllPeripheralSignalRefs(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "all_peripheral_signal_refs",
			 "group", "#group:0"
		   });
		addAnnotation
		  (getValidationType_PeripheralTypeSignalRef(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "peripheral_type_signal_ref",
			 "group", "#group:0"
		   });
		addAnnotation
		  (getValidationType_AllPeripheralTypeSignalRefs(),
		   source,
		   new String[] {
			 "kind", "element",
			 "name", "all_peripheral_type_signal_refs",
			 "group", "#group:0"
		   });
		addAnnotation
		  (getValidationType_ConflictLevel(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "conflict_level"
		   });
		addAnnotation
		  (getValidationType_Direction(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "direction"
		   });
		addAnnotation
		  (valueMappingTypeEClass,
		   source,
		   new String[] {
			 "name", "valueMappingType",
			 "kind", "empty"
		   });
		addAnnotation
		  (getValueMappingType_InputValue(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "input_value"
		   });
		addAnnotation
		  (getValueMappingType_OutputValue(),
		   source,
		   new String[] {
			 "kind", "attribute",
			 "name", "output_value"
		   });
		addAnnotation
		  (conflictLevelEEnum,
		   source,
		   new String[] {
			 "name", "conflictLevel"
		   });
		addAnnotation
		  (directionTypeEEnum,
		   source,
		   new String[] {
			 "name", "directionType"
		   });
		addAnnotation
		  (messageLevelEEnum,
		   source,
		   new String[] {
			 "name", "messageLevel"
		   });
		addAnnotation
		  (conflictLevelObjectEDataType,
		   source,
		   new String[] {
			 "name", "conflictLevelObject"
		   });
		addAnnotation
		  (directionTypeObjectEDataType,
		   source,
		   new String[] {
			 "name", "directionTypeObject"
		   });
		addAnnotation
		  (messageLevelObjectEDataType,
		   source,
		   new String[] {
			 "name", "messageLevelObject"
		   });
		addAnnotation
		  (numberEDataType,
		   source,
		   new String[] {
			 "name", "number"
		   });
		addAnnotation
		  (numIdentifierEDataType,
		   source,
		   new String[] {
			 "name", "numIdentifier"
		   });
	}
}
