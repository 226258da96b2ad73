package com.ralvelor.s32ds.gte.apugen;

import org.eclipse.emf.ecore.EObject;

/**
 * The generator model of an APU program, kept in the ".apugen" file beside the program: the
 * project the code is generated into and the folders of that project for the graphs, the host
 * sources and the kernels.
 */
public interface ApuGenModel extends EObject {

	/**
	 * @return the name of the project the code is generated into, or null for the project of the
	 *         program
	 */
	String getTargetProject();

	/**
	 * @return the folder of the generated graphs
	 */
	String getGraphFolder();

	/**
	 * @return the folder of the generated host sources
	 */
	String getSourceFolder();

	/**
	 * @return the folder of the generated kernels
	 */
	String getKernelFolder();
}
