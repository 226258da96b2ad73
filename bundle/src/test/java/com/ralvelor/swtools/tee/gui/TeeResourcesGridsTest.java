/*
 * Builds the TEE tool's grids inside a plain SWT shell and checks their column groups, column
 * counts and the row spans of memory map cells. Before each test a shell is made, and the
 * colorDefinition entries found on the class path are put into the JFace colour registry through a
 * proxy theme; the shell is disposed after each test. The master-slave test assembles an Mcu from
 * DEMO1's memory map and trust model, with proxied identification and tool info. The domains test
 * uses an empty MCU, and the memory map test subclasses the cell factory to call its region and
 * cell methods.
 */
package com.ralvelor.swtools.tee.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.ralvelor.s32ds.ext.rcp.runtime.ClassPathRegistry;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.expert.processordb.IProcessorMasterToolInfo;
import com.ralvelor.swtools.kex.selector.IMcuIdentification;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;
import com.ralvelor.swtools.provider.configuration.storage.tee.StorageTeeTool;
import com.ralvelor.swtools.tee.gui.domains_overview.DomainsOverviewGrid;
import com.ralvelor.swtools.tee.gui.domains_overview.DomainsOverviewInput;
import com.ralvelor.swtools.tee.gui.master_slave.GroupByOption;
import com.ralvelor.swtools.tee.gui.master_slave.MasterSlaveGrid;
import com.ralvelor.swtools.tee.gui.master_slave.MasterSlaveInput;
import com.ralvelor.swtools.tee.gui.memorymap.IMemoryMapCell;
import com.ralvelor.swtools.tee.gui.memorymap.MemoryMapCellFactory;
import com.ralvelor.swtools.tee.gui.memorymap.internal.MemoryMapCell;
import com.ralvelor.swtools.tee.model.config.TeeProfile;
import com.ralvelor.swtools.tee.model.data.EmptyMcu;
import com.ralvelor.swtools.tee.model.data.Mcu;
import com.ralvelor.swtools.tee.model.data.McuFactory;
import com.ralvelor.swtools.tee.model.data.memorymap.MemoryMap;
import com.ralvelor.swtools.tee.model.data.trust_model.TrustModel;
import com.ralvelor.swtools.tee.model.memoryaccess.MemoryRegionWithAddressSpace;
import com.ralvelor.swtools.utils.registers.EmptyRegistersDB;

import java.io.File;
import java.lang.reflect.Proxy;
import java.math.BigInteger;
import java.util.List;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.internal.themes.ThemeElementHelper;
import org.eclipse.ui.internal.themes.ThemeRegistry;
import org.eclipse.ui.internal.themes.ThemeRegistryReader;
import org.eclipse.ui.themes.ITheme;
import org.eclipse.ui.themes.IThemeManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The TEE tool's resource grids (Access Overview, Domains Overview): their columns as the views'
 * grouping and input make them, on the sample processor DEMO1's TEE data (as the MCU factory
 * assembles it) and on a processor with none; and the memory map's cells over its rows.
 */
public class TeeResourcesGridsTest {

	/**
	 * The path is relative to the working directory, so the tests expect a sample_data folder
	 * beside that directory.
	 */
	private static final File SECURITY = new File("../sample_data/offline_data/processors/DEMO1/ksdk2_0/security"); //$NON-NLS-1$

	private Shell shell;

