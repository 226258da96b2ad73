package com.elnerix.s32ds.cross.wizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralvelor.s32ds.cle.debug.internal.gdb.GDBHardwareDebuggingLaunchConfigurationCreator;
import com.ralvelor.s32ds.cle.ide.debugger.registry.descriptor.DebuggerLaunchConfigurationDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.internal.registry.core.HardwareRegistryCoreActivator;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.BoardRegistryImplementation;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.CoreRegistryImplementation;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.DeviceCoreDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.DeviceRegistryImplementation;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.FamilyRegistryImplementation;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.FlashRegistryImplementation;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.HardwareCompatibilityRegistryImplementation;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.HardwareToolsRegistryImplementation;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.OperationModeRegistryImplementation;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.ProtocolRegistryImplementation;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.SimulatorRegistryImplementation;
import com.ralvelor.s32ds.debug.ide.vlab.internal.core.VLABSimulatorLaunchConfigurationSupport;
import com.ralvelor.s32ds.ext.rcp.runtime.ClassPathRegistry;
import com.ralvelor.s32ds.testing.HeadlessPlatform;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.Test;

/**
 * The application wizard offers, for the device core the user picks, the launch configuration
 * types of plugin.xml whose debuggers the hardware registry references for that core, each with
 * the creator that makes the project's launch configuration.
 */
public class S32DSMultiCoreARMApplicationWizardTest {

	private static DeviceCoreDescriptor deviceCore(String id) {
		return (DeviceCoreDescriptor) Proxy.newProxyInstance(DeviceCoreDescriptor.class.getClassLoader(),
				new Class<?>[] { DeviceCoreDescriptor.class }, (proxy, method, args) -> method.getName().equals("getId") ? id : null);
	}

	@Test
	public void theDebuggersThatReferenceTheCoreAreOfferedWithTheirCreators() throws Exception {
		HeadlessPlatform.contribute("<plugin><extension point='com.ralvelor.s32ds.cle.runtime.hardware.registry.core.debuggers'>"
				+ "<deviceCoreDebugger deviceCoreId='DEMO1_M0' debuggerId='vlabSimulator' serverPort='45000'/>"
				+ "<deviceCoreDebugger deviceCoreId='DEMO1_M0' debuggerId='gdb_hw'/></extension></plugin>");

		List<DebuggerLaunchConfigurationDescriptor> debuggers = S32DSMultiCoreARMApplicationWizard.getDebuggers(deviceCore("DEMO1_M0"));
		assertEquals(List.of("gdb_hw", "vlabSimulator"),
				debuggers.stream().map(DebuggerLaunchConfigurationDescriptor::getDebuggerId).collect(Collectors.toList()));
		assertEquals("org.eclipse.cdt.debug.gdbjtag.launchConfigurationType", debuggers.get(0).getLaunchConfigurationTypeIdentifier());
		assertTrue(debuggers.get(0).getLaunchConfigurationCreator() instanceof GDBHardwareDebuggingLaunchConfigurationCreator);
		assertTrue(debuggers.get(1).getLaunchConfigurationCreator() instanceof VLABSimulatorLaunchConfigurationSupport);

		// a core no debugger references gets none, and the page does not let the wizard finish
		assertTrue(S32DSMultiCoreARMApplicationWizard.getDebuggers(deviceCore("DEMO1_M9")).isEmpty());
	}

	/**
	 * The wizard plugin.xml registers shows, on its page, the hardware registry's families with
	 * their devices and device cores; picking a core offers its debuggers, the first one chosen.
	 * (The page then checks the project name against the workspace, which only a start gives.)
	 */
	@Test
	public void thePageOffersTheDebuggersOfThePickedCore() throws Exception {
		HeadlessPlatform.contribute("<plugin><extension point='com.elnerix.s32ds.cross.core.Hardware'><hardware>"
				+ "<families><family id='demow' name='DEMOW'/></families><coreKinds><coreKind id='demo.wm' name='W core'/></coreKinds>"
				+ "<processors><processor id='DEMOW' name='DEMOW processor' familyId='demow'>"
				+ "<cores><core id='DEMOW_M0' name='W0' coreTypeId='demo.wm'/></cores></processor></processors></hardware></extension>"
				+ "<extension point='com.ralvelor.s32ds.cle.runtime.hardware.registry.core.debuggers'>"
				+ "<deviceCoreDebugger deviceCoreId='DEMOW_M0' debuggerId='vlabSimulator'/>"
				+ "<deviceCoreDebugger deviceCoreId='DEMOW_M0' debuggerId='gdb_hw'/></extension></plugin>");
		HardwareRegistryCoreActivator hardware = new HardwareRegistryCoreActivator();
		hardware.start(HeadlessPlatform.context(new BoardRegistryImplementation(), new CoreRegistryImplementation(),
				new DeviceRegistryImplementation(), new FamilyRegistryImplementation(), new FlashRegistryImplementation(),
				new ProtocolRegistryImplementation(), new HardwareToolsRegistryImplementation(),
				new SimulatorRegistryImplementation(), new OperationModeRegistryImplementation(),
				new HardwareCompatibilityRegistryImplementation()));
		Shell shell = new Shell(Display.getDefault());
		WizardDialog dialog = new WizardDialog(shell, (IWizard) ClassPathRegistry
				.create("org.eclipse.ui.newWizards", "com.elnerix.s32ds.cross.wizard.S32DSMultiCoreARMApplicationWizard", "class"));
		try {
			dialog.create();
			List<Control> controls = new ArrayList<>(List.of(dialog.getShell()));
			for (int i = 0; i < controls.size(); i++) {
				if (controls.get(i) instanceof Composite composite) {
					controls.addAll(List.of(composite.getChildren()));
				}
			}
			Tree tree = controls.stream().filter(Tree.class::isInstance).map(Tree.class::cast).findFirst().get();
			TreeItem item = Arrays.stream(tree.getItems()).filter(family -> family.getText().equals("DEMOW")).findFirst().get();
			for (String name : List.of("DEMOW processor", "W0")) {
				Event expand = new Event();
				expand.item = item;
				tree.notifyListeners(SWT.Expand, expand);
				item = Arrays.stream(item.getItems()).filter(child -> child.getText().equals(name)).findFirst().get();
			}
			tree.setSelection(item);
			Event select = new Event();
			select.item = item;
			tree.notifyListeners(SWT.Selection, select);

			Combo debuggers = controls.stream().filter(Combo.class::isInstance).map(Combo.class::cast).findFirst().get();
			assertEquals(List.of("gdb_hw", "vlabSimulator"), List.of(debuggers.getItems()));
			assertEquals("gdb_hw", debuggers.getText());
		} finally {
			shell.dispose();
			hardware.stop(null);
		}
	}
}
