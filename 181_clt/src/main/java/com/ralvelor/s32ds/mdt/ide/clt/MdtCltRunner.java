/*
 * Extends the Acceleo command-line runner so that its option set also includes a required extPath
 * option, which takes one argument giving the path to extensions.
 */
package com.ralvelor.s32ds.mdt.ide.clt;

import com.ralvelor.s32ds.ext.emf.clt.acceleo.CltAcceleoProcessor;
import com.ralvelor.s32ds.ext.emf.clt.acceleo.CltAcceleoRunner;
import com.ralvelor.s32ds.ext.orbit.cli.CliOption;

import java.util.Set;

public abstract class MdtCltRunner<T extends CltAcceleoProcessor> extends CltAcceleoRunner<CltAcceleoProcessor> {
	
	public MdtCltRunner(Class<CltAcceleoProcessor> processorClass) {
		super(processorClass);
	}

	protected static final CliOption EXT_PATH_OPTION = CLI.cliOptionBuilder().isRequired(true).hasArgs(1)
			.withArgName("path").withDescription("path to extensions").create("extPath");
	
	@Override
	protected Set<CliOption> getOptions() {
		// Starts from the parent's options, so every inherited option is kept and extPath is added
		// on top.
		Set<CliOption> options = super.getOptions();
		options.add(EXT_PATH_OPTION);
		return options;
	}
}
