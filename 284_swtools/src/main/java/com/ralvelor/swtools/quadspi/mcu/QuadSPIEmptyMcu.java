/*
 * Placeholder mcu that satisfies IQuadSPIMcu without any loaded data. Each call returns a new
 * default configuration and a new empty register list, so anything a caller adds to them is not
 * kept.
 */
package com.ralvelor.swtools.quadspi.mcu;

import com.ralvelor.swtools.common.uct.mcu.EmptyMcu;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.quadspi.binders.RegisterDataBinder;
import com.ralvelor.swtools.quadspi.xml.settings.QuadSPIConfiguration;

import java.util.ArrayList;
import java.util.List;

public class QuadSPIEmptyMcu extends EmptyMcu implements IQuadSPIMcu {
    public QuadSPIEmptyMcu(final String fakeMcuName) {
        super(fakeMcuName);
    }

    @Override
    public @NonNull QuadSPIConfiguration getQuadSPIConfiguration() {
        return new QuadSPIConfiguration();
    }

    @Override
    public @NonNull List<@NonNull RegisterDataBinder> getRegisters() {
        return new ArrayList<>();
    }

}
