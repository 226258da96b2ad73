/*
 * Composite that lets the user filter and pick one migration sequence from a tree. It stacks a
 * label, a filter text field, the tree viewer and an applicable-only check box. The viewer's input
 * is a MigrationListInput, which holds the projects set through setProjects and the
 * applicable-only flag. The text field changes the viewer's substring filter, while the check box
 * changes the input itself. Every change of tree selection is sent to the consumer passed in, as
 * the chosen descriptor or null.
 */
package com.ralvelor.s32ds.cle.ide.migration.internal.ui.wizard;

import com.ralvelor.s32ds.cle.ide.migration.internal.ui.Messages;
import com.ralvelor.s32ds.cle.ide.migration.internal.ui.MigrationUiActivator;
import com.ralvelor.s32ds.cle.runtime.migration.sequence.MigrationSequenceDescriptor;
import com.ralvelor.s32ds.ext.rcp.jface.viewers.IgnoreCaseSubstringViewerFilter;

import java.util.Collection;
import java.util.function.Consumer;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.DecoratingLabelProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.PlatformUI;

/**
 * UI for migrations list.
 */
public class MigrationListComposite extends Composite {

	/**
	 * Applicable-only filter initial state.
	 */
	private static final boolean IS_APPLICABLE_ONLY = true;

	/**
	 * Multiplied by the tree's average character width to get the width hint. With a 7-pixel
	 * average character the tree asks for about 700 pixels.
	 */
	private static final int WIDTH_HINT = 100; //avg char count

	/**
	 * Gets the descriptor for every selection change, including null when the selection becomes
	 * empty.
	 */
	private final Consumer<MigrationSequenceDescriptor> migrationChangedConsumer;
	private final String listLabel;

	private Text migrationsFilterText;
	private TreeViewer migrationsTreeViewer;
	private Button applicableMigrationsFilterButton;
	private MigrationListInput input;

	/**
	 * @param parent parent composite instance
	 * @param listLabel label for list elements
	 * @param migrationChangedConsumer selection's listener
	 */
	public MigrationListComposite(Composite parent, String listLabel, Consumer<MigrationSequenceDescriptor> migrationChangedConsumer) {
		super(parent, SWT.NONE);
		this.listLabel = listLabel;
		this.migrationChangedConsumer = migrationChangedConsumer;

		GridLayoutFactory.swtDefaults().numColumns(1).margins(0, 0).applyTo(this);
		GridDataFactory.swtDefaults().grab(true, true).align(SWT.FILL, SWT.FILL).applyTo(this);

		doCreateMigrationsSelector(this);
	}

	public boolean isListEmpty() {
		 // Counts only top-level items the tree currently shows, so a filter that hides every
		 // entry also makes the list count as empty.
		 if (this.migrationsTreeViewer.getTree().getItemCount() == 0) {
			 return true;
		 }
		 return false;
	}

	/**
	 * @return migration
	 */
	public MigrationSequenceDescriptor getMigration() {
		IStructuredSelection migrationSelection = (IStructuredSelection) this.migrationsTreeViewer.getSelection();
		if (migrationSelection.isEmpty()) {
			return null;
		}

		// Only the first selected element counts. Tree elements are expected to be
		// MigrationListInputElement, and the cast throws for any other type.
		Object firstElement = migrationSelection.getFirstElement();
		if (firstElement != null) {
			return ((MigrationListInputElement)firstElement).getDescriptor();
		}

		return null;
	}

	/**
	 * @param projects projects list
	 */
	public void setProjects(Collection<IProject> projects) {
		// The projects are handed to the input object, which decides which migrations appear when
		// applicable-only is on.
		this.input.setProjects(projects);
	}

	/**
	 * @return status
	 */
	public IStatus validate() {
		// No selection gives INFO, not ERROR, so the page shows a hint instead of an error
		// message.
		if (getMigration() == null) {
			return MigrationUiActivator.getInstance().createStatus(IStatus.INFO, Messages.MigrationComposite_select_a_migration);
		}

		return Status.OK_STATUS;
	}

	private void doCreateMigrationsSelector(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayoutFactory.swtDefaults().numColumns(1).margins(0, 0).equalWidth(false).applyTo(composite);
		GridDataFactory.swtDefaults().grab(true, true).align(SWT.FILL, SWT.FILL).applyTo(composite);

		Label label = new Label(composite, SWT.NONE);
		GridDataFactory.swtDefaults().grab(true, false).align(SWT.BEGINNING, SWT.CENTER).applyTo(label);
		label.setText(this.listLabel);

		// The filter text is created before the viewer, so its modify listener can fire while the
		// viewer field is still null; updateFilters guards against that.
		doCreateMigrationsFilterText(composite);
		doCreateMigrationsListViewer(composite);
		doCreateApplicableMigrationsFilterButton(composite);

		// Applies the initial, empty filter once the viewer exists.
		updateFilters();
	}

