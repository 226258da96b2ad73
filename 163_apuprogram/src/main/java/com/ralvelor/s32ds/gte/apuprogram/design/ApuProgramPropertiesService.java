/*
 * Answers queries from a design representation of an APU program: it supplies the enum literals a
 * property field may offer, turns each chosen value into display text, and reads names and port
 * details from the model with empty-string fallbacks when an optional reference is unset. Port
 * data types and memory parts are looked up through the graph source or sink that a process port
 * links to, going down to the kernel port information. One method opens a workspace file chooser
 * and writes the chosen file's name and extension into an image inlet. Apart from two string
 * constants the class holds no state, so its methods can be called in any order.
 */
package com.ralvelor.s32ds.gte.apuprogram.design;

import com.ralvelor.s32ds.ext.rcp.runtime.util.Strings;
import com.ralvelor.s32ds.gte.apugraph.ApuKernelInput;
import com.ralvelor.s32ds.gte.apukernel.ApuDataType;
import com.ralvelor.s32ds.gte.apukernel.ApuMemoryPart;
import com.ralvelor.s32ds.gte.apukernel.provider.ApuKernelEditPlugin;
import com.ralvelor.s32ds.gte.apuprogram.ApuColorType;
import com.ralvelor.s32ds.gte.apuprogram.ApuCpuType;
import com.ralvelor.s32ds.gte.apuprogram.ApuDataArgument;
import com.ralvelor.s32ds.gte.apuprogram.ApuDataDescriptor;
import com.ralvelor.s32ds.gte.apuprogram.ApuDefine;
import com.ralvelor.s32ds.gte.apuprogram.ApuImage;
import com.ralvelor.s32ds.gte.apuprogram.ApuImageInlet;
import com.ralvelor.s32ds.gte.apuprogram.ApuNumber;
import com.ralvelor.s32ds.gte.apuprogram.ApuPointer;
import com.ralvelor.s32ds.gte.apuprogram.ApuProcess;
import com.ralvelor.s32ds.gte.apuprogram.ApuProcessIndirect;
import com.ralvelor.s32ds.gte.apuprogram.ApuProcessInput;
import com.ralvelor.s32ds.gte.apuprogram.ApuProcessOutput;
import com.ralvelor.s32ds.gte.apuprogram.ApuProcessPort;
import com.ralvelor.s32ds.gte.apuprogram.ApuProgram;
import com.ralvelor.s32ds.gte.apuprogram.ApuProgramInlet;
import com.ralvelor.s32ds.gte.apuprogram.ApuProgramOutlet;
import com.ralvelor.s32ds.gte.apuprogram.ApuUnit;
import com.ralvelor.s32ds.gte.apuprogram.ApuVariable;
import com.ralvelor.s32ds.gte.apuprogram.UmatDataType;

import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.core.resources.IFile;
import org.eclipse.emf.common.ui.dialogs.WorkspaceResourceDialog;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * The service class used by design representation
 */
public class ApuProgramPropertiesService {

	/**
	 * Returned in place of a name whenever an optional reference or descriptor is unset, so the
	 * property view shows a blank field.
	 */
	private static final String EMPTY_STRING = "";

	// Prefix of the UMAT data type literals excluded from the offered lists
	private static final String UMAT_FILTER_STRING = "VSDK_CV_32UC";

	/**
	 * The offered list does not depend on the given process; every ApuUnit literal is returned.
	 */
	public List<ApuUnit> getUnits(ApuProcess apuProcess) {
		return ApuUnit.VALUES;
	}

	/**
	 * Drops each literal whose text starts with the filter prefix and keeps the rest in VALUES
	 * order; a new list is built on each call.
	 */
	public List<UmatDataType> getUmatDataTypes(ApuProcessInput apuProcessInput) {
		return UmatDataType.VALUES.stream().filter(udt -> !udt.getLiteral().startsWith(UMAT_FILTER_STRING))
				.collect(Collectors.toList());
	}

	/**
	 * Uses the same filter as the input variant, so input and output ports offer identical
	 * choices.
	 */
	public List<UmatDataType> getUmatDataTypes(ApuProcessOutput apuProcessOutput) {
		return UmatDataType.VALUES.stream().filter(udt -> !udt.getLiteral().startsWith(UMAT_FILTER_STRING))
				.collect(Collectors.toList());
	}

	public List<ApuColorType> getColorTypes(ApuImage apuImage) {
		return ApuColorType.VALUES;
	}

	public List<ApuDataType> getDataTypes(ApuNumber apuNumber) {
		return ApuDataType.VALUES;
	}

	public List<ApuDataType> getDataTypes(ApuPointer apuPointer) {
		return ApuDataType.VALUES;
	}

