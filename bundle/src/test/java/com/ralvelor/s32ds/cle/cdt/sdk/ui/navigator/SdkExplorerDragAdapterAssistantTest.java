package com.ralvelor.s32ds.cle.cdt.sdk.ui.navigator;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Constructor;

import org.eclipse.cdt.internal.core.model.TranslationUnit;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A header dragged from the SDK explorer: a drag that ends without a drop adds no include to the
 * active editor's file, so it does not even look for that editor (the workbench, which a test has
 * not, would give it).
 */
public class SdkExplorerDragAdapterAssistantTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** The event SWT gives the drag's listeners, made as its drag source makes it. */
	private static DragSourceEvent event(Shell shell, boolean doit, int detail) throws Exception {
		Constructor<?> constructor = Class.forName("org.eclipse.swt.dnd.DNDEvent").getDeclaredConstructor();
		constructor.setAccessible(true);
		Event event = (Event) constructor.newInstance();
		event.widget = shell;
		event.doit = doit;
		event.detail = detail;
		Constructor<DragSourceEvent> dragSourceEvent = DragSourceEvent.class.getConstructor(constructor.getDeclaringClass());
		return dragSourceEvent.newInstance(event);
	}

	@Test
	public void aHeaderDragEndedWithoutADropAddsNoInclude() throws Exception {
		TranslationUnit header = new TranslationUnit(null, IPath.fromOSString(tmp.newFile("demo_uart.h").getPath()));
		StructuredSelection selection = new StructuredSelection(header);
		Shell shell = new Shell(Display.getDefault());
		try {
			SdkExplorerDragAdapterAssistant assistant = new SdkExplorerDragAdapterAssistant();
			assertTrue(assistant.setDragData(event(shell, true, DND.DROP_COPY), selection));
			assistant.dragFinished(event(shell, false, DND.DROP_NONE), selection);
		} finally {
			shell.dispose();
		}
	}
}
