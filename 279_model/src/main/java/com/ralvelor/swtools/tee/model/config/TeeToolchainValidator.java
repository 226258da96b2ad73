/*
 * Checks that the toolchain project is built as secure whenever the active trust model lets slave
 * security levels be configured. collectProblems yields at most one problem, and
 * TeeProfile.collectValidationProblems places it ahead of the others.
 */
package com.ralvelor.swtools.tee.model.config;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.toolchainproject.IToolchainProjectWithSdk;
import com.ralvelor.swtools.tee.model.Messages;
import com.ralvelor.swtools.tee.model.problems.TeeGenericProblem;
import com.ralvelor.swtools.tee.model.problems.TeeProblemWithResource;

import java.util.ArrayList;
import java.util.Collection;

public class TeeToolchainValidator {
    private TeeProfile profile;
    
    public TeeToolchainValidator(TeeProfile profile) {
        this.profile = profile;
    }
    
    public Collection<TeeProblemWithResource> collectProblems() {
        Collection<TeeProblemWithResource> problemList = new ArrayList<>();
        CollectionsUtils.addIfNonNull(validateSecureToolchainProject(), problemList);
        return problemList;
    }
    
    private @Nullable TeeProblemWithResource validateSecureToolchainProject() {
        // If the trust model cannot configure slave security levels, the project's security type
        // does not matter, so no problem is reported.
        if (!profile.getSecurityPeripheralConfig().getTrustModel().isSecurityLevelConfigurableForSlaves()) {
            return null;
        }
        IToolchainProjectWithSdk toolchPrj = SharedConfigurationFactory.getSharedConfigurationSingleton().getToolchainProject();
        if (toolchPrj != null) { // we have the toolchain project here
            int errorLevel;
            // SECURE passes. NON_SECURE gives level 2, which TeeProfile.getErrorStatus treats as
            // an error. NONE gives level 1, which getWarningStatus treats as a warning. Any other
            // value reports nothing.
            switch (toolchPrj.getSecureProjectType()) {
            case SECURE:
                return null; // all is good
            case NON_SECURE:
                errorLevel = 2;
                break;
            case NONE:
                errorLevel = 1;
                break;
            default:
                return null;
            }
            TeeGenericProblem problem = new TeeGenericProblem(errorLevel, TeeGenericProblem.TeeProblemType.TOOLCHAIN_NOT_SECURE, Messages.get().McuxIdeProject, Messages.get().ToolchainProblem_NotSecure, profile,
                    TeeGenericProblem.ViewKind.NO_VIEW);
            // The toolchain project is attached as the problem's resource.
            return new TeeProblemWithResource(toolchPrj, problem);
        }
        return null; // can't get the toolchain project - don't report a problem
    }
    
}
