package com.ralvelor.swtools.framework.handlers;

import com.ralvelor.swtools.codemanager.GeneratedCodeStatus;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.utils.tools.Tools;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

/**
 * The Class CodeGenerationHandler.
 */
public class CodeGenerationHandler extends AbstractHandler {

    /**
     * The constructor.
     */
    public CodeGenerationHandler() {
    }

    /**
     * Generates the code for all tools and resets the generated code status.
     * @see org.eclipse.core.commands.IHandler#execute(org.eclipse.core.commands.ExecutionEvent)
     */
    @Override
    @Nullable
    public Object execute(ExecutionEvent event) throws ExecutionException {
        Tools.generateCodeForTools();

        // The status is reset only after generation has been requested for all tools, so it is
        // never cleared before any code is produced.
        GeneratedCodeStatus.getInstance().setCodeStatus(false);

        return null;
    }
}
