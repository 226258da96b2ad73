/*
 * A confirmation dialog shown before new rows are written into a configuration group. If new row
 * values are given, it offers OK and Cancel and says whether the named group will be replaced or
 * added. If there are also rows to remove, it adds a checkbox whose state the caller reads through
 * isRemoveRows after the dialog closes. If the new row values are null, it becomes an error dialog
 * with only a Cancel button.
 */
package com.ralvelor.swtools.dcdx.view;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.dcdx.Messages;
import com.ralvelor.swtools.dcdx.model.config.IProfile;
import com.ralvelor.swtools.dcdx.utils.Row;
import com.ralvelor.swtools.dcdx.utils.RowValue;
import com.ralvelor.swtools.dcdx.utils.Utils;

import java.text.MessageFormat;
import java.util.Collection;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class UpdateDcdDialog extends MessageDialog {

  private boolean groupExists;
  private String groupName;
  @Nullable
  private Collection<RowValue> newRowValues;
  private Collection<Row> rowsToRemove;
  boolean isRemoveRows;

  private static final String[] BUTTON_LABELS = new String[] { JFaceResources.getString("ok"), //$NON-NLS-1$
      JFaceResources.getString("cancel")}; //$NON-NLS-1$

  private static final String[] BUTTON_LABELS_CANCEL = new String[] { JFaceResources
      .getString("cancel")}; //$NON-NLS-1$

  public UpdateDcdDialog(Shell parentShell, boolean groupExists, String groupName,
      @Nullable Collection<RowValue> newRowValues, Collection<Row> rowsToRemove) {
    // A null newRowValues switches the dialog to the ERROR kind with the single Cancel label. The
    // default button index 0 is therefore OK in the confirm case and Cancel in the error case.
    super(parentShell, Messages.get().UpdateDcdDialog_UpdateDcdConfig, null, null,
        newRowValues != null ? CONFIRM : ERROR, newRowValues != null ? BUTTON_LABELS
            : BUTTON_LABELS_CANCEL, 0);
    this.groupExists = groupExists;
    this.groupName = groupName;
    this.newRowValues = newRowValues;
    this.rowsToRemove = rowsToRemove;
    // This starts true whenever there are rows to remove. When the checkbox is shown, it is
    // initialised from this value.
    this.isRemoveRows = !rowsToRemove.isEmpty();
  }

  @Override
  protected Control createMessageArea(Composite parent) {
    // The superclass builds the standard image and message area. The extra composite goes inside
    // the returned control, which is cast to Composite.
    Control container = super.createMessageArea(parent);
    Composite coposite = new Composite((Composite) container, SWT.NONE);
    coposite.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, true));
    GridLayout layout = new GridLayout(1, false);
    layout.verticalSpacing = 15;
    coposite.setLayout(layout);

    Collection<RowValue> newRowValuesLoc = newRowValues;
    if (newRowValuesLoc != null) {
      if (!rowsToRemove.isEmpty()) {
        final Button removeCheckbox = new Button(coposite, SWT.CHECK);
        removeCheckbox.setSelection(isRemoveRows);
        // Taking the first row is valid only because the emptiness check above guarantees at least
        // one row. For example, 3 rows format the text with "3" and their peripheral names joined
        // by ", ".
        IProfile profile = CollectionsUtils.first(rowsToRemove).getParentGroup().getConfig()
            .getProfile();
        String peripherals = String.join(", ", Utils.getPeripherals(rowsToRemove, profile));
        removeCheckbox.setText(MessageFormat.format(Messages.get().UpdateDcdDialog_RemoveCommands,
            Integer.toString(rowsToRemove.size()), peripherals));
        removeCheckbox.addSelectionListener(new SelectionAdapter() {
          @Override
          public void widgetSelected(SelectionEvent e) {
            // The field is kept in step with the checkbox because callers read isRemoveRows after
            // the dialog's widgets are gone.
            isRemoveRows = removeCheckbox.getSelection();
          }
        });
      }

      Label groupLabel = new Label(coposite, SWT.NONE);
      String numNewRows = Integer.toString(newRowValuesLoc.size());
      // The replace text is used when the group already exists, the add text otherwise. Both
      // receive the group name and the number of new rows.
      groupLabel
          .setText(groupExists ? MessageFormat.format(Messages.get().UpdateDcdDialog_ReplaceExistingGroup, groupName, numNewRows) : MessageFormat.format(Messages.get().UpdateDcdDialog_AddNewGroup, groupName, numNewRows));
    } else {
      Label errorLabel = new Label(coposite, SWT.NONE);
      errorLabel.setText(Messages.get().UpdateDcdDialog_DcdCanNotBeUpdated);
    }

    return container;
  }

  public boolean isRemoveRows() {
    return isRemoveRows;
  }

}
