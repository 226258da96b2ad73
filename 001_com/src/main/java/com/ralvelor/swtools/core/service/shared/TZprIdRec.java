/*
 * Message identifier record: an id, empty by default, with a message type and a button flag, both
 * defaulting to zprTYPE_INFORMATION. The full constructor sets all three after _init.
 */
package com.ralvelor.swtools.core.service.shared;

public class TZprIdRec {
    public TZprIdRec()
    {
        _init();
    }
    
    public TZprIdRec(String	id, InfoWin.TZpravaFlag	msgType, InfoWin.TZpravaFlag	msgButtons)
    {
        _init();
    	Id=id;
    	MessageType=msgType;
    	MsgButtons=msgButtons;
    }
    
    private void _init()
    {
        Id = "";
    }

	String Id;
	InfoWin.TZpravaFlag MessageType = InfoWin.TZpravaFlag.zprTYPE_INFORMATION;
	InfoWin.TZpravaFlag MsgButtons = InfoWin.TZpravaFlag.zprTYPE_INFORMATION;
}
