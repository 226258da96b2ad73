/*
 * Shows one system contributor's tabs in a CTabFolder and keeps them supplied with execution
 * context data. createControl asks the contributor for tab descriptors for the current input,
 * builds an item and a composite for each tab, and selects one. selectTab then passes the hidden
 * and shown notifications between tabs as the folder selection changes. setPageInput pushes new
 * data to every built tab and refreshes the selected one. The page owns its widget factory, its
 * tabs and the images it created, and releases all of them in dispose.
 */
package com.elnerix.system.browser.epl;

import com.elnerix.system.browser2.Messages2;
import com.elnerix.system.browser2.OSAwarenessData2;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.part.Page;

/**
 * The page of one system contributor in the system browser: one tab per tab descriptor of the
 * contributor, each holding the sections of its tab. The page is its own contributor entry, so the
 * view finds it again by the system contributor's ID.
 */
public class TabbedSheetPageEpl extends Page implements ITabbedPageEpl, ITabbedPageContributorEpl
{
    private final SystemContributorEpl fSystemContributor;
    private final List<TabEpl> fTabs = new ArrayList<TabEpl>();
    /**
     * Images created from the descriptors' image descriptors; the items using them do not free
     * them, so dispose releases each one here.
     */
    private final List<Image> fImages = new ArrayList<Image>();
    private TabbedWidgetFactoryEpl fWidgetFactory;
    private Composite fControl;
    private TabEpl fSelectedTab;
    /**
     * Starts as dummy data so that createControl can ask for descriptors and give each tab an
     * input before the first setPageInput call.
     */
    private OSAwarenessData2 fInput = OSAwarenessData2.getDummyData();

    public TabbedSheetPageEpl(SystemContributorEpl systemContributor)
    {
        this.fSystemContributor = systemContributor;
    }

    public TabbedWidgetFactoryEpl getWidgetFactory()
    {
        return this.fWidgetFactory;
    }

    public ITabbedPageContributorEpl getContributor()
    {
        return this;
    }

    public String getContributorId()
    {
        return this.fSystemContributor.getId();
    }

    public ITabbedPageEpl getTabbedSheetPage()
    {
        return this;
    }

    /**
     * Creates a tab for each tab descriptor the contributor shows for the current input; without
     * any, the page only says that there are no tabs to show.
     */
    @Override
    public void createControl(Composite parent)
    {
        // The factory is made before any tab is built, since each tab composite is created with
        // it.
        this.fWidgetFactory = new TabbedWidgetFactoryEpl(parent.getDisplay());
        List<ITabDescriptorEpl> descriptors = this.fSystemContributor.getTabDescriptors(this.fInput);
        if (descriptors.isEmpty())
        {
            // With no descriptors the control is a plain composite with one label, and no tabs,
            // images or selection are set up.
            this.fControl = new Composite(parent, SWT.NONE);
            this.fControl.setLayout(new GridLayout(1, false));
            Label label = new Label(this.fControl, SWT.NONE);
            label.setText(Messages2.TabbedList_properties_No_tabs_to_show);
            return;
        }
        final CTabFolder folder = new CTabFolder(parent, SWT.TOP | SWT.FLAT);
        this.fControl = folder;
        List<ITabDescriptorEpl> shownDescriptors = new ArrayList<ITabDescriptorEpl>();
        for (ITabDescriptorEpl descriptor : descriptors)
        {
            TabEpl tab = descriptor.createTab();
            // A descriptor that gives no tab gets no folder item, so the folder can end up with
            // fewer items than descriptors, or with none.
            if (tab == null)
            {
                continue;
            }
            CTabItem item = new CTabItem(folder, SWT.NONE);
            item.setText(descriptor.getLabel());
            ImageDescriptor imageDescriptor = descriptor.getImage();
            if (imageDescriptor != null)
            {
                Image image = imageDescriptor.createImage(false);
                if (image != null)
                {
                    this.fImages.add(image);
                    item.setImage(image);
                }
            }
            Composite tabComposite = this.fWidgetFactory.createComposite(folder);
            tabComposite.setLayout(new FillLayout());
            tab.createControls(tabComposite, this);
            tab.setInput(this.fInput);
            item.setControl(tabComposite);
            // The tab is stored on its item so that the selection listener and the initial
            // selection can get the tab back from the item.
            item.setData(tab);
            this.fTabs.add(tab);
            // Kept parallel to the folder items: the descriptor at index i belongs to item i,
            // which lets the loop below turn a descriptor's isSelected flag into an item index.
            shownDescriptors.add(descriptor);
        }
        folder.addSelectionListener(new SelectionAdapter()
        {
            @Override
            public void widgetSelected(SelectionEvent e)
            {
                selectTab((TabEpl) e.item.getData());
            }
        });
        if (folder.getItemCount() > 0)
        {
            // Defaults to the first item; otherwise the first shown descriptor that reports itself
            // selected wins. For example, with three shown descriptors where only the second is
            // selected, index 1 is chosen.
            int selected = 0;
            for (int i = 0; i < shownDescriptors.size() && i < folder.getItemCount(); i++)
            {
                if (shownDescriptors.get(i).isSelected())
                {
                    selected = i;
                    break;
                }
            }
            folder.setSelection(selected);
            selectTab((TabEpl) folder.getItem(selected).getData());
        }
    }

    private void selectTab(TabEpl tab)
    {
        // Reselecting the tab already shown does nothing, so it is not hidden and then shown
        // again.
        if (tab == this.fSelectedTab)
        {
            return;
        }
        if (this.fSelectedTab != null)
        {
            // The previous tab is told it is hidden before the new tab is told it is shown.
            this.fSelectedTab.aboutToBeHidden();
        }
        this.fSelectedTab = tab;
        if (tab != null)
        {
            tab.aboutToBeShown();
        }
    }

    /**
     * Passes the new execution context data to every tab and refreshes the one shown.
     */
    public void setPageInput(OSAwarenessData2 input)
    {
        this.fInput = input;
        for (TabEpl tab : this.fTabs)
        {
            tab.setInput(input);
        }
        // Only the shown tab is refreshed; the other tabs only receive the new input.
        if (this.fSelectedTab != null)
        {
            this.fSelectedTab.refresh();
        }
    }

    /**
     * The page follows the debug context through setPageInput, so workbench selections are not
     * used.
     */
    public void selectionChanged(IWorkbenchPart part, ISelection selection)
    {
    }

    @Override
    public Control getControl()
    {
        return this.fControl;
    }

    @Override
    public void setFocus()
    {
        // Guards against calls made before createControl or after the widget has been disposed.
        if (this.fControl != null && !this.fControl.isDisposed())
        {
            this.fControl.setFocus();
        }
    }

    @Override
    public void dispose()
    {
        // Tabs go first, then images, then the factory. Clearing the lists and nulling the factory
        // means a repeated dispose finds nothing left to release.
        for (TabEpl tab : this.fTabs)
        {
            tab.dispose();
        }
        this.fTabs.clear();
        for (Image image : this.fImages)
        {
            image.dispose();
        }
        this.fImages.clear();
        if (this.fWidgetFactory != null)
        {
            this.fWidgetFactory.dispose();
            this.fWidgetFactory = null;
        }
        super.dispose();
    }
}
