/*
 * A resizable JFace dialog that lets the user check hardware in one checkbox tree shown in two
 * modes, picked by radio buttons: families with their devices, or a flat list of cores. The tree
 * is built once, when the dialog area is created. At that point, the initial device checks are
 * copied from the constructor list plus anything passed to setInitialElementSelections. Each radio
 * button swaps the content provider, label provider, input and checked elements on the same
 * viewer. getResult and getResultCore read the viewer's checked elements and keep only devices or
 * only cores.
 */
package com.ralvelor.s32ds.cle.ide.internal.ui.wizards.examples;

import com.ralvelor.s32ds.cle.runtime.hardware.registry.CoreDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.DeviceDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.FamilyDescriptor;
import com.ralvelor.s32ds.ext.rcp.jface.viewers.ContainerFilteredTree;
import com.ralvelor.s32ds.ext.rcp.registry.EntityDescriptor;
import com.ralvelor.s32ds.ext.rcp.utils.epl.viewers.ContainerFilteredCheckboxTreeViewer;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class HardwareTreeSelectionDialog extends Dialog {

    private static final int Y_SIZE = 500;
    private static final int X_SIZE = 400;

    private ContainerFilteredTree filteredTree;

    /**
     * Keys become the family roots and values their device children; getParent searches these
     * values to find a device's family.
     */
    private Map<FamilyDescriptor, List<DeviceDescriptor>> familyToDevices;

    private List<CoreDescriptor> cores;

    /**
     * Filled by setInitialElementSelections and merged into the checks only when the tree is
     * built, so later additions have no effect.
     */
    private Set<EntityDescriptor> initialSelectedElements = new HashSet<>();

    private List<DeviceDescriptor> initialSelections;

    /**
     * Re-applied as the checked elements each time the Cores mode is chosen; the user's core
     * choices are read back through getResultCore, not here.
     */
    private List<CoreDescriptor> coreSelections;

    private String text;

    /**
     * Creates an instance of this class.
     *
     * @param parentShell
     *            the parent shell
     * @param familyToDevices
     *            the devices of each family
     * @param initialSelections
     *            the initially selected devices
     * @param text
     *            the title text of the window
     */
    public HardwareTreeSelectionDialog(Shell parentShell, Map<FamilyDescriptor, List<DeviceDescriptor>> familyToDevices,
            List<DeviceDescriptor> initialSelections, List<CoreDescriptor> coreSelections, List<CoreDescriptor> cores, String text) {
        super(parentShell);
        this.familyToDevices = familyToDevices;
        this.initialSelections = initialSelections;
        this.coreSelections = coreSelections;
        this.cores = cores;
        this.text = text;
    }

    @Override
    protected void configureShell(Shell shell) {
        super.configureShell(shell);
        shell.setText(text);
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite composite = (Composite) super.createDialogArea(parent);
        composite.setFont(parent.getFont());

        createFilteredTreeViewer(composite);

        return parent;
    }

    @Override
    protected void initializeBounds() {
        super.initializeBounds();
        // A fixed 400 wide by 500 high replaces the computed size; the shell stays resizable.
        getShell().setSize(X_SIZE, Y_SIZE);
    }

    @Override
    protected boolean isResizable() {
        return true;
    }

    private void createFilteredTreeViewer(Composite parent) {

        Button familyDevicesButton = new Button(parent, SWT.RADIO);
        familyDevicesButton.setText("Family-Device");
        // The Family-Device mode starts selected without firing its listener, so the providers and
        // input below set up that mode directly.
        familyDevicesButton.setSelection(true);
        Button coresButton = new Button(parent, SWT.RADIO);
        coresButton.setText("Cores");
        coresButton.setSelection(false);
        filteredTree = new ContainerFilteredTree(parent, SWT.BORDER);
        ContainerFilteredCheckboxTreeViewer treeViewer = filteredTree.getViewer();
        treeViewer.setContentProvider(new HardwareSelectionContentProvider());
        treeViewer.setLabelProvider(new HardwareSelectionLabelProvider());
        // The entry array is only a token, because HardwareSelectionContentProvider.getElements
        // ignores its argument and returns the map's keys as roots.
        treeViewer.setInput(familyToDevices.entrySet().toArray());
        // A set, so a device in both the constructor list and setInitialElementSelections is
        // checked once; this snapshot is reused whenever the family mode is restored.
        Set<Object> initialChecked = new HashSet<>(initialSelections);
        initialChecked.addAll(initialSelectedElements);
        treeViewer.setCheckedElements(initialChecked.toArray());


        familyDevicesButton.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                // Switching views rebuilds the providers and input. Checked state is reset from
                // the initial selections or coreSelections, so checks made before the switch are
                // discarded.
                treeViewer.setContentProvider(new HardwareSelectionContentProvider());
                treeViewer.setLabelProvider(new HardwareSelectionLabelProvider());
                treeViewer.setInput(familyToDevices.entrySet().toArray());
                treeViewer.setCheckedElements(initialChecked.toArray());
            }
        });


        coresButton.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                // The core tree replaces the family tree entirely, and its checks come only from
                // coreSelections.
                treeViewer.setContentProvider(new CoreSelectionContentProvider());
                treeViewer.setLabelProvider(new HardwareSelectionLabelProvider());
                treeViewer.setInput(cores.toArray());
                treeViewer.setCheckedElements(coreSelections.toArray());
            }
        });
    }

    /**
     * Adds the given devices to the initially selected elements.
     *
     * @param devices
     *            the elements to select
     */
    public void setInitialElementSelections(List<DeviceDescriptor> devices) {
        // Duplicates collapse in the set; a null list throws NullPointerException from addAll.
        initialSelectedElements.addAll(devices);
    }

    private class HardwareSelectionContentProvider implements ITreeContentProvider {

        @Override
        public Object[] getChildren(Object element) {
            if (!(element instanceof FamilyDescriptor)) {
                // Devices and anything else are leaves; hasChildren relies on this null.
                return null;
            }

            FamilyDescriptor treeItem = (FamilyDescriptor) element;
            List<DeviceDescriptor> children = familyToDevices.get(treeItem);
            // A family with no entry in the map yields null and is shown without children.
            return children == null ? null : children.toArray();
        }

        @Override
        public Object[] getElements(Object element) {
            // The argument is ignored, so the roots always match the map's current keys.
            return familyToDevices.keySet().toArray();
        }

        @Override
        public Object getParent(Object element) {
            if (!(element instanceof DeviceDescriptor)) {
                return null;
            }

            DeviceDescriptor treeItem = (DeviceDescriptor) element;
            // Linear scan over all families; if a device sits in two lists, the first family in
            // map iteration order wins, and an unknown device gets null.
            return familyToDevices.entrySet().stream().filter(pair -> pair.getValue().contains(treeItem))
                    .map(Map.Entry::getKey).findFirst().orElse(null);
        }

        @Override
        public boolean hasChildren(Object element) {
            // A family mapped to an empty list gives length 0, so it returns false and no expand
            // arrow is shown.
            Object[] children = getChildren(element);
            if (children != null && children.length > 0) {
                    return true;
            }
            return false;
        }

    }

