package com.ixvaza.traditionpos.main.repository.bean.request;

/**
 * A shop sign-in at the given location.
 */
public class SignInRequest {

    private String location;

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
