package com.ralvelor.swtools.utils;

import org.eclipse.swt.SWT;

/** Supportive class for getting result of YES_NO_CANCEL_DIALOG - change sdk dialog.
 *  Holds the response code of the dialog, {@link SWT#YES} by default.
 */
class ChangeSdkDialogResponse {  
  
  /**
   * Stays SWT.YES until setResponse is called, so a response that is never set counts as yes.
   */
  int response = SWT.YES;  
  public void setResponse(int _response) {
    response= _response;      
  }  
  
  public boolean isYes() {
    // Only SWT.YES gives true; NO, CANCEL or any other code gives false.
    if (response == SWT.YES) 
      return true;
    else
      return false;
  }

  public ChangeSdkDialogResponse() {
  }

}
