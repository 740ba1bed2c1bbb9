// Stand-in for the ArcGIS Runtime SDK (not served here): a user name and password for a secured
// service. The stand-in keeps them; its service requests send no token.
package com.esri.arcgisruntime.security;

public class UserCredential {

    private final String mUsername;
    private final String mPassword;

    public UserCredential(String username, String password) {
        mUsername = username;
        mPassword = password;
    }
}