	public List<ApuDataType> getDataTypes(ApuProcessIndirect apuProcessIndirect) {
		return ApuDataType.VALUES;
	}

	/**
	 * Applies the same prefix filter, here for an indirect process port.
	 */
	public List<UmatDataType> getUmatDataTypesFromProcessInput(ApuProcessIndirect apuProcessIndirect) {
		return UmatDataType.VALUES.stream().filter(udt -> !udt.getLiteral().startsWith(UMAT_FILTER_STRING))
				.collect(Collectors.toList());
	}

	public List<ApuCpuType> getCpuTypes(ApuVariable apuVariable) {
		return ApuCpuType.VALUES;
	}

	/**
	 * For an ApuUnit the label is its name; any other object goes through String.valueOf, so a
	 * null target shows as the text "null".
	 */
	public String getUnitLabel(EObject containerElement, Object trgElement) {
		if (trgElement instanceof ApuUnit) {
			return ((ApuUnit) trgElement).getName();
		}
		return String.valueOf(trgElement);
	}

	public String getUmatLabel(EObject containerElement, Object trgElement) {
		if (trgElement instanceof UmatDataType) {
			return ((UmatDataType) trgElement).getName();
		}
		return String.valueOf(trgElement);
	}

	public String getColorTypeLabel(EObject containerElement, Object trgElement) {
		if (trgElement instanceof ApuColorType) {
			return ((ApuColorType) trgElement).getName();
		}
		return String.valueOf(trgElement);
	}

	public String getDataTypeLabel(EObject containerElement, Object trgElement) {
		if (trgElement instanceof ApuDataType) {
			return ((ApuDataType) trgElement).getName();
		}
		return String.valueOf(trgElement);
	}

	/**
	 * Unlike getUmatLabel, this shows the literal text rather than the name of a UmatDataType.
	 */
	public String getDataTypeLabelUmat(EObject containerElement, Object trgElement) {
		if (trgElement instanceof UmatDataType) {
			return ((UmatDataType) trgElement).getLiteral();
		}
		return String.valueOf(trgElement);
	}

	public String getCpuTypeLabel(EObject containerElement, Object trgElement) {
		if (trgElement instanceof ApuCpuType) {
			return ((ApuCpuType) trgElement).getName();
		}
		return String.valueOf(trgElement);
	}

	public String getGraphName(ApuProcess apuProcess) {

		// Returns empty when the process has no graph; otherwise the graph's name.
		return apuProcess.getGraph() == null ? EMPTY_STRING : apuProcess.getGraph().getName();
	}

	public String getProcessName(ApuProcessInput apuProcessInput) {

		return apuProcessInput.getProcess() == null ? EMPTY_STRING : apuProcessInput.getProcess().getName();
	}

	public String getProcessName(ApuProcessOutput apuProcessOutput) {

		return apuProcessOutput.getProcess() == null ? EMPTY_STRING : apuProcessOutput.getProcess().getName();
	}

	public String getProcessInputName(ApuProcessIndirect apuProcessIndirect) {

		// Builds "process.input"; for a process named P and an input named in the result is
		// "P.in". Only the input is checked for null, so the indirect must also have a process
		// once an input is set.
		return apuProcessIndirect.getProcessInput() == null ? EMPTY_STRING
				: String.format("%s.%s", apuProcessIndirect.getProcess().getName(),
						apuProcessIndirect.getProcessInput().getName());
	}

	// Get the program of process
	public String getProgramName(ApuProcess apuProcess) {

		// Empty when the process is not yet assigned to a program.
		return apuProcess.getProgram() == null ? EMPTY_STRING : apuProcess.getProgram().getName();
	}

	// get the program of inlet (program inlet)
	public String getProgramName(ApuProgramInlet apuProgramInlet) {

		return apuProgramInlet.getProgram() == null ? EMPTY_STRING : apuProgramInlet.getProgram().getName();
	}

	// obtain the process output name in the apu program outlet
	public String getProcessOutputName(ApuProgramOutlet apuProgramOutlet) {

		// Builds "process.output" from the output and the process that owns it; only the output
		// reference is null-checked.
		return apuProgramOutlet.getProcessOutput() == null ? EMPTY_STRING
				: String.format("%s.%s", apuProgramOutlet.getProcessOutput().getProcess().getName(),
						apuProgramOutlet.getProcessOutput().getName());
	}

	// Get the APU program name from APU program outlet
	public String getProgramName(ApuProgramOutlet apuProgramOutlet) {

		return apuProgramOutlet.getProgram() == null ? EMPTY_STRING : apuProgramOutlet.getProgram().getName();
	}

