/*
 * Implements the desktop SWT side of ISWTFactory: it builds HTML tooltips and viewers, wires mouse
 * wheel and mouse listeners, opens files, URLs, editors and compare views, configures file and
 * directory dialogs, and fills NLS message classes from resource bundles. Most methods are
 * stateless wrappers around SWT, JFace or workbench calls. Shared state is the per-factory
 * singleton provider and the per-control HTML tooltip stored under a widget data key by
 * setHtmlTooltip. Methods whose operation has no SWT counterpart either do nothing, return a fixed
 * value, or fail an assertion when assertions are enabled.
 */
package com.ralvelor.swtools.common.ui.utils.swt.internal;

import com.ralvelor.swtools.common.ui.utils.progress.UIJobHelper;
import com.ralvelor.swtools.common.ui.utils.swt.CompareContentProvider;
import com.ralvelor.swtools.common.ui.utils.swt.HtmlToolTipSupportSwt;
import com.ralvelor.swtools.common.ui.utils.swt.HtmlTooltip;
import com.ralvelor.swtools.common.ui.utils.swt.HtmlTooltipSwt;
import com.ralvelor.swtools.common.ui.utils.swt.IMouseWheelScrolledListener;
import com.ralvelor.swtools.common.ui.utils.swt.ISWTFactory;
import com.ralvelor.swtools.common.ui.utils.swt.Messages;
import com.ralvelor.swtools.common.ui.utils.swt.control.StyledTextWithImageHtml;
import com.ralvelor.swtools.common.ui.utils.swt.editors.StringEditorInput;
import com.ralvelor.swtools.common.ui.utils.swt.editors.compare.CompareContentFromBuf;
import com.ralvelor.swtools.common.ui.utils.swt.editors.compare.CompareContentFromFile;
import com.ralvelor.swtools.common.ui.utils.swt.editors.compare.internal.CompareEditorInputHelper;
import com.ralvelor.swtools.common.ui.utils.swt.widgets.IToolTipProvider;
import com.ralvelor.swtools.common.ui.utils.swt.widgets.IZoomIncrement;
import com.ralvelor.swtools.common.ui.utils.swt.widgets.InstantSearchList;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.runtime.SingletonProvider;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.Enumeration;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.cdt.core.CCorePlugin;
import org.eclipse.cdt.core.cdtvariables.ICdtVariable;
import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.compare.CompareUI;
import org.eclipse.core.filesystem.IFileStore;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.variables.VariablesPlugin;
import org.eclipse.jface.preference.DirectoryFieldEditor;
import org.eclipse.jface.preference.FileFieldEditor;
import org.eclipse.jface.preference.StringButtonFieldEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ColumnViewerToolTipSupport;
import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.nebula.widgets.grid.GridColumn;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTError;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.MouseTrackListener;
import org.eclipse.swt.events.MouseWheelListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Drawable;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Region;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Sash;
import org.eclipse.swt.widgets.ScrollBar;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.IEditorDescriptor;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.editors.text.EditorsUI;
import org.eclipse.ui.ide.IDE;

/**
 * Factory that manages common creation of SWT objects based on the SWT implementation, RCP or RWT
 * @see ISWTFactory
 */
public class SWTFactory implements ISWTFactory {
	/**
	 * Cache owned by this factory instance; getSingletonInstance delegates to it, so callers
	 * sharing one factory share the same singletons.
	 */
	@NonNull SingletonProvider singletons = new SingletonProvider();

	/**
	 * Widget data key under which setHtmlTooltip keeps the tooltip it created, so later calls on
	 * the same control reuse that tooltip instead of creating another.
	 */
	@NonNull private static final String KEY_HTML_TOOLTIP = "SWTFactory.HtmlToolTip";
	/**
	 * Pixel offsets used together as one Point in createHtmlTooltip.
	 */
	protected static final int TOOLTIP_SHIFT_X = 3;
	protected static final int TOOLTIP_SHIFT_Y = 16;

