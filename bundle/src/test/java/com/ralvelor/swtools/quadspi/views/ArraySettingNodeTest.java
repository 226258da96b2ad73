/*
 * Builds DEMO1's QuadSPI model from a copy of the sample QuadSPI XML in which the read sequence's
 * size is written as "0x4". It hands the model to the QuadSPI controller while the shared
 * configuration names DEMO1, opens the sequence edit dialog on a text field holding one
 * instruction and presses OK. The test then checks that the field was filled up to the size and
 * that the dialog closed. The shared singleton's MCU, package and SDK are saved first and restored
 * in finally, and the parent shell and the temporary XML file are removed there as well.
 */
package com.ralvelor.swtools.quadspi.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.ralvelor.s32ds.ext.rcp.runtime.ClassPathRegistry;
import com.ralvelor.s32ds.testing.Controls;
import com.ralvelor.swtools.bootimage.settings.ArraySetting;
import com.ralvelor.swtools.bootimage.utils.BootUtils;
import com.ralvelor.swtools.bootimage.view.ArrayDataView;
import com.ralvelor.swtools.common.uct.svd.utils.ContentProvider;
import com.ralvelor.swtools.common.uct.svd.utils.RegisterInfo;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.helper.CommonConfigImpl;
import com.ralvelor.swtools.quadspi.binders.RegisterDataBinder;
import com.ralvelor.swtools.quadspi.controller.QuadSPIController;
import com.ralvelor.swtools.quadspi.mcu.McuFactory;
import com.ralvelor.swtools.quadspi.mcu.QuadSPIMcu;
import com.ralvelor.swtools.quadspi.utils.QuadSPIUtils;
import com.ralvelor.swtools.quadspi.utils.QuadSPIValidatedTextField;
import com.ralvelor.swtools.quadspi.xml.settings.QuadSPIConfiguration;
import com.ralvelor.swtools.quadspi.xml.settings.RegisterSetting;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javafx.embed.swt.FXCanvas;
import javafx.scene.control.Button;
import javafx.scene.layout.GridPane;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

/**
 * The sequence edit dialog of DEMO1's QuadSPI read sequence, given with its array size in hex.
 */
public class ArraySettingNodeTest {

	/**
	 * The path is relative, so it resolves only when the test runs from a folder that has
	 * sample_data as a sibling.
	 */
	private static final String DATA = "../sample_data/offline_data/processors/DEMO1/ksdk2_0/"; //$NON-NLS-1$

	@Test
	public void okWritesTheSequenceBackWhenTheArraySizeIsHex() throws Exception {
		System.setProperty("com.swtools.measure.performance.log", ""); //$NON-NLS-1$ //$NON-NLS-2$
		System.setProperty(SWToolsProperties.VERIFICATION_FLAG, "false"); //$NON-NLS-1$
		// the field's menu labels are read through the platform's extension registry
		ClassPathRegistry.get();
		// DEMO1's QuadSPI configuration with the read sequence's size written as 0x4
		Path xml = Files.createTempFile("qspi", ".xml"); //$NON-NLS-1$ //$NON-NLS-2$
		// The replacement matches only this exact attribute text; if the sample file words it
		// differently, the copy keeps its decimal size.
		Files.writeString(xml, Files.readString(Path.of(DATA + "quadspi/DEMO1_qspi.xml")) //$NON-NLS-1$
				.replace("label=\"Read instructions\" size=\"4\"", "label=\"Read instructions\" size=\"0x4\"")); //$NON-NLS-1$ //$NON-NLS-2$
		QuadSPIConfiguration config = McuFactory.getQuadSPIConfiguration(xml.toString());
		assertNotNull(config);
		ContentProvider.getInstance().parseDocument(DATA + "svd/DEMO1_svd.xml", "DEMO1", "qspi-test"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		// The registers of the peripheral named by the registers table, keyed by register name;
		// each register setting's model is built from the info found under its name.
		Map<String, RegisterInfo> qspi = ContentProvider.getInstance().getPeripheralsList()
				.get(config.getQuadSPIComponents().getRegistersTable().getPeripheralName()).getRegisters();
		List<RegisterDataBinder> registers = new ArrayList<>();
		for (RegisterSetting setting : config.getQuadSPIComponents().getRegistersTable().getRegistersList()) {
			registers.add(new RegisterDataBinder(QuadSPIUtils.createRegisterDataModel(setting, qspi.get(setting.getName()))));
		}
		QuadSPIController controller = QuadSPIController.getInstance();
		ISharedConfiguration shared = SharedConfigurationFactory.getSharedConfigurationSingleton();
		CommonConfigImpl common = (CommonConfigImpl) shared.getCommonConfig();
		// The old values are saved because the shared configuration is a singleton that other
		// tests also use.
		String[] previous = { common.getMcu(), common.getPackage(), common.getSdkVersion() };
		common.setMcu("DEMO1"); //$NON-NLS-1$
		common.setPackage("DEMO1_LQFP16"); //$NON-NLS-1$
		common.setSdkVersion("ksdk2_0"); //$NON-NLS-1$
		Shell parent = new Shell(Display.getDefault());
		// the toolkit starts on the display's thread, as the tool's views start it
		new FXCanvas(parent, SWT.NONE);
		try {
			controller.setMcu(new QuadSPIMcu(common.getMcuIdentification(), new ArrayList<>(), null, config, registers));
			// Reached through reflection with setAccessible, so the call works from this package
			// whatever the method's access.
			Method reload = QuadSPIController.class.getDeclaredMethod("reloadFromSharedConfig", ISharedConfiguration.class); //$NON-NLS-1$
			reload.setAccessible(true);
			reload.invoke(controller, shared);
			// The first array of the first sequence struct is the read sequence whose size was
			// changed to 0x4.
			ArraySetting lut = config.getQuadSPIComponents().getSequencesSetting().getStructSettingsList().get(0)
					.getArraySettingList().get(0);
			// a field holding one instruction: a command with operand 6Bh
			QuadSPIValidatedTextField field = new QuadSPIValidatedTextField();
			field.setText("0x4 0x6b"); //$NON-NLS-1$
			ArraySettingNode.EditSequenceDialog dialog = new ArraySettingNode.EditSequenceDialog(parent, lut, field,
					new ArrayDataView(BootUtils.createNewArrayDataBinder(0, lut)));
			// Without blocking, open returns at once, so the test can press OK on the same thread.
			dialog.setBlockOnOpen(false);
			dialog.open();
			// The dialog's buttons live in a JavaFX scene inside an FXCanvas, so the first
			// FXCanvas in the shell is searched.
			FXCanvas canvas = Controls.all(dialog.getShell(), FXCanvas.class).get(0);
			// Child 0 of the button pane is taken to be OK.
			GridPane buttons = (GridPane) canvas.getScene().lookup("#okCancelBtnPane"); //$NON-NLS-1$

			((Button) buttons.getChildren().get(0)).fire();

			// the instruction and three empty ones up to the size, and the dialog closed
			assertEquals("0x4 0x6b 0x0 0x0 0x0 0x0 0x0 0x0 ", field.getText()); //$NON-NLS-1$
			// Each instruction is written as two values: size 4 gives 0x4 0x6b plus three empty
			// pairs, 8 values, each followed by a space.
			assertNull(dialog.getShell());
		} finally {
			// Disposing the parent also disposes the FXCanvas created on it.
			parent.dispose();
			common.setMcu(previous[0]);
			common.setPackage(previous[1]);
			common.setSdkVersion(previous[2]);
			// Deletes the temporary XML copy.
			new File(xml.toString()).delete();
		}
	}
}
