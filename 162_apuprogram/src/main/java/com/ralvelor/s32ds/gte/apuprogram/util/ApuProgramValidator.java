/*
 * Checks APU program models against structural and domain rules and reports each violation as an
 * EMF diagnostic. The inherited entry point passes each object to validate(int, ...), which picks
 * a per-type method by classifier ID. That method runs EObjectValidator's built-in checks and then
 * its own rules, some of them delegated to ApuFlowValidator, ApuProgramValidationUtils or
 * ApuPrograms. Each rule returns false on failure and adds a message only when a DiagnosticChain
 * is given; the message texts come from the plugin's resource locator. Several rules call sibling
 * rules with a null chain purely as yes/no tests, to decide whether to run at all.
 */
package com.ralvelor.s32ds.gte.apuprogram.util;

import com.ralvelor.s32ds.ext.emf.ecore.EObjects;
import com.ralvelor.s32ds.ext.ide.resources.FilePathValidator;
import com.ralvelor.s32ds.ext.ide.resources.ResourceNameValidator;
import com.ralvelor.s32ds.ext.rcp.databinding.validation.CIdentifierValidator;
import com.ralvelor.s32ds.gte.apuflow.ApuConsumer;
import com.ralvelor.s32ds.gte.apuflow.ApuProducer;
import com.ralvelor.s32ds.gte.apuflow.util.ApuFlowValidator;
import com.ralvelor.s32ds.gte.apugraph.ApuGraph;
import com.ralvelor.s32ds.gte.apukernel.ApuMemoryPart;
import com.ralvelor.s32ds.gte.apuprogram.ApuColorType;
import com.ralvelor.s32ds.gte.apuprogram.ApuCpuType;
import com.ralvelor.s32ds.gte.apuprogram.ApuDataArgument;
import com.ralvelor.s32ds.gte.apuprogram.ApuDataDescriptor;
import com.ralvelor.s32ds.gte.apuprogram.ApuDefine;
import com.ralvelor.s32ds.gte.apuprogram.ApuImage;
import com.ralvelor.s32ds.gte.apuprogram.ApuImageInlet;
import com.ralvelor.s32ds.gte.apuprogram.ApuImageOutlet;
import com.ralvelor.s32ds.gte.apuprogram.ApuNumber;
import com.ralvelor.s32ds.gte.apuprogram.ApuNumberInlet;
import com.ralvelor.s32ds.gte.apuprogram.ApuNumberOutlet;
import com.ralvelor.s32ds.gte.apuprogram.ApuPointer;
import com.ralvelor.s32ds.gte.apuprogram.ApuPointerInlet;
import com.ralvelor.s32ds.gte.apuprogram.ApuPointerOutlet;
import com.ralvelor.s32ds.gte.apuprogram.ApuProcess;
import com.ralvelor.s32ds.gte.apuprogram.ApuProcessIndirect;
import com.ralvelor.s32ds.gte.apuprogram.ApuProcessInput;
import com.ralvelor.s32ds.gte.apuprogram.ApuProcessOutput;
import com.ralvelor.s32ds.gte.apuprogram.ApuProcessPort;
import com.ralvelor.s32ds.gte.apuprogram.ApuProgram;
import com.ralvelor.s32ds.gte.apuprogram.ApuProgramInlet;
import com.ralvelor.s32ds.gte.apuprogram.ApuProgramOutlet;
import com.ralvelor.s32ds.gte.apuprogram.ApuProgramPackage;
import com.ralvelor.s32ds.gte.apuprogram.ApuProgramPlugin;
import com.ralvelor.s32ds.gte.apuprogram.ApuProgramPort;
import com.ralvelor.s32ds.gte.apuprogram.ApuPrograms;
import com.ralvelor.s32ds.gte.apuprogram.ApuRoi;
import com.ralvelor.s32ds.gte.apuprogram.ApuUnit;
import com.ralvelor.s32ds.gte.apuprogram.ApuVariable;
import com.ralvelor.s32ds.gte.apuprogram.Messages;
import com.ralvelor.s32ds.gte.apuprogram.UmatDataType;
import com.ralvelor.s32ds.gte.apuprogram.validation.Apex2ProgramModelValidator;
import com.ralvelor.s32ds.gte.apuprogram.validation.Apex2ProgramModelValidatorProvider;
import com.ralvelor.s32ds.mdt.ide.c.evaluation.MdtCDefineEvaluator;
import com.ralvelor.s32ds.mdt.ide.validation.UniqueValueValidator;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.Diagnostic;
import org.eclipse.emf.common.util.DiagnosticChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.ResourceLocator;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.util.Diagnostician;
import org.eclipse.emf.ecore.util.EContentsEList;
import org.eclipse.emf.ecore.util.EObjectValidator;
import org.eclipse.osgi.util.NLS;

/**
 * A subtype of a port is checked with the rules of each of its supertypes: an image inlet, for
 * example, goes through the program-inlet rules and through the image rules, because both kinds of
 * method accept it. Every rule method is public, so a caller or subclass can run a single rule
 * alone. The only field a rule reads besides its arguments is apuFlowValidator.
 */
@SuppressWarnings("nls")
public class ApuProgramValidator extends EObjectValidator {

	/**
	 * Single shared instance. The validator keeps no per-run data in fields, so this one object
	 * can serve every call.
	 */
	public static final ApuProgramValidator INSTANCE = new ApuProgramValidator();

	/**
	* A constant for the {@link org.eclipse.emf.common.util.Diagnostic#getSource() source} of diagnostics associated with objects in this package.
	*/
	public static final String DIAGNOSTIC_SOURCE = "com.ralvelor.s32ds.gte.apuprogram";

	/**
	* A constant with a fixed name that can be used as the base value for additional hand written constants.
	*/
	private static final int GENERATED_DIAGNOSTIC_CODE_COUNT = 0;

	/**
	* A constant with a fixed name that can be used as the base value for additional hand written constants in a derived class.
	*/
	protected static final int DIAGNOSTIC_CODE_COUNT = GENERATED_DIAGNOSTIC_CODE_COUNT;

	/**
	 * Delegate for rules taken from the flow model: names on definitions, node links on ports,
	 * producer and consumer links, and usage definitions and containers. It is protected and not
	 * final, so a subclass can substitute another flow validator.
	 */
	protected ApuFlowValidator apuFlowValidator = ApuFlowValidator.INSTANCE;

	/**
	 * Tells the base validator which package this class covers. The base class routes only objects
	 * whose classifier belongs to this package into validate(int, ...).
	 */
	@Override
	protected EPackage getEPackage() {
		return ApuProgramPackage.eINSTANCE;
	}

	/**
	 * Routes by classifier ID to the method for that type. The value is cast without a check, so
	 * the ID must match the runtime type or a ClassCastException follows. IDs 23 to 26 are cast to
	 * value types rather than model objects, and their methods accept every value. Any ID outside
	 * 0 to 26 passes with no diagnostics.
	 */
	@Override
	protected boolean validate(int classifierID, Object value, DiagnosticChain diagnostics, Map<Object, Object> context) {
		switch (classifierID) {
		case 0:
			return validateApuDataArgument((ApuDataArgument)value, diagnostics, context);
		case 1:
			return validateApuDataDescriptor((ApuDataDescriptor)value, diagnostics, context);
		case 2:
			return validateApuRoi((ApuRoi)value, diagnostics, context);
		case 3:
			return validateApuDefine((ApuDefine)value, diagnostics, context);
		case 4:
			return validateApuVariable((ApuVariable)value, diagnostics, context);
		case 5:
			return validateApuProgram((ApuProgram)value, diagnostics, context);
		case 6:
			return validateApuProgramPort((ApuProgramPort)value, diagnostics, context);
		case 7:
			return validateApuProgramInlet((ApuProgramInlet)value, diagnostics, context);
		case 8:
			return validateApuProgramOutlet((ApuProgramOutlet)value, diagnostics, context);
		case 9:
			return validateApuImage((ApuImage)value, diagnostics, context);
		case 10:
			return validateApuImageInlet((ApuImageInlet)value, diagnostics, context);
		case 11:
			return validateApuImageOutlet((ApuImageOutlet)value, diagnostics, context);
		case 12:
			return validateApuNumber((ApuNumber)value, diagnostics, context);
		case 13:
			return validateApuNumberInlet((ApuNumberInlet)value, diagnostics, context);
		case 14:
			return validateApuNumberOutlet((ApuNumberOutlet)value, diagnostics, context);
		case 15:
			return validateApuPointer((ApuPointer)value, diagnostics, context);
		case 16:
			return validateApuPointerInlet((ApuPointerInlet)value, diagnostics, context);
		case 17:
			return validateApuPointerOutlet((ApuPointerOutlet)value, diagnostics, context);
		case 18:
			return validateApuProcess((ApuProcess)value, diagnostics, context);
		case 19:
			return validateApuProcessPort((ApuProcessPort)value, diagnostics, context);
		case 20:
			return validateApuProcessIndirect((ApuProcessIndirect)value, diagnostics, context);
		case 21:
			return validateApuProcessInput((ApuProcessInput)value, diagnostics, context);
		case 22:
			return validateApuProcessOutput((ApuProcessOutput)value, diagnostics, context);
		case 23:
			return validateApuColorType((ApuColorType)value, diagnostics, context);
		case 24:
			return validateApuCpuType((ApuCpuType)value, diagnostics, context);
		case 25:
			return validateApuUnit((ApuUnit)value, diagnostics, context);
		case 26:
			return validateUmatDataType((UmatDataType)value, diagnostics, context);
		default:
			return true;
		}
	}

	/**
	 * Runs only the base class's default constraints; no argument-specific rule is added.
	 */
	public boolean validateApuDataArgument(ApuDataArgument apuDataArgument, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(apuDataArgument, diagnostics, context);
	}

