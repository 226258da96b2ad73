/*
 * Implements ISWTFactory with plain SWT, JFace and Eclipse IDE calls. It creates HTML tooltips and
 * viewers, wires mouse-wheel zoom and scroll listeners, and builds file and directory field
 * editors with custom validation. It also opens editors and compare views, and fills NLS message
 * classes from resource bundles by reflection. Most other methods hand straight off to the
 * matching widget or dialog setter, and some do nothing but assert. The shared state is the
 * singletons provider and, per control, an HtmlTooltip cached in the control's data so that
 * repeated setHtmlTooltip calls reuse it.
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

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.Enumeration;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.compare.CompareUI;
import org.eclipse.core.filesystem.IFileStore;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.preference.DirectoryFieldEditor;
import org.eclipse.jface.preference.FileFieldEditor;
import org.eclipse.jface.preference.StringButtonFieldEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ColumnViewerToolTipSupport;
import org.eclipse.jface.window.ToolTip;
import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.nebula.widgets.grid.GridColumn;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTError;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.MouseTrackListener;
import org.eclipse.swt.events.MouseWheelListener;
import org.eclipse.swt.graphics.Drawable;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Region;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Canvas;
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
import org.eclipse.ui.ide.IDE;

/*******************************************************************************
 * This class provides methods for creating SWT objects, in particular to
 * access differences in certain functionalities between standalone and UWS code
 * 
 ******************************************************************************/
