package com.belnenia.framework.application.command;

import java.io.Serializable;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

 /**
  * The <code>CommandMessage</code> class is the shared data between
  * the front end and one or more backend <code>Command</code>s.
  * The <code>CommandMessage</code> stores a arbitrary collection of key-value 
  * pairs.
  * <br>
  * <br>
  * For example:
  * <br>
  * <strong>MyCommand.java</strong>
  * <pre>
  *  public Object doit(CommandMessage message) throws CommandException {
  *      // grab the fictictional order information, and the time
  *      Order order = (Order) message.getPropertyByName("orderdetails");
  *      Date timeStamp = (Date) message.getPropertyByName("timeplaced");
  *
  *      // do work.....
  *      // insert order here
  *
  *      return Boolean.TRUE;
  *  }
  * </pre>
  * <strong>MySampleClient</strong>
  * <pre>
  *  Order order = new Order(...);
  *  CommandMessage message = new CommandMessage();
  *  message.setPropertyByName("orderdetails", order);
  *  message.setPropertyByName("timeplaced", new Date());
  *  SyncCommandManager.runCommands(new Class[] { MyCommand.class }, message,
  *      false, "place new order ....");
  * </pre>
  */
public class CommandMessage implements Serializable {

    /**
     * The default storage for the message. 
     */
    private Map contents = new Hashtable();

    /**
     * Creates an empty message.
     */
    public CommandMessage() {
    }

    /**
     * Retrieves a property value by name.
     *
     * @param name Name of the property.
     * @return Value of the property.
     */
    public Object getPropertyByName(String name) {
        // Returns null both for an absent name and never for a stored null, since
        // setPropertyByName refuses null values.
        return this.contents.get(name);
    }

    /**
     * Retrieves all property names for this <code>CommandMessage</code>.
     *
     * @return A <code>Collection</code> of property <code>String</code>s.
     */
    public Collection getPropertyNames() {
        // This is the live key set of the map, so removing from it removes properties from the
        // message.
        return this.contents.keySet();
    }

    /**
     * Retrieves the <code>Class</code> type of the referenced message property.
     *
     * @param name The property name to lookup within the
     *      <code>CommandMessage</code>.
     * @return A <code>Class</code> of the type contained in the message.
     */
    public Class getPropertyType(String name) {
        // Throws a NullPointerException when the name is not present, since get returns null.
        return this.contents.get(name).getClass();
    }

    /**
     * Stores a property name-value pair in this <code>CommandMessage</code>.
     * Nothing is stored if the name or the value is null.
     *
     * @param name Name of property.
     * @param value Value of property.
     */
    public void setPropertyByName(String name, Object value) {
        // A Hashtable rejects null keys and values, so the check turns them into a silent no-op
        // instead of an exception.
        if(name != null && value != null)
            this.contents.put(name, value);
    }

    /**
     * Removes a property name-value pair, referenced by the member's name.
     *
     * @param name The name of the property to be removed.
     */
    public void removePropertyByName(String name) {
        if(name != null)
            this.contents.remove(name);
    }

    /**
     * Returns a format String representation of the contents of this
     * <code>CommandMessage</code> object.
     *
     * @return A format <code>String</code> of the <code>Map</code> content
     *      contained within the message.
     */
    public String toString () {
        // Assumes every key is a String; setPropertyByName only accepts String names, so the cast
        // holds.
        Iterator list = this.contents.keySet().iterator();
        StringBuffer result = new StringBuffer();

        while (list.hasNext()) {
            String key = (String)list.next();
            result.
                append("\nkey: ").
                append(key);

            Object val = this.contents.get(key);
            // Values are never null here because null values are never stored.
            result.append("; value: ").append(val.toString());
        }
        return result.toString();
    }
}
