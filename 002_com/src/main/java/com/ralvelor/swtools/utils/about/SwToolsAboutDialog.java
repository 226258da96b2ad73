package com.ralvelor.swtools.utils.about;

import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.ui.utils.swt.UtilsImage;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.SwToolsProduct;
import com.ralvelor.swtools.utils.Messages;
import com.ralvelor.swtools.utils.product.CommunityLink;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.osgi.service.datalocation.Location;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;

/** Standard about dialog
 * with support for RAP */
public class SwToolsAboutDialog extends TrayDialog {

	/** Logger */
	@NonNull
	static final Logger LOGGER = LogManager.getLogger(SwToolsAboutDialog.class);

	@NonNull
	protected static final String LINK_TO_TERM_OF_USE = "http://www.vendor.example/about/terms-of-use"; //$NON-NLS-1$

	@NonNull
	protected static final String LICENSE_FILE_PATH = "../ProductLicense.pdf"; //$NON-NLS-1$

	@NonNull
	static final String COMMUNITY_LINK_TEMPLATE = "<a href=\"{0}\">{1}</a>"; //$NON-NLS-1$

	

	static final int SPACING = 5;

	/** Title of the dialog */
	@NonNull
	private String productName;

	/** Version of the product */
	@NonNull
	private String productVersion;

	/** Product description */
	@NonNull
	private String productDescription;

	/** Image of the product */
	@Nullable
	private Image productImage;

	/** Terms of use */
	@NonNull
	private String productTermsOfUse;

	/** copyright statement */
	@NonNull
	private String productCopyright;

	/**
	 * boolean to show/not show community informations
	 */
	boolean visibleCommunityInformation = true;

	/** Utility method for showing dialog for a standard tool. Uses a {@link SwToolsProduct} to get the information.
	 *
	 * @param parentShell parent shell for the dialog.
	 * @param swtool is the product object. */
	public static void open(@Nullable Shell parentShell, @NonNull SwToolsProduct swtool) {
		// Community information is shown by default.
		open(parentShell, swtool, true);
	}

	/**
	 * Utility method for showing dialog for a standard tool. Uses a
	 * {@link SwToolsProduct} to get the information.
	 *
	 * @param parentShell parent shell for the dialog.
	 * @param swtool is the product object.
	 * @param visibleCommunityInformation boolean to show/not show community informations
	 * 
	 */
	public static void open(@Nullable Shell parentShell, @NonNull SwToolsProduct swtool,
			boolean visibleCommunityInformation) {
		// The icon is null when the location is empty or malformed. createDialogArea then falls
		// back to the default image.
		final Image toolIcon = getToolIcon(swtool.getIconLocation());
		final SwToolsAboutDialog dialog = new SwToolsAboutDialog(parentShell, swtool.getProductName(),
				swtool.getVersion(), swtool.getProductDescription(), toolIcon);
		dialog.setVisibleCommunityInformation(visibleCommunityInformation);
		dialog.open();
	}

	/**
	 * Constructor for the dialog with additional parameters.
	 *
	 * @param parentShell
	 *            It may be <code>null</code> for will create as standalone.
	 * @param productName It is title of the Window
	 * @param productVersion It is the version of the product.
	 * @param productDescription Description of the product
	 * @param productImage Image to display - may be <code>null</code>
	 * @param productTermsOfUse to display as link
	 * @param productCopyright is the free text section of the dialog.
	 */
	public SwToolsAboutDialog(@Nullable final Shell parentShell, @NonNull final String productName,
			@NonNull String productVersion, @NonNull final String productDescription, @Nullable Image productImage,
			@NonNull final String productTermsOfUse, @NonNull final String productCopyright) {
		super(parentShell);
		this.productName = productName;
		this.productVersion = productVersion;
		this.productDescription = productDescription;
		this.productImage = productImage;
		this.productTermsOfUse = productTermsOfUse;
		this.productCopyright = productCopyright;
	}

