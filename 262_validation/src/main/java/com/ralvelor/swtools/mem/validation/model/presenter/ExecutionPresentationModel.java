/*
 * Holds the state behind the validation start control in one ExecutionData object: its mode,
 * whether it is enabled, its decorator, the current connection, and the download and timeout
 * options. On construction it looks up a diagnostics restriction setting from the current
 * component instance's configuration. Enabling start checks that restriction against the parent's
 * selected stage. A violation blocks start and sets an error decorator. Setting a connection
 * notifies the parent and queues a refresh of the start button state.
 */
package com.ralvelor.swtools.mem.validation.model.presenter;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.mem.validation.IConfigProvider;
import com.ralvelor.swtools.mem.validation.config.ValidationContext;
import com.ralvelor.swtools.mem.validation.connections.Connection;
import com.ralvelor.swtools.mem.validation.model.VPresentationModel;
import com.ralvelor.swtools.mem.validation.model.scenarios.IScenarioElement;
import com.ralvelor.swtools.mem.validation.model.scenarios.VScenario;
import com.ralvelor.swtools.mem.validation.model.scenarios.VStage;
import com.ralvelor.swtools.mem.validation.presenter.updaters.RefreshUIRunnable;
import com.ralvelor.swtools.resourcetables.model.config.IComponentInstanceConfig;
import com.ralvelor.swtools.resourcetables.model.config.IConfigSetConfig;
import com.ralvelor.swtools.resourcetables.model.config.ISettingConfig;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class ExecutionPresentationModel
{

    public static enum StartValidationMode
    {
        VALIDATE,
        CANCEL,
        NEXT_STEP,
        WAIT_SYNC
    }

    public static enum DecoratorType
    {
        ERROR,
        WARNING,
        INFO,
        NONE
    }

    /**
     * Set once by parseValidationRestrictions. It stays null when there is no configuration, no
     * instance or no matching setting, and null turns the restriction check off.
     */
    private @Nullable ISettingConfig diagsRestrictionSetting;
    /**
     * Matched as a substring of setting ids, so any id that contains this text qualifies.
     */
    private static String DIAGS_SCENARIO_RESTRICTION_SETTING_ID = "diags_scenario_validation_restriction";

    protected void setDiagsScenarioValidationRestrictionSetting(@Nullable ISettingConfig diagsRestrictionSetting)
    {
        this.diagsRestrictionSetting = diagsRestrictionSetting;
    }


    /**
     * Mutable state exposed through getData; the outer class's setters and getters read and write
     * these fields directly.
     */
    public static class ExecutionData
    {
        protected @Nullable Connection connection = null;
        protected StartValidationMode startMode = StartValidationMode.VALIDATE;
        protected boolean enableStart = false;

        protected DecoratorType startDecType = DecoratorType.NONE;
        protected String startDecTooltip = "";

        protected boolean skipDownload = false;

        /**
         * Starts at -1 with ignoreTimeout true; this class only stores and returns both values.
         */
        protected long testTimeout = -1;
        protected boolean ignoreTimeout = true;

        protected void setConnection(@Nullable Connection _connection)
        {
            connection = _connection;
        }

        protected @Nullable Connection getConnection()
        {
            return connection;
        }
    }

    private ExecutionData data;
    private VPresentationModel parent;

    public ExecutionPresentationModel(VPresentationModel _parent)
    {
        this.parent = _parent;
        data = new ExecutionData();
        parseValidationRestrictions();
    }

    /**
     * Takes the first config set in the map's iteration order and, within it, any child setting
     * whose id contains the restriction id. If any link in that chain is missing, the restriction
     * setting is left unchanged.
     */
    private void parseValidationRestrictions()
    {
        IConfigProvider configController = ValidationContext.getInstance().getConfigController();
        if (configController != null)
        {
            IComponentInstanceConfig componentInstanceConfig = configController
                .getInstance(configController.getCurrentInstanceName());
            if (componentInstanceConfig != null)
            {
                Map<String, IConfigSetConfig> configSets = componentInstanceConfig.getConfigSets();
                configSets.entrySet()
                    .stream()
                    .findFirst()
                    .ifPresent(
                        configSet -> configSet.getValue()
                            .getChildren()
                            .stream()
                            .filter(
                                setting -> UtilsText.safeString(setting.getId())
                                    .contains(DIAGS_SCENARIO_RESTRICTION_SETTING_ID))
                            .findAny()
                            .ifPresent(this::setDiagsScenarioValidationRestrictionSetting));
            }
        }
    }

    public VPresentationModel getParent()
    {
        return parent;
    }

    public ExecutionData getData()
    {
        return data;
    }

    public String getStartDecoratorTooltip()
    {
        return data.startDecTooltip;
    }

    public DecoratorType getStartDecoratorType()
    {
        return data.startDecType;
    }

    public StartValidationMode getStartMode()
    {
        return data.startMode;
    }

    /**
     * Every mode other than VALIDATE counts as a stage in progress, that is CANCEL, NEXT_STEP or
     * WAIT_SYNC.
     */
    public boolean hasStageInProgress()
    {
        if (data.startMode != StartValidationMode.VALIDATE)
        {
            return true;
        }
        return false;
    }

    /**
     * Restrictions are rechecked on each call, so a selection change made after setStartEnabled
     * still disables start. The check can also set the error decorator as a side effect.
     */
    public boolean isStartEnabled()
    {
        if (areRestrictionsRespected())
        {
            if (data.enableStart)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * When the check fails, the decorator becomes ERROR with the invalid-scenario tooltip. When it
     * passes, the decorator is left as it was.
     */
    private boolean areRestrictionsRespected()
    {
        boolean restrictionsRespected = checkForValidationRestrictions();
        if (!restrictionsRespected)
        {
            updateStartDecorator(ExecutionPresentationModel.DecoratorType.ERROR,
                Messages.ExecutionPresentationModel_InvalidScenarioSelected_TooltipText);
        }
        return restrictionsRespected;
    }

    /**
     * Returns the mode to VALIDATE and reapplies the enable flag through setStartEnabled, so the
     * restrictions still apply.
     */
    public void resetUiData(boolean _enableStartButton)
    {
        data.startMode = StartValidationMode.VALIDATE;
        setStartEnabled(_enableStartButton);
    }

    /**
     * Returns false only when three things hold: the restriction setting's value is "true"
     * ignoring case, the parent's selected stage has the DIAGS stage type's name, and at least one
     * of that stage's scenarios or their descendants is selected. Example: with the setting "TRUE"
     * and the DIAGS stage selected, one scenario with a selected child gives false. With no
     * validation model or no selected stage, the result is true.
     */
    private boolean checkForValidationRestrictions()
    {
        ISettingConfig validationEnabledSetingLoc = diagsRestrictionSetting;
        boolean diagsRestrictionPresentInDataModel = (validationEnabledSetingLoc != null
                && "true".equalsIgnoreCase(UtilsText.safeString(validationEnabledSetingLoc.getValue().toString())));

        //if validation is forbidden then check if the forbidden scenario is selected.
        boolean invalidScenarioSelected = false;
        ValidationPresentationModel validationPresentationModel = parent.getValidationModel();
        if (validationPresentationModel != null)
        {
            VStagePresentation selectedStage = validationPresentationModel.getSelectedStage();
            if (selectedStage != null)
            {
                String selectedStageName = selectedStage.getName();
                List<VScenario> selStageScenarios = Arrays.asList(selectedStage.getModel().getScenarios());
                if (diagsRestrictionPresentInDataModel)
                {
                    if (VStage.StageType.DIAGS.getName().equals(selectedStageName))
                    {
                        invalidScenarioSelected = selStageScenarios.stream()
                            .anyMatch(scenario -> this.isSelectedScenario(scenario));
                    }
                }
            }
        }

        return !invalidScenarioSelected;
    }

    /**
     * Depth-first: returns true if the element or any descendant is selected. The loop stops at
     * the first child subtree that reports a selection.
     */
    private boolean isSelectedScenario(IScenarioElement scenario)
    {
        boolean scenarioSelected = scenario.isSelected();
        List<IScenarioElement> children = Arrays.asList(scenario.getChildren());
        for (IScenarioElement child : children)
        {
            if (isSelectedScenario(child))
            {
                scenarioSelected |= true;
                break;
            }
        }
        return scenarioSelected;
    }

    public void setStartEnabled(boolean _enableStartButton)
    {
        // The stored flag already includes the restriction check, so passing true can still store
        // false.
        data.enableStart = _enableStartButton && areRestrictionsRespected();
    }

    public void setStartMode(StartValidationMode _startMode)
    {
        data.startMode = _startMode;
    }

    /**
     * After the connection is stored, the parent recomputes the execution model and a refresh of
     * the start button state is queued through the parent's updateUI.
     */
    public void setConnection(@Nullable Connection connection)
    {
        data.setConnection(connection);
        parent.updateExecutionPresentationModel(false);
        parent.updateUI(
            new RefreshUIRunnable(parent, RefreshUIRunnable.RefreshMode.SV_BUTTON_STATE, false),
            UtilsText.safeString("Set Connection...")); //$NON-NLS-1$
    }

    public @Nullable Connection getConnection()
    {
        return data.getConnection();
    }

    /**
     * True when there is no connection or the connection reports errors; only a present,
     * error-free connection gives false.
     */
    public boolean hasConnectionErrors()
    {
        Connection connection = data.getConnection();
        if (connection != null && !connection.hasErrors())
        {
            return false;
        }
        return true;
    }

    /**
     * A missing connection yields the no-connection message rather than null.
     */
    public String getConnectionErrors()
    {
        Connection connection = data.getConnection();
        if (connection == null)
        {
            return Messages.ERR_NO_CONNECTION_MSG;
        }
        return connection.getErrorMessage();
    }

    /**
     * Also overwritten by areRestrictionsRespected whenever the restriction check fails.
     */
    public void updateStartDecorator(DecoratorType decType, String decTooltip)
    {
        data.startDecType = decType;
        data.startDecTooltip = decTooltip;
    }

    public void setSkipDownload(boolean skipDownload)
    {
        data.skipDownload = skipDownload;
    }

    public boolean getSkipDownload()
    {
        return data.skipDownload;
    }

    public void setTestTimeout(long testTimeout)
    {
        data.testTimeout = testTimeout;
    }

    public long getTestTimeout()
    {
        return data.testTimeout;
    }

    public void setIgnoreTimeout(boolean ignoreTimeout)
    {
        data.ignoreTimeout = ignoreTimeout;
    }

    public boolean ignoreTimeout()
    {
        return data.ignoreTimeout;
    }

}
