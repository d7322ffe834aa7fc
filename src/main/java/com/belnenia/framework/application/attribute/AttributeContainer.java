package com.belnenia.framework.application.attribute;

import java.util.Collection;
import java.util.Map;

/**
 * A container of named attributes and their values.
 */
public interface AttributeContainer {

    /**
     * @return all attributes of this container, keyed by attribute name.
     */
    Map getAllAttributes();

    /**
     * @param attrList the names of the attributes wanted.
     * @return the named attributes, keyed by attribute name.
     */
    Map getAttributes(Collection attrList);

    /**
     * @param attrList attribute values keyed by attribute name.
     */
    void setAttributes(Map attrList);
}
