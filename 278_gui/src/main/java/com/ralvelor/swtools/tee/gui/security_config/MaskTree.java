/*
 * Shows bit-field mask configurations in a tree whose value column picks a masking state for each
 * entry. Cell text comes from the caller's text function, and a chosen value goes to the caller's
 * consumer, which is also handed to setupTreeMenu. The editor's display strings (editorItems) and
 * its values (EDITOR_VALUES) share one index order, and setElementValue depends on that order to
 * turn an index back into a flag. All elements report the same fixed set of problem types.
 */
package com.ralvelor.swtools.tee.gui.security_config;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.provider.configuration.storage.tee.MaskedFlag;
import com.ralvelor.swtools.tee.model.Messages;
import com.ralvelor.swtools.tee.model.config.IBitFieldWithMaskConfig;
import com.ralvelor.swtools.tee.model.config.pin.PinMaskConfig;
import com.ralvelor.swtools.tee.model.data.trust_model.ElementWithIdAndBitField;
import com.ralvelor.swtools.tee.model.data.trust_model.pin.IoPort;
import com.ralvelor.swtools.tee.model.problems.TeeGenericProblem.TeeProblemType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeNode;
import org.eclipse.swt.widgets.Composite;

public class MaskTree extends AEnumTree<IBitFieldWithMaskConfig, MaskedFlag> {
	/** conversion function used to get descriptive message corresponding to Mask selection */
	protected static final Function<MaskedFlag, String> MASK_TEXT_FUNCTION= maskedFlag -> {
		switch(maskedFlag) {
		case MASKED:
			return Messages.get().Masking_Deny;
		case NON_MASKED:
			return Messages.get().Masking_Allow;
		default:
			return "";
		}
	};

	private static final Collection<TeeProblemType> PROBLEM_TYPES= Arrays.asList(
			TeeProblemType.SECURITY_MISMATCH,
			TeeProblemType.PIN_MASK,
			TeeProblemType.INTERRUPT_HANDLING
	);

	/**
	 * Index order here sets the order of the editor's choices: editorItems[i] is the label for
	 * EDITOR_VALUES[i].
	 */
	static final MaskedFlag[] EDITOR_VALUES= MaskedFlag.values();

	/** array with editor items, corresponding to the list of possible masking values */
	private final String[] editorItems;

	private final BiConsumer<IBitFieldWithMaskConfig, MaskedFlag> valueChangeConsumer;

	private final Function<MaskedFlag, String> maskedTextFunction;

	public MaskTree(final Composite parent, final BiConsumer<IBitFieldWithMaskConfig, MaskedFlag> valueChangeConsumer,
			final String maskedColumnTitle, final Function<MaskedFlag, String> maskedTextFunction,
			final boolean withToolbar, final String testId) {
		super(parent, maskedColumnTitle, withToolbar, testId);
		this.valueChangeConsumer= valueChangeConsumer;
		this.maskedTextFunction= maskedTextFunction;

		editorItems= new String[EDITOR_VALUES.length];
		for (int i= 0; i < EDITOR_VALUES.length; i++) {
			// A null label from the caller's function is made safe here, so the editor list always
			// has one string per flag.
			editorItems[i]= UtilsText.safeString(maskedTextFunction.apply(EDITOR_VALUES[i]));
		}

		setupTreeMenu(valueChangeConsumer);
	}

	public void select(final IBitFieldWithMaskConfig config) {
		// A new TreeNode is built rather than looked up, because JFace TreeNode equality compares
		// the wrapped values, so it matches the node already shown. Passing true asks the viewer
		// to reveal it.
		requireTreeViewer().setSelection(new StructuredSelection(new TreeNode(config)), true);
	}

	@Override
	protected List<IBitFieldWithMaskConfig> collectConfigs(final List<TreeNode> nodesToInspect) {
		final List<IBitFieldWithMaskConfig> selectedConfigs= new ArrayList<>();
		// Nodes holding other values, such as ports, are skipped, so the result can be shorter
		// than the input.
		nodesToInspect.forEach(treeNode -> {
			final Object value= treeNode.getValue();
			if (value instanceof IBitFieldWithMaskConfig) {
				selectedConfigs.add((IBitFieldWithMaskConfig) value);
			}
		});

		return selectedConfigs;
	}

	@Override
	protected String getElementName(final @Nullable Object element) {
		if (element instanceof TreeNode) {
			final Object value= ((TreeNode) element).getValue();
			// PinMaskConfig is tested first, so a value that is also an IBitFieldWithMaskConfig is
			// named by its label rather than its model name.
			if (value instanceof PinMaskConfig) {
				return ((PinMaskConfig) value).getLabel();
			}
			else if (value instanceof IBitFieldWithMaskConfig) {
				return ((IBitFieldWithMaskConfig) value).getModel().getName();
			}
			else if (value instanceof IoPort) {
				return ((IoPort) value).getName();
			} else if (value != null) {
				return UtilsText.safeToString(value);
			}
		}

		return "";
	}

	@Override
	protected Collection<TeeProblemType> getElementProblemTypes(final Object element) {
		return PROBLEM_TYPES;
	}

	@Override
	protected String getElementValueName(final Object element) {
		if (element instanceof TreeNode) {
			final Object value= ((TreeNode) element).getValue();
			if (value instanceof IBitFieldWithMaskConfig) {
				return UtilsText.safeString(maskedTextFunction.apply(((IBitFieldWithMaskConfig) value).getMask()));
			}
		}

		return "";
	}

	@Override
	protected String[] getElementValueNames() {
		return editorItems;
	}

	@Override
	protected MaskedFlag[] getElementValues() {
		return EDITOR_VALUES;
	}

	@Override
	protected boolean isElementEditable(final Object element) {
		if (element instanceof TreeNode) {
			final Object value= ((TreeNode) element).getValue();
			// Only mask configuration rows can be edited; port and other rows stay read-only.
			return value instanceof IBitFieldWithMaskConfig;
		}

		return false;
	}

	@Override
	protected void setElementValue(final Object element, final @Nullable Object value) {
		if (element instanceof TreeNode && value instanceof Integer) {
			final int intValue= (Integer) value;
			final Object nodeValue= ((TreeNode) element).getValue();
			// The incoming value is an index into EDITOR_VALUES, so 1 selects the second flag. A
			// negative index changes nothing and reaches no consumer.
			if (nodeValue instanceof IBitFieldWithMaskConfig && intValue >= 0) {
				valueChangeConsumer.accept((IBitFieldWithMaskConfig)nodeValue, EDITOR_VALUES[intValue]);
			}
		}
	}

	@Override
	protected String getExpandIdPrefix() {
		return "TEE_MASKING_GROUP_EXPANDED_";
	}
}
