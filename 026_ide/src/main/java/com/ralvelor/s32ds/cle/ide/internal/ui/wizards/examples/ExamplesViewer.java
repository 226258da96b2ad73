/*
 * Builds the examples browser: a read-only name field, a search field with a hardware filter
 * button, and a split area holding the example tree and an HTML description browser. Selecting a
 * tree entry updates the description and the name field and reports to the subclass through
 * projectSelected, nameChanged and folderSelected, which the hosting page implements to validate.
 * Typing in the search field or confirming the hardware dialog changes a filter, then refreshes
 * and expands the tree. The folder flag and the last chosen example component are kept in fields
 * for the page to read.
 */
package com.ralvelor.s32ds.cle.ide.internal.ui.wizards.examples;

import com.ralvelor.s32ds.cle.ide.example.core.ExampleProjectFacade;
import com.ralvelor.s32ds.cle.ide.internal.ui.wizards.ExamplesActivator;
import com.ralvelor.s32ds.ext.ide.core.refactoring.ProjectSet;
import com.ralvelor.s32ds.ext.ide.examples.core.IExampleComponent;
import com.ralvelor.s32ds.ext.ide.examples.core.IExampleObject;
import com.ralvelor.s32ds.ext.ide.examples.core.IVisualComponent;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public abstract class ExamplesViewer {


  private static final int VIEW_WIDTH = 800;
  private static final int VIEW_HEIGHT = 500;
  private TreeViewer treeView;
  private ExamplesNameFilter nameFilter;
  private ExamplesHardwareFilter hwFilter;
  /**
   * Set true by a folder click and false by an example click; the page reads it during validation.
   */
  private boolean folderSelected = false;
  private Composite composite;
  /**
   * Holds the last selected example's component; a later folder click does not reset it.
   */
  private IExampleComponent exmComponent;

  public ExamplesViewer(Composite parent, ExampleProjectFacade projetFacade) {

    this.composite = new Composite(parent, SWT.NONE);

    // Four columns: the label and the name field take two each, the search field three and the
    // filter button one, and the split area spans all four.
    this.composite.setLayout(new GridLayout(4, false));

    GridData layoutData = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
    layoutData.heightHint = VIEW_HEIGHT;
    layoutData.widthHint = VIEW_WIDTH;
    // The size hint is applied to the parent, not to this composite.
    parent.setLayoutData(layoutData);

    // name text field
    Label lblText = new Label(this.composite, SWT.NONE);
    lblText.setText(Messages.Project_name);
    GridData gdlblText = new GridData(SWT.FILL, SWT.FILL, false, false, 2, 1);
    gdlblText.heightHint = 20;
    lblText.setLayoutData(gdlblText);

    final Text name = new Text(this.composite, SWT.BORDER | SWT.NO_FOCUS);
    name.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1));
    name.setEditable(false);
    // Fires on every text change, including the programmatic ones from selection and clearing, so
    // nameChanged also receives the example id and the emptied text.
    name.addModifyListener(e -> nameChanged(name.getText()));

    //Filter text field
    final GridData gdFilter = new GridData(SWT.FILL, SWT.FILL, true, false, 3, 1);
    gdFilter.heightHint = 15;
    final Text searchField = new Text(this.composite, SWT.BORDER);
    searchField.setLayoutData(gdFilter);
    searchField.setMessage(Messages.Enter_search_text);


    searchField.addKeyListener(new KeyAdapter() {
      @Override
      public void keyReleased(KeyEvent ke) {
        // Filters read their state during refresh, so the text is stored before refreshing;
        // expandAll reveals matches inside groups.
        ExamplesViewer.this.nameFilter.setSearchText(searchField.getText());
        ExamplesViewer.this.treeView.refresh();
        ExamplesViewer.this.treeView.expandAll();
      }
    });

    // button for hardware filtering
    final Button btnHwFilter = new Button(this.composite, SWT.PUSH);
    btnHwFilter.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
    btnHwFilter.setImage(ExamplesActivator.getInstance().getImage(ExamplesActivator.FILTER_ICON));
    btnHwFilter.setToolTipText(Messages.Hardware_filter);

    // center part
    SashForm center = new SashForm(this.composite, SWT.HORIZONTAL);
    GridData ldCenter = new GridData(SWT.FILL, SWT.FILL, true, true, 4, 1);
    center.setLayoutData(ldCenter);

    // The sash is horizontal, so these two panes sit side by side, with the tree on the left and
    // the description on the right.
    Composite topPart = createComoposite(center);

    Composite bottomPart = createComoposite(center);


    // tree viewer of projects
    Label lblTile = new Label(topPart, SWT.NONE);
    lblTile.setText(Messages.Examples);
    this.treeView = new TreeViewer(topPart, SWT.FULL_SELECTION | SWT.BORDER);
    this.treeView.getTree().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
    this.treeView.setContentProvider(new ExamplesContentProvider());
    this.treeView.setLabelProvider(new ExampleLabelProvider());
    // Input is the facade's tree of visual components; children come from ExamplesContentProvider.
    this.treeView.setInput(projetFacade.convertToTreeVisualComponents());


    // description
    Label lblDecription = new Label(bottomPart, SWT.NONE);
    lblDecription.setText(Messages.Description);
    Browser description = new Browser(bottomPart, SWT.MULTI | SWT.WRAP | SWT.BORDER);

    btnHwFilter.addSelectionListener(new SelectionAdapter() {


      @Override
      public void widgetSelected(SelectionEvent e) {

        // The filter's current device and core lists are passed to the dialog.
        HardwareTreeSelectionDialog hwFilterDialog = new HardwareTreeSelectionDialog(
            parent.getShell(), projetFacade.getHardwareData(),
            ExamplesViewer.this.hwFilter.getDevices(), ExamplesViewer.this.hwFilter.getCores(),
            projetFacade.getHardwareCoresData(), Messages.Hardware_filter);

        // Cancelling leaves the filter and the selection untouched.
        if (hwFilterDialog.open() != Window.OK) {
          return;
        }
        ExamplesViewer.this.hwFilter.setDevices(hwFilterDialog.getResult());
        ExamplesViewer.this.hwFilter.setCores(hwFilterDialog.getResultCore());

        // Clearing resets the name field and the description before the tree is refiltered.
        clearSelection(name, description);
        ExamplesViewer.this.treeView.refresh();
        ExamplesViewer.this.treeView.expandAll();
      }
    });
    GridDataFactory.fillDefaults().grab(true, true).applyTo(description);

    this.treeView.addSelectionChangedListener(e -> {

      Object selection = getSelection(e.getSelection());
      if (selection instanceof IExampleObject) {
        // The flag is cleared before projectSelected because the page reads it in its status
        // update.
        this.folderSelected = false;
        IExampleObject exampleObject = (IExampleObject) selection;
        this.exmComponent = exampleObject.getModelingComponent();
        description.setText(
            this.exmComponent.getDescription() == null ? "" : this.exmComponent.getDescription());
      if (exampleObject.hasChilds()) {
          // Multi-project examples are rooted two segments above the component location; for
          // example, a/b/c/d gives a/b.
          IPath location = new Path(this.exmComponent.getLocation()).removeLastSegments(2);

          List<IProjectDescription> projectList = new ArrayList<>();
          projectList.addAll(exampleObject.getRelatedProjectsDescriptors());
          // The set lists the related project descriptions first and the example's own description
          // last.
          projectList.add(exampleObject.getProjectDescription());
          ProjectSet projects = new ProjectSet(this.exmComponent.getId(),
              this.exmComponent.getDescription(), location, projectList);
          projectSelected(projects);
        } else {
          projectSelected(new ProjectSet(exampleObject.getProjectDescription()));
        }
        // Setting the name after projectSelected means nameChanged already sees the new project
        // set.
        name.setText(this.exmComponent.getId() == null ? "" : this.exmComponent.getId());
        name.setEditable(true);
      }

      if (selection instanceof IVisualComponent) {
        this.folderSelected = true;
        // Clearing the name fires nameChanged before folderSelected reports the folder.
        clearSelection(name, description);
        folderSelected();
      } else if (selection instanceof String) {
        // Only the empty-list placeholder string clears the fields; other strings leave them as
        // they are.
        if (Messages.Examples_empty_list.equals(selection)) {
          clearSelection(name, description);
        }
      }

    });

    // filters
    this.nameFilter = new ExamplesNameFilter();
    this.hwFilter = new ExamplesHardwareFilter(projetFacade.getHardwareDevicesData(),
        projetFacade.getHardwareCoresData());

    // Both filters are installed together, and the name filter starts with no text.
    this.treeView.setFilters(new ViewerFilter[] {this.nameFilter, this.hwFilter});
    searchField.setFocus();
  }

  /**
   * The name field is made read-only before it is emptied; emptying it still fires nameChanged.
   */
  private void clearSelection(final Text name, Browser description) {
    description.setText(""); //$NON-NLS-N$
    name.setEditable(false);
    name.setText(""); //$NON-NLS-N$
  }

  /**
   * Each pane is a bordered composite with a single-column grid, set in an instance initializer.
   */
  public static Composite createComoposite(Composite cmps) {
    Composite cm = new Composite(cmps, SWT.BORDER) {
          {
            setLayout(new GridLayout(1, false));
          }
    };
    return cm;
  }
  public TreeViewer getTreeView() {
    return treeView;
  }

  protected abstract void projectSelected(ProjectSet project);

  protected abstract void nameChanged(String name);

  protected abstract void folderSelected();

  private static Object getSelection(ISelection selection) {
    // Returns the first selected element, or null for a selection that is not structured.
    return (selection instanceof IStructuredSelection)
        ? ((IStructuredSelection) selection).getFirstElement()
        : null;
  }

  public boolean isFolderSelected() {
    return this.folderSelected;
  }

  public Control getControl() {
    return this.composite;
  }

  public IExampleComponent getExampleComponent() {
    return this.exmComponent;
  }


}
