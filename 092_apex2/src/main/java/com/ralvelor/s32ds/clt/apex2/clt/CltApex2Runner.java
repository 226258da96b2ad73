/*
 * Runs an Acceleo processor on a model whose root is a program or graph from the apex2 metamodels.
 * run stores the model path first, so that createUriConverter can return an Apex2UriConverter for
 * it. getEObject resolves every proxy under the loaded root before passing a program or graph root
 * to its resolve helper. The emit flags declared here choose the templates, and
 * getProcessorArguments turns them into the processor's single argument. Subclasses shrink the
 * option set and the argument list by overriding these two methods.
 */
package com.ralvelor.s32ds.clt.apex2.clt;

import com.ralvelor.s32ds.clt.apex2.internal.clt.Apex2UriConverter;
import com.ralvelor.s32ds.clt.apex2.internal.clt.Messages;
import com.ralvelor.s32ds.ext.emf.clt.CltEmfControlFlowListener;
import com.ralvelor.s32ds.ext.emf.clt.acceleo.CltAcceleoProcessor;
import com.ralvelor.s32ds.ext.orbit.cli.CliOption;
import com.ralvelor.s32ds.ext.orbit.cli.CliParsedOptions;
import com.ralvelor.s32ds.ext.orbit.collections.ListBuilder;
import com.ralvelor.s32ds.ext.orbit.collections.MapBuilder;
import com.ralvelor.s32ds.gte.apugraph.ApuGraph;
import com.ralvelor.s32ds.gte.apugraph.ApuGraphPackage;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelPackage;
import com.ralvelor.s32ds.gte.apuprogram.ApuProgram;
import com.ralvelor.s32ds.gte.apuprogram.ApuProgramPackage;
import com.ralvelor.s32ds.mdt.ide.clt.MdtCltRunner;
import com.ralvelor.s32ds.mdt.vpt.apex2.core.converter.Apex2PluginVsdkUriConverter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.URIConverter;
import org.eclipse.emf.ecore.util.EcoreUtil;

public class CltApex2Runner extends MdtCltRunner<CltAcceleoProcessor> {
	public CltApex2Runner(Class<CltAcceleoProcessor> processorClass) {
		super(processorClass);
	}

	public static void main(String[] args) {
		runAndExit(() -> new CltApex2Runner(CltAcceleoProcessor.class), args, Messages.CltApex2Runner_exec_err);
	}

	protected String getName() {
		return "apex2Clt";
	}

	@Override
	protected Set<CliOption> getOptions() {
		// Entries are added to the set the parent returns, so that set must be mutable; subclasses
		// remove entries from the same set.
		Set<CliOption> options = super.getOptions();
		options.add(EXTERNAL_KERNELS_OPTION);
		options.add(EMIT_HOST_OPTION);
		options.add(EMIT_GRAPH_OPTION);
		options.add(EMIT_KERNEL_OPTION);
		options.add(EMIT_TEST_OPTION);
		options.add(HOST_DIR_OPTION);
		options.add(TEST_DIR_OPTION);
		options.add(GRAPH_DIR_OPTION);
		options.add(KERNEL_DIR_OPTION);
		options.add(KERNELS_BASE_PATH_OPTION);
		options.add(MAIN_FILE_NAME_OPTION);
		options.add(CONFIG_FILE_NAME_OPTION);
		return options;
	}

	/**
	 * Maps each of the three metamodel namespace URIs to its package instance; a model file
	 * declaring another namespace URI finds no package here.
	 */
	protected Map<String, Object> createPackageRegistry() {
		MapBuilder<String, Object> builder = new MapBuilder<>();
		builder.put("http://s32ds.ralvelor.com/apuprogram/1.0.0", ApuProgramPackage.eINSTANCE);
		builder.put("http://s32ds.ralvelor.com/apugraph/1.0.0", ApuGraphPackage.eINSTANCE);
		builder.put("http://s32ds.ralvelor.com/apukernel/1.0.0", ApuKernelPackage.eINSTANCE);
		return builder.build();
	}

	protected CltEmfControlFlowListener<CltAcceleoProcessor> createControlFlowListener() {
		return new CltApex2ControlFlowListener();
	}

	/**
	 * Names are added in the fixed order host, graphs, kernels, test, whatever order the flags
	 * had. For example, -test -host yields one argument, the list [host, test]. With no flag set,
	 * that one argument is an empty list.
	 */
	protected List<? extends Object> getProcessorArguments(CliParsedOptions options) {
		ListBuilder<Object> builder = new ListBuilder<>();
		List<String> templateNames = new ArrayList<>();
		if (options.hasOption("host")) {
			templateNames.add("host");
		}
		if (options.hasOption("graphs")) {
			templateNames.add("graphs");
		}
		if (options.hasOption("kernels")) {
			templateNames.add("kernels");
		}
		if (options.hasOption("test")) {
			templateNames.add("test");
		}
		builder.add(templateNames);
		return builder.build();
	}

