/*
 * Forwards every ISWTFactory call to one platform-specific implementation held by a single shared
 * instance, so callers never pick between the desktop and RAP variants themselves. The
 * implementation is chosen once, in the constructor. When the workbench is running it comes from a
 * workbench service. When a headless singleton provider is set under RAP, there is none. Otherwise
 * a class is loaded by name from the matching bundle. Each delegating method first checks for a
 * missing implementation and then returns null, zero or false, or does nothing, while its assert
 * records in which environment that case is expected. Message bundles and singletons have
 * fallbacks of their own that work without an implementation.
 */
package com.ralvelor.swtools.common.ui.utils.swt;

import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.ui.utils.swt.widgets.IToolTipProvider;
import com.ralvelor.swtools.common.ui.utils.swt.widgets.IZoomIncrement;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.runtime.SingletonProvider;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Enumeration;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.core.filesystem.IFileStore;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Platform;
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
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Sash;
import org.eclipse.swt.widgets.ScrollBar;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.osgi.framework.Bundle;

/**
 * This class is used as proxy for the ISWTFactory implementation.
 * The implementation is taken from the workbench service, or created as:
 * - com.ralvelor.swtools.common.ui.utils.rap.internal.SWTFactory when running in RAP.
 * - com.ralvelor.swtools.common.ui.utils.swt.internal.SWTFactory when running in desktop SWT.
 */
public class SWTFactoryProxy implements ISWTFactory {

    public static final String TEST_ID_KEY = "test-id";

    /**
     * Static fields initialize in textual order, so this logger exists before INSTANCE runs the
     * constructor, whose factory creation may log a failure; placing INSTANCE above this field
     * would leave the logger null at that moment.
     */
    @NonNull
    private static final Logger LOGGER = LogManager.getLogger(SWTFactoryProxy.class);

    /**
     * Created eagerly when the class is first loaded, so the choice of implementation depends on
     * whether the platform and workbench are already running at that moment; under RAP it can be
     * made again later through createFactoryInRapIfNotCreated.
     */
    @NonNull
    public static final SWTFactoryProxy INSTANCE = new SWTFactoryProxy();

    /**
     * Null when no implementation was found or loaded, or in headless RAP mode; every delegating
     * method checks it before forwarding.
     */
    private ISWTFactory factory;

    protected SWTFactoryProxy() {
        createFactory();
    }

    /**
     * To be called from RAP to set the actual ISWTFactory implementation.
     */
    public synchronized void createFactoryInRapIfNotCreated() {
        // These asserts only run with assertions enabled; without them the method proceeds
        // whatever the platform state or calling thread.
        assert Platform.isRunning() && PlatformUI.isWorkbenchRunning() : "Platform UI not running";
        assert Rap.isActive() : "Not called in RAP from main thread";
        // An existing implementation is kept, so repeated calls never replace it; this method and
        // createFactory both lock the instance, so two callers cannot build it at the same time.
        if (factory == null) {
            createFactory();
        }
    }

