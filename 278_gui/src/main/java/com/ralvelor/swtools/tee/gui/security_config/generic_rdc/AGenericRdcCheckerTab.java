package com.ralvelor.swtools.tee.gui.security_config.generic_rdc;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.ui.utils.swt.ScrolledCompositeHelper;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.tee.controller.TeeController;
import com.ralvelor.swtools.tee.gui.Messages;
import com.ralvelor.swtools.tee.gui.security_config.AConfigTab;
import com.ralvelor.swtools.tee.gui.security_config.trdc.TemplatesConfigGui;
import com.ralvelor.swtools.tee.model.config.ISecurityPeripheralConfig;
import com.ralvelor.swtools.tee.model.config.generic_rdc.AGenericRdcCheckerConfig;
import com.ralvelor.swtools.tee.model.data.Area;
import com.ralvelor.swtools.tee.model.data.trust_model.AccessChecker;
import com.ralvelor.swtools.tee.model.problems.TeeProblemsContainer;
import com.ralvelor.swtools.validation.engine.ProblemUtils;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/**
 * Base implementation of the tabs showing the status of individual access
 * checkers. Overriding classes need to implement the method
 * {@link AGenericRdcCheckerTab#createSectorsGrid} to create the grid showing
 * the status of the sectors assigned to the access checker.
 *
 */
public abstract class AGenericRdcCheckerTab extends AConfigTab
{

	/* +-------------------------------------------------------------------------+ */
	/* | Instance variables. | */
	/* +-------------------------------------------------------------------------+ */

	@Nullable
	private TemplatesConfigGui templatesGui;

	/** The main composite of the tab. */
	private final Composite mainComposite;

	/** Scrolled composite that contains the grid for the sectors access rights. */
	final ScrolledComposite scrollComposite;

	/**
	 * The content of the scrolled composite, which is the content to scroll if
	 * the view is not entirely visible.
	 */
	final Composite scrolledContent;

	private AGenericRdcCheckerConfig checkerConfig;

	@Nullable
	private Button useGlobalTemplatesButton;

	private ISecurityPeripheralConfig securityPeripheralConfig;

	/**
	 * Create the content of the tab.
	 *
	 * @param checkerConfig        the checker config
	 * @param securityPeripheralConfig  the security peripheral config
	 * @param tabFolder            the tab folder containing this tab
	 * @param tabIndex             the tab index
	 * @param templateOptions      the supported option sets for the template config
	 * @param createTemplatesGui   create template table on top of tab
	 */
	protected AGenericRdcCheckerTab(AGenericRdcCheckerConfig checkerConfig, ISecurityPeripheralConfig securityPeripheralConfig, CTabFolder tabFolder, int tabIndex,
		Set<TemplatesConfigGui.Option> templateOptions,
		boolean createTemplatesGui)
	{
		// The tab item must exist before its text, tooltip and control are set.
		super(tabFolder, tabIndex);

		this.securityPeripheralConfig = securityPeripheralConfig;
		AccessChecker accessChecker = checkerConfig.getAccessChecker();
		setText(accessChecker.getName());
		setToolTipText(buildToolTip(checkerConfig));
		this.checkerConfig = checkerConfig;

		this.mainComposite = new Composite(tabFolder, SWT.NONE);
		mainComposite.setLayout(GridLayoutFactory.fillDefaults().margins(0, 0).create());

		// The checkbox is created before the templates table, so it sits above it in the grid
		// layout of mainComposite.
		if (createTemplatesGui)
		{
			boolean hasGlobalTemplates = getCheckerConfig().isUsingGlobalTemplatesApplicable();
			if (hasGlobalTemplates)
			{
				createGlobalOptionsButton();
			}
			TemplatesConfigGui templates = new TemplatesConfigGui(mainComposite, false, 
					!hasGlobalTemplates || getCheckerConfig().usingGlobalTemplates(), templateOptions, 
					accessChecker);
			this.templatesGui = templates;
			templates.disableGlobalControlOfEnabledFlag();
			templates.getControl().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		}
		
		// set the input 
		setInput(checkerConfig);
		
		// add scrolled composite to encompass the memory grids
		scrollComposite = new ScrolledComposite(mainComposite, SWT.H_SCROLL | SWT.V_SCROLL);
		// Expanding in both directions lets the content fill the viewport; scroll bars appear only
		// once the viewport is smaller than the minimum size set by updateMinContentSize.
		scrollComposite.setExpandHorizontal(true);
		scrollComposite.setExpandVertical(true);
		scrollComposite.setLayout(new FillLayout());
		scrollComposite.setLayoutData(GridDataFactory.fillDefaults().grab(true, true).create());
		// The minimum size is recomputed on every resize so the scroll range follows the current
		// content.
		scrollComposite.addControlListener(new ControlAdapter()
		{
			@Override
			public void controlResized(@Nullable ControlEvent e)
			{
				updateMinContentSize();
			}
		});

		// add container for the content to scroll
		scrolledContent = new Composite(scrollComposite, SWT.NONE);
		scrolledContent.setLayout(GridLayoutFactory.fillDefaults().create());
		scrolledContent.setLayoutData(GridDataFactory.fillDefaults().grab(true, true).create());
		scrollComposite.setContent(scrolledContent);

		// Runs from the base constructor after scrolledContent exists. Subclass fields with their
		// own initializers are not yet set here, and an initializer would overwrite anything
		// assigned during this call.
		createSectorsGrid(accessChecker);
		// The main composite becomes the tab control only after all of its children are built.
		setControl(mainComposite);
	}