	@Before
	public void createShell() throws Exception {
		// These properties are set at the start of each test, before the shell or any tool class
		// is touched, so the values are in place whenever they are read; verification is off and
		// the code generation timeout is 15000.
		System.setProperty("com.swtools.measure.performance.log", ""); //$NON-NLS-1$ //$NON-NLS-2$
		System.setProperty(SWToolsProperties.VERIFICATION_FLAG, "false"); //$NON-NLS-1$
		System.setProperty(SWToolsProperties.CODE_GEN_TIMEOUT, "15000"); //$NON-NLS-1$
		// Display.getDefault creates the display on first use, which makes the thread running the
		// tests its UI thread.
		shell = new Shell(Display.getDefault());
		// the grids' colours: the theme colours of the plug-ins on the class path, put in the
		// registry as the workbench puts them at its start
		ThemeRegistry themes = new ThemeRegistry();
		ThemeRegistryReader reader = new ThemeRegistryReader();
		reader.setRegistry(themes);
		// Only colorDefinition elements are handed to the reader; other contributions to the
		// themes extension point, such as fonts, are skipped.
		for (IConfigurationElement element : ClassPathRegistry.get().getConfigurationElementsFor("org.eclipse.ui.themes")) { //$NON-NLS-1$
			if (element.getName().equals("colorDefinition")) { //$NON-NLS-1$
				reader.readElement(element);
			}
		}
		// A dynamic proxy theme: getId gives the default theme id and getColorRegistry gives the
		// JFace registry, while any other method answers null.
		ITheme theme = (ITheme) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { ITheme.class },
				(proxy, method, args) -> switch (method.getName()) {
					case "getId" -> IThemeManager.DEFAULT_THEME; //$NON-NLS-1$
					case "getColorRegistry" -> JFaceResources.getColorRegistry(); //$NON-NLS-1$
					default -> null;
				});
		// Writes the colour definitions read above into the theme's colour registry; the fresh
		// PreferenceStore supplies no stored colour overrides.
		ThemeElementHelper.populateRegistry(theme, themes.getColors(), new PreferenceStore());
	}

	@After
	public void disposeShell() {
		// Disposing the shell also disposes the grid each test created on it.
		shell.dispose();
	}

	@Test
	public void groupingByMastersRemovesTheSecurityLevelGroups() {
		MemoryMap memoryMap = MemoryMap.loadMemoryMap(new File(SECURITY, "memory_map.xml")); //$NON-NLS-1$
		TrustModel trustModel = TrustModel.loadTrustModel(new File(SECURITY, "tee_model.xml")); //$NON-NLS-1$
		// The areas are filtered against the trust model before the Mcu is built, the same order
		// the MCU factory uses.
		McuFactory.filterMemoryAreas(trustModel, memoryMap);
		// The identification and master tool info come from proxy, so their String methods give
		// DEMO1 and 0.0.0; the register database is empty, and the remaining parts are empty lists
		// or null.
		Mcu mcu = new Mcu(EmptyRegistersDB.INSTANCE, null, proxy(IMcuIdentification.class, "DEMO1"), //$NON-NLS-1$
				proxy(IProcessorMasterToolInfo.class, "0.0.0"), //$NON-NLS-1$
				List.of(new ProcessorCore("core0", "Core 0", "Main core", true, true)), memoryMap, List.of(), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				trustModel, List.of(), List.of(), null, null);
		// The grid starts grouped by security level, so it must already have column groups before
		// the grouping is switched.
		MasterSlaveGrid grid = new MasterSlaveGrid(shell, new MasterSlaveInput(new TeeProfile(mcu, new StorageTeeTool()), 0));
		// grouped by security level first: a column group per security level
		assertNotEquals(0, grid.getGrid().getColumnGroups().length);
		// After switching to grouping by masters, no column group may remain.
		grid.setHeaderGrouping(GroupByOption.GROUP_BY_MASTERS);
		assertEquals(0, grid.getGrid().getColumnGroups().length);
	}

	@Test
	public void domainsOverviewWithoutDomainsHasTheResourcesColumn() {
		// An EmptyMcu has no domains, so the resources column is the only one, giving a count of
		// exactly 1.
		DomainsOverviewGrid grid = new DomainsOverviewGrid(shell, new DomainsOverviewInput(new TeeProfile(new EmptyMcu("empty")))); //$NON-NLS-1$
		assertEquals(1, grid.getGrid().getColumnCount());
	}

	@Test
	public void memoryMapCellOverTwoRowsAroundARowOfAnotherSpaceIsMadeOnce() {
		// The cell covers 0x000 to 0x1FF in the null address space, which is the same span as the
		// first and third rows together.
		MemoryRegionWithAddressSpace cell = new MemoryRegionWithAddressSpace(BigInteger.ZERO, BigInteger.valueOf(0x1FF), null);
		// the rows as the memory map sorts them: another space's row between the cell's two rows
		List<MemoryRegionWithAddressSpace> rows = List.of(
				new MemoryRegionWithAddressSpace(BigInteger.ZERO, BigInteger.valueOf(0xFF), null),
				new MemoryRegionWithAddressSpace(BigInteger.valueOf(0x80), BigInteger.valueOf(0x17F), "alias"), //$NON-NLS-1$
				new MemoryRegionWithAddressSpace(BigInteger.valueOf(0x100), BigInteger.valueOf(0x1FF), null));
		// The anonymous subclass reaches updateAllRegions and createCells; the rows must be
		// registered through updateAllRegions before createCells walks them.
		List<Integer> spans = new MemoryMapCellFactory() {
			List<Integer> spans() {
				updateAllRegions(rows);
				// Every row of the null space maps to the same cell and the alias row maps to
				// none. The spans of the created cells are collected, and [2, 1] means the cell is
				// made once over both of its rows instead of being split around the alias row.
				return createCells(r -> r.getAddressSpace() == null ? cell : null, r -> r, r -> Boolean.TRUE,
						(r, span) -> new MemoryMapCell(EMPTY_STYLE_PREFS, null, null, span.intValue(), null), null, null)
						.stream().map(IMemoryMapCell::getSpanRows).toList();
			}
		}.spans();
		assertEquals(List.of(2, 1), spans);
	}

	/**
	 * Proxies the interface so that every method returning String gives text and every other
	 * method gives null.
	 */
	private <T> T proxy(Class<T> type, String text) {
		return type.cast(Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { type },
				(proxy, method, args) -> method.getReturnType() == String.class ? text : null));
	}
}
