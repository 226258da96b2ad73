package com.ralvelor.s32ds.rcp.modular.installer.core.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ralvelor.s32ds.rcp.modular.HWFamily;
import com.ralvelor.s32ds.rcp.modular.ModularFactory;
import com.ralvelor.s32ds.rcp.modular.ModularPack;
import com.ralvelor.s32ds.rcp.modular.installer.core.MIPackAgregator;
import com.ralvelor.s32ds.rcp.modular.installer.core.Messages;
import com.ralvelor.s32ds.rcp.modular.installer.core.internal.MIPackAgregatorImpl;
import com.ralvelor.s32ds.rcp.modular.installer.core.internal.MIPackAgregatorRegistry;
import com.ralvelor.s32ds.rcp.modular.installer.core.internal.MIPackComporator;
import com.ralvelor.s32ds.rcp.modular.installer.ui.window.HardwareSelectDialog;
import com.ralvelor.s32ds.testing.Controls;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Registers installed, available and update packs the way the modular installer does, then
 * resolves what an install pulls in and what an uninstall may remove.
 */
public class ModularPackSelectionTest {

	private final ModularFactory factory = ModularFactory.FACTORY;
	private final MIPackAgregatorRegistry registry = MIPackAgregatorRegistry.getINSTANCE();

	@Before
	@After
	public void clearRegistry() {
		registry.clearRegister();
	}

	private ModularPack pack(String id, String name, String version, String p2FeatureId, String... thirdPartyIds) {
		ModularPack pack = factory.createPack(id, name, "", version, null);
		factory.setP2FeatureIdToPack(pack, p2FeatureId);
		factory.addAllthirdPartyIds(pack, Arrays.asList(thirdPartyIds));
		return pack;
	}

	private MIPackAgregator byName(String name) {
		return registry.getPackAgregatorList().stream().filter(a -> a.getPack().getName().equals(name)).findFirst()
				.get();
	}

	@Test
	public void installPullsDependenciesAndUninstallKeepsLockedPacks() throws Exception {
		ModularPack base = pack("pkg.base", "Base", "1.0", "pkg.base.feature.group");
		ModularPack locked = pack("pkg.locked", "locked", "1.0", null);
		factory.setUnistallToPack(locked, false);
		ModularPack drivers = pack("pkg.drivers", "Drivers", "1.0", null, "pkg.base", "pkg.rtos");
		ModularPack rtos = pack("pkg.rtos.pack", "Rtos", "3.0", "pkg.rtos.feature.group", "pkg.missing");
		ModularPack unrelated = pack("pkg.other", "Other", "1.0", "pkg.other.feature.group");

		registry.addInstalledModularPack(base);
		registry.addInstalledModularPack(locked);
		registry.addAvailableModularPack(rtos);
		registry.addAvailableModularPack(drivers);
		registry.addAvailableModularPack(unrelated);
		ModularPack baseUpdate = pack("pkg.base", "Base", "2.0", "pkg.base.feature.group");
		registry.addUpdateModularPack(baseUpdate);

		// sorted by name ignoring case; an installed pack with an update shows the update
		List<MIPackAgregator> sorted = new ArrayList<>(registry.getPackAgregatorList());
		assertEquals(Arrays.asList("Base", "Drivers", "locked", "Other", "Rtos"),
				sorted.stream().map(a -> a.getPack().getName()).collect(Collectors.toList()));
		assertSame(baseUpdate, sorted.get(0).getPack());
		assertSame(base, sorted.get(0).getInstalledPack());

		// installed ids are taken as they are, feature ids match with or without the
		// ".feature.group" suffix, and an id nobody provides is skipped
		Set<MIPackAgregator> resolved = new HashSet<>();
		ModularInstallerUtils.resolveDependencies(registry, byName("Drivers"), resolved);
		assertEquals(new HashSet<>(Arrays.asList(byName("Drivers"), byName("Base"), byName("Rtos"))), resolved);

		// only installed, uninstallable packs of the selection are removed
		Set<ModularPack> removed = ModularInstallerUtils.getUninstalledPacks(sorted,
				Arrays.asList(base, locked, drivers));
		assertEquals(new HashSet<>(Arrays.asList(base)), removed);
		assertEquals(true, ModularInstallerUtils.configureUnistallButton(Arrays.asList(base, locked),
				Arrays.asList(base)));
		assertEquals(false, ModularInstallerUtils.configureUnistallButton(Arrays.asList(base, locked),
				Arrays.asList(base, locked)));
	}

	/**
	 * The hardware dialog keeps the selected packs in a set sorted by MIPackComporator: packs
	 * without families first, then by family names, the pack with more families first when one
	 * list starts with the other; each pack is found and removed again.
	 */
	@Test
	public void packsWithHardwareFamiliesSortAndAreFoundAgain() {
		MIPackAgregator plain = agregator("Plain");
		MIPackAgregator a = agregator("A", "S32K1");
		MIPackAgregator ab = agregator("AB", "S32K1", "S32K3");
		MIPackAgregator b = agregator("B", "S32G2");

		TreeSet<MIPackAgregator> selected = new TreeSet<>(MIPackComporator.COMPORATOR);
		selected.addAll(List.of(b, a, plain, ab));

		assertEquals(List.of(plain, b, ab, a), new ArrayList<>(selected));
		for (MIPackAgregator agregator : List.of(plain, a, ab, b)) {
			assertTrue(selected.contains(agregator));
			assertTrue(selected.remove(agregator));
		}
		assertTrue(selected.isEmpty());
	}

	/**
	 * The hardware dialog of the pack list: a pack of two checked families stays selected when one
	 * of them is unchecked again, and so in the dialog's result once OK is pressed.
	 */
	@Test
	public void packOfAFamilyStillCheckedStaysSelected() throws Exception {
		// The filtered tree reads the workbench's preferences.
		Controls.workbenchPreferences();
		MIPackAgregator both = agregator("Both", "DEMO1", "DEMO2");
		MIPackAgregator first = agregator("First", "DEMO1");
		Shell shell = new Shell(Display.getDefault());
		try {
			HardwareSelectDialog dialog = new HardwareSelectDialog(shell, List.of(both, first));
			Controls.onDialog(shown -> {
				Tree tree = Controls.all(shown, Tree.class).get(0);
				check(tree, "DEMO1", true);
				check(tree, "DEMO2", true);
				check(tree, "DEMO2", false);
				Controls.ok(shown);
			});
			assertEquals(Window.OK, dialog.open());
			assertEquals(new HashSet<>(List.of(both, first)), new HashSet<>(dialog.getSelectedModularPacks()));
		} finally {
			shell.dispose();
		}
	}

	@Test
	public void recurrencesAreTheLoadedLabels() {
		assertEquals(List.of("Startup once a day", "Startup once a week", "Startup once a month"),
				Arrays.asList(Messages.FUZZY_RECURRENCE));
	}

	/** Checks or unchecks the family's item as a click on its check box does. */
	private static void check(Tree tree, String family, boolean checked) {
		TreeItem item = Arrays.stream(tree.getItems()).filter(i -> i.getText().equals(family)).findFirst().get();
		item.setChecked(checked);
		Event event = new Event();
		event.detail = SWT.CHECK;
		event.item = item;
		tree.notifyListeners(SWT.Selection, event);
	}

	private MIPackAgregator agregator(String name, String... families) {
		ModularPack pack = pack("pkg." + name, name, "1.0", null);
		for (String family : families) {
			factory.addHwFamilyToPack(pack, new HWFamily(family));
		}
		return new MIPackAgregatorImpl(0, pack);
	}
}
