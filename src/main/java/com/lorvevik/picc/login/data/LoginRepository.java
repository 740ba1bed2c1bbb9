/*
 * Passes login straight through to the remote data source it was built with. A null source is
 * rejected in the constructor, so login never dereferences null.
 */
package com.lorvevik.picc.login.data;

public class LoginRepository implements LoginDataSource {

    private LoginRemoteDataSource mRemoteDataSource;


    public LoginRepository(LoginRemoteDataSource networkDataSource) {

        if (networkDataSource == null) {
            throw new IllegalArgumentException("parameter must not be empty");
        }

        mRemoteDataSource = networkDataSource;

    }

    @Override
    public void login(String userName, String password, LoginCallback loginCallback) {
        mRemoteDataSource.login(userName,password,loginCallback);
    }
}
