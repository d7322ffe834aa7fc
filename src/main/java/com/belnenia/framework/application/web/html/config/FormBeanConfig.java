/*
 * Pairs a form name with a class name as plain strings. HTMLConfig stores each pair keyed by the
 * form name, and findFormBeanConfig looks it up by that name.
 */
package com.belnenia.framework.application.web.html.config;

import java.io.Serializable;

public class FormBeanConfig implements Serializable {

    private String formName = null;
    private String className = null;

    /**
     * Leaves both names null until the setters are called, and the form name must be set before
     * the object is added to HTMLConfig.
     */
    public FormBeanConfig() {
    }

    public FormBeanConfig(String formName, String className) {
        setFormName(formName);
        setClassName(className);
    }


    public void setFormName(String name) {
        this.formName = name;
    }

    public void setClassName(String name) {
        this.className = name;
    }

    public String getFormName() {
        return this.formName;
    }

    public String getClassName() {
        return this.className;
    }

    public String toString() {
        StringBuffer strBuf = new StringBuffer();
        strBuf.append("FormBeanConfig#toString: ").append("\n");
        strBuf.append("formName: ").append(this.formName).append("\n");
        strBuf.append("className: ").append(this.className).append("\n");
        return strBuf.toString();
    }

}
