// Stand-in for OpenJFX's SWT bridge javafx.embed.swt.FXCanvas, which Maven Central does not serve (OpenJFX
// publishes no javafx-swt artifact). The JavaFX toolkit runs on the display's thread and shares its GTK main
// loop (javafx.embed.isEventThread). The scene lives in the toolkit's embedded window (its host interface,
// com.sun.javafx.embed); the canvas paints the scene's pixels when the scene asks for a repaint, and passes
// its mouse, wheel, key and focus events on to the scene, so the scene's controls, focus and popups work while
// the canvas's shell stays the active shell.
package javafx.embed.swt;

import com.sun.javafx.cursor.CursorFrame;
import com.sun.javafx.embed.AbstractEvents;
import com.sun.javafx.embed.EmbeddedSceneInterface;
import com.sun.javafx.embed.EmbeddedStageInterface;
import com.sun.javafx.embed.HostInterface;
import com.sun.javafx.stage.EmbeddedWindow;

import java.nio.IntBuffer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

import javafx.application.Platform;
import javafx.scene.Scene;
import javafx.scene.input.KeyCode;

public class FXCanvas extends Canvas {

	private Scene scene;

	private EmbeddedWindow window;

	private EmbeddedStageInterface stage;

	private EmbeddedSceneInterface sceneInterface;

	private Point preferredSize = new Point(SWT.DEFAULT, SWT.DEFAULT);

	private Image shown;

	public FXCanvas(Composite parent, int style) {
		super(parent, style | SWT.NO_BACKGROUND);
		startToolkit();
		addListener(SWT.Paint, this::paint);
		addListener(SWT.Resize, e -> place());
		addListener(SWT.Move, e -> place());
		Listener shellMoved = e -> place();
		Shell shell = getShell();
		shell.addListener(SWT.Move, shellMoved);
		addListener(SWT.MouseDown, e -> mouse(e, AbstractEvents.MOUSEEVENT_PRESSED));
		addListener(SWT.MouseUp, e -> mouse(e, AbstractEvents.MOUSEEVENT_RELEASED));
		addListener(SWT.MouseMove, e -> mouse(e, (e.stateMask & SWT.BUTTON_MASK) != 0
				? AbstractEvents.MOUSEEVENT_DRAGGED : AbstractEvents.MOUSEEVENT_MOVED));
		addListener(SWT.MouseEnter, e -> mouse(e, AbstractEvents.MOUSEEVENT_ENTERED));
		addListener(SWT.MouseExit, e -> mouse(e, AbstractEvents.MOUSEEVENT_EXITED));
		addListener(SWT.MouseVerticalWheel, this::wheel);
		addListener(SWT.KeyDown, e -> key(e, AbstractEvents.KEYEVENT_PRESSED));
		addListener(SWT.KeyUp, e -> key(e, AbstractEvents.KEYEVENT_RELEASED));
		// Tab, Enter, Escape and the arrows reach the scene instead of moving the focus in SWT.
		addListener(SWT.Traverse, e -> e.doit = false);
		addListener(SWT.FocusIn, e -> focus(true));
		// The scene keeps the focus while the focus leaves the display's controls for one of the
		// scene's own popup windows; it loses it when another control of the display takes it.
		addListener(SWT.FocusOut, e -> getDisplay().asyncExec(() -> {
			Control focused = isDisposed() ? null : getDisplay().getFocusControl();
			if (focused != null && focused != this) {
				focus(false);
			}
		}));
		addListener(SWT.Dispose, e -> {
			shell.removeListener(SWT.Move, shellMoved);
			if (window != null) {
				window.hide();
			}
			if (shown != null) {
				shown.dispose();
			}
		});
	}

	private static void startToolkit() {
		// The toolkit shares the display thread's GTK main loop instead of running its own, which
		// would hold the main context that the display needs.
		System.setProperty("javafx.embed.isEventThread", "true"); //$NON-NLS-1$ //$NON-NLS-2$
		try {
			Platform.startup(() -> {
			});
		} catch (IllegalStateException alreadyRunning) {
			// The JavaFX runtime is already up.
		}
		Platform.setImplicitExit(false);
	}

	public Scene getScene() {
		return scene;
	}

	public void setScene(Scene newScene) {
		scene = newScene;
		if (window == null) {
			window = new EmbeddedWindow(new Host());
		}
		window.setScene(newScene);
		if (!window.isShowing()) {
			window.show();
		}
		place();
	}

	@Override
	public Point computeSize(int wHint, int hHint, boolean changed) {
		checkWidget();
		if (preferredSize.x == SWT.DEFAULT || (wHint != SWT.DEFAULT && hHint != SWT.DEFAULT)) {
			return super.computeSize(wHint, hHint, changed);
		}
		return new Point(wHint != SWT.DEFAULT ? wHint : preferredSize.x, hHint != SWT.DEFAULT ? hHint : preferredSize.y);
	}