	private void doCreateApplicableMigrationsFilterButton(Composite parent) {
		this.applicableMigrationsFilterButton = new Button(parent, SWT.CHECK);
		GridDataFactory.swtDefaults().align(SWT.BEGINNING, SWT.CENTER).applyTo(this.applicableMigrationsFilterButton);
		this.applicableMigrationsFilterButton.setText(Messages.MigrationListComposite_show_applicable_migrations);
		this.applicableMigrationsFilterButton.setSelection(IS_APPLICABLE_ONLY);
		this.applicableMigrationsFilterButton.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				// Applicable-only filtering is done by the input, not by a ViewerFilter, so this
				// bypasses updateFilters.
				MigrationListComposite.this.input.setApplicableOnly(MigrationListComposite.this.applicableMigrationsFilterButton.getSelection());
			}

		});
	}

	private void doCreateMigrationsFilterText(Composite parent) {
		this.migrationsFilterText = new Text(parent, SWT.BORDER);
		GridDataFactory.swtDefaults().grab(true, false).align(SWT.FILL, SWT.BEGINNING).applyTo(this.migrationsFilterText);
		this.migrationsFilterText.addListener(SWT.Modify, e -> updateFilters());
	}

	private void updateFilters() {
		// Also skips when the tree is already disposed, so late modify events from the text field
		// do nothing.
		if (this.migrationsTreeViewer == null || this.migrationsTreeViewer.getControl().isDisposed()) {
			return;
		}

		// setFilters refreshes the viewer, so the selection is saved here and reapplied afterwards
		// to keep the chosen migration selected while it is still visible.
		ISelection selection = this.migrationsTreeViewer.getSelection();

		// Each call replaces the filter list with one new filter built from the current text, so
		// filters never pile up.
		this.migrationsTreeViewer.setFilters(new ViewerFilter[] {
				new IgnoreCaseSubstringViewerFilter(this.migrationsFilterText.getText()),
		});

		this.migrationsTreeViewer.setSelection(selection);
	}

	private void doCreateMigrationsListViewer(Composite composite) {

		this.migrationsTreeViewer = new TreeViewer(composite, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);

		Tree tree = this.migrationsTreeViewer.getTree();

		// Font metrics give the average character width as a double, which is cut to whole pixels
		// before it is multiplied.
		int width = (int) Fonts.getFontMetrics(tree).getAverageCharacterWidth();
		GridDataFactory.swtDefaults()
				.grab(true, true)
				.hint(width * WIDTH_HINT, tree.getItemHeight() * 10)
				.align(SWT.FILL, SWT.FILL)
				.applyTo(tree);

		// Workbench label decorators are added on top of the names and icons from the label
		// provider.
		this.migrationsTreeViewer.setLabelProvider(new DecoratingLabelProvider(
				new MigrationListInputColumnLabelProvider(),
				PlatformUI.getWorkbench().getDecoratorManager().getLabelDecorator()));

		// The default comparator sorts entries by their label text.
		this.migrationsTreeViewer.setComparator(new ViewerComparator());
		this.migrationsTreeViewer.setContentProvider(new MigrationListInputTreeContentProvider());

		// Created after the content provider is set and before setInput, so the tree's first fetch
		// of elements goes through MigrationListInputTreeContentProvider.
		this.input = new MigrationListInput(this.migrationsTreeViewer, IS_APPLICABLE_ONLY);
		this.migrationsTreeViewer.setInput(this.input);

		this.migrationsTreeViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				// Reads the selection through getMigration, so an empty selection reaches the
				// consumer as null.
				MigrationListComposite.this.migrationChangedConsumer.accept(getMigration());
			}
		});
	}

	private final static class MigrationListInputTreeContentProvider extends TreeContentProviderAdapter {

		@Override
		public Object[] getElements(Object inputElement) {
			// Only a MigrationListInput supplies root elements; any other input yields no array.
			if (inputElement instanceof MigrationListInput) {
				return ((MigrationListInput)inputElement).getElements();
			}

			return null;
		}

	}
	private final static class MigrationListInputColumnLabelProvider extends ColumnLabelProvider {

		@Override
		public String getText(Object element) {
			if (element instanceof MigrationListInputElement) {
				// Entries are shown by descriptor name, which the ViewerComparator then uses for
				// sorting.
				return ((MigrationListInputElement)element).getDescriptor().getName();
			}

			return super.getText(element);
		}

		@Override
		public String getToolTipText(Object element) {
			if (element instanceof MigrationListInputElement) {
				return ((MigrationListInputElement)element).getDescriptor().getDescription();
			}

			return super.getText(element);
		}

		@Override
		public Image getImage(Object element) {
			if (element instanceof MigrationListInputElement) {
				// Every migration entry gets the same sequence icon, fetched from the activator by
				// key.
				return MigrationUiActivator.getInstance().getImage("icon_sequence");
			}

			return super.getImage(element);
		}

	}

}
