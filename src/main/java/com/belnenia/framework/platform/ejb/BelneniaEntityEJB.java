package com.belnenia.framework.platform.ejb;

import javax.ejb.EntityBean;
import javax.ejb.EntityContext;

/**
 * Superclass of all Entity Beans for the Belnenia project.
 */
public abstract class BelneniaEntityEJB extends BelneniaEJB implements EntityBean {

    /**
     * Holds the container-supplied context, which is null before setEntityContext and after
     * unsetEntityContext.
     */
    protected EntityContext ctx;

    /**
     *  Called before activation
     */
    public void ejbActivate () {
        //TODO: Provide Implementation or make abstract
    }

    /**
     * Called before load
     */
    public void ejbLoad() {
        //TODO: Provide Implementation or make abstract
    }

    /**
     * Called before passivation
     */
    public void ejbPassivate() {
        //TODO: Provide Implementation or make abstract
    }

    /**
     * Called after remove
     */
    public void ejbRemove() {
        //TODO: Provide Implementation or make abstract
    }

    /**
     * Called prior to store
     */
    public void ejbStore() {
        //TODO: Provide Implementation or make abstract
    }

    /**
     * Builds a label from the identity hash and primary key, such as "1234, PK = 7", with
     * "nullctx" or "null" when the context or key is missing.
     */
    public String id() {
        return System.identityHashCode(this) + ", PK = " + (this.ctx == null ? "nullctx" : this.ctx.getPrimaryKey() == null ? "null" : this.ctx.getPrimaryKey().toString());
    }

    /**
     * Set the associated entity context. The container invokes this method
     * on an instance after the instance has been created.
     *
     * This method is called in an unspecified transaction context.
     *
     * @param entityContext An <code>EntityContext</code> interface for the instance.
     *            The instance should store the reference to the context
     *            in an instance variable.
     */
    public void setEntityContext(EntityContext entityContext) {
        // The reference is kept for id() and getEntityContext() until the container unsets it.
        this.ctx = entityContext;
    }

    /**
     * Get the associated entity context.
     *
     * @return The <code>EntityContext</code> of the instance, or null if unset.
     */
    public EntityContext getEntityContext() {
        return this.ctx;
    }

    /**
     * Unset the associated entity context. The container call this method
     * before removing the instance.
     *
     * This is used as a hook for the bean provider to have the instance
     * release resources that are held by the instance.
     */
    public void unsetEntityContext() {
        // Clearing the reference makes id() report "nullctx" from this point on.
        this.ctx = null;
    }

}