	/**
	 * The logger instance used by this class.
	 */
	@NonNull static final Logger LOGGER = LogManager.getLogger(SWTFactory.class);

	/**
	 * The returned support is an anonymous subclass whose shouldCreateToolTip runs the base check
	 * first. When an advisor is given, the advisor's answer replaces the base result entirely.
	 * With a null advisor, the default behaviour applies.
	 */
	public @NonNull ColumnViewerToolTipSupport getHtmlTooltipSupport(@NonNull ColumnViewer viewer, int style, boolean manualActivation,
			@Nullable ITooltipAdvisor tooltipAdvisor) {
		return new HtmlToolTipSupportSwt(viewer, style, manualActivation) {

			@Override
			protected boolean shouldCreateToolTip(Event event) {
				// The base check is evaluated on every event, even when the advisor then decides.
				boolean res = super.shouldCreateToolTip(event);

				if (tooltipAdvisor != null) {
					return tooltipAdvisor.shouldShowTooltip(this, event);
				}
				return res;
			}
		};
	}

	@Override
	public void enableHtmlTooltipFor(@NonNull ColumnViewer viewer) {
		HtmlToolTipSupportSwt.enableFor(viewer, 2);
	}

	@Override
	public HtmlTooltip createHtmlTooltip(@NonNull Control control, @Nullable Object tooltipProvider) {
		// The provider may be null; the tooltip is still created and shifted.
		HtmlTooltipSwt tooltip = new HtmlTooltipSwt(control, tooltipProvider);

		// create mouse over tooltips which appear by default 3 pixels to the right side and 16 pixels downwards
		tooltip.requestShift(new Point(TOOLTIP_SHIFT_X, TOOLTIP_SHIFT_Y));

		return tooltip;
	}

	@Override
	public @Nullable Composite createHtmlViewer(@NonNull Composite parent, int style) {
		// Constructing a Browser throws SWTError when no native browser can be created. The error
		// is logged, and a StyledTextWithImageHtml is built instead, so both paths return a widget
		// for the same parent and style.
		try {
			return new Browser(parent, style);
		} catch (SWTError e) {
			LOGGER.log(Level.SEVERE, e.getMessage());
		}
		return new StyledTextWithImageHtml(parent, style);
	}

	@Override
	public void createMouseWheelListenerForTargetCpu(IZoomIncrement zoom, Control control) {
		control.addMouseWheelListener(new MouseWheelListener() {
			@Override
			public void mouseScrolled(MouseEvent e) {
				// zoom only while CTRL is held
				if ((e.stateMask & SWT.MODIFIER_MASK) != 0 && (e.stateMask & SWT.CTRL) != 0) {
					if (e.count < 0) {
						zoom.decrementZoom();
					} else if (e.count > 0) {
						zoom.incrementZoom();
					}
					// applyZoom runs on every CTRL-held wheel event, including one with a count of
					// 0, which leaves the level unchanged.
					zoom.applyZoom(true);
				}
			}
		});
	}

	@Override
	public Drawable getDrawable(Image image) {
		// An SWT Image is itself a Drawable, so the same object is returned.
		return image; // no special transformation required
	}

	@Override
	public void setTooltip(Control control, String tooltip) {
		// If there is a desire to give every tool tip the html tool tip functionality it can be done in this method.
		control.setToolTipText(tooltip);
	}

	@Override
	public void openFileInExternalApp(String fileName) {
		// The JDK Desktop path is tried first. If Desktop is unsupported, if the OPEN action is
		// unsupported, or if open throws IOException (which is logged), control falls through to
		// Program.launch.
		if (Desktop.isDesktopSupported()) { 
			Desktop desktop = Desktop.getDesktop();
			if (desktop.isSupported(Desktop.Action.OPEN)) {
				try {
					desktop.open(new File(fileName)); // use jdk to open files
					return; // return without delegating to the old "open program" code
				} catch (IOException e) {
					LOGGER.log(Level.SEVERE, "cannot open file " + fileName, e);
				}
			}
		}
		// Fallback to the SWT program launcher; its boolean result is not checked.
		Program.launch(fileName);
	}

