package com.ralvelor.swtools.core.PEinterface;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.provider.configuration.sources.ISourceFileGenerationStatus;
import com.ralvelor.swtools.provider.configuration.storage.pins.StoragePinsFunction;
import com.ralvelor.swtools.provider.configuration.storage.pins.StoragePinsTool;

import java.util.List;
import java.util.Map;

/**
 * A generic interface for project components. <br/>
 * To be implemented by Pins and initialization tool wrappers.
 */
public interface IProjectComponent {

    /**
     * This allows the component to have a unique identifier that is kept unchanged between project load / save.
     *
     * @return The internal identification value.
     */
    int getCompID();

    /**
     * Set the component identifier.
     * This method is be used internally inside PE Main Module only!
     *
     * @param compID
     */
    void setCompID(int compID);

    /**
     * Return the PEProject that contains the current component.<br/>
     * It should return a valid non-null value!
     */
    @Nullable
    IPEProject getProject();

    /**
     * Set the PEProject that contains the current component.<br/>
     * This method is be used internally inside PE Main Module only! <br/>
     * For typical activities UI wise there is AddRemoveFindManager() that shall be used for this.
     *
     * @param cm
     */
    void setProject(@Nullable IPEProject cm);

    /**
     * Get the composed name of the bean.
     */
    @NonNull
    String getName();

    /**
     * Set the composed name of the bean.<br/>
     * For typical activities UI wise there is AddRemoveFindManager() that shall be used for this.
     *
     * @param name
     */
    void setName(@NonNull String name);

    /**
     * Returns the type of the bean. <br/>
     *
     * @return null If the bean of required class did not succeed validation. If for example Global interrupts tool is
     *         not installed.
     */
    @Nullable
    String getType();

    /**
     * Set the type of the bean.<br/>
     * Provided as an interface function to allow override default type even if not necessary.<br/>
     * For typical activities UI wise there is AddRemoveFindManager() that shall be used for this.
     *
     * @param type
     */
    void setType(@NonNull String type);

    /**
     * Add a listener to the component.<br/>
     * Listener is a class wrapping the component code.<br/>
     * Listener is notifies when there are added/removed.
     *
     * @param listener
     */
    void addListener(IPEBeanEventsListener listener);

    /**
     * Remove a listener.
     */
    void removeListener(IPEBeanEventsListener listener);

    /**
     * Return the list of registered listeners.
     */
    @NonNull
    List<IPEBeanEventsListener> getListeners();

    /**
     * Start a transaction - if a transaction already started increase nesting and keep the initial transaction
     * name/mode
     * Transactions can be nested, with mutiple transactionEnd() being required for the actual transaction completion.
     * A transaction is by default active amd can be used to prevent a specific component handling a PE event.
     * When a transaction is started, the transaction status should be reset by propagating transaction start event to
     * all registered listeners. The inspector should then refresh itself to reparse it's own data model.
     * Accepted mode values: com.ralvelor.swtools.core.PEEvents.EVENT_ACTIVE or .EVENT_INACTIVE Default value is ACTIVE.
     *
     * @param transactionName
     * @param mode
     */
    void transactionBegin(@NonNull String transactionName, int mode);

    /**
     * Check if a transaction is active ... may be used to prevent nested transaction if not desired.
     */
    boolean isTransactionMode();

    /**
     * Return the current transaction mode. Transaction may be inactive - processing of events is prevented
     */
    int getTransactionMode();

    /**
     * End current transaction.
     * The transaction mode is reset when last transaction is closed!
     *
     */

    boolean transactionCompleted();

    /**
     * Declared non-null so callers can pass it straight to a synchronized block, which would throw
     * NullPointerException on null.
     */
    @NonNull
    Object getMutex();

    /**
     *
     * Wrapper over invalidate
     *
     * @param bInvalidateAll If this parameter has true value,code and registers are invalidated if pins is invalidate
     */
    void invalidate(boolean bInvalidateAll);

    /**
     * Execute invalidate code or generation if needed
     *
     * @param ignoreIfLocked If true does not insist on validation if pinsGenerator is locked
     */
    void validate(boolean ignoreIfLocked);

    /**
     * Method used for par code generation
     *
     */
    @NonNull
    ISourceFileGenerationStatus generateCode(@NonNull Map<@NonNull String, @NonNull String> listFiles, boolean bForce);

    /**
     * Method used for register view generation
     *
     * @return null is generation did fail
     */

    @Nullable
    Map<@NonNull String, @NonNull String> generateRegs(@Nullable String requestingCompName);

    /**
     * Loads the configuration parameters from the storage according to PT requirements
     *
     * @param configFileSource
     */
    boolean loadConfiguration(@NonNull StoragePinsTool configFileSource, @NonNull StoragePinsFunction function,
            @NonNull StringBuffer logAction);

    /**
     * Updates the bean configuration in according to PT requirements and
     * saves the configuration parameters in storage
     *
     * @param function
     */
    void updateConfiguration(@NonNull StoragePinsFunction function);

    /**
     * Return the part of the bean's name that follows the type
     */
    @NonNull
    String getFunctionName();

}
