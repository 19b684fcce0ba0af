/*
 * Stand-in for the Facebook SDK's GraphUser.
 */
package com.facebook.model;

public interface GraphUser extends GraphObject {
    String getId();

    String getFirstName();

    String getLastName();
}
