/*
 * Holds the signed-in user read from the server's JSON: the people id, the user name and the role
 * names.
 */
package com.dalrinex.base.login.objects;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user as the server describes it
 */
public class AuthorizedUser {
    private int peopleID;
    private String userName = "";
    private List<String> roles = new ArrayList<>();

    public int getPeopleID() {
        return peopleID;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Joins the roles with ", ". For example, ["Admin", "Edit"] gives "Admin, Edit", and no roles
     * gives an empty string.
     */
    public String getRoleList() {
        return String.join(", ", roles);
    }
}