	@Override
	public void openHtmlInExternalBrowser(IFile html) {
	}

	@Override
	public void openUrlInExternalBrowser(@NonNull String url) {
		// The URL is handed to the operating system's default handler; the success flag is
		// ignored.
		Program.launch(url);
	}

	@Override
	public void createMouseWheelListener(@NonNull IMouseWheelScrolledListener listener, @NonNull Control control) {
		// Each wheel event is forwarded unchanged; the assertion only documents that SWT never
		// passes a null event here.
		control.addMouseWheelListener(e -> {
			assert e != null;
			listener.mouseScrolledEvent(e);
		});
	}

	@Override
	public void openHelpWindow(String url, boolean localUrl) {
		// nothing to do - not supported for SWT or RCP

	}

	/**
	 * The editor uses an empty preference name, and its checkState replaces the FileFieldEditor
	 * check. A blank path is an error only when empty strings are not allowed. A non-blank path is
	 * always accepted and gets fileExtension appended when missing, e.g. "out" with ".bin" becomes
	 * "out.bin". No existence check is made.
	 */
	@Override
	public StringButtonFieldEditor createFileFieldEditorForWPP(String label, Composite parent, String[] extensions,
			File filePath, final String fileExtension) {
		FileFieldEditor fileDialog = new FileFieldEditor("", label, parent) { //$NON-NLS-1$
			@Override
			protected boolean checkState() {

				String msg = null;

				// A null text is treated like an empty one, so the length test below never sees
				// null.
				String path = getTextControl().getText();
				if (path != null) {
					path = path.trim();
				} else {
					path = ""; //$NON-NLS-1$
				}
				if (path.length() == 0) {
					if (!isEmptyStringAllowed()) {
						msg = getErrorMessage();
					}
				} else {
					// Path is checked for specific extension, not only if it is set
					if (!path.endsWith(fileExtension)) {

						// extension missing => it will be appended at the end
						path += fileExtension;

						// Writing the corrected path back to the text control makes the stored
						// value carry the extension.
						getTextControl().setText(path);
					}
				}

				if (msg != null) { // error
					showErrorMessage(msg);
					return false;
				} else { // OK!
					clearErrorMessage();
					return true;
				}
			}
		};
		// The dialog filter extensions are independent of fileExtension, which is only used for
		// appending.
		fileDialog.setFileExtensions(extensions);
		fileDialog.setFilterPath(filePath);
		return fileDialog;
	}

	@Override
	public void setFilterPathForDirectoryFieldEditorInARD(StringButtonFieldEditor editor, File path) {
		// Editors of any other type are left untouched without notice.
		if (editor instanceof DirectoryFieldEditor) {
			DirectoryFieldEditor directoryEditor = (DirectoryFieldEditor) editor; // NOPMD CastCanBeRemoved
			directoryEditor.setFilterPath(path);
		}
	}

	@Override
	public void openCompareEditorOnPage(String pathNew, String pathOrigin, String title, IWorkbenchPage page) {
		// Both sides are read from file paths. Any exception from CompareUI is logged and not
		// rethrown, so callers cannot tell whether the editor opened.
		CompareContentFromFile newContent = new CompareContentFromFile(pathNew);
		CompareContentFromFile origContent = new CompareContentFromFile(pathOrigin);

		CompareEditorInputHelper compare = new CompareEditorInputHelper(newContent, origContent);
		compare.setTitle(title);
		try {
			CompareUI.openCompareEditorOnPage(compare, page);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Failed to open Compare Editor with an exception", e);
		}
	}

