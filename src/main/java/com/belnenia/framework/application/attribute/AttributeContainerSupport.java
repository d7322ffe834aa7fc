package com.belnenia.framework.application.attribute;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * This class provides the core functionality typically needed for
 * any class designed to act as an attribute container. This class
 * is not intended for use outside of subclass implementations as
 * a <code>AttributeContainer</code> interface subclass.
 **/
public abstract class AttributeContainerSupport implements AttributeContainer {
    /**
     * A map of attributes and their values, keyed by their
     * attribute name.
     */
    protected Map attributes = null;

    /**
     * Constructor to allow initialization of attributes
     * map--this should only be called by subclasses.
     */
    public AttributeContainerSupport() {
        // The map starts empty, so lookups before any setAttributes call return null rather than
        // failing.
        this.attributes = new HashMap();
    }

    /**
     * Returns the complete attribute list for this container (as a
     * Map).
     *
     * @return -  A map containing the attributes of this container,
     *            keyed by their attribute name.
     */
    public Map getAllAttributes() {
        // The live map is returned, not a copy, so changes made by the caller alter this container
        // directly.
        return this.attributes;
    }

    /**
     * Returns the attributes for this container that are contained
     * within the <code>attrList</code> collection (as a
     * Map). Attribute values for attribute names that do not
     * exist within this container have a null value.
     *
     * @param attrList The attribute list of attributes to get from
     *                 the container.
     *
     * @return - A map containing the requested attributes of this
     *           container, keyed by their attribute name.
     *
     */
    public Map getAttributes (Collection attrList) {
        Map list = null;
        Iterator itr = null;
        String key = null;

        // Iterate through attribute list, adding attribute name, value pairs
        // to a new map prior to returning the list.
        list = new HashMap();
        // Every name in attrList becomes a key in the result, so a missing attribute shows as a
        // null value; a duplicate name just overwrites the same entry.
        for (itr = attrList.iterator(); itr.hasNext();) {
            // Each element must be a String, or the cast throws ClassCastException; a null
            // attrList throws NullPointerException.
            key = (String)itr.next();
            list.put(key, this.attributes.get(key));
        }

        return list;
    }

    /**
     * Replaces the attributes of this container with the supplied map.
     *
     * @param attrList  Map of attribute values keyed by attribute name.
     */
    public void setAttributes(Map attrList) {
        // The supplied map is kept by reference, so later changes by the caller show through, and
        // a null map makes the next lookup throw NullPointerException.
        this.attributes = attrList;
    }
}
