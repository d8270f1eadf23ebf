/*
 * Plain fields filled by TaskListRunnable's JSON parse; the text fields start as empty strings, so
 * a freshly made Task holds empty text rather than null.
 */
package com.dalrinex.base.tasks.objects;

import java.util.Date;

/**
 * A task as the server sends it
 */
public class Task {
    public int id;
    public String description = "";
    public int ownerID;
    public String owner = "";
    public int delegatedID;
    public String delegated = "";
    public Date created;
    public Date due;
    public int statusID;
    public String statusText = "";
    public boolean completeWithContact;
    public String notes = "";
    public String declineReason = "";
}