	/** Gives the scene the canvas's size and its place on the screen, where its popups open. */
	private void place() {
		if (isDisposed()) {
			return;
		}
		Point size = getSize();
		Point location = toDisplay(0, 0);
		if (stage != null) {
			stage.setSize(size.x, size.y);
			stage.setLocation(location.x, location.y);
		}
		if (sceneInterface != null) {
			sceneInterface.setSize(size.x, size.y);
		}
	}

	private void paint(Event e) {
		Point size = getSize();
		if (sceneInterface != null && size.x > 0 && size.y > 0) {
			IntBuffer pixels = IntBuffer.allocate(size.x * size.y);
			if (sceneInterface.getPixels(pixels, size.x, size.y)) {
				ImageData data = new ImageData(size.x, size.y, 32, new PaletteData(0xFF0000, 0x00FF00, 0x0000FF));
				data.setPixels(0, 0, size.x * size.y, pixels.array(), 0);
				if (shown != null) {
					shown.dispose();
				}
				shown = new Image(getDisplay(), data);
			}
		}
		e.gc.setBackground(getBackground());
		e.gc.fillRectangle(0, 0, size.x, size.y);
		if (shown != null) {
			e.gc.drawImage(shown, 0, 0);
		}
	}

	private static int modifiers(Event e) {
		int modifiers = 0;
		if ((e.stateMask & SWT.SHIFT) != 0) {
			modifiers |= AbstractEvents.MODIFIER_SHIFT;
		}
		if ((e.stateMask & SWT.CTRL) != 0) {
			modifiers |= AbstractEvents.MODIFIER_CONTROL;
		}
		if ((e.stateMask & SWT.ALT) != 0) {
			modifiers |= AbstractEvents.MODIFIER_ALT;
		}
		if ((e.stateMask & SWT.COMMAND) != 0) {
			modifiers |= AbstractEvents.MODIFIER_META;
		}
		return modifiers;
	}

	private void mouse(Event e, int type) {
		if (sceneInterface == null) {
			return;
		}
		if (type == AbstractEvents.MOUSEEVENT_PRESSED && !isFocusControl()) {
			forceFocus();
		}
		place();
		int button;
		switch (e.button) {
		case 1:
			button = AbstractEvents.MOUSEEVENT_PRIMARY_BUTTON;
			break;
		case 2:
			button = AbstractEvents.MOUSEEVENT_MIDDLE_BUTTON;
			break;
		case 3:
			button = AbstractEvents.MOUSEEVENT_SECONDARY_BUTTON;
			break;
		default:
			button = AbstractEvents.MOUSEEVENT_NONE_BUTTON;
		}
		// The state mask tells the buttons down before this event; a press adds its own button and
		// a release takes it away.
		int down = e.stateMask;
		if (type == AbstractEvents.MOUSEEVENT_PRESSED) {
			down |= e.button == 1 ? SWT.BUTTON1 : e.button == 2 ? SWT.BUTTON2 : e.button == 3 ? SWT.BUTTON3 : 0;
		} else if (type == AbstractEvents.MOUSEEVENT_RELEASED) {
			down &= ~(e.button == 1 ? SWT.BUTTON1 : e.button == 2 ? SWT.BUTTON2 : e.button == 3 ? SWT.BUTTON3 : 0);
		}
		Point screen = toDisplay(e.x, e.y);
		int modifiers = modifiers(e);
		sceneInterface.mouseEvent(type, button, (down & SWT.BUTTON1) != 0, (down & SWT.BUTTON2) != 0,
				(down & SWT.BUTTON3) != 0, false, false, e.x, e.y, screen.x, screen.y,
				(modifiers & AbstractEvents.MODIFIER_SHIFT) != 0, (modifiers & AbstractEvents.MODIFIER_CONTROL) != 0,
				(modifiers & AbstractEvents.MODIFIER_ALT) != 0, (modifiers & AbstractEvents.MODIFIER_META) != 0,
				type == AbstractEvents.MOUSEEVENT_PRESSED && e.button == 3);
		if (type == AbstractEvents.MOUSEEVENT_RELEASED && e.button == 3) {
			sceneInterface.menuEvent(e.x, e.y, screen.x, screen.y, false);
		}
	}

	private void wheel(Event e) {
		if (sceneInterface == null) {
			return;
		}
		Point screen = toDisplay(e.x, e.y);
		int modifiers = modifiers(e);
		// One wheel notch scrolls forty pixels, as a line of a list or a scroll pane step.
		sceneInterface.scrollEvent(AbstractEvents.SCROLLEVENT_SCROLL, 0, e.count, 0, 0, 40, 40, e.x, e.y, screen.x,
				screen.y, (modifiers & AbstractEvents.MODIFIER_SHIFT) != 0,
				(modifiers & AbstractEvents.MODIFIER_CONTROL) != 0, (modifiers & AbstractEvents.MODIFIER_ALT) != 0,
				(modifiers & AbstractEvents.MODIFIER_META) != 0, false);
	}