    private synchronized void createFactory() {
        // Prefer the factory registered as a workbench service when the workbench is running.
        ISWTFactory factoryLoc = null;
        // The service path needs the OSGi services bundle installed and both the platform and the
        // workbench running; the service lookup can itself yield null, which leaves the factory
        // unset.
        Bundle bundle = Platform.getBundle("org.eclipse.osgi.services");
        if (bundle != null && Platform.isRunning() && PlatformUI.isWorkbenchRunning()) {
            factoryLoc = PlatformUI.getWorkbench().getService(ISWTFactory.class);
        } else if (Rap.isActive() && HeadlessSingleton.isSingletonProviderSet()) {
            // If the singleton provider is set, we are in a headless mode, and we
            // can exit gracefully, not having an ISWTFactory set.
        } else {
            // Create the SWT Factory for either SWT or RAP manually, loading the class
            // from the matching bundle when it is available.
            try {
                // Bundle and class name follow the same Rap.isActive() test, so the RAP bundle is
                // always paired with the RAP class and the desktop bundle with the desktop class.
                Bundle swtUtilsBundle = Platform.getBundle(Rap.isActive() ? "com.ralvelor.swtools.common.ui.utils.rap"
                        : "com.ralvelor.swtools.common.ui.utils.swt");
                String swtFactoryClassName = Rap.isActive() ? "com.ralvelor.swtools.common.ui.utils.rap.internal.SWTFactory"
                        : "com.ralvelor.swtools.common.ui.utils.swt.internal.SWTFactory";
                @NonNull
                Class<?> swtFactoryClass;
                // Loading through the bundle uses that bundle's class loader; when the bundle
                // isn't installed, for example outside OSGi, Class.forName resolves the name
                // through the loader of this class instead.
                if (swtUtilsBundle != null) {
                    swtFactoryClass = swtUtilsBundle.loadClass(swtFactoryClassName);
                } else {
                    swtFactoryClass = Class.forName(swtFactoryClassName);
                }
                // Needs an accessible no-argument constructor; only instantiation, class-not-found
                // and access failures are caught here, and they are logged and leave the factory
                // null.
                factoryLoc = (ISWTFactory) swtFactoryClass.newInstance();
            } catch (InstantiationException | ClassNotFoundException | IllegalAccessException e) {
                LOGGER.log(Level.SEVERE, "Cannot set proper SWT Factory", e);
            }
        }
        // Assigned once after all branches, so a headless or failed branch stores null.
        factory = factoryLoc;
    }

    @Override
    public ColumnViewerToolTipSupport getHtmlTooltipSupport(@NonNull ColumnViewer viewer, int style, boolean manualActivation,
            ISWTFactory.@Nullable ITooltipAdvisor tooltipAdvisor) {
        // With no implementation, no tooltip support is installed and the caller receives null.
        if (factory == null) {
            return null;
        }
        return factory.getHtmlTooltipSupport(viewer, style, manualActivation, tooltipAdvisor);
    }

    @Override
    public @Nullable Composite createHtmlViewer(@NonNull Composite parent, int style) {
        if (factory == null) {
            return null;
        }
        return factory.createHtmlViewer(parent, style);
    }

    @Override
    public void enableHtmlTooltipFor(@NonNull ColumnViewer viewer) {
        if (factory == null) {
            return;
        }
        factory.enableHtmlTooltipFor(viewer);
    }

    /**
     * @deprecated use {@link #createHtmlTooltip(Control, Object)}
     */
    @Deprecated
    public @Nullable HtmlTooltip createHtmlTooltip(@NonNull Control control, @Nullable String tooltip) {
        if (factory == null) {
            return null;
        }
        // The implementation is asked for a tooltip without a provider, and the plain text is set
        // afterwards; a null result skips that step.
        HtmlTooltip res = factory.createHtmlTooltip(control, null);
        if (res != null) {
            res.setText(tooltip);
        }
        return res;
    }

    /**
     * @deprecated use {@link #createHtmlTooltip(Control, Object)}
     */
    @Deprecated
    public HtmlTooltip createHtmlTooltip(@NonNull Control control, @Nullable Object tooltipProvider,
            @NonNull Point tooltipShift) {
        // tooltipProvider is typed Object, so this call resolves to the non-deprecated overload
        // rather than the String one; the shift is requested only when a tooltip was actually
        // created.
        HtmlTooltip res = createHtmlTooltip(control, tooltipProvider);
        if (res != null) {
            res.requestShift(tooltipShift);
        }
        return res;
    }

    @Override
    public @Nullable HtmlTooltip createHtmlTooltip(@NonNull Control control, @Nullable Object tooltipProvider) {
        if (factory == null) {
            return null;
        }
        return factory.createHtmlTooltip(control, tooltipProvider);
    }

    @Override
    public void createMouseWheelListenerForTargetCpu(IZoomIncrement zoom, Control control) {
        // A missing implementation is expected here only under RAP, and the zoom listener is then
        // simply not installed.
        if (factory == null) {
            // May be called in RAP -> could return immediately
            assert Rap.isActive();
            return;
        }
        factory.createMouseWheelListenerForTargetCpu(zoom, control);
    }

