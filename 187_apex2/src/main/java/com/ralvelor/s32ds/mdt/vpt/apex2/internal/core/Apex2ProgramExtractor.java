/*
 * Finds the ApuProgram that owns a given element of the APU program model by dispatching on the
 * element's EMF type through the inherited switch. extract hands the object to doSwitch, which
 * picks the case for its type. Program ports and processes read their program directly,
 * process-side elements first step to their process, and data descriptors re-dispatch on their
 * container. Defines and variables accept only a direct program container. The class keeps no
 * state, so one instance can serve repeated calls.
 */
package com.ralvelor.s32ds.mdt.vpt.apex2.internal.core;

import com.ralvelor.s32ds.gte.apuprogram.ApuDataDescriptor;
import com.ralvelor.s32ds.gte.apuprogram.ApuDefine;
import com.ralvelor.s32ds.gte.apuprogram.ApuImageInlet;
import com.ralvelor.s32ds.gte.apuprogram.ApuImageOutlet;
import com.ralvelor.s32ds.gte.apuprogram.ApuNumberInlet;
import com.ralvelor.s32ds.gte.apuprogram.ApuNumberOutlet;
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
import com.ralvelor.s32ds.gte.apuprogram.ApuProgramPort;
import com.ralvelor.s32ds.gte.apuprogram.ApuRoi;
import com.ralvelor.s32ds.gte.apuprogram.ApuVariable;
import com.ralvelor.s32ds.gte.apuprogram.util.ApuProgramSwitch;

import org.eclipse.emf.ecore.EObject;

/**
 * Apex2ProgramExtractor is utility class for extracting APUProgram model from any supported objects.
 *
 */
public class Apex2ProgramExtractor extends ApuProgramSwitch<ApuProgram> {

