package com.ralvelor.swtools.common.ui.utils.swt;

import com.ralvelor.swtools.common.ui.utils.swt.widgets.IToolTipProvider;
import com.ralvelor.swtools.common.ui.utils.swt.widgets.IZoomIncrement;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;

import java.io.File;
import java.io.InputStream;
import java.util.Locale;

import org.eclipse.core.filesystem.IFileStore;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.preference.StringButtonFieldEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ColumnViewerToolTipSupport;
import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.nebula.widgets.grid.GridColumn;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.MouseTrackListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Drawable;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Sash;
import org.eclipse.swt.widgets.ScrollBar;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;

/**
 * SWTFactory.
 * <p>
 * The interface is needed for java 11 Runtime Web with RAP support.
 */

@NonNullByDefault
public interface ISWTFactory {

    /**
     * Nullable result: an implementation may return null, and callers must check before using the
     * support object.
     */
    @Nullable
    ColumnViewerToolTipSupport getHtmlTooltipSupport(ColumnViewer viewer, int tooltipDisplayDelayTime,
            boolean debugEnabled, @Nullable ITooltipAdvisor advisor);

    void enableHtmlTooltipFor(ColumnViewer viewer);

    @Deprecated
    void enableHtmlTooltip(Control control);

    /**
     * May return null, in which case the control gets no HTML tooltip.
     */
    @Nullable
    HtmlTooltip createHtmlTooltip(Control control, @Nullable Object tooltip);

    /**
     * @param style style for this object
     * @return a browser compatible with DOM
     */
    @Nullable
    Composite createHtmlViewer(Composite parent, int style);

    void createMouseWheelListenerForTargetCpu(IZoomIncrement iZoomIncrement, Control control);

    void createMouseWheelListener(IMouseWheelScrolledListener iMouseWheelScrolledListener, Control control);

    @Nullable
    Drawable getDrawable(Image image);

    /**
     * setHtmlTooltip below takes the same arguments; a null message is allowed in both.
     */
    @Deprecated
    void setTooltip(Control column, @Nullable String message);

    void setHtmlTooltip(Control column, @Nullable String message);

    void setHtmlViewerText(Composite htmlViewer, String html);

    void openFileInExternalApp(String documentPath);

    /**
     * @deprecated this function is no longer supported
     * @param iFile
     */
    @Deprecated
    void openHtmlInExternalBrowser(IFile iFile);

    @Deprecated
    void openHelpWindow(String filePath, boolean preferences);

    /**
     * Both propName and the extensions array may be null. The result is nullable and must be
     * checked before adding it to a page.
     */
    @Nullable
    StringButtonFieldEditor createFileFieldEditorForWPP(@Nullable String propName, Composite editpageShell,
            @Nullable String[] extensions, File prjFile, String label);

    void setFilterPathForDirectoryFieldEditorInARD(@Nullable StringButtonFieldEditor dirFieldEditor, File prjFile);

    void openCompareEditorOnPage(String sourceFilePath, String destinationFilePath, String label, IWorkbenchPage page);

    @Nullable
    Control createCompareControl(Composite parent, CompareContentProvider leftPanelImageProvider,
            IProgressMonitor monitor);

    void addMouseMoveListener(Control control, MouseMoveListener mouseMoveListener);

    void removeMouseMoveListener(Control control, MouseMoveListener mouseMoveListener);

    void addMouseTrackListener(Control control, MouseTrackListener mouseTrackListener);

    /* For Remote Download */
    void downloadZip(File archive);

    void downloadFile(File file, @Nullable String syncfile);

    String getUISessionId();

    /**
     * The widget may be null, so implementations must tolerate it.
     */
    void setTestId(@Nullable Widget widget, String testId);

    <T> T getSingletonInstance(Class<T> aClass) throws InstantiationException, IllegalAccessException;

    /**
     * Can both throw PartInitException and return null, so callers must handle both outcomes.
     */
    @Nullable
    IEditorPart openEditorForFile(IWorkbenchPage activePage, IFile iFile) throws PartInitException;

    /**
     * The marker is optional; passing null opens the store without positioning on a marker.
     */
    @Nullable
    IEditorPart openEditorFileStore(IWorkbenchPage activePage, IFileStore fileStore, @Nullable IMarker m)
            throws PartInitException;

    /**
     * Same contract as above: may throw PartInitException or return null.
     */
    @Nullable
    IEditorPart openMarkerInEditor(IWorkbenchPage activePage, IMarker marker) throws PartInitException;