//CORE
    private class CoreSelectionContentProvider implements ITreeContentProvider {

		@Override
		public Object[] getElements(Object element) {
			// Ignores the argument and returns the core list, which is also the input set by the
			// Cores button.
			return cores.toArray();
		}

		@Override
		public boolean hasChildren(Object element) {
			// Cores form a flat list with no nesting, so each core is a leaf.
			return false;
		}

		@Override
		public Object[] getChildren(Object element) {
			return null;
		}

		@Override
		public Object getParent(Object element) {
			return null;
		}

    }


    private static class HardwareSelectionLabelProvider extends ColumnLabelProvider {
        @Override
        public String getText(Object element) {
            // Anything that is not an EntityDescriptor gets an empty label instead of its
            // toString.
            if (element instanceof EntityDescriptor) {
                return ((EntityDescriptor) element).getName();
            } else {
                return "";
            }
        }
    }

    public List<DeviceDescriptor> getResult() {
        // Checked elements can include family nodes, which are dropped here; for example, checked
        // {family F, device D1} yields [D1].
        return Arrays.stream(filteredTree.getViewer().getCheckedElements()).filter(DeviceDescriptor.class::isInstance)
                .map(DeviceDescriptor.class::cast).collect(Collectors.toList());
    }

//CORE
	public List<CoreDescriptor> getResultCore() {
		// Same filtering as getResult but keeps only cores, so any checked devices or families are
		// dropped.
		return Arrays.stream(filteredTree.getViewer().getCheckedElements()).filter(CoreDescriptor.class::isInstance)
                .map(CoreDescriptor.class::cast).collect(Collectors.toList());
	}
}
