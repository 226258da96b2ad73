package com.ralvelor.s32ds.gte.apugraph;

import static org.junit.Assert.assertEquals;

import com.ralvelor.s32ds.gte.apukernel.ApuKernelInfo;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelInfos;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelPortInfo;

import java.util.List;

import org.eclipse.emf.ecore.util.EcoreUtil;
import org.junit.Test;

/**
 * A graph's kernel reconciled with its reloaded kernel info (ports matched by identifier, as a
 * reconcile of kernels that share the reloaded info does): the connections of its ports move to
 * the new ports; a kernel with its reconciler follows its kernel info's port edits.
 */
public class ApuKernelReconcileTest {

	private final ApuGraph graph = ApuGraphFactory.eINSTANCE.createApuGraph();

	private ApuKernel kernel(ApuKernelInfo info) {
		ApuKernel kernel = ApuGraphFactory.eINSTANCE.createApuKernel();
		kernel.setKernelInfo(info);
		graph.getKernels().add(kernel);
		ApuKernelsReconcileUtil.reconcilePorts(kernel, info.getPortInfos());
		return kernel;
	}

	@Test
	public void everyConsumerOfAReplacedOutputMovesToTheNewOutput() {
		ApuKernelInfo info = ApuKernelInfos.createApuKernelSource("DemoKernel").getKernelInfos().get(0);
		ApuKernel producer = kernel(info);
		ApuKernelInput first = kernel(info).getKernelInputs().get(0);
		ApuKernelInput second = kernel(info).getKernelInputs().get(0);
		first.setKernelOutput(producer.getKernelOutputs().get(0));
		second.setKernelOutput(producer.getKernelOutputs().get(0));

		ApuKernelInfo reloaded = EcoreUtil.copy(info);
		ApuKernelsReconcileUtil.reconcileOutputs(producer, reloaded.getPortInfos(), true);

		ApuKernelOutput output = producer.getKernelOutputs().get(0);
		assertEquals(reloaded.getPortInfos().get(1), output.getPortInfo());
		assertEquals(List.of(first, second), output.getKernelInputs());
	}

	@Test
	public void aPortAddedToTheKernelInfoOfAReconciledKernelGivesTheKernelItsPort() {
		ApuKernelInfo info = ApuKernelInfos.createKernelInfo("DemoKernel");
		ApuKernel kernel = ApuGraphFactory.eINSTANCE.createApuKernel();
		kernel.eAdapters().add(new ApuKernelReconciler());
		kernel.setKernelInfo(info);
		assertEquals(1, kernel.getKernelInputs().size());

		ApuKernelPortInfo added = ApuKernelInfos.createInputPort(info);
		info.getPortInfos().add(added);

		assertEquals(2, kernel.getKernelInputs().size());
		assertEquals(added, kernel.getKernelInputs().get(1).getPortInfo());
	}
}
