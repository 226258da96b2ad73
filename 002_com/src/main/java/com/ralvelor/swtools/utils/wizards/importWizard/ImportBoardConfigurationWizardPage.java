/*
 * Swaps the file browse controls for a read-only combo that lists the board and kit template
 * variants for the MCU of the shared configuration singleton. The chosen entry becomes a single
 * file path under the derivatives data directory. populateTemplates fills the combo and
 * boardTemplatesFiles side by side, and templateIndex links the two. getFileNames, and through it
 * the inherited completeness check, rely on that index. Choosing an entry, or showing the page,
 * runs executeImport.
 */
package com.ralvelor.swtools.utils.wizards.importWizard;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.expert.processordb.ISupportedDerivativesForSwTools;
import com.ralvelor.swtools.expert.processordb.ITemplateInfo;
import com.ralvelor.swtools.expert.processordb.SupportedDerivativesForSwTools;
import com.ralvelor.swtools.kex.selector.IMcuIdentification;
import com.ralvelor.swtools.provider.SWToolsPlatform;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.utils.Messages;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

/**
 * Wizard page with board template selection.
 * 
 */
public class ImportBoardConfigurationWizardPage extends ImportConfigurationWizardPage 
{    
	/**
	 * Null until createSourceBrowseWidgets builds the combo.
	 */
	@Nullable Combo combo;
	
	/**
	 * Template variant names; entry i belongs to combo item i, because each item added to the
	 * combo is added here in the same step.
	 */
	List<String> boardTemplatesFiles = new ArrayList<>();
	
        /**
         * -1 means nothing is selected; getFileNames then returns an empty array and the page
         * stays incomplete.
         */
        int templateIndex = -1;
	
	/**
	 * 
	 * @param pageName
	 * @param pageTitle
	 * @param labelDialogTitle
	 * @param config
	 */
	public ImportBoardConfigurationWizardPage(  final String pageName, final String pageTitle, 
                final String labelDialogTitle, final ISharedConfiguration config ) 
	{
		super(pageName, pageTitle, labelDialogTitle, config );
	}
	
        @Override
	protected @NonNull String getImportLabelText() 
	{
		return Messages.get().ImportBoardConfigurationWizardPage_BoardTemplateLabel;
	}
	

	@Override
	public String[] getFileNames() 
	{
            if ( this.templateIndex < 0 )
            {
                return new String[0];
            }
            // For example, a data directory "/data" and variant "x" give "/data" + File.separator
            // + "x".
            return new String[] { SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools().getDataDir() 
                    + File.separator + boardTemplatesFiles.get( templateIndex ) };
	}
	
	@Override
	protected boolean allowChangeBoard() 
	{
		return true;
	}
        
	/**
	 * Creates combo with specific identification of a board.
	 */
	@Override
	protected void createSourceBrowseWidgets( final Composite parent ) 
	{
            // Read-only, so only listed templates can be chosen; the test id lets UI tests find
            // the combo.
            Combo comboLoc = combo = new Combo(parent, SWT.BORDER | SWT.READ_ONLY);
	    
            SWTFactoryProxy.INSTANCE.setTestId( comboLoc, "ImportBoardCombo" );
	    
	    comboLoc.addListener(SWT.Selection, event -> 
	    {
                // The combo position equals the position in boardTemplatesFiles.
                templateIndex = comboLoc.getSelectionIndex();
		executeImport();
	    });

            GridData data = new GridData(SWT.FILL, SWT.TOP, true, false);
            comboLoc.setLayoutData(data);
            comboLoc.setToolTipText( Messages.get().ImportBoardConfigurationWizardPage_BoardTemplateComboTooltip );
		
            // The list reflects the MCU configured when the controls are created.
            populateTemplates();
	}
        
        /** 
         * Populates combo with board and kit templates of the current MCU.
         */
	protected void  populateTemplates() 
	{
            Combo comboLoc = combo;
            assert comboLoc != null;
                        
            // Clearing the combo, the list and the index together keeps them in step when this
            // runs again, with no duplicate entries.
            comboLoc.removeAll();
            
            this.boardTemplatesFiles.clear();
            this.templateIndex = -1;
            
            ISharedConfiguration configuration = SWToolsPlatform.getSharedConfigurationSingleton();
            IMcuIdentification mcuIdent = configuration.getCommonConfig().getMcuIdentification();

            ISupportedDerivativesForSwTools derivatives = SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools();
            // An AtomicInteger is used because the lambda below cannot assign a local variable.
            AtomicInteger defaultIndex = new AtomicInteger( -1 );
            
            Consumer<? super ITemplateInfo> addTemplateConsumer = ( item ->
            { 
                for ( String variant: item.getTemplateVariants() ) 
                {
                    comboLoc.add(MessageFormat.format("{0} - {1}", item.getId(), variant));
                    // A variant equal to the MEX variant (ignoring case) always takes the default,
                    // even over an earlier match; a matching board id takes it only while no
                    // default is set yet.
                    if (variant.equalsIgnoreCase(mcuIdent.getMexVariant()) ||
                            (item.getId().equals( mcuIdent.getBoard()) && defaultIndex.get() == -1)) 
                    {
                        // The size before the add is the index of the combo item just added. For
                        // example, with variants [A, B] where B is the MEX variant, the default
                        // ends as 1.
                        defaultIndex.set( boardTemplatesFiles.size() );
                    }
                    boardTemplatesFiles.add( variant );
                }
            });
            
            // Boards are listed before kits; both are filtered by master tool name against the
            // MCU, ignoring case.
            derivatives.getAllBoardsInfos().stream()
                .filter( (i) -> i.getMasterToolName().equalsIgnoreCase(mcuIdent.getMcu())).forEach( addTemplateConsumer );
			
            derivatives.getAllKitsInfos().stream()
                .filter( (i) -> i.getMasterToolName().equalsIgnoreCase(mcuIdent.getMcu())).forEach( addTemplateConsumer );

            if ( !this.boardTemplatesFiles.isEmpty() ) 
            {
                // With no match, the first template is selected.
                comboLoc.select( defaultIndex.get() == -1 ? 0 : defaultIndex.get() );
                this.templateIndex = comboLoc.getSelectionIndex();
            }
	}
	
        @Override
        public void setVisible( boolean visible )
        {
            super.setVisible(visible);
			
	    if ( visible && null != combo )
	    {
		 // run the import of the selected template asynchronously
		 Display display = combo.getDisplay();
		 // Runs the import later on the UI thread, after the current event, each time the page
		 // becomes visible.
		 display.asyncExec(this::executeImport);
	    }
        }
	 
}
