/*
 * Describes the settings fields of an APU program. Three folder-name fields, for graphs, sources
 * and kernels, are appended to those from VgtDescriptor. Each is labelled from DesignMessages and
 * checked by one resource-name validator looked up by id. The typed getters and setters read and
 * write the values through the inherited string storage under the same keys the fields use.
 */
package com.ralvelor.s32ds.gte.apuprogram.design;

import com.ralvelor.s32ds.ext.rcp.databinding.BeanFieldDescriptor;
import com.ralvelor.s32ds.ext.rcp.databinding.ValidationDescriptors;
import com.ralvelor.s32ds.vgt.ide.core.VgtDescriptor;

import java.util.List;

import org.eclipse.core.databinding.validation.IValidator;

public class ApuProgramDescriptor extends VgtDescriptor {
	/**
	 * These keys tie each field descriptor to its getter and setter, so renaming one without the
	 * others splits them apart.
	 */
	public static String GRAPH_FOLDER_NAME = "graphFolderName";//$NON-NLS-1$
	public static String SOURCE_FOLDER_NAME = "sourceFolderName";//$NON-NLS-1$
	public static String KERNEL_FOLDER_NAME = "kernelFolderName";//$NON-NLS-1$

	@Override
	public List<BeanFieldDescriptor> getFields() {
		// Looked up once and shared by all three folder fields.
		IValidator validator = ValidationDescriptors
				.getValidatorByValidatorId("resource.name.validator"); //$NON-NLS-1$

		// Appends to the list the superclass returns, so the folder fields follow the inherited
		// ones in graph, source, kernel order.
		List<BeanFieldDescriptor> fields = super.getFields();

		BeanFieldDescriptor graphFolder = new BeanFieldDescriptor(
				GRAPH_FOLDER_NAME);
		graphFolder
				.setLabel(DesignMessages.ApuProgramModelDescriptor_graph_name_label);
		graphFolder.setValidator(validator);
		fields.add(graphFolder);
		
		BeanFieldDescriptor sourceFolder = new BeanFieldDescriptor(
				SOURCE_FOLDER_NAME);
		sourceFolder
				.setLabel(DesignMessages.ApuProgramModelDescriptor_source_name_label);
		sourceFolder.setValidator(validator);
		fields.add(sourceFolder);
		
		BeanFieldDescriptor kernelFolder = new BeanFieldDescriptor(
				KERNEL_FOLDER_NAME);
		kernelFolder
				.setLabel(DesignMessages.ApuProgramModelDescriptor_kernel_name_label);
		kernelFolder.setValidator(validator);
		fields.add(kernelFolder);

		return fields;
	}

	public String getGraphFolderName() {
		return getStringValue(GRAPH_FOLDER_NAME);
	}

	public void setGraphFolderName(String graphFolderName) {
		// Every setter here writes through setStringValueInitial rather than a plain set.
		setStringValueInitial(GRAPH_FOLDER_NAME, graphFolderName);
	}
	
	public String getSourceFolderName() {
		return getStringValue(SOURCE_FOLDER_NAME);
	}

	public void setSourceFolderName(String sourceFolderName) {
		setStringValueInitial(SOURCE_FOLDER_NAME, sourceFolderName);
	}
	
	public String getKernelFolderName() {
		return getStringValue(KERNEL_FOLDER_NAME);
	}

	public void setKernelFolderName(String kernelFolderName) {
		setStringValueInitial(KERNEL_FOLDER_NAME, kernelFolderName);
	}

}
