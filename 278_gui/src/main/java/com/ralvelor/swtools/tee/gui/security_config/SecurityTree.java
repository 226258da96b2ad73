/*
 * Shows security-configurable bit fields in an editable tree, where each editable row's value is a
 * security level shown by its abbreviation. The constructor builds a list of abbreviations that
 * runs parallel to the given levels. When the editor reports a chosen index, the level at that
 * same position is passed with the edited config to the supplied consumer. Rows whose value is not
 * a security config, such as IO ports, get a display name but cannot be edited.
 */
package com.ralvelor.swtools.tee.gui.security_config;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.tee.model.config.IBitFieldWithSecurityConfig;
import com.ralvelor.swtools.tee.model.config.pin.PinInterruptSecurityConfig;
import com.ralvelor.swtools.tee.model.config.pin.PinSecurityConfig;
import com.ralvelor.swtools.tee.model.data.attribution_unit.ISecurityLevel;
import com.ralvelor.swtools.tee.model.data.trust_model.ElementWithIdAndBitField;
import com.ralvelor.swtools.tee.model.data.trust_model.pin.IoPort;
import com.ralvelor.swtools.tee.model.problems.TeeGenericProblem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.function.BiConsumer;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeNode;
import org.eclipse.swt.widgets.Composite;

public class SecurityTree extends AEnumTree<IBitFieldWithSecurityConfig, ISecurityLevel> {

	/**
	 * Every element reports this one problem type, whatever its value.
	 */
	private static final Collection<TeeGenericProblem.TeeProblemType> PROBLEM_TYPES = Arrays.asList(TeeGenericProblem.TeeProblemType.SECURITY_MISMATCH);

	protected SecurityTree(Composite parent, BiConsumer<IBitFieldWithSecurityConfig, ISecurityLevel> valueChangeConsumer, ISecurityLevel[] securityValues, String name, boolean collapseButtonTextVisible, String collapseButtonTextTestId) {
		super(parent, name, collapseButtonTextVisible, collapseButtonTextTestId);
		this.valueChangeConsumer = valueChangeConsumer;
		this.securityValues = securityValues;
		// Entry i holds the abbreviation of securityValues[i], so an editor index maps straight
		// back to a level.
		editorItems = new String[securityValues.length];
		for (int i = 0; i < securityValues.length; i++) {
			editorItems[i] = securityValues[i].getAbbreviation();
		}
		// Called last, once the consumer and both arrays are assigned.
		setupTreeMenu(valueChangeConsumer);
	}

	public void select(IBitFieldWithSecurityConfig cfg) {
		// A fresh TreeNode wrapper is enough here, because JFace TreeNode equality compares the
		// wrapped values.
		requireTreeViewer().setSelection(new StructuredSelection(new TreeNode(cfg)), true);
	}

	@Override
	protected List<IBitFieldWithSecurityConfig> collectConfigs(List<TreeNode> nodes) {
		// Nodes holding anything else, such as port groups, are skipped, so the result may be
		// shorter than the input.
		final List<IBitFieldWithSecurityConfig> selected = new ArrayList<>();
		for (TreeNode node : nodes) {
			Object value = node.getValue();
			if (value instanceof IBitFieldWithSecurityConfig) {
				selected.add((IBitFieldWithSecurityConfig) value);
			}
		}
		return selected;
	}

	@Override
	protected String getElementName(@Nullable Object element) {
		if (element instanceof TreeNode) {
			Object value = ((TreeNode) element).getValue();
			// If a pin config also implements the general interface, these earlier checks make its
			// label win over the model name.
			if (value instanceof PinSecurityConfig) {
				return ((PinSecurityConfig) value).getLabel();
			}
			if (value instanceof PinInterruptSecurityConfig) {
				return ((PinInterruptSecurityConfig) value).getLabel();
			}
			if (value instanceof IBitFieldWithSecurityConfig) {
				return ((IBitFieldWithSecurityConfig) value).getModel().getName();
			}
			if (value instanceof IoPort) {
				return ((IoPort) value).getName();
			}
			if (value != null) {
				return UtilsText.safeToString(value);
			}
		}
		// Non-TreeNode elements and nodes with a null value get an empty name.
		return "";
	}

	@Override
	protected Collection<TeeGenericProblem.TeeProblemType> getElementProblemTypes(Object element) {
		return PROBLEM_TYPES;
	}

	@Override
	protected String getElementValueName(Object element) {
		if (element instanceof TreeNode) {
			Object value = ((TreeNode) element).getValue();
			if (value instanceof IBitFieldWithSecurityConfig) {
				ISecurityLevel v = ((IBitFieldWithSecurityConfig) value).getSecurityLevel();
				return v.getAbbreviation();
			}
		}
		return "";
	}

	@Override
	protected String[] getElementValueNames() {
		// Returns the array itself, in the same order as getElementValues.
		return editorItems;
	}

	@Override
	protected ISecurityLevel[] getElementValues() {
		return securityValues;
	}

	@Override
	protected boolean isElementEditable(Object element) {
		if (element instanceof TreeNode) {
			Object value = ((TreeNode) element).getValue();
			return value instanceof IBitFieldWithSecurityConfig;
		}
		return false;
	}

	@Override
	protected void setElementValue(Object element, @Nullable Object value) {
		// The value is the editor's selected index, not a level: for example, index 1 selects
		// securityValues[1].
		if (element instanceof TreeNode && value instanceof Integer) {
			int i = ((Integer) value).intValue();
			Object node = ((TreeNode) element).getValue();
			// A negative index means nothing was chosen, so no change is reported.
			if (node instanceof IBitFieldWithSecurityConfig && i >= 0) {
				valueChangeConsumer.accept((IBitFieldWithSecurityConfig) node, securityValues[i]);
			}
		}
	}

	private final String[] editorItems;

	private final ISecurityLevel[] securityValues;

	private final BiConsumer<IBitFieldWithSecurityConfig, ISecurityLevel> valueChangeConsumer;

	@Override
	protected String getExpandIdPrefix() {
		// Prefix for the keys that remember which groups were expanded.
		return "TEE_SECURITY_GROUP_EXPANDED_";//$NON-NLS-1$
	}

}
