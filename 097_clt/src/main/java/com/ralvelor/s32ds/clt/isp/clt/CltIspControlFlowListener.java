/*
 * Validates the command-line input and the loaded model for ISP code generation, and reports
 * progress through the logger. beforeRun runs the license check first and then the base setup. It
 * then validates the VSDK directory and the optional workspace directory, requires at least one
 * emit option, and last initializes the standalone registries. beforeProcess rejects a root object
 * that is not an IspGraph, and for static sequencer output also one without a heart beat source.
 * Every rejected input is reported as a CltEmfControlFlowException.
 */
package com.ralvelor.s32ds.clt.isp.clt;

import com.ralvelor.s32ds.ext.emf.clt.CltEmfControlFlowException;
import com.ralvelor.s32ds.ext.emf.clt.acceleo.CltAcceleoControlFlowListener;
import com.ralvelor.s32ds.ext.emf.clt.acceleo.CltAcceleoProcessor;
import com.ralvelor.s32ds.ext.orbit.cli.CliParsedOptions;
import com.ralvelor.s32ds.gte.isp.IspGraph;
import com.ralvelor.s32ds.mdt.vpt.isp.core.standalone.IspStandaloneHelper;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.apache.log4j.Logger;
import org.eclipse.emf.ecore.EObject;

public class CltIspControlFlowListener extends CltAcceleoControlFlowListener<CltAcceleoProcessor>
{
	protected static Logger logger = Logger.getLogger(CltIspControlFlowListener.class);

	@Override
	public void beforeRun(final CliParsedOptions cliParsedOptions) throws CltEmfControlFlowException
	{
		// Runs before the base setup, so an invalid license stops the run before any option is
		// read.
		verifyLicense();
		super.beforeRun(cliParsedOptions);
		
		// The runner declares vsdkpath as required, so only wspath below is treated as optional.
		final String vsdkPath = cliParsedOptions.getOptionValue("vsdkpath");
		final Path nioVsdkPath = Paths.get(vsdkPath);
		// Existence is checked before the directory test so that a missing path and a regular file
		// get separate messages.
		if (!Files.exists(nioVsdkPath))
			throw new CltEmfControlFlowException("VSDK path does not exist:" + nioVsdkPath);
		if (!Files.isDirectory(nioVsdkPath))
			throw new CltEmfControlFlowException("VSDK path is not a directory: " + nioVsdkPath);
		
		final String wsPath = cliParsedOptions.getOptionValue("wspath");
		if (wsPath != null)
		{
			final Path nioWsPath = Paths.get(wsPath);
			if (!Files.exists(nioWsPath))
				throw new CltEmfControlFlowException("Workspace path does not exist:" + nioWsPath);
			if (!Files.isDirectory(nioWsPath))
				throw new CltEmfControlFlowException("Workspace path is not a directory: " + nioWsPath);
		}
		
		// Each emit option selects one kind of output; with none of the three there is nothing to
		// generate.
		if (!cliParsedOptions.hasOption("emithost") &&
		    !cliParsedOptions.hasOption("emitstatic") &&
			!cliParsedOptions.hasOption("emitdynamic"))
		{
			throw new CltEmfControlFlowException("Nothing to emit, provide at least one option from [emithost|emitdynamic|emitstatic|]");
		}
		
		final String vsdkExtPath = cliParsedOptions.getOptionValue("extPath");
		// Registries are set up only after every check above has passed; wsPath and the extension
		// path are passed as read, so either may be null.
		initStandaloneRegistries(vsdkPath, wsPath, vsdkExtPath);
	}
	
	public void beforeLoadResource(final CliParsedOptions cliParsedOptions,
								   final Path modelPath) throws CltEmfControlFlowException
	{
		logger.info("Reading model...");
	}
	
	public void beforeValidation(final CliParsedOptions cliParsedOptions,
							   final EObject eObject) throws CltEmfControlFlowException
	{
		logger.info("Validating model...");
	}
	
	@Override
	public void beforeProcess(final CliParsedOptions cliParsedOptions,
							  final EObject eObject,
							  final CltAcceleoProcessor processor) throws CltEmfControlFlowException
	{
		if (!(eObject instanceof IspGraph))
		{
			throw new CltEmfControlFlowException("Root model object is not IspGraph.");
		}
		
		final IspGraph ispGraph = (IspGraph)eObject;
		// Only static sequencer output needs a heart beat source; host and dynamic output proceed
		// without it.
		if (cliParsedOptions.hasOption("emitstatic") &&
			ispGraph.getHeartBeatSource() == null)
		{
			throw new CltEmfControlFlowException("The heart beat source should be set for static sequencer generation.");
		}
	
		logger.info("Emitting sources...");
	}
	
	public void afterRun(final CliParsedOptions cliParsedOptions) throws CltEmfControlFlowException
	{
		logger.info("Done.");
	}
	
	protected void verifyLicense() throws CltEmfControlFlowException
	{
		// check if license is valid
		new VersionChecker().verifyLicense();
	}

	protected void initStandaloneRegistries(final String vsdkPath, final String wsPath, final String extPath)
	{
		IspStandaloneHelper.initialize(vsdkPath, wsPath, extPath);
	}
}