	/**
	 * Create the content of the tab.
	 * 
	 * @param tabFolder the tab folder containing this tab
	 * @param tabIndex  the tab index
	 */
	protected AGenericRdcCheckerTab(AGenericRdcCheckerConfig checkerConfig, ISecurityPeripheralConfig securityPeripheralConfig, CTabFolder tabFolder, int tabIndex)
	{
		// Defaults to the lockable RWX option set, with the templates table shown.
		this(checkerConfig, securityPeripheralConfig, tabFolder, tabIndex, 
				TemplatesConfigGui.LOCKABLE_RWX, true);
	}

	/**
	 * Forwards mouse wheel events from the given composite to scrolledContent. Call this for each
	 * child that would otherwise keep wheel events for itself.
	 */
	protected void addVScrollListener(Composite composite)
	{
		// when hovering on the memory viewer, scrolling on the scrolled content
		// automatically
		composite.addListener(SWT.MouseWheel, event -> {
			// don't let the events through to scroll twice
			event.doit = false;
			ScrolledCompositeHelper.scrollByNumberOfLines(scrolledContent, -event.count, -1);
		});
	}

	/**
	 * @return the content of the scrolled composite, which is the content to scroll
	 *         if the view is not entirely visible.
	 */
	public Composite getScrolledContent()
	{
		return scrolledContent;
	}

	/**
	 * @return the checkerConfig
	 */
	public AGenericRdcCheckerConfig getCheckerConfig()
	{
		return checkerConfig;
	}

	/**
	 * @return the securityPeripheralConfig
	 */
	public ISecurityPeripheralConfig getSecurityPeripheralConfig()
	{
		return securityPeripheralConfig;
	}
	
	/**
	 * Set the security peripheral config. 
	 *
	 * @param securityPeripheralConfig the security peripheral config
	 */
	public void setSecurityPeripheralConfig(ISecurityPeripheralConfig securityPeripheralConfig)
	{
		this.securityPeripheralConfig = securityPeripheralConfig;
	}
	
	/**
	 * Sets the given <tt>checkerConfig</tt> as new input for the generic RDC access
	 * checker configuration viewer.
	 * 
	 * @param checkerConfig the new access checker configuration
	 */
	public void setInput(AGenericRdcCheckerConfig checkerConfig)
	{
		this.checkerConfig = checkerConfig;
		
		// Copied into a local so the null check also covers the calls that follow.
		final var templates = templatesGui; 
		if (templates != null)
		{
			templates.setInput(checkerConfig);
			templates.softRefresh();
		}
		// Does nothing unless the global templates checkbox was created.
		updateButtonState();
	}
	
	@Override
	public int getHighestProblemSeverityLevel()
	{
		TeeProblemsContainer problems = TeeController.getInstance().getProfile().getProblems();
		// Only problems belonging to this checker in the current profile count toward the tab's
		// severity.
		return ProblemUtils.getHighestSeverityLevel(checkerConfig.getProblemsFrom(problems));
	}

