/*
 * A dialog that shows the boot image either as C source or as a colored binary table of its
 * segments. The constructor gets the segments from the subclass and fills the shared color map.
 * createDialogArea builds a format list, builds both views up front, and swaps which one the
 * scrolled composite shows when the selection changes. getColorAndTooltipMap turns the segments
 * into start offsets, each with a name and color, for the table.
 */
package com.ralvelor.swtools.bootimage.view;

import com.ralvelor.swtools.bootimage.settings.ImageSegment;
import com.ralvelor.swtools.common.uct.utils.BinaryTablePreview;
import com.ralvelor.swtools.common.uct.utils.ColorAndTooltip;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.utils.sources.ISWToolsSourceViewerFactory;
import com.ralvelor.swtools.utils.swt.dialogs.ExportCodePreviewDialog;
import com.ralvelor.swtools.utils.swt.dialogs.Messages;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

import javafx.collections.ObservableList;
import javafx.embed.swt.FXCanvas;
import javafx.scene.Scene;
import javafx.scene.control.TableView;
import javafx.scene.layout.BorderPane;
import javafx.scene.paint.Color;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;

/**
 * Abstract dialog previewing the boot image code either as C source or as a
 * colored binary table of the image segments.
 */
public abstract class BootCodePreviewDialog extends ExportCodePreviewDialog {

	/**
	 * Canvas that holds the binary table; it stays null until createDialogArea builds it.
	 */
	@Nullable protected Control tableViewCanvas = null;
	/**
	 * Fetched once in the constructor and read by getColorAndTooltipMap.
	 */
	private @NonNull List<@NonNull ImageSegment> segments;

	/**
	 * Static, so every instance shares it. Keys are normalized segment names, and a segment whose
	 * key is absent gets a null color.
	 */
	protected static final Map<String, Color> segColorMap = new HashMap<>();
	protected ScrolledComposite codeViewerComposite;

	/**
	 * Class constructor.
	 */
	protected BootCodePreviewDialog(@NonNull Shell parent) {
		super(parent);
		// Placeholder created on the parent shell so the field is never null before
		// createDialogArea disposes and replaces it.
		codeViewerComposite = new ScrolledComposite(parent, SWT.V_SCROLL | SWT.H_SCROLL);
		// The abstract getSegmentsList runs here, during construction, before any subclass field
		// initializers have run.
		this.segments = getSegmentsList();
		createSegmentColorScheme();
	}

