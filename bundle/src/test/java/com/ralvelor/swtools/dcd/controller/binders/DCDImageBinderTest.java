package com.ralvelor.swtools.dcd.controller.binders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralvelor.swtools.bootimage.settings.ImageSegment;
import com.ralvelor.swtools.dcd.dcf.common.ACommandBinder;
import com.ralvelor.swtools.dcd.dcf.common.AExpandableCommandView;
import com.ralvelor.swtools.dcd.dcf.common.AImageView;
import com.ralvelor.swtools.dcd.model.CommandType;
import com.ralvelor.swtools.dcd.model.DCDImage;
import com.ralvelor.swtools.dcd.model.WriteRegister;
import com.ralvelor.swtools.dcd.model.settings.DCDModel;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import javafx.embed.swt.FXCanvas;
import javafx.scene.Scene;
import javafx.scene.control.TableCell;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;
import org.simpleframework.xml.core.Persister;

/**
 * A DCD image on DEMO1's DCD model (read as the DCD model file is read) with two NOP commands and
 * two reserved areas after them: its segments, its binary read back, and its commands' table
 * refreshed as each scroll refreshes it.
 */
public class DCDImageBinderTest {

	private static DCDImageBinder binder() throws Exception {
		System.setProperty("com.swtools.measure.performance.log", ""); //$NON-NLS-1$ //$NON-NLS-2$
		String config = new String(Files.readAllBytes(
				new File("../sample_data/offline_data/processors/DEMO1/ksdk2_0/dcd/DEMO1_dcd.xml").toPath()), //$NON-NLS-1$
				StandardCharsets.UTF_8).replace("<commands ", //$NON-NLS-1$
						"<reserved_space><reserved id='spare' size='8'/><reserved id='spare2' size='4'/></reserved_space><commands "); //$NON-NLS-1$
		DCDImage image = new DCDImage();
		image.setSettingsModel(new Persister().read(DCDModel.class, config));
		DCDImageBinder binder = new DCDImageBinder(image);
		binder.addCommandAtIndex(0, CommandType.NOP);
		binder.addCommandAtIndex(1, CommandType.NOP);
		return binder;
	}

	@Test
	public void segmentsFollowEachOther() throws Exception {
		List<ImageSegment> segments = binder().getSegmentList();

		assertEquals(5, segments.size());
		// header 0-3, the two 4-byte NOP commands 4-7 and 8-11, the reserved areas 12-19 and 20-23
		assertEquals(4, segments.get(1).getAddress());
		assertEquals(8, segments.get(2).getAddress());
		assertEquals(12, segments.get(3).getAddress());
		assertEquals(20, segments.get(4).getAddress());
	}

	@Test
	public void exportedImageLoadsBack() throws Exception {
		DCDImageBinder binder = binder();
		File file = File.createTempFile("dcd", ".bin"); //$NON-NLS-1$ //$NON-NLS-2$
		file.deleteOnExit();
		binder.getModel().writeToFile(file);

		assertTrue(binder.loadImage(file));
		// the two commands and the blank one
		assertEquals(3, binder.getObservableModelList().size());
	}

	@Test
	public void refreshedTableKeepsOnlyTheRowsInUse() throws Exception {
		// The toolkit starts on the display's thread, as the tools' views start it: with their canvas.
		Shell shell = new Shell(Display.getDefault());
		new FXCanvas(shell, SWT.NONE);
		try {
			// the image's view, its cells left empty (the command views read the tools' icons)
			var view = new AImageView(binder(), "Commands") { //$NON-NLS-1$
				@Override
				protected TableCell<ACommandBinder<?>, AExpandableCommandView> createCommandCell(AImageView imgView) {
					return new TableCell<>();
				}

				int listenerEntries() {
					return listenersMap.size();
				}
			};
			new Scene(view, 600, 400);
			view.applyCss();
			view.layout();
			int entries = view.listenerEntries();

			// three scrolls: each refresh makes the rows anew
			for (int i = 0; i < 3; i++) {
				view.getTableView().refresh();
				view.layout();
			}

			assertEquals(entries, view.listenerEntries());
		} finally {
			shell.dispose();
		}
	}

	@Test
	public void clearingAdvancedOnlyReachesTheWriteRegister() throws Exception {
		DCDImageBinder binder = binder();
		binder.addCommandAtIndex(0, CommandType.WRITE);
		WriteCommandBinder command = (WriteCommandBinder) binder.getBindersList().get(0);
		WriteRegister register = new WriteRegister(command.getModel().getWriteCommandSetting());
		register.setAdvancedOnly(true);
		command.modelListObservable().add(register);
		WriteRegisterBinder registerBinder = command.registerBinderListObservable()
				.get(command.registerBinderListObservable().size() - 1);

		// the user clears the advanced-only check box of a register that had it set
		registerBinder.advancedOnlyProperty().set(false);

		assertFalse(register.isAdvancedOnly());
	}

	@Test
	public void clearingAdvancedOnlyReachesTheCheckRegister() throws Exception {
		DCDImageBinder binder = binder();
		binder.addCommandAtIndex(0, CommandType.CHECK);
		CheckCommandBinder command = (CheckCommandBinder) binder.getBindersList().get(0);
		command.getModel().getRegister().setAdvancedOnly(true);
		CheckRegisterBinder registerBinder = command.registerObservable();

		// the user clears the advanced-only check box of a register that had it set
		registerBinder.advancedOnlyProperty().set(false);

		assertFalse(command.getModel().getRegister().isAdvancedOnly());
	}
}