	private void key(Event e, int type) {
		if (sceneInterface == null) {
			return;
		}
		int modifiers = modifiers(e);
		sceneInterface.keyEvent(type, keyCode(e), new char[0], modifiers);
		// A key that gives a character also types it, as the toolkit's own windows do.
		if (type == AbstractEvents.KEYEVENT_PRESSED && e.character != 0 && e.character != SWT.DEL
				&& (e.character >= ' ' || e.character == '\r' || e.character == '\t')) {
			sceneInterface.keyEvent(AbstractEvents.KEYEVENT_TYPED, KeyCode.UNDEFINED.getCode(),
					new char[] { e.character == '\r' ? '\n' : e.character }, modifiers);
		}
	}

	/** The scene's key code of an SWT key. */
	private static int keyCode(Event e) {
		switch (e.keyCode) {
		case SWT.CR:
		case SWT.KEYPAD_CR:
			return KeyCode.ENTER.getCode();
		case SWT.BS:
			return KeyCode.BACK_SPACE.getCode();
		case SWT.TAB:
			return KeyCode.TAB.getCode();
		case SWT.ESC:
			return KeyCode.ESCAPE.getCode();
		case SWT.DEL:
			return KeyCode.DELETE.getCode();
		case SWT.SPACE:
			return KeyCode.SPACE.getCode();
		case SWT.ARROW_UP:
			return KeyCode.UP.getCode();
		case SWT.ARROW_DOWN:
			return KeyCode.DOWN.getCode();
		case SWT.ARROW_LEFT:
			return KeyCode.LEFT.getCode();
		case SWT.ARROW_RIGHT:
			return KeyCode.RIGHT.getCode();
		case SWT.HOME:
			return KeyCode.HOME.getCode();
		case SWT.END:
			return KeyCode.END.getCode();
		case SWT.PAGE_UP:
			return KeyCode.PAGE_UP.getCode();
		case SWT.PAGE_DOWN:
			return KeyCode.PAGE_DOWN.getCode();
		case SWT.INSERT:
			return KeyCode.INSERT.getCode();
		case SWT.SHIFT:
			return KeyCode.SHIFT.getCode();
		case SWT.CTRL:
			return KeyCode.CONTROL.getCode();
		case SWT.ALT:
			return KeyCode.ALT.getCode();
		default:
			if (e.keyCode >= SWT.F1 && e.keyCode <= SWT.F12) {
				return KeyCode.F1.getCode() + (e.keyCode - SWT.F1);
			}
			if (e.keyCode >= 'a' && e.keyCode <= 'z') {
				return Character.toUpperCase(e.keyCode);
			}
			if ((e.keyCode >= '0' && e.keyCode <= '9') || e.keyCode == '.' || e.keyCode == ',' || e.keyCode == '-') {
				return e.keyCode;
			}
			return KeyCode.UNDEFINED.getCode();
		}
	}

	private void focus(boolean focused) {
		if (stage != null) {
			stage.setFocused(focused, focused ? AbstractEvents.FOCUSEVENT_ACTIVATED : AbstractEvents.FOCUSEVENT_DEACTIVATED);
		}
	}

	/** What the embedded window asks of the canvas that hosts it. */
	private class Host implements HostInterface {

		@Override
		public void setEmbeddedStage(EmbeddedStageInterface embeddedStage) {
			stage = embeddedStage;
			if (stage != null) {
				place();
				if (!isDisposed() && isFocusControl()) {
					focus(true);
				}
			}
		}

		@Override
		public void setEmbeddedScene(EmbeddedSceneInterface embeddedScene) {
			sceneInterface = embeddedScene;
			if (sceneInterface != null) {
				sceneInterface.setPixelScaleFactors(1, 1);
				place();
			}
		}

		@Override
		public boolean requestFocus() {
			return !isDisposed() && forceFocus();
		}

		@Override
		public boolean traverseFocusOut(boolean forward) {
			return !isDisposed() && traverse(forward ? SWT.TRAVERSE_TAB_NEXT : SWT.TRAVERSE_TAB_PREVIOUS);
		}

		@Override
		public void repaint() {
			// Called on the render thread once the scene's new pixels are ready.
			if (!isDisposed()) {
				getDisplay().asyncExec(() -> {
					if (!isDisposed()) {
						redraw();
					}
				});
			}
		}

		@Override
		public void setPreferredSize(int width, int height) {
			preferredSize = new Point(width, height);
		}

		@Override
		public void setEnabled(boolean enabled) {
			if (!isDisposed()) {
				FXCanvas.this.setEnabled(enabled);
			}
		}

		@Override
		public void setCursor(CursorFrame cursorFrame) {
			// The canvas keeps the display's cursor.
		}

		@Override
		public boolean grabFocus() {
			return true;
		}

		@Override
		public void ungrabFocus() {
			// Nothing is grabbed.
		}
	}
}
