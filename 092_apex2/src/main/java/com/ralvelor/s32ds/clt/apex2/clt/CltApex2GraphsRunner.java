/*
 * Narrows the apex2 runner's command line by removing the emit flags, the host and test
 * directories and the file-name options from the inherited set. It passes no processor arguments,
 * so the template-name list the parent builds is not supplied. Model loading and URI handling are
 * inherited unchanged.
 */
package com.ralvelor.s32ds.clt.apex2.clt;

import com.ralvelor.s32ds.clt.apex2.internal.clt.Messages;
import com.ralvelor.s32ds.ext.emf.clt.acceleo.CltAcceleoProcessor;
import com.ralvelor.s32ds.ext.orbit.cli.CliOption;
import com.ralvelor.s32ds.ext.orbit.cli.CliParsedOptions;

import java.util.Collections;
import java.util.List;
import java.util.Set;

public class CltApex2GraphsRunner extends CltApex2Runner {
	public CltApex2GraphsRunner(Class<CltAcceleoProcessor> processorClass) {
		super(processorClass);
	}

	@Override
	protected Set<CliOption> getOptions() {
		// After removal, this variant still offers the required external kernels path and the
		// graph, kernel and kernel base directories.
		Set<CliOption> options = super.getOptions();
		options.remove(EMIT_HOST_OPTION);
		options.remove(EMIT_GRAPH_OPTION);
		options.remove(EMIT_KERNEL_OPTION);
		options.remove(EMIT_TEST_OPTION);
		options.remove(HOST_DIR_OPTION);
		options.remove(TEST_DIR_OPTION);
		options.remove(MAIN_FILE_NAME_OPTION);
		options.remove(CONFIG_FILE_NAME_OPTION);

		return options;
	}

	@Override
	protected List<? extends Object> getProcessorArguments(CliParsedOptions options) {
		// An empty list replaces the parent's one-element list of template names.
		return Collections.emptyList();
	}

	/**
	 * Errors are logged here, and a failed run ends the process with its failure status.
	 */
	public static void main(String[] args) {
		runAndExit(() -> new CltApex2GraphsRunner(CltAcceleoProcessor.class), args, Messages.CltApex2Runner_exec_err);
	}
}
