package com.belnenia.framework.application.web;

/**
 * It is intend to use as a marker interface, no method will be provided in 
 * this interface so far.
 */
public interface TFAction
{

}
