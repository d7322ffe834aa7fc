/*
 * Serializable contract for form beans that check themselves against an incoming HTTP request.
 */
package com.belnenia.framework.application.web.html.action;

import java.io.Serializable;

import javax.servlet.http.HttpServletRequest;

public interface TFActionFormBean extends Serializable{

    /**
     * Returns the errors this bean finds when checking the given request.
     */
    public TFActionErrors validate(HttpServletRequest req);

}
