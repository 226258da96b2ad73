package com.ralvelor.s32ds.ext.cdt.dsf;

import org.eclipse.cdt.dsf.service.DsfSession;

/**
 * Inform that the action should be interrupted due to changed status of DSF session.
 */
public class DsfSessionInactiveException extends Exception
{
    private static final long serialVersionUID = -6005080024001878980L;

    public DsfSessionInactiveException(final DsfSession session)
    {
        // The session must not be null, since its id is read while building the message.
        super("Inactive DSF session " + session.getId());
    }
}
