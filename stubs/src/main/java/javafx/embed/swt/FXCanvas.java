// Stand-in for OpenJFX's SWT bridge javafx.embed.swt.FXCanvas, which Maven Central does not serve (OpenJFX
// publishes no javafx-swt artifact). The JavaFX toolkit runs on the display's thread and shares its GTK main
// loop (javafx.embed.isEventThread). The scene of the canvas is shown in an undecorated JavaFX stage that is
// kept over the canvas while the canvas is visible, so the scene draws itself, takes mouse and keyboard input
// and opens its popups as JavaFX does in its own windows; the canvas only marks the place.
package javafx.embed.swt;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.SWT;

import javafx.application.Platform;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

public class FXCanvas extends Canvas {

	/** How often the stage follows the canvas's place, size and visibility. */
	private static final int FOLLOW_MILLIS = 200;

	private Scene scene;

	private Stage stage;

	public FXCanvas(Composite parent, int style) {
		super(parent, style);
		startToolkit();
		addListener(SWT.Resize, e -> follow());
		addListener(SWT.Move, e -> follow());
		addListener(SWT.Dispose, e -> {
			if (stage != null) {
				stage.close();
			}
		});
		getDisplay().timerExec(FOLLOW_MILLIS, this::followRepeatedly);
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
		if (stage == null) {
			stage = new Stage(StageStyle.UNDECORATED);
		}
		stage.setScene(newScene);
		follow();
	}

	@Override
	public Point computeSize(int wHint, int hHint, boolean changed) {
		checkWidget();
		Scene s = scene;
		if (s == null || s.getRoot() == null || (wHint != SWT.DEFAULT && hHint != SWT.DEFAULT)) {
			return super.computeSize(wHint, hHint, changed);
		}
		Parent root = s.getRoot();
		int w = wHint != SWT.DEFAULT ? wHint : (int) Math.ceil(root.prefWidth(-1));
		int h = hHint != SWT.DEFAULT ? hHint : (int) Math.ceil(root.prefHeight(w));
		return new Point(Math.max(w, 1), Math.max(h, 1));
	}

	private void followRepeatedly() {
		if (isDisposed()) {
			return;
		}
		follow();
		getDisplay().timerExec(FOLLOW_MILLIS, this::followRepeatedly);
	}

	/**
	 * Puts the stage over the canvas while the canvas and its shell show, and hides it otherwise.
	 */
	private void follow() {
		if (isDisposed() || stage == null) {
			return;
		}
		Shell shell = getShell();
		Point size = getSize();
		boolean shown = isVisible() && shell.isVisible() && !shell.getMinimized() && size.x > 0 && size.y > 0;
		if (!shown) {
			if (stage.isShowing()) {
				stage.hide();
			}
			return;
		}
		Point place = toDisplay(0, 0);
		if (stage.getX() != place.x || stage.getY() != place.y) {
			stage.setX(place.x);
			stage.setY(place.y);
		}
		if (stage.getWidth() != size.x || stage.getHeight() != size.y) {
			stage.setWidth(size.x);
			stage.setHeight(size.y);
		}
		if (!stage.isShowing()) {
			stage.show();
		}
	}
}