    @Override
    public Drawable getDrawable(Image image) {
        if (factory == null) {
            assert Rap.isActive();
            return null;
        }
        return factory.getDrawable(image);
    }

    @Override
    @Deprecated
    public void setTooltip(Control control, String text) {
        if (factory == null) {
            // The opposite of the RAP-only cases: here a missing implementation passes the assert
            // only outside RAP.
            assert !Rap.isActive();
            return;
        }
        factory.setTooltip(control, text);
    }

    @Override
    public void openFileInExternalApp(String fileName) {
        if (factory == null) {
            // assert false marks calls that should never arrive without an implementation; with
            // assertions disabled they do nothing and report nothing.
            assert false;
            return;
        }
        factory.openFileInExternalApp(fileName);
    }

    @Override
    public void openUrlInExternalBrowser(@NonNull String url) {
        if (factory == null) {
            assert false;
            return;
        }
        factory.openUrlInExternalBrowser(url);
    }

    @Override
    @Deprecated
    public void openHtmlInExternalBrowser(IFile html) {
        if (factory == null) {
            assert !Rap.isActive();
            return;
        }
        factory.openHtmlInExternalBrowser(html);
    }

    @Override
    public void createMouseWheelListener(@NonNull IMouseWheelScrolledListener listener, @NonNull Control control) {
        if (factory == null) {
            assert Rap.isActive();
            return;
        }
        factory.createMouseWheelListener(listener, control);
    }

    @Override
    @Deprecated
    public void openHelpWindow(String url, boolean localUrl) {
        if (factory == null) {
            assert !Rap.isActive();
            return;
        }
        factory.openHelpWindow(url, localUrl);
    }

    @Override
    public StringButtonFieldEditor createFileFieldEditorForWPP(String label, Composite parent,
            @Nullable String[] extensions, File path, String fileExtension) {
        if (factory == null) {
            assert false;
            return null;
        }
        // A null label becomes an empty string before forwarding, so the implementation never
        // receives null for it.
        return factory.createFileFieldEditorForWPP(label != null ? label : "", parent, extensions, path, fileExtension); //$NON-NLS-1$
    }

    @Override
    public void setFilterPathForDirectoryFieldEditorInARD(StringButtonFieldEditor editor, File path) {
        if (factory == null) {
            // May be used only in ARD so silently ignore
            assert Rap.isActive();
            return;
        }
        // A null editor is dropped only after the factory check, so with no factory the RAP assert
        // is still evaluated first.
        if (editor == null) {// Not a RAP but silently ignore
            return;
        }
        factory.setFilterPathForDirectoryFieldEditorInARD(editor, path);
    }

    @Override
    public void openCompareEditorOnPage(String pathNew, String pathOrig, String title, IWorkbenchPage page) {
        if (factory == null) {
            assert false;
            return;
        }
        factory.openCompareEditorOnPage(pathNew, pathOrig, title, page);
    }

    @Override
    public void addMouseMoveListener(Control control, MouseMoveListener mouseListener) {
        // Without an implementation the listener is not registered, and the caller gets no signal
        // of that.
        if (factory == null) {
            assert Rap.isActive();
        } else {
            factory.addMouseMoveListener(control, mouseListener);
        }
    }

    @Override
    public void removeMouseMoveListener(Control control, MouseMoveListener mouseMoveListener) {
        if (factory == null) {
            assert Rap.isActive();
        } else {
            factory.removeMouseMoveListener(control, mouseMoveListener);
        }
    }

    @Override
    public void addMouseTrackListener(Control control, MouseTrackListener mouseTrackListener) {
        if (factory == null) {
            assert Rap.isActive();
        } else {
            factory.addMouseTrackListener(control, mouseTrackListener);
        }
    }

    @Override
    public void downloadZip(File file) {
        // Outside RAP with no implementation, the download is skipped and nothing is reported to
        // the caller.
        if (factory == null) {
            assert !Rap.isActive();
        } else {
            factory.downloadZip(file);
        }
    }

    @Override
    public void downloadFile(File file, String name) {
        if (factory == null) {
            assert !Rap.isActive();
        } else {
            factory.downloadFile(file, name);
        }
    }

