package com.ralvelor.s32ds.cle.cdt.project.info.core.imports.processors;

import com.ralvelor.s32ds.cle.cdt.project.info.core.ProjectInfo.OptionValue;
import com.ralvelor.s32ds.cle.cdt.project.info.core.imports.PIReader;

import java.util.List;

import org.eclipse.cdt.managedbuilder.core.IToolChain;

/**
 * Carries the option values of a project information file over to the tool chain of the project
 * the import creates.
 */
public interface IOptionProcessor {

	/**
	 * The option values of the file that the tool chain can take: those of options its tools (or
	 * the tool chain itself) have.
	 */
	List<OptionValue> getOptionValues(PIReader reader, IToolChain toolChain);
}
