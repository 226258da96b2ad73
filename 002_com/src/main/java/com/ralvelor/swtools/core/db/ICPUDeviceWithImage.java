package com.ralvelor.swtools.core.db;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Collection;
import java.util.Set;

/**
 * A CPU device with status information for the pins tool.
 * 
 */
public interface ICPUDeviceWithImage extends ICPUDeviceCommonName
{
    /**
     * Of these values, ExternalSignalConnectorPin reports only UNUSED and USED_WITH_WARNING.
     */
    public enum IStatusForPinsTool
    {
        UNUSABLE, UNUSED, RELEASE_REQUIRED, DEDICATED, USAGE_REQUIRED, USED_WITHOUT_PROBLEM, USED_WITH_INFO, USED_WITH_WARNING, USED_WITH_ERROR
    };

	/**
	 * Component ID meaning "all components". ExternalSignalConnectorPin passes it when collecting
	 * warnings for its hint.
	 */
	public static final int ALL_COMPONENTS_ID = -1;
    
    @NonNull
    public IStatusForPinsTool getStatus(int compId);

    public boolean isDedicated();

	/**
	 * @return  the ID for the device.
	 */
	public @NonNull String getId();

	@NonNull
	public Collection<@NonNull String> getAllocatedFunctions();

	@NonNull
	public String getDeviceTypeLabel(boolean multiple);
	
	/**
	 * Must not return null. Implementations return an empty collection for severities that have no
	 * messages.
	 */
	public @NonNull Collection<@NonNull String> getStatusMessages(@NonNull IStatusForPinsTool severity, int compId);
	
	/**
	 * Checks whether the device is configured by the given core.
	 * 
	 * @param coreId
	 * 		ID of the core to check configuration for
	 * @return
	 * 		<code>true</code> when the deviice was explicitly configured by the given core;
	 *      <code>false</code> otherwise, i.e., the device is not configured by any core or
	 *      configured by a different core
	 */
	public boolean isConfiguredByCore(@NonNull String coreId);

	/**
	 * @return
	 * 		- <b>null</b> in case the device was not configured by any core
	 * 		- the set consisting of one core ID in case the device was configured by the corresponding core
	 * 		- the set consisting of more core IDs in case the device was configured in several cores combined
	 */
	@Nullable
	public Set<@NonNull String> getConfiguredByCore();
}
