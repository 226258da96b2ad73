/*
 * Defines the command-line entry point for ISP code generation on top of the generic MdtCltRunner,
 * which main launches through runAndExit with a factory for this runner. The subclass adds a
 * workspace path, a required VSDK path and three emit flags to the base options. It also supplies
 * a registry of EMF packages keyed by namespace URI, a control-flow listener, and the list of set
 * emit flags as the processor's argument.
 */
package com.ralvelor.s32ds.clt.isp.clt;

import com.ralvelor.s32ds.ext.emf.clt.CltEmfControlFlowListener;
import com.ralvelor.s32ds.ext.emf.clt.acceleo.CltAcceleoProcessor;
import com.ralvelor.s32ds.ext.orbit.cli.CliOption;
import com.ralvelor.s32ds.ext.orbit.cli.CliParsedOptions;
import com.ralvelor.s32ds.ext.orbit.collections.ListBuilder;
import com.ralvelor.s32ds.ext.orbit.collections.MapBuilder;
import com.ralvelor.s32ds.gte.isp.IspPackage;
import com.ralvelor.s32ds.mdt.icf.staticsequencer.meta.StaticsequencerPackage;
import com.ralvelor.s32ds.mdt.ide.clt.MdtCltRunner;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CltIspRunner extends MdtCltRunner<CltAcceleoProcessor>
{
	public CltIspRunner(Class<CltAcceleoProcessor> processorClass)
	{
		super(processorClass);
	}
	
	private static final CliOption WORKSPACE_PATH_OPTION = CLI.cliOptionBuilder().
			hasArgs(1).
			withArgName("path").
			withDescription("the path to workspace").create("wspath");
			
	private static final CliOption VSDK_PATH_OPTION = CLI.cliOptionBuilder().
			isRequired(true).
			hasArgs(1).
			withArgName("path").
			withDescription("the path to VSDK").create("vsdkpath");
	
	/**
	 * Each emit flag is forwarded by getProcessorArguments under the same string as its option
	 * name, so renaming one here needs the matching change there.
	 */
	private static final CliOption EMIT_HOST_OPTION = CLI.cliOptionBuilder().
			withDescription("emit host sources").create("emithost");
	
	private static final CliOption EMIT_DYNAMIC_SEQUENCER_OPTION = CLI.cliOptionBuilder().
			withDescription("emit dynamic sequencer").create("emitdynamic");
	
	private static final CliOption EMIT_STATIC_SEQUENCER_OPTION = CLI.cliOptionBuilder().
			withDescription("emit static sequencer").create("emitstatic");
	
	public static void main(String[] args)
	{
		// Every failure, including the listener's checks, is logged and ends the process with a failure status.
		runAndExit(() -> new CltIspRunner(CltAcceleoProcessor.class), args, "Error during execution.");
	}
	
	protected String getName()
	{
		return "ispClt";
	}
	
	@Override
	protected Set<CliOption> getOptions()
	{
		// Adds to the superclass's set rather than building a new one, so the base runner's
		// options stay available alongside these.
		Set<CliOption> options = super.getOptions();
		
		options.add(WORKSPACE_PATH_OPTION);
		options.add(VSDK_PATH_OPTION);
		
		options.add(EMIT_HOST_OPTION);
		options.add(EMIT_DYNAMIC_SEQUENCER_OPTION);
		options.add(EMIT_STATIC_SEQUENCER_OPTION);
		
		return options;
	}
	
	protected Map<String, Object> createPackageRegistry()
	{
		// Maps each model namespace URI to its package singleton, one entry for the VSDK ISP model
		// and one for the ICF static sequencer model.
		return new MapBuilder<String, Object>().
				// VSDK models
				put("http://s32ds.ralvelor.com/isp/1.0.0", IspPackage.eINSTANCE).
				
				// ICF models
				put("http://www.ralvelor.com/s32ds/icf/staticsequencer/1.0.0", StaticsequencerPackage.eINSTANCE).

				build();
	}

	protected CltEmfControlFlowListener<CltAcceleoProcessor> createControlFlowListener()
	{
		return new CltIspControlFlowListener();
	}
	
	protected List<? extends Object> getProcessorArguments(final CliParsedOptions cliParsedOptions)
	{
		final ListBuilder<String> builder = new ListBuilder<>();

		if (cliParsedOptions.hasOption("emithost"))
		{
			builder.add("emithost");
		}

		if (cliParsedOptions.hasOption("emitdynamic"))
		{
			builder.add("emitdynamic");
		}

		if (cliParsedOptions.hasOption("emitstatic"))
		{
			builder.add("emitstatic");
		}

		// The flags are wrapped in a singleton list, so the processor gets exactly one argument,
		// the flag list, in fixed host, dynamic, static order. For example, -emitstatic -emithost
		// gives [["emithost", "emitstatic"]], and no flags give [[]].
		return Collections.singletonList(builder.build());
	}
}
