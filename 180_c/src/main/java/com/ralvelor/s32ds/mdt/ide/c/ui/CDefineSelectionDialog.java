/*
 * Lets the user pick one existing C define from the define registry of a given graph root. The
 * constructor fills an ElementListSelectionDialog with the registry's defines for that root, and
 * getDefine opens it and returns the single chosen define, or null on cancel.
 */
package com.ralvelor.s32ds.mdt.ide.c.ui;

import com.ralvelor.s32ds.ext.orbit.c.defines.CDefine;
import com.ralvelor.s32ds.mdt.ide.c.defines.MdtCDefineRegistryManager;
import com.ralvelor.s32ds.mdt.ide.c.internal.ui.Messages;

import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;

/**
 *
 * @param <T> graph root type
 */
public class CDefineSelectionDialog<T extends EObject> {

	/**
	 * One label provider shared by all instances; each row shows the define name and value through
	 * the bundle pattern, and this is also the text that the dialog's filter field matches
	 * against.
	 */
	private static final LabelProvider LABEL_PROVIDER = new LabelProvider() {
		@Override
		public String getText(Object element) {
			CDefine define = (CDefine) element;
			return NLS.bind(Messages.CDefineSelectionDialog_define_label_0_1, define.getName(), define.getValue());
		}

		@Override
		public Image getImage(Object element) {
			return PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_DEF_VIEW);
		}
	};
	private final ElementListSelectionDialog dialog;

	public CDefineSelectionDialog(Shell parent, T root, MdtCDefineRegistryManager<T> registryManager) {
		dialog = new ElementListSelectionDialog(parent, LABEL_PROVIDER);
		dialog.setTitle(Messages.CDefineSelectionDialog_select_define);
		dialog.setMessage(Messages.CDefineSelectionDialog_enter_define_nameprefix_or_pattern);
		dialog.setMultipleSelection(false);
		// The defines are copied into an array here, so defines added after construction do not
		// appear in the list.
		List<CDefine> defines = registryManager.getDefineRegistry(root).getDefines(root);
		dialog.setElements(defines.toArray());
		dialog.setHelpAvailable(false);
	}

	/**
	 * 
	 * @return selected define or {@code null}
	 */
	public CDefine getDefine() {
		if (dialog.open() != Dialog.OK) {
			return null;
		}
		return (CDefine) dialog.getFirstResult();
	}

}