    @Override
    public String getUISessionId() {
        if (factory == null) {
            assert !Rap.isActive();
            // Unlike the other delegates, this one throws IllegalStateException instead of
            // returning a default when no implementation exists.
            throw new IllegalStateException();
        }
        return factory.getUISessionId();
    }

    @Override
    public void setTestId(Widget widget, String value) {
        if (factory == null) {
            assert !Rap.isActive();
        } else {
            factory.setTestId(widget, value);
        }
    }

    @Override
    public <T> T getSingletonInstance(Class<T> clazz) throws InstantiationException, IllegalAccessException {
        // The headless singleton provider wins whenever it is set, even if an implementation
        // exists; only without it is the factory consulted, and a missing factory then yields
        // null.
        SingletonProvider headlessSingleton = HeadlessSingleton.getsingletonProvider();
        if (headlessSingleton != null) {
            // Carefully make unchecked, as it works for default generic instances.
            return headlessSingleton.getSingletonInstance(clazz);
        }

        if (factory == null) {
            return null;
        }
        return factory.getSingletonInstance(clazz);
    }

    @Override
    public IEditorPart openEditorForFile(IWorkbenchPage page, IFile resource) throws PartInitException {
        if (factory == null) {
            assert false;
            return null;
        }
        return factory.openEditorForFile(page, resource);
    }

    @Override
    public IEditorPart openEditorFileStore(IWorkbenchPage page, IFileStore fileStore, IMarker marker)
            throws PartInitException {
        if (factory == null) {
            assert false;
            return null;
        }
        return factory.openEditorFileStore(page, fileStore, marker);
    }

    @Override
    public IEditorPart openMarkerInEditor(IWorkbenchPage page, IMarker marker) throws PartInitException {
        if (factory == null) {
            assert false;
            return null;
        }
        return factory.openMarkerInEditor(page, marker);
    }

    @Override
    public void openEditorWithFileContent(String label, InputStream fileContent) {
        if (factory == null) {
            assert false;
        } else {
            factory.openEditorWithFileContent(label, fileContent);
        }
    }

    @Override
    public @Nullable String openDirectoryDialog(@NonNull Shell shell, String title, String message,
            @Nullable String filterPath) {
        if (factory == null) {
            assert false;
            return null;
        }
        return factory.openDirectoryDialog(shell, title, message, filterPath);
    }

    @Override
    public boolean isWindowTemporaryResize() {
        // False without an implementation, which the assert expects only outside RAP.
        if (factory == null) {
            assert !Rap.isActive();
            return false;
        }
        return factory.isWindowTemporaryResize();
    }

    @Override
    public void fixDynamicImageVerticalSashHandler(Sash sash, boolean opened) {
        if (factory == null) {
            assert !Rap.isActive();
        } else {
            factory.fixDynamicImageVerticalSashHandler(sash, opened);
        }
    }

    @Override
    public <T extends NLS> @Nullable T getLocalizedMessages(@NonNull String bundleName, @NonNull Class<T> messages) {
        // The factory is used only when a UI thread is current.
        // Otherwise the messages are loaded for the default locale.
        if (factory == null || Display.getCurrent() == null) {
            // The local path runs when there is no implementation or the calling thread has no
            // Display, such as a non-UI thread; it always loads for the JVM default locale,
            // whatever locale the session uses.
            NLS bundleMessages = newMessagesInstance(messages);
            if (bundleMessages == null) {
                return null;
            }

            Locale locale = Locale.getDefault();
            assert locale != null;
            assert bundleMessages != null;
            loadMessagesFromBundle(bundleName, locale, messages, bundleMessages);
            // The instance was created from the messages class itself, so this cast cannot fail.
            return messages.cast(bundleMessages);
        }
        // Only a thread with a current Display and an existing implementation reaches this line.
        return factory.getLocalizedMessages(bundleName, messages);
    }

