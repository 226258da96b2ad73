package com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.impl;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.IRegisterSequencePackage;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * Builds the Ecore metamodel for the register sequence package: 59 classes, 3 enums and 5 data
 * types. Each gets a fixed classifier ID from one shared sequence, 0 through 66. The ID passed to
 * each create call must match the constant the package interface uses for the same element. A
 * mismatch leaves classes and features reachable under the wrong ID.
 */
public class RegisterSequencePackageImpl extends EPackageImpl implements IRegisterSequencePackage {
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
	private EClass constraintItemEClass                                 = null;
	private EClass constraintsTypeEClass                                = null;
	private EClass countEClass                                          = null;
	private EClass disallowEClass                                       = null;
	private EClass exceptTypeEClass                                     = null;
	private EClass exclusivityValidationTypeEClass                      = null;
	private EClass expIntervalMappingTypeEClass                         = null;
	private EClass exprAssignEClass                                     = null;
	private EClass expressionAddTypeEClass                              = null;
	private EClass expressionBitwiseAndTypeEClass                       = null;
	private EClass expressionBitwiseOrTypeEClass                        = null;
	private EClass expressionConstTypeEClass                            = null;
	private EClass expressionDivTypeEClass                              = null;
	private EClass expressionInputTypeEClass                            = null;
	private EClass expressionLeftShiftTypeEClass                        = null;
	private EClass expressionMulTypeEClass                              = null;
	private EClass expressionNodeTypeEClass                             = null;
	private EClass expressionRightShiftTypeEClass                       = null;
	private EClass expressionSubTypeEClass                              = null;

   private EClass functionalPropertiesSetForActiveConnectionsOnlyValidationEClass = null;

	private EClass functionalPropertyRefTypeEClass                      = null;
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
	private EClass validationTypeEClass                                 = null;
	private EClass valueMappingTypeEClass                               = null;

   private EClass mappingNodeTypeEClass                                = null;

	/**
	 * Enums share the classifier ID sequence with the classes, so they continue at 59 instead of
	 * restarting at 0.
	 */
	private EEnum conflictLevelEEnum                                    = null;
	private EEnum directionTypeEEnum                                    = null;
	private EEnum messageLevelEEnum                                     = null;

