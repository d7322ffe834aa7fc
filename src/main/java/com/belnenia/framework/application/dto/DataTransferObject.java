package com.belnenia.framework.application.dto;

import java.io.Serializable;

/**
 * Marker interface for DTOs that are located in the Presentation->Business Tier.
 * 
 * <p>Use no-arg public constructor to create these DTOs with all properties left
 * as null, situations are likely that they might be created through reflection
 * using a library such as BeanUtils.
 * 
 * <p>Ensure that each of these classes implement <code>Serializable</code> so it 
 * can be crossed over from the Presentation to Business tier, and not have problems 
 * when the Presentation tier is run on another box (multiple containers, cluster, ..., etc.).
 * 
 * <p>As a convention, attributes of the DTO should be declared with as 'private'.
 * This will ensure that a setter is available because only getter and setter
 * methods are used by servlets and taglibs which are the end users of any DTO. 
 * 
 * <pre>
 * Example:
 * 
 * public class UserDTO implements DataTransferObject {
 * 	  private String userID;
 *    private String name;
 *    private Date birthday;
 *    
 *    public UserDTO() {}
 *    
 *    public void setUserID(String userID) {
 *        this.userID = userID;
 *    }
 *  
 *    public String getUserID() {
 *        return userID;
 *    }
 *    ...
 * }
 * </pre>
 * 
 */
public interface DataTransferObject extends Serializable {
}
