package com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl;

import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IRegisterSequencePackage;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * Package implementation that resolves each feature of this model by its position in the declared
 * feature list of its EClass. Every feature getter relies on that order, so the getters and the
 * feature list must change together.
 */
public class RegisterSequencePackageImpl extends EPackageImpl implements IRegisterSequencePackage {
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

}
