package com.belnenia.framework.application.attribute;

/**
 * This class holds the positional column representation (if applicable)
 * as well as the table column name of an attribute. The getTableName()
 * method for this class should be overwritten by extending classes
 * to return the string representation of the table that the
 * column name is contained within.
 **/
public abstract class ColumnAttribute {
    /** The positional column representation, if applicable.   */
    protected int col = 0;
    /** The table column name.   */
    protected String colName = null;

    /**
     * Default constructor.
     */
    public ColumnAttribute() { }

    /**
     * Sets the column positional value for these attributes (if applicable).
     *
     * @param col The column positional value.
     */
    public void setCol (int col) {
        // No range check is made, so zero, the default, may mean either the first position or no
        // position, depending on the subclass.
        this.col = col;
    }

    /**
     * Sets the table column name for these attributes.
     *
     * @param colName The table column name.
     */
    public void setColumnName (String colName) {
        this.colName = colName;
    }

    /**
     * Constructs an object initialized with a column representation and
     * table column name.
     *
     * @param col The column positional value.
     * @param colName The table column name.
     */
    public ColumnAttribute (int col, String colName) {
        // Both values are stored as given; a null column name is accepted and returned unchanged
        // by getColumnName.
        this.col = col;
        this.colName = colName;
    }


    /**
     * Returns the positional column number stored within this
     * set of attributes.
     *
     * @return - The positional column number for these attributes.
     */
    public int getCol () {
        // Returns zero when setCol was never called and the default constructor was used.
        return this.col;
    }

    /**
     * Returns the stored table column name for these attributes.
     *
     * @return - The stored table column name.
     */
    public String getColumnName () {
        // Returns null when no column name has been set.
        return this.colName;
    }

    /**
     * This method must be overwritten by extending classes to return
     * the string representation of the table that the column name
     * is contained within.
     *
     * @return String representation of the table that the column name is
     *                contained within.
     *
     */
    public abstract String getTableName();
}