    @Override
    public <T extends NLS> @Nullable T createMessagesForSWT(@NonNull String bundleName, @NonNull Locale locale,
            @NonNull Class<T> messsagesCls) {
        // Without a factory, a new messages instance is created here and filled only from the
        // bundle chain of the requested locale.
        if (factory == null) {
            // Without a factory, load the messages directly for the requested locale.
            NLS msgs = newMessagesInstance(messsagesCls);
            // A reflection failure yields null here, and that null becomes the method's result.
            if (msgs == null) {
                return null;
            }
            // The requested locale is used directly; for example, with de_DE the lookup tries the
            // de_DE bundle, then de, and finally the base bundle.
            loadMessagesFromBundle(bundleName, locale, messsagesCls, msgs);
            return messsagesCls.cast(msgs);
        }
        return factory.createMessagesForSWT(bundleName, locale, messsagesCls);
    }

    /**
     * Creates an empty messages instance through the class's no-argument constructor. Null is
     * returned only if reflection fails, after a failing assert.
     */
    private static @Nullable NLS newMessagesInstance(@NonNull Class<? extends NLS> messsagesCls) {
        try {
            // getDeclaredConstructor finds a no-argument constructor of any visibility, but
            // newInstance still throws IllegalAccessException for one this class cannot access;
            // with assertions disabled that ends in a null return.
            return messsagesCls.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | IllegalArgumentException | SecurityException e) {
            // Is not expected to happen.
            assert false : e.getMessage();
            return null;
        }
    }

    private static void loadMessagesFromBundle(@NonNull String bundleName, @NonNull Locale locale,
            @NonNull Class<? extends NLS> messsagesCls, @NonNull NLS msgs) {
        // Using the messages class's loader finds bundles packaged alongside it; a
        // MissingResourceException, thrown when no candidate bundle exists, is not caught here and
        // reaches the caller.
        ResourceBundle bundle = ResourceBundle.getBundle(bundleName, locale, messsagesCls.getClassLoader());
        // getKeys also yields keys inherited from parent bundles, so a key absent from the
        // locale-specific file is filled from a more general one.
        for (Enumeration<String> keys = bundle.getKeys(); keys.hasMoreElements();) {
            String key = keys.nextElement();
            try {
                // getDeclaredField throws NoSuchFieldException for a key with no declared field of
                // that name. Such keys are logged and skipped, as are fields that can't be set and
                // values whose type doesn't match, so the remaining keys still load.
                Field field = messsagesCls.getDeclaredField(key);
                if (field != null) {
                    // For a static field the instance argument is ignored, and the value is stored
                    // on the class itself and shared by every instance.
                    field.set(msgs, bundle.getObject(key));
                }
            } catch (IllegalArgumentException | IllegalAccessException | NoSuchFieldException e) {
                LOGGER.log(Level.SEVERE, e.getMessage(), e);
            }
        }
    }

    @Override
    public int getTopIndex(Control control) {
        if (factory == null) {
            assert !Rap.isActive();
            // Without an implementation, a case the assert expects only outside RAP, the reported
            // top index is 0.
            return 0;
        }
        return factory.getTopIndex(control);
    }

    @Override
    public void setTopIndex(Control control, int index) {
        if (factory == null) {
            assert !Rap.isActive();
            return;
        }
        factory.setTopIndex(control, index);
    }

    @Override
    public void setFilterExtensionNames(@NonNull FileDialog fileDialog, @NonNull String[] extensions,
            @NonNull String[] names) {
        // The FileDialog helpers do nothing without an implementation, which the asserts expect
        // only under RAP; the dialog then keeps whatever settings it already had.
        if (factory == null) {
            assert Rap.isActive();
            return;
        }
        factory.setFilterExtensionNames(fileDialog, extensions, names);
    }

    @Override
    public void setFileName(@NonNull FileDialog fileDialog, @NonNull String fileName) {
        if (factory == null) {
            assert Rap.isActive();
            return;
        }
        factory.setFileName(fileDialog, fileName);
    }

    @Override
    public void setFilterPath(@NonNull FileDialog fileDialog, @Nullable String directoryPath) {
        if (factory == null) {
            assert Rap.isActive();
            return;
        }
        factory.setFilterPath(fileDialog, directoryPath);
    }