	/**
	 * @see org.eclipse.jface.dialogs.Dialog#configureShell(org.eclipse.swt.widgets.Shell)
	 */
	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		// Tags the shell with the key "boot-id" set to TRUE.
		shell.setData("boot-id", Boolean.TRUE);
	}

	/**
	 * This method iterate sections and add segment offsets and colors.
	 * @return NavigableMap containing segments offsets and colors
	 */
	private NavigableMap<Integer, ColorAndTooltip> getColorAndTooltipMap() {
		// Offsets are 1-based. For example, segments of sizes 16 and 32 get keys 1 and 17.
		int addr = 1;
		NavigableMap<Integer, ColorAndTooltip> colorAndTooltipMap = new TreeMap<>();
		for (ImageSegment imageSegment : segments) {
			ByteBuffer imageSegmentBytes = imageSegment.getBufferToWrite();
			// Segments with no bytes are skipped and do not advance addr, so later segments are
			// not shifted by their size.
			if (imageSegmentBytes == null || imageSegmentBytes.array().length == 0)
				continue;
			String segName;
			// Any name containing "reserved" or "image_header" collapses to a single color key.
			// For example, "reserved_2" gets the reserved color, while the tooltip still shows the
			// full name.
			if (imageSegment.getName().contains("reserved"))
				segName = "reserved";
			else if (imageSegment.getName().contains("image_header"))
				segName = "image_header";
			else
				segName = imageSegment.getName().toLowerCase();
			ColorAndTooltip colorAndTooltipForSegment = new ColorAndTooltip(imageSegment.getName(),
					segColorMap.get(segName));
			colorAndTooltipMap.put(addr, colorAndTooltipForSegment);
			// The offset advances by getSize, not by the buffer length.
			addr += imageSegment.getSize();
		}
		return colorAndTooltipMap;
	}

	/**
	 * Creates canvas containing tableViewer
	 *
	 * @param parent
	 *            the parent composite
	 * @param tableView
	 *            table containing binary format
	 * @return FXCanvas canvas widget
	 */
	protected FXCanvas createTableViewCanvas(Composite parent, TableView<ObservableList<String>> tableView) {
		// The canvas is parented to codeViewerComposite, not to parent, so this must be called
		// after that composite is recreated. parent only supplies the background color.
		FXCanvas canvas = new FXCanvas(codeViewerComposite, SWT.NONE);
		GridDataFactory.fillDefaults().grab(true, true).span(10, 1).applyTo(canvas);
		BorderPane layout = new BorderPane();
		// Copies the shell's RGB background so the scene blends into the dialog.
		Scene scene = new Scene(layout, Color.rgb(parent.getShell().getBackground().getRed(),
				parent.getShell().getBackground().getGreen(), parent.getShell().getBackground().getBlue()));
		canvas.setScene(scene);
		layout.setCenter(tableView);
		return canvas;
	}

	/**
	 * @see com.ralvelor.swtools.utils.swt.dialogs.ExportCodePreviewDialog#createDialogArea(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected Control createDialogArea(Composite parent) {
		Composite parentComposite = super.createDialogAreaControl(parent);
		Composite dialogComposite = new Composite(parentComposite, SWT.NONE);
		dialogComposite.setLayout(new GridLayout(2, false));
		dialogComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		Group formatGroup = new Group(dialogComposite, SWT.NONE);
		formatGroup.setText(Messages.SupportedFormats);
		formatGroup.setLayout(new GridLayout(1, false));
		formatGroup.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, true));
		ScrolledComposite formatGroupComposite = new ScrolledComposite(formatGroup, SWT.V_SCROLL | SWT.H_SCROLL);
		formatGroupComposite.setLayout(new GridLayout(1, false));
		formatGroupComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		org.eclipse.swt.widgets.List formatList = new org.eclipse.swt.widgets.List(formatGroupComposite, SWT.BORDER);
		SWTFactoryProxy.INSTANCE.setTestId(formatList, "ExportCodePreviewFormatList");
		formatList.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		formatList.add(Messages.CFormat);
		formatList.add(Messages.BinaryFormat);
		formatList.select(0);
		formatGroupComposite.setContent(formatList);
		formatGroupComposite.setExpandHorizontal(true);
		formatGroupComposite.setExpandVertical(true);
		formatGroupComposite.setMinSize(formatList.computeSize(SWT.DEFAULT, SWT.DEFAULT));

		// The placeholder is disposed and recreated under dialogComposite so it takes the second
		// grid column next to the format group.
		codeViewerComposite.dispose();
		codeViewerComposite = new ScrolledComposite(dialogComposite, SWT.V_SCROLL | SWT.H_SCROLL);
		codeViewerComposite.setLayout(new GridLayout(1, false));
		codeViewerComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		// The first list item, the C format, is the initial selection.
		setSelectedFormat(UtilsText.safeString(formatList.getItem(0)));

		BinaryTablePreview binaryTablePreview = new BinaryTablePreview();
		// The binary table is built eagerly, with 16 columns, whichever format is selected.
		tableViewCanvas = createTableViewCanvas(parent, binaryTablePreview.createTableView(formatBinaryCode(),
				"export_binary_table_id", 16, getColorAndTooltipMap()));
		assert codeViewerComposite != null;
		// The source viewer is final so the listener below can capture it.
		final ISWToolsSourceViewerFactory.ISWToolsSourceViewer codeViewer = checkListSelection(formatList,
				codeViewerComposite);
		// Both handlers record the chosen format and swap content: the C format shows the source
		// viewer, and any other item shows the table canvas.
		formatList.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(@Nullable SelectionEvent e) {
				setSelectedFormat(UtilsText.safeString(formatList.getItem(formatList.getSelectionIndex())));
				if (UtilsText.safeString(formatList.getItem(formatList.getSelectionIndex())).equals(Messages.CFormat))
					codeViewerComposite.setContent(codeViewer.getControl());
				else
					codeViewerComposite.setContent(tableViewCanvas);
			}

			@Override
			public void widgetDefaultSelected(@Nullable SelectionEvent e) {
				setSelectedFormat(UtilsText.safeString(formatList.getItem(formatList.getSelectionIndex())));
				if (UtilsText.safeString(formatList.getItem(formatList.getSelectionIndex())).equals(Messages.CFormat))
					codeViewerComposite.setContent(codeViewer.getControl());
				else
					codeViewerComposite.setContent(tableViewCanvas);
			}
		});
		codeViewerComposite.setContent(codeViewer.getControl());
		codeViewerComposite.setExpandHorizontal(true);
		codeViewerComposite.setExpandVertical(true);
		// The minimum size is taken from the format list's preferred size.
		codeViewerComposite.setMinSize(formatList.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		parentComposite.layout(true);
		return parentComposite;
	}

	/**
	 * Supplies the segments; it is called from the constructor.
	 */
	protected abstract @NonNull List<@NonNull ImageSegment> getSegmentsList();

	/**
	 * Runs on every construction and rewrites the same static entries. Overriding methods can add
	 * further colors keyed by lower-case segment name.
	 */
	protected void createSegmentColorScheme() {
		segColorMap.put("image_header", Color.RED);
		segColorMap.put("reserved", Color.LIGHTSLATEGRAY);
	}
}