	@Override
	public Control createCompareControl(Composite parent, CompareContentProvider contentProvider,
			IProgressMonitor progress) {
		// Paths shorter than 32 characters are shown in full; longer ones are replaced by the bare
		// file name. For example, a 40-character path shows only the name.
		String pathOrName = contentProvider.getFilePath().length() < 32 ? contentProvider.getFilePath()
				: contentProvider.getFileName();

		CompareContentFromBuf newContent = new CompareContentFromBuf(
				Messages.get().CompareFiles_NewlyGeneratedLabel + contentProvider.getFileName(),
				contentProvider.getNewContent());

		CompareContentFromBuf origContent = new CompareContentFromBuf(
				Messages.get().CompareFiles_OnDiskLabel + pathOrName, contentProvider.getOriginalContent());

		CompareEditorInputHelper helper = new CompareEditorInputHelper(newContent, origContent);

		// A failure while preparing the comparison is logged and no control is created.
		try {
			// run must complete before createContents, because it prepares the comparison that
			// createContents displays. On failure, null is returned and no child is added to
			// parent.
			helper.run(progress);
		} catch (InterruptedException e) {
			// The interrupt flag is restored so callers up the stack can still see the
			// interruption.
			Thread.currentThread().interrupt();
			LOGGER.log(Level.SEVERE, "Failed to prepare compare input", e);
			return null;
		} catch (InvocationTargetException e) {
			LOGGER.log(Level.SEVERE, "Failed to prepare compare input", e);
			return null;
		}
		return helper.createContents(parent);
	}

	@Override
	public void addMouseMoveListener(Control control, MouseMoveListener mouseMoveListener) {
		control.addMouseMoveListener(mouseMoveListener);

	}

	@Override
	public void removeMouseMoveListener(Control control, MouseMoveListener mouseMoveListener) {
		control.removeMouseMoveListener(mouseMoveListener);
	}

	@Override
	public void addMouseTrackListener(Control control, MouseTrackListener mouseTrackListener) {
		control.addMouseTrackListener(mouseTrackListener);

	}

	@Override
	public void downloadZip(File file) {
		// There is no SWT equivalent: with assertions enabled this fails, otherwise it does
		// nothing.
		assert false : "Method is not supported!";
	}

	@Override
	public void downloadFile(File file, String name) {
		assert false : "Method is not supported!";
	}

	@Override
	public String getUISessionId() {
		// With assertions disabled, callers receive an empty string.
		assert false : "Method is not supported!";
		return ""; //$NON-NLS-1$
	}

	@Override
	public void setTestId(Widget widget, String value) {
		// Null or disposed widgets are skipped; otherwise the value is stored as widget data under
		// the "test-id" key.
		if ((widget != null) && (!widget.isDisposed())) {	
			widget.setData("test-id", value); //$NON-NLS-1$
		}
	}

	@Override
	public <T> T getSingletonInstance(Class<T> clazz) throws InstantiationException, IllegalAccessException {
		return singletons.getSingletonInstance(clazz);
	}

	/**
	 * Opens an editor on the given file resource.
	 * 
	 * @param page
	 *            the page in the active workbench window in which to open the editor
	 * @param resource
	 *            the file to open in the editor
	 * @return the editor part
	 * @exception PartInitException
	 *                if the editor could not be initialized
	 */
	@Override
	public IEditorPart openEditorForFile(IWorkbenchPage page, IFile resource) throws PartInitException {
		// The workbench picks the editor from the file's registered associations.
		return IDE.openEditor(page, resource);
	}

	@Override
	public IEditorPart openEditorFileStore(IWorkbenchPage page, IFileStore fileStore, IMarker marker)
			throws PartInitException {
		// Navigation to the marker happens only when both an editor was opened and a marker was
		// supplied.
		IEditorPart editor = IDE.openEditorOnFileStore(page, fileStore);
		if ((editor != null) && (marker != null)) {
			IDE.gotoMarker(editor, marker);
		}
		return editor;
	}

	@Override
	public IEditorPart openMarkerInEditor(@NonNull IWorkbenchPage page, @NonNull IMarker marker)
			throws PartInitException {
		return IDE.openEditor(page, marker);
	}

