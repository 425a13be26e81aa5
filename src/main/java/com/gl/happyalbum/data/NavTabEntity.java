package com.gl.happyalbum.data;

/** A bottom tab of the main screen: its page's path (query allowed) and its title. */
public class NavTabEntity {
    private String path;
    private String name;

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }
}
