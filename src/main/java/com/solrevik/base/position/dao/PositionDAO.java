/*
 * Position lookup by account, shared by the stock and futures DAOs.
 */
package com.solrevik.base.position.dao;

import java.util.ArrayList;

public interface PositionDAO {
    public ArrayList findByAccountID(String accountId);
}
