/*
 * Checks ISP graph models for errors and warnings as an EMF validator. The inherited EMF entry
 * points call validate(int, ...) with an object's classifier id, and the switch hands the object
 * to a chain for its class. Most chains run the standard EMF structural checks, then this class's
 * constraint methods, joining their boolean results. Most constraints build an IStatus or
 * MultiStatus and pass it, with the object and context, to the shared IspModelValidator from
 * getModelValidator, which records the diagnostic and supplies the result. Hardware limits come
 * from IspHardwareModel, kernels from the graph's kernel registry, and constant and stride
 * expressions are evaluated against the containing graph.
 */
package com.ralvelor.s32ds.gte.isp.util;

import com.ralvelor.s32ds.ext.emf.ecore.EObjects;
import com.ralvelor.s32ds.ext.orbit.collections.ListBuilder;
import com.ralvelor.s32ds.ext.orbit.collections.OrbitCollections;
import com.ralvelor.s32ds.ext.rcp.databinding.validation.CIdentifierValidator;
import com.ralvelor.s32ds.ext.rcp.variables.VariableManager;
import com.ralvelor.s32ds.gte.internal.isp.IspProgramPlugin;
import com.ralvelor.s32ds.gte.isp.Import;
import com.ralvelor.s32ds.gte.isp.IspBuffer;
import com.ralvelor.s32ds.gte.isp.IspChannel;
import com.ralvelor.s32ds.gte.isp.IspDataType;
import com.ralvelor.s32ds.gte.isp.IspDdrBuffer;
import com.ralvelor.s32ds.gte.isp.IspEngine;
import com.ralvelor.s32ds.gte.isp.IspFdmaTransfer;
import com.ralvelor.s32ds.gte.isp.IspGraph;
import com.ralvelor.s32ds.gte.isp.IspIpuEngine;
import com.ralvelor.s32ds.gte.isp.IspMipiEngine;
import com.ralvelor.s32ds.gte.isp.IspMipiPortOut;
import com.ralvelor.s32ds.gte.isp.IspOtherEngine;
import com.ralvelor.s32ds.gte.isp.IspPackage;
import com.ralvelor.s32ds.gte.isp.IspPort;
import com.ralvelor.s32ds.gte.isp.IspPortIn;
import com.ralvelor.s32ds.gte.isp.IspPortOut;
import com.ralvelor.s32ds.gte.isp.IspTypeCamera;
import com.ralvelor.s32ds.gte.isp.IspTypeEng;
import com.ralvelor.s32ds.gte.isp.IspTypeIpu;
import com.ralvelor.s32ds.gte.isp.IspTypeMipi;
import com.ralvelor.s32ds.gte.isp.IspTypePortIn;
import com.ralvelor.s32ds.gte.isp.IspTypeViu;
import com.ralvelor.s32ds.gte.isp.IspTypeViuCamera;
import com.ralvelor.s32ds.gte.isp.IspViuEngine;
import com.ralvelor.s32ds.gte.isp.NameElement;
import com.ralvelor.s32ds.gte.isp.hardware.IspHardwareModel;
import com.ralvelor.s32ds.gte.isp.hardware.IspIpuInputPortVariant;
import com.ralvelor.s32ds.gte.isp.validation.IspModelValidator;
import com.ralvelor.s32ds.gte.isp.validation.IspModelValidatorProvider;
import com.ralvelor.s32ds.mdt.icf.kernels.IcfKernel;
import com.ralvelor.s32ds.mdt.icf.kernels.IcfKernelRegistry;
import com.ralvelor.s32ds.mdt.icf.validation.messages.IcfValidationMessages;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.common.util.Diagnostic;
import org.eclipse.emf.common.util.DiagnosticChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.common.util.ResourceLocator;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.util.EObjectValidator;
import org.eclipse.osgi.util.NLS;

/**
 * EMF validator bound to IspPackage through getEPackage; the inherited validate entry points reach
 * the per-class chains below through the classifier-id switch.
 */
public class IspValidator extends EObjectValidator {

	/**
	 * One identifier checker is shared by all three C-identifier rules here (element names, define
	 * names and the variables suffix); being static, every validator instance uses the same
	 * object.
	 */
	private static final CIdentifierValidator C_IDENTIFIER_VALIDATOR = new CIdentifierValidator();
	/**
	 * Shared instance; the implicit default constructor is still public, so further instances can
	 * be created.
	 */
	public final static IspValidator INSTANCE = new IspValidator();
	/**
	 * Plugin id used as the source of every Status and MultiStatus built in this class, so the
	 * diagnostics made from them carry this source.
	 */
	public final static String DIAGNOSTIC_SOURCE = "com.ralvelor.s32ds.gte.isp"; //$NON-NLS-1$
	/**
	 * No numbered diagnostic codes are defined here, and each status built in this class uses code
	 * 0; DIAGNOSTIC_CODE_COUNT passes the same zero on to subclasses.
	 */
	private static final int GENERATED_DIAGNOSTIC_CODE_COUNT = 0;
	protected static final int DIAGNOSTIC_CODE_COUNT = GENERATED_DIAGNOSTIC_CODE_COUNT;

	@Override
	protected EPackage getEPackage() {
		// EMF compares an object's EClass package with this one to decide whether the
		// classifier-id switch below applies to it.
		return IspPackage.eINSTANCE;
	}

	/**
	 * Dispatches on the classifier id from IspPackage. Each case casts value to the matching type,
	 * so an id paired with a value of another type would throw ClassCastException. Cases 17 to 24
	 * route to methods that return true without checks, and any id outside 0 to 24 falls to the
	 * default branch and is accepted too.
	 */
	protected boolean validate(int classifierID, Object value, DiagnosticChain diagnostics, Map<Object, Object> context) {
		switch (classifierID) {
		case 0:
			return validateNameElement((NameElement)value, diagnostics, context);
		case 1:
			return validateIspGraph((IspGraph)value, diagnostics, context);
		case 2:
			return validateIspPort((IspPort)value, diagnostics, context);
		case 3:
			return validateIspPortIn((IspPortIn)value, diagnostics, context);
		case 4:
			return validateIspPortOut((IspPortOut)value, diagnostics, context);
		case 5:
			return validateIspEngine((IspEngine)value, diagnostics, context);
		case 6:
			return validateIspOtherEngine((IspOtherEngine)value, diagnostics, context);
		case 7:
			return validateIspMipiEngine((IspMipiEngine)value, diagnostics, context);
		case 8:
			return validateIspViuEngine((IspViuEngine)value, diagnostics, context);
		case 9:
			return validateIspIpuEngine((IspIpuEngine)value, diagnostics, context);
		case 10:
			return validateIspBuffer((IspBuffer)value, diagnostics, context);
		case 11:
			return validateIspDdrBuffer((IspDdrBuffer)value, diagnostics, context);
		case 12:
			return validateIspChannel((IspChannel)value, diagnostics, context);
		case 13:
			return validateIspFdmaTransfer((IspFdmaTransfer)value, diagnostics, context);
		case 14:
			// Case 14 passes a Map.Entry, and validateMapData then casts it to EObject, so the
			// entry has to be a modeled map entry object.
			return validateMapData((Map.Entry<?, ?>)value, diagnostics, context);
		case 15:
			return validateImport((Import)value, diagnostics, context);
		case 16:
			return validateIspMipiPortOut((IspMipiPortOut)value, diagnostics, context);
		case 17:
			return validateIspDataType((IspDataType)value, diagnostics, context);
		case 18:
			return validateIspTypePortIn((IspTypePortIn)value, diagnostics, context);
		case 19:
			return validateIspTypeEng((IspTypeEng)value, diagnostics, context);
		case 20:
			return validateIspTypeMipi((IspTypeMipi)value, diagnostics, context);
		case 21:
			return validateIspTypeViu((IspTypeViu)value, diagnostics, context);
		case 22:
			return validateIspTypeViuCamera((IspTypeViuCamera)value, diagnostics, context);
		case 23:
			return validateIspTypeIpu((IspTypeIpu)value, diagnostics, context);
		case 24:
			return validateIspTypeCamera((IspTypeCamera)value, diagnostics, context);
		default:
			return true;
		}
	}

