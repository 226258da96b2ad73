package com.ralvelor.swtools.core.peripheralspinsconfiguration;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.ComparatorHelpers;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.db.IProcessorRoutableDevice;

import java.util.Comparator;
import java.util.function.Function;

/**
 * This class is a comparator comparing two signals and returning which one should be first, using the view defined
 * signal name.
 */
@NonNullByDefault
public class SignalNameComparator implements Comparator<IProcessorRoutableDevice> {

    /** The getter used to obtain the signal name shown in the view. */
    private Function<IProcessorRoutableDevice, @Nullable String> signalNameProvider;

    /**
     * Constructs a {@link SignalNameComparator}.
     *
     * @param signalNameProvider
     *            the provider for the signalName shown inside the view.
     */
    public SignalNameComparator(Function<IProcessorRoutableDevice, @Nullable String> signalNameProvider) {
        this.signalNameProvider = signalNameProvider;
    }

    @Override
    public int compare(IProcessorRoutableDevice sigA, IProcessorRoutableDevice sigB) {
        // The provider may return null. Both names pass through UtilsText.safeString before
        // compareSignalNames. The order follows only the name the view shows, so changing the
        // provider changes the sort.
        String nameA = UtilsText.safeString(signalNameProvider.apply(sigA));
        String nameB = UtilsText.safeString(signalNameProvider.apply(sigB));
        return ComparatorHelpers.compareSignalNames(nameA, nameB);
    }
}
