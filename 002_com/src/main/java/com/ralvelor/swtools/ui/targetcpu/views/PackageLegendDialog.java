/*
 * Modeless, non-blocking tool dialog that explains the colors used in the package view. Each
 * legend row has a small pin image and a description in a two-column grid. The image is drawn by
 * the supplied IPackageDraw with a pin status, a color from IOView.getAllocatedColor and an
 * optional highlight. It is then converted from AWT to SWT with the white background made
 * transparent. The dialog owns every SWT image it creates: each one is recorded in imagesToCleanup
 * and disposed in close(). The dialog has no buttons.
 */
package com.ralvelor.swtools.ui.targetcpu.views;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.db.ICPUDeviceWithImage;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.PeripheralsPinsConfiguration;
import com.ralvelor.swtools.derivative.swt.AWTConverter;
import com.ralvelor.swtools.ui.targetcpu.Messages;
import com.ralvelor.swtools.ui.targetcpu.cpupackage.IOView;
import com.ralvelor.swtools.ui.targetcpu.cpupackage.packages.IPackageDraw;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.HashSet;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Dialog which shows legend for colors used in package view.
 */
public class PackageLegendDialog extends Dialog {

	@NonNull
	private IPackageDraw packageDrawer;

	/**
	 * Filled by createLegendRow and emptied of resources only in close(), so each image lives
	 * exactly as long as the dialog.
	 */
	@NonNull
	private HashSet<Image> imagesToCleanup = new HashSet<Image>();

	private static final int MARGIN_OFFSET = 3;
	/**
	 * The pin is drawn at (3,3) with size 16x12. Together with the 3 pixel margin on each side,
	 * this gives a 22x18 image.
	 */
	@NonNull
	private final Rectangle PIN_AREA = new Rectangle(MARGIN_OFFSET, MARGIN_OFFSET, 16, 12);

	public PackageLegendDialog(@NonNull Shell parentShell, @NonNull IPackageDraw packageDrawer) {
		super(parentShell);
		this.packageDrawer = packageDrawer;
	}

