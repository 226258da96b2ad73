/*
 * Runs a continuous repaint benchmark on a double-buffered canvas that fills its parent. Each
 * paint clears the canvas, draws 100 random rectangles and a 30-pixel circle moving horizontally
 * at a fixed speed, overlays a frames-per-second label, then requests the next repaint, so one
 * initial redraw starts a self-sustaining loop. A resize listener keeps the shared `size` field
 * current for the paint handler, and a `redrawing` flag stops nested paints and redraw requests
 * made during a paint.
 */
package com.ralvelor.swtools.clocks.ui;

import com.ralvelor.swtools.clocks.platform.IPlatformSpecific;
import com.ralvelor.swtools.clocks.platform.PlatformSpecificFactory;
import com.ralvelor.swtools.clocks.platform.Rap;
import com.ralvelor.swtools.common.utils.NonNull;

import java.util.Random;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class BenchmarkWindow {
    @NonNull
    final IPlatformSpecific platformSpecific = PlatformSpecificFactory.getPlatformSpecific();
    
    /** Latest size of the canvas. */
    @NonNull Point size = new Point(1, 1);
    
    /**
     * Constructor.
     * @param parent - parent composite
     */
    public BenchmarkWindow(@NonNull Composite parent) {
        parent.setLayout(new FillLayout());
        // NO_BACKGROUND leaves clearing to the paint handler, which fills the whole area first.
        final Canvas canvas = new Canvas(parent, SWT.DOUBLE_BUFFERED | SWT.NO_BACKGROUND);
        
        addPaintListener(canvas);
        addResizeListener(canvas);
        
        
        platformSpecific.setAutoRefresh(33);
        // Starts the paint loop; every later frame is requested by the previous paint.
        canvas.redraw();
    }
    
    /**
     * Adds resize listener which monitors the size of the canvas.
     * @param canvas - input canvas
     */
    private void addResizeListener(final @NonNull Canvas canvas) {
        // --- Add resize listener ---
        canvas.addListener(SWT.Resize, new Listener() {
            @Override public void handleEvent(Event __event) {
                final Point newSize = canvas.getSize();
                // A null size is ignored, keeping the last known size, which starts at 1x1.
                if (newSize != null) {
                    size = newSize;
                }
            }
        });
    }
    
    /**
     * Adds paint listener to this object.
     * 
     * @param canvas - input canvas
     */
    private void addPaintListener(final @NonNull Canvas canvas) {
        // --- Add paint --- 
        
        canvas.addPaintListener(new PaintListener() {
            /** Internal random generator. */
            Random random = new Random();
            // -1 means no measuring window has started, so the first paint only opens one without
            // computing a rate.
            long lastFpsDraw = -1;
            private String text = "FPS: 0";
            private long redraws;
            // Circle speed in pixels per second.
            private int pps = 300;
            // -1 means no previous frame, so the circle starts at x = 0.
            private double lastPos = -1;
            private long lastDraw;
            private volatile boolean redrawing = false;
            
            @Override
            public void paintControl(PaintEvent __event) {
                // Skips a paint that arrives while another is still running.
                if (redrawing) {
                    return;
                } else {
                    redrawing = true;
                }
                final long drawStart = System.nanoTime();
                // The rate is recomputed every 0.3 s; for example, 9 redraws over 300,000,000 ns
                // give 9 * (1e9 / 3e8) = 30 FPS.
                if ((drawStart - lastFpsDraw) >= 300000000) {
                    if (lastFpsDraw >= 0) {
                        text = "FPS: " + (redraws * (1000000000 / (double) (drawStart - lastFpsDraw))); //$NON-NLS-1$
                    }
                    lastFpsDraw = drawStart;
                    redraws = 0;
                }
                __event.gc.fillRectangle(0, 0, size.x, size.y);
                
                for (int i=0; i<100; ++i) {
                    // The bound is kept at least 1 because `nextInt` needs a positive argument;
                    // with size.x = 50, w falls in 0..49.
                    int w = random.nextInt(Math.max(1, Math.min(100, size.x)));
                    int h = random.nextInt(Math.max(1, Math.min(100, size.y)));
                    // The position is drawn from [0, size - w), so each rectangle stays inside the
                    // canvas.
                    __event.gc.drawRectangle(random.nextInt(Math.max(1, size.x - w)), random.nextInt(Math.max(1, size.y - h)), w, h);
                }
                
                double currPos = 0;
                if (lastPos >= 0) {
                    // Adds speed times the elapsed seconds; after 33 ms at 300 px/s the circle
                    // moves 9.9 px.
                    currPos = lastPos + (pps * (1 / (1000000000 / (double) (drawStart - lastDraw))));
                }
                // Wraps the position back to the left once it passes the canvas width.
                currPos = currPos % size.x;
                int currPosInt = (int) currPos;
                
                __event.gc.setLineWidth(2);
                int antiAlias = __event.gc.getAntialias();
                __event.gc.setAntialias(SWT.ON);
                __event.gc.drawOval(currPosInt, size.y/2 - 15, 30, 30);
                // When the circle crosses the right edge, a copy shifted left by the width makes
                // it reappear on the left; with width 400 and position 390, the copy is drawn at
                // -10.
                if (currPosInt + 30 >= size.x) {
                    __event.gc.drawOval(currPosInt - size.x, size.y/2 - 15, 30, 30);
                }
                // Restores antialias and line width so the label and the next frame's rectangles
                // use the earlier settings.
                __event.gc.setAntialias(antiAlias);
                __event.gc.setLineWidth(1);
                
                lastPos = currPos;
                lastDraw = drawStart;
                
                
                __event.gc.drawText(text, 0, 0);
                redraws++;
                // The flag is cleared before requesting the next frame; otherwise the checks in
                // `invalidateCanvas` would drop the request and the loop would stop.
                redrawing = false;
                invalidateCanvas();
            }

            /** Requests the next redraw; under RAP the request is posted from a separate thread. */
            void invalidateCanvas() {
                // Under RAP a new thread posts the redraw through `asyncExec`, so it runs later on
                // the UI thread.
                if (Rap.isActive()) {
                    Thread t = new Thread(new Runnable() {
                        
                        @Override
                        public void run() {
                            if (redrawing) {
                                return;
                            }
                            canvas.getDisplay().asyncExec(new Runnable() {
                                
                                @Override
                                public void run() {
                                    // Checked again because the canvas may have been disposed or a
                                    // paint begun since the request was posted.
                                    if ( redrawing || canvas.isDisposed() ) {
                                        return;
                                    }
                                    canvas.redraw();
                                }
                            });
                        }
                    });
                    
                    t.start();
                } else {
                    if ( redrawing ) {
                        return;
                    }
                    canvas.redraw();
                }
            }
        });
    }
}