	@Override
	public void openEditorWithFileContent(@NonNull String label, @NonNull InputStream fileContent) {
			// The converted name is used only to look up the default editor, while the original
			// label names the in-memory input.
			final String fileNameParam = UtilsFile.convertToOSPathFormat(label);

			final StringEditorInput editorInput = new StringEditorInput(label, fileContent);

			UIJobHelper.runUIJobSystem(new Runnable() {

				@Override
				public void run() {
					
					// Without an active window there is no page, and nothing is opened. Without a
					// registered editor for the name, the default text editor id is used.
					IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
					IWorkbenchPage page = window != null ? window.getActivePage() : null;
					IEditorDescriptor desc = PlatformUI.getWorkbench().getEditorRegistry().getDefaultEditor(fileNameParam);
					@NonNull String descId = desc == null ? EditorsUI.DEFAULT_TEXT_EDITOR_ID : desc.getId();
					if (page != null) {
						try {
							page.openEditor(editorInput, descId);
						} catch (PartInitException e) {
							// An editor failure is printed to standard error and not passed to the
							// caller.
							e.printStackTrace();
						}
					}	
				}
			});
	}

	@Override
	public String openDirectoryDialog(Shell shell, String title, String message, String filterPath) {
		// A null title or message leaves the dialog default in place. open returns null when the
		// user cancels.
		DirectoryDialog dirDialog = new DirectoryDialog(shell);
		if (title != null) {
			dirDialog.setText(title);
		}
		if (message != null) {
			dirDialog.setMessage(message);
		}
		dirDialog.setFilterPath(filterPath);
		return dirDialog.open();
	}

	@Override
	public boolean isWindowTemporaryResize() {
		return false; // Note sash fix is not needed for RCP
	}

	@Override
	public void fixDynamicImageVerticalSashHandler(Sash sash, boolean opened) {
		assert false : "Method is not supported!";
	}

	@Override
	public <T extends NLS> T getLocalizedMessages(@NonNull String bundleName, @NonNull Class<T> messages) {
		// An instance is created through the no-argument constructor. If that fails, null is
		// returned after an assertion failure when assertions are enabled. Field values are not
		// filled here; createMessagesForSWT does that.
		NLS bundleMessages = null;

		try {
			bundleMessages = messages.newInstance();
		} catch (InstantiationException e) {
			assert false : e.getMessage();
			return null;
		} catch (IllegalAccessException e) {
			assert false : e.getMessage();
			return null;
		}
		if (bundleMessages != null) {
			return messages.cast(bundleMessages);
		}
		return null;
	}

	@Override
	public <T extends NLS> @Nullable T createMessagesForSWT(@NonNull String bundleName, @NonNull Locale locale, @NonNull Class<T> messsagesCls) {

		// A null instance stops the method before any bundle lookup.
		NLS msgs = getLocalizedMessages(bundleName, messsagesCls);
		if (msgs == null) {
			return null;
		} else {
			// The bundle is loaded with the message class's loader. ResourceBundle.getBundle
			// throws MissingResourceException when no bundle matches the name and locale.
			ResourceBundle bundle = ResourceBundle.getBundle(bundleName, locale, messsagesCls.getClassLoader());
			Enumeration<String> keys = bundle.getKeys();
			while (keys.hasMoreElements()) {
				String key = keys.nextElement();
				try {
					// Each bundle key is matched to a declared field of the same name, e.g. key
					// "Title" sets field Title to the bundle value. Keys without a field, or
					// fields that cannot be written, are logged and skipped, and the loop
					// continues.
					Field field = messsagesCls.getDeclaredField(key);
					if (field != null) {
						field.set(msgs, bundle.getObject(key));
					}
				} catch (IllegalArgumentException | IllegalAccessException | NoSuchFieldException e) {
					LOGGER.log(Level.SEVERE, e.getMessage(), e);
				}
			}
			return messsagesCls.cast(msgs);
		}
	}

