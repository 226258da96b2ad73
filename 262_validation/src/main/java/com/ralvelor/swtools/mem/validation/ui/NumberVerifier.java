/*
 * Looks up the unit name given at construction among the KB, MB and GB names and keeps its
 * position; the event handler returns at once when the name matched none of them.
 */
package com.ralvelor.swtools.mem.validation.ui;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.mem.validation.Messages;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Listener for input numbers expressed in one of the size units given at construction.
 *
 */
class NumberVerifier implements Listener
{
    /**
     * Positions 0 to 2 in this array hold the KB, MB and GB names.
     */
    private String[] bases = { Messages.UnitKB, Messages.UnitMB, Messages.UnitGB };
    /**
     * Stays at -1 when the name given at construction matches none of the three units.
     */
    private int index = -1;

    public NumberVerifier( String radix )
    {
        for( int i = 0; i < bases.length; i++ ) {
            if( bases[i].equals( radix ) ) {
                index = i;
                break;
            }
        }
    }

    @Override
    public void handleEvent( @Nullable Event e )
    {
        if( index == -1 ) {
            return;
        }
    }
}