	/**
	 * Chain for a plain named element. Circular containment is checked first and ends the chain at
	 * once on failure. After that, each check runs while result is still true; when a
	 * DiagnosticChain is given, all of them run anyway so every problem is recorded. With
	 * diagnostics null, the first false skips the remaining checks because only the boolean is
	 * wanted.
	 */
	public boolean validateNameElement(NameElement nameElement, DiagnosticChain diagnostics, Map<Object, Object> context) {
		if (!validate_NoCircularContainment(nameElement, diagnostics, context)) return false;
		// validate_EveryMultiplicityConforms and validate_EveryDataValueConforms are overridden
		// near the end of this class to return true, so these two steps never report anything in
		// any chain.
		boolean result = validate_EveryMultiplicityConforms(nameElement, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryDataValueConforms(nameElement, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryReferenceIsContained(nameElement, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryBidirectionalReferenceIsPaired(nameElement, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryProxyResolves(nameElement, diagnostics, context);
		if (result || diagnostics != null) result &= validate_UniqueID(nameElement, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryKeyUnique(nameElement, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryMapEntryUnique(nameElement, diagnostics, context);
		// Both name rules run in sequence: a blank name passes the identifier rule and is left to
		// the not-empty rule that follows.
		if (result || diagnostics != null) result &= validateNameElement_NameShouldBeValidCIdentifier(nameElement, diagnostics, context);
		if (result || diagnostics != null) result &= validateNameElement_NameIsNotEmpty(nameElement, diagnostics, context);
		return result;
	}

	/**
	 * Validates the NameShouldBeValidCIdentifier constraint of '<em>Name Element</em>'.
	 */
	public boolean validateNameElement_NameShouldBeValidCIdentifier(NameElement nameElement, DiagnosticChain diagnostics, Map<Object, Object> context) {
		// Only a non-null name that is empty or all whitespace is skipped; a null name falls
		// through to the identifier validator, so the result for null depends on
		// CIdentifierValidator.
		String name = nameElement.getName();
		if(name != null && name.trim().isEmpty()) {
			//Empty name is allowed
			return true;
		}
		// The identifier status goes to the shared model validator, which adds any diagnostic to
		// the chain and supplies this rule's result.
		IStatus status = C_IDENTIFIER_VALIDATOR.validate(name);
    	return getModelValidator().createDiagnostic(diagnostics, status, nameElement, context);
	}

	/**
	 * Validates the NameIsNotEmpty constraint of '<em>Name Element</em>'.
	 */
	public boolean validateNameElement_NameIsNotEmpty(NameElement nameElement, DiagnosticChain diagnostics, Map<Object, Object> context) {
		
		// Emptiness of the name is judged by the model validator against the NAME feature literal,
		// not by the local isEmpty helper.
		IspModelValidator modelValidator = getModelValidator();
		IStatus status = modelValidator.validateFieldIsNotEmpty(nameElement, IspPackage.Literals.NAME_ELEMENT__NAME);
		return modelValidator.createDiagnostic(diagnostics,status, nameElement, context);

	}

	/**
	 * Graph chain: after the standard checks it runs the graph-wide rules for the kernel registry,
	 * unique names, constant evaluation, SRAM use, FDMA count, imported headers, IPU indexes,
	 * engine types, defines and the variables suffix.
	 */
	public boolean validateIspGraph(IspGraph ispGraph, DiagnosticChain diagnostics, Map<Object, Object> context) {
		if (!validate_NoCircularContainment(ispGraph, diagnostics, context)) return false;
		boolean result = validate_EveryMultiplicityConforms(ispGraph, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryDataValueConforms(ispGraph, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryReferenceIsContained(ispGraph, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryBidirectionalReferenceIsPaired(ispGraph, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryProxyResolves(ispGraph, diagnostics, context);
		if (result || diagnostics != null) result &= validate_UniqueID(ispGraph, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryKeyUnique(ispGraph, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryMapEntryUnique(ispGraph, diagnostics, context);
		if (result || diagnostics != null) result &= validateIspGraph_KernelRegistryHasNoErrors(ispGraph, diagnostics, context);
		if (result || diagnostics != null) result &= validateIspGraph_NamesShouldBeUnique(ispGraph, diagnostics, context);
		if (result || diagnostics != null) result &= validateIspGraph_CanEvaluateConstants(ispGraph, diagnostics, context);
		if (result || diagnostics != null) result &= validateIspGraph_MemoryLimitIsNotExceeded(ispGraph, diagnostics, context);
		if (result || diagnostics != null) result &= validateIspGraph_FdmaLimitNotExceeded(ispGraph, diagnostics, context);
		if (result || diagnostics != null) result &= validateIspGraph_ImportIsValid(ispGraph, diagnostics, context);
		if (result || diagnostics != null) result &= validateIspGraph_EnginesIndexesAreUnique(ispGraph, diagnostics, context);
		if (result || diagnostics != null) result &= validateIspGraph_EnginesTypesAreUnique(ispGraph, diagnostics, context);
		if (result || diagnostics != null) result &= validateIspGraph_DefineNameShouldBeValidCIdentifier(ispGraph, diagnostics, context);
		if (result || diagnostics != null) result &= validateIspGraph_DefineValueIsNotEmpty(ispGraph, diagnostics, context);
		if (result || diagnostics != null) result &= validateIspGraph_VariablesSuffixShouldBeValidCIdentifier(ispGraph, diagnostics, context);
		return result;
	}

	/**
	 * Validates the KernelRegistryHasNoErrors constraint of '<em>Graph</em>'.
	 */
	public boolean validateIspGraph_KernelRegistryHasNoErrors(IspGraph ispGraph, DiagnosticChain diagnostics, Map<Object, Object> context) {
		// The registry for this graph is obtained from the model validator, and the registry's own
		// status becomes the diagnostic, so registry problems are reported on the graph object.
		IcfKernelRegistry kernelRegistry = getModelValidator().getKernelRegistry(ispGraph);	
		return getModelValidator().createDiagnostic(diagnostics, kernelRegistry.getStatus(), ispGraph, context);
		
	}

	public boolean validateIspGraph_NamesShouldBeUnique(IspGraph ispGraph, DiagnosticChain diagnostics, Map<Object, Object> context) {
		// Engines, buffers and FDMA transfers share one name space: the three lists are merged
		// before grouping, so an engine and a buffer with the same name count as duplicates.
		List<NameElement> namedElements = new ListBuilder()
			.addAll(ispGraph.getEngines())
			.addAll(ispGraph.getBuffers())
			.addAll(ispGraph.getFdmas())
			.build();
		/*
		 * Names for engines, buffers and fdmas should be unique.
		 */
		Map<String, List<NameElement>> duplicates = OrbitCollections.map(namedElements.stream().filter(object -> !isEmpty(object.getName())).collect(Collectors.toList()),
				object -> object.getName());
		// Elements with a null or blank name are filtered out before grouping, so several unnamed
		// elements never produce a duplicate error here; OrbitCollections.map groups the rest by
		// name, and the model validator reports the duplicate groups with the name bound into the
		// message.
		return getModelValidator().createDiagnosticErrorForDuplicates(diagnostics, duplicates,
				(key, object) -> { return NLS.bind(IcfValidationMessages._duplicated_name_0, key);}, context);
	}
	
	/**
	 * True for null, empty or whitespace-only text; for example "  " counts as empty while " a "
	 * does not.
	 */
	private static boolean isEmpty(String string) {
		return string == null || string.trim().isEmpty();
	}

	/**
	 * Validates the MemoryLimitIsNotExceeded constraint of '<em>Graph</em>'.
	 */
	public boolean validateIspGraph_MemoryLimitIsNotExceeded(IspGraph ispGraph, DiagnosticChain diagnostics, Map<Object, Object> context) {
		// Converts used kilobytes to megabytes as a float: 1536 KB gives 1.5 and 1024 KB gives
		// exactly 1.0.
		float mBytesUsed = ispGraph.getKBytesUsed() / 1024f;
		
		// Strictly greater than 1 MB: 1024 KB passes silently, while 1025 KB (about 1.001 MB)
		// raises a warning, not an error. The message shows one decimal, so 1025 KB is printed as
		// 1.0 even though it triggered, and String.format uses the default locale, so the decimal
		// separator may be a comma.
		if (mBytesUsed > 1) {
			return getModelValidator().createWarning(diagnostics,
					NLS.bind(Messages.IspValidator_SRAM_buffres_size_0_exceeds_1MB_multibanked_region, String.format("%.1f", mBytesUsed)), //$NON-NLS-1$
					ispGraph, context);
		}

		return true;
	}

	/**
	 * Validates the FdmaLimitNotExceeded constraint of '<em>Graph</em>'.
	 */
	public boolean validateIspGraph_FdmaLimitNotExceeded(IspGraph ispGraph, DiagnosticChain diagnostics, Map<Object, Object> context) {
		
		// Counts the FDMA transfers among the graph's direct contents via eContents, so transfers
		// held deeper in the containment tree are not counted.
		int fdmaCount = 0;

		for(EObject eObject: ispGraph.eContents()) {
			if (eObject instanceof IspFdmaTransfer) {
				fdmaCount++;
			}
		}
		
		// Sixteen is the ceiling: 16 transfers pass, 17 produce one error on the graph, and the
		// same literal 16 is bound into the message.
		if (fdmaCount > 16) {
			return getModelValidator().createError(diagnostics, 
					NLS.bind(IcfValidationMessages._fdma_channel_limit_exceeded_maximum_amount_of_fdma_channels_is_0, 16),
					ispGraph, context);
		}

		return true;
	}

	/**
	 * Validates the ImportIsValid constraint of '<em>Graph</em>'.
	 */
	@SuppressWarnings("nls")
	public boolean validateIspGraph_ImportIsValid(IspGraph ispGraph, DiagnosticChain diagnostics, Map<Object, Object> context) {
		
		// Collects one status per bad import so that all problems reach the graph in a single
		// diagnostic; with no headers, or none failing, the MultiStatus stays OK.
		MultiStatus myStatus = new MultiStatus(DIAGNOSTIC_SOURCE, 0, null, null);
		
		// Shared variable manager that expands variable references inside the header paths.
		VariableManager manager = VariableManager.INSTANCE;
		
		for (Import imported : ispGraph.getHeaders()) {
			String fileName = imported.getPath();
			
			try {
				// is file path determined based on variables?
				fileName = manager.performSubstitution(fileName);

				fileName = fileName.replace('\\', '/');

				// A relative path is resolved by java.nio against the process's current working
				// directory, not against the model file's folder.
				Path file = Paths.get(fileName);

				// Two separate errors: a path that does not exist, and a path that exists but is a
				// directory or other non-regular file; both show the expanded and slash-converted
				// name.
				if (!Files.exists(file)) {
					myStatus.add(new Status(IStatus.ERROR, DIAGNOSTIC_SOURCE,
							NLS.bind(IcfValidationMessages._include_file_not_exist_0, fileName)));
				} else if (!Files.isRegularFile(file)) {
					myStatus.add(new Status(IStatus.ERROR, DIAGNOSTIC_SOURCE,
							NLS.bind(IcfValidationMessages._include_is_not_a_file_0, fileName)));
				}
			} catch (CoreException e) {
				// The exception message becomes an error and the loop breaks, so headers after the
				// first failing substitution are not checked in this run.
				myStatus.add(new Status(IStatus.ERROR, DIAGNOSTIC_SOURCE, e.getMessage()));
				break;
			}

		}
		
		// All collected problems reach the model validator in one MultiStatus on the graph.
		return getModelValidator().createDiagnostic(diagnostics, myStatus, ispGraph, context);
	}


	/**
	 * Validates the EnginesTypesAreUnique constraint of '<em>Graph</em>'.
	 */
	public boolean validateIspGraph_EnginesTypesAreUnique(IspGraph ispGraph, DiagnosticChain diagnostics, Map<Object, Object> context) {
		
		// The engine list is read once and filtered three times below, once per engine kind.
		EList<IspEngine> engines = ispGraph.getEngines();
		
		// With no engines there can be no duplicates, so the rule passes without grouping.
		if (engines.size() == 0) {
			return true;
		}
		
		// Each of the three groupings is reported even when an earlier one failed; result ends
		// false if any of them did.
		boolean result = true;
		
		// Mipi engines (classifier id 7)
		Map<String, List<IspMipiEngine>> mipiDuplicates = OrbitCollections.map(EObjects.filter(7, engines), 
				object -> NLS.bind(Messages.IspValidator_type_0, getModelValidator().wrapToApostrophes(object.getEngineType().getLiteral())));
		// Only MIPI engines are compared with each other: 7 is the MIPI classifier id from the
		// dispatch switch. The key is the engine type literal wrapped in apostrophes and bound
		// into the type message, so two MIPI engines of the same type share a key and are reported
		// as an error.
		result &= getModelValidator().createDiagnosticErrorForDuplicates(diagnostics, mipiDuplicates, (key, value) -> NLS.bind(IcfValidationMessages._duplicated_engine_0, key), context);
		
		// VIU engines (classifier id 8)
		Map<String, List<IspViuEngine>> viuDuplicates = OrbitCollections.map(EObjects.filter(8, engines), 
				object -> NLS.bind(Messages.IspValidator_type_0, getModelValidator().wrapToApostrophes(object.getEngineType().getLiteral())));
		// VIU engines (id 8) are grouped on their own, so a VIU engine never clashes with a MIPI
		// engine even if their type literals match.
		result &= getModelValidator().createDiagnosticErrorForDuplicates(diagnostics, viuDuplicates, (key, value) -> NLS.bind(IcfValidationMessages._duplicated_engine_0, key), context);
		
		// Other engines (classifier id 6)
		Map<String, List<IspOtherEngine>> otherDuplicates = OrbitCollections.map(EObjects.filter(6, engines),
				object -> NLS.bind(Messages.IspValidator_type_0, getModelValidator().wrapToApostrophes(object.getEngineType().getLiteral())));
		// Other engines use id 6; IPU engines (id 9) are left out of this rule and get the index
		// uniqueness rule instead.
		result &= getModelValidator().createDiagnosticErrorForDuplicates(diagnostics, otherDuplicates, (key, value) -> NLS.bind(IcfValidationMessages._duplicated_engine_0, key), context);
		
		return result;
	}

	/**
	 * Validates the DefineNameShouldBeValidCIdentifier constraint of '<em>Graph</em>'.
	 */
	public boolean validateIspGraph_DefineNameShouldBeValidCIdentifier(IspGraph ispGraph, DiagnosticChain diagnostics, Map<Object, Object> context) {
		EMap<String, String> constants = ispGraph.getConstants();
		
		boolean result = true;
		
		// Walks every define entry and reports each bad name on its own, so several bad names give
		// several errors while result only records that at least one failed.
		for (Iterator<Map.Entry<String, String>> iterator = constants.iterator(); iterator.hasNext();) {
			Map.Entry<String, String> entry = iterator.next();
			String name = entry.getKey();
			
			// A blank name gets its own message and skips the identifier check, so one entry never
			// yields two errors here.
			if (isEmpty(name)) {
				result &= getModelValidator().createError(diagnostics, IcfValidationMessages._define_name_should_not_be_empty, ispGraph, context);
				continue;
			}
			
			IStatus status = C_IDENTIFIER_VALIDATOR.validate(name);
			// The validator's message is embedded after the define name with its first letter
			// lowercased, so a message beginning "Must start" reads "must start" inside the
			// sentence.
			if (!status.isOK()) {
				result &= getModelValidator().createError(diagnostics, NLS.bind(IcfValidationMessages._define_0_1, name, 
						lowerCaseFirstCharacter(status.getMessage())), ispGraph, context);
			}
		}
		
		return result;
	}

	/**
	 * Lowercases only the first character; null and one-character messages are returned unchanged,
	 * so "X" stays "X" while "Xy" becomes "xy".
	 */
	private static String lowerCaseFirstCharacter(String statusMessage) {
		String message = statusMessage;
		if (message != null && message.length() > 1) {
			message = Character.toLowerCase(message.charAt(0)) + message.substring(1);
		}
		return message;
	}

	/**
	 * Validates the DefineValueIsNotEmpty constraint of '<em>Graph</em>'.
	 */
	public boolean validateIspGraph_DefineValueIsNotEmpty(IspGraph ispGraph, DiagnosticChain diagnostics, Map<Object, Object> context) {
		EMap<String, String> constants = ispGraph.getConstants();
		
		boolean result = true;
		
		for (Iterator<Map.Entry<String, String>> iterator = constants.iterator(); iterator.hasNext();) {
			Map.Entry<String, String> entry = iterator.next();
			String value = entry.getValue();

			// Each define whose value is null or blank is reported with its key bound into the
			// message; all offending entries are reported, not only the first.
			if (isEmpty(value)) {
				result &= getModelValidator().createError(diagnostics,
						NLS.bind(IcfValidationMessages._define_0_define_value_should_not_be_empty, entry.getKey()),
						ispGraph, context);
			}
		}
		
		return result;
	}

	/**
	 * Validates the VariablesSuffixShouldBeValidCIdentifier constraint of '<em>Graph</em>'.
	 */
	public boolean validateIspGraph_VariablesSuffixShouldBeValidCIdentifier(IspGraph ispGraph, DiagnosticChain diagnostics, Map<Object, Object> context) {
		// An empty suffix, as judged by the model validator's isEmpty, passes. Otherwise the
		// suffix must be a valid C identifier, and a failure yields one fixed message without the
		// identifier validator's detail.
		String variablesSuffix = ispGraph.getVariablesSuffix();
		
		//Empty suffix is allowed
		if (getModelValidator().isEmpty(variablesSuffix)) {
			return true;
		}
		
		IStatus status = C_IDENTIFIER_VALIDATOR.validate(variablesSuffix);
		if (status.isOK()) {
			return true;
		}
		
		return getModelValidator().createError(diagnostics, Messages.IspValidator_variables_suffix_should_be_valid_C_identifier, ispGraph, context);
	}

	/**
	 * Validates the EnginesIndexesAreUnique constraint of '<em>Graph</em>'.
	 */
	public boolean validateIspGraph_EnginesIndexesAreUnique(IspGraph ispGraph, DiagnosticChain diagnostics, Map<Object, Object> context) {
		// Ipu engines (classifier id 9)
		List<IspIpuEngine> ipuEngines = EObjects.filter(9, ispGraph.getEngines());
		
		// Scalar engine indexes: 0, 1, 2, 3 are ok, (0, 1, 1, ...) is nok
		Map<String, List<IspIpuEngine>> ipusDuplicates = OrbitCollections.map(ipuEngines.stream()
				.filter(e -> e.getEngineType() == IspTypeIpu.SCALAR)
				.collect(Collectors.toList()),
				object -> NLS.bind(IcfValidationMessages._index_0, object.getEngineIndex()));
		// Scalar IPU engines are grouped by the text of their bound index message, so two scalar
		// engines with index 1 share a key and are reported, while a scalar and a vector engine
		// with index 1 fall in different groups and do not clash. Duplicates here are warnings,
		// unlike the error level used for names and engine types.
		boolean result = getModelValidator().createDiagnosticForDuplicates(diagnostics, ipusDuplicates, 
				(key, value) -> NLS.bind(IcfValidationMessages._duplicated_engine_0, key), Diagnostic.WARNING, context);
		
		// Vector engine indexes: 0, 1 are ok, (0, 1, 1, ...) is nok
		Map<String, List<IspIpuEngine>> ipuvDuplicates = OrbitCollections.map(ipuEngines.stream()
				.filter(e -> e.getEngineType() == IspTypeIpu.VECTOR)
				.collect(Collectors.toList()),
				object -> NLS.bind(IcfValidationMessages._index_0, object.getEngineIndex()));
		// Same grouping for vector engines; result combines both groupings, so duplicates of
		// either kind make it false.
		result &= getModelValidator().createDiagnosticForDuplicates(diagnostics, ipuvDuplicates, 
				(key, value) -> NLS.bind(IcfValidationMessages._duplicated_engine_0, key), Diagnostic.WARNING, context);
		
		return result;
	}


	public boolean validateIspGraph_CanEvaluateConstants(IspGraph ispGraph, DiagnosticChain diagnostics, Map<Object, Object> context) {
		IspModelValidator modelValidator = getModelValidator();
		// Asks the model validator whether the graph's constants can be evaluated and reports that
		// status on the graph.
		IStatus status = modelValidator.checkEvaluation(ispGraph);
		return modelValidator.createDiagnostic(diagnostics, status , ispGraph, context);
	}

	public boolean validateIspPort(IspPort ispPort, DiagnosticChain diagnostics, Map<Object, Object> context) {
		// Base port type: only the default EMF constraints, no port-specific rules.
		return validate_EveryDefaultConstraint(ispPort, diagnostics, context);
	}

	/**
	 * Input port chain: after the standard checks come port type, index, field values, data type
	 * agreement and the source channel.
	 */
	public boolean validateIspPortIn(IspPortIn ispPortIn, DiagnosticChain diagnostics, Map<Object, Object> context) {
		if (!validate_NoCircularContainment(ispPortIn, diagnostics, context)) return false;
		boolean result = validate_EveryMultiplicityConforms(ispPortIn, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryDataValueConforms(ispPortIn, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryReferenceIsContained(ispPortIn, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryBidirectionalReferenceIsPaired(ispPortIn, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryProxyResolves(ispPortIn, diagnostics, context);
		if (result || diagnostics != null) result &= validate_UniqueID(ispPortIn, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryKeyUnique(ispPortIn, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryMapEntryUnique(ispPortIn, diagnostics, context);
		if (result || diagnostics != null) result &= validateIspPortIn_TypeIsValid(ispPortIn, diagnostics, context);
		if (result || diagnostics != null) result &= validateIspPortIn_IndexIsValid(ispPortIn, diagnostics, context);
		if (result || diagnostics != null) result &= validateIspPortIn_FieldValuesAreValid(ispPortIn, diagnostics, context);
		if (result || diagnostics != null) result &= validateIspPortIn_DataTypeIsIdentical(ispPortIn, diagnostics, context);
		if (result || diagnostics != null) result &= validateIspPortIn_ShouldHaveValidReferenceFromChannel(ispPortIn, diagnostics, context);
		return result;
	}

	/**
	 * Validates the TypeIsValid constraint of '<em>Port In</em>'.
	 */
	public boolean validateIspPortIn_TypeIsValid(IspPortIn ispPortIn, DiagnosticChain diagnostics, Map<Object, Object> context) {
		// The allowed input port types come from the hardware model for the engine that contains
		// this port.
		Set<IspTypePortIn> inputPortTypes = IspHardwareModel.getInputPortTypes(ispPortIn.getContainingNode());
		
		if (inputPortTypes.isEmpty()) {
			// All types allowed
			return true;
		}
		
		IspTypePortIn portType = ispPortIn.getPortType();
		if (inputPortTypes.contains(portType)) {
			return true;
		}

		// The error names the port's type and lists every allowed type, each wrapped in
		// apostrophes and joined with the "or" separator message; the list follows the set's
		// iteration order.
		return getModelValidator().createError(diagnostics, NLS.bind(IcfValidationMessages._invalid_type_0_type_should_be_1,
				getModelValidator().wrapToApostrophes(portType.getName()), 
				String.join(IcfValidationMessages.__or_, inputPortTypes.stream().map(t -> getModelValidator().wrapToApostrophes(t.getName())).collect(Collectors.toList()))),
				ispPortIn, context);
	}

	/**
	 * Validates the IndexIsValid constraint of '<em>Port In</em>'.
	 */
	public boolean validateIspPortIn_IndexIsValid(IspPortIn ispPortIn, DiagnosticChain diagnostics, Map<Object, Object> context) {
		IspEngine ispEngine = ispPortIn.getContainingNode();
		
		// IPU engines have per-variant input rules and are routed to ipuPortIn_IndexIsValid; every
		// other engine uses the plain port count from the hardware model.
		if (ispEngine instanceof IspIpuEngine) {
			return ipuPortIn_IndexIsValid((IspIpuEngine)ispEngine, ispPortIn, diagnostics, context);
		}

		int portsNumber = IspHardwareModel.getPortInNumber(ispEngine);
		
		// A negative count means the hardware model sets no limit; validateIndex additionally
		// accepts any index when the count is 0.
		if (portsNumber < 0) {
			// All indexes are allowed
			return true;
		}
		
		int index = ispPortIn.getIndex();
		// Example: with 2 ports, index 0 or 1 passes, and index 2 fails with 2 and the highest
		// valid index 1 in the message.
		return validateIndex(diagnostics, ispPortIn, index, portsNumber, context);
	}

	/**
	 * Checks an IPU input port's index against how many hardware input port variants share the
	 * port's type: with three variants of that type, indexes 0 to 2 are valid. A scalar engine
	 * gets the plain index message, while a vector engine gets the same message combined with a
	 * prefix naming the port type literal.
	 */
	private static boolean ipuPortIn_IndexIsValid(IspIpuEngine ispIpuEngine, IspPortIn ispPortIn, DiagnosticChain diagnostics, Map<Object, Object> context) {
		Set<IspIpuInputPortVariant> variants = IspHardwareModel.getIpuInputPortVariants(ispIpuEngine);
		
		if (variants.size() == 0) {
			// Better not to verify the index when there is no rules
			return true;
		}

		// Counts only variants whose type equals this port's type; if none match, the count is 0
		// and validateIndex accepts any index.
		int count = (int) variants.stream()
				.filter(v -> v.getType() == ispPortIn.getPortType())
				.count();
		
		int index = ispPortIn.getIndex();
		
		if (ispIpuEngine.getEngineType() == IspTypeIpu.SCALAR) {
			return validateIndex(diagnostics, ispPortIn, index, count, context);
		}

		// else is vector
		return validateIndex(diagnostics, ispPortIn, index, count, NLS.bind(Messages.IspValidator_ipuv_input_port_type_0, ispPortIn.getPortType().getLiteral()), context);
	}

	/**
	 * Overload without a prefix message, used for non-IPU ports and for engine indexes.
	 */
	private static boolean validateIndex(DiagnosticChain diagnostics, EObject eObject, int index, int number, Map<Object, Object> context) {
		return validateIndex(diagnostics, eObject, index, number, null, context);
	}

	/**
	 * Accepts an index in the half-open range from 0 to number; number 0 means no limit. Example:
	 * number 4 with index 4 fails with 4 and 3 in the message, and index -1 fails too. When a
	 * prefix message is given, it is combined with the index message through IspValidator_0_1.
	 */
	private static boolean validateIndex(DiagnosticChain diagnostics, EObject eObject, int index, int number, String message, Map<Object, Object> context) {

		if (number == 0) {
			// This means that all indexes are allowed
			return true;
		}
		
		if (index >= 0 && index < number) {
			return true;
		}
		
		// number - 1 is the highest valid index shown to the user; number is positive here because
		// 0 returned above and every caller either filters out negative counts or passes a count
		// that cannot be negative.
		String errorMessage = NLS.bind(IcfValidationMessages._invalid_index_0_1, index, number - 1);
		
		if (message == null) {
			return getModelValidator().createError(diagnostics, errorMessage, eObject, context);
		}
		
		return getModelValidator().createError(diagnostics, NLS.bind(Messages.IspValidator_0_1, message, errorMessage), eObject, context);
	}

	/**
	 * Validates the FieldValuesAreValid constraint of '<em>Port In</em>'.
	 */
	public boolean validateIspPortIn_FieldValuesAreValid(IspPortIn ispPortIn, DiagnosticChain diagnostics, Map<Object, Object> context) {
		// All six field statuses go into one MultiStatus, so the port receives a single combined
		// diagnostic.
		MultiStatus mStatus = new MultiStatus(DIAGNOSTIC_SOURCE, 0, null, null);
		
		IspModelValidator modelValidator = getModelValidator();
		// NR_LINES_START_PROCESSING is checked as an integer that must not be zero, LINE_INCREMENT
		// as an integer with the extra argument 1, and the four remaining features with the
		// general field value check.
		mStatus.add(modelValidator.validateFieldValueAsIntIsNotZero(ispPortIn, IspPackage.Literals.ISP_PORT_IN__NR_LINES_START_PROCESSING));
		mStatus.add(modelValidator.validateFieldValueAsInt(ispPortIn, IspPackage.Literals.ISP_PORT_IN__LINE_INCREMENT, 1));
		mStatus.add(modelValidator.validateFieldValue(ispPortIn, IspPackage.Literals.ISP_PORT_IN__NR_PIXELS_SKIPPED));
		mStatus.add(modelValidator.validateFieldValue(ispPortIn, IspPackage.Literals.ISP_PORT_IN__NR_READ_PIXELS));
		mStatus.add(modelValidator.validateFieldValue(ispPortIn, IspPackage.Literals.ISP_PORT_IN__NR_FIRST_LINE));
		mStatus.add(modelValidator.validateFieldValue(ispPortIn, IspPackage.Literals.ISP_PORT_IN__NR_LINES_SKIPPED));
		 
		return modelValidator.createDiagnostic(diagnostics, mStatus, ispPortIn, context);
	}

	public boolean validateIspPortIn_ShouldHaveValidReferenceFromChannel(IspPortIn ispPortIn, DiagnosticChain diagnostics, Map<Object, Object> context) {
		IspChannel source = ispPortIn.getSource();
		// A missing source channel is an error and ends the check; only then is the source's
		// buffer tested, and a channel fed from a DDR buffer is rejected.
		if(source == null) {
			return getModelValidator().createError(diagnostics, IcfValidationMessages._should_have_input_from_buffer, ispPortIn, context);
		}
		if(source.getBuffer() instanceof IspDdrBuffer) {
			return getModelValidator().createError(diagnostics, IcfValidationMessages._connection_from_ddr_is_not_allowed, ispPortIn, context);
		}
		return true;
	}

	public boolean validateIspPortIn_DataTypeIsIdentical(IspPortIn ispPortIn, DiagnosticChain diagnostics, Map<Object, Object> context) {
		IspChannel source = ispPortIn.getSource();
		
		// Without a source there is nothing to compare; the missing source is reported by
		// ShouldHaveValidReferenceFromChannel, which runs later in the same chain.
		if(source == null) {
			return true;
		}
		
		IspDataType ispPortInDataType = ispPortIn.getDataType();
		IspDataType bufferDataType = source.getBuffer().getDataType();
		
		// Data types are compared by identity, so the port passes only when it holds the very same
		// IspDataType value as its source buffer.
		if(ispPortInDataType != bufferDataType ) {
			return getModelValidator().createError(diagnostics, IcfValidationMessages._data_type_does_not_match_source_data_type, ispPortIn, context);
		}
		
		return true;
	}

	/**
	 * Output port chain: index, field values and the target buffer.
	 */
	public boolean validateIspPortOut(IspPortOut ispPortOut, DiagnosticChain diagnostics, Map<Object, Object> context) {

		if (!validate_NoCircularContainment(ispPortOut, diagnostics, context)) return false;
		boolean result = validate_EveryMultiplicityConforms(ispPortOut, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryDataValueConforms(ispPortOut, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryReferenceIsContained(ispPortOut, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryBidirectionalReferenceIsPaired(ispPortOut, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryProxyResolves(ispPortOut, diagnostics, context);
		if (result || diagnostics != null) result &= validate_UniqueID(ispPortOut, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryKeyUnique(ispPortOut, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryMapEntryUnique(ispPortOut, diagnostics, context);
		if (result || diagnostics != null) result &= validateIspPortOut_IndexIsValid(ispPortOut, diagnostics, context);
		if (result || diagnostics != null) result &= validateIspPortOut_FieldValuesAreValid(ispPortOut, diagnostics, context);
		if (result || diagnostics != null) result &= validateIspPortOut_ShouldHaveValidReferenceToBuffer(ispPortOut, diagnostics, context);
		return result;
	}

	/**
	 * Validates the IndexIsValid constraint of '<em>Port Out</em>'.
	 */
	public boolean validateIspPortOut_IndexIsValid(IspPortOut ispPortOut, DiagnosticChain diagnostics, Map<Object, Object> context) {
		IspEngine ispEngine = ispPortOut.getContainingNode();
		// Same negative-means-unlimited rule as for input ports, using the output port count of
		// the containing engine.
		int portsNumber = IspHardwareModel.getPortOutNumber(ispEngine);
		
		if (portsNumber < 0) {
			// All indexes are allowed
			return true;
		}
		
		int index = ispPortOut.getIndex();
		return validateIndex(diagnostics, ispPortOut, index, portsNumber, context);
	}

	/**
	 * Validates the FieldValuesAreValid constraint of '<em>Port Out</em>'.
	 */
	public boolean validateIspPortOut_FieldValuesAreValid(IspPortOut ispPortOut, DiagnosticChain diagnostics, Map<Object, Object> context) {
		if (ispPortOut.getContainingNode() instanceof IspOtherEngine) {
			//Fields of output ports of other engines are not checked
			return true;
		}
		
		// Only the pixel count and the offset are checked here, combined into one status.
		MultiStatus mStatus = new MultiStatus(DIAGNOSTIC_SOURCE, 0, null, null);

		IspModelValidator modelValidator = getModelValidator();
		mStatus.add(modelValidator.validateFieldValue(ispPortOut, IspPackage.Literals.ISP_PORT_OUT__NR_PIXELS_TO_TRANSFER));
		mStatus.add(modelValidator.validateFieldValue(ispPortOut, IspPackage.Literals.ISP_PORT_OUT__OFFSET));
		 
		return modelValidator.createDiagnostic(diagnostics, mStatus, ispPortOut, context);
	}

	public boolean validateIspPortOut_ShouldHaveValidReferenceToBuffer(IspPortOut ispPortOut, DiagnosticChain diagnostics, Map<Object, Object> context) {
		IspBuffer buffer = ispPortOut.getBuffer();
		// An output port must write to a buffer, and that buffer must not be a DDR buffer; the DDR
		// test runs only after the null test, so a missing buffer gives exactly one error.
		if(buffer == null) {
			return getModelValidator().createError(diagnostics, IcfValidationMessages._should_have_output_to_buffer, ispPortOut, context);
		}
		if(buffer instanceof IspDdrBuffer) {
			return getModelValidator().createError(diagnostics, IcfValidationMessages._connection_to_ddr_is_not_allowed, ispPortOut, context);
		}
		return true;
	}

	/**
	 * Base engine chain: the NameElement name rules plus port count and port uniqueness rules. The
	 * four engine subclass chains below repeat this list and append their own rules, so a new
	 * engine-wide rule has to be added to each of them as well.
	 */
	public boolean validateIspEngine(IspEngine ispEngine, DiagnosticChain diagnostics, Map<Object, Object> context) {
		if (!validate_NoCircularContainment(ispEngine, diagnostics, context)) return false;
		boolean result = validate_EveryMultiplicityConforms(ispEngine, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryDataValueConforms(ispEngine, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryReferenceIsContained(ispEngine, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryBidirectionalReferenceIsPaired(ispEngine, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryProxyResolves(ispEngine, diagnostics, context);
		if (result || diagnostics != null) result &= validate_UniqueID(ispEngine, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryKeyUnique(ispEngine, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryMapEntryUnique(ispEngine, diagnostics, context);
		if (result || diagnostics != null) result &= validateNameElement_NameShouldBeValidCIdentifier(ispEngine, diagnostics, context);
		if (result || diagnostics != null) result &= validateNameElement_NameIsNotEmpty(ispEngine, diagnostics, context);
		if (result || diagnostics != null) result &= validateIspEngine_InputPortsNumberIsValid(ispEngine, diagnostics, context);
		if (result || diagnostics != null) result &= validateIspEngine_OutputPortsNumberIsValid(ispEngine, diagnostics, context);
		if (result || diagnostics != null) result &= validateIspEngine_InputPortsAreUnique(ispEngine, diagnostics, context);
		if (result || diagnostics != null) result &= validateIspEngine_OutputPortsAreUnique(ispEngine, diagnostics, context);
		return result;
	}

	/**
	 * Validates the InputPortsNumberIsValid constraint of '<em>Engine</em>'.
	 */
	public boolean validateIspEngine_InputPortsNumberIsValid(IspEngine ispEngine, DiagnosticChain diagnostics, Map<Object, Object> context) {
		// Only too many ports are rejected; fewer ports than the hardware count pass. Example: a
		// limit of 2 with 3 input ports fails with 3 and 2 in the message, while a limit of 0 with
		// any port present gives the not-allowed message instead.
		int inputPortsNumber = IspHardwareModel.getPortInNumber(ispEngine);
		
		if (inputPortsNumber < 0) {
			// All ports sizes are allowed
			return true;
		}
		
		int inputPortsSize = ispEngine.getPortIn().size();
		if (inputPortsSize != 0 && inputPortsSize > inputPortsNumber) {
			
			if (inputPortsNumber == 0) {
				return getModelValidator().createError(diagnostics, IcfValidationMessages._input_ports_are_not_allowed, ispEngine, context);
			}
			
			return getModelValidator().createError(diagnostics,
					NLS.bind(
							IcfValidationMessages._invalid_input_ports_number_0_number_should_be_in_range_1,
							inputPortsSize, inputPortsNumber),
					ispEngine, context);
		}
        return true;
	}

	/**
	 * Validates the OutputPortsNumberIsValid constraint of '<em>Engine</em>'.
	 */
	public boolean validateIspEngine_OutputPortsNumberIsValid(IspEngine ispEngine, DiagnosticChain diagnostics, Map<Object, Object> context) {
		// Mirror of the input count rule for output ports: a negative limit allows any number, and
		// a limit of 0 turns any output port into an error.
		int outputPortsNumber = IspHardwareModel.getPortOutNumber(ispEngine);
		
		if (outputPortsNumber < 0) {
			// All ports sizes are allowed
			return true;
		}
		
		int outputPortsSize = ispEngine.getPortOut().size();
		if (outputPortsSize != 0 && outputPortsSize > outputPortsNumber) {
			
			if (outputPortsNumber == 0) {
			    return getModelValidator().createError(diagnostics, IcfValidationMessages._output_ports_are_not_allowed, ispEngine, context);
			}
			
			return getModelValidator().createError(diagnostics,
					NLS.bind(
							IcfValidationMessages._invalid_output_ports_number_0_number_should_be_in_range_1,
							outputPortsSize, outputPortsNumber),
					ispEngine, context);
		}
		
        return true;
	}

	/**
	 * Validates the InputPortsAreUnique constraint of '<em>Engine</em>'.
	 */
	public boolean validateIspEngine_InputPortsAreUnique(IspEngine ispEngine, DiagnosticChain diagnostics, Map<Object, Object> context) {
		// Input ports are keyed by the hardware model's port label, so two distinct port objects
		// that render to the same label are reported as duplicates.
		Function<IspPortIn, String> keyProducer = object -> IspHardwareModel.getPortLabel(object);
		Map<String, List<IspPortIn>> duplicates = OrbitCollections.map(ispEngine.getPortIn(), keyProducer);
		return getModelValidator().createDiagnosticErrorForDuplicates(diagnostics, duplicates,
				(key, object) -> { return NLS.bind(IcfValidationMessages._duplicated_input_port_0, key); }, context);
	}

	/**
	 * Validates the OutputPortsAreUnique constraint of '<em>Engine</em>'.
	 */
	public boolean validateIspEngine_OutputPortsAreUnique(IspEngine ispEngine, DiagnosticChain diagnostics, Map<Object, Object> context) {
		// Same label-based grouping for output ports; each duplicate group is reported as an
		// error.
		Map<String, List<IspPortOut>> duplicates = OrbitCollections.map(ispEngine.getPortOut(), object -> IspHardwareModel.getPortLabel(object));
		return getModelValidator().createDiagnosticErrorForDuplicates(diagnostics, duplicates, (key, object) -> { return NLS.bind(IcfValidationMessages._duplicated_output_port_0, key); }, context);
	}

	/**
	 * Other-engine chain: the engine rules plus the image count check.
	 */
	public boolean validateIspOtherEngine(IspOtherEngine ispOtherEngine, DiagnosticChain diagnostics, Map<Object, Object> context) {
		if (!validate_NoCircularContainment(ispOtherEngine, diagnostics, context)) return false;
		boolean result = validate_EveryMultiplicityConforms(ispOtherEngine, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryDataValueConforms(ispOtherEngine, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryReferenceIsContained(ispOtherEngine, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryBidirectionalReferenceIsPaired(ispOtherEngine, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryProxyResolves(ispOtherEngine, diagnostics, context);
		if (result || diagnostics != null) result &= validate_UniqueID(ispOtherEngine, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryKeyUnique(ispOtherEngine, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryMapEntryUnique(ispOtherEngine, diagnostics, context);
		if (result || diagnostics != null) result &= validateNameElement_NameShouldBeValidCIdentifier(ispOtherEngine, diagnostics, context);
		if (result || diagnostics != null) result &= validateNameElement_NameIsNotEmpty(ispOtherEngine, diagnostics, context);
		if (result || diagnostics != null) result &= validateIspEngine_InputPortsNumberIsValid(ispOtherEngine, diagnostics, context);
		if (result || diagnostics != null) result &= validateIspEngine_OutputPortsNumberIsValid(ispOtherEngine, diagnostics, context);
		if (result || diagnostics != null) result &= validateIspEngine_InputPortsAreUnique(ispOtherEngine, diagnostics, context);
		if (result || diagnostics != null) result &= validateIspEngine_OutputPortsAreUnique(ispOtherEngine, diagnostics, context);
		if (result || diagnostics != null) result &= validateIspOtherEngine_FieldValuesAreValid(ispOtherEngine, diagnostics, context);
		return result;
	}

	/**
	 * Validates the FieldValuesAreValid constraint of '<em>Other Engine</em>'.
	 */
	public boolean validateIspOtherEngine_FieldValuesAreValid(IspOtherEngine ispOtherEngine, DiagnosticChain diagnostics, Map<Object, Object> context) {
		IspModelValidator modelValidator = getModelValidator();
		// A single general field check on NR_IMAGE, reported as its status.
		IStatus status = modelValidator.validateFieldValue(ispOtherEngine, IspPackage.Literals.ISP_OTHER_ENGINE__NR_IMAGE);
		return modelValidator.createDiagnostic(diagnostics, status, ispOtherEngine, context);
	}

	/**
	 * MIPI chain: the engine rules, then field ranges and the camera type.
	 */
	public boolean validateIspMipiEngine(IspMipiEngine ispMipiEngine, DiagnosticChain diagnostics, Map<Object, Object> context) {
		if (!validate_NoCircularContainment(ispMipiEngine, diagnostics, context)) return false;
		boolean result = validate_EveryMultiplicityConforms(ispMipiEngine, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryDataValueConforms(ispMipiEngine, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryReferenceIsContained(ispMipiEngine, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryBidirectionalReferenceIsPaired(ispMipiEngine, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryProxyResolves(ispMipiEngine, diagnostics, context);
		if (result || diagnostics != null) result &= validate_UniqueID(ispMipiEngine, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryKeyUnique(ispMipiEngine, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryMapEntryUnique(ispMipiEngine, diagnostics, context);
		if (result || diagnostics != null) result &= validateNameElement_NameShouldBeValidCIdentifier(ispMipiEngine, diagnostics, context);
		if (result || diagnostics != null) result &= validateNameElement_NameIsNotEmpty(ispMipiEngine, diagnostics, context);
		if (result || diagnostics != null) result &= validateIspEngine_InputPortsNumberIsValid(ispMipiEngine, diagnostics, context);
		if (result || diagnostics != null) result &= validateIspEngine_OutputPortsNumberIsValid(ispMipiEngine, diagnostics, context);
		if (result || diagnostics != null) result &= validateIspEngine_InputPortsAreUnique(ispMipiEngine, diagnostics, context);
		if (result || diagnostics != null) result &= validateIspEngine_OutputPortsAreUnique(ispMipiEngine, diagnostics, context);
		if (result || diagnostics != null) result &= validateIspMipiEngine_FieldValuesAreValid(ispMipiEngine, diagnostics, context);
		if (result || diagnostics != null) result &= validateIspMipiEngine_CameraTypeNotDefined(ispMipiEngine, diagnostics, context);
		return result;
	}

	/**
	 * Validates the FieldValuesAreValid constraint of '<em>Mipi Engine</em>'.
	 */
	public boolean validateIspMipiEngine_FieldValuesAreValid(IspMipiEngine ispMipiEngine, DiagnosticChain diagnostics, Map<Object, Object> context) {
		IspModelValidator modelValidator = getModelValidator();

		MultiStatus mStatus = new MultiStatus(DIAGNOSTIC_SOURCE, 0, null, null);
		// Attached cameras are checked with the bounds 1 and 4 and the frame done channel index
		// with 0 and 3; the input line images field gets the general check.
		mStatus.add(modelValidator.validateFieldValue(ispMipiEngine, IspPackage.Literals.ISP_MIPI_ENGINE__ATTACHED_CAMERAS, 1, 4));
		mStatus.add(modelValidator.validateFieldValue(ispMipiEngine, IspPackage.Literals.ISP_MIPI_ENGINE__NR_INPUT_LINE_IMAGES));
		mStatus.add(modelValidator.validateFieldValue(ispMipiEngine, IspPackage.Literals.ISP_MIPI_ENGINE__FRAME_DONE_CHANNEL_INDEX, 0, 3));
		 
		return modelValidator.createDiagnostic(diagnostics, mStatus, ispMipiEngine, context);
	}

	/**
	 * Validates the CameraTypeNotDefined constraint of '<em>Mipi Engine</em>'.
	 */
	public boolean validateIspMipiEngine_CameraTypeNotDefined(IspMipiEngine ispMipiEngine, DiagnosticChain diagnostics, Map<Object, Object> context) {
		IspModelValidator modelValidator = getModelValidator();
		// A missing camera type is reported through its own status and the method stops there, so
		// an empty type is not also reported as unknown.
		IStatus status = modelValidator.validateFieldIsNotEmpty(ispMipiEngine, IspPackage.Literals.ISP_MIPI_ENGINE__CAMERA_TYPE);
		if (!status.isOK()) {
			return modelValidator.createDiagnostic(diagnostics, status, ispMipiEngine, context);
		}
		
		String cameraType = ispMipiEngine.getCameraType();
		// The type must appear in the camera list the model validator holds for this engine's
		// EClass; otherwise the type is bound into the unknown-camera error.
		if (modelValidator.isCameraTypeinList(ispMipiEngine, ispMipiEngine.eClass(), cameraType)) {
			return true;
		}
		
		return modelValidator.createError(diagnostics, NLS.bind(IcfValidationMessages._unknown_camera_type_0, cameraType), ispMipiEngine, context);
	}

	/**
	 * VIU chain: same shape as the MIPI chain, with its own field and camera type checks.
	 */
	public boolean validateIspViuEngine(IspViuEngine ispViuEngine, DiagnosticChain diagnostics, Map<Object, Object> context) {
		if (!validate_NoCircularContainment(ispViuEngine, diagnostics, context)) return false;
		boolean result = validate_EveryMultiplicityConforms(ispViuEngine, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryDataValueConforms(ispViuEngine, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryReferenceIsContained(ispViuEngine, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryBidirectionalReferenceIsPaired(ispViuEngine, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryProxyResolves(ispViuEngine, diagnostics, context);
		if (result || diagnostics != null) result &= validate_UniqueID(ispViuEngine, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryKeyUnique(ispViuEngine, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryMapEntryUnique(ispViuEngine, diagnostics, context);
		if (result || diagnostics != null) result &= validateNameElement_NameShouldBeValidCIdentifier(ispViuEngine, diagnostics, context);
		if (result || diagnostics != null) result &= validateNameElement_NameIsNotEmpty(ispViuEngine, diagnostics, context);
		if (result || diagnostics != null) result &= validateIspEngine_InputPortsNumberIsValid(ispViuEngine, diagnostics, context);
		if (result || diagnostics != null) result &= validateIspEngine_OutputPortsNumberIsValid(ispViuEngine, diagnostics, context);
		if (result || diagnostics != null) result &= validateIspEngine_InputPortsAreUnique(ispViuEngine, diagnostics, context);
		if (result || diagnostics != null) result &= validateIspEngine_OutputPortsAreUnique(ispViuEngine, diagnostics, context);
		if (result || diagnostics != null) result &= validateIspViuEngine_FieldValuesAreValid(ispViuEngine, diagnostics, context);
		if (result || diagnostics != null) result &= validateIspViuEngine_CameraTypeNotDefined(ispViuEngine, diagnostics, context);
		return result;
	}

	/**
	 * Validates the FieldValuesAreValid constraint of '<em>Viu Engine</em>'.
	 */
	public boolean validateIspViuEngine_FieldValuesAreValid(IspViuEngine ispViuEngine, DiagnosticChain diagnostics, Map<Object, Object> context) {
		IspModelValidator modelValidator = getModelValidator();
		
		MultiStatus mStatus = new MultiStatus(DIAGNOSTIC_SOURCE, 0, null, null);
		// Only the input line images count is checked for VIU engines.
		mStatus.add(modelValidator.validateFieldValue(ispViuEngine, IspPackage.Literals.ISP_VIU_ENGINE__NR_INPUT_LINE_IMAGES));
		 
		return modelValidator.createDiagnostic(diagnostics, mStatus, ispViuEngine, context);
	}

	/**
	 * Validates the CameraTypeNotDefined constraint of '<em>Viu Engine</em>'.
	 */
	public boolean validateIspViuEngine_CameraTypeNotDefined(IspViuEngine engine, DiagnosticChain diagnostics, Map<Object, Object> context) {
		IspModelValidator modelValidator = getModelValidator();
		// Same two-step camera check as the MIPI rule, against the VIU engine's EClass and its
		// CAMERA_TYPE feature.
		IStatus status = modelValidator.validateFieldIsNotEmpty(engine, IspPackage.Literals.ISP_VIU_ENGINE__CAMERA_TYPE);
		if (!status.isOK()) {
			return modelValidator.createDiagnostic(diagnostics, status, engine, context);
		}
		
		String cameraType = engine.getCameraType();
		if (modelValidator.isCameraTypeinList(engine, engine.eClass(), cameraType)) {
			return true;
		}
		
		return modelValidator.createError(diagnostics, NLS.bind(IcfValidationMessages._unknown_camera_type_0, cameraType), engine, context);
	}

	/**
	 * IPU chain: the engine rules, then the kernel file, the engine index range and the field
	 * values.
	 */
	public boolean validateIspIpuEngine(IspIpuEngine ispIpuEngine, DiagnosticChain diagnostics, Map<Object, Object> context) {
		if (!validate_NoCircularContainment(ispIpuEngine, diagnostics, context)) return false;
		boolean result = validate_EveryMultiplicityConforms(ispIpuEngine, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryDataValueConforms(ispIpuEngine, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryReferenceIsContained(ispIpuEngine, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryBidirectionalReferenceIsPaired(ispIpuEngine, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryProxyResolves(ispIpuEngine, diagnostics, context);
		if (result || diagnostics != null) result &= validate_UniqueID(ispIpuEngine, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryKeyUnique(ispIpuEngine, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryMapEntryUnique(ispIpuEngine, diagnostics, context);
		if (result || diagnostics != null) result &= validateNameElement_NameShouldBeValidCIdentifier(ispIpuEngine, diagnostics, context);
		if (result || diagnostics != null) result &= validateNameElement_NameIsNotEmpty(ispIpuEngine, diagnostics, context);
		if (result || diagnostics != null) result &= validateIspEngine_InputPortsNumberIsValid(ispIpuEngine, diagnostics, context);
		if (result || diagnostics != null) result &= validateIspEngine_OutputPortsNumberIsValid(ispIpuEngine, diagnostics, context);
		if (result || diagnostics != null) result &= validateIspEngine_InputPortsAreUnique(ispIpuEngine, diagnostics, context);
		if (result || diagnostics != null) result &= validateIspEngine_OutputPortsAreUnique(ispIpuEngine, diagnostics, context);
		if (result || diagnostics != null) result &= validateIspIpuEngine_KernelExists(ispIpuEngine, diagnostics, context);
		if (result || diagnostics != null) result &= validateIspIpuEngine_IndexIsValid(ispIpuEngine, diagnostics, context);
		if (result || diagnostics != null) result &= validateIspIpuEngine_FieldValuesAreValid(ispIpuEngine, diagnostics, context);
		return result;
	}

	/**
	 * Validates the KernelExists constraint of '<em>Ipu Engine</em>'.
	 */
	public boolean validateIspIpuEngine_KernelExists(IspIpuEngine ispIpuEngine, DiagnosticChain diagnostics, Map<Object, Object> context) {
		String kernelName = ispIpuEngine.getKernel();
		if(isEmpty(kernelName)) {
			//Empty kernel is reported by the field values check
			return true;
		}
		
		// Walks up the containers to find the graph whose kernel registry applies; an engine
		// outside any graph cannot be checked and passes.
		IspGraph ispGraph = EObjects.eContainer(ispIpuEngine, IspGraph.class);
		if (ispGraph == null) {
			//Not contained in a graph
			return true;
		}
		
		
		IcfKernelRegistry kernelRegistry;
		IcfKernel kernel;
		// Both the registry lookup and the kernel search may throw CoreException, whose status
		// then becomes the engine's diagnostic in place of the file checks. The kernel is looked
		// up by name and by the kernel type the model validator derives from the engine.
		try {
			kernelRegistry = getModelValidator().getKernelRegistry(ispGraph);
			kernel = kernelRegistry.getKernel(kernelName, getModelValidator().getKernelType(ispIpuEngine));
		} catch (CoreException e) {
			return getModelValidator().createDiagnostic(diagnostics, e.getStatus(), ispIpuEngine, context);
		}

		Path path = kernel.getPath();
		
		// The kernel's path must exist and be a regular file; a directory at that path gives the
		// not-a-file error.
		if (!Files.exists(path)) {
			return getModelValidator().createError(diagnostics,
					NLS.bind(IcfValidationMessages._kernel_file_not_exist_0, path.toString()), ispIpuEngine, context);
		}
		if (!Files.isRegularFile(path)) {
			return getModelValidator().createError(diagnostics,
					NLS.bind(IcfValidationMessages._kernel_is_not_a_file_0, path.toString()), ispIpuEngine, context);
		}

		return true;
	}

	/**
	 * Validates the IndexIsValid constraint of '<em>Ipu Engine</em>'.
	 */
	public boolean validateIspIpuEngine_IndexIsValid(IspIpuEngine ispIpuEngine, DiagnosticChain diagnostics, Map<Object, Object> context) {
		int enginesNumber;
		
		// Scalar engines allow indexes 0 to 7, any other type 0 to 3; for example a scalar engine
		// with index 8 fails with 8 and 7 in the message. Uniqueness of these indexes is checked
		// separately on the graph.
		if (ispIpuEngine.getEngineType() == IspTypeIpu.SCALAR) {
			enginesNumber = 8;
		} else {
			// vector engine
			enginesNumber = 4;
		}
		
		int index = ispIpuEngine.getEngineIndex();
		return validateIndex(diagnostics, ispIpuEngine, index, enginesNumber, context);
	}

	/**
	 * Validates the FieldValuesAreValid constraint of '<em>Ipu Engine</em>'.
	 */
	public boolean validateIspIpuEngine_FieldValuesAreValid(IspIpuEngine ispIpuEngine, DiagnosticChain diagnostics, Map<Object, Object> context) {
		IspModelValidator modelValidator = getModelValidator();
		
		MultiStatus mStatus = new MultiStatus(DIAGNOSTIC_SOURCE, 0, null, null);
		// An empty PARAMETERS field is only a warning while an empty KERNEL is an error, which is
		// why KernelExists skips an empty kernel; NR_PROCESSING_STEPS gets the general check.
		mStatus.add(modelValidator.validateFieldIsNotEmpty(IStatus.WARNING, ispIpuEngine, IspPackage.Literals.ISP_IPU_ENGINE__PARAMETERS));
		mStatus.add(modelValidator.validateFieldIsNotEmpty(ispIpuEngine, IspPackage.Literals.ISP_IPU_ENGINE__KERNEL));
		mStatus.add(modelValidator.validateFieldValue(ispIpuEngine, IspPackage.Literals.ISP_IPU_ENGINE__NR_PROCESSING_STEPS));
		
		return modelValidator.createDiagnostic(diagnostics, mStatus, ispIpuEngine, context);
	}

	/**
	 * Buffer chain: name rules, field values, data type agreement, stride against xsize, producer
	 * index and stride alignment to 8.
	 */
	public boolean validateIspBuffer(IspBuffer ispBuffer, DiagnosticChain diagnostics, Map<Object, Object> context) {
		if (!validate_NoCircularContainment(ispBuffer, diagnostics, context)) return false;
		boolean result = validate_EveryMultiplicityConforms(ispBuffer, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryDataValueConforms(ispBuffer, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryReferenceIsContained(ispBuffer, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryBidirectionalReferenceIsPaired(ispBuffer, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryProxyResolves(ispBuffer, diagnostics, context);
		if (result || diagnostics != null) result &= validate_UniqueID(ispBuffer, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryKeyUnique(ispBuffer, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryMapEntryUnique(ispBuffer, diagnostics, context);
		if (result || diagnostics != null) result &= validateNameElement_NameShouldBeValidCIdentifier(ispBuffer, diagnostics, context);
		if (result || diagnostics != null) result &= validateNameElement_NameIsNotEmpty(ispBuffer, diagnostics, context);
		if (result || diagnostics != null) result &= validateIspBuffer_FieldValuesAreValid(ispBuffer, diagnostics, context);
		if (result || diagnostics != null) result &= validateIspBuffer_data_type_must_be_the_same(ispBuffer, diagnostics, context);
		if (result || diagnostics != null) result &= validateIspBuffer_stride_must_be_greater_than_or_equal_to_xsize(ispBuffer, diagnostics, context);
		if (result || diagnostics != null) result &= validateIspBuffer_ProducerIndexShouldBeValid(ispBuffer, diagnostics, context);
		if (result || diagnostics != null) result &= validateIspBuffer_StrideShouldBeMultipleOf8(ispBuffer, diagnostics, context);
		return result;
	}

	/**
	 * Validates the FieldValuesAreValid constraint of '<em>Buffer</em>'.
	 */
	public boolean validateIspBuffer_FieldValuesAreValid(IspBuffer ispBuffer, DiagnosticChain diagnostics, Map<Object, Object> context) {
		IspModelValidator modelValidator = getModelValidator();
		MultiStatus mStatus = new MultiStatus(DIAGNOSTIC_SOURCE, 0, null, null);

		// LINE_INCREMENT is checked as an integer with the extra argument 1; STRIDE, XSIZE and
		// YSIZE get the general field check.
		mStatus.add(modelValidator.validateFieldValueAsInt(ispBuffer, IspPackage.Literals.ISP_BUFFER__LINE_INCREMENT, 1));
		mStatus.add(modelValidator.validateFieldValue(ispBuffer, IspPackage.Literals.ISP_BUFFER__STRIDE));
		mStatus.add(modelValidator.validateFieldValue(ispBuffer, IspPackage.Literals.ISP_BUFFER__XSIZE));
		mStatus.add(modelValidator.validateFieldValue(ispBuffer, IspPackage.Literals.ISP_BUFFER__YSIZE));
		
		//Fill level is not checked for Ddr buffers
		if (!(ispBuffer instanceof IspDdrBuffer)) {
			mStatus.add(modelValidator.validateFieldValue(ispBuffer, IspPackage.Literals.ISP_BUFFER__FILL_LEVEL));
		}
		
		return modelValidator.createDiagnostic(diagnostics, mStatus, ispBuffer, context);
	}

	public boolean validateIspBuffer_data_type_must_be_the_same(IspBuffer ispBuffer, DiagnosticChain diagnostics, Map<Object, Object> context) {
		// Gathers the data type of each writer into a set: every output port feeding the buffer,
		// the source buffer of each FDMA transfer writing into it, and the buffer itself.
		Set<IspDataType> dataTypes = new HashSet<>();

		for (IspPortOut ispPortOut : ispBuffer.getPortOut()) {
			dataTypes.add(ispPortOut.getDataType());
		}
		
		for (IspFdmaTransfer ispFdma : ispBuffer.getFdma()) {
			// Only the first source channel of a transfer is used; a transfer with no source adds
			// nothing to the set.
			if(ispFdma.getSource().size() > 0) {
				// Data type of the fdma source buffer
				IspChannel channel = ispFdma.getSource().get(0);
				dataTypes.add(channel.getBuffer().getDataType());
			}
		}
		
		// The buffer's own type is added last, so the set has size 1 exactly when every producer
		// agrees with it. Example: two ports of type A writing into a buffer of type B give a set
		// of A and B, size 2, and an error. A null data type counts as a value of its own in the
		// HashSet.
		dataTypes.add(ispBuffer.getDataType());
		if (dataTypes.size() == 1) {
			return true;
		}
		return getModelValidator().createError(diagnostics, IcfValidationMessages._data_type_does_not_match_producer_data_type, ispBuffer, context);
	}


	public boolean validateIspBuffer_stride_must_be_greater_than_or_equal_to_xsize(IspBuffer ispBuffer, DiagnosticChain diagnostics, Map<Object, Object> context) {
		
		IspModelValidator modelValidator = getModelValidator();
		
		// The buffer is expected to sit directly in an IspGraph; that graph is the context in
		// which the expression below is evaluated.
		IspGraph graph = (IspGraph)ispBuffer.eContainer();
		
		IStatus evaluation = modelValidator.validateFieldValueEvaluation(ispBuffer, IspPackage.Literals.ISP_BUFFER__STRIDE);
		// If stride or xsize cannot be evaluated on its own, the comparison is skipped and the
		// rule passes, so only evaluable values are compared.
		if (!evaluation.isOK()) {
			return true;
		}
		
		evaluation = modelValidator.validateFieldValueEvaluation(ispBuffer, IspPackage.Literals.ISP_BUFFER__XSIZE);
		if (!evaluation.isOK()) {
			return true;
		}
		
		// The message names both attributes by the labels the model validator gives them.
		String message = NLS.bind(IcfValidationMessages._0_should_be_greater_equal_1,
				getModelValidator().getAttributeName(ispBuffer, IspPackage.Literals.ISP_BUFFER__STRIDE), 
				getModelValidator().getAttributeName(ispBuffer, IspPackage.Literals.ISP_BUFFER__XSIZE));
		
		//Evaluates: stride - (xsize)
		IStatus status = modelValidator.validateExpression(graph, val -> val.intValue() >= 0, ispBuffer.getStride() + " - (" + ispBuffer.getXSize() +")", IStatus.ERROR, message); //$NON-NLS-1$//$NON-NLS-2$
		// The expression text is stride - (xsize) and must evaluate to at least 0; the parentheses
		// keep a compound xsize whole, so stride 64 and xsize W + 8 give 64 - (W + 8), not 64 - W
		// + 8. With W at 48 the result is 8 and the rule passes; with W at 60 it is -4 and an
		// error is reported.
		return modelValidator.createDiagnostic(diagnostics, status, ispBuffer, context);
	
	}

	/**
	 * Validates the ProducerIndexShouldBeValid constraint of '<em>Buffer</em>'.
	 */
	public boolean validateIspBuffer_ProducerIndexShouldBeValid(IspBuffer ispBuffer, DiagnosticChain diagnostics, Map<Object, Object> context) {
		int producerIndex = ispBuffer.getProducerIndex();
		// Producer index 0 is always accepted, even when the buffer has no producers at all.
		if (producerIndex == 0) {
			return true;
		}
		List<EObject> producers = IspHardwareModel.getBufferProducers(ispBuffer);
		int limit = producers.size();
		// Any other index must lie below the number of producers the hardware model lists for this
		// buffer. Example: with 2 producers index 1 passes, while index 2 fails with 2 and 2 in
		// the message, as does any negative index.
		if (producerIndex >= 0 && producerIndex < limit) {
			return true;
		}

		return getModelValidator().createError(diagnostics,
				NLS.bind(IcfValidationMessages._invalid_producer_index_0_number_of_producers_1, producerIndex, limit),
				ispBuffer, context);
	}

	/**
	 * Validates the StrideShouldBeMultipleOf8 constraint of '<em>Buffer</em>'.
	 */
	public boolean validateIspBuffer_StrideShouldBeMultipleOf8(IspBuffer ispBuffer, DiagnosticChain diagnostics, Map<Object, Object> context) {
		
		IspModelValidator modelValidator = getModelValidator();
		
		IspGraph graph = (IspGraph)ispBuffer.eContainer();
		
		// DDR buffers pass here; their own chain adds the multiple-of-32 rule instead. The
		// container cast above still runs for them.
		if (ispBuffer instanceof IspDdrBuffer) {
			return true;
		}
		
		// An unevaluable stride is skipped, as in the stride-versus-xsize rule.
		IStatus evaluation = modelValidator.validateFieldValueEvaluation(ispBuffer, IspPackage.Literals.ISP_BUFFER__STRIDE);
		if (!evaluation.isOK()) {
			return true;
		}
		
		// The stride expression is evaluated in the graph and its int value must be divisible by
		// 8: 96 passes, 100 leaves 4 and fails. A negative multiple such as -8 also leaves
		// remainder 0 and passes this test.
		IStatus status = modelValidator.validateExpression(graph, val -> val.intValue() % 8 == 0, ispBuffer.getStride(), IStatus.ERROR, 
				NLS.bind(IcfValidationMessages._0_should_be_multiple_1,
						getModelValidator().getAttributeName(ispBuffer, IspPackage.Literals.ISP_BUFFER__STRIDE), 8));
		
    	return modelValidator.createDiagnostic(diagnostics, status, ispBuffer, context);
	}

	/**
	 * Overrides the inherited EMF data value check so it always passes; every chain here calls it,
	 * so attribute values are not checked against their EDataType by EMF and only the custom field
	 * rules above apply.
	 */
	public boolean validate_EveryDataValueConforms(EObject object, DiagnosticChain diagnostic, Map<Object, Object> context) {
		return true;
	}

	/**
	 * Overrides the inherited multiplicity check the same way, so feature lower and upper bounds
	 * are not enforced by EMF in these chains; for example a missing reference is caught only
	 * where a rule above tests for it.
	 */
	public boolean validate_EveryMultiplicityConforms(EObject object, DiagnosticChain diagnostic, Map<Object, Object> context) {
		return true;
	}

	/**
	 * DDR buffer chain: the whole buffer chain, in which the multiple-of-8 stride rule passes for
	 * DDR buffers, followed by the multiple-of-32 stride rule.
	 */
	public boolean validateIspDdrBuffer(IspDdrBuffer ispDdrBuffer, DiagnosticChain diagnostics, Map<Object, Object> context) {
		if (!validate_NoCircularContainment(ispDdrBuffer, diagnostics, context)) return false;
		boolean result = validate_EveryMultiplicityConforms(ispDdrBuffer, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryDataValueConforms(ispDdrBuffer, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryReferenceIsContained(ispDdrBuffer, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryBidirectionalReferenceIsPaired(ispDdrBuffer, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryProxyResolves(ispDdrBuffer, diagnostics, context);
		if (result || diagnostics != null) result &= validate_UniqueID(ispDdrBuffer, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryKeyUnique(ispDdrBuffer, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryMapEntryUnique(ispDdrBuffer, diagnostics, context);
		if (result || diagnostics != null) result &= validateNameElement_NameShouldBeValidCIdentifier(ispDdrBuffer, diagnostics, context);
		if (result || diagnostics != null) result &= validateNameElement_NameIsNotEmpty(ispDdrBuffer, diagnostics, context);
		if (result || diagnostics != null) result &= validateIspBuffer_FieldValuesAreValid(ispDdrBuffer, diagnostics, context);
		if (result || diagnostics != null) result &= validateIspBuffer_data_type_must_be_the_same(ispDdrBuffer, diagnostics, context);
		if (result || diagnostics != null) result &= validateIspBuffer_stride_must_be_greater_than_or_equal_to_xsize(ispDdrBuffer, diagnostics, context);
		if (result || diagnostics != null) result &= validateIspBuffer_ProducerIndexShouldBeValid(ispDdrBuffer, diagnostics, context);
		if (result || diagnostics != null) result &= validateIspBuffer_StrideShouldBeMultipleOf8(ispDdrBuffer, diagnostics, context);
		if (result || diagnostics != null) result &= validateIspDdrBuffer_StrideShouldBeMultipleOf32(ispDdrBuffer, diagnostics, context);
		return result;
	}

	/**
	 * Validates the StrideShouldBeMultipleOf32 constraint of '<em>Ddr Buffer</em>'.
	 */
	public boolean validateIspDdrBuffer_StrideShouldBeMultipleOf32(IspDdrBuffer ispDdrBuffer, DiagnosticChain diagnostics, Map<Object, Object> context) {
		IspModelValidator modelValidator = getModelValidator();
		
		IspGraph graph = (IspGraph)ispDdrBuffer.eContainer();
		
		IStatus evaluation = modelValidator.validateFieldValueEvaluation(ispDdrBuffer, IspPackage.Literals.ISP_BUFFER__STRIDE);
		if (!evaluation.isOK()) {
			return true;
		}
		 
		String message = NLS.bind(IcfValidationMessages._0_should_be_multiple_1,
				getModelValidator().getAttributeName(ispDdrBuffer, IspPackage.Literals.ISP_BUFFER__STRIDE), 32);
		
		// Example: stride 96 passes because 96 is 3 times 32, while 80, which satisfies the 8
		// rule, fails here with remainder 16.
		IStatus status = modelValidator.validateExpression(graph, val -> val.intValue() % 32 == 0, ispDdrBuffer.getStride(), IStatus.ERROR, message);
		
		return modelValidator.createDiagnostic(diagnostics, status, ispDdrBuffer, context);
	}

	/**
	 * Channel chain: the standard checks plus the target reference rule.
	 */
	public boolean validateIspChannel(IspChannel ispChannel, DiagnosticChain diagnostics, Map<Object, Object> context) {
		if (!validate_NoCircularContainment(ispChannel, diagnostics, context)) return false;
		boolean result = validate_EveryMultiplicityConforms(ispChannel, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryDataValueConforms(ispChannel, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryReferenceIsContained(ispChannel, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryBidirectionalReferenceIsPaired(ispChannel, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryProxyResolves(ispChannel, diagnostics, context);
		if (result || diagnostics != null) result &= validate_UniqueID(ispChannel, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryKeyUnique(ispChannel, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryMapEntryUnique(ispChannel, diagnostics, context);
		if (result || diagnostics != null) result &= validateIspChannel_HasReferenceToTarget(ispChannel, diagnostics, context);
		return result;
	}

	/**
	 * Validates the HasReferenceToTarget constraint of '<em>Channel</em>'.
	 */
	public boolean validateIspChannel_HasReferenceToTarget(IspChannel ispChannel, DiagnosticChain diagnostics, Map<Object, Object> context) {
		// A channel has to lead somewhere, either to an FDMA transfer or to a node; it is an error
		// only when both references are null.
		if(ispChannel.getFdma() == null && ispChannel.getBufferToNode() == null) {
			return getModelValidator().createError(diagnostics, IcfValidationMessages._should_have_reference_to_target, ispChannel, context);
		}
		return true;
	}


	/**
	 * FDMA chain: name rules, field values, and four connection rules that together require
	 * exactly one source channel and exactly one target.
	 */
	public boolean validateIspFdmaTransfer(IspFdmaTransfer ispFdmaTransfer, DiagnosticChain diagnostics, Map<Object, Object> context) {
		if (!validate_NoCircularContainment(ispFdmaTransfer, diagnostics, context)) return false;
		boolean result = validate_EveryMultiplicityConforms(ispFdmaTransfer, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryDataValueConforms(ispFdmaTransfer, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryReferenceIsContained(ispFdmaTransfer, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryBidirectionalReferenceIsPaired(ispFdmaTransfer, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryProxyResolves(ispFdmaTransfer, diagnostics, context);
		if (result || diagnostics != null) result &= validate_UniqueID(ispFdmaTransfer, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryKeyUnique(ispFdmaTransfer, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryMapEntryUnique(ispFdmaTransfer, diagnostics, context);
		if (result || diagnostics != null) result &= validateNameElement_NameShouldBeValidCIdentifier(ispFdmaTransfer, diagnostics, context);
		if (result || diagnostics != null) result &= validateNameElement_NameIsNotEmpty(ispFdmaTransfer, diagnostics, context);
		if (result || diagnostics != null) result &= validateIspFdmaTransfer_FieldValuesAreValid(ispFdmaTransfer, diagnostics, context);
		if (result || diagnostics != null) result &= validateIspFdmaTransfer_HasReferenceToBuffer(ispFdmaTransfer, diagnostics, context);
		if (result || diagnostics != null) result &= validateIspFdmaTransfer_HasReferenceFromChannel(ispFdmaTransfer, diagnostics, context);
		if (result || diagnostics != null) result &= validateIspFdmaTransfer_ShouldHaveOneInput(ispFdmaTransfer, diagnostics, context);
		if (result || diagnostics != null) result &= validateIspFdmaTransfer_ShouldHaveOneOutput(ispFdmaTransfer, diagnostics, context);
		return result;
	}

	/**
	 * Validates the FieldValuesAreValid constraint of '<em>Fdma Transfer</em>'.
	 */
	public boolean validateIspFdmaTransfer_FieldValuesAreValid(IspFdmaTransfer ispFdmaTransfer, DiagnosticChain diagnostics, Map<Object, Object> context) {
		IspModelValidator modelValidator = getModelValidator();
		MultiStatus mStatus = new MultiStatus(DIAGNOSTIC_SOURCE, 0, null, null);

		// LINE_INCREMENT is checked as an integer with the extra argument 1,
		// NR_LINES_START_PROCESSING as a non-zero integer, and the first line and pixel count with
		// the general check, all combined into one status.
		mStatus.add(modelValidator.validateFieldValueAsInt(ispFdmaTransfer, IspPackage.Literals.ISP_FDMA_TRANSFER__LINE_INCREMENT, 1));
		mStatus.add(modelValidator.validateFieldValueAsIntIsNotZero(ispFdmaTransfer, IspPackage.Literals.ISP_FDMA_TRANSFER__NR_LINES_START_PROCESSING));
		mStatus.add(modelValidator.validateFieldValue(ispFdmaTransfer, IspPackage.Literals.ISP_FDMA_TRANSFER__NR_FIRST_LINE));
		mStatus.add(modelValidator.validateFieldValue(ispFdmaTransfer, IspPackage.Literals.ISP_FDMA_TRANSFER__NR_PIXELS_TO_TRANSFER));
		 
		return modelValidator.createDiagnostic(diagnostics, mStatus, ispFdmaTransfer, context);
	}

	/**
	 * Validates the HasReferenceFromChannel constraint of '<em>Fdma Transfer</em>'.
	 */
	public boolean validateIspFdmaTransfer_HasReferenceFromChannel(IspFdmaTransfer ispFdmaTransfer, DiagnosticChain diagnostics, Map<Object, Object> context) {
		// No source channel at all is an error here; more than one is caught by
		// ShouldHaveOneInput.
		if(ispFdmaTransfer.getSource().size() == 0) {
			return getModelValidator().createError(diagnostics, IcfValidationMessages._should_have_input_from_buffer, ispFdmaTransfer, context);
		}
		return true;
	}

	public boolean validateIspFdmaTransfer_HasReferenceToBuffer(IspFdmaTransfer ispFdmaTransfer, DiagnosticChain diagnostics, Map<Object, Object> context) {
		// No target is an error here; more than one is caught by ShouldHaveOneOutput. Example: 0
		// targets fail this rule, 1 passes both, and 2 fail only the one-output rule.
		if(ispFdmaTransfer.getTarget().size() == 0) {
			return getModelValidator().createError(diagnostics, IcfValidationMessages._should_have_output_to_buffer, ispFdmaTransfer, context);
		}
		return true;
	}

	/**
	 * Validates the ShouldHaveOneInput constraint of '<em>Fdma Transfer</em>'.
	 */
	public boolean validateIspFdmaTransfer_ShouldHaveOneInput(IspFdmaTransfer ispFdmaTransfer, DiagnosticChain diagnostics, Map<Object, Object> context) {
		// Two or more source channels are an error; together with HasReferenceFromChannel this
		// leaves exactly one as the only accepted count.
		if (ispFdmaTransfer.getSource().size() > 1) {
			return getModelValidator().createError(diagnostics, Messages.IspValidator_should_have_only_one_input_connection, ispFdmaTransfer, context);
		}
		return true;
	}

	/**
	 * Validates the ShouldHaveOneOutput constraint of '<em>Fdma Transfer</em>'.
	 */
	public boolean validateIspFdmaTransfer_ShouldHaveOneOutput(IspFdmaTransfer ispFdmaTransfer, DiagnosticChain diagnostics, Map<Object, Object> context) {
		if (ispFdmaTransfer.getTarget().size() > 1) {
			return getModelValidator().createError(diagnostics, Messages.IspValidator_should_have_only_one_output_connection, ispFdmaTransfer, context);
		}
		return true;
	}

	public boolean validateMapData(Map.Entry<?, ?> mapData, DiagnosticChain diagnostics, Map<Object, Object> context) {
		// The entry is cast to EObject for the default checks, so this case expects EMF's modeled
		// map entry objects.
		return validate_EveryDefaultConstraint((EObject)mapData, diagnostics, context);
	}

	public boolean validateImport(Import importElement, DiagnosticChain diagnostics, Map<Object, Object> context) {
		// Import elements only get the default EMF checks; their paths are checked by the graph's
		// ImportIsValid rule.
		return validate_EveryDefaultConstraint(importElement, diagnostics, context);
	}

	/**
	 * MIPI output port chain: the same three output port rules as IspPortOut, applied to this
	 * subtype.
	 */
	public boolean validateIspMipiPortOut(IspMipiPortOut ispMipiPortOut, DiagnosticChain diagnostics, Map<Object, Object> context) {
		if (!validate_NoCircularContainment(ispMipiPortOut, diagnostics, context)) return false;
		boolean result = validate_EveryMultiplicityConforms(ispMipiPortOut, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryDataValueConforms(ispMipiPortOut, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryReferenceIsContained(ispMipiPortOut, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryBidirectionalReferenceIsPaired(ispMipiPortOut, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryProxyResolves(ispMipiPortOut, diagnostics, context);
		if (result || diagnostics != null) result &= validate_UniqueID(ispMipiPortOut, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryKeyUnique(ispMipiPortOut, diagnostics, context);
		if (result || diagnostics != null) result &= validate_EveryMapEntryUnique(ispMipiPortOut, diagnostics, context);
		if (result || diagnostics != null) result &= validateIspPortOut_IndexIsValid(ispMipiPortOut, diagnostics, context);
		if (result || diagnostics != null) result &= validateIspPortOut_FieldValuesAreValid(ispMipiPortOut, diagnostics, context);
		if (result || diagnostics != null) result &= validateIspPortOut_ShouldHaveValidReferenceToBuffer(ispMipiPortOut, diagnostics, context);
		return result;
	}

	/**
	 * Values reached through cases 17 to 24 have no rules of their own; each such method accepts
	 * every value.
	 */
	public boolean validateIspDataType(IspDataType ispDataType, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return true;
	}

	public boolean validateIspTypePortIn(IspTypePortIn ispTypePortIn, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return true;
	}

	public boolean validateIspTypeEng(IspTypeEng ispTypeEng, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return true;
	}

	public boolean validateIspTypeMipi(IspTypeMipi ispTypeMipi, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return true;
	}

	public boolean validateIspTypeViu(IspTypeViu ispTypeViu, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return true;
	}

	public boolean validateIspTypeViuCamera(IspTypeViuCamera ispTypeViuCamera, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return true;
	}

	public boolean validateIspTypeIpu(IspTypeIpu ispTypeIpu, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return true;
	}

	public boolean validateIspTypeCamera(IspTypeCamera ispTypeCamera, DiagnosticChain diagnostics, Map<Object, Object> context) {
		return true;
	}
	
	public ResourceLocator getResourceLocator() {
		// EMF takes the texts for its own diagnostics from the plugin's resource locator instance.
		return IspProgramPlugin.INSTANCEPROGRAMM;
	}
	
	public static IspModelValidator getModelValidator() {
		// Looked up from the provider on each call rather than stored, so every rule uses whatever
		// validator the provider returns at that moment.
		return IspModelValidatorProvider.INSTANCE.getValidator();
	}
	
	@Deprecated
	@SuppressWarnings("nls")
	public static String getObjectLabel(EObject eObject, Map<Object, Object> context) {
		throw new IllegalStateException();
	}
}
