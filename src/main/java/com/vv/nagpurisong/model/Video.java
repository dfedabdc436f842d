package com.vv.nagpurisong.model;

import java.io.Serializable;

/**
 * One video of the backend. Each field is filled from the JSON key with the same name.
 */
public class Video implements Serializable {
    private String videoCode;
    private String title;
    private String description;

    public String getVideoCode() {
        return videoCode;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
