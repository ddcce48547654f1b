/*
 * A grid entry: a label and a drawable resource id. HomeNavAdapter passes icon straight to
 * setImageResource, so it must be a valid resource.
 */
package com.ixvaza.traditionpos.main.repository.bean;

/**
 * A home function grid item.
 */
public class HomeNav {

    private String name;
    private int icon;

    public HomeNav(String name, int icon) {
        this.name = name;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }
}
