/*
 * Holds stock, quantity and email as raw strings with no conversion. validate reports an error
 * only when stock is absent or blank.
 */
package com.belnenia.example;

import com.belnenia.framework.application.web.html.action.TFActionError;
import com.belnenia.framework.application.web.html.action.TFActionErrors;
import com.belnenia.framework.application.web.html.action.TFActionFormBean;

import javax.servlet.http.HttpServletRequest;

/**
 * Example form bean: an order of a quantity of one stock.
 */
public class OrderForm implements TFActionFormBean {

    private String stock;
    /**
     * Kept as text, so a non-numeric quantity is accepted and passed on unchanged, for example
     * into OrderAction's order text.
     */
    private String quantity;
    private String email;

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Returns an empty TFActionErrors when stock has content. Null or whitespace-only values fail,
     * so " " is refused.
     */
    public TFActionErrors validate(HttpServletRequest request) {
        TFActionErrors errors = new TFActionErrors();
        if (stock == null || stock.trim().length() == 0) {
            // The error is filed under the "stock" field with a message key and default text, and
            // the quantity value is passed as the message argument.
            errors.addError("stock", new TFActionError("error.stock.required", new Object[] {quantity},
                                                       "Stock code is required."));
        }
        return errors;
    }
}
