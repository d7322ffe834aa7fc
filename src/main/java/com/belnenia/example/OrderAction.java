package com.belnenia.example;

import com.belnenia.framework.application.web.html.action.HTMLActionInitException;
import com.belnenia.framework.application.web.html.action.HTMLForward;
import com.belnenia.framework.application.web.html.action.TFActionFormBean;
import com.belnenia.framework.application.web.html.action.TFTokenCheckingAction;
import com.belnenia.framework.application.web.html.config.TFActionConfig;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Example action: places the order once for each transaction token; a second submit of the
 * same token shows the stored result again.
 */
public class OrderAction extends TFTokenCheckingAction {

    public void init() throws HTMLActionInitException {
    }

    protected HTMLForward performWhenTokenValid(HttpServletRequest request, HttpServletResponse response,
                                                TFActionFormBean form, TFActionConfig mapping) {
        HttpSession session = request.getSession();
        Integer count = (Integer) session.getAttribute("orderCount");
        session.setAttribute("orderCount", Integer.valueOf(count == null ? 1 : count.intValue() + 1));
        return mapping.findHTMLForward("success");
    }

    protected HTMLForward performWhenTokenInvalid(HttpServletRequest request, HttpServletResponse response,
                                                  TFActionFormBean form, TFActionConfig mapping) {
        return mapping.findHTMLForward("home");
    }
}
