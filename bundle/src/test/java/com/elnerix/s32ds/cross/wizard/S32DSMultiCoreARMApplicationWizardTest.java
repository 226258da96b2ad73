/*
 * Checks, without a started platform, that the application wizard's page lists contributed
 * hardware in its tree and fills its debugger combo from the core picked there. The test
 * contributes plugin XML with one family, one processor of two cores and two debugger references
 * for the first core. It then starts the hardware registry activator on a headless context of
 * fresh registry implementations and opens the wizard as the newWizards extension creates it.
 * Selecting each core and reading the combo shows what is offered. The finally block disposes the
 * shell and stops the activator.
 */
package com.elnerix.s32ds.cross.wizard;

import static org.junit.Assert.assertEquals;

import com.ralvelor.s32ds.cle.runtime.hardware.internal.registry.core.HardwareRegistryCoreActivator;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.BoardRegistryImplementation;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.CoreRegistryImplementation;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.DeviceRegistryImplementation;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.FamilyRegistryImplementation;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.FlashRegistryImplementation;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.HardwareCompatibilityRegistryImplementation;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.HardwareToolsRegistryImplementation;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.OperationModeRegistryImplementation;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.ProtocolRegistryImplementation;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.SimulatorRegistryImplementation;
import com.ralvelor.s32ds.ext.rcp.runtime.ClassPathRegistry;
import com.ralvelor.s32ds.testing.Controls;
import com.ralvelor.s32ds.testing.HeadlessPlatform;

import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.Test;

/**
 * The application wizard plugin.xml registers shows, on its page, the hardware registry's families
 * with their devices and device cores; picking a core offers the debuggers that the hardware
 * registry references for it and that have a launch configuration creator, the first one chosen;
 * a core no debugger references gets none. (The page then checks the project name against the
 * workspace, which only a start gives; S32DSMultiCoreARMWizardsFinishTest finishes it there.)
 */
public class S32DSMultiCoreARMApplicationWizardTest {

	@Test
	public void thePageOffersTheDebuggersOfThePickedCore() throws Exception {
		// Family demow has processor DEMOW with cores W0 (DEMOW_M0) and W1 (DEMOW_M1). Only
		// DEMOW_M0 gets debugger references, vlabSimulator before gdb_hw, so W1 is the core that
		// no debugger references.
		HeadlessPlatform.contribute("<plugin><extension point='com.elnerix.s32ds.cross.core.Hardware'><hardware>"
				+ "<families><family id='demow' name='DEMOW'/></families><coreKinds><coreKind id='demo.wm' name='W core'/></coreKinds>"
				+ "<processors><processor id='DEMOW' name='DEMOW processor' familyId='demow'><cores>"
				+ "<core id='DEMOW_M0' name='W0' coreTypeId='demo.wm'/><core id='DEMOW_M1' name='W1' coreTypeId='demo.wm'/>"
				+ "</cores></processor></processors></hardware></extension>"
				+ "<extension point='com.ralvelor.s32ds.cle.runtime.hardware.registry.core.debuggers'>"
				+ "<deviceCoreDebugger deviceCoreId='DEMOW_M0' debuggerId='vlabSimulator' serverPort='45000'/>"
				+ "<deviceCoreDebugger deviceCoreId='DEMOW_M0' debuggerId='gdb_hw'/></extension></plugin>");
		HardwareRegistryCoreActivator hardware = new HardwareRegistryCoreActivator();
		// Each registry the activator needs is a new instance handed in through the headless
		// context, so this test builds its hardware state from the contribution above alone.
		hardware.start(HeadlessPlatform.context(new BoardRegistryImplementation(), new CoreRegistryImplementation(),
				new DeviceRegistryImplementation(), new FamilyRegistryImplementation(), new FlashRegistryImplementation(),
				new ProtocolRegistryImplementation(), new HardwareToolsRegistryImplementation(),
				new SimulatorRegistryImplementation(), new OperationModeRegistryImplementation(),
				new HardwareCompatibilityRegistryImplementation()));
		Shell shell = new Shell(Display.getDefault());
		// The wizard comes from the class attribute of the org.eclipse.ui.newWizards element with
		// this id, the way plugin.xml registers it, not from a direct constructor call.
		WizardDialog dialog = new WizardDialog(shell, (IWizard) ClassPathRegistry
				.create("org.eclipse.ui.newWizards", "com.elnerix.s32ds.cross.wizard.S32DSMultiCoreARMApplicationWizard", "class"));
		try {
			// create() builds the page's controls; the tree and combo below can only be found
			// after it.
			dialog.create();
			// The first Tree under the dialog's shell is taken as the device tree; items are
			// matched by their shown names, not their ids.
			Tree tree = Controls.all(dialog.getShell(), Tree.class).get(0);
			TreeItem family = Arrays.stream(tree.getItems()).filter(item -> item.getText().equals("DEMOW")).findFirst().get();
			TreeItem device = Controls.expand(family, "DEMOW processor");
			// The first Combo is taken as the debugger choice; it is read again after each
			// selection, because the page refills it.
			Combo debuggers = Controls.all(dialog.getShell(), Combo.class).get(0);
			Controls.select(Controls.expand(device, "W0"));
			// The contribution lists vlabSimulator first, yet gdb_hw is expected first, and it is
			// also the chosen text, the combo's first item.
			assertEquals(List.of("gdb_hw", "vlabSimulator"), List.of(debuggers.getItems()));
			assertEquals("gdb_hw", debuggers.getText());
			Controls.select(Controls.expand(device, "W1"));
			// W1 has no debugger references, so the combo is left with no items.
			assertEquals(List.of(), List.of(debuggers.getItems()));
		} finally {
			shell.dispose();
			// Runs even when an assertion fails, so the registries the activator opened are
			// released for later tests.
			hardware.stop(null);
		}
	}
}
