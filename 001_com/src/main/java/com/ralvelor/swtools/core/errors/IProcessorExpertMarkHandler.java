package com.ralvelor.swtools.core.errors;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.Comp;

import org.eclipse.core.resources.IMarker;

/** Class declares action which will be done by extension enabling interaction with custom marker activity.
 *
 */
public interface IProcessorExpertMarkHandler {

    /** Open action has been requested on the specified mark - make action and open corresponding editor if possible.
     * @param mark Marker, may be {@code null}
     * @param component bean corresponding to the marker
     */
	void handleOpen(@Nullable IMarker mark, @NonNull Comp component);

}