	@Override
	protected EObject getEObject(CliParsedOptions options, Resource resource) {
		EObject eObject = super.getEObject(options, resource);
		// resolveAll loads every proxy reachable from the root before the type-specific helpers
		// run.
		EcoreUtil.resolveAll(eObject);
		// The two type checks are independent; a root of neither type is returned after proxy
		// resolution alone.
		if (eObject instanceof ApuProgram) {
			Apex2PluginVsdkUriConverter.resolveProgram((ApuProgram) eObject);
		}
		if (eObject instanceof ApuGraph) {
			Apex2PluginVsdkUriConverter.resolveGraph((ApuGraph) eObject);
		}
		return eObject;
	}

	/**
	 * Set by run from the model option; null before run has been called.
	 */
	protected String modelPath;

	@Override
	public int run(CliParsedOptions cliOptions) {
		// Stored before super.run, so that createUriConverter sees the path if the parent calls it
		// during the run.
		this.modelPath = cliOptions.getOptionValue("model");
		return super.run(cliOptions);
	}

	@Override
	protected URIConverter createUriConverter() {
		// With no model path, the parent's converter is used.
		if (modelPath != null) {
			return new Apex2UriConverter(modelPath);
		}
		return super.createUriConverter();
	}

	/**
	 * Required, and takes exactly one path argument.
	 */
	protected final static CliOption EXTERNAL_KERNELS_OPTION = CLI.cliOptionBuilder().isRequired(true).hasArgs(1).withArgName("path") //$NON-NLS-1$
			.withDescription(Messages.CltApex2Runner_external_kernels_dir).create("externalKernelsPath"); //$NON-NLS-1$
	/**
	 * The emit options take no value. Their names host, graphs, kernels and test are the keys
	 * getProcessorArguments checks, so renaming one here must be matched there.
	 */
	protected final static CliOption EMIT_HOST_OPTION = CLI.cliOptionBuilder().withArgName("emitHost").withDescription(Messages.CltApex2Runner_emitHostDesc).create("host"); //$NON-NLS-1$ //$NON-NLS-2$
	protected final static CliOption EMIT_GRAPH_OPTION = CLI.cliOptionBuilder().withArgName("emitGraph").withDescription(Messages.CltApex2Runner_emitGraphDesc).create("graphs"); //$NON-NLS-1$ //$NON-NLS-2$
	protected final static CliOption EMIT_KERNEL_OPTION = CLI.cliOptionBuilder().withArgName("emitKernel").withDescription(Messages.CltApex2Runner_emitKernelsDesc).create("kernels"); //$NON-NLS-1$ //$NON-NLS-2$
	protected final static CliOption EMIT_TEST_OPTION = CLI.cliOptionBuilder().withArgName("emitTest").withDescription(Messages.CltApex2Runner_emitTestDesc).create("test"); //$NON-NLS-1$ //$NON-NLS-2$
	/**
	 * Each directory and file-name option takes exactly one value.
	 */
	protected final static CliOption HOST_DIR_OPTION = CLI.cliOptionBuilder().hasArgs(1).withArgName("path").create("hostDir"); //$NON-NLS-1$ //$NON-NLS-2$
	protected final static CliOption TEST_DIR_OPTION = CLI.cliOptionBuilder().hasArgs(1).withArgName("path").create("testDir"); //$NON-NLS-1$ //$NON-NLS-2$
	protected final static CliOption MAIN_FILE_NAME_OPTION = CLI.cliOptionBuilder().hasArgs(1).withArgName("file").create("mainFileName"); //$NON-NLS-1$ //$NON-NLS-2$
	protected final static CliOption CONFIG_FILE_NAME_OPTION = CLI.cliOptionBuilder().hasArgs(1).withArgName("file").create("configFileName"); //$NON-NLS-1$ //$NON-NLS-2$
	protected final static CliOption GRAPH_DIR_OPTION = CLI.cliOptionBuilder().hasArgs(1).withArgName("path").create("graphDir"); //$NON-NLS-1$ //$NON-NLS-2$
	protected final static CliOption KERNEL_DIR_OPTION = CLI.cliOptionBuilder().hasArgs(1).withArgName("path").create("kernelDir"); //$NON-NLS-1$ //$NON-NLS-2$
	protected final static CliOption KERNELS_BASE_PATH_OPTION = CLI.cliOptionBuilder().hasArgs(1).withArgName("path").create("kernelBasePath"); //$NON-NLS-1$ //$NON-NLS-2$
}
