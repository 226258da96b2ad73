package com.ralvelor.s32ds.gte.apuprogram.util;

import com.ralvelor.s32ds.ext.emf.ecore.EObjects;
import com.ralvelor.s32ds.ext.orbit.c.defines.CDefine;
import com.ralvelor.s32ds.ext.orbit.c.defines.impl.CDefineImpl;
import com.ralvelor.s32ds.gte.apuflow.ApuPort;
import com.ralvelor.s32ds.gte.apugraph.ApuGraphPort;
import com.ralvelor.s32ds.gte.apukernel.ApuMemoryPart;
import com.ralvelor.s32ds.gte.apuprogram.ApuDefine;
import com.ralvelor.s32ds.gte.apuprogram.ApuImage;
import com.ralvelor.s32ds.gte.apuprogram.ApuPointerOutlet;
import com.ralvelor.s32ds.gte.apuprogram.ApuProcess;
import com.ralvelor.s32ds.gte.apuprogram.ApuProcessInput;
import com.ralvelor.s32ds.gte.apuprogram.ApuProcessOutput;
import com.ralvelor.s32ds.gte.apuprogram.ApuProgram;
import com.ralvelor.s32ds.gte.apuprogram.ApuProgramFactory;
import com.ralvelor.s32ds.gte.apuprogram.ApuProgramOutlet;
import com.ralvelor.s32ds.gte.apuprogram.ApuPrograms;
import com.ralvelor.s32ds.gte.apuprogram.ApuVariable;
import com.ralvelor.s32ds.gte.apuprogram.Messages;
import com.ralvelor.s32ds.mdt.ide.c.evaluation.MdtCDefineEvaluator;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.osgi.util.NLS;

public class ApuProgramValidationUtils {
    private static final String BUNDLE_NAME = "com.ralvelor.s32ds.gte.apuprogram"; //$NON-NLS-1$
    private static final String ZERO = "0"; //$NON-NLS-1$
	/**
	 * Both defaults come from a freshly created data descriptor, so they follow the model's own
	 * defaults and are computed once when this class loads.
	 */
	public static final int DEFAULT_IMAGE_HEIGHT = Integer.valueOf(ApuProgramFactory.eINSTANCE.createApuDataDescriptor()
			.getImageHeight());
	public static final int DEFAULT_IMAGE_WIDTH = Integer.valueOf(ApuProgramFactory.eINSTANCE.createApuDataDescriptor()
			.getImageWidth());
	
    /**
     * Checks the input value whether it is a positive number or not.
     *
     * @param eObject is the object whose containing APU program gives the evaluation context.
     * @param value is the value need to check.
     * @param canBeZero is a boolean indicates whether zero is accepted.
     * @param needsInteger is a boolean indicates whether the value must be an integer.
     * @return OK status if the value is valid, otherwise an error status.
     */
    public static IStatus isPositiveNumber(EObject eObject, String value, boolean canBeZero, boolean needsInteger) {
        ApuProgram program = EObjects.eContainer(eObject, ApuProgram.class);

        // When the program's defines and variables do not form a valid script, validation is
        // skipped and OK is returned. A null program also passes this check.
        if (!canEvaluate(program).isOK()) {
            return Status.OK_STATUS;
        }
        
        // empty or null string
        if (value == null || value.trim().isEmpty()) {
            return new Status(IStatus.ERROR, BUNDLE_NAME, Messages.ApuProgram_ValueVaidationErrorMessage);
        }
        // if number then verify input value
        if (isNumeric(value)) {
            // A literal number is checked as-is, without evaluating it against the program.
            return checkNumericPositive(value, canBeZero, needsInteger);
        }
        
        // Only non-literal text reaches this point, such as a macro, a variable name or an
        // expression. That text needs a model object to be evaluated.
        if (eObject == null) {
        	return new Status(IStatus.ERROR, BUNDLE_NAME, Messages.ApuProgramValidationUtils_eObject_null);
        }
        // It contains variable, macro etc...
        if (program == null) {
            return new Status(IStatus.ERROR, BUNDLE_NAME, Messages.ApuProgramValidationUtils_program_null);
        }
        // Evaluate value and then last we verify input value
        String script = buildScript(value, program);
        
        try {
            // The integer path yields text like "3", so only the sign and zero checks can fail
            // there. The double path yields text like "-1.5" or "2.0".
            String evaluatedValue = needsInteger ? 
                    String.valueOf(evalIntegerInternal(program, script)) : String.valueOf(evalDoubleInternal(program, script));
            return checkNumericPositive(evaluatedValue, canBeZero, needsInteger);
        } catch (CoreException cex) {
            return new Status(IStatus.ERROR, BUNDLE_NAME, cex.getMessage());
        }
    }

    /**
     * @param chunkSizeX
     * @param chunkSizeY
     */
    public static boolean isChunkSizeEmptyOrZero(String chunkSizeX, String chunkSizeY) {
        // Only the exact text "0" counts as zero, so " 0" and "00" do not. Both sizes must be
        // empty or zero. Null arguments throw NullPointerException.
        if ((chunkSizeX.trim().isEmpty() || "0".equals(chunkSizeX)) && //$NON-NLS-1$
                (chunkSizeY.trim().isEmpty() || "0".equals(chunkSizeY))) { //$NON-NLS-1$
            return true;
        }
        return false;
    }

