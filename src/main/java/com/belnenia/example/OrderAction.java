/*
 * Handles a submitted order form behind a transaction token, with the superclass choosing between
 * the two perform methods. The valid path counts orders in the HTTP session and, when an email is
 * given, sends a ConfirmOrderCommand through CommandManager, then forwards to "success". The other
 * path forwards to "home".
 */
package com.belnenia.example;

import com.belnenia.framework.application.command.CommandException;
import com.belnenia.framework.application.command.CommandManager;
import com.belnenia.framework.application.command.CommandMessage;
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
        // The first order of a session stores 1, and each later order stores the stored count plus
        // 1, so 3 becomes 4.
        session.setAttribute("orderCount", Integer.valueOf(count == null ? 1 : count.intValue() + 1));
        // The mapping must bind an OrderForm to this action; any other bean type throws
        // ClassCastException here.
        OrderForm order = (OrderForm) form;
        // A null or empty email skips the mail, but the order is still counted and still forwards
        // to success.
        if (order.getEmail() != null && order.getEmail().length() > 0) {
            // the confirmation is mailed by a command run in CommandMDB
            CommandMessage message = new CommandMessage();
            message.setPropertyByName("email", order.getEmail());
            // With quantity "100" and stock "ABC" the text is "100 shares of ABC"; a null field
            // prints as "null".
            message.setPropertyByName("order", order.getQuantity() + " shares of " + order.getStock());
            try {
                CommandManager.sendCommands(new Class[] {ConfirmOrderCommand.class}, message, false, "confirm order");
            } catch (CommandException e) {
                // A failed send is only logged, so the user still reaches the success page.
                logger.error("Unable to confirm the order.", e);
            }
        }
        return mapping.findHTMLForward("success");
    }

    protected HTMLForward performWhenTokenInvalid(HttpServletRequest request, HttpServletResponse response,
                                                  TFActionFormBean form, TFActionConfig mapping) {
        // Nothing is counted or mailed on this path; the request only forwards to "home".
        return mapping.findHTMLForward("home");
    }
}
