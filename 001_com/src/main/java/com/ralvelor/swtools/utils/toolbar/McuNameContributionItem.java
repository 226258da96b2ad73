/*
 * Shows the selected MCU name as a large bold label in a toolbar, with a tooltip describing the
 * device. createControl reads the shared common configuration once, so the label reflects the
 * configuration as it was when the control was created. The tooltip uses the same configuration
 * plus processor-database details looked up by MCU name and SDK version. If that lookup finds
 * nothing, the tooltip is empty.
 */
package com.ralvelor.swtools.utils.toolbar;

import com.ralvelor.swtools.common.ui.utils.swt.FontFactory;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.expert.processordb.IProcessorMasterToolInfo;
import com.ralvelor.swtools.expert.processordb.ISupportedDerivativesForSwTools;
import com.ralvelor.swtools.expert.processordb.SupportedDerivativesForSwTools;
import com.ralvelor.swtools.provider.configuration.ICommonConfig;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;
import com.ralvelor.swtools.utils.Messages;

import org.eclipse.jface.action.ControlContribution;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

public class McuNameContributionItem extends ControlContribution {
    private static final int FONT_HEIGHT = 18;
    /**
     * generated
     */
    static final long serialVersionUID = -7303414821553567181L;

    /**
     * @param id
     */
    public McuNameContributionItem(@NonNull String id) {
        super(id);
    }

    @Override
    public Control createControl(Composite parent) {

        ICommonConfig common = SharedConfigurationFactory.getSharedConfigurationSingleton().getCommonConfig();
        Label label = new Label(parent, SWT.CENTER);
        FontFactory.changeFontSize(label, 18);
        FontFactory.changeStyle(label, SWT.BOLD);
        // A trailing space is appended after the MCU name in the label text.
        label.setText(common.getMcu() + " ");
        label.setToolTipText(buildToolTip(common));
        return label;
    }

    /**
     * Returns an empty string when the database has no entry for the MCU and SDK pair. Otherwise
     * it returns CRLF-separated lines: MCU, part (package), family and series, then optional core
     * and then kit or board.
     */
    private static @NonNull String buildToolTip(@NonNull ICommonConfig common) {
        StringBuilder toolTip = new StringBuilder();
        ISupportedDerivativesForSwTools sdkManager = SupportedDerivativesForSwTools
                .getSupportedDerivativesForSwTools();

        String mcu = UtilsText.safeString(common.getMcu());
        String sdkVersion = UtilsText.safeString(common.getSdkVersion());

        IProcessorMasterToolInfo masterInfo = sdkManager.getProcessorMasterToolInfo(mcu, sdkVersion);
        String kit = common.getKit();
        String board = common.getBoard();
        ProcessorCore core = common.getSelectedCore();
        // The early return comes before any message text is fetched, so unknown devices get no
        // tooltip at all.
        if (masterInfo == null) {
            return "";
        }
        Messages messages = Messages.get();
        toolTip.append(mcu) //
                .append("\r\n").append(messages.McuNameToolbarContrubution_Part).append(common.getPackage()) //
                .append("\r\n").append(messages.McuNameToolbarContrubution_Family) //
                .append(masterInfo.getFamily()) //
                .append("\r\n").append(messages.McuNameToolbarContrubution_Series) //
                .append(masterInfo.getSeries());
        // The core line is added only when a core has been selected.
        if (core != null) {
            toolTip.append("\r\n").append(messages.McuNameToolbarContrubution_Core).append(core.getName());
        }
        // Kit takes precedence over board: with kit "K" and board "B" only the Kit line appears,
        // and the Board line is added only when kit is null.
        if (kit != null) {
            toolTip.append("\r\n").append(messages.McuNameToolbarContrubution_Kit).append(kit);
        } else if (board != null) {
            toolTip.append("\r\n").append(messages.McuNameToolbarContrubution_Board).append(board);
        }
        String result = toolTip.toString();
        return result != null ? result : "";
    }
}
