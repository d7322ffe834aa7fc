package com.belnenia.framework.application.web.html.action;

import com.belnenia.framework.application.web.WebConstant;
import com.belnenia.framework.foundation.logging.Logger;
import com.belnenia.framework.foundation.logging.LoggerFactory;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Base class for actions, with logging-only doStart and doEnd hooks and transaction token helpers.
 */
public abstract class HTMLTFActionSupport implements HTMLTFAction {
    /**
     * Logger object.
     */
    protected Logger logger = LoggerFactory.instance().getLogger(this);

    /**
     * Do Starting job for the action.
     *
     * @param request       The servlet request.
     * @param response      The servlet response.
     */
    public void doStart(HttpServletRequest request,
                        HttpServletResponse response) {
        if (logger.isDebugEnabled()) {
            logger.debug("doStart");
        }
    }

    /**
     * Do ending job for the action.
     *
     * @param request       The servlet request.
     * @param response      The servlet response.
     */
    public void doEnd(HttpServletRequest request, HttpServletResponse response) {
        if (logger.isDebugEnabled()) {
            logger.debug("doEnd");
        }
    }

    /**
     * Save a new transaction token in the user's current session.
     *
     * @param request The servlet request for this request
     */
    protected void saveToken(HttpServletRequest request) {
        // The session is created if needed, as generateToken does, so the token is always stored.
        HttpSession session = request.getSession();

        // Generate a new transaction token
        String token = generateToken(request);

        // A null token, from a missing digest or an invalidated session, leaves the existing
        // session token as it was.
        if (token != null) {
            session.setAttribute(WebConstant.TOKEN.TRANSACTION_TOKEN_KEY, token);
        }
    }

    /**
     * Generate a new transaction token, to be used for enforcing a single
     * request for a particular transaction.
     *
     * @param request The servlet request for this request
     */
    protected String generateToken(HttpServletRequest request) {
        // This creates a session if needed, so the token always hashes a session id.
        HttpSession session = request.getSession();

        try {
            byte id[] = session.getId().getBytes();
            // The session id plus the current millisecond makes two tokens in the same session and
            // millisecond the same.
            byte now[] = (new Long(System.currentTimeMillis())).toString()
                                                               .getBytes();
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(id);
            md.update(now);

            StringBuffer sb = new StringBuffer();

            for (byte b : md.digest()) {
                // Bytes are hex-coded without zero padding, so 0x0A gives "a" rather than "0a" and
                // token length varies.
                sb.append(Integer.toHexString(b & 255));
            }

            return sb.toString();
        } catch (IllegalStateException e) {
            return null;
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
