package com.ralvelor.swtools.common.uct.validation;

import javafx.beans.property.SimpleStringProperty;

/**
 * SimpleStringProperty extended by the implementation of IProblemSource
 */
public class ValidatedSimpleStringProperty extends SimpleStringProperty implements IProblemSource
{

}
