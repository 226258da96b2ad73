/*
 * The test saves a kernel source holding one kernel as XMI, opens it as a semantic resource of a
 * session, and runs tools through the tool helper. tool finds the action registered in plugin.xml
 * under the given id and executes it inside a RecordingCommand on the session's editing domain.
 * The kernel starts with ports In0 and Out0; adding a scalar input and then deleting two ports
 * checks both the new port's attributes and which deletions are kept.
 */
package com.ralvelor.s32ds.gte.apukernel.design;

import static org.junit.Assert.assertEquals;

import com.ralvelor.s32ds.ext.rcp.runtime.ClassPathRegistry;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelInfo;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelInfos;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelPortInfo;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelSource;
import com.ralvelor.s32ds.gte.apukernel.ApuMemoryPart;
import com.ralvelor.s32ds.gte.apukernel.ApuPortType;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceImpl;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.sirius.business.api.session.Session;
import org.eclipse.sirius.business.api.session.SessionManager;
import org.eclipse.sirius.tools.api.ui.IExternalJavaAction;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The kernel editor on the Sirius stand-in: a kernel model opened in a session is changed by the
 * editor's tools, the Java actions plugin.xml registers under the ids the tools name, run in the
 * session's editing domain as Sirius runs them.
 */
public class KernelEditorToolsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private static void tool(Session session, String id, Collection<? extends EObject> selection) throws Exception {
		// Every element is scanned, so if two elements share an id the last one is used.
		IExternalJavaAction action = null;
		for (IConfigurationElement element : ClassPathRegistry.get()
				.getConfigurationElementsFor("org.eclipse.sirius.externalJavaAction")) {
			if (id.equals(element.getAttribute("id"))) {
				action = (IExternalJavaAction) element.createExecutableExtension("actionClass");
			}
		}
		// Copied to an effectively final local because the anonymous command below reads it.
		IExternalJavaAction found = action;
		TransactionalEditingDomain domain = session.getTransactionalEditingDomain();
		// Changes to a transactional editing domain's resources are only accepted inside a write
		// transaction, which executing the RecordingCommand on the command stack provides.
		domain.getCommandStack().execute(new RecordingCommand(domain) {
			@Override
			protected void doExecute() {
				found.execute(selection, new HashMap<>());
			}
		});
	}

	private static List<String> ports(ApuKernelInfo kernel) {
		return kernel.getPortInfos().stream().map(ApuKernelPortInfo::getName).collect(Collectors.toList());
	}

	@Test
	public void portToolsAddAndDeletePorts() throws Exception {
		URI modelUri = URI.createFileURI(new File(folder.getRoot(), "DemoKernel.apukernel").getPath());
		Resource file = new XMIResourceImpl(modelUri);
		file.getContents().add(ApuKernelInfos.createApuKernelSource("DemoKernel"));
		file.save(null);

		// outside Eclipse, XMI files are read by their extension
		Resource.Factory.Registry.INSTANCE.getExtensionToFactoryMap().put("apukernel", new XMIResourceFactoryImpl());
		// The representations file lives in the temp folder beside the model.
		Session session = SessionManager.INSTANCE
				.getSession(URI.createFileURI(new File(folder.getRoot(), "representations.aird").getPath()), null);
		session.addSemanticResource(modelUri, null);
		// Taken from the session's semantic resource rather than the saved Resource, so the tools
		// change the session's copy of the kernel.
		ApuKernelInfo kernel = ((ApuKernelSource) session.getSemanticResources().iterator().next().getContents().get(0))
				.getKernelInfos().get(0);
		assertEquals(List.of("In0", "Out0"), ports(kernel));

		tool(session, "CreateScalarInPortAction", List.of(kernel));
		// The new port is appended after In0 and Out0 at index 2; it is named In1, as the last
		// assertion shows.
		ApuKernelPortInfo scalarIn = kernel.getPortInfos().get(2);
		assertEquals(ApuPortType.ATTR_IN, scalarIn.getPortAttrbutesInfo().getPortType());
		assertEquals(ApuMemoryPart.ATTR_DMEM, scalarIn.getPortAttrbutesInfo().getMemoryPart());

		// the last port of a kind stays: Out0 is kept, In0 goes
		tool(session, "DeletePortsAction", List.of(kernel.getPortInfos().get(1)));
		// After the first delete the list is still In0, Out0, In1, so index 0 is In0, which can go
		// because In1 remains an input.
		tool(session, "DeletePortsAction", List.of(kernel.getPortInfos().get(0)));
		assertEquals(List.of("Out0", "In1"), ports(kernel));
	}
}
