/*
 * Edits and checks a component's name in an inspector list. Setting text renames either the owning
 * component, whose node name is derived by briefly swapping the new text into FValue, or the node
 * of the main list, and then stores the text through the superclass. Checking runs the superclass
 * check first, then rejects a "PE_" prefix and, for an enabled component only, bad file-name
 * identifiers, duplicate module names and the project main module name.
 */
package com.ralvelor.swtools.core.service.inspector.items;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.service.components.TCompnt;
import com.ralvelor.swtools.core.service.inspector.Insp;
import com.ralvelor.swtools.core.service.inspector.TInspList;
import com.ralvelor.swtools.core.service.inspector.TNamePrev;
import com.ralvelor.swtools.core.service.pe.Config;
import com.ralvelor.swtools.core.service.pe.Names;
import com.ralvelor.swtools.core.service.pe.TPE_Sts;
import com.ralvelor.swtools.core.service.shared.Utils_Text;

/**
 * Item for the component name.
 */
public class TCompNameItem  extends TNamePrev
{
public TCompNameItem( @NonNull TInspList list)
{
  super( list);
  itemClassName = "CompNameItem";
}

    /**
     * Renames the owner component (or the node of the main list) and stores the new text.
     * An empty text is refused with a beep.
     */
@Override
public void setText( String newText)
{
  TCompnt ownrCompnt;
  TInspList nodeList;

  nodeList = null;
  ownrCompnt =         getOwnerComponent();
  // While a template loads, every text except "$_Inhr" is dropped without renaming anything.
  if( getServiceList().PE_Sts.LoadingTemplateState && !"$_Inhr".equals(newText)) return;
  if( (newText == null) || (newText.length() == 0))
  {
    // Empty input leaves the text unchanged; the beep sounds only when a name would be lost, so
    // clearing an already empty item is silent.
    if( getText().length() != 0) Insp.errorBeep( getServiceList().PE_Sts);
  }
  else
  {
    if( !(ownrCompnt == null))
    {
      // the component name is derived from FValue, so it is set temporarily
      String wasFValue = String.valueOf(FValue);
      FValue.setLength(0);
      FValue.append( newText);
      String newName= ownrCompnt.getCompName();
      // FValue is restored before renaming, so the stored text changes only through super.setText
      // below.
      FValue.setLength(0);
      FValue.append( wasFValue);
      ownrCompnt._setNodeName( newName);
      super.setText( newText);
    }
    else
    {
      nodeList = getMainList();
      // Without an owner component, only a TNodeList main list can be renamed; for any other list
      // the call does nothing.
      if( (nodeList instanceof TNodeList))
      {
        ((TNodeList) nodeList).Node._setNodeName( newText);
        super.setText( newText);
      }
    }

  }
}

@Override
public String getTextValue()
{
  return super.getTextValue();
}

/**
 * Check all cases for the component name.
 */
@Override
public void check()
{
  super.check();

  String ChybaStr;
  Config.TCheckIdentResult TmpCheckIdentRes;
  TInspList ML;


  // Tested before the identifier rules and without regard to case, so "pe_x" is refused too.
  if( Utils_Text.beginsWith_CaseInsens(getText(), "PE_"))
  {
    setError( "Prefix \"PE_\" is reserved for internal usage only");
    return;
  }
  else
  {
    ChybaStr = "";
    ML = getMainList();
    if( (ML instanceof TCompntList))
    {
      TCompnt compnt = ((TCompntList) ML).getBean();
      if( compnt.getCompEnabled() )
      {
        StringBuffer Chyba = new StringBuffer();
        TmpCheckIdentRes = Config.checkIdent( Config.TIdentifierType.idtFILENAME, getText(), Chyba, ML.PE_Sts);
        ChybaStr = UtilsText.safeToString(Chyba);
        switch( TmpCheckIdentRes )
        {
          case chirERROR:
            setError(Utils_Text.firstLetterCapital( ChybaStr));
            return;
          case chirWARN:
            // A warning never replaces an error already set by super.check().
            if( !get_Error() )
            {
              setWarning(ChybaStr);
            }
            break;
          default:
            break;
        }
        // A count of two or more is treated as a clash.
        if( Names.numberOfCompNames(getServiceList().PE_Sts, getText()) > 1)
        {
           setError( "Component name conflicts with another source code module name.");
           return;
        }
        else
        {
          TPE_Sts peSts = getPE_Sts();
          // The comparison ignores case, so "Main" clashes with a main module named "main".
          if( (peSts != null) && getText().equalsIgnoreCase( peSts.projectMainModuleName) )
          {
             setError( "Component name conflicts with the name of the project main module");
             return;
          }
        }
      }
      else
      {
        // Disabled components skip every rule past the "PE_" prefix and get an empty extra OK
        // text.
        setExtraTextOK( "");
      }

    }
    else
    {
      setExtraTextOK( "");
    }
  }
}

@Override
public boolean isVisibleForDisplay(Insp.TViewItemLevel ViewItemLevel, int Mode)
{
  return super.isVisibleForDisplay( ViewItemLevel, Mode);
 }
 }
