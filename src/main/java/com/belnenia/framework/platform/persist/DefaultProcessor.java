/*
 * Turns each row of a ResultSet into a new instance of the constructor's class: column values go
 * into a map keyed by column name, are handed to setProperties, and the beans come back as an
 * array in row order.
 */
package com.belnenia.framework.platform.persist;

import com.belnenia.framework.foundation.logging.Logger;
import com.belnenia.framework.foundation.logging.LoggerFactory;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DefaultProcessor implements ResultSetProcessor {

	private Class objectClass = null;

	private Logger logger = LoggerFactory.instance().getLogger(this);

	/**
	 * Constructor
	 */
	public DefaultProcessor(Class objectClass) {
		super();
		this.objectClass = objectClass;
	}

	/* (non-Javadoc)
	 * @see com.belnenia.framework.platform.persist.ResultSetProcessor#process(java.sql.ResultSet)
	 */
	public Object[] process(ResultSet rs) throws DBException {
		Object[] objs = null;
		try {
			ResultSetMetaData rsmd = rs.getMetaData();
			int totalColumn = rsmd.getColumnCount();
			List objList = new ArrayList();		
			while (rs != null && rs.next()) {
				Map properties = new HashMap();
				for (int i = 0; i < totalColumn; i++) {
					String columnName = rsmd.getColumnName(i + 1);
					Object obj = rs.getObject(i+1);
					// SQL NULL columns are left out of the map rather than stored as null values.
					if (obj != null) {
						properties.put(columnName, obj);
					}
				}
				// objectClass needs a public no-argument constructor and must implement
				// Persistable; failures surface as DBException.
				Persistable po = (Persistable)objectClass.newInstance();
				po.setProperties(properties);
				objList.add(po);
				objs = objList.toArray(new Object[]{});
			}
			// With no rows objs is never assigned, so null is returned, not an empty array.
			return objs;
		} catch (Exception e) {
			throw new DBException("Unable to process resultset: ", e);
		}
	}
	
}