	@Override
	public int getTopIndex(Control control) {
		// Any other control type yields 0, after an assertion failure when assertions are enabled.
		if (control instanceof Text) {
			return ((Text) control).getTopIndex();
		} else if (control instanceof org.eclipse.swt.custom.StyledText) {
			return ((org.eclipse.swt.custom.StyledText) control).getTopIndex();
		} else {
			assert false;
			return 0;
		}
	}

	@Override
	public void setTopIndex(Control control, int index) {
		// Any other control type is ignored, after an assertion failure when assertions are
		// enabled.
		if (control instanceof Text) {
			((Text) control).setTopIndex(index);
		} else if (control instanceof org.eclipse.swt.custom.StyledText) {
			((org.eclipse.swt.custom.StyledText) control).setTopIndex(index);
		} else {
			assert false;
		}
	}

	@Override
    public void setFilterExtensionNames(@NonNull FileDialog fileDialog, @NonNull String[] extensions, String[] names) {
	    fileDialog.setFilterExtensions(extensions);
	    fileDialog.setFilterNames(names);
    }

	@Override
	public void setFilterPath(@NonNull FileDialog fileDialog, @Nullable String directoryPath) {
		fileDialog.setFilterPath(directoryPath);
	}

	@Override
	public void setOverwrite(@NonNull FileDialog fileDialog, boolean overwrite) {
		fileDialog.setOverwrite(overwrite);	
	}

	@Override
	public void setFileName(@NonNull FileDialog fileDialog, @NonNull String fileName) {
		fileDialog.setFileName(fileName);	
	}

	@Override
	public @Nullable String getRwtUserAgentString(Display display) {
		return null;
	}

	@Override
	public void setCustomVariant(@NonNull Widget widget, @NonNull String variant) {
		// No custom variant concept in SWT, intentionally left blank
	}

	@Override
	public void enableToolTips(Control control, IToolTipProvider toolTipProvider) {
		// The tooltip attaches itself to the control and is not stored. Its text is taken from the
		// provider at the mouse position for each event.
		new HtmlTooltipSwt(control) {
			@Override
			protected String getText(Event event) {
				return toolTipProvider.getToolTipAt(event.x, event.y);
			}

			@Override
			protected boolean shouldCreateToolTip(Event event) {
				// A tooltip appears only when the base check allows it and the provider returns
				// non-empty text for that point, so empty areas show nothing.
				if (super.shouldCreateToolTip(event)) {
					if (!UtilsText.isEmpty(getText(event))) {
						return true;
					}
				}
				return false;
			}
		};
	}

