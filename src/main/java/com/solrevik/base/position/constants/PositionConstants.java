package com.solrevik.base.position.constants;

/**
 * JNDI names and parameter keys for the position module; holds only constants and is never
 * extended.
 */
public final class PositionConstants {

	//Position service JNDI name
	public static final String JNDI_NAME_POSITION_LOCAL = "local/Position";

	// FurPositionDAOClass JNDI name
	public static final String JNDI_NAME_FUR_POSITION_DAO = "java:comp/env/class/FurPositionDAOClass";

	// SecPositionDAOClass JNDI name
	public static final String JNDI_NAME_SEC_POSITION_DAO = "java:comp/env/class/SecPositionDAOClass";

	// ActiveAcDAO JNDI name
	public static final String JNDI_NAME_ACTIVE_AC_DAO = "java:comp/env/class/ActiveAcDAOClass";

	/**
	 * secPosition & furPosition parameter
	 */
	public static final String POSITION_SEC = "POSITION_SEC";

	public static final String POSITION_FUR = "POSITION_FUR";
}