	// Get the graph source name of the process input
	public String getGraphSourceName(ApuProcessInput apuProcessInput) {
		// Empty when the input is not linked to a graph source.
		return apuProcessInput.getGraphSource() == null ? EMPTY_STRING : apuProcessInput.getGraphSource().getName();
	}

	public String getGraphSinkName(ApuProcessOutput apuProcessOutput) {
		return apuProcessOutput.getGraphSink() == null ? EMPTY_STRING : apuProcessOutput.getGraphSink().getName();
	}

	// Get the data type of first (element size) kernel io port
	public String getProcessE0DataType(ApuProcessPort apuProcessInput) {

		// An input reads the first kernel input of its graph source; if that list is empty it
		// falls through and returns empty. An output reads the kernel output of its graph sink.
		// Neither the source nor the sink is checked for null, and a port of neither subtype
		// yields empty.
		if (apuProcessInput != null) {
			if (apuProcessInput instanceof ApuProcessInput) {
				ApuProcessInput api = (ApuProcessInput) apuProcessInput;
				EList<ApuKernelInput> l = api.getGraphSource().getKernelInputs();
				if (!l.isEmpty()) {
					return l.get(0).getPortInfo().getPortElementsInfo().getE0DataType().getName();
				}
			}
			if (apuProcessInput instanceof ApuProcessOutput) {
				ApuProcessOutput apo = (ApuProcessOutput) apuProcessInput;
				return apo.getGraphSink().getKernelOutput().getPortInfo().getPortElementsInfo().getE0DataType()
						.getName();
			}
		}
		return EMPTY_STRING;
	}

	/**
	 * Follows the same path as getProcessE0DataType but reads the port attributes' memory part and
	 * turns it into a label.
	 */
	public String getProcessMemoryDataType(ApuProcessPort apuProcessInput) {

		if (apuProcessInput != null) {
			if (apuProcessInput instanceof ApuProcessInput) {
				ApuProcessInput api = (ApuProcessInput) apuProcessInput;
				EList<ApuKernelInput> l = api.getGraphSource().getKernelInputs();
				if (!l.isEmpty()) {
					return getMemoryPartLabel(
							l.get(0).getPortInfo().getPortAttrbutesInfo().getMemoryPart());
				}
			}
			if (apuProcessInput instanceof ApuProcessOutput) {
				ApuProcessOutput apo = (ApuProcessOutput) apuProcessInput;
				return getMemoryPartLabel(apo.getGraphSink().getKernelOutput().getPortInfo().getPortAttrbutesInfo()
						.getMemoryPart());
			}
		}

		return EMPTY_STRING;

	}

	/**
	 * CMEM and DMEM are shown with the localized literals from the kernel edit plugin's resources;
	 * any other value, including null, is shown through String.valueOf.
	 */
	private static String getMemoryPartLabel(ApuMemoryPart apuMemoryPart) {
		if (apuMemoryPart == ApuMemoryPart.ATTR_CMEM) {
			return ApuKernelEditPlugin.INSTANCE.getString("_UI_ApuMemoryPart_ATTR_CMEM_literal");
		} else if (apuMemoryPart == ApuMemoryPart.ATTR_DMEM) {
			return ApuKernelEditPlugin.INSTANCE.getString("_UI_ApuMemoryPart_ATTR_DMEM_literal");
		}
		return String.valueOf(apuMemoryPart);
	}

	// Get the umat data type
	public UmatDataType getUmatDataType(ApuProcessInput apuProcessInput) {
		return apuProcessInput.getUmatType();
	}

	public UmatDataType getUmatDataType(ApuProcessOutput apuProcessOutput) {
		return apuProcessOutput.getUmatType();
	}

	// Get the Process Input form indirect process input
	public ApuProcessInput getIndirectProcessInput(ApuProcessIndirect apuProcessIndirect) {
		return apuProcessIndirect.getProcessInput();
	}

	// Get the umat data type from indirect process input
	public UmatDataType getIndirectDataTypeUmat(ApuProcessIndirect apuProcessIndirect) {
		// Returns null rather than an empty value when no process input is linked, so callers must
		// handle null.
		return apuProcessIndirect.getProcessInput() == null ? null
				: apuProcessIndirect.getProcessInput().getUmatType();
	}

	// Get the image width from ApuDataDescriptor (Indirect)
	public String getIndirectImageWidth(ApuProcessIndirect apuProcessIndirect) {
		// The width is turned into text; without a descriptor the field stays blank.
		ApuDataDescriptor apuDataDescriptor = apuProcessIndirect.getDataDescriptor();
		if (apuDataDescriptor != null) {
			return String.valueOf(apuProcessIndirect.getDataDescriptor().getImageWidth());
		}
		return EMPTY_STRING;
	}

