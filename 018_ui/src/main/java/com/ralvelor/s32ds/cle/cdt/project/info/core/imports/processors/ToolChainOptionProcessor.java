package com.ralvelor.s32ds.cle.cdt.project.info.core.imports.processors;

import com.ralvelor.s32ds.cle.cdt.project.info.core.ProjectInfo.OptionValue;
import com.ralvelor.s32ds.cle.cdt.project.info.core.imports.PIReader;

import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.cdt.managedbuilder.core.IHoldsOptions;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.core.IToolChain;

/**
 * The processor of a file exported from the same tool chain: an option value is taken when the
 * tool it names (or the tool chain, for an empty tool) has the option.
 */
public class ToolChainOptionProcessor implements IOptionProcessor {

	@Override
	public List<OptionValue> getOptionValues(PIReader reader, IToolChain toolChain) {
		return reader.getProjectInfo().options.stream().filter(value -> {
			IHoldsOptions holder = findHolder(toolChain, value.tool);
			return holder != null && holder.getOptionBySuperClassId(value.id) != null;
		}).collect(Collectors.toList());
	}

	/** The tool chain for an empty tool id, else its tool with the id (or one deriving from it). */
	static IHoldsOptions findHolder(IToolChain toolChain, String toolId) {
		if (toolId == null || toolId.isEmpty()) {
			return toolChain;
		}
		for (ITool tool : toolChain.getTools()) {
			for (ITool t = tool; t != null; t = t.getSuperClass()) {
				if (toolId.equals(t.getId())) {
					return tool;
				}
			}
		}
		return null;
	}
}