	/**
	 * Extracts apu program from any supported object.
	 * @param eObject - object to extract from.
	 */
	public ApuProgram extract(EObject eObject) {
		// Checked here because doSwitch reads the object's EClass and cannot take null.
		if (null == eObject) {
			return null;
		}
		// doSwitch selects the case for the object's type; each case below returns the owning
		// program or null when the link chain breaks.
		return doSwitch(eObject);
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ralvelor.s32ds.gte.apuprogram.util.ApuProgramSwitch#caseApuProgram(com.ralvelor.s32ds.gte.apuprogram.ApuProgram)
	 */
	@Override
	public ApuProgram caseApuProgram(ApuProgram object) {
		// A program owns itself, so extraction is the identity here.
		return object;
	}
	
	/**
	 * Common target of every program inlet and outlet case, so all port kinds resolve in one place
	 * through the port's program reference.
	 */
	@Override
	public ApuProgram caseApuProgramPort(ApuProgramPort object) {
		if (null == object) {
			return null;
		}
		return object.getProgram();
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ralvelor.s32ds.gte.apuprogram.util.ApuProgramSwitch#caseApuProgramInlet(com.ralvelor.s32ds.gte.apuprogram.ApuProgramInlet)
	 */
	@Override
	public ApuProgram caseApuProgramInlet(ApuProgramInlet object) {
		// Inlets have no lookup of their own and defer to the port case.
		return caseApuProgramPort(object);
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ralvelor.s32ds.gte.apuprogram.util.ApuProgramSwitch#caseApuImageInlet(com.ralvelor.s32ds.gte.apuprogram.ApuImageInlet)
	 */
	@Override
	public ApuProgram caseApuImageInlet(ApuImageInlet object) {
		// Image, number and pointer inlets all route through the inlet case, so changing inlet
		// resolution changes all three.
		return caseApuProgramInlet(object);
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ralvelor.s32ds.gte.apuprogram.util.ApuProgramSwitch#caseApuNumberInlet(com.ralvelor.s32ds.gte.apuprogram.ApuNumberInlet)
	 */
	@Override
	public ApuProgram caseApuNumberInlet(ApuNumberInlet object) {
		return caseApuProgramInlet(object);
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ralvelor.s32ds.gte.apuprogram.util.ApuProgramSwitch#caseApuPointerInlet(com.ralvelor.s32ds.gte.apuprogram.ApuPointerInlet)
	 */
	@Override
	public ApuProgram caseApuPointerInlet(ApuPointerInlet object) {
		return caseApuProgramInlet(object);
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ralvelor.s32ds.gte.apuprogram.util.ApuProgramSwitch#caseApuProgramOutlet(com.ralvelor.s32ds.gte.apuprogram.ApuProgramOutlet)
	 */
	@Override
	public ApuProgram caseApuProgramOutlet(ApuProgramOutlet object) {
		// Outlets mirror the inlets and also end in the port case.
		return caseApuProgramPort(object);
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ralvelor.s32ds.gte.apuprogram.util.ApuProgramSwitch#caseApuImageOutlet(com.ralvelor.s32ds.gte.apuprogram.ApuImageOutlet)
	 */
	@Override
	public ApuProgram caseApuImageOutlet(ApuImageOutlet object) {
		// Image, number and pointer outlets all route through the outlet case.
		return caseApuProgramOutlet(object);
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ralvelor.s32ds.gte.apuprogram.util.ApuProgramSwitch#caseApuNumberOutlet(com.ralvelor.s32ds.gte.apuprogram.ApuNumberOutlet)
	 */
	@Override
	public ApuProgram caseApuNumberOutlet(ApuNumberOutlet object) {
		return caseApuProgramOutlet(object);
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ralvelor.s32ds.gte.apuprogram.util.ApuProgramSwitch#caseApuPointerOutlet(com.ralvelor.s32ds.gte.apuprogram.ApuPointerOutlet)
	 */
	@Override
	public ApuProgram caseApuPointerOutlet(ApuPointerOutlet object) {
		return caseApuProgramOutlet(object);
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ralvelor.s32ds.gte.apuprogram.util.ApuProgramSwitch#caseApuProcess(com.ralvelor.s32ds.gte.apuprogram.ApuProcess)
	 */
	@Override
	public ApuProgram caseApuProcess(ApuProcess object) {
		// Guards the value handed on by the process port case, which passes along whatever process
		// the port reports.
		if (null == object) {
			return null;
		}
		return object.getProgram();
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ralvelor.s32ds.gte.apuprogram.util.ApuProgramSwitch#caseApuProcessPort(com.ralvelor.s32ds.gte.apuprogram.ApuProcessPort)
	 */
	@Override
	public ApuProgram caseApuProcessPort(ApuProcessPort object) {
		if (null == object) {
			return null;
		}
		// Process ports reach the program in two steps: port to process, then process to program.
		ApuProcess process = object.getProcess();
		return caseApuProcess(process);
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ralvelor.s32ds.gte.apuprogram.util.ApuProgramSwitch#caseApuProcessInput(com.ralvelor.s32ds.gte.apuprogram.ApuProcessInput)
	 */
	@Override
	public ApuProgram caseApuProcessInput(ApuProcessInput object) {
		// Inputs carry no extra link and use the generic process port path.
		return caseApuProcessPort(object);
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ralvelor.s32ds.gte.apuprogram.util.ApuProgramSwitch#caseApuProcessIndirect(com.ralvelor.s32ds.gte.apuprogram.ApuProcessIndirect)
	 */
	@Override
	public ApuProgram caseApuProcessIndirect(ApuProcessIndirect object) {
		if (null == object) {
			return null;
		}
		// An indirect is resolved through its process input, giving the chain indirect, input,
		// process, program.
		ApuProcessInput processInput = object.getProcessInput();
		return caseApuProcessPort(processInput);
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ralvelor.s32ds.gte.apuprogram.util.ApuProgramSwitch#caseApuRoi(com.ralvelor.s32ds.gte.apuprogram.ApuRoi)
	 */
	@Override
	public ApuProgram caseApuRoi(ApuRoi object) {
		if (null == object) {
			return null;
		}
		// An ROI is resolved only when its container is a process input; any other container, or
		// none, yields null.
		EObject eContainer = object.eContainer();
		if (eContainer instanceof ApuProcessInput) {
			ApuProcessInput processInput = (ApuProcessInput) eContainer;
			return caseApuProcessPort(processInput);
		}
		return null;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ralvelor.s32ds.gte.apuprogram.util.ApuProgramSwitch#caseApuProcessOutput(com.ralvelor.s32ds.gte.apuprogram.ApuProcessOutput)
	 */
	@Override
	public ApuProgram caseApuProcessOutput(ApuProcessOutput object) {
		// Outputs use the same port-to-process path as inputs.
		return caseApuProcessPort(object);
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ralvelor.s32ds.gte.apuprogram.util.ApuProgramSwitch#caseApuDataDescriptor(com.ralvelor.s32ds.gte.apuprogram.ApuDataDescriptor)
	 */
	@Override
	public ApuProgram caseApuDataDescriptor(ApuDataDescriptor object) {
		if (null == object) {
			return null;
		}
		// The container decides the result, since a descriptor itself holds no program link.
		EObject eContainer = object.eContainer();
		// Data descriptors could be included into other data descriptor as struct members.
		if (null == eContainer) {
			return null;
		}
		// Re-dispatching lets the lookup climb: a descriptor nested two struct levels deep passes
		// through this case twice before its outermost container's case answers.
		return doSwitch(eContainer);
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ralvelor.s32ds.gte.apuprogram.util.ApuProgramSwitch#caseApuDefine(com.ralvelor.s32ds.gte.apuprogram.ApuDefine)
	 */
	@Override
	public ApuProgram caseApuDefine(ApuDefine object) {
		// Defines and variables share one lookup based on their direct container.
		return caseApuProgramMember(object);
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ralvelor.s32ds.gte.apuprogram.util.ApuProgramSwitch#caseApuVariable(com.ralvelor.s32ds.gte.apuprogram.ApuVariable)
	 */
	@Override
	public ApuProgram caseApuVariable(ApuVariable object) {
		return caseApuProgramMember(object);
	}
	
	/**
	 * Static because it needs no switch dispatch; unlike data descriptors it does not climb, so a
	 * member nested below a non-program container yields null.
	 */
	private static ApuProgram caseApuProgramMember(EObject object) {
		if (null == object) {
			return null;
		}
		EObject eContainer = object.eContainer();
		if (eContainer instanceof ApuProgram) {
			return (ApuProgram) eContainer;
		}
		return null;
	}
}