	/**
	 * Leaving out super call means no OK/Cancel buttons are created. Zero margin height keeps the
	 * empty bar from taking vertical space. The cast assumes the parent uses a GridLayout.
	 */
	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// Don't create buttons
		GridLayout layout = (GridLayout) parent.getLayout();
		layout.marginHeight = 0;
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(Messages.get().PackageLegendDialog_DialogTitle);
	}

	/**
	 * Ignores the requested style and always applies this fixed tool-window style. Non-blocking
	 * means open() returns at once, so the view stays usable while the legend is shown.
	 */
	@Override
	protected void setShellStyle(int newShellStyle) {
		super.setShellStyle(
				SWT.CLOSE | SWT.MODELESS | SWT.TITLE | SWT.TOOL |
						SWT.BORDER);
		setBlockOnOpen(false);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);

		Composite composite = new Composite(area, SWT.NONE);

		// Two columns, image then text. createLegendRow adds exactly two labels per row, which
		// keeps every row aligned.
		GridLayout gridLayout = new GridLayout(2, false);
		composite.setLayout(gridLayout);

		// pin status colors
		createLegendRow(composite, UtilsText.safeString(Messages.get().PackageLegendDialog_Unusable),
				ICPUDeviceWithImage.IStatusForPinsTool.UNUSABLE, false, null);
		createLegendRow(composite, UtilsText.safeString(Messages.get().PackageLegendDialog_Unused),
				ICPUDeviceWithImage.IStatusForPinsTool.UNUSED, false, null);
		createLegendRow(composite, UtilsText.safeString(Messages.get().PackageLegendDialog_DedicatedPin),
				ICPUDeviceWithImage.IStatusForPinsTool.DEDICATED, false, null);
		createLegendRow(composite,
				UtilsText.safeString(Messages.get().PackageLegendDialog_UsedWithoutProblemInSelectedFunction),
				ICPUDeviceWithImage.IStatusForPinsTool.USED_WITHOUT_PROBLEM, false, null);
		createLegendRow(composite, UtilsText.safeString(Messages.get().PackageLegendDialog_UsedWithoutProblem),
				ICPUDeviceWithImage.IStatusForPinsTool.USED_WITHOUT_PROBLEM, true, null);
		createLegendRow(composite,
				UtilsText.safeString(Messages.get().PackageLegendDialog_UsedWithWarningInSelectedFunction),
				ICPUDeviceWithImage.IStatusForPinsTool.USED_WITH_WARNING, false, null);
		createLegendRow(composite, UtilsText.safeString(Messages.get().PackageLegendDialog_UsedWithWarning),
				ICPUDeviceWithImage.IStatusForPinsTool.USED_WITH_WARNING, true, null);
		createLegendRow(composite,
				UtilsText.safeString(Messages.get().PackageLegendDialog_UsedWithErrorInSelectedFunction),
				ICPUDeviceWithImage.IStatusForPinsTool.USED_WITH_ERROR, false, null);
		createLegendRow(composite, UtilsText.safeString(Messages.get().PackageLegendDialog_UsedWithError),
				ICPUDeviceWithImage.IStatusForPinsTool.USED_WITH_ERROR, true, null);

		// highlight colors
		final Label separator = new Label(composite, SWT.SEPARATOR | SWT.HORIZONTAL);
		// The separator spans both columns, so it does not shift the following rows into the wrong
		// column.
		GridDataFactory.fillDefaults().span(gridLayout.numColumns, 1).applyTo(separator);

		// The highlight rows pass a HighlightType so that the drawer adds the highlight on top of
		// the pin's status color.
		createLegendRow(composite, UtilsText.safeString(Messages.get().PackageLegendDialog_HighlightSelected),
				ICPUDeviceWithImage.IStatusForPinsTool.USED_WITHOUT_PROBLEM, false, PeripheralsPinsConfiguration.HighlightType.USED_IN_SELECTED_FUNCTION);
		createLegendRow(composite, UtilsText.safeString(Messages.get().PackageLegendDialog_Highlight),
				ICPUDeviceWithImage.IStatusForPinsTool.UNUSED, false, PeripheralsPinsConfiguration.HighlightType.UNUSED);

		return area;
	}

	/**
	 * Creates one legend row: an image of the pin drawn with the given status and highlight, followed by its description.
	 */
	private void createLegendRow(@NonNull Composite composite, @NonNull String description,
								 ICPUDeviceWithImage.@NonNull IStatusForPinsTool pinStatus, boolean usedInOtherFunction, PeripheralsPinsConfiguration.@Nullable HighlightType highlight) {
		// For example, the width is 16 + 2 * 3 = 22 and the height is 12 + 2 * 3 = 18 pixels.
		BufferedImage bufferedImage = new BufferedImage(PIN_AREA.width + 2 * MARGIN_OFFSET, PIN_AREA.height + 2 * MARGIN_OFFSET, IOView.BUFFERED_IMAGE_TYPE);
		Graphics2D g2d = bufferedImage.createGraphics();
		if (g2d == null) {
			// should not happen
			throw new RuntimeException("Not possible create image!");
		}
		// The background is filled with the same color that is later made transparent, so only the
		// drawn pin stays visible.
		Color bgColor = IOView.WHITE_COLOR;
		g2d.setBackground(bgColor);
		g2d.setColor(bgColor);
		g2d.fillRect(0, 0, bufferedImage.getWidth(), bufferedImage.getHeight());
		packageDrawer.drawPin(g2d, PIN_AREA, pinStatus, IOView.getAllocatedColor(pinStatus, usedInOtherFunction), highlight);

		// convert with transparent background
		Image img = new Image(composite.getDisplay(), AWTConverter.convertToSWT(AWTConverter.createImageWithTransparentColor(bufferedImage, bgColor)));

		// The label only displays the image, it does not own it. The image is therefore tracked
		// below for explicit disposal.
		Label imageLabel = new Label(composite, SWT.NONE);
		imageLabel.setImage(img);
		imagesToCleanup.add(img);

		Label descriptionLabel = new Label(composite, SWT.NONE);
		descriptionLabel.setText(description);
	}

	@Override
	public boolean close() {

		// SWT images are native resources and are not freed by garbage collection. They are
		// disposed here before the shell closes.
		for (Image img : imagesToCleanup) {
			img.dispose();
		}

		return super.close();
	}

}