	/**
	 * @return the templates GUI, or {@code null} if none was created
	 */
	public @Nullable TemplatesConfigGui getTemplatesGui()
	{
		return templatesGui;
	}

	/** @return the mainComposite */
	public Composite getMainComposite()
	{
		return mainComposite;
	}

	/**
	 * Create the grid showing the access rights of the sectors.
	 * 
	 * @param accessChecker the selected checker
	 */
	protected abstract void createSectorsGrid(AccessChecker accessChecker);

	/* +-------------------------------------------------------------------------+ */
	/* | Private helper methods. | */
	/* +-------------------------------------------------------------------------+ */

	/*
	 * Builds the tooltip of the checker tab, which shows the relevant metainfo of
	 * the checker.
	 */
	private static String buildToolTip(AGenericRdcCheckerConfig checkerConfig)
	{
		final AccessChecker accessChecker = checkerConfig.getAccessChecker();
		StringBuilder toolTip = new StringBuilder();
		toolTip.append(accessChecker.getType().getDescription());

		// add stuff about the attributed areas
		final List<Area> checkerAreas = new ArrayList<>(checkerConfig.getCheckerAreas());
		checkerAreas.sort((a, b) -> a.getMemoryArea().getAddress().compareTo(b.getMemoryArea().getAddress()));
		checkerAreas.forEach(a -> {
			toolTip.append("\n"); //$NON-NLS-1$
			toolTip.append(a.getMemoryArea().getRegion().toUserFriendlyString());
			toolTip.append(" - ");  //$NON-NLS-1$
			toolTip.append(a.getName().strip());
		});
		return toolTip.toString();
	}

	protected void updateMinContentSize()
	{
		// The content's preferred size is the threshold below which the scroll bars appear.
		scrollComposite.setMinSize(scrolledContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
	}

	@Override
	public void softRefresh()
	{
		updateButtonState();
		if (templatesGui != null)
		{
			templatesGui.softRefresh();
		}
	}

	protected void createGlobalOptionsButton()
	{
		Button globalTemplatesButton = new Button(getMainComposite(), SWT.CHECK);
		globalTemplatesButton.setText(Messages.get().SecurityAccessConfigurationView_AccessCheckerTab_UseGlobalTemplates);
		globalTemplatesButton.setSelection(getCheckerConfig().usingGlobalTemplates());
		SWTFactoryProxy.INSTANCE.setTestId(globalTemplatesButton, "com.ralvelor.swtools.tee.gui.security_config.generic_rdc.AGenericRdcCheckerTab.Checkbox"); //$NON-NLS-1$
		globalTemplatesButton.addSelectionListener(new SelectionAdapter()
		{
			@Override public void widgetSelected(SelectionEvent e)
			{
				final boolean useGlobalTemplates = globalTemplatesButton.getSelection(); 
				// Checking the box asks for confirmation first. Declining only unticks the box and
				// leaves the config unchanged. Unchecking is applied without a question.
				if (useGlobalTemplates && !MessageDialog.openQuestion(null,
																	  Messages.get().SecurityAccessConfigurationView_AccessCheckerTab_UseGlobalTemplates,
																	  MessageFormat.format(Messages.get().SecurityAccessConfigurationView_AccessCheckerTab_ReplaceByGlobalTemplates, getText())
																	  )
				)
				{
					globalTemplatesButton.setSelection(false);
				}
				else
				{
					TeeController.getInstance().setUseGlobalTemplates(getCheckerConfig(), useGlobalTemplates);
					final var templates = getTemplatesGui();
					if (templates != null)
					{
						// The local templates table stays read-only while global templates are in
						// use.
						templates.setReadOnly(globalTemplatesButton.getSelection());
					}		
				}
			}
		});
		// Stored so updateButtonState can keep the checkbox in sync with the config later.
		useGlobalTemplatesButton = globalTemplatesButton;
	}

	private void updateButtonState()
	{
		final var ugtButton = useGlobalTemplatesButton; 
		if (ugtButton != null)
		{
			// The checkbox follows the model, and the table's read-only state follows the
			// checkbox.
			ugtButton.setSelection(getCheckerConfig().usingGlobalTemplates());
			if (templatesGui != null)
			{
				templatesGui.setReadOnly(ugtButton.getSelection());
			}
		}
	}

}
