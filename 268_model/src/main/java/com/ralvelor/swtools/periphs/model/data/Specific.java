/*
 * Removes entries with a repeated ID from an IID list in place. The first occurrence of each ID
 * stays in its position, and a severe message is logged for every element dropped. The list must
 * support removal through its iterator.
 */
package com.ralvelor.swtools.periphs.model.data;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.resourcetables.model.data.setting.IID;

import java.text.MessageFormat;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

public class Specific {
	
	@NonNull
	private final static Logger LOGGER = LogManager.getLogger(Specific.class);
	
	
	public static void validate(@NonNull List<? extends @NonNull IID> list) {
		final HashSet<Object> seen = new HashSet<>();
		
		
		for (Iterator<? extends IID> iter = list.iterator(); iter.hasNext(); ) {
		    final IID iid = iter.next();
		    
		    // Null entries are skipped and kept. Example: IDs a, b, a leave a, b.
		    if(iid != null && !seen.add(iid.getId())) {
				// duplicates are removed, only the first element is kept
				iter.remove();
				LOGGER.severe(MessageFormat.format("Multiple elements with ID {0} are present - only first element is used.", iid.getId()));
		    }
		}
	}
	
	
	
	
}
