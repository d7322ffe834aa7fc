package com.belnenia.framework.application.service;

/**
 * Static helpers only. The private constructor blocks instantiation.
 */
public final class GenericFactory
{
        private GenericFactory(){
        }
	/**
	 * Instantiates the named class and checks it is of the required base type.
	 */
	public static Object getObjectByClassName(String className,Class base) throws FactoryException
	{
		try
		{
			Class target = Class.forName(className);
			// The type is checked before instantiation, so no object of a wrong type is ever
			// built.
			if (!base.isAssignableFrom(target))
			{
				throw new FactoryException("Class <" + className+">"+" not of required type: "+base);
			}
			// Needs an accessible no-argument constructor. Otherwise the catches below report it.
			return target.newInstance();
		}
		catch (ClassNotFoundException cnfe)
		{
			throw new FactoryException("Couldn't load class <" + className+">",cnfe);
		}
		catch (IllegalAccessException iae)
		{
			throw new FactoryException("Couldn't construct class <" + className+">"+", is the ctor public ?",iae);
		}
		catch (InstantiationException ie)
		{
			throw new FactoryException("Couldn't contruct class <" + className+">"+", is there a no arg ctor ?",ie);
		}
	}

	/**
	 * Looks up a class name in JNDI and instantiates it.
	 */
	public static Object getObjectByJNDIName(String jndiName,Class base) throws FactoryException
	{
		ServiceLocator sl = ServiceLocator.getDefaultLocator();
		// The JNDI entry must hold the class name as a String. Any other type fails this cast.
		return getObjectByClassName((String) sl.getService(jndiName),base);
	}
}
