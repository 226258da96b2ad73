package com.ralvelor.swtools.core.PEinterface;

import com.ralvelor.swtools.codemanager.ICodeProviderListener;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.provider.configuration.sources.ISourceFileGenerationStatus;

import java.util.Map;

/**
 * Interface for components that generate code in a Pins Tool.<br/>
 * This may be a wrapper over the Pins Tool code generator or a stub.
 */
public interface IPinsCodeProvider {

    /**
     * Called when an event occurs that would make the code generated invalid.
     * It will be called by the PEBean that originates the event.
     */
    void invalidate();

    /**
     * Called when a force regeneration is requested
     * It will be called by the PEBean that originates the event
     */
    void forceInvalidation();

    /**
     * Clears the generated code.
     */
    void clearGenCode();

    /**
     * Gets the generated code. May be recomputed if the pins are invalid.
     * Returns a map containing the files name and code for each.
     *
     * @param requestingCompName
     * @return A non-modifiable map.
     */
    @NonNull
    Map<@NonNull String, @NonNull String> getGenCode(@Nullable String requestingCompName);

    /**
     * This is called by any processor related component/element which needs to know about pins were generated.
     * E.g. initialization code could depend on what pins are allocated.
     */
    boolean isUpdated();

    /**
     * If pins had to be generated it will wait for their finalization.
     * Potentially, it can even force their generation.
     * Call this if you are not sure pins are generated and you really need them.
     */
    boolean waitUntilUpdated();

    /**
     * Checks if the _pins.* file was generated. It does NOT check that having updated values in memory.<br/>
     * This is useful when generating code for Initialization
     *
     * @return <code>true</code> if pins are generated
     */
    boolean wasGeneratedSuccessfuly();

    /**
     * The invalidate method will be locked until unlock
     */
    void lock();

    /**
     * asks for generatorProvider lock status
     *
     * @return true if is locked
     */
    boolean isLocked();

    /**
     * Unlock the lock performed
     */
    void unlock();

    /**
     * Adds a pins provider listener
     *
     * @param listener
     */
    void addListener(@NonNull ICodeProviderListener listener);

    /**
     * Removes a pins provider listener
     *
     * @param listener
     */
    void removeListener(@NonNull ICodeProviderListener listener);

    /**
     * Returns the last validation status. This is to make sure any warnings / errors reported to the user by the
     * Pins Tool are also visible to the Main Module.
     */
    @NonNull
    ISourceFileGenerationStatus getLastStatus();

}