	/**
	 * Constructor of the dialog.
	 *
	 * @param shell
	 * @param productName It is title of the Window
	 * @param productVersion It is the version of the product.
	 * @param productDescription Description of the product.
	 * @param productImage Image to display - may be <code>null</code>
	 */
	public SwToolsAboutDialog(Shell shell, @NonNull String productName, @NonNull String productVersion,
			@NonNull String productDescription, @Nullable Image productImage) {
		this(shell, productName, productVersion, productDescription, productImage, UtilsText.safeString(getLicenseLink()),
				UtilsText.safeString(Messages.get().AboutDialog_Copyright));
	}

	/** Return path to license file.
	 * @return terms of use link or link to local file (standard eclipse about dialog behavior) */
	protected static @Nullable String getLicenseLink() {
		// Defaults to the online terms-of-use link. It is replaced by the local license file only
		// when the install location is known and the file exists. An IOException is logged at
		// CONFIG and the default is kept.
		final Location installLocation = Platform.getInstallLocation();
		String linkDescription = Messages.get().AboutDialog_TermsOfUse;
		String authorization = LINK_TO_TERM_OF_USE;
		if (installLocation != null) {

			try {
				// Resolved against the install location's data area. The leading ".." points one
				// level above it.
				final URL url = installLocation.getDataArea(LICENSE_FILE_PATH);
				final File licenseFile = new File(url.getFile());
				if (licenseFile.exists()) {
					linkDescription = Messages.get().AboutDialog_EULA;
					authorization = licenseFile.getAbsolutePath();
				}
			} catch (IOException e) {
				LOGGER.log(Level.CONFIG, e.getMessage(), e);
			}
		}
		// Produces anchor markup for a Link widget. For example, a path of
		// /opt/t/ProductLicense.pdf gives <a href="/opt/t/ProductLicense.pdf"> followed by the
		// description and </a>.
		return MessageFormat.format(COMMUNITY_LINK_TEMPLATE, authorization, linkDescription);
	}