	// Get the image height from ApuDataDescriptor (Indirect)
	public String getIndirectImageHeight(ApuProcessIndirect apuProcessIndirect) {
		ApuDataDescriptor apuDataDescriptor = apuProcessIndirect.getDataDescriptor();
		if (apuDataDescriptor != null) {
			// Same as the width lookup but reads the image height.
			return String.valueOf(apuProcessIndirect.getDataDescriptor().getImageHeight());
		}
		return EMPTY_STRING;
	}

	// Get the program inlet name from ApuProcessInput
	public String getProgramInletName(ApuProcessInput apuProcessInput) {
		// Empty when the process input is not bound to a program inlet.
		return apuProcessInput.getProgramInlet() == null ? EMPTY_STRING
				: apuProcessInput.getProgramInlet().getName();
	}

	// Get the proces output name from ApuProcessInput (Direct)
	public String getProcessOutputName(ApuProcessInput apuProcessInput) {
		// Gives only the output's own name, without the process prefix used for program outlets.
		return (apuProcessInput.getProcessOutput() == null ? EMPTY_STRING
				: (apuProcessInput.getProcessOutput().getName()));
	}

	// Services for the data descriptor of a data argument

	public String getColumns(ApuDataArgument apuDataArgument) {
		// Columns are taken from the descriptor's image width.
		ApuDataDescriptor apuDataDescriptor = apuDataArgument.getDataDescriptor();
		if (apuDataDescriptor != null) {
			return String.valueOf(apuDataArgument.getDataDescriptor().getImageWidth());
		}
		return EMPTY_STRING;
	}

	public String getRows(ApuDataArgument apuDataArgument) {
		ApuDataDescriptor apuDataDescriptor = apuDataArgument.getDataDescriptor();
		if (apuDataDescriptor != null) {
			// Rows are taken from the descriptor's image height.
			return String.valueOf(apuDataArgument.getDataDescriptor().getImageHeight());
		}
		return EMPTY_STRING;
	}

	public ApuDataDescriptor getDescriptor(ApuDataArgument apuDataArgument) {
		// May return null when the argument has no descriptor.
		return apuDataArgument.getDataDescriptor();
	}

	// The element itself serves as its filter group
	public EObject getFilterGroup(EObject eObject) {
		return eObject;
	}

	public boolean isImageInlet(ApuImage apuImage) {
		// Selects behaviour for the subtype: only image inlets answer true.
		return apuImage instanceof ApuImageInlet;
	}

	public String executeButtonAction(ApuImageInlet apuImageInlet) {
		// The path stays empty unless exactly one file is chosen, and in that case the inlet is
		// left unchanged as well.
		String shortFilePath = "";
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		if (window != null) {
			Shell shell = window.getShell();
			// Opens a single-selection workspace file dialog on the active window's shell; when
			// there is no active window, no dialog opens.
			IFile[] winFiles = WorkspaceResourceDialog.openFileSelection(shell, "File Selection", "", false, null, null);
			if (winFiles.length == 1) {
				IFile file = winFiles[0];
				// Forms "project/relative/path"; for file img.png under folder data in project
				// demo this gives "demo/data/img.png".
				shortFilePath = file.getProject().getName() + "/" + file.getProjectRelativePath().toString();
				// Stores the file name as cut by Strings.beforeDot and the extension as the image
				// type, so the inlet is changed as well as the path returned.
				apuImageInlet.setImageName(Strings.beforeDot(file.getName()));
				apuImageInlet.setImageType(file.getFileExtension());
			}
		}
		return shortFilePath;
	}

	public String getNameLabel(ApuProgram element, ApuDefine trgElement) {
		// Table label for a define's name; the program argument is not used in the result.
		return trgElement.getName();
	}

	public String getValueLabel(ApuProgram element, ApuDefine trgElement) {
		// The define's value is turned into text with String.valueOf.
		return String.valueOf(trgElement.getValue());
	}

	public String getVariableNameLabel(ApuProgram element, ApuVariable trgElement) {
		return trgElement.getName();
	}

	public String getVariableValueLabel(ApuProgram element, ApuVariable trgElement) {
		return trgElement.getValue();
	}

	public String getVariableQualifierLabel(ApuProgram element, ApuVariable trgElement) {
		return trgElement.getQualifier();
	}

	public String getVariableCpuTypeLabel(ApuProgram element, ApuVariable trgElement) {
		// The CPU type is not null-checked; its literal text is shown.
		return trgElement.getCpuType().getLiteral();
	}

	public String getVariableInitHereLabel(ApuProgram element, ApuVariable trgElement) {
		// Shows the init-here flag as "true" or "false".
		return String.valueOf(trgElement.isInitHere());
	}

}
