package com.ralvelor.swtools.utils.wizards.importWizard;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Map;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.widgets.Composite;

/**
 * Interface provides methods that manage creation of widgets and their content including graphics representation
 * of settings and manage the state of widgets.
 * 
 * <p>
 * <i>All methods are expected be executed in UI thread only.</i>
 * <p>
 */
public interface IToolSpecificRegistersImportSettings 
{
        /**
         * Returns specific tool key e.g. eiq/eim/.., used as id of page and id of specific set of settings.
         */
        public String getToolId();

        /**
         * Method creates content of group of widgets which is usually represented by group box with label.
	 * The method should check Display/display platform capabilities. For RAP platform 
         * (use Rap.isActive()) should be omitted.
         * 
         * @param parentGroup   Parent widget of the group box.
	 */ 
	public void createContent(final Composite parentGroup);
        
        /**
         * If exclude is set true then content is disposed from the group widget and {@code excluded} parameter
         * {@code GridData} instance of the group is set to {@code false} if supported. If {@code false} is specified 
         * as parameter {@code excluded} content widget is created for the group widget and {@code GridData} instance 
         * of the group is set to {@code true} if supported.
         * 
	 * @param exclude if exclude is set to true then the items are excluded, otherwise the items are included.
	 */
	public void excludeContent( final boolean exclude );
        
        /**
         * Returns specific set of parameters required for subsequent importer initialization.
         * 
         * @return specific set of strings key/value describing generated source file properties related to the tool
         * e.g fixed dir for files . May be empty.
         */
        public Map<String, String> getSpecificSettings();
        
        /**
         * Method creates listener on modification of the specific group widget. The listener enable/disable
         * specific widgets to describe modification of an existing or creating of new folder group.
         * 
         * @return Selection listener specific to the management of tool specific group widget.
         */
        public @Nullable SelectionAdapter getModifyExistingListener();
        
        /**
         * Method creates listener on modification of the specific group widget. The listener enable/disable
         * specific widgets to describe creation a new folder group.
         * 
         * @return Selection listener specific to the management of tool specific group widget.
         */
        public @Nullable SelectionAdapter getCreateNewFGListener();
}