	/**
	 * Data types follow the enums in the same sequence (62 to 66). The last ID, 66, means the
	 * package holds 67 classifiers in all.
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

		functionalPropertyRefTypeEClass = createEClass(35);
		createEAttribute(functionalPropertyRefTypeEClass, 0);
		createEAttribute(functionalPropertyRefTypeEClass, 1);

		globalConfigurationTypeEClass = createEClass(36);
		createEReference(globalConfigurationTypeEClass, 0);

		globalConstraintsTypeEClass = createEClass(37);
		createEReference(globalConstraintsTypeEClass, 0);
		createEReference(globalConstraintsTypeEClass, 1);
		createEReference(globalConstraintsTypeEClass, 2);
		createEReference(globalConstraintsTypeEClass, 3);
		createEReference(globalConstraintsTypeEClass, 4);
		createEReference(globalConstraintsTypeEClass, 5);

		hasFunctionsTypeEClass = createEClass(38);
		createEAttribute(hasFunctionsTypeEClass, 0);
		createEReference(hasFunctionsTypeEClass, 1);
		createEReference(hasFunctionsTypeEClass, 2);
		createEReference(hasFunctionsTypeEClass, 3);
		createEReference(hasFunctionsTypeEClass, 4);
		createEReference(hasFunctionsTypeEClass, 5);

		implyEClass = createEClass(39);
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

		intervalMappingTypeEClass = createEClass(40);
		createEAttribute(intervalMappingTypeEClass, 0);
		createEAttribute(intervalMappingTypeEClass, 1);
		createEAttribute(intervalMappingTypeEClass, 2);
		createEAttribute(intervalMappingTypeEClass, 3);
		createEAttribute(intervalMappingTypeEClass, 4);
		createEAttribute(intervalMappingTypeEClass, 5);

		isConnectedEClass = createEClass(41);
		// Here the references come first (2 to 4) and the attributes follow (5 to 7). The
		// per-class sequence counts both kinds alike.
		createEReference(isConnectedEClass, 2);
		createEReference(isConnectedEClass, 3);
		createEReference(isConnectedEClass, 4);
		createEAttribute(isConnectedEClass, 5);
		createEAttribute(isConnectedEClass, 6);
		createEAttribute(isConnectedEClass, 7);

		isEnumPropertySetEClass = createEClass(42);
		// Each of these property and register checks starts at ID 2, like the other constraint
		// classes.
		createEAttribute(isEnumPropertySetEClass, 2);
		createEAttribute(isEnumPropertySetEClass, 3);

		isFunctionalPropertyConfiguredEClass = createEClass(43);
		createEReference(isFunctionalPropertyConfiguredEClass, 2);
		createEAttribute(isFunctionalPropertyConfiguredEClass, 3);

		isNumeralPropertySetEClass = createEClass(44);
		createEAttribute(isNumeralPropertySetEClass, 2);
		createEAttribute(isNumeralPropertySetEClass, 3);

		isRegisterSetEClass = createEClass(45);
		createEAttribute(isRegisterSetEClass, 2);
		createEAttribute(isRegisterSetEClass, 3);
		createEAttribute(isRegisterSetEClass, 4);
		createEAttribute(isRegisterSetEClass, 5);
		createEAttribute(isRegisterSetEClass, 6);
		
      mappingEClass = createEClass(46);
      createEAttribute(mappingEClass, 0);
      createEReference(mappingEClass, 1);
      createEReference(mappingEClass, 2);
      createEReference(mappingEClass, 3);
      createEReference(mappingEClass, 4);

		mappingInputTypeEClass = createEClass(47);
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

		messageEClass = createEClass(48);
		createEReference(messageEClass, 0);
		createEReference(messageEClass, 1);

		notEClass = createEClass(49);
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

      oneItemPerRoutingVectorValidationEClass = createEClass(50);
      createEReference(oneItemPerRoutingVectorValidationEClass, 0);

		oneOfEClass = createEClass(51);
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

      peripheralSignalRefTypeEClass = createEClass(52);
      // Its single attribute takes ID 4, so slots 0 to 3 are counted from features not declared in
      // this block. The next class follows the same numbering.
      createEAttribute(peripheralSignalRefTypeEClass, 4);
     
      peripheralTypeSignalRefTypeEClass = createEClass(53);
      createEAttribute(peripheralTypeSignalRefTypeEClass, 4);

		pinSelectionTypeEClass = createEClass(54);
		createEReference(pinSelectionTypeEClass, 0);

		routedFunctionsTypeEClass = createEClass(55);
		createEAttribute(routedFunctionsTypeEClass, 0);
		createEReference(routedFunctionsTypeEClass, 1);
		createEReference(routedFunctionsTypeEClass, 2);
		createEReference(routedFunctionsTypeEClass, 3);
		createEReference(routedFunctionsTypeEClass, 4);
		createEReference(routedFunctionsTypeEClass, 5);
		createEReference(routedFunctionsTypeEClass, 6);
		// The attributes after the references continue the per-class count at 7 and 8 rather than
		// starting a new one.
		createEAttribute(routedFunctionsTypeEClass, 7);
		createEAttribute(routedFunctionsTypeEClass, 8);

		setClearMaskEClass = createEClass(56);
		createEAttribute(setClearMaskEClass, 0);
		createEAttribute(setClearMaskEClass, 1);

		validationTypeEClass = createEClass(57);
		createEAttribute(validationTypeEClass, 0);
		createEReference(validationTypeEClass, 1);
		createEReference(validationTypeEClass, 2);
		createEReference(validationTypeEClass, 3);
		createEReference(validationTypeEClass, 4);
		createEReference(validationTypeEClass, 5);
		createEReference(validationTypeEClass, 6);
		createEAttribute(validationTypeEClass, 7);
		createEAttribute(validationTypeEClass, 8);

		valueMappingTypeEClass = createEClass(58);
		createEAttribute(valueMappingTypeEClass, 0);
		createEAttribute(valueMappingTypeEClass, 1);

		// Create enums
		conflictLevelEEnum = createEEnum(59);
		directionTypeEEnum = createEEnum(60);
		messageLevelEEnum  = createEEnum(61);

		// Create data types
		conflictLevelObjectEDataType = createEDataType(62);
		directionTypeObjectEDataType = createEDataType(63);
		messageLevelObjectEDataType  = createEDataType(64);
		numberEDataType              = createEDataType(65);
		numIdentifierEDataType       = createEDataType(66);
	}
}
