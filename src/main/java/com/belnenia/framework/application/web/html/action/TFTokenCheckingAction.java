package com.belnenia.framework.application.web.html.action;

import com.belnenia.framework.application.web.WebConstant;
import com.belnenia.framework.application.web.html.config.TFActionConfig;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Guards against resubmitting a form: the first request carrying the matching session token runs
 * the real work, and later repeats replay its stored result.
 */
public abstract class TFTokenCheckingAction extends HTMLTFActionSupport {

    /**
     * Keys include the concrete class name, so each subclass keeps its own replay state in a
     * shared session.
     */
    protected String FORWARD_KEY = this.getClass().getName() + ".TOKEN.FORWARD_KEY";
    protected String ERROR_KEY = this.getClass().getName() + ".TOKEN.ERROR_KEY";
    protected String FORM_KEY = this.getClass().getName() + ".TOKEN.FORM_KEY";
    protected String CURRENT_ACTION_PATH = this.getClass().getName() + ".TOKEN.CURRENT.ACTION.PATH";
    protected String COMPLETED_KEY = this.getClass().getName() + ".TOKEN.COMPLETED_KEY";


    /**
        execute (this method should not be overriden by the sub-class of this class)
    */
    public final HTMLForward execute(HttpServletRequest request,
        HttpServletResponse response, TFActionFormBean form,
        TFActionConfig mapping) throws
        IOException, ServletException {
        // Creates the session if needed, so the session attributes written below always have
        // somewhere to go.
        HttpSession session = request.getSession();
        HTMLForward returnForward = null;
        TFActionErrors errors = null;

        // isTokenValid also removes the token on a match, so only one request can take this branch
        // for each issued token.
        if (isTokenValid(request)) {

            try {
                //Remove previous session state
                session.removeAttribute(FORWARD_KEY);
                session.removeAttribute(ERROR_KEY);
                session.removeAttribute(FORM_KEY);

                // Clearing the flag first means a request arriving during the work finds no
                // completed result and falls to performWhenTokenInvalid.
                session.removeAttribute(COMPLETED_KEY);

                //Perform some actions
                returnForward = performWhenTokenValid(request, response, form, mapping);

                //Save new session state
                session.setAttribute(FORWARD_KEY, returnForward);

                errors = (TFActionErrors)request.getAttribute(WebConstant.TF_ACTION_ERRORS);

                // On errors a fresh token is saved, so the user can correct the form and submit
                // again.
                if (errors != null) {
                    session.setAttribute(ERROR_KEY, errors);
                    saveToken(request);
                }
                session.setAttribute(FORM_KEY, form);
            }
            finally {
                // Set even when the work throws, so a later duplicate replays the saved forward,
                // which may be null if the work failed.
                session.setAttribute(COMPLETED_KEY, new Boolean(true));
            }
        }
        else {
            Boolean completed = (Boolean)session.getAttribute(COMPLETED_KEY);

            // The action already ran for this token: reuse its errors and forward rather than
            // doing the work twice.
            if (completed != null && completed.booleanValue()) {
                //reuse the result of the previous completed action

                errors = (TFActionErrors)session.getAttribute(ERROR_KEY);
                if (errors != null) {
                    request.setAttribute(WebConstant.TF_ACTION_ERRORS, errors);
                }
                returnForward = (HTMLForward)session.getAttribute(FORWARD_KEY);
            }

            else {
                // Tells the subclass which path was requested without a valid token.
                request.setAttribute(CURRENT_ACTION_PATH,
                   mapping.getRequestPath());
                //Perform some actions
                returnForward = performWhenTokenInvalid(request, response,
                    form, mapping);
            }

        }

        return returnForward;
    }


    protected abstract HTMLForward performWhenTokenValid(
        HttpServletRequest request,
        HttpServletResponse response, TFActionFormBean form,
        TFActionConfig mapping) throws
        IOException, ServletException;

    protected abstract HTMLForward performWhenTokenInvalid(
        HttpServletRequest request,
        HttpServletResponse response, TFActionFormBean form,
        TFActionConfig mapping) throws
        IOException, ServletException;


    /**
     * Return <code>true</code> if there is a transaction control token in
     * the session, and the value matches the transaction control token
     * in our request parameters.  Otherwise, return <code>false</code>.
     *
     * @param request The servlet request we are processing
     */
    protected synchronized boolean isTokenValid(HttpServletRequest request) {
        // Retrieve the saved transaction token from our session
        boolean valid = false;

        // Does not create a session; with no session there is no token, so the check fails.
        HttpSession session = request.getSession(false);

        if (session == null) {
            return false;
        }

        String saved = (String) session.getAttribute(WebConstant.TOKEN.TRANSACTION_TOKEN_KEY);

        if (saved == null) {
            return false;
        }

            // Retrieve the transaction token from this request
        String token = request.getParameter(WebConstant.TOKEN.TRANSACTION_TOKEN_KEY);

        if (token == null) {
            return false;
        }

        // Single-use: a match clears the stored token before returning.
        if (saved.equals(token)) {
            valid = true;
            resetToken(request);
        }

        return valid;
    }


    /**
     * Reset the saved transaction token in our session.  This indicates
     * that transactional token checking will not be needed on the next
     * request that is submitted.
     *
     * @param request The servlet request we are processing
     */
    protected void resetToken(HttpServletRequest request) {

        HttpSession session = request.getSession(false);

        if (session == null) {

            return;

        }

        session.removeAttribute(WebConstant.TOKEN.TRANSACTION_TOKEN_KEY);

    }

}
