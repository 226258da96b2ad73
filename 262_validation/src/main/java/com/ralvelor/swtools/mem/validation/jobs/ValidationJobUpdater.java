package com.ralvelor.swtools.mem.validation.jobs;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.mem.validation.Messages;
import com.ralvelor.swtools.mem.validation.model.VPresentationModel;
import com.ralvelor.swtools.mem.validation.model.scenarios.VScenario;
import com.ralvelor.swtools.mem.validation.model.scenarios.VStage;
import com.ralvelor.swtools.mem.validation.model.scenarios.VTable;
import com.ralvelor.swtools.mem.validation.table.params.VParamVariation;

import java.util.Objects;

/** Runs an update after validation if needed.
 *
 *
 */
public class ValidationJobUpdater implements Runnable {

    /** Updater type values */
    public enum UpdaterType {
        /** On validation cancelled */
        ON_CANCEL,
        /** On validation config error */
        ON_CONFIG_ERROR,
        /** On validation codegen error */
        ON_CODEGEN_ERROR,
        /** On server timeout */
        ON_SERVER_TIMEOUT,
        /** On validation finished */
        ON_VALIDATION_FINISH,
        /** On target error */
        ON_TARGET_ERROR
    }

    /** updater type */
    private UpdaterType type;
    /** model ref */
    private VPresentationModel data;
    /** stage ref */
    private @Nullable VStage stage;
    /** scenario ref */
    private @Nullable VScenario scenario;
    /** tables array */
    private VTable[] tables = new VTable[0];
    /** table index */
    private int tableIdx;
    /** current table */
    private @Nullable VTable table;
    /** cell ref */
    private @Nullable VParamVariation cell;
    /** flag to check if unlock was successful */
    private boolean targetUnlockSuccess;

    /**
     * Ctor
     *
     * @param data the data
     * @param type the type
     */
    public ValidationJobUpdater(final VPresentationModel data, final UpdaterType type) {
        this.data = data;
        this.type = type;
    }
    
    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {

        // Every updater type needs a stage, so setStage must be called before run or this throws
        // NullPointerException.
        VStage currentStage = Objects.requireNonNull(this.stage);

        switch (this.type) {
        case ON_CANCEL:
            // Cancel and server timeout pass the cell through as is, so it may be null here,
            // unlike the config and codegen error cases.
            this.data.onValidationCancelled(currentStage,
                                        Objects.requireNonNull(this.scenario),
                                        this.tables,
                                        this.tableIdx,
                                        this.cell,
                                        this.targetUnlockSuccess
                                        );
            break;
        case ON_CONFIG_ERROR:
            // Config and codegen errors require both scenario and cell to have been set; a missing
            // one throws NullPointerException.
            this.data.onValidationConfigError(currentStage,
                        Objects.requireNonNull(this.scenario),
                        this.tables,
                        this.tableIdx,
                        Objects.requireNonNull(this.cell),
                        this.targetUnlockSuccess
                        );
            break;
        case ON_CODEGEN_ERROR:
            this.data.onValidationCodegenError(currentStage,
                        Objects.requireNonNull(this.scenario),
                        this.tables,
                        this.tableIdx,
                        Objects.requireNonNull(this.cell),
                        this.targetUnlockSuccess
                        );
            break;
        case ON_SERVER_TIMEOUT:
            this.data.onValidationServerTimeout(currentStage,
                                        Objects.requireNonNull(this.scenario),
                                        this.tables,
                                        this.tableIdx,
                                        this.cell,
                                        this.targetUnlockSuccess
                                        );
            break;
        case ON_VALIDATION_FINISH:
            // Finishing uses only stage, scenario and the unlock flag; tables, index and cell set
            // earlier are ignored.
            this.data.onValidationEnd(currentStage,
                        Objects.requireNonNull(this.scenario),
                        this.targetUnlockSuccess
                        );
            break;
        case ON_TARGET_ERROR:
            // A target error needs only the stage, so scenario, tables and cell may be left unset
            // for this type.
            this.data.onValidationTargetError(currentStage);
            break;
        default:
            // unhandled case
            break;
        }
    }

    /**
     * Sets cell
     *
     * @param cell the cell to set
     */
    public void setCell(final VParamVariation cell) {
        this.cell = cell;
    }

    /**
     * Sets scenario
     *
     * @param scenario the scenario to set
     */
    public void setScenario(final VScenario scenario) {
        this.scenario = scenario;
    }

    /**
     * Sets stage
     *
     * @param stage the stage to set
     */
    public void setStage(final VStage stage) {
        this.stage = stage;
    }

    /**
     * Sets tables data
     * @param newTables tables array
     * @param newTable new table
     */
    public void setTables(VTable [] newTables, final @Nullable VTable newTable) {
        // Only checked when assertions are enabled; otherwise an empty array leaves tables empty
        // and the index at -1.
        assert newTables.length > 0 : Messages.ValidationJobUpdater_0;
        // The caller's array is copied, so later changes to it do not reach this updater; a null
        // entry throws NullPointerException.
        this.tables = new VTable[newTables.length];
        for (int o = 0; o < newTables.length; o++) {
            this.tables[o] = Objects.requireNonNull(newTables[o]);
        }
        this.table = newTable;

        // search the index of the current table in the table set
        int idx = -1;
        // Matched by identity, not equals, and the first match wins if the same table occurs
        // twice.
        for (int i = 0; i < newTables.length; i++) {
            if (newTables[i] == this.table) {
                idx = i;

                // break the loop if we found
                break;
            }
        }
        // if there's no current table (null), the index will remain -1
        this.tableIdx = idx;

        // check we found
        assert (this.tableIdx != -1) : Messages.ValidationJobUpdater_1;
    }

    /**
     * Sets targetUnlockSuccess
     * @param targetUnlockSuccess flag to check if unlock was successful
     */
    public void setTargetUnlockSuccess(final boolean targetUnlockSuccess) {
        this.targetUnlockSuccess = targetUnlockSuccess;
    }

}
