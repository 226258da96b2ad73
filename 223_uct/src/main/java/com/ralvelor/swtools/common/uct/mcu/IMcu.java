package com.ralvelor.swtools.common.uct.mcu;

import com.ralvelor.swtools.common.uct.ui.xml.settings.ABaseUIComponentSetting;
import com.ralvelor.swtools.kex.selector.IMcuIdentification;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;
import com.ralvelor.swtools.utils.scripting.api.IMcuInfo;

import java.util.Collection;
import java.util.List;

/**
 * Interface that represents an mcu from the UnifiedConfig family.
 *
 */
public interface IMcu extends IMcuInfo {

    /**
     * Get the {@link IMcuIdentification} for this MCU.
     *
     * @return the identification of this MCU
     */
    public IMcuIdentification getMcuIdentification();

    /**
     * Cores of this MCU. EmptyMcu reports one default core; Mcu returns the collection given to
     * its constructor.
     */
    public Collection<ProcessorCore> getCores();

    /**
     * Return the GUI settings for this MCU
     * @return The GUI settings
     */
    List<ABaseUIComponentSetting> getAllGuiComponentSettings();
}