    @Override
    public void setOverwrite(@NonNull FileDialog fileDialog, boolean overwrite) {
        if (factory == null) {
            assert Rap.isActive();
            return;
        }
        factory.setOverwrite(fileDialog, overwrite);
    }

    @Override
    public @Nullable String getRwtUserAgentString(Display display) {
        if (factory == null) {
            assert !Rap.isActive();
            // Null without an implementation, a case the assert accepts only outside RAP.
            return null;
        }
        return factory.getRwtUserAgentString(display);
    }

    @Override
    public void setCustomVariant(@NonNull Widget widget, @NonNull String variant) {
        if (factory == null) {
            // Every delegate from here to the end treats a missing implementation as unexpected
            // through assert false, and then returns null, 0 or false, or does nothing.
            assert false;
            return;
        }
        factory.setCustomVariant(widget, variant);
    }

    @Override
    public void enableToolTips(Control control, IToolTipProvider toolTipProvider) {
        if (factory == null) {
            assert false;
            return;
        }
        factory.enableToolTips(control, toolTipProvider);
    }

    @Override
    public void loadFont(@NonNull String fullPath) {
        if (factory == null) {
            assert false;
            return;
        }
        factory.loadFont(fullPath);
    }

    /**
     * @deprecated use {@link #createHtmlTooltip(Control, Object)}
     */
    @Override
    @Deprecated
    public void enableHtmlTooltip(@NonNull Control control) {
        if (factory == null) {
            assert false;
            return;
        }
        factory.enableHtmlTooltip(control);
    }

    @Override
    public void setHtmlTooltip(@NonNull Control control, @Nullable String text) {
        if (factory == null) {
            assert false;
            return;
        }
        factory.setHtmlTooltip(control, text);
    }

    @Override
    public void setHtmlViewerText(@NonNull Composite viewer, @NonNull String text) {
        if (factory == null) {
            assert false;
            return;
        }
        factory.setHtmlViewerText(viewer, text);
    }

    @Override
    public @Nullable Control createCompareControl(Composite parent, CompareContentProvider contentProvider,
            IProgressMonitor progress) {
        if (factory == null) {
            assert false;
            return null;
        }
        return factory.createCompareControl(parent, contentProvider, progress);
    }

    @Override
    public void setRegion(@Nullable Control control, int @NonNull [] shape) {
        // control is annotated nullable and is passed on unchecked, together with the shape array.
        if (factory == null) {
            assert false;
            return;
        }
        factory.setRegion(control, shape);
    }

    @Override
    public int getScrollBarIncrement(@NonNull ScrollBar scrollBar) {
        if (factory == null) {
            assert false;
            return 0;
        }
        return factory.getScrollBarIncrement(scrollBar);
    }

    @Override
    public void setTreeLinesVisible(@NonNull Grid grid, boolean visible) {
        if (factory == null) {
            assert false;
            return;
        }
        factory.setTreeLinesVisible(grid, visible);
    }

    @Override
    public void setTree(@NonNull GridColumn column, boolean tree) {
        if (factory == null) {
            assert false;
            return;
        }
        factory.setTree(column, tree);
    }

    @Override
    public @Nullable String getCDTVariable(IProject project, String variable) {
        if (factory == null) {
            assert false;
            return null;
        }
        return factory.getCDTVariable(project, variable);
    }

    @Override
    public Control createStyledTextWithHtml(@NonNull Composite parent, int style) {
        if (factory == null) {
            assert false;
            // Null is returned without an implementation although the return type carries no
            // nullable annotation, so callers should check the result.
            return null;
        }
        return factory.createStyledTextWithHtml(parent, style);
    }

    @Override
    public boolean updateStyledTextWithHtml(@NonNull Control control, @NonNull String htmlContent) {
        if (factory == null) {
            assert false;
            // False without an implementation, so the caller sees that no update was applied.
            return false;
        }
        return factory.updateStyledTextWithHtml(control, htmlContent);
    }

    @Override
    public void setCTabItemForeground(@NonNull CTabItem item, @NonNull Color color) {
        if (factory == null) {
            assert false;
            return;
        }
        factory.setCTabItemForeground(item, color);
    }

}