	/**
	 * Creates dialog area
	 *
	 * @param parent
	 * @return composite that contains all dialog area
	 */
	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);

		Composite form = new Composite(area, SWT.NONE);
		// Two columns: the icon takes the first, and every text widget takes the second. The
		// icon's row span is set at the end.
		GridLayout layout = new GridLayout(2, false);
		layout.marginWidth = 5;
		layout.marginHeight = 5;
		layout.verticalSpacing = 5;
		layout.horizontalSpacing = 5;

		form.setLayout(layout);

		GridDataFactory gdf = GridDataFactory.swtDefaults().grab(true, false);
		gdf.applyTo(form);

		// Image compomnent
		final Image iconImage = productImage != null ? productImage : getDefaultImage();
		// Created first so the icon is the form's first child and sits in row 1, column 1.
		final Label iconLabel = new Label(form, SWT.NONE);
		iconLabel.setImage(iconImage);

		// Product Name - with version
		final Label nameLabel = new Label(form, SWT.WRAP);
		nameLabel.setText(
				MessageFormat.format(Messages.get().AboutDialog_NameWithVersion, productName, productVersion));
		gdf.applyTo(nameLabel);

		// Product description
		@Nullable final Link descriptionLabel;
		if (!UtilsText.isEmpty(productDescription)) {
			descriptionLabel = new Link(form, SWT.WRAP);
			descriptionLabel.setText(productDescription);
			gdf.applyTo(descriptionLabel);
		} else {
			descriptionLabel = null;
		}

		// Community link - only if any targets and visibility is true
		@Nullable
		final Link communityInfoLabel;
		Collection<CommunityLink> communityLinks = CommunityLink.getCommunityLinks();
		if (visibleCommunityInformation && !communityLinks.isEmpty()) {
			communityInfoLabel = new Link(form, SWT.WRAP);
			// Each link becomes an anchor, and they are joined with ", ". Two links give <a
			// href="u1">n1</a>, <a href="u2">n2</a>.
			final String communityLinksHref = communityLinks.stream().map(communityLink ->
				MessageFormat.format(COMMUNITY_LINK_TEMPLATE, communityLink.getUrl(), communityLink.getName()))
				.collect(Collectors.joining(", ")); //$NON-NLS-1$
			communityInfoLabel.setText(MessageFormat.format(Messages.get().AboutDialog_CommunityInformation, communityLinksHref));
			// Under RAP, the community link is given at least the description's preferred width,
			// but only when a description exists.
			if (Rap.isActive() && descriptionLabel != null) {
				gdf.copy().minSize(descriptionLabel.computeSize(SWT.DEFAULT, SWT.DEFAULT).x, SWT.DEFAULT).applyTo(communityInfoLabel);
			} else {
				gdf.applyTo(communityInfoLabel);
			}
		} else {
			communityInfoLabel = null;
		}
		// Terms of use
		Link termsOfUseLabel = new Link(form, SWT.WRAP);
		termsOfUseLabel.setText(productTermsOfUse);
		gdf.applyTo(termsOfUseLabel);

		// Copyright statement
		Label copyrightLabel = new Label(form, SWT.WRAP);
		copyrightLabel.setText(productCopyright);
		gdf.applyTo(copyrightLabel);

		// Selection listener on links
		SelectionAdapter listener = new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				// The selection text is the anchor's href. An empty href trips the assert and is
				// otherwise ignored.
				if (e.text == null || e.text.isEmpty()) {
					assert false;
				} else {
					SWTFactoryProxy.INSTANCE.openUrlInExternalBrowser(UtilsText.safeString(e.text));
				}
			}
		};

		if (descriptionLabel != null) {
			descriptionLabel.addSelectionListener(listener);
		}
		if (communityInfoLabel != null) {
			communityInfoLabel.addSelectionListener(listener);
		}
		termsOfUseLabel.addSelectionListener(listener);

		GridDataFactory iconGdf = gdf.copy().span(1, form.getChildren().length - 1);
		if (iconImage != null) {
			// Keeps the icon from being shrunk below its natural size.
			iconGdf = iconGdf.minSize(iconImage.getBounds().width, iconImage.getBounds().height);
		}
		iconGdf.applyTo(iconLabel);

		return area;
	}

	/**
	 * @param visibleCommunityInformation
	 */
	public void setVisibleCommunityInformation(boolean visibleCommunityInformation) {
		this.visibleCommunityInformation = visibleCommunityInformation;
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(MessageFormat.format(Messages.get().AboutDialog_Title, productName));
	}

	/**
	 * Create Ok button
	 */
	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// The only button is OK. It is the default button and takes focus.
		Button okButton = createButton(parent, IDialogConstants.OK_ID, JFaceResources.getString("ok"), true); //$NON-NLS-1$
		okButton.setFocus();
	}

	/**
	 * Create image from given location
	 *
	 * @param location
	 * @return Image for given location - could be null.
	 */
	protected static @Nullable Image getToolIcon(String location) {
		// An empty or malformed location gives null. A malformed URL is logged at CONFIG under a
		// logger named after the exception class.
		if (!UtilsText.isEmpty(location)) {
			try {
				return UtilsImage.getImage(new URL(location));
			} catch (MalformedURLException e) {
				LogManager.getLogger(e.getClass()).log(Level.CONFIG, e.getMessage(), e);
				return null;
			}
		} else {
			return null;
		}
	}

	@Override
	protected Rectangle getConstrainedShellBounds(@NonNull Rectangle preferredSize) {
		@Nullable Shell mainShell = getParentShell();
		Shell dialog = getShell();
		assert dialog != null;
		Rectangle dialogbounds = super.getConstrainedShellBounds(preferredSize);
		// Changes the bounds only when the dialog is wider than two thirds of the parent. With a
		// parent 1200 wide, a dialog over 800 is re-laid out at 800. If it is then taller than the
		// parent, it is laid out at the full parent width.
		if (mainShell != null && dialogbounds.width * 3 > mainShell.getSize().x * 2) {
			Point size = dialog.computeSize(mainShell.getSize().x * 2 / 3, SWT.DEFAULT);
			if (size.y > mainShell.getSize().y) {
				size = dialog.computeSize(mainShell.getSize().x, SWT.DEFAULT);
			}
			Rectangle parentBounds = mainShell.getBounds();
			// Centers on the parent using integer division. With parent x=100, width=1200 and
			// size.x=800, x = 100 + 400/2 = 300.
			int x = parentBounds.x + (parentBounds.width - size.x) / 2;
			int y = parentBounds.y + (parentBounds.height - size.y) / 2;
			dialogbounds = new Rectangle(x, y, size.x, size.y);
		}

		return dialogbounds;
	}
}