public class SWTFactory
		implements
			ISWTFactory
{

	/**
	 * Singletons provider
	 */
	@NonNull
	SingletonProvider				singletons					= new SingletonProvider();

	/**
	 * Data key under which setHtmlTooltip caches each control's HtmlTooltip, so later calls update
	 * that tooltip instead of attaching another one.
	 */
	@NonNull
	private static final String		KEY_HTML_TOOLTIP			= "SWTFactory.HtmlToolTip";
	// tooltip position shifts
	protected static final int		TOOLTIP_SHIFT_X				= 3;
	/**
	 * Together with TOOLTIP_SHIFT_X this forms the fixed Point(3, 16) that createHtmlTooltip
	 * requests for every tooltip it builds.
	 */
	protected static final int		TOOLTIP_SHIFT_Y				= 16;

	/**
	 * Shared logger for failures that are logged and recovered from: browser creation, the compare
	 * editor, NLS field injection and font loading.
	 */
	@NonNull
	static final Logger				LOGGER						= LogManager.getLogger(SWTFactory.class);

	@Override
	public @NonNull ColumnViewerToolTipSupport getHtmlTooltipSupport(@NonNull ColumnViewer viewer,
																	int style,
																	boolean manualActivation,
																	final ITooltipAdvisor tooltipAdvisor)
	{
		return new HtmlToolTipSupportSwt(	viewer,
											style,
											manualActivation)
		{

			@Override
			protected boolean shouldCreateToolTip(Event event)
			{

				// The inherited decision is computed on every event but returned only when no
				// advisor is given; an advisor's answer replaces it completely and may show a
				// tooltip the default would have refused.
				boolean res = super.shouldCreateToolTip(event);
				if (tooltipAdvisor != null)
				{
					return tooltipAdvisor.shouldShowTooltip(this,
															event);
				}

				return res;
			}

		};
	}

	@Override
	public void enableHtmlTooltipFor(@NonNull ColumnViewer viewer)
	{
		// NO_RECREATE keeps the JFace tooltip from being rebuilt while the mouse stays within the
		// area that triggered it.
		HtmlToolTipSupportSwt.enableFor(viewer,
										ToolTip.NO_RECREATE);
	}

	@Override
	public HtmlTooltip createHtmlTooltip(@NonNull Control control,
										@Nullable Object tooltipProvider)
	{
		// Do not let the framework determine the ideal tooltip position, set a
		// static fixed one
		HtmlTooltipSwt tooltip = new HtmlTooltipSwt(control,
													tooltipProvider);
		tooltip.requestShift(new Point(TOOLTIP_SHIFT_X,
										TOOLTIP_SHIFT_Y));
		return tooltip;
	}

	@Override
	public @Nullable Composite createHtmlViewer(@NonNull Composite parent,
												int style)
	{
		try
		{
			// Browser creation throws SWTError when no native browser engine is available, so
			// callers may get either Composite type; setHtmlViewerText handles both.
			return new Browser(parent, style);
		}
		catch (SWTError e)
		{
			// The browser widget could not be created, fall back to a styled
			// text viewer
			LOGGER.log(Level.SEVERE,
						e.getMessage());
			return new StyledTextWithImageHtml(parent, style);
		}
	}

	@Override
	public void createMouseWheelListenerForTargetCpu(final IZoomIncrement targetCpuView,
													Canvas ioview)
	{
		ioview.addMouseWheelListener(new MouseWheelListener()
		{

			@Override
			public void mouseScrolled(MouseEvent e)
			{
				// Zoom reacts only when Ctrl is among the held modifiers, so Ctrl+Shift also
				// zooms; plain wheel events pass through untouched.
				if (((e.stateMask & SWT.MODIFIER_MASK) != 0) && ((e.stateMask & SWT.CTRL) != 0))
				{
					// A negative count (wheel toward the user) zooms out and a positive one zooms
					// in; a zero count changes nothing, but applyZoom(true) still runs.
					if (e.count < 0)
					{
						targetCpuView.decrementZoom();
					}
					else if (e.count > 0)
					{
						targetCpuView.incrementZoom();
					}
					targetCpuView.applyZoom(true);
				}
			}
		});
	}

	@Override
	public Drawable getDrawable(Image image)
	{
		// An SWT Image already implements Drawable, so it is returned as is.
		return image;
	}

	@Override
	public void setTooltip(Control control,
							String tooltip)
	{
		control.setToolTipText(tooltip);
	}


	@Override
	public void openWithExtermalApps(String fileName)
	{
		Program.launch(fileName);
	}

	@Override
	public void openHtmlInExternalBrowser(IFile html)
	{
	}


	@Override
	public void createMouseWheelListener(@NonNull final IMouseWheelScrolledListener listener,
										@NonNull Control control)
	{
		// The cast selects MouseWheelListener as the lambda's functional interface; the assert
		// states that SWT always passes an event.
		control.addMouseWheelListener((MouseWheelListener)e -> {
			assert e != null;
			listener.mouseScrolledEvent(e);
		});
	}

	@Override
	public void openHelpWindow(String url,
								boolean localUrl)
	{
	}

	@Override
	public StringButtonFieldEditor createFileFieldEditorForWPP(String label,
																Composite parent,
																final String[] extensions,
																File filePath,
																final String fileExtension)
	{
		// The preference name is empty, and the overridden checkState replaces the inherited
		// validation: it only rejects empty input and appends a missing extension.
		FileFieldEditor fileDialog = new FileFieldEditor(	"",
															label,
															parent)
		{
			@Override
			protected boolean checkState()
			{
				String msg = null;
				String path = getTextControl().getText();
				if (path != null)
				{
					path = path.trim();
				}
				else
				{
					path = ""; //$NON-NLS-1$
				}
				// Input that is empty after trimming is an error only when empty strings are
				// disallowed; otherwise it is accepted and no extension is added.
				if (path.length() == 0)
				{
					if (!isEmptyStringAllowed())
					{
						msg = getErrorMessage();
					}
				}
				else if (!path.endsWith(fileExtension))
				{
					// For example, with fileExtension ".xml", " out " is trimmed to "out" and
					// written back as "out.xml", while "out.xml" is left alone; endsWith is
					// case-sensitive, so "OUT.XML" becomes "OUT.XML.xml".
					path += fileExtension;
					getTextControl().setText(path);
				}

				// If we have an error then show it
				if (msg != null)
				{
					showErrorMessage(msg);
					return false;
				}

				// No errors so we can clear the error
				clearErrorMessage();
				return true;
			}
		};

		// The extensions filter the browse dialog, and filePath is the folder it starts in.
		fileDialog.setFileExtensions(extensions);
		fileDialog.setFilterPath(filePath);
		return fileDialog;
	}

	@Override
	public StringButtonFieldEditor createDirectoryFieldEditorForARD(String text,
																	String label,
																	Composite parent,
																	final String url,
																	final String localRepositoryUrlPrefix)
	{
		DirectoryFieldEditor editor = new DirectoryFieldEditor(	text,
																label,
																parent)
		{
			/**
			 * Modified version which prefixes the selected directory with the
			 * local repository URL prefix
			 */
			@Override
			protected String changePressed()
			{
				// The inherited changePressed returns null when the dialog is cancelled. A chosen
				// "/data" with prefix "pre:" gives "pre:/data". On cancel, url is kept if it
				// already contains the prefix, otherwise the bare prefix is returned. If url is
				// null too, the result is null, which leaves the field unchanged.
				String path = super.changePressed();
				String value = null;
				if (path != null)
				{
					value = localRepositoryUrlPrefix + path;
				}
				else if (url != null)
				{
					value = url.contains(localRepositoryUrlPrefix) ? url : localRepositoryUrlPrefix;
				}
				return value;
			}
		};
		return editor;
	}

	@Override
	public void setFilterPathForDirectoryFieldEditorInARD(	StringButtonFieldEditor editor,
															File path)
	{
		// Editors of any other type are ignored without a message, such as the FileFieldEditor
		// from createFileFieldEditorForWPP.
		if (editor instanceof DirectoryFieldEditor)
		{
			DirectoryFieldEditor directoryEditor = (DirectoryFieldEditor)editor;
			directoryEditor.setFilterPath(path);
		}
	}

	@Override
	public void openCompareEditorOnPage(String pathNew,
										String pathOrigin,
										String title,
										IWorkbenchPage page)
	{
		CompareContentFromFile newContent = new CompareContentFromFile(pathNew);
		CompareContentFromFile origContent = new CompareContentFromFile(pathOrigin);
		// The new content comes first and the original second; a failure to open is logged and not
		// passed on to the caller.
		CompareEditorInputHelper compare = new CompareEditorInputHelper(newContent, origContent);
		compare.setTitle(title);
		try
		{
			CompareUI.openCompareEditorOnPage(compare,
												page);
		}
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE,
						"Failed to open Compare Editor with an exception",
						e);
		}
	}

	@Override
	public Control createCompareControl(Composite parent,
										CompareContentProvider contentProvider,
										IProgressMonitor progress)
	{
		// The on-disk label shows the full path only when it is shorter than 32 characters:
		// "/a/b/c.txt" (10) appears whole, while a 40-character path shows just the file name.
		String pathOrName = contentProvider.getFilePath()
											.length() < 32	? contentProvider.getFilePath()
															: contentProvider.getFileName();
		CompareContentFromBuf newContent = new CompareContentFromBuf(
																		Messages.get().CompareFiles_NewlyGeneratedLabel
																			+ contentProvider.getFileName(),
																		contentProvider.getNewContent());
		CompareContentFromBuf origContent = new CompareContentFromBuf(	Messages.get().CompareFiles_OnDiskLabel
																			+ pathOrName,
																		contentProvider	.getOriginalContent());
		CompareEditorInputHelper helper = new CompareEditorInputHelper(newContent, origContent);

		try
		{
			// run must prepare the compare input before createContents can build the control. On
			// either failure this method returns null, and after an interrupt it first restores
			// the thread's interrupt flag, so callers must handle a null control.
			helper.run(progress);
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
			LOGGER.log(Level.SEVERE,
						"Failed to prepare compare input",
						e);
			return null;
		}
		catch (InvocationTargetException e)
		{
			LOGGER.log(Level.SEVERE,
						"Failed to prepare compare input",
						e);
			return null;
		}

		return helper.createContents(parent);
	}

	@Override
	public void addMouseMoveListener(Control control,
									MouseMoveListener mouseMoveListener)
	{
		control.addMouseMoveListener(mouseMoveListener);
	}

	@Override
	public void removeMouseMoveListener(Control control,
										MouseMoveListener mouseMoveListener)
	{
		control.removeMouseMoveListener(mouseMoveListener);
	}

	@Override
	public void addMouseTrackListener(Control control,
									MouseTrackListener mouseTrackListener)
	{
		control.addMouseTrackListener(mouseTrackListener);
	}

	@Override
	public void downloadZip(File file)
	{
		// These assertions fire only when assertions are enabled; otherwise the call does nothing.
		assert false : "Method is not supported!";
	}

	@Override
	public void downloadFile(	File file,
								String name)
	{
		assert false : "Method is not supported!";
	}

	@Override
	public String getUISessionId()
	{
		// With assertions disabled the caller simply receives an empty string.
		assert false : "Method is not supported!";
		return "";
	}

	@Override
	public void setTestId(	Widget widget,
							String value)
	{
		// Null and disposed widgets are skipped, because setData on a disposed SWT widget throws.
		if (widget != null && !widget.isDisposed())
		{
			widget.setData("test-id",
							value);
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T> T getSingletonInstance(Class<T> clazz) throws InstantiationException, IllegalAccessException
	{
		// The unchecked cast depends on the provider returning an instance of clazz for that key.
		return (T)singletons.getSingletonInstance(clazz);
	}

	@Override
	public IEditorPart openEditorForFile(	IWorkbenchPage page,
											IFile resource)
			throws PartInitException
	{
		return IDE.openEditor(	page,
								resource);
	}

	@Override
	public IEditorPart openEditorFileStore(	IWorkbenchPage page,
											IFileStore fileStore,
											IMarker marker)
			throws
			PartInitException
	{
		// The marker is applied only when an editor actually opened; a null editor is returned
		// unchanged.
		IEditorPart editor = IDE.openEditorOnFileStore(page, fileStore);
		if (editor != null && marker != null)
		{
			IDE.gotoMarker(editor, marker);
		}
		return editor;
	}

	@Override
	public IEditorPart openMarkerInEditor(@NonNull IWorkbenchPage page,
										@NonNull
										IMarker marker)
			throws PartInitException
	{
		return IDE.openEditor(page, marker);
	}

	@Override
	public void openEditorWithFileContent(@NonNull String label,
										@NonNull
										InputStream fileContent)
	{
		// The OS-formatted name is used only to look up the default editor; the editor input keeps
		// the original label.
		String fileNameParam = UtilsFile.convertToOSPathFormat(label);
		StringEditorInput editorInput = new StringEditorInput(	label,
																fileContent);
		UIJobHelper.runUIJobSystem(new Runnable()
		{
			@Override
			public void run()
			{
				// The window, page and editor registry are looked up inside the runnable when it
				// runs, not when this method is called.
				IWorkbenchWindow window = PlatformUI.getWorkbench()
													.getActiveWorkbenchWindow();
				IWorkbenchPage page = window.getActivePage();

				IEditorDescriptor desc = PlatformUI	.getWorkbench()
													.getEditorRegistry()
													.getDefaultEditor(fileNameParam);
				// When no editor is registered for the file name, the generic text editor id is
				// used instead.
				String descId = (desc == null) ? "org.eclipse.ui.DefaultTextEditor" : desc.getId();
				try
				{
					page.openEditor(editorInput, descId);
				}
				catch (PartInitException e)
				{
					// An open failure is printed to standard error instead of going through
					// LOGGER.
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public String openDirectoryDialog(	Shell shell,
										String title,
										String message,
										String filterPath)
	{
		DirectoryDialog dirDialog = new DirectoryDialog(shell);
		if (title != null)
		{
			dirDialog.setText(title);
		}
		if (message != null)
		{
			dirDialog.setMessage(message);
		}
		dirDialog.setFilterPath(filterPath);
		// Returns the chosen directory, or null when the user cancels.
		return dirDialog.open();
	}

	@Override
	public boolean isWindowTemporaryResize()
	{
		// not implemented
		return false;
	}

	@Override
	public void fixDynamicImageVerticalSashHandler(Sash sash,
													boolean opened)
	{
		assert false : "Method is not supported!";
	}

	@Override
	public NLS getLocalizedMessages(@NonNull String bundleName,
									@NonNull Class<? extends NLS> messages)
	{
		NLS bundleMessages = null;
		try
		{
			// newInstance needs an accessible no-argument constructor; if it fails, the caller
			// gets null (and the assert trips when assertions are enabled).
			bundleMessages = messages.newInstance();
		}
		catch (InstantiationException e)
		{
			assert false : e.getMessage();
			return null;
		}
		catch (IllegalAccessException e)
		{
			assert false : e.getMessage();
			return null;
		}

		if (bundleMessages != null)
		{
			return bundleMessages;
		}

		return null;
	}

	@Override
	public @Nullable NLS createMessagesForSWT(	@NonNull String bundleName,
												@NonNull Locale locale,
												@NonNull Class<? extends NLS> messsagesCls)
	{
		NLS msgs = getLocalizedMessages(bundleName, messsagesCls);
		if (msgs == null)
		{
			return null;
		}
		// The bundle is resolved for the given locale through the normal ResourceBundle fallback,
		// using the message class's own loader so that its properties are found.
		ResourceBundle bundle = ResourceBundle.getBundle(	bundleName,
															locale,
															messsagesCls.getClassLoader());
		Enumeration<String> keys = bundle.getKeys();
		while (keys.hasMoreElements())
		{
			String key = keys.nextElement();
			try
			{
				// Each key must match a field declared on messsagesCls itself, not a superclass. A
				// missing field, a field not reachable from here, or a value of the wrong type is
				// logged, and the loop goes on with the other keys.
				Field field = messsagesCls.getDeclaredField(key);
				if (field != null)
				{
					field.set(	msgs,
								bundle.getObject(key));
				}
			}
			catch (IllegalArgumentException | IllegalAccessException | NoSuchFieldException e)
			{
				LOGGER.log(Level.SEVERE,
							e.getMessage(),
							e);
			}
		}
		return msgs;
	}

	@Override
	public int getTopIndex(Control control)
	{
		// Only Text and StyledText are supported; any other control yields 0 (and fails the assert
		// when assertions are enabled).
		if (control instanceof Text)
		{
			return ((Text)control).getTopIndex();
		}
		if (control instanceof StyledText)
		{
			return ((StyledText)control).getTopIndex();
		}
		assert false;
		return 0;
	}

	@Override
	public void setTopIndex(	Control control,
								int index)
	{
		// Same two supported types as getTopIndex; any other control is left unchanged.
		if (control instanceof Text)
		{
			((Text)control).setTopIndex(index);
		}
		else if (control instanceof StyledText)
		{
			((StyledText)control).setTopIndex(index);;
		}
		else
		{
			assert false;
		}
	}

	@Override
	public void setFilterExtensionNames(@NonNull FileDialog fileDialog,
										@NonNull String[] extensions,
										String[] names)
	{
		fileDialog.setFilterExtensions(extensions);
		fileDialog.setFilterNames(names);
	}

	@Override
	public void setFilterPath(	@NonNull FileDialog fileDialog,
								@Nullable String directoryPath)
	{
		fileDialog.setFilterPath(directoryPath);
	}

	@Override
	public void setOverwrite(@NonNull FileDialog fileDialog,
								boolean overwrite)
	{
		fileDialog.setOverwrite(overwrite);
	}

	@Override
	public void setFileName(@NonNull FileDialog fileDialog,
							@NonNull String fileName)
	{
		fileDialog.setFileName(fileName);
	}

	@Override
	public @Nullable String getRwtUserAgentString(@Nullable Display display)
	{
		return null;
	}

	@Override
	public void openUrlInExternalBrowser(@NonNull String url)
	{
		Program.launch(url);
	}

	@Override
	public void setCustomVariant(	@NonNull Widget widget,
									@NonNull String variant)
	{
		// not necessary for standalone
	}

	@Override
	public void enableToolTips(	Control control,
								final IToolTipProvider toolTipProvider)
	{
		// The tooltip attaches itself to the control in its constructor, so no reference needs to
		// be kept here.
		new HtmlTooltipSwt(control) {
			@Override
			protected String getText(Event event)
			{
				// The provider is asked for each event with its x and y, so the text follows the
				// hovered position; shouldCreateToolTip calls this as well, so each display
				// queries the provider more than once.
				return toolTipProvider.getToolTipAt(event.x, event.y);
			}

			@Override
			protected boolean shouldCreateToolTip(Event event)
			{
				// No tooltip is shown when the provider has nothing for the position, as judged by
				// UtilsText.isEmpty.
				if (!super.shouldCreateToolTip(event) || UtilsText.isEmpty(getText(event)))
				{
					return false;
				}

				return true;
			}
		};
	}

	@Override
	public void loadFont(@NonNull String fullPath)
	{
		// Display.getDefault returns the current default display, creating one if none exists yet.
		Display display = Display.getDefault();
		boolean loaded = false;
		if (display != null)
		{
			loaded = display.loadFont(fullPath);
		}

		if (!loaded)
		{
			String reason = (display == null) ? "Display was null" : "Native load failed. Check the path.";
			LOGGER.warning("Could not load font from '" + fullPath + "'." + reason);
		}
	}

	@Override
	@Deprecated
	public void enableHtmlTooltip(@NonNull Control control)
	{
		// no need to do anything
	}

	@Override
	public void setHtmlTooltip(	@NonNull Control control,
								@Nullable String text)
	{
		// InstantSearchList controls get a plain SWT tooltip instead of an HTML one.
		if (control instanceof InstantSearchList)
		{
			control.setToolTipText(text);
			return;
		}
		// The first call on a control creates an HtmlTooltip and caches it under KEY_HTML_TOOLTIP;
		// later calls find it there and only change its text.
		Object toolTip = control.getData(KEY_HTML_TOOLTIP);
		if (!(toolTip instanceof HtmlTooltip))
		{
			toolTip = createHtmlTooltip(control, null);
			control.setData(KEY_HTML_TOOLTIP, toolTip);
		}

		if (toolTip != null)
		{
			((HtmlTooltip)toolTip).setText(text);
		}
	}

	@Override
	public void setHtmlViewerText(	@NonNull Composite viewer,
									@NonNull String text)
	{
		if (viewer instanceof Browser)
		{
			((Browser)viewer).setText(text);
		}
		else
		{
			// Relies on the viewer coming from createHtmlViewer; any other Composite fails the
			// assert, or the cast below when assertions are off.
			assert viewer instanceof StyledTextWithImageHtml;
			((StyledTextWithImageHtml)viewer).setText(text);
		}
	}

	@Override
	public void setRegion(@Nullable Control control, int @NonNull []potygon)
	{
		if (control != null)
		{
			// The int array is read as polygon points in x,y pairs, e.g. {0,0, 10,0, 5,8} is a
			// triangle.
			Region polygon = new Region();
			polygon.add(potygon);
			Region previous = control.getRegion();
			control.setRegion(polygon);
			// A replaced region is disposed once the new one is set. The dispose listener is added
			// only the first time, when there was no earlier region, and disposes whatever region
			// is current when the control goes away, so repeated calls add no further listeners.
			if (previous != null)
			{
				previous.dispose();
			}
			else
			{
				control.addDisposeListener(e -> {
					Region current = control.getRegion();
					if (current != null)
					{
						current.dispose();
					}
				});
			}
		}
	}
	
	@Override
	public int getScrollBarIncrement (@NonNull ScrollBar scrollBar)
	{
		// Returns the scroll bar's own step for a single arrow click.
		return scrollBar.getIncrement();
	}
	
	@Override
	public void setTreeLinesVisible(Grid grid,
									boolean visible)
	{
		// Hands straight off to the Nebula Grid, which draws or hides its tree connector lines.
		grid.setTreeLinesVisible(visible);
	}
	
	@Override
	public void setTree(GridColumn column, boolean tree)
	{
		// Marks the column as the one that shows the Grid's tree expansion.
		column.setTree(tree);
	}
}