    /**
     * Evaluates a script with APU program context.
     *
     * @param program is the program need to evaluate.
     * @param value is the input value.
     * @return the evaluated value.
     * @throws CoreException
     */
    public static double evalDouble(ApuProgram program, String value) throws CoreException {

        if (!canEvaluate(program).isOK()) {
            // A script that fails the check gives 0, which looks the same as a real result of 0.
            return 0;
        }

        return evalDoubleInternal(program, buildScript(value, program));
    }

    public static int evalInteger(ApuProgram program, String value) throws CoreException {

        if (!canEvaluate(program).isOK()) {
            return 0;
        }

        return evalIntegerInternal(program, buildScript(value, program));
    }

    private static double evalDoubleInternal(EObject eObject, String script) throws CoreException {
        return MdtCDefineEvaluator.INSTANCE.evalDouble(eObject, script);
    }

    private static int evalIntegerInternal(EObject eObject, String script) throws CoreException {
        // The result goes through its string form, so a value printed with a fraction is truncated
        // toward zero. For example, 7.9 gives 7 and -7.9 gives -7.
        return Double.valueOf(String.valueOf(MdtCDefineEvaluator.INSTANCE.evalInteger(eObject, script))).intValue();
    }

    /**
     * Checks the program whether to evaluate it.
     *
     * @param context is the APU program need to check.
     * @return the status with code OK if the program is available to evaluate.
     */
    public static IStatus canEvaluate(ApuProgram context) {

        if (context == null) {
            return Status.OK_STATUS;
        }

        // Defines come first and variables are appended after them. buildScript builds the list
        // the same way, so the checked script matches the evaluated one.
        List<CDefine> defines = context.getDefines().stream().map(d -> new CDefineImpl(d.getName(), d.getValue()))
                .collect(Collectors.toList());
        defines.addAll(context.getVariables().stream().map(v -> new CDefineImpl(v.getName(), v.getValue()))
                .collect(Collectors.toList()));

        return MdtCDefineEvaluator.INSTANCE.checkScript(context, defines);
    }

    /**
     * Builds a script string with APU program context.
     *
     * @param value is the input value need to be set.
     * @param context is the APU program need to be set.
     * @return the script string.
     */
    private static String buildScript(String value, ApuProgram context) {
        List<CDefine> defines = context.getDefines().stream().map(d -> new CDefineImpl(d.getName(), d.getValue()))
                .collect(Collectors.toList());
        defines.addAll(context.getVariables().stream().map(v -> new CDefineImpl(v.getName(), v.getValue()))
                .collect(Collectors.toList()));

        StringBuilder sb = new StringBuilder();
        sb.append(MdtCDefineEvaluator.INSTANCE.buildConstantsScript(defines));
        // The newline is added only when there are constants. Otherwise the value alone is the
        // script, e.g. "W 4" followed by "\n" then "W*2".
        if (sb.length() > 0) {
            sb.append("\n"); //$NON-NLS-1$
        }
        sb.append(value);

        return sb.toString();
    }

    /**
     * Checks whether the value is a number and greater than zero if need.
     *
     * @param value is the positive floating point number in string format need to check.
     * @param zeroAllowed is a boolean indicates whether zero is accepted.
     * @param mustBeInteger is a boolean indicates whether the value must be an integer.
     * @return an error status when invalid, otherwise OK status.
     */
    private static IStatus checkNumericPositive(String value, boolean zeroAllowed, boolean mustBeInteger) {
        // This is a text check made before parsing, so "3.0" is rejected even though it is whole.
        if (mustBeInteger && value.contains(".")) { //$NON-NLS-1$
            return new Status(IStatus.ERROR, BUNDLE_NAME, NLS.bind(Messages.ApuProgramValidationUtils_Parameters_Value_Integer, value));
        }
        double number = Double.valueOf(value);

        if (number < 0) {
            return zeroAllowed ? new Status(IStatus.ERROR, BUNDLE_NAME,
                    NLS.bind(Messages.ApuProgram_Parameters_Value_Greater_Equal_Zero, value))
                    : new Status(IStatus.ERROR, BUNDLE_NAME, NLS.bind(Messages.ApuProgram_Parameters_Value_Positive, value));
        } else if (number > 0) {
            return Status.OK_STATUS;
        }
        // Reached only for zero. "-0" parses to -0.0, which is neither below nor above zero, so it
        // is also treated as zero here.
        return zeroAllowed ? Status.OK_STATUS
                : new Status(IStatus.ERROR, BUNDLE_NAME, NLS.bind(Messages.ApuProgram_Parameters_Value_Positive, value));
    }

