// Stand-in for OpenJFX's SWT bridge javafx.embed.swt.FXCanvas, which Maven Central does not serve (OpenJFX
// publishes no javafx-swt artifact). It holds the JavaFX scene of an SWT canvas and shows it by painting a
// snapshot of the scene, taken on the JavaFX thread, each time the canvas is painted or resized; mouse and
// keyboard input are not passed on to the scene.
package javafx.embed.swt;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.SWT;

import javafx.application.Platform;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.image.PixelReader;
import javafx.scene.image.WritableImage;

public class FXCanvas extends Canvas {

	private Scene scene;

	private Image shown;

	private boolean snapshotPending;

	public FXCanvas(Composite parent, int style) {
		super(parent, style | SWT.NO_BACKGROUND);
		startToolkit();
		addListener(SWT.Paint, this::paint);
		addListener(SWT.Resize, e -> refresh());
		addListener(SWT.Dispose, e -> {
			if (shown != null) {
				shown.dispose();
			}
		});
	}

	private static void startToolkit() {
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
		refresh();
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

	private void paint(Event e) {
		Point size = getSize();
		e.gc.setBackground(getBackground());
		e.gc.fillRectangle(0, 0, size.x, size.y);
		if (shown != null) {
			e.gc.drawImage(shown, 0, 0);
		}
	}

	/** Takes a new snapshot of the scene at the canvas's size and paints it. */
	private void refresh() {
		if (isDisposed() || scene == null || snapshotPending) {
			return;
		}
		Point size = getSize();
		if (size.x <= 0 || size.y <= 0) {
			return;
		}
		snapshotPending = true;
		final Scene s = scene;
		final Display display = getDisplay();
		Platform.runLater(() -> {
			ImageData data = null;
			try {
				Parent root = s.getRoot();
				if (root != null) {
					root.resize(size.x, size.y);
					root.applyCss();
					root.layout();
				}
				WritableImage img = s.snapshot(new WritableImage(size.x, size.y));
				data = toImageData(img);
			} finally {
				final ImageData done = data;
				display.asyncExec(() -> {
					snapshotPending = false;
					if (isDisposed() || done == null) {
						return;
					}
					if (shown != null) {
						shown.dispose();
					}
					shown = new Image(display, done);
					redraw();
				});
			}
		});
	}

	private static ImageData toImageData(WritableImage img) {
		int w = (int) img.getWidth();
		int h = (int) img.getHeight();
		ImageData data = new ImageData(w, h, 24, new PaletteData(0xFF0000, 0x00FF00, 0x0000FF));
		PixelReader reader = img.getPixelReader();
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				data.setPixel(x, y, reader.getArgb(x, y) & 0xFFFFFF);
			}
		}
		return data;
	}
}