    void openEditorWithFileContent(String hovercontent, InputStream qualifiedName);

    /**
     * Opens a dialog to select a directory.
     * 
     * @param shell the shell on which to open the dialog
     * @param title the dialog window title
     * @param path the path showned on dialog
     * @param message message located to the top of dialog window
     * @return the selected directory
     */
    @Nullable
    String openDirectoryDialog(Shell shell, @Nullable String title, @Nullable String path, @Nullable String message);

    /**
     * Window temporary resize.
     */
    boolean isWindowTemporaryResize();

    /**
     * fix dynamic image vertical sash handler.
     */
    void fixDynamicImageVerticalSashHandler(Sash sash, boolean b);

    /**
     * get localization messages file.
     */
    @Nullable
    <T extends NLS> T getLocalizedMessages(String baseNameMessagesClass, Class<T> messageClazz);

    /**
     * create messages for swt.
     */
    @Nullable
    <T extends NLS> T createMessagesForSWT(String baseNameMessagesClass, Locale locale, Class<T> messageClazz);

    /**
     * get top index.
     */
    default int getTopIndex(Control control) {
        // The default always reports the first row and setTopIndex ignores its argument, so scroll
        // position is neither read nor restored unless an implementation overrides both.
        return 0;
    }

    /**
     * As with SWT FileDialog, names and extensions are matched by index, so both arrays need the
     * same length and order.
     */
    void setFilterExtensionNames(FileDialog fileDialog, String[] filterNames, String[] extensionsList);

    void setFilterPath(FileDialog fileDialog, @Nullable String filterPath);

    void setFileName(FileDialog fileDialog, String string);

    void setOverwrite(FileDialog fileDialog, boolean b);

    /**
     * set top index.
     */
    default void setTopIndex(Control control, int index) {
    }

    /**
     * get user agent from rwt.
     * @param display
     * @return the user agent string
     */
    @Nullable
    String getRwtUserAgentString(Display display);

    /**
     * open url in external browser.
     * 
     * @param url1
     */
    void openUrlInExternalBrowser(String url1);

    /**
     * set a custom variant for widget
     *  @param control
     * @param variant
     */
    void setCustomVariant(Widget control, String variant);
    
    void enableToolTips(Control control, IToolTipProvider toolTipProvider);

    interface ITooltipAdvisor {
        /**
         * Called per event; returning false suppresses the tooltip for that event only.
         */
        boolean shouldShowTooltip(ColumnViewerToolTipSupport support, Event event);
    }

    /*
     * Resource management for SWT in SDK and RAP
     */
    
    /**
     * Load a font with a given path. The path may be different in every context : direct access in the platform, inside
     * a JAR, inside the Eclipse bundle, etc. This method is here to handle the path resolution and loading for SDK & RAP
     * access.
     * 
     * @param font the font path depending on the context
     */
    void loadFont(String font);

    /**
     * @param mainPanel
     * @param regionPoints Points are cumulatively appended to the region.
     */
    @SuppressWarnings("restriction")
    void setRegion(@Nullable Control mainPanel, int[] regionPoints);

    /**
     * The returned value is in the same units as the scroll bar's own selection.
     */
    int getScrollBarIncrement(ScrollBar verticalBar);

    void setTreeLinesVisible(Grid knobTreeViewer, boolean b);

    void setTree(GridColumn col, boolean b);

    /**
     * Depending on whether the dependency net is installed on site or not, it is or not possible to use CDT for obtaining
     * the project build configuration, allowing for compilation of source code. This method circumvent that issue.
     * 
     * @param project the existing project in workspace
     * @param variableName the variable to check
     * @return the value of the chosen variable or null
     */
    @Nullable
    public String getCDTVariable(IProject project, String variableName);
    
    /**
     * Create a StyledText control with the ability to receive HTML text.
     * @param parent the parent class of this control
     * @param style a bitwise OR of SWT styles (read {@link org.eclipse.swt.widgets.Widget#Widget()})
     * @return the StyledText control if available
     */
    @Nullable
    public Control createStyledTextWithHtml(Composite parent, int style);
    
    /**
     * Display a new HTML text with a StyledText created by the previous method.
     * @param control the Control to be updated
     * @param html The HTML text to display
     * @return true if successful
     */
    public boolean updateStyledTextWithHtml(Control control, String html);
    
    
    /**
     * Implementations decide how the color is applied; the caller keeps ownership of the Color.
     */
    void setCTabItemForeground(CTabItem item, Color color);

}