	@Override
	public void loadFont(@NonNull String fullPath) {
		Display display = Display.getDefault();

		boolean loaded = false;
		if (display != null) {
			// loadFont reports failure through its return value, which drives the warning below.
			loaded = display.loadFont(fullPath);
		}
		if (!loaded) {
			String reason = (display == null) ? "Display was null" //$NON-NLS-1$
					: "Native load failed. Check the path."; //$NON-NLS-1$
			LOGGER.warning("Could not load font from '" + fullPath + "'." + reason); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	@Override
	@Deprecated
	public void enableHtmlTooltip(@NonNull Control control) {
		// tooltip is automatically created by default - call is only required for RWT
	}

	@Override
	public void setHtmlTooltip(@NonNull Control control, @Nullable String text) {
		// InstantSearchList gets a plain SWT tooltip, and no HTML tooltip is stored for it.
		if (control instanceof InstantSearchList) {
			// use simple tooltip for this control
			control.setToolTipText(text);
			return;
		}
		// The tooltip is created lazily on the first call and kept in control data. Later calls
		// only change its text. Data of any other type under the key is replaced.
		Object toolTip = control.getData(KEY_HTML_TOOLTIP);

		if (!(toolTip instanceof HtmlTooltip)) {
			toolTip = createHtmlTooltip(control, null);
			control.setData(KEY_HTML_TOOLTIP, toolTip);
		}

		if (toolTip != null) {
			((HtmlTooltip) toolTip).setText(text);
		}
	}

	@Override
	public void setHtmlViewerText(@NonNull Composite viewer, @NonNull String text) {
		
		// Anything that is not a Browser is cast to StyledTextWithImageHtml, which matches the two
		// widget kinds createHtmlViewer can return.
		if (viewer instanceof Browser){
			Browser browser = (Browser) viewer;
			browser.setText(text);
		}
		else{
			assert(viewer instanceof StyledTextWithImageHtml);
			((StyledTextWithImageHtml) viewer).setText(text);
		}		
	}

	@Override
	public void setRegion(@Nullable Control control, int @NonNull [] shape) {
		if (control != null) {
			Region polygon = new Region();
			polygon.add(shape);
			Region previous = control.getRegion();
			// The new region is installed before the old one is disposed, so the control never
			// holds a disposed region. The dispose listener is added only when the control had no
			// region yet, and it frees whatever region is current when the control is disposed.
			control.setRegion(polygon);
			if (previous != null) {
				previous.dispose();
			} else {
				control.addDisposeListener(e -> {
					Region current = control.getRegion();
					if (current != null) {
						current.dispose();
					}
				});
			}
		}
	}

	@Override
	public int getScrollBarIncrement(@NonNull ScrollBar scrollBar) {
		return scrollBar.getIncrement();
	}

	@Override
	public void setTreeLinesVisible(Grid grid, boolean visible) {
		grid.setTreeLinesVisible(visible);	
	}

	@Override
	public void setTree(GridColumn column, boolean tree) {
		column.setTree(tree);
	}

	/**
	 * Retrieves the value for a particular CDT variable
	 * 
	 * @param project
	 * 			{@link IProject} to get variable for
	 * @param variable
	 * 			cdt variable to get value for
	 * @return string of variable value
	 */
	@Override
	public @Nullable String getCDTVariable(@NonNull IProject project, @NonNull String variable) {
		// Without a CDT project description, null is returned.
		ICProjectDescription projDescription = CoreModel.getDefault().getProjectDescription(project);
		if (projDescription != null) {
			// The CDT variable is looked up in the default setting configuration. If it exists,
			// its value is expanded with reportUndefined set to true, so an undefined reference
			// raises CoreException, which is logged and yields null.
			ICdtVariable cdtVar = CCorePlugin.getDefault().getCdtVariableManager()
					.getVariable(variable, projDescription.getDefaultSettingConfiguration());
			if (cdtVar != null) {
				try {
					return UtilsText.safeString(VariablesPlugin.getDefault().getStringVariableManager()
							.performStringSubstitution(cdtVar.getStringValue(), true));
				} catch (CoreException e) {
					LOGGER.log(Level.SEVERE, "Could not get the variable: " + variable, e);
					return null;
				}
			} else {
				// When no CDT variable matches, the project's path variables are tried, and their
				// value is returned in operating system path form.
				IPath varPath = project.getPathVariableManager().getValue(variable);
				if (varPath != null) {
					return UtilsText.safeString(varPath.toOSString());
				}
				return null;
			}
		}
		return null;
	}

	@Override
	public @Nullable Control createStyledTextWithHtml(@NonNull Composite parent, int style) {
		return new StyledTextWithImageHtml(parent, style);
	}

	@Override
	public boolean updateStyledTextWithHtml(@NonNull Control control, @NonNull String htmlContent) {
		// The result tells the caller whether the control could take HTML content; other controls
		// are left unchanged.
		if (control instanceof StyledTextWithImageHtml) {
			((StyledTextWithImageHtml) control).setText(htmlContent);
			return true;
		}

		return false;
	}

	@Override
	public void setCTabItemForeground(@NonNull CTabItem item, @NonNull Color color) {
		// The same color is used for the selected and unselected states, so the tab text does not
		// change color when selected.
		item.setSelectionForeground(color);
		item.setForeground(color);		
	}

}
