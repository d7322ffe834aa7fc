/*
 * Contract for looking up a customer's account codes, returned as an untyped ArrayList.
 */
package com.solrevik.base.position.dao;

import com.solrevik.base.position.exception.QueryActiveAcException;

import java.util.ArrayList;

public interface ActiveAcDAO {
    public ArrayList findAcCodeByCustCode(String custCode)throws QueryActiveAcException;
}