	/**
	 * Runs the standard structural checks and then three descriptor rules: image size, pixel size
	 * and amount. If circular containment is found, the method returns false at once and none of
	 * the later steps run, even when a chain is present.
	 */
	public boolean validateApuDataDescriptor(ApuDataDescriptor apuDataDescriptor, DiagnosticChain diagnostics, Map<Object, Object> context) {
		if (!validate_NoCircularContainment(apuDataDescriptor, diagnostics, context)) return false;
		// With a null chain, each remaining step is skipped once result is false, so the method
		// answers at the first failure. With a chain, every step runs so that all problems are
		// collected.
		boolean result = validate_EveryMultiplicityConforms(apuDataDescriptor, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryDataValueConforms(apuDataDescriptor, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryReferenceIsContained(apuDataDescriptor, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryBidirectionalReferenceIsPaired(apuDataDescriptor, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryProxyResolves(apuDataDescriptor, diagnostics, context);
		if (result || diagnostics != null) result &= validate_UniqueID(apuDataDescriptor, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryKeyUnique(apuDataDescriptor, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryMapEntryUnique(apuDataDescriptor, diagnostics, context);
		if (result || diagnostics != null) result &= validateApuDataDescriptor_ImageWidthHeightPositive(apuDataDescriptor, diagnostics, context);
		if (result || diagnostics != null) result &= validateApuDataDescriptor_PixelWidthHeightPositive(apuDataDescriptor, diagnostics, context);
		if (result || diagnostics != null) result &= validateApuDataDescriptor_AmountPositive(apuDataDescriptor, diagnostics, context);
		return result;
	}

	/**
	 * Checks image height first and then width with the shared number helper. Both checks always
	 * run, so a descriptor with both values wrong yields two errors and false. Both messages are
	 * attached to the descriptor's container, not to the descriptor itself.
	 */
	public boolean validateApuDataDescriptor_ImageWidthHeightPositive(ApuDataDescriptor apuDataDescriptor, DiagnosticChain diagnostics, Map<Object, Object> context) {
		IStatus status = ApuProgramValidationUtils.isPositiveNumber(apuDataDescriptor, apuDataDescriptor.getImageHeight(), false, true);
		boolean result = true;
		// The assignment records the height outcome; the width check below can only lower it
		// further.
		if (!(result = status.isOK())) {
			result = false;
			// No message text is passed, so the key receives a single substitution: the
			// container's label.
			addToDiagnostic(Diagnostic.ERROR, null, "_UI_Apu_Process_Indirect_Rows_Positive_Value", apuDataDescriptor.eContainer(), diagnostics, context);
		}
		status = ApuProgramValidationUtils.isPositiveNumber(apuDataDescriptor, apuDataDescriptor.getImageWidth(), false, true);
		if (!status.isOK()) {
			result = false;
			// The column key is reported the same way as the row key, on the container and with
			// only its label.
			addToDiagnostic(Diagnostic.ERROR, null, "_UI_Apu_Process_Indirect_Columns_Positive_Value", apuDataDescriptor.eContainer(), diagnostics, context);
		}

		return result;
	}

	/**
	 * Same shape as the image-size rule, but the helper's own status message is reported through
	 * the generic constraint key, again on the container. Example: a bad pixel height with a good
	 * pixel width gives one error and false; both bad give two errors.
	 */
	public boolean validateApuDataDescriptor_PixelWidthHeightPositive(ApuDataDescriptor apuDataDescriptor, DiagnosticChain diagnostics, Map<Object, Object> context) {
		IStatus status = ApuProgramValidationUtils.isPositiveNumber(apuDataDescriptor, apuDataDescriptor.getPixelHeight(), false, true);
		boolean result = true;
		if (!(result = status.isOK())) {
			addToDiagnostic(Diagnostic.ERROR, status.getMessage(), apuDataDescriptor.eContainer(), diagnostics, context);
		}
		status = ApuProgramValidationUtils.isPositiveNumber(apuDataDescriptor, apuDataDescriptor.getPixelWidth(), false, true);
		if (!status.isOK()) {
			result = false;
			addToDiagnostic(Diagnostic.ERROR, status.getMessage(), apuDataDescriptor.eContainer(), diagnostics, context);
		}

		return result;
	}

	/**
	 * Unlike the two size rules above, this one reports on the descriptor itself rather than on
	 * its container.
	 */
	public boolean validateApuDataDescriptor_AmountPositive(ApuDataDescriptor apuDataDescriptor, DiagnosticChain diagnostics, Map<Object, Object> context) {
		IStatus status = ApuProgramValidationUtils.isPositiveNumber(apuDataDescriptor, apuDataDescriptor.getAmount(), false, true);

		if (!status.isOK()) {
			addToDiagnostic(Diagnostic.ERROR, status.getMessage(), apuDataDescriptor, diagnostics, context);
			return false;
		}

		return true;
	}

	/**
	 * After the structural checks, each of the four region fields (height, width, x offset and y
	 * offset) is passed to the number helper. The helper gets the same flags as the image inlet
	 * and outlet width and height rules.
	 */
	public boolean validateApuRoi(ApuRoi apuRoi, DiagnosticChain diagnostics, Map<Object, Object> context) {
		if (!validate_NoCircularContainment(apuRoi, diagnostics, context)) return false;
		boolean result = validate_EveryMultiplicityConforms(apuRoi, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryDataValueConforms(apuRoi, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryReferenceIsContained(apuRoi, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryBidirectionalReferenceIsPaired(apuRoi, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryProxyResolves(apuRoi, diagnostics, context);
		if (result || diagnostics != null) result &= validate_UniqueID(apuRoi, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryKeyUnique(apuRoi, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryMapEntryUnique(apuRoi, diagnostics, context);
		if (result || diagnostics != null) result &= validateApuRoi_heightIsValid(apuRoi, diagnostics, context);
		if (result || diagnostics != null) result &= validateApuRoi_widthIsValid(apuRoi, diagnostics, context);
		if (result || diagnostics != null) result &= validateApuRoi_xOffsetIsValid(apuRoi, diagnostics, context);
		if (result || diagnostics != null) result &= validateApuRoi_yOffsetIsValid(apuRoi, diagnostics, context);
		return result;
	}

	/**
	 * A message and a key are both passed, so the key receives two substitutions: the helper's
	 * message, then the region's label. The width and offset rules below follow the same pattern
	 * with their own keys.
	 */
	public boolean validateApuRoi_heightIsValid(ApuRoi apuRoi, DiagnosticChain diagnostics, Map<Object, Object> context) {
		IStatus status = ApuProgramValidationUtils.isPositiveNumber(apuRoi, apuRoi.getHeigth(), true, true);

		if (!status.isOK()) {
			addToDiagnostic(Diagnostic.ERROR, status.getMessage(), "_UI_ApuRoi_Height_Equal_Greater_Zero", apuRoi, diagnostics, context);
			return false;
		}

		return true;
	}

	public boolean validateApuRoi_widthIsValid(ApuRoi apuRoi, DiagnosticChain diagnostics, Map<Object, Object> context) {
		IStatus status = ApuProgramValidationUtils.isPositiveNumber(apuRoi, apuRoi.getWidth(), true, true);

		if (!status.isOK()) {
			addToDiagnostic(Diagnostic.ERROR, status.getMessage(), "_UI_ApuRoi_Width_Equal_Greater_Zero", apuRoi, diagnostics, context);
			return false;
		}

		return true;
	}

	public boolean validateApuRoi_xOffsetIsValid(ApuRoi apuRoi, DiagnosticChain diagnostics, Map<Object, Object> context) {
		IStatus status = ApuProgramValidationUtils.isPositiveNumber(apuRoi, apuRoi.getXOffset(), true, true);

		if (!status.isOK()) {
			addToDiagnostic(Diagnostic.ERROR, status.getMessage(), "_UI_ApuRoi_XOffset_Equal_Greater_Zero", apuRoi, diagnostics, context);
			return false;
		}

		return true;
	}

	public boolean validateApuRoi_yOffsetIsValid(ApuRoi apuRoi, DiagnosticChain diagnostics, Map<Object, Object> context) {
		IStatus status = ApuProgramValidationUtils.isPositiveNumber(apuRoi, apuRoi.getYOffset(), true, true);

		if (!status.isOK()) {
			addToDiagnostic(Diagnostic.ERROR, status.getMessage(), "_UI_ApuRoi_YOffset_Equal_Greater_Zero", apuRoi, diagnostics, context);
			return false;
		}

		return true;
	}

	/**
	 * The define rules run in this order: identifier syntax, uniqueness, non-empty value,
	 * non-empty name. The first two rules let an empty name pass, so an empty name is reported
	 * only once, by the last rule.
	 */
	public boolean validateApuDefine(ApuDefine apuDefine, DiagnosticChain diagnostics, Map<Object, Object> context) {
		if (!validate_NoCircularContainment(apuDefine, diagnostics, context)) return false;
		boolean result = validate_EveryMultiplicityConforms(apuDefine, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryDataValueConforms(apuDefine, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryReferenceIsContained(apuDefine, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryBidirectionalReferenceIsPaired(apuDefine, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryProxyResolves(apuDefine, diagnostics, context);
		if (result || diagnostics != null) result &= validate_UniqueID(apuDefine, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryKeyUnique(apuDefine, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryMapEntryUnique(apuDefine, diagnostics, context);
		if (result || diagnostics != null) result &= validateApuDefine_NameShouldBeValidCIdentifier(apuDefine, diagnostics, context);
		if (result || diagnostics != null) result &= validateApuDefine_NameShouldBeUnique(apuDefine, diagnostics, context);
		if (result || diagnostics != null) result &= validateApuDefine_ValueNotEmpty(apuDefine, diagnostics, context);
		if (result || diagnostics != null) result &= validateApuDefine_NameNotEmpty(apuDefine, diagnostics, context);
		return result;
	}

	/**
	 * A null or empty name passes here; only a non-empty name is parsed as a C identifier. Success
	 * is tested by equality with Status.OK_STATUS rather than by isOK(). A whitespace-only name is
	 * not trimmed, so it reaches the identifier validator.
	 */
	public boolean validateApuDefine_NameShouldBeValidCIdentifier(ApuDefine apuDefine, DiagnosticChain diagnostics, Map<Object, Object> context) {
		if (null == apuDefine.getName() || apuDefine.getName().isEmpty()) {
			return true;
		}
		@SuppressWarnings("restriction")
		IValidator validator = new CIdentifierValidator();
		IStatus result;
		result = validator.validate(apuDefine.getName());
		if (!result.equals(Status.OK_STATUS)) {
			addToDiagnostic(Diagnostic.ERROR, result.getMessage(), apuDefine, diagnostics, context);
			return false;
		}

		return true;
	}

	/**
	 * Compares this define's name with every other object held directly by the same container, not
	 * only with other defines. The list goes to UniqueValueValidator, which is configured with the
	 * define and the feature name "name". Any status other than OK_STATUS becomes an error on the
	 * define.
	 */
	public boolean validateApuDefine_NameShouldBeUnique(ApuDefine apuDefine, DiagnosticChain diagnostics, Map<Object, Object> context) {

		if (null == apuDefine.getName() || apuDefine.getName().isEmpty()) {
			return true;
		}
		// The define itself is left out of the list so that it cannot match its own name.
		EList<EObject> eList = new BasicEList<EObject>();
		for (EObject eObj : apuDefine.eContainer().eContents()) {
			if (!eObj.equals(apuDefine)) {
				eList.add(eObj);
			}
		}
		// The message is bound before validation runs. It names the container through the
		// container's reflective "name" feature, so the container's class must declare that
		// feature.
		String message = NLS.bind("Duplicate Define name \"{0}\" in Program \"{1}\"", apuDefine.getName(), apuDefine.eContainer().eGet(apuDefine.eContainer().eClass().getEStructuralFeature("name")));
		UniqueValueValidator validator = new UniqueValueValidator(apuDefine, "name", message);
		IStatus status;
		status = validator.validate(eList);
		if (!status.equals(Status.OK_STATUS)) {
			addToDiagnostic(Diagnostic.ERROR, status.getMessage(), apuDefine, diagnostics, context);
			return false;
		}
		return true;
	}

	/**
	 * Unlike the name rules, this one has no early pass: both null and empty fail. A
	 * whitespace-only value is not trimmed, so it passes.
	 */
	public boolean validateApuDefine_ValueNotEmpty(ApuDefine apuDefine, DiagnosticChain diagnostics, Map<Object, Object> context) {
		if (null == apuDefine.getValue() || apuDefine.getValue().isEmpty()) {
			addToDiagnostic(Diagnostic.ERROR, "Define's value should not be empty", apuDefine, diagnostics, context);
			return false;
		}
		return true;
	}

	public boolean validateApuDefine_NameNotEmpty(ApuDefine apuDefine, DiagnosticChain diagnostics, Map<Object, Object> context) {
		final String name = apuDefine.getName();
		if (null == name || name.isEmpty()) {
			addToDiagnostic(Diagnostic.ERROR, "Defines name shouldn't be empty", apuDefine, diagnostics, context);
			return false;
		}
		return true;
	}
	
	/**
	 * Variable rules trim names before their emptiness tests, unlike the define rules. A name made
	 * only of spaces therefore counts as empty here: the identifier rule and the value rule skip
	 * it, and only the empty-name rule reports it.
	 */
	public boolean validateApuVariable(ApuVariable apuVariable, DiagnosticChain diagnostics, Map<Object, Object> context) {
		if (!validate_NoCircularContainment(apuVariable, diagnostics, context)) return false;
		boolean result = validate_EveryMultiplicityConforms(apuVariable, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryDataValueConforms(apuVariable, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryReferenceIsContained(apuVariable, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryBidirectionalReferenceIsPaired(apuVariable, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryProxyResolves(apuVariable, diagnostics, context);
		if (result || diagnostics != null) result &= validate_UniqueID(apuVariable, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryKeyUnique(apuVariable, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryMapEntryUnique(apuVariable, diagnostics, context);
		if (result || diagnostics != null) result &= validateApuVariable_NameShouldBeValidCIdentifier(apuVariable, diagnostics, context);
		if (result || diagnostics != null) result &= validateApuVariable_NameShouldBeUnique(apuVariable, diagnostics, context);
		if (result || diagnostics != null) result &= validateApuVariable_ValueIsNumberDefineVariable(apuVariable, diagnostics, context);
		if (result || diagnostics != null) result &= validateApuVariable_NameShouldntBeEmpty(apuVariable, diagnostics, context);
		if (result || diagnostics != null) result &= validateApuVariable_ValueShouldntBeEmpty(apuVariable, diagnostics, context);
		return result;
	}

	public boolean validateApuVariable_NameShouldBeValidCIdentifier(ApuVariable apuVariable, DiagnosticChain diagnostics, Map<Object, Object> context) {
		// trim() makes a whitespace-only name count as absent, so it never reaches the identifier
		// validator.
		if (null == apuVariable.getName() || apuVariable.getName().trim().isEmpty()) {
			return true;
		}
		@SuppressWarnings("restriction")
		IValidator validator = new CIdentifierValidator();
		IStatus result;
		result = validator.validate(apuVariable.getName());
		if (!result.equals(Status.OK_STATUS)) {
			addToDiagnostic(Diagnostic.ERROR, result.getMessage(), apuVariable, diagnostics, context);
			return false;
		}

		return true;
	}

	/**
	 * Uses the same scheme as the define uniqueness rule, over the contents of the variable's
	 * container. This rule does not trim the name, so a whitespace-only name still takes part in
	 * the comparison.
	 */
	public boolean validateApuVariable_NameShouldBeUnique(ApuVariable apuVariable, DiagnosticChain diagnostics, Map<Object, Object> context) {

		if (null == apuVariable.getName() || apuVariable.getName().isEmpty()) {
			return true;
		}
		EList<EObject> eList = new BasicEList<EObject>();
		for (EObject eObj : apuVariable.eContainer().eContents()) {
			if (!eObj.equals(apuVariable)) {
				eList.add(eObj);
			}
		}
		String message = NLS.bind("Duplicate Variable name \"{0}\" in Program \"{1}\"", apuVariable.getName(), apuVariable.eContainer().eGet(apuVariable.eContainer().eClass().getEStructuralFeature("name")));
		UniqueValueValidator validator = new UniqueValueValidator(apuVariable, "name", message);
		IStatus status;
		status = validator.validate(eList);
		if (!status.equals(Status.OK_STATUS)) {
			addToDiagnostic(Diagnostic.ERROR, status.getMessage(), apuVariable, diagnostics, context);
			return false;
		}
		return true;
	}

	/**
	 * The value is checked only when the variable has a non-blank name. The helper is called with
	 * flags (true, false); this is the only call in this class whose second flag is false.
	 */
	public boolean validateApuVariable_ValueIsNumberDefineVariable(ApuVariable apuVariable, DiagnosticChain diagnostics, Map<Object, Object> context) {
		String name = apuVariable.getName();
		if (null == name || name.trim().isEmpty()) {
			return true;
		}

		IStatus status = ApuProgramValidationUtils.isPositiveNumber(apuVariable, apuVariable.getValue(), true, false);

		if (!status.isOK()) {
			addToDiagnostic(Diagnostic.ERROR, status.getMessage(), apuVariable, diagnostics, context);
			return false;
		}

		return true;
	}

	/**
	 * The text comes from the Messages bundle: one shared empty-parameter message bound with the
	 * field label. Name and value failures therefore differ only in that label.
	 */
	public boolean validateApuVariable_NameShouldntBeEmpty(ApuVariable apuVariable, DiagnosticChain diagnostics, Map<Object, Object> context) {
		final String name = apuVariable.getName();
		if (null == name || name.trim().isEmpty()) {
			addToDiagnostic(Diagnostic.ERROR, NLS.bind(Messages.ApuVariable_paramenter_is_empty, Messages.ApuVariable_name), apuVariable, diagnostics, context);
			return false;
		}
		return true;
	}

	public boolean validateApuVariable_ValueShouldntBeEmpty(ApuVariable apuVariable, DiagnosticChain diagnostics, Map<Object, Object> context) {
		final String value = apuVariable.getValue();
		if (null == value || value.trim().isEmpty()) {
			addToDiagnostic(Diagnostic.ERROR, NLS.bind(Messages.ApuVariable_paramenter_is_empty, Messages.ApuVariable_value), apuVariable, diagnostics, context);
			return false;
		}
		return true;
	}
	
	/**
	 * After the structural checks, the flow validator's name rule runs, then the local program
	 * rules. The underlying-graph rule validates each referenced graph into the same chain, so a
	 * program's diagnostics also include the problems of its graphs.
	 */
	public boolean validateApuProgram(ApuProgram apuProgram, DiagnosticChain diagnostics, Map<Object, Object> context) {
		if (!validate_NoCircularContainment(apuProgram, diagnostics, context)) return false;
		boolean result = validate_EveryMultiplicityConforms(apuProgram, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryDataValueConforms(apuProgram, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryReferenceIsContained(apuProgram, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryBidirectionalReferenceIsPaired(apuProgram, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryProxyResolves(apuProgram, diagnostics, context);
		if (result || diagnostics != null) result &= validate_UniqueID(apuProgram, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryKeyUnique(apuProgram, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryMapEntryUnique(apuProgram, diagnostics, context);
		if (result || diagnostics != null) result &= apuFlowValidator.validateApuDefinition_must_have_name(apuProgram, diagnostics, context);
		if (result || diagnostics != null) result &= validateApuProgram_OneInlet(apuProgram, diagnostics, context);
		if (result || diagnostics != null) result &= validateApuProgram_OneOutlet(apuProgram, diagnostics, context);
		if (result || diagnostics != null) result &= validateApuProgram_validateUnderlying(apuProgram, diagnostics, context);
		if (result || diagnostics != null) result &= validateApuProgram_AtLeastOneGraphProcess(apuProgram, diagnostics, context);
		if (result || diagnostics != null) result &= validateApuProgram_GraphInstancesHaveSameChunkSettings(apuProgram, diagnostics, context);
		if (result || diagnostics != null) result &= validateApuProgram_CanEvaluateConstants(apuProgram, diagnostics, context);
		if (result || diagnostics != null) result &= validateApuProgram_NameShouldntBeEmpty(apuProgram, diagnostics, context);
		return result;
	}

	/**
	 * A null inlet list and an empty one both fail. Without a chain, only false is returned.
	 */
	public boolean validateApuProgram_OneInlet(ApuProgram apuProgram, DiagnosticChain diagnostics, Map<Object, Object> context) {
		if (null == apuProgram.getInlets() || apuProgram.getInlets().isEmpty()) {
			addToDiagnostic(Diagnostic.ERROR, "APU Program must have at least one Inlet", apuProgram, diagnostics, context);
			return false;
		}
		return true;
	}

	public boolean validateApuProgram_OneOutlet(ApuProgram apuProgram, DiagnosticChain diagnostics, Map<Object, Object> context) {
		if (null == apuProgram.getOutlets() || apuProgram.getOutlets().isEmpty()) {
			addToDiagnostic(Diagnostic.ERROR, "APU Program must have at least one Outlet", apuProgram, diagnostics, context);
			return false;
		}
		return true;
	}

	/**
	 * Each graph from ApuPrograms.getGraphs is handled one of two ways. An unresolved proxy is
	 * reported on the process that refers to it, using a key that receives only that process's
	 * label. A loaded graph is handed to the EMF Diagnostician, which runs the validators
	 * registered for the graph's package and writes into the same chain.
	 */
	public boolean validateApuProgram_validateUnderlying(ApuProgram apuProgram, DiagnosticChain diagnostics, Map<Object, Object> context) {
		List<ApuGraph> graphs = ApuPrograms.getGraphs(apuProgram);
		boolean result = true;
		for (ApuGraph g : graphs) {
			// Every proxy sets result to false, whether or not a chain is present.
			if (g.eIsProxy()) {
				ApuProcess process = ApuPrograms.getProcess(apuProgram, g);
				addToDiagnostic(Diagnostic.ERROR, null, "_UI_Cannot_find_related_APU_Graph", process, diagnostics, context);
				result = false;
			} else {
				// Without a chain, graphs after the first failure are not validated; with a chain,
				// every graph is visited.
				if (result || diagnostics != null) result &= Diagnostician.INSTANCE.validate(g, diagnostics, context);
			}
		}
		return result;
	}

	/**
	 * Only emptiness is tested here; getProcesses() is expected to be non-null, unlike the inlet
	 * and outlet lists.
	 */
	public boolean validateApuProgram_AtLeastOneGraphProcess(ApuProgram apuProgram, DiagnosticChain diagnostics, Map<Object, Object> context) {
		if (apuProgram.getProcesses().isEmpty()) {
			addToDiagnostic(Diagnostic.ERROR, "APU Program must have at least one Process from Graph", apuProgram, diagnostics, context);
			return false;
		}
		return true;
	}

	/**
	 * Groups the program's processes by the name of their graph. For each graph used by two or
	 * more processes, all their inputs are grouped by port name, and each port-name group must
	 * share one chunk size X and one chunk size Y. Example: processes p1 and p2 both use graph
	 * "g", and each has an input "in" with chunk size X "16" and "32". The "in" group then holds
	 * two inputs, the X set is {16, 32}, and both inputs get an error.
	 */
	public boolean validateApuProgram_GraphInstancesHaveSameChunkSettings(ApuProgram apuProgram, DiagnosticChain diagnostics, Map<Object, Object> context) {
		// A one-element array holds the result because the lambdas below can only capture
		// effectively final variables.
		boolean[] result = new boolean[] { true };
		List<ApuProcess> processes = apuProgram.getProcesses();
		// Processes without a graph or graph name are left out; the graph name becomes the
		// grouping key.
		Map<String, List<ApuProcess>> groupedProcessesByName = processes.stream().filter(p -> p.getGraph() != null && p.getGraph().getName() != null)
				.collect(Collectors.groupingBy(p -> p.getGraph().getName()));

		// A graph used by a single process has nothing to compare against, so its group is
		// skipped.
		groupedProcessesByName.entrySet().stream().filter(e -> e.getValue().size() > 1).forEach(e -> {

			// Inputs of processes that use the same graph are keyed by port name, so matching
			// ports of different instances fall into one group. groupingBy rejects a null key, so
			// every such input needs a name.
			Map<String, List<ApuProcessInput>> inputNames = e.getValue().stream().flatMap(p -> p.getProcessInputs().stream())
					.collect(Collectors.groupingBy(ApuProcessPort::getName));

			inputNames.entrySet().forEach(en -> {
				// The &= keeps going through every group, so each mismatch is reported even after
				// the first one.
				result[0] &= validateInputsForGraph(en.getValue(), diagnostics, context);
			});
		});

		return result[0];
	}

	/**
	 * Acts only when every define and variable passes its basic checks. Those checks run with a
	 * null chain, so they add no messages here. If any of them fails, the method returns true and
	 * leaves the reporting to those rules. Otherwise ApuProgramValidationUtils.canEvaluate checks
	 * the whole program, and the model validator turns the resulting status into a diagnostic and
	 * a boolean.
	 */
	public boolean validateApuProgram_CanEvaluateConstants(ApuProgram apuProgram, DiagnosticChain diagnostics, Map<Object, Object> context) {

		for (ApuDefine apuDefine : apuProgram.getDefines()) {
			// Uniqueness is not part of this gate, so duplicate names still let evaluation run.
			// The && chain stops at the first failing rule for each define.
			if (!(validateApuDefine_NameShouldBeValidCIdentifier(apuDefine, null, null) &&
					validateApuDefine_ValueNotEmpty(apuDefine, null, null) &&
					validateApuDefine_NameNotEmpty(apuDefine, null, null))) {
				return true;
			}
		}
		// Variables are gated the same way. Their identifier and emptiness rules trim, so a blank
		// name also returns true here.
		for (ApuVariable apuVariable : apuProgram.getVariables()) {
			if (!(validateApuVariable_NameShouldBeValidCIdentifier(apuVariable, null, null) &&
					validateApuVariable_NameShouldntBeEmpty(apuVariable, null, null) &&
					validateApuVariable_ValueShouldntBeEmpty(apuVariable, null, null))) {
				return true;
			}
		}
		// The model validator is fetched from its provider on every call, not cached.
		Apex2ProgramModelValidator modelValidator = getModelValidator();
		IStatus status = ApuProgramValidationUtils.canEvaluate(apuProgram);
		return modelValidator.createDiagnostic(diagnostics, status, apuProgram, context);
	}

	public boolean validateApuProgram_NameShouldntBeEmpty(ApuProgram apuProgram, DiagnosticChain diagnostics, Map<Object, Object> context) {
		final String name = apuProgram.getName();
		if (null == name || name.isEmpty()) {
			addToDiagnostic(Diagnostic.ERROR, "Program name shouldn't be empty", apuProgram, diagnostics, context);
			return false;
		}
		return true;
	}

	/**
	 * Evaluates the chunk size X and Y of every input in the group and fails when either set holds
	 * more than one value. Each input in the group gets its own error, so three inputs with
	 * mismatched X sizes yield three X messages.
	 */
	private boolean validateInputsForGraph(List<ApuProcessInput> inputs, DiagnosticChain diagnostics, Map<Object, Object> context) {
		// validate chunk size X and chunk size Y
		Set<Integer> sizeX = collectInputValue(inputs, i -> i.getChunkSizeX());
		Set<Integer> sizeY = collectInputValue(inputs, i -> i.getChunkSizeY());
		boolean valid = true;
		// Messages are only recorded when a diagnostic chain is present. Without one, only the
		// returned value carries the outcome.
		if (sizeX.size() > 1) {
			valid = false;
			inputs.forEach(input -> addToDiagnostic(Diagnostic.ERROR, "Chunk sizes X should be equal for all instances of the process.", input, diagnostics, context));
		}
		if (sizeY.size() > 1) {
			valid = false;
			inputs.forEach(input -> addToDiagnostic(Diagnostic.ERROR, "Chunk sizes Y should be equal for all instances of the process.", input, diagnostics, context));
		}
		return valid;
	}

	/**
	 * Reports through the generic constraint key, whose two substitutions are the message and then
	 * the object's label. The object is also passed as the diagnostic's data. Every diagnostic
	 * made here uses code 0 and DIAGNOSTIC_SOURCE, and nothing is recorded when the chain is null.
	 */
	private void addToDiagnostic(int severity, String msg, EObject eObject, DiagnosticChain diagnostics, Map<Object, Object> context) {
		if (diagnostics != null) {
			diagnostics.add(createDiagnostic(severity, DIAGNOSTIC_SOURCE, 0, "_UI_GenericConstraint_diagnostic",
					new Object[] { msg, getObjectLabel(eObject, context) }, new Object[] { eObject }, context));
		}
	}

	/**
	 * Chooses the substitutions by whether a message is given. With none, the key receives only
	 * the label, as the image-size rule uses it; with one, it receives the message and then the
	 * label. Each key must expect the number of arguments it is called with.
	 */
	private void addToDiagnostic(int severity, String message, String uiMessageId, EObject eObject, DiagnosticChain diagnostics, Map<Object, Object> context) {
		if (diagnostics != null) {
			diagnostics.add(createDiagnostic(severity, DIAGNOSTIC_SOURCE, 0, uiMessageId,
					message == null || message.isEmpty() ? new Object[] { getObjectLabel(eObject, context) } : new Object[] { message, getObjectLabel(eObject, context) }, new Object[] { eObject }, context));
		}
	}

	/**
	 * Evaluates the value the function picks from each input and collects the results in a set, so
	 * duplicates collapse. Example: two inputs whose X values both evaluate to 8 give the set {8},
	 * of size one, which passes the check above.
	 */
	private static Set<Integer> collectInputValue(List<ApuProcessInput> inputs, Function<? super ApuProcessInput, ? extends String> function) {

		Set<Integer> sizes = new HashSet<Integer>();

		inputs.forEach(input -> {
			// The single-element stream only applies the two mappings in turn; findFirst and
			// ifPresent then add the one result.
			Stream.of(input).map(function).map(s -> evaluateInputValue(input, s)).findFirst().ifPresent(e -> sizes.add(e));
		});

		return sizes;
	}

	/**
	 * Evaluation uses MdtCDefineEvaluator with the input as context. A CoreException becomes -1,
	 * so an input that cannot be evaluated counts as a distinct value: one such input next to an
	 * input evaluated to 16 gives {-1, 16}, a set of size two.
	 */
	private static Integer evaluateInputValue(ApuProcessInput input, String s) {
		try {
			return MdtCDefineEvaluator.INSTANCE.evalInteger(input, s);
		} catch (CoreException e) {
			return -1;
		}
	}

	/**
	 * Runs the structural checks, then the flow rules that require a name and a node, then
	 * identifier syntax and a non-empty name. The inlet and outlet variants add a producer or
	 * consumer link and a uniqueness check.
	 */
	public boolean validateApuProgramPort(ApuProgramPort apuProgramPort, DiagnosticChain diagnostics, Map<Object, Object> context) {
		if (!validate_NoCircularContainment(apuProgramPort, diagnostics, context)) return false;
		boolean result = validate_EveryMultiplicityConforms(apuProgramPort, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryDataValueConforms(apuProgramPort, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryReferenceIsContained(apuProgramPort, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryBidirectionalReferenceIsPaired(apuProgramPort, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryProxyResolves(apuProgramPort, diagnostics, context);
		if (result || diagnostics != null) result &= validate_UniqueID(apuProgramPort, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryKeyUnique(apuProgramPort, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryMapEntryUnique(apuProgramPort, diagnostics, context);
		if (result || diagnostics != null) result &= apuFlowValidator.validateApuDefinition_must_have_name(apuProgramPort, diagnostics, context);
		if (result || diagnostics != null) result &= apuFlowValidator.validateApuPort_must_have_node(apuProgramPort, diagnostics, context);
		if (result || diagnostics != null) result &= validateApuProgramPort_NameShouldBeValidCIdentifier(apuProgramPort, diagnostics, context);
		if (result || diagnostics != null) result &= validateApuProgramPort_NameShouldntBeEmpty(apuProgramPort, diagnostics, context);
		return result;
	}

	/**
	 * Unlike the define and process identifier rules, this one strips line breaks from the
	 * validator's message, so the diagnostic text stays on one line.
	 */
	public boolean validateApuProgramPort_NameShouldBeValidCIdentifier(ApuProgramPort apuProgramPort, DiagnosticChain diagnostics, Map<Object, Object> context) {
		if (null == apuProgramPort.getName() || apuProgramPort.getName().isEmpty()) {
			return true;
		}
		IStatus status = new CIdentifierValidator().validate(apuProgramPort.getName());

		if (!Status.OK_STATUS.equals(status)) {
			addToDiagnostic(Diagnostic.ERROR, status.getMessage().replace("\n", ""), apuProgramPort, diagnostics, context);
			return false;
		}
		return true;
	}

	public boolean validateApuProgramPort_NameShouldntBeEmpty(ApuProgramPort apuProgramPort, DiagnosticChain diagnostics, Map<Object, Object> context) {
		final String name = apuProgramPort.getName();
		if (null == name || name.isEmpty()) {
			addToDiagnostic(Diagnostic.ERROR, "Program port's name shouldn't be empty", apuProgramPort, diagnostics, context);
			return false;
		}
		return true;
	}

	/**
	 * Uses the same rules as a program port, plus the flow requirement that the inlet has a
	 * consumer and a name check shared with the outlets.
	 */
	public boolean validateApuProgramInlet(ApuProgramInlet apuProgramInlet, DiagnosticChain diagnostics, Map<Object, Object> context) {
		if (!validate_NoCircularContainment(apuProgramInlet, diagnostics, context)) return false;
		boolean result = validate_EveryMultiplicityConforms(apuProgramInlet, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryDataValueConforms(apuProgramInlet, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryReferenceIsContained(apuProgramInlet, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryBidirectionalReferenceIsPaired(apuProgramInlet, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryProxyResolves(apuProgramInlet, diagnostics, context);
		if (result || diagnostics != null) result &= validate_UniqueID(apuProgramInlet, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryKeyUnique(apuProgramInlet, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryMapEntryUnique(apuProgramInlet, diagnostics, context);
		if (result || diagnostics != null) result &= apuFlowValidator.validateApuDefinition_must_have_name(apuProgramInlet, diagnostics, context);
		if (result || diagnostics != null) result &= apuFlowValidator.validateApuPort_must_have_node(apuProgramInlet, diagnostics, context);
		if (result || diagnostics != null) result &= validateApuProgramPort_NameShouldBeValidCIdentifier(apuProgramInlet, diagnostics, context);
		if (result || diagnostics != null) result &= validateApuProgramPort_NameShouldntBeEmpty(apuProgramInlet, diagnostics, context);
		if (result || diagnostics != null) result &= apuFlowValidator.validateApuProducer_must_have_consumer(apuProgramInlet, diagnostics, context);
		if (result || diagnostics != null) result &= validateApuProgramInlet_NameShouldBeUnique(apuProgramInlet, diagnostics, context);
		return result;
	}

	/**
	 * Inlets and outlets share one name space. The list holds every other inlet and every outlet,
	 * so an inlet with the same name as an outlet is a duplicate. The inlet must belong to a
	 * program, since getProgram() is dereferenced.
	 */
	public boolean validateApuProgramInlet_NameShouldBeUnique(ApuProgramInlet apuProgramInlet, DiagnosticChain diagnostics, Map<Object, Object> context) {

		if (null == apuProgramInlet.getName() || apuProgramInlet.getName().isEmpty()) {
			return true;
		}
		EList<EObject> eList = new BasicEList<EObject>();
		for (EObject eObj : apuProgramInlet.getProgram().getProgramInlets()) {
			if (!eObj.equals(apuProgramInlet)) {
				eList.add(eObj);
			}
		}
		for (EObject eObj : apuProgramInlet.getProgram().getProgramOutlets()) {
			eList.add(eObj);
		}
		String message = NLS.bind("Duplicate Inlet/Outlet name \"{0}\" in Program \"{1}\"", apuProgramInlet.getName(), apuProgramInlet.getProgram().getName());
		UniqueValueValidator validator = new UniqueValueValidator(apuProgramInlet, "name", message);
		IStatus status;
		status = validator.validate(eList);
		if (!status.equals(Status.OK_STATUS)) {
			addToDiagnostic(Diagnostic.ERROR, status.getMessage(), apuProgramInlet, diagnostics, context);
			return false;
		}
		return true;
	}

	/**
	 * The outlet counterpart of the inlet method: the flow rule requires a producer, and the
	 * shared name check comes from the outlet side.
	 */
	public boolean validateApuProgramOutlet(ApuProgramOutlet apuProgramOutlet, DiagnosticChain diagnostics, Map<Object, Object> context) {
		if (!validate_NoCircularContainment(apuProgramOutlet, diagnostics, context)) return false;
		boolean result = validate_EveryMultiplicityConforms(apuProgramOutlet, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryDataValueConforms(apuProgramOutlet, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryReferenceIsContained(apuProgramOutlet, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryBidirectionalReferenceIsPaired(apuProgramOutlet, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryProxyResolves(apuProgramOutlet, diagnostics, context);
		if (result || diagnostics != null) result &= validate_UniqueID(apuProgramOutlet, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryKeyUnique(apuProgramOutlet, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryMapEntryUnique(apuProgramOutlet, diagnostics, context);
		if (result || diagnostics != null) result &= apuFlowValidator.validateApuDefinition_must_have_name(apuProgramOutlet, diagnostics, context);
		if (result || diagnostics != null) result &= apuFlowValidator.validateApuPort_must_have_node(apuProgramOutlet, diagnostics, context);
		if (result || diagnostics != null) result &= validateApuProgramPort_NameShouldBeValidCIdentifier(apuProgramOutlet, diagnostics, context);
		if (result || diagnostics != null) result &= validateApuProgramPort_NameShouldntBeEmpty(apuProgramOutlet, diagnostics, context);
		if (result || diagnostics != null) result &= apuFlowValidator.validateApuConsumer_must_have_producer(apuProgramOutlet, diagnostics, context);
		if (result || diagnostics != null) result &= validateApuProgramOutlet_NameShouldBeUnique(apuProgramOutlet, diagnostics, context);
		return result;
	}

	/**
	 * Mirror of the inlet rule: the list holds all inlets and every outlet except this one. When
	 * an inlet and an outlet share a name, each side reports the duplicate, which gives two
	 * errors.
	 */
	public boolean validateApuProgramOutlet_NameShouldBeUnique(ApuProgramOutlet apuProgramOutlet, DiagnosticChain diagnostics, Map<Object, Object> context) {

		if (null == apuProgramOutlet.getName() || apuProgramOutlet.getName().isEmpty()) {
			return true;
		}
		EList<EObject> eList = new BasicEList<EObject>();
		for (EObject eObj : apuProgramOutlet.getProgram().getProgramInlets()) {
			eList.add(eObj);
		}
		for (EObject eObj : apuProgramOutlet.getProgram().getProgramOutlets()) {
			if (!eObj.equals(apuProgramOutlet)) {
				eList.add(eObj);
			}
		}

		String message = NLS.bind("Duplicate Inlet/Outlet name \"{0}\" in Program \"{1}\"", apuProgramOutlet.getName(), apuProgramOutlet.getProgram().getName());
		UniqueValueValidator validator = new UniqueValueValidator(apuProgramOutlet, "name", message);
		IStatus status;
		status = validator.validate(eList);
		if (!status.equals(Status.OK_STATUS)) {
			addToDiagnostic(Diagnostic.ERROR, status.getMessage(), apuProgramOutlet, diagnostics, context);
			return false;
		}
		return true;
	}

	/**
	 * Runs character checks, length limits, path syntax, and non-empty name and type. The
	 * character and path rules let empty values pass, so emptiness is reported only by the last
	 * two rules.
	 */
	public boolean validateApuImage(ApuImage apuImage, DiagnosticChain diagnostics, Map<Object, Object> context) {
		if (!validate_NoCircularContainment(apuImage, diagnostics, context)) return false;
		boolean result = validate_EveryMultiplicityConforms(apuImage, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryDataValueConforms(apuImage, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryReferenceIsContained(apuImage, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryBidirectionalReferenceIsPaired(apuImage, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryProxyResolves(apuImage, diagnostics, context);
		if (result || diagnostics != null) result &= validate_UniqueID(apuImage, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryKeyUnique(apuImage, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryMapEntryUnique(apuImage, diagnostics, context);
		if (result || diagnostics != null) result &= validateApuImage_imageNameHas_Special_Characters(apuImage, diagnostics, context);
		if (result || diagnostics != null) result &= validateApuImage_imageType_Has_Special_Characters(apuImage, diagnostics, context);
		if (result || diagnostics != null) result &= validateApuImage_imageNameTooLong(apuImage, diagnostics, context);
		if (result || diagnostics != null) result &= validateApuImage_imageTypeTooLong(apuImage, diagnostics, context);
		if (result || diagnostics != null) result &= validateApuImage_PathTooLong(apuImage, diagnostics, context);
		if (result || diagnostics != null) result &= validateApuImage_ImagePathIsValid(apuImage, diagnostics, context);
		if (result || diagnostics != null) result &= validateApuImage_ImageNameShouldntBeEmpty(apuImage, diagnostics, context);
		if (result || diagnostics != null) result &= validateApuImage_ImageTypeShouldntBeEmpty(apuImage, diagnostics, context);
		return result;
	}

	/**
	 * ResourceNameValidator decides which characters are accepted. Line breaks in its message are
	 * removed before the message is reported.
	 */
	public boolean validateApuImage_imageNameHas_Special_Characters(ApuImage apuImage, DiagnosticChain diagnostics, Map<Object, Object> context) {

		String imageName = apuImage.getImageName();
		if (null == imageName || imageName.isEmpty()) {
			return true;
		}
		@SuppressWarnings("restriction")
		IValidator validator = new ResourceNameValidator();
		IStatus status;
		status = validator.validate(imageName);
		if (!status.equals(Status.OK_STATUS)) {
			addToDiagnostic(Diagnostic.ERROR, status.getMessage().replace("\n", ""), apuImage, diagnostics, context);
			return false;
		}
		return true;
	}

	/**
	 * Same check as for the name, applied to the type string. Null and empty types pass here.
	 */
	public boolean validateApuImage_imageType_Has_Special_Characters(ApuImage apuImage, DiagnosticChain diagnostics, Map<Object, Object> context) {

		String imageType = apuImage.getImageType();
		if (null == imageType || imageType.isEmpty()) {
			return true;
		}
		@SuppressWarnings("restriction")
		IValidator validator = new ResourceNameValidator();
		IStatus status;
		status = validator.validate(imageType);
		if (!status.equals(Status.OK_STATUS)) {
			addToDiagnostic(Diagnostic.ERROR, status.getMessage().replace("\n", ""), apuImage, diagnostics, context);
			return false;
		}
		return true;
	}

	/**
	 * A null image or a null name returns false without a message; the empty-name rule reports a
	 * null name separately. The length limit is exclusive: a 261-character name fails and a
	 * 260-character name passes.
	 */
	public boolean validateApuImage_imageNameTooLong(ApuImage apuImage, DiagnosticChain diagnostics, Map<Object, Object> context) {

		if (apuImage == null)
			return false;
		String imageName = apuImage.getImageName();
		if (imageName == null)
			return false;

		if (imageName.length() > 260) {
			addToDiagnostic(Diagnostic.ERROR, "Image name is too long (max - 260)", apuImage, diagnostics, context);
			return false;
		}
		return true;
	}

	/**
	 * A null type passes; only a length above 260 fails, and the message reported is the
	 * image-name text.
	 */
	public boolean validateApuImage_imageTypeTooLong(ApuImage apuImage, DiagnosticChain diagnostics, Map<Object, Object> context) {

		if (apuImage.getImageType() != null && apuImage.getImageType().length() > 260) {
			addToDiagnostic(Diagnostic.ERROR, "Image name is too long (max - 260)", apuImage, diagnostics, context);
			return false;
		}
		return true;
	}

	public boolean validateApuImage_PathTooLong(ApuImage apuImage, DiagnosticChain diagnostics, Map<Object, Object> context) {
		// A null path passes; the same 260-character limit applies.
		if (apuImage.getPath() != null && apuImage.getPath().length() > 260) {
			addToDiagnostic(Diagnostic.ERROR, "Image name is too long (max - 260)", apuImage, diagnostics, context);
			return false;
		}
		return true;
	}

	/**
	 * FilePathValidator judges the path syntax. Null and empty paths pass, and line breaks are
	 * stripped from its message.
	 */
	public boolean validateApuImage_ImagePathIsValid(ApuImage apuImage, DiagnosticChain diagnostics, Map<Object, Object> context) {
		String path = apuImage.getPath();
		if (null == path || path.isEmpty()) {
			return true;
		}
		@SuppressWarnings("restriction")
		IValidator validator = new FilePathValidator();
		IStatus status;
		status = validator.validate(path);
		if (!status.equals(Status.OK_STATUS)) {
			addToDiagnostic(Diagnostic.ERROR, status.getMessage().replace("\n", ""), apuImage, diagnostics, context);
			return false;
		}
		return true;
	}

	/**
	 * Null and empty names fail. A whitespace-only name is not trimmed, so it passes; the type
	 * rule below behaves the same way.
	 */
	public boolean validateApuImage_ImageNameShouldntBeEmpty(ApuImage apuImage, DiagnosticChain diagnostics, Map<Object, Object> context) {
		final String name = apuImage.getImageName();
		if (null == name || name.isEmpty()) {
			addToDiagnostic(Diagnostic.ERROR, "Image name shouldn't be empty", apuImage, diagnostics, context);
			return false;
		}
		return true;
	}

	public boolean validateApuImage_ImageTypeShouldntBeEmpty(ApuImage apuImage, DiagnosticChain diagnostics, Map<Object, Object> context) {
		String type = apuImage.getImageType();
		if (null == type || type.isEmpty()) {
			addToDiagnostic(Diagnostic.ERROR, "Image type shouldn't be empty", apuImage, diagnostics, context);
			return false;
		}
		return true;
	}

	/**
	 * Combines the program-inlet rules with the image rules, because an image inlet is passed to
	 * both kinds of method, and ends with checks that width and height are not negative. It uses
	 * its own identifier rule where other program ports use
	 * validateApuProgramPort_NameShouldBeValidCIdentifier, so line breaks in the identifier
	 * message are kept here.
	 */
	public boolean validateApuImageInlet(ApuImageInlet apuImageInlet, DiagnosticChain diagnostics, Map<Object, Object> context) {
		if (!validate_NoCircularContainment(apuImageInlet, diagnostics, context)) return false;
		boolean result = validate_EveryMultiplicityConforms(apuImageInlet, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryDataValueConforms(apuImageInlet, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryReferenceIsContained(apuImageInlet, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryBidirectionalReferenceIsPaired(apuImageInlet, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryProxyResolves(apuImageInlet, diagnostics, context);
		if (result || diagnostics != null) result &= validate_UniqueID(apuImageInlet, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryKeyUnique(apuImageInlet, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryMapEntryUnique(apuImageInlet, diagnostics, context);
		if (result || diagnostics != null) result &= apuFlowValidator.validateApuDefinition_must_have_name(apuImageInlet, diagnostics, context);
		if (result || diagnostics != null) result &= apuFlowValidator.validateApuPort_must_have_node(apuImageInlet, diagnostics, context);
		if (result || diagnostics != null) result &= validateApuImageInlet_NameShouldBeValidCIdentifier(apuImageInlet, diagnostics, context);
		if (result || diagnostics != null) result &= validateApuProgramPort_NameShouldntBeEmpty(apuImageInlet, diagnostics, context);
		if (result || diagnostics != null) result &= apuFlowValidator.validateApuProducer_must_have_consumer(apuImageInlet, diagnostics, context);
		if (result || diagnostics != null) result &= validateApuProgramInlet_NameShouldBeUnique(apuImageInlet, diagnostics, context);
		if (result || diagnostics != null) result &= validateApuImage_imageNameHas_Special_Characters(apuImageInlet, diagnostics, context);
		if (result || diagnostics != null) result &= validateApuImage_imageType_Has_Special_Characters(apuImageInlet, diagnostics, context);
		if (result || diagnostics != null) result &= validateApuImage_imageNameTooLong(apuImageInlet, diagnostics, context);
		if (result || diagnostics != null) result &= validateApuImage_imageTypeTooLong(apuImageInlet, diagnostics, context);
		if (result || diagnostics != null) result &= validateApuImage_PathTooLong(apuImageInlet, diagnostics, context);
		if (result || diagnostics != null) result &= validateApuImage_ImagePathIsValid(apuImageInlet, diagnostics, context);
		if (result || diagnostics != null) result &= validateApuImage_ImageNameShouldntBeEmpty(apuImageInlet, diagnostics, context);
		if (result || diagnostics != null) result &= validateApuImage_ImageTypeShouldntBeEmpty(apuImageInlet, diagnostics, context);
		if (result || diagnostics != null) result &= validateApuImageInlet_widthGreaterThanEqualZero(apuImageInlet, diagnostics, context);
		if (result || diagnostics != null) result &= validateApuImageInlet_heightGreaterThanEqualZero(apuImageInlet, diagnostics, context);
		return result;
	}

	/**
	 * Same logic as the define identifier rule, applied to the inlet's name; empty names pass.
	 */
	public boolean validateApuImageInlet_NameShouldBeValidCIdentifier(ApuImageInlet apuImageInlet, DiagnosticChain diagnostics, Map<Object, Object> context) {
		if (null == apuImageInlet.getName() || apuImageInlet.getName().isEmpty()) {
			return true;
		}
		@SuppressWarnings("restriction")
		IValidator validator = new CIdentifierValidator();
		IStatus result;
		result = validator.validate(apuImageInlet.getName());
		if (!result.equals(Status.OK_STATUS)) {
			addToDiagnostic(Diagnostic.ERROR, result.getMessage(), apuImageInlet, diagnostics, context);
			return false;
		}

		return true;
	}

	/**
	 * Width and height use the same helper flags as the region rules. The key receives two
	 * substitutions: the helper's message and the inlet's label.
	 */
	public boolean validateApuImageInlet_widthGreaterThanEqualZero(ApuImageInlet apuImageInlet, DiagnosticChain diagnostics, Map<Object, Object> context) {
		IStatus status = ApuProgramValidationUtils.isPositiveNumber(apuImageInlet, apuImageInlet.getImageWidth(), true, true);

		if (!status.isOK()) {
			addToDiagnostic(Diagnostic.ERROR, status.getMessage(), "_UI_Apu_Width_Equal_Greater_Zero", apuImageInlet, diagnostics, context);
			return false;
		}

		return true;
	}

	public boolean validateApuImageInlet_heightGreaterThanEqualZero(ApuImageInlet apuImageInlet, DiagnosticChain diagnostics, Map<Object, Object> context) {
		IStatus status = ApuProgramValidationUtils.isPositiveNumber(apuImageInlet, apuImageInlet.getImageHeight(), true, true);

		if (!status.isOK()) {
			addToDiagnostic(Diagnostic.ERROR, status.getMessage(), "_UI_Apu_Height_Equal_Greater_Zero", apuImageInlet, diagnostics, context);
			return false;
		}

		return true;
	}

	/**
	 * The outlet counterpart: the flow rule requires a producer, the name check uses the shared
	 * inlet and outlet names, and the same image and size rules follow. Here the port-level
	 * identifier rule is used, so line breaks are stripped from its message.
	 */
	public boolean validateApuImageOutlet(ApuImageOutlet apuImageOutlet, DiagnosticChain diagnostics, Map<Object, Object> context) {
		if (!validate_NoCircularContainment(apuImageOutlet, diagnostics, context)) return false;
		boolean result = validate_EveryMultiplicityConforms(apuImageOutlet, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryDataValueConforms(apuImageOutlet, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryReferenceIsContained(apuImageOutlet, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryBidirectionalReferenceIsPaired(apuImageOutlet, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryProxyResolves(apuImageOutlet, diagnostics, context);
		if (result || diagnostics != null) result &= validate_UniqueID(apuImageOutlet, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryKeyUnique(apuImageOutlet, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryMapEntryUnique(apuImageOutlet, diagnostics, context);
		if (result || diagnostics != null) result &= apuFlowValidator.validateApuDefinition_must_have_name(apuImageOutlet, diagnostics, context);
		if (result || diagnostics != null) result &= apuFlowValidator.validateApuPort_must_have_node(apuImageOutlet, diagnostics, context);
		if (result || diagnostics != null) result &= validateApuProgramPort_NameShouldBeValidCIdentifier(apuImageOutlet, diagnostics, context);
		if (result || diagnostics != null) result &= validateApuProgramPort_NameShouldntBeEmpty(apuImageOutlet, diagnostics, context);
		if (result || diagnostics != null) result &= apuFlowValidator.validateApuConsumer_must_have_producer(apuImageOutlet, diagnostics, context);
		if (result || diagnostics != null) result &= validateApuProgramOutlet_NameShouldBeUnique(apuImageOutlet, diagnostics, context);
		if (result || diagnostics != null) result &= validateApuImage_imageNameHas_Special_Characters(apuImageOutlet, diagnostics, context);
		if (result || diagnostics != null) result &= validateApuImage_imageType_Has_Special_Characters(apuImageOutlet, diagnostics, context);
		if (result || diagnostics != null) result &= validateApuImage_imageNameTooLong(apuImageOutlet, diagnostics, context);
		if (result || diagnostics != null) result &= validateApuImage_imageTypeTooLong(apuImageOutlet, diagnostics, context);
		if (result || diagnostics != null) result &= validateApuImage_PathTooLong(apuImageOutlet, diagnostics, context);
		if (result || diagnostics != null) result &= validateApuImage_ImagePathIsValid(apuImageOutlet, diagnostics, context);
		if (result || diagnostics != null) result &= validateApuImage_ImageNameShouldntBeEmpty(apuImageOutlet, diagnostics, context);
		if (result || diagnostics != null) result &= validateApuImage_ImageTypeShouldntBeEmpty(apuImageOutlet, diagnostics, context);
		if (result || diagnostics != null) result &= validateApuImageOutlet_widthGreaterThanEqualZero(apuImageOutlet, diagnostics, context);
		if (result || diagnostics != null) result &= validateApuImageOutlet_heightGreaterThanEqualZero(apuImageOutlet, diagnostics, context);
		return result;
	}

	public boolean validateApuImageOutlet_widthGreaterThanEqualZero(ApuImageOutlet apuImageOutlet, DiagnosticChain diagnostics, Map<Object, Object> context) {
		IStatus status = ApuProgramValidationUtils.isPositiveNumber(apuImageOutlet, apuImageOutlet.getImageWidth(), true, true);

		if (!status.isOK()) {
			addToDiagnostic(Diagnostic.ERROR, status.getMessage(), "_UI_Apu_Width_Equal_Greater_Zero", apuImageOutlet, diagnostics, context);
			return false;
		}

		return true;
	}

	public boolean validateApuImageOutlet_heightGreaterThanEqualZero(ApuImageOutlet apuImageOutlet, DiagnosticChain diagnostics, Map<Object, Object> context) {
		IStatus status = ApuProgramValidationUtils.isPositiveNumber(apuImageOutlet, apuImageOutlet.getImageHeight(), true, true);

		if (!status.isOK()) {
			addToDiagnostic(Diagnostic.ERROR, status.getMessage(), "_UI_Apu_Height_Equal_Greater_Zero", apuImageOutlet, diagnostics, context);
			return false;
		}

		return true;
	}

	/**
	 * The only extra rule is the check that the value is not negative, and it is skipped while the
	 * program's constants cannot be checked.
	 */
	public boolean validateApuNumber(ApuNumber apuNumber, DiagnosticChain diagnostics, Map<Object, Object> context) {
		if (!validate_NoCircularContainment(apuNumber, diagnostics, context)) return false;
		boolean result = validate_EveryMultiplicityConforms(apuNumber, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryDataValueConforms(apuNumber, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryReferenceIsContained(apuNumber, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryBidirectionalReferenceIsPaired(apuNumber, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryProxyResolves(apuNumber, diagnostics, context);
		if (result || diagnostics != null) result &= validate_UniqueID(apuNumber, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryKeyUnique(apuNumber, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryMapEntryUnique(apuNumber, diagnostics, context);
		if (result || diagnostics != null) result &= validateApuNumber_ValueGreaterEqualThanZero(apuNumber, diagnostics, context);
		return result;
	}

	/**
	 * Looks up the enclosing program and runs the program-level constant rule with a null chain,
	 * only to learn its outcome; when that rule returns false, this rule returns true. The number
	 * must sit inside a program, because the constant rule reads the program's defines. The rule
	 * runs for every number, number inlet and number outlet, so the program-level check is
	 * repeated for each of them.
	 */
	public boolean validateApuNumber_ValueGreaterEqualThanZero(ApuNumber apuNumber, DiagnosticChain diagnostics, Map<Object, Object> context) {
		ApuProgram apuProgram = EObjects.eContainer(apuNumber, ApuProgram.class);

		if (!validateApuProgram_CanEvaluateConstants(apuProgram, null, null)){
			// to prevent duplicate messages
			return true;
		}
		
		IStatus status = ApuProgramValidationUtils.isPositiveNumber(apuNumber, apuNumber.getValue(), true, true);

		if (!status.isOK()) {
			addToDiagnostic(Diagnostic.ERROR, status.getMessage(), "_UI_Apu_Number_Value_Equal_Greater_Zero", apuNumber, diagnostics, context);
			return false;
		}

		return true;
	}

	/**
	 * Applies the program-inlet rules plus the number value rule, since a number inlet is also an
	 * ApuNumber.
	 */
	public boolean validateApuNumberInlet(ApuNumberInlet apuNumberInlet, DiagnosticChain diagnostics, Map<Object, Object> context) {
		if (!validate_NoCircularContainment(apuNumberInlet, diagnostics, context)) return false;
		boolean result = validate_EveryMultiplicityConforms(apuNumberInlet, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryDataValueConforms(apuNumberInlet, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryReferenceIsContained(apuNumberInlet, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryBidirectionalReferenceIsPaired(apuNumberInlet, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryProxyResolves(apuNumberInlet, diagnostics, context);
		if (result || diagnostics != null) result &= validate_UniqueID(apuNumberInlet, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryKeyUnique(apuNumberInlet, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryMapEntryUnique(apuNumberInlet, diagnostics, context);
		if (result || diagnostics != null) result &= apuFlowValidator.validateApuDefinition_must_have_name(apuNumberInlet, diagnostics, context);
		if (result || diagnostics != null) result &= apuFlowValidator.validateApuPort_must_have_node(apuNumberInlet, diagnostics, context);
		if (result || diagnostics != null) result &= validateApuProgramPort_NameShouldBeValidCIdentifier(apuNumberInlet, diagnostics, context);
		if (result || diagnostics != null) result &= validateApuProgramPort_NameShouldntBeEmpty(apuNumberInlet, diagnostics, context);
		if (result || diagnostics != null) result &= apuFlowValidator.validateApuProducer_must_have_consumer(apuNumberInlet, diagnostics, context);
		if (result || diagnostics != null) result &= validateApuProgramInlet_NameShouldBeUnique(apuNumberInlet, diagnostics, context);
		if (result || diagnostics != null) result &= validateApuNumber_ValueGreaterEqualThanZero(apuNumberInlet, diagnostics, context);
		return result;
	}

	/**
	 * Applies the program-outlet rules plus the number value rule.
	 */
	public boolean validateApuNumberOutlet(ApuNumberOutlet apuNumberOutlet, DiagnosticChain diagnostics, Map<Object, Object> context) {
		if (!validate_NoCircularContainment(apuNumberOutlet, diagnostics, context)) return false;
		boolean result = validate_EveryMultiplicityConforms(apuNumberOutlet, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryDataValueConforms(apuNumberOutlet, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryReferenceIsContained(apuNumberOutlet, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryBidirectionalReferenceIsPaired(apuNumberOutlet, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryProxyResolves(apuNumberOutlet, diagnostics, context);
		if (result || diagnostics != null) result &= validate_UniqueID(apuNumberOutlet, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryKeyUnique(apuNumberOutlet, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryMapEntryUnique(apuNumberOutlet, diagnostics, context);
		if (result || diagnostics != null) result &= apuFlowValidator.validateApuDefinition_must_have_name(apuNumberOutlet, diagnostics, context);
		if (result || diagnostics != null) result &= apuFlowValidator.validateApuPort_must_have_node(apuNumberOutlet, diagnostics, context);
		if (result || diagnostics != null) result &= validateApuProgramPort_NameShouldBeValidCIdentifier(apuNumberOutlet, diagnostics, context);
		if (result || diagnostics != null) result &= validateApuProgramPort_NameShouldntBeEmpty(apuNumberOutlet, diagnostics, context);
		if (result || diagnostics != null) result &= apuFlowValidator.validateApuConsumer_must_have_producer(apuNumberOutlet, diagnostics, context);
		if (result || diagnostics != null) result &= validateApuProgramOutlet_NameShouldBeUnique(apuNumberOutlet, diagnostics, context);
		if (result || diagnostics != null) result &= validateApuNumber_ValueGreaterEqualThanZero(apuNumberOutlet, diagnostics, context);
		return result;
	}

	/**
	 * Runs only the base class's default constraints.
	 */
	public boolean validateApuPointer(ApuPointer apuPointer, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return validate_EveryDefaultConstraint(apuPointer, diagnostics, context);
	}

	/**
	 * Applies only the program-inlet rules; pointers have no value or size rules here.
	 */
	public boolean validateApuPointerInlet(ApuPointerInlet apuPointerInlet, DiagnosticChain diagnostics, Map<Object, Object> context) {
		if (!validate_NoCircularContainment(apuPointerInlet, diagnostics, context)) return false;
		boolean result = validate_EveryMultiplicityConforms(apuPointerInlet, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryDataValueConforms(apuPointerInlet, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryReferenceIsContained(apuPointerInlet, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryBidirectionalReferenceIsPaired(apuPointerInlet, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryProxyResolves(apuPointerInlet, diagnostics, context);
		if (result || diagnostics != null) result &= validate_UniqueID(apuPointerInlet, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryKeyUnique(apuPointerInlet, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryMapEntryUnique(apuPointerInlet, diagnostics, context);
		if (result || diagnostics != null) result &= apuFlowValidator.validateApuDefinition_must_have_name(apuPointerInlet, diagnostics, context);
		if (result || diagnostics != null) result &= apuFlowValidator.validateApuPort_must_have_node(apuPointerInlet, diagnostics, context);
		if (result || diagnostics != null) result &= validateApuProgramPort_NameShouldBeValidCIdentifier(apuPointerInlet, diagnostics, context);
		if (result || diagnostics != null) result &= validateApuProgramPort_NameShouldntBeEmpty(apuPointerInlet, diagnostics, context);
		if (result || diagnostics != null) result &= apuFlowValidator.validateApuProducer_must_have_consumer(apuPointerInlet, diagnostics, context);
		if (result || diagnostics != null) result &= validateApuProgramInlet_NameShouldBeUnique(apuPointerInlet, diagnostics, context);
		return result;
	}

	/**
	 * Applies only the program-outlet rules.
	 */
	public boolean validateApuPointerOutlet(ApuPointerOutlet apuPointerOutlet, DiagnosticChain diagnostics, Map<Object, Object> context) {
		if (!validate_NoCircularContainment(apuPointerOutlet, diagnostics, context)) return false;
		boolean result = validate_EveryMultiplicityConforms(apuPointerOutlet, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryDataValueConforms(apuPointerOutlet, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryReferenceIsContained(apuPointerOutlet, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryBidirectionalReferenceIsPaired(apuPointerOutlet, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryProxyResolves(apuPointerOutlet, diagnostics, context);
		if (result || diagnostics != null) result &= validate_UniqueID(apuPointerOutlet, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryKeyUnique(apuPointerOutlet, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryMapEntryUnique(apuPointerOutlet, diagnostics, context);
		if (result || diagnostics != null) result &= apuFlowValidator.validateApuDefinition_must_have_name(apuPointerOutlet, diagnostics, context);
		if (result || diagnostics != null) result &= apuFlowValidator.validateApuPort_must_have_node(apuPointerOutlet, diagnostics, context);
		if (result || diagnostics != null) result &= validateApuProgramPort_NameShouldBeValidCIdentifier(apuPointerOutlet, diagnostics, context);
		if (result || diagnostics != null) result &= validateApuProgramPort_NameShouldntBeEmpty(apuPointerOutlet, diagnostics, context);
		if (result || diagnostics != null) result &= apuFlowValidator.validateApuConsumer_must_have_producer(apuPointerOutlet, diagnostics, context);
		if (result || diagnostics != null) result &= validateApuProgramOutlet_NameShouldBeUnique(apuPointerOutlet, diagnostics, context);
		return result;
	}

	/**
	 * The flow rules require a definition and a container. The local rules then check the name,
	 * its uniqueness among the program's processes, consistency with the graph, and the chunk
	 * sizes of vector inputs.
	 */
	public boolean validateApuProcess(ApuProcess apuProcess, DiagnosticChain diagnostics, Map<Object, Object> context) {
		if (!validate_NoCircularContainment(apuProcess, diagnostics, context))  
			return false;
		boolean result = validate_EveryMultiplicityConforms(apuProcess, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryDataValueConforms(apuProcess, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryReferenceIsContained(apuProcess, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryBidirectionalReferenceIsPaired(apuProcess, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryProxyResolves(apuProcess, diagnostics, context);
		if (result || diagnostics != null) result &= validate_UniqueID(apuProcess, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryKeyUnique(apuProcess, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryMapEntryUnique(apuProcess, diagnostics, context);
		if (result || diagnostics != null) result &= apuFlowValidator.validateApuUsage_must_have_definition(apuProcess, diagnostics, context);
		if (result || diagnostics != null) result &= apuFlowValidator.validateApuContent_must_have_container(apuProcess, diagnostics, context);
		if (result || diagnostics != null) result &= validateApuProcess_NameShouldBeValidCIdentifier(apuProcess, diagnostics, context);
		if (result || diagnostics != null) result &= validateApuProcess_NameShouldBeUnique(apuProcess, diagnostics, context);
		if (result || diagnostics != null) result &= validateApuProcess_ProcessShouldBeConsistentWithGraph(apuProcess, diagnostics, context);
		if (result || diagnostics != null) result &= validateApuProcess_NameShouldntBeEmpty(apuProcess, diagnostics, context);
		if (result || diagnostics != null) result &= validateApuProcess_ValidProcessInputs(apuProcess, diagnostics, context);
		return result;
	}

	/**
	 * Same logic as the define identifier rule, applied to the process name; success means
	 * equality with OK_STATUS.
	 */
	public boolean validateApuProcess_NameShouldBeValidCIdentifier(ApuProcess apuProcess, DiagnosticChain diagnostics, Map<Object, Object> context) {
		if (null == apuProcess.getName() || apuProcess.getName().isEmpty()) {
			return true;
		}
		@SuppressWarnings("restriction")
		IValidator validator = new CIdentifierValidator();
		IStatus result;
		result = validator.validate(apuProcess.getName());
		if (!result.equals(Status.OK_STATUS)) {
			addToDiagnostic(Diagnostic.ERROR, result.getMessage(), apuProcess, diagnostics, context);
			return false;
		}

		return true;
	}

	/**
	 * Compares only against the other processes of the same program. getProgram() must be set.
	 */
	public boolean validateApuProcess_NameShouldBeUnique(ApuProcess apuProcess, DiagnosticChain diagnostics, Map<Object, Object> context) {

		if (null == apuProcess.getName() || apuProcess.getName().isEmpty()) {
			return true;
		}
		EList<EObject> eList = new BasicEList<EObject>();
		for (EObject eObj : apuProcess.getProgram().getProcesses()) {
			if (!eObj.equals(apuProcess)) {
				eList.add(eObj);
			}
		}
		String message = NLS.bind("Duplicate Process name \"{0}\" in Program \"{1}\"", apuProcess.getName(), apuProcess.getProgram().getName());
		UniqueValueValidator validator = new UniqueValueValidator(apuProcess, "name", message);
		IStatus status = validator.validate(eList);
		if (!status.equals(Status.OK_STATUS)) {
			addToDiagnostic(Diagnostic.ERROR, status.getMessage(), apuProcess, diagnostics, context);
			return false;
		}
		return true;
	}

	/**
	 * ApuProgramValidationUtils decides consistency entirely, and its message is reported
	 * unchanged.
	 */
	public boolean validateApuProcess_ProcessShouldBeConsistentWithGraph(ApuProcess apuProcess, DiagnosticChain diagnostics, Map<Object, Object> context) {
		IStatus status = ApuProgramValidationUtils.processShouldBeConsistentWithGraph(apuProcess);
		if (!status.isOK()) {
			addToDiagnostic(Diagnostic.ERROR, status.getMessage(), apuProcess, diagnostics, context);
			return false;
		}
		return true;
	}

	public boolean validateApuProcess_NameShouldntBeEmpty(ApuProcess apuProcess, DiagnosticChain diagnostics, Map<Object, Object> context) {
		final String name = apuProcess.getName();
		if (null == name || name.isEmpty()) {
			addToDiagnostic(Diagnostic.ERROR, "Process name shouldn't be empty", apuProcess, diagnostics, context);
			return false;
		}
		return true;
	}

	/**
	 * Only vector inputs matter. If every vector input has an empty or zero chunk size pair,
	 * nothing is checked. Once any vector input sets a chunk size, every vector input has its X
	 * and Y passed to the helper, and each failure adds an error naming the axis. Example: for
	 * vector inputs a with no chunk sizes and b with 8 by 8, b turns checking on, so a's empty
	 * values are also passed to the helper.
	 */
	public boolean validateApuProcess_ValidProcessInputs(ApuProcess apuProcess, DiagnosticChain diagnostics, Map<Object, Object> context) {
		boolean result = true;
		EList<ApuProcessInput> inputs = apuProcess.getProcessInputs();
		boolean needsValidation = false;
		// An empty input list passes at once.
		if (inputs.size() == 0) {
			return result;
		}

		Stream<ApuProcessInput> vectorInputs = inputs.stream().filter(input -> {
			return ApuPrograms.isVectorInput(input);
		});

		List<ApuProcessInput> filteredVecInputs = vectorInputs.collect(Collectors.toList());
		if (filteredVecInputs.size() == 0) {
			return result;
		}

		// The loop stops at the first vector input whose chunk size is set.
		for (ApuProcessInput apuProcessInput : filteredVecInputs) {
			if (!ApuProgramValidationUtils.isChunkSizeEmptyOrZero(apuProcessInput.getChunkSizeX(), apuProcessInput.getChunkSizeY())) {
				needsValidation = true;
				break;
			}
		}
		if (needsValidation) {
			for (ApuProcessInput apuProcessInput : filteredVecInputs) {
				if (!ApuProgramValidationUtils.isPositiveNumber(apuProcessInput, apuProcessInput.getChunkSizeX(), false, true).isOK()) {
					result = false;
					addToDiagnostic(Diagnostic.ERROR, NLS.bind(Messages.ApuProgram_Chunk_Size, Messages.ApuProgram_X, Messages.ApuProgram_Chunk_Size_value_set_incorrectly), apuProcessInput, diagnostics,
							context);
				}
				if (!ApuProgramValidationUtils.isPositiveNumber(apuProcessInput, apuProcessInput.getChunkSizeY(), false, true).isOK()) {
					result = false;
					addToDiagnostic(Diagnostic.ERROR, NLS.bind(Messages.ApuProgram_Chunk_Size, Messages.ApuProgram_Y, Messages.ApuProgram_Chunk_Size_value_set_incorrectly), apuProcessInput, diagnostics,
							context);
				}
			}
			return result;
		}
		return result;
	}

	/**
	 * Common checks for process ports: the flow definition and node links, plus a non-empty name.
	 */
	public boolean validateApuProcessPort(ApuProcessPort apuProcessPort, DiagnosticChain diagnostics, Map<Object, Object> context) {
		if (!validate_NoCircularContainment(apuProcessPort, diagnostics, context)) return false;
		boolean result = validate_EveryMultiplicityConforms(apuProcessPort, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryDataValueConforms(apuProcessPort, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryReferenceIsContained(apuProcessPort, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryBidirectionalReferenceIsPaired(apuProcessPort, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryProxyResolves(apuProcessPort, diagnostics, context);
		if (result || diagnostics != null) result &= validate_UniqueID(apuProcessPort, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryKeyUnique(apuProcessPort, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryMapEntryUnique(apuProcessPort, diagnostics, context);
		if (result || diagnostics != null) result &= apuFlowValidator.validateApuUsage_must_have_definition(apuProcessPort, diagnostics, context);
		if (result || diagnostics != null) result &= apuFlowValidator.validateApuPort_must_have_node(apuProcessPort, diagnostics, context);
		if (result || diagnostics != null) result &= validateApuProcessPort_NameShouldntBeEmpty(apuProcessPort, diagnostics, context);
		return result;
	}

	public boolean validateApuProcessPort_NameShouldntBeEmpty(ApuProcessPort apuProcessPort, DiagnosticChain diagnostics, Map<Object, Object> context) {
		final String name = apuProcessPort.getName();
		if (null == name || name.isEmpty()) {
			addToDiagnostic(Diagnostic.ERROR, "Process port's name shouldn't be empty", apuProcessPort, diagnostics, context);
			return false;
		}

		return true;
	}

	/**
	 * Runs the port checks and then an identifier rule. Unlike the other identifier rules, this
	 * one tests success with isOK().
	 */
	public boolean validateApuProcessIndirect(ApuProcessIndirect apuProcessIndirect, DiagnosticChain diagnostics, Map<Object, Object> context) {
		if (!validate_NoCircularContainment(apuProcessIndirect, diagnostics, context)) return false;
		boolean result = validate_EveryMultiplicityConforms(apuProcessIndirect, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryDataValueConforms(apuProcessIndirect, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryReferenceIsContained(apuProcessIndirect, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryBidirectionalReferenceIsPaired(apuProcessIndirect, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryProxyResolves(apuProcessIndirect, diagnostics, context);
		if (result || diagnostics != null) result &= validate_UniqueID(apuProcessIndirect, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryKeyUnique(apuProcessIndirect, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryMapEntryUnique(apuProcessIndirect, diagnostics, context);
		if (result || diagnostics != null) result &= apuFlowValidator.validateApuUsage_must_have_definition(apuProcessIndirect, diagnostics, context);
		if (result || diagnostics != null) result &= apuFlowValidator.validateApuPort_must_have_node(apuProcessIndirect, diagnostics, context);
		if (result || diagnostics != null) result &= validateApuProcessPort_NameShouldntBeEmpty(apuProcessIndirect, diagnostics, context);
		if (result || diagnostics != null) result &= validateApuProcessIndirect_NameShouldBeValidCIdentifier(apuProcessIndirect, diagnostics, context);
		return result;
	}

	public boolean validateApuProcessIndirect_NameShouldBeValidCIdentifier(ApuProcessIndirect apuProcessIndirect, DiagnosticChain diagnostics, Map<Object, Object> context) {
		if (null == apuProcessIndirect.getName() || apuProcessIndirect.getName().isEmpty()) {
			return true;
		}

		@SuppressWarnings("restriction")
		IValidator validator = new CIdentifierValidator();
		IStatus result = validator.validate(apuProcessIndirect.getName());
		if (!result.isOK()) {
			addToDiagnostic(Diagnostic.ERROR, result.getMessage(), apuProcessIndirect, diagnostics, context);
			return false;
		}

		return true;
	}

	/**
	 * Beyond the port checks, runs the producer link, the inlet type match, kernel pixel type
	 * compatibility, divisibility of width and height by the chunk sizes, a name match with the
	 * graph input, and a byte count check. The two compatibility rules report warnings, yet a
	 * failure still makes the method return false.
	 */
	public boolean validateApuProcessInput(ApuProcessInput apuProcessInput, DiagnosticChain diagnostics, Map<Object, Object> context) {
		if (!validate_NoCircularContainment(apuProcessInput, diagnostics, context)) return false;
		boolean result = validate_EveryMultiplicityConforms(apuProcessInput, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryDataValueConforms(apuProcessInput, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryReferenceIsContained(apuProcessInput, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryBidirectionalReferenceIsPaired(apuProcessInput, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryProxyResolves(apuProcessInput, diagnostics, context);
		if (result || diagnostics != null) result &= validate_UniqueID(apuProcessInput, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryKeyUnique(apuProcessInput, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryMapEntryUnique(apuProcessInput, diagnostics, context);
		if (result || diagnostics != null) result &= apuFlowValidator.validateApuUsage_must_have_definition(apuProcessInput, diagnostics, context);
		if (result || diagnostics != null) result &= apuFlowValidator.validateApuPort_must_have_node(apuProcessInput, diagnostics, context);
		if (result || diagnostics != null) result &= validateApuProcessPort_NameShouldntBeEmpty(apuProcessInput, diagnostics, context);
		if (result || diagnostics != null) result &= apuFlowValidator.validateApuConsumer_must_have_producer(apuProcessInput, diagnostics, context);
		if (result || diagnostics != null) result &= validateApuProcessInput_InletShouldHaveTheSameType(apuProcessInput, diagnostics, context);
		if (result || diagnostics != null) result &= validateApuProcessInput_KernelHasCompatiblePixelType(apuProcessInput, diagnostics, context);
		if (result || diagnostics != null) result &= validateApuProcessInput_ChunkSizeXMustBeMultipleOfImageWidth(apuProcessInput, diagnostics, context);
		if (result || diagnostics != null) result &= validateApuProcessInput_ChunkSizeXMustBeMultipleOfImageHeight(apuProcessInput, diagnostics, context);
		if (result || diagnostics != null) result &= validateApuProcessInput_NameOfProcessInputShouldBeEqualWithGraphInput(apuProcessInput, diagnostics, context);
		if (result || diagnostics != null) result &= validateApuProcessInput_NrBytesPositive(apuProcessInput, diagnostics, context);
		return result;
	}

	/**
	 * A missing producer or a pointer inlet always passes. A vector input fed by a program inlet
	 * other than an image inlet gets a warning, and so does a scalar input fed by an image inlet.
	 * A producer that is not a program inlet passes. Example: a vector input wired to a number
	 * inlet fails with the 'vector' message.
	 */
	public boolean validateApuProcessInput_InletShouldHaveTheSameType(ApuProcessInput apuProcessInput, DiagnosticChain diagnostics, Map<Object, Object> context) {
		boolean isValid = true;
		boolean isVector = ApuPrograms.isVectorInput(apuProcessInput);
		ApuProducer producer = apuProcessInput.getProducer();
		if (producer == null || producer instanceof ApuPointerInlet) {
			return true;
		} else if (isVector && producer instanceof ApuProgramInlet && !(producer instanceof ApuImageInlet)) {
			isValid = false;
		} else if (!isVector && producer instanceof ApuImageInlet) {
			isValid = false;
		}

		if (!isValid) {
			addToDiagnostic(Diagnostic.WARNING, isVector ? "Input port with the 'vector' type of memory part should be connected to Image/Pointer inlet"
					: "Input port with the 'scalar' type of memory part should be connected to Number/Pointer inlet", apuProcessInput, diagnostics, context);
			return false;
		}

		return true;
	}

	/**
	 * ApuPrograms decides compatibility; a mismatch is reported as a warning.
	 */
	public boolean validateApuProcessInput_KernelHasCompatiblePixelType(ApuProcessInput apuProcessInput, DiagnosticChain diagnostics, Map<Object, Object> context) {
		boolean isCompatible = ApuPrograms.underlyingKernelHasCompatiblePyxelType(apuProcessInput);
		if (!isCompatible) {
			addToDiagnostic(Diagnostic.WARNING, "Input UMat type is incompatible with underlying kernel Element data type", apuProcessInput, diagnostics, context);
			return false;
		}
		return true;
	}

	/**
	 * Passes when both chunk X and image width fail the number check, leaving those failures to
	 * their own rules; if only one fails, evaluation is still tried. The data descriptor must be
	 * non-null. Evaluation failure, a chunk size of 0 and the default image width also pass.
	 * Otherwise the width must divide evenly: width 640 with chunk 64 leaves 0 and passes, while
	 * width 100 with chunk 64 leaves 36 and fails.
	 */
	public boolean validateApuProcessInput_ChunkSizeXMustBeMultipleOfImageWidth(ApuProcessInput apuProcessInput, DiagnosticChain diagnostics, Map<Object, Object> context) {
		// 1. Validated value should be positive
		IStatus statusChunkSizeX = ApuProgramValidationUtils.isPositiveNumber(apuProcessInput, apuProcessInput.getChunkSizeX(), true, true);
		IStatus statusImageWidth = ApuProgramValidationUtils.isPositiveNumber(apuProcessInput, apuProcessInput.getDataDescriptor().getImageWidth(), true, true);

		if (!statusChunkSizeX.isOK() && !statusImageWidth.isOK()) {
			// validation of corresponding values fails with other validation
			return true;
		}

		// evaluate constants unless both values are invalid
		ApuProgram program = EObjects.eContainer(apuProcessInput, ApuProgram.class);
		int chunkSizeX;
		int imageWidth;
		try {
			// Both values are evaluated in the context of the enclosing program, so names defined
			// there can be used.
			chunkSizeX = ApuProgramValidationUtils.evalInteger(program, apuProcessInput.getChunkSizeX());
			imageWidth = ApuProgramValidationUtils.evalInteger(program, apuProcessInput.getDataDescriptor().getImageWidth());
		} catch (CoreException e) {
			// evaluation fails (syntax error)
			return true;
		}

		// A zero chunk size would make the remainder below throw ArithmeticException, so it is
		// treated as unset and passes.
		if (chunkSizeX == 0) {
			return true;
		}

		if (imageWidth == ApuProgramValidationUtils.DEFAULT_IMAGE_WIDTH) {
			// default image width
			return true;
		}

		// Only a positive remainder fails; with a negative width the remainder is zero or
		// negative, so it passes.
		if ((imageWidth % chunkSizeX) > 0) {
			addToDiagnostic(Diagnostic.ERROR, "Columns must be multiple of chunkSizeX", apuProcessInput, diagnostics, context);
			return false;
		}
		return true;
	}

	/**
	 * Checks image height against chunk size Y with the same steps as the width rule. Both values
	 * invalid, an evaluation failure, a zero chunk size and the default constant all pass.
	 * Example: height 480 with chunk 16 leaves 0 and passes, while height 500 leaves 4 and fails.
	 */
	public boolean validateApuProcessInput_ChunkSizeXMustBeMultipleOfImageHeight(ApuProcessInput apuProcessInput, DiagnosticChain diagnostics, Map<Object, Object> context) {
		// 1. Validated value should be positive
		IStatus statusChunkSizeY = ApuProgramValidationUtils.isPositiveNumber(apuProcessInput, apuProcessInput.getChunkSizeY(), true, true);
		IStatus statusImageHeight = ApuProgramValidationUtils.isPositiveNumber(apuProcessInput, apuProcessInput.getDataDescriptor().getImageHeight(), true, true);

		if (!statusChunkSizeY.isOK() && !statusImageHeight.isOK()) {
			// validation of corresponding values fails with other validation
			return true;
		}

		// evaluate constants unless both values are invalid
		ApuProgram program = EObjects.eContainer(apuProcessInput, ApuProgram.class);
		int chunkSizeY;
		int imageHeight;
		try {
			chunkSizeY = ApuProgramValidationUtils.evalInteger(program, apuProcessInput.getChunkSizeY());
			imageHeight = ApuProgramValidationUtils.evalInteger(program, apuProcessInput.getDataDescriptor().getImageHeight());
		} catch (CoreException e) {
			// evaluation fails (syntax error)
			return true;
		}

		if (chunkSizeY == 0) {
			return true;
		}

		if (imageHeight == ApuProgramValidationUtils.DEFAULT_IMAGE_WIDTH) {// this constant is valid for Height
																			// also
			// default image height
			return true;
		}

		if ((imageHeight % chunkSizeY) > 0) {
			addToDiagnostic(Diagnostic.ERROR, "Rows must be multiple of chunkSizeY", apuProcessInput, diagnostics, context);
			return false;
		}
		return true;
	}

	/**
	 * The graph source and the input name must both be non-null. The comparison is exact and
	 * case-sensitive, so "In" and "in" differ.
	 */
	public boolean validateApuProcessInput_NameOfProcessInputShouldBeEqualWithGraphInput(ApuProcessInput apuProcessInput, DiagnosticChain diagnostics, Map<Object, Object> context) {
		String inputName = apuProcessInput.getName();
		String sourceName = apuProcessInput.getGraphSource().getName();
		if (!inputName.equals(sourceName)) {
			addToDiagnostic(Diagnostic.ERROR, "Name of process input should be equal with graph input", apuProcessInput, diagnostics, context);
			return false;
		}
		return true;
	}

	/**
	 * The byte count goes through the helper with the same flags as the descriptor size rules.
	 */
	public boolean validateApuProcessInput_NrBytesPositive(ApuProcessInput apuProcessInput, DiagnosticChain diagnostics, Map<Object, Object> context) {

		IStatus status = ApuProgramValidationUtils.isPositiveNumber(apuProcessInput, apuProcessInput.getNrBytes(), false, true);

		if (!status.isOK()) {
			addToDiagnostic(Diagnostic.ERROR, status.getMessage(), apuProcessInput, diagnostics, context);
			return false;
		}

		return true;
	}

	/**
	 * Beyond the port checks, runs the consumer link, exclusive outlet use, consumer memory-part
	 * compatibility, a name match with the graph output, and kernel data type compatibility.
	 */
	public boolean validateApuProcessOutput(ApuProcessOutput apuProcessOutput, DiagnosticChain diagnostics, Map<Object, Object> context) {
		if (!validate_NoCircularContainment(apuProcessOutput, diagnostics, context)) return false;
		boolean result = validate_EveryMultiplicityConforms(apuProcessOutput, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryDataValueConforms(apuProcessOutput, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryReferenceIsContained(apuProcessOutput, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryBidirectionalReferenceIsPaired(apuProcessOutput, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryProxyResolves(apuProcessOutput, diagnostics, context);
		if (result || diagnostics != null) result &= validate_UniqueID(apuProcessOutput, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryKeyUnique(apuProcessOutput, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryMapEntryUnique(apuProcessOutput, diagnostics, context);
		if (result || diagnostics != null) result &= apuFlowValidator.validateApuUsage_must_have_definition(apuProcessOutput, diagnostics, context);
		if (result || diagnostics != null) result &= apuFlowValidator.validateApuPort_must_have_node(apuProcessOutput, diagnostics, context);
		if (result || diagnostics != null) result &= validateApuProcessPort_NameShouldntBeEmpty(apuProcessOutput, diagnostics, context);
		if (result || diagnostics != null) result &= apuFlowValidator.validateApuProducer_must_have_consumer(apuProcessOutput, diagnostics, context);
		if (result || diagnostics != null) result &= validateApuProcessOutput_OutletOfOutputIsExclusive(apuProcessOutput, diagnostics, context);
		if (result || diagnostics != null) result &= validateApuProcessOutput_ConsumerShouldHaveTheSameType(apuProcessOutput, diagnostics, context);
		if (result || diagnostics != null) result &= validateApuProcessOutput_NameOfProcessOutputShouldBeEqualWithGraphOutput(apuProcessOutput, diagnostics, context);
		if (result || diagnostics != null) result &= validateApuProcessOutput_CorrespondedUmatE0DataTypes(apuProcessOutput, diagnostics, context);

		return result;
	}

	/**
	 * Applies only when the output feeds at least one program outlet; it then fails when the
	 * consumers outnumber the program outlets. Example: 1 outlet with 2 consumers fails, while 1
	 * outlet with 1 consumer passes, as does any output with no outlets.
	 */
	public boolean validateApuProcessOutput_OutletOfOutputIsExclusive(ApuProcessOutput apuProcessOutput, DiagnosticChain diagnostics, Map<Object, Object> context) {
		if (apuProcessOutput.getProgramOutlets().size() > 0 && apuProcessOutput.getConsumers().size() > apuProcessOutput.getProgramOutlets().size()) {
			addToDiagnostic(Diagnostic.ERROR, "Output should be connected to one outlet OR to one or more graph inputs", apuProcessOutput, diagnostics, context);
			return false;
		}
		return true;
	}

	/**
	 * An output with no memory part has nothing to compare, so it passes. Consumers are checked in
	 * order: a process input goes through the input overload, and any other consumer is cast to a
	 * program outlet. The first incompatible consumer produces a warning on the output itself and
	 * ends the loop, so later consumers are not reported.
	 */
	public boolean validateApuProcessOutput_ConsumerShouldHaveTheSameType(ApuProcessOutput apuProcessOutput, DiagnosticChain diagnostics, Map<Object, Object> context) {
		ApuMemoryPart part = ApuPrograms.getOutputMemPart(apuProcessOutput);
		if (part == null) {
			return true;
		}
		List<ApuConsumer> consumers = apuProcessOutput.getConsumers();
		for (ApuConsumer consumer : consumers) {
			IStatus status = null;
			if (consumer instanceof ApuProcessInput) {
				status = ApuProgramValidationUtils.validateConsumerMemoryPart((ApuProcessInput) consumer, part);
			} else {
				status = ApuProgramValidationUtils.validateConsumerMemoryPart((ApuProgramOutlet) consumer, part);
			}
			if (!status.isOK()) {
				addToDiagnostic(Diagnostic.WARNING, status.getMessage(), apuProcessOutput, diagnostics, context);
				return false;
			}
		}

		return true;
	}

	/**
	 * Uses the same exact-match rule as for inputs, against the graph sink. The sink and both
	 * names must be non-null.
	 */
	public boolean validateApuProcessOutput_NameOfProcessOutputShouldBeEqualWithGraphOutput(ApuProcessOutput apuProcessOutput, DiagnosticChain diagnostics, Map<Object, Object> context) {
		String outputName = apuProcessOutput.getName();
		String sinkName = apuProcessOutput.getGraphSink().getName();
		if (!outputName.equals(sinkName)) {
			addToDiagnostic(Diagnostic.ERROR, "Name of process output should be equal with graph output", apuProcessOutput, diagnostics, context);
			return false;
		}
		return true;
	}

	/**
	 * ApuPrograms decides compatibility; a mismatch is reported as a warning on the output.
	 */
	public boolean validateApuProcessOutput_CorrespondedUmatE0DataTypes(ApuProcessOutput apuProcessOutput, DiagnosticChain diagnostics, Map<Object, Object> context) {
		if (!ApuPrograms.isKernelHasCompatiblePyxelTypeWithProcessOutput(apuProcessOutput)) {
			addToDiagnostic(Diagnostic.WARNING, "Output UMat type is incompatible with underlying kernel Element data type", apuProcessOutput, diagnostics, context);
			return false;
		}
		return true;
	}

	/**
	 * Values of this type carry no constraints; the three value-type methods below behave the same
	 * way.
	 */
	public boolean validateApuColorType(ApuColorType apuColorType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return true;
	}

	public boolean validateApuCpuType(ApuCpuType apuCpuType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return true;
	}

	public boolean validateApuUnit(ApuUnit apuUnit, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return true;
	}

	public boolean validateUmatDataType(UmatDataType umatDataType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return true;
	}

	/**
	 * Resolves the message keys used in diagnostics, such as "_UI_GenericConstraint_diagnostic"
	 * and the other "_UI_" keys above, from the plugin's resources. The base class's
	 * createDiagnostic looks them up here.
	 */
	public ResourceLocator getResourceLocator() {
		return ApuProgramPlugin.INSTANCE;
	}

	/**
	 * Replaces the base proxy check in order to add a third substitution that asks for the element
	 * to be updated. The cast works because the cross-reference list iterates as a feature
	 * iterator, so i.feature() names the reference that held the last proxy.
	 */
	public boolean validate_EveryProxyResolves(EObject eObject, DiagnosticChain diagnostics, Map<Object, Object> context) {
		boolean result = true;
		for (EContentsEList.FeatureIterator<EObject> i = (EContentsEList.FeatureIterator<EObject>)eObject.eCrossReferences().iterator(); i.hasNext(); ) {
			EObject eCrossReferenceObject = i.next();
			if (eCrossReferenceObject.eIsProxy()) {
				result = false;
				// With a chain, every unresolved reference gets its own diagnostic; without one,
				// the loop stops at the first proxy and the method returns false.
				if (diagnostics != null) {
					diagnostics.add
						(createDiagnostic
							(Diagnostic.ERROR,
							 DIAGNOSTIC_SOURCE,
							 0,
							 "_UI_UnresolvedProxy_diagnostic",
							 new Object[] { getFeatureLabel(i.feature(), context), getObjectLabel(eObject, context), "Some dependent elements have been changed, please update element" },
							 new Object[] { eObject },
							 context));
				} else {
					break;
				}
			}
		}
		return result;
	}

	/**
	 * Static, and looked up from the provider on every call rather than cached.
	 */
	public static Apex2ProgramModelValidator getModelValidator() {
		return Apex2ProgramModelValidatorProvider.INSTANCE.getValidator();
	}
} //ApuProgramValidator
