/*
 * Maps any element of an APU graph model to the ApuGraph it belongs to, using the EMF-generated
 * type switch it extends. extract() passes the object to doSwitch, which runs the case method for
 * the object's runtime type. A graph is returned as is. Sinks and sources share the port case.
 * Kernel inputs and outputs climb first to their kernel and then to that kernel's graph. The class
 * keeps no state, so one instance can serve any number of calls.
 */
package com.ralvelor.s32ds.mdt.vpt.apex2.internal.core;

import com.ralvelor.s32ds.gte.apugraph.ApuGraph;
import com.ralvelor.s32ds.gte.apugraph.ApuGraphPort;
import com.ralvelor.s32ds.gte.apugraph.ApuGraphSink;
import com.ralvelor.s32ds.gte.apugraph.ApuGraphSource;
import com.ralvelor.s32ds.gte.apugraph.ApuKernel;
import com.ralvelor.s32ds.gte.apugraph.ApuKernelInput;
import com.ralvelor.s32ds.gte.apugraph.ApuKernelOutput;
import com.ralvelor.s32ds.gte.apugraph.ApuKernelPort;
import com.ralvelor.s32ds.gte.apugraph.util.ApuGraphSwitch;

import org.eclipse.emf.ecore.EObject;

/**
 * Apex2GraphExtractor is utility class for extracting APUGraph model from any supported objects.
 *
 */
public class Apex2GraphExtractor extends ApuGraphSwitch<ApuGraph> {
	
	/**
	 *	Extracts apu graph from any supported object.
	 * @param eObject - object to extract from.
	 */
	public ApuGraph extract(EObject eObject) {
		// A null input returns null without entering the switch.
		if (null == eObject) {
			return null;
		}
		return doSwitch(eObject);
	}

	/*
	 * (non-Javadoc)
	 * @see com.ralvelor.s32ds.gte.apugraph.util.ApuGraphSwitch#caseApuGraph(com.ralvelor.s32ds.gte.apugraph.ApuGraph)
	 */
	@Override
	public ApuGraph caseApuGraph(ApuGraph object) {
		// A graph is its own root, which ends the lookup.
		return object;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ralvelor.s32ds.gte.apugraph.util.ApuGraphSwitch#caseApuGraphPort(com.ralvelor.s32ds.gte.apugraph.ApuGraphPort)
	 */
	@Override
	public ApuGraph caseApuGraphPort(ApuGraphPort object) {
		if (null == object) {
			return null;
		}
		// The owning graph comes straight from the port's graph reference, so an unset reference
		// yields null.
		return object.getGraph();
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ralvelor.s32ds.gte.apugraph.util.ApuGraphSwitch#caseApuGraphSink(com.ralvelor.s32ds.gte.apugraph.ApuGraphSink)
	 */
	@Override
	public ApuGraph caseApuGraphSink(ApuGraphSink object) {
		// Sinks resolve exactly like any other graph port.
		return caseApuGraphPort(object);
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ralvelor.s32ds.gte.apugraph.util.ApuGraphSwitch#caseApuGraphSource(com.ralvelor.s32ds.gte.apugraph.ApuGraphSource)
	 */
	@Override
	public ApuGraph caseApuGraphSource(ApuGraphSource object) {
		// Sources resolve exactly like any other graph port.
		return caseApuGraphPort(object);
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ralvelor.s32ds.gte.apugraph.util.ApuGraphSwitch#caseApuKernel(com.ralvelor.s32ds.gte.apugraph.ApuKernel)
	 */
	@Override
	public ApuGraph caseApuKernel(ApuKernel object) {
		// The guard is needed because caseApuKernelPort passes on the port's kernel reference,
		// which may be unset.
		if (null == object) {
			return null;
		}
		return object.getGraph();
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ralvelor.s32ds.gte.apugraph.util.ApuGraphSwitch#caseApuKernelPort(com.ralvelor.s32ds.gte.apugraph.ApuKernelPort)
	 */
	@Override
	public ApuGraph caseApuKernelPort(ApuKernelPort object) {
		if (null == object) {
			return null;
		}
		// A kernel port reaches the graph in two hops: port to kernel, then kernel to graph.
		ApuKernel kernel = object.getKernel();
		return caseApuKernel(kernel);
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ralvelor.s32ds.gte.apugraph.util.ApuGraphSwitch#caseApuKernelInput(com.ralvelor.s32ds.gte.apugraph.ApuKernelInput)
	 */
	@Override
	public ApuGraph caseApuKernelInput(ApuKernelInput object) {
		// Inputs share the kernel-port path.
		return caseApuKernelPort(object);
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ralvelor.s32ds.gte.apugraph.util.ApuGraphSwitch#caseApuKernelOutput(com.ralvelor.s32ds.gte.apugraph.ApuKernelOutput)
	 */
	@Override
	public ApuGraph caseApuKernelOutput(ApuKernelOutput object) {
		// Outputs share the kernel-port path.
		return caseApuKernelPort(object);
	}
	
}
