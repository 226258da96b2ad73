/*
 * Drives the highlight of the running cell on the scenario canvas. While the running flag is set,
 * each run toggles the highlight state, redraws and reschedules itself on the current display
 * every HIGHLIGHT_DELAY_MS. Once the flag is cleared, the next run makes one final pass that
 * leaves the highlight on and redraws. waitToFinish lets another thread poll the flag with a
 * bounded wait.
 */
package com.ralvelor.swtools.mem.validation.presenter.updaters;

import com.ralvelor.annotation.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.mem.validation.model.presenter.ValidationPresentationModel;
import com.ralvelor.swtools.mem.validation.ui.MainView;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Logger;

import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Display;

/**
 * Redraw the canvas
 */
public class RunningCellHighlightRunnable extends AUIRunnable {
    private final static Logger LOGGER = LogManager.getLogger(RunningCellHighlightRunnable.class);

    /**
     * Delay between repeated runs, in milliseconds, passed to timerExec.
     */
    public static final int HIGHLIGHT_DELAY_MS = 300;
    private ValidationPresentationModel vData;
    @Nullable
    private Canvas canvas;
    /**
     * An AtomicBoolean, because setRunning and waitToFinish may be called from threads other than
     * the UI thread that runs run.
     */
    private AtomicBoolean isRunning = new AtomicBoolean(false);

    public RunningCellHighlightRunnable(ValidationPresentationModel _vData) {
        this.vData = _vData;
        MainView view = vData.getParent().getView();
        // With a disposed view, the canvas stays null until refreshCanvas is called, and redraws
        // are skipped.
        canvas = !view.isDisposed() ? view.getScenarioView().getCanvas() : null;
    }

    public boolean isRunning() {
        return isRunning.get();
    }

    public void refreshCanvas() {
        // Throws if the scenario view has no canvas, instead of storing null.
        this.canvas = Objects.requireNonNull(vData.getParent().getView().getScenarioView().getCanvas());
    }

    @Override
    public void run() {
        Canvas canvasLoc = canvas;
        if (isRunning.get()) {
            vData.updateHighlight();
            try {
                if (canvasLoc != null && !canvasLoc.isDisposed()) {
                    canvasLoc.redraw();
                }
            } finally {
                // The reschedule is in finally, so a failing redraw does not stop the loop. When
                // called off the UI thread, getCurrent() is null and no reschedule happens.
                Display current = Display.getCurrent();
                if (current != null) {
                    current.timerExec(HIGHLIGHT_DELAY_MS, this);
                }
            }
         // run only once
        } else {
            // updateHighlight is called only when the highlight is off, so the final pass leaves
            // it on.
            if (!vData.isHighlight()) {
                vData.updateHighlight();
            }
            if (canvasLoc != null && !canvasLoc.isDisposed()) {
                canvasLoc.redraw();
            }
        }
    }

    public void setRunning(boolean running) {
        this.isRunning.set(running);
    }

    /**
     * Returns true once the flag is false and false if it is still set after the limit. The check
     * runs before each sleep, and the 20th check returns, so the longest wait is 19 sleeps of 200
     * ms, or 3800 ms.
     */
    public boolean waitToFinish() {
        int count = 0;
        final int max = 20;
        while (isRunning()) {
            if (++count >= max) {
                if (isRunning()) {
                    return false;
                }
            }
            try {
                Thread.sleep(200);
            } catch (Exception e) {
                LOGGER.info(e.getMessage());
                return false;
            }
        }
        return true;
    }
}
