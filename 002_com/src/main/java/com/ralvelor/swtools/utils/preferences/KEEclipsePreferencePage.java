package com.ralvelor.swtools.utils.preferences;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * Generic Preference Page for Tools, to use in Eclipse PreferencePage
 */
public class KEEclipsePreferencePage extends PreferencePage implements IWorkbenchPreferencePage
{
	/**
	 * PreferenceHelper is the backend to lists content of preference with its
	 * getter and setter
	 */
	KEPreferenceHelper helper = new KEPreferenceHelper( canFinish -> setValid( canFinish ) );

	/**
	 * Standard Constructor
	 */
	public KEEclipsePreferencePage()
	{
		super();
	}

	/**
	 * Constructor with title
	 * 
	 * @param title
	 *            String title for the preference dialog
	 */
	public KEEclipsePreferencePage(final String title)
	{
		super( title );
	}

	@Override
	protected void performApply()
	{
		// Values are stored through the helper before the base page finishes its own apply.
		helper.apply();
		super.performApply();
	}

	@Override
	protected void performDefaults()
	{
		helper.resetDefault();
		super.performDefaults();
	}

	@Override
	public boolean performOk()
	{
		helper.apply();
		// Listeners are notified only on OK, not on Apply.
		KEPreferences.firePreferencesChanged();
		return super.performOk();
	}

	/**
	 * Nothing to set up, because the helper is created with the page.
	 */
	@Override
	public void init(final IWorkbench workbench)
	{

	}

	@Override
	protected Control createContents(final Composite parent)
	{
		assert( parent != null );
		return helper.createContents(parent);
	}
	
	
	@Override
	public void createControl(final Composite parent)
	{
		super.createControl( parent );
		// The button exists only after super.createControl, and it may be null when the page has
		// no defaults button.
		Button defBtn = getDefaultsButton();
		if(defBtn != null) // Optional button
		{
			SWTFactoryProxy.INSTANCE.setTestId( defBtn, "PreferenceRestoreDefaults" );
		}				
	}


}