    /**
     * Checks the input value is numeric pattern and it contains also floating point.
     *
     * @param value is numeric or not.
     * @return true if it is an numeric otherwise false.
     */
    public static boolean isNumeric(String value) {
        // Accepts an optional minus sign, digits, and an optional fraction. "+5", ".5", "1e3" and
        // "0x10" do not match, so they are evaluated as expressions instead.
        return value.matches("-?\\d+(\\.\\d+)?");  //$NON-NLS-1$
    }

    /**
     * Determines whether the input value is a variable of given program.
     *
     * @param inputValue is the value need to check with program variables.
     * @param program is the APU program need to verify its variables.
     * @return true if the value is a variable.
     */
    public static boolean isVariable(String inputValue, ApuProgram program) {
        for (ApuVariable v : program.getVariables()) {
            if (v.getName().equals(inputValue)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Determines whether the input value is a define.
     *
     * @param inputValue is the value need to check with program defines.
     * @param program is the APU program need to verify its defines.
     * @return true if the value is a define otherwise false.
     */
    public static boolean isDefine(String inputValue, ApuProgram program) {
        for (ApuDefine def : program.getDefines()) {
            if (def.getName().equals(inputValue)) {
                return true;
            }
        }
        return false;
    }
    
	public static IStatus validateConsumerMemoryPart(ApuProcessInput currInput, ApuMemoryPart out) {
		ApuMemoryPart in = ApuPrograms.getInputMemPart(currInput);

		// An input with no memory part places no constraint on the producer.
		if (in == null) {
			return Status.OK_STATUS;
		}

		if (in == out) {
			return Status.OK_STATUS;
		}

		// A mismatch is only a warning, so the connection is still allowed.
		return new Status(IStatus.WARNING, BUNDLE_NAME,
				Messages.InputShouldBeConnectedToPortWithSameMemoryPart);
	}
	
	public static IStatus validateConsumerMemoryPart(ApuProgramOutlet currOutlet, ApuMemoryPart out) {
		// A pointer outlet accepts either memory part.
		if (currOutlet instanceof ApuPointerOutlet)
			return Status.OK_STATUS;

		// An image consumes from CMEM, and every other non-pointer outlet consumes from DMEM.
		ApuMemoryPart consumerMemoryPart = currOutlet instanceof ApuImage ? 
				ApuMemoryPart.ATTR_CMEM : 
				ApuMemoryPart.ATTR_DMEM;

		if (consumerMemoryPart == out)
			return Status.OK_STATUS;

		// The message depends on the producer's part: a CMEM (vector) output, or else a scalar
		// output.
		return (out == ApuMemoryPart.ATTR_CMEM) ? 
				new Status(IStatus.WARNING, BUNDLE_NAME,
						Messages.VectorOutputShouldBeConnectedToImageOrPointerOutlet) : 
						new Status(IStatus.WARNING, BUNDLE_NAME,
								Messages.ScalarOutputShouldBeConnectedToNumberOrPointerOutlet);
	}
	
	/**
	 * Only the first mismatch is reported. Inputs are checked first, then outputs, then graph
	 * ports.
	 */
	public static IStatus processShouldBeConsistentWithGraph(ApuProcess apuProcess) {
		// A process without a graph is reported by its definition check.
		if (apuProcess.getGraph() == null) {
			return Status.OK_STATUS;
		}

		for (ApuProcessInput processInput : apuProcess.getProcessInputs()) {
			if (!graphPortExists(processInput.getGraphPort(), apuProcess)) {
				return errorStatus(Messages.GraphPortForInputIsNotFound, 
						processInput.getName());
			}
		}

		for (ApuProcessOutput processOutput : apuProcess.getProcessOutputs()) {
			if (!graphPortExists(processOutput.getGraphPort(), apuProcess)) {
				return errorStatus(Messages.GraphPortForOutputIsNotFound, 
						processOutput.getName());
			}
		}

		// This is the reverse direction: every graph port must be used by some process input or
		// output.
		for (ApuPort port : apuProcess.getGraph().getPorts()) {
			if (!processPortExists(port, apuProcess)) {
				return errorStatus(Messages.ProcessPortForPortIsNotFound, 
						port.getIdentifier());
			}
		}

		return Status.OK_STATUS;
	}

	private static IStatus errorStatus(String message, String parameter) {
		return new Status(IStatus.ERROR, BUNDLE_NAME, NLS.bind(message, parameter));
	}

	private static boolean graphPortExists(ApuGraphPort apuGraphPort, ApuProcess apuProcess) {
		for (ApuPort graphPort : apuProcess.getGraph().getPorts()) {
			if (graphPort.equals(apuGraphPort)) {
				return true;
			}
		}
		
		return false;
	}

	private static boolean processPortExists(ApuPort graphPort, ApuProcess apuProcess) {
		for (ApuProcessInput processInput : apuProcess.getProcessInputs()) {
			if (processInput.getGraphPort().equals(graphPort)) {
				return true;
			}
		}

		for (ApuProcessOutput processOutput : apuProcess.getProcessOutputs()) {
			if (processOutput.getGraphPort().equals(graphPort)) {
				return true;
			}
		}

		return false;
	}
}
