/*
 * Holds read-only video, category and user counts from getStats; the response fills the fields,
 * since the class has no setters.
 */
package com.vv.nagpurisong.model;

public class Stats {
    private int videoCount;
    private int categoryCount;
    private int userCount;

    public int getVideoCount() {
        return videoCount;
    }

    public int getCategoryCount() {
        return categoryCount;
    }

    public int getUserCount() {
        return userCount;
    }
}
