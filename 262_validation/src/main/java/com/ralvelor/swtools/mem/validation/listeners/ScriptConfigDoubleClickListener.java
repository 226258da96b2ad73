/*
 * Opens the JSON file of user scripts in an editor when the script table is double-clicked. Every
 * row whose configuration is marked selected in the model, not the row under the pointer, is
 * visited, so one double-click can open several files. The path is the logs folder, a separator,
 * the script id and ".json". Single clicks are ignored.
 */
package com.ralvelor.swtools.mem.validation.listeners;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.mem.validation.Activator;
import com.ralvelor.swtools.mem.validation.model.VPresentationModel;
import com.ralvelor.swtools.mem.validation.model.scripts.VScript;
import com.ralvelor.swtools.mem.validation.model.scripts.VScriptConfig;

import java.io.File;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

public class ScriptConfigDoubleClickListener implements MouseListener {
	
	private VPresentationModel data;
	
	public ScriptConfigDoubleClickListener(VPresentationModel data) {
		this.data = data;
	}

	@Override
	public void mouseDoubleClick(@Nullable MouseEvent event) {
		if(event == null) {
			return;
		}
		if(event.getSource() instanceof Table) {
			Table table = (Table)event.getSource();
			for(TableItem item : table.getItems()) {
				VScriptConfig itemData = (VScriptConfig)item.getData();
				if(itemData != null && itemData.isSelected()) {
					VScript script = itemData.getScript();
					String scriptDir = Activator.getDefault().getConfigManager().getLogsFolder();
					
					// Scripts that are not user scripts are skipped and open nothing.
					if(script.isUserScript()) {
						data.openFileInEditor(new File(scriptDir + File.separator + script.getId()+".json")); //$NON-NLS-1$
					}
				}
			}
		}
	}

	@Override
	public void mouseDown(@Nullable MouseEvent e) {
		
	}

	@Override
	public void mouseUp(@Nullable MouseEvent e) {
		
	}

}
