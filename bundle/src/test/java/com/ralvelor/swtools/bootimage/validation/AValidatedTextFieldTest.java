package com.ralvelor.swtools.bootimage.validation;

import static org.junit.Assert.assertEquals;

import com.ralvelor.s32ds.ext.rcp.runtime.ClassPathRegistry;

import java.util.ArrayList;
import java.util.List;

import javafx.embed.swt.FXCanvas;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A field built with a model updater, edited through its context menu: the model gets the text
 * that the menu leaves.
 */
public class AValidatedTextFieldTest {

	@BeforeClass
	public static void startToolkit() throws Exception {
		// the menu's labels are read through the platform's extension registry
		ClassPathRegistry.get();
		// The toolkit starts on the display's thread, as the tools' views start it: with their canvas.
		Shell shell = new Shell(Display.getDefault());
		new FXCanvas(shell, SWT.NONE);
		shell.dispose();
	}

	@Test
	public void deleteFromTheMenuUpdatesTheModel() {
		List<String> model = new ArrayList<>();
		AValidatedTextField[] field = new AValidatedTextField[1];
		field[0] = new AValidatedTextField(() -> model.add(field[0].getText()), "test") { //$NON-NLS-1$
		};
		field[0].setText("0x1234"); //$NON-NLS-1$
		field[0].selectRange(4, 6);

		field[0].menu.getDeleteItem().fire();

		assertEquals(List.of("0x12"), model); //$NON-NLS-1$
	}
}
