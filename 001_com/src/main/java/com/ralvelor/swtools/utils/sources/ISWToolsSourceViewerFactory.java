/*
 * Declares a factory that builds a source viewer inside an SWT parent composite; each viewer is
 * given a source file plus an optional previous file, and exposes its SWT control, an out-of-sync
 * flag, font size steps and a diff style switch.
 */
package com.ralvelor.swtools.utils.sources;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.provider.configuration.sources.ISourceFile;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public interface ISWToolsSourceViewerFactory
{
    interface ISWToolsSourceViewer
    {
        void setContent(@NonNull ISourceFile file, @Nullable ISourceFile previousFile);

        void setOutOfSync(boolean value);

        @NonNull
        Control getControl();

        void setFontSizeDelta(int numSteps);

        void switchDiffStyle(SourcesWindow.@NonNull DiffStyle diffStyle);
    }

    @NonNull ISWToolsSourceViewer createViewer(@NonNull Composite parent);
}
