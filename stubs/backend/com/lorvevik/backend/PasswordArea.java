/*
 * Backend stand-in (test code, not part of the app): the password reset by SMS. sendVerificationCode
 * "sends" a 6-digit code to the user of that phone number (or user name) by keeping it here;
 * validVerificationCode checks it; resetPassword checks it again, stores the new password (as the
 * app sends it, EncryptUtil's MD5 hex) so that it logs in from then on, and uses the code up.
 */
package com.lorvevik.backend;

import java.security.SecureRandom;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

public class PasswordArea {

    private static final Map<BackendServer, PasswordArea> sAreas = Collections.synchronizedMap(new WeakHashMap<>());

    private final SecureRandom mRandom = new SecureRandom();
    /** The code last sent to each user, by user id. */
    private final Map<Integer, String> mSentCodes = new ConcurrentHashMap<>();

    static void register(BackendServer server) {
        PasswordArea area = new PasswordArea();
        sAreas.put(server, area);
        area.on(server.store(), server);
    }

    /** The code the server last sent by SMS to the user of that phone number, or null: the phone's inbox. */
    public static String sentCode(BackendServer server, String telphone) {
        Store.User user = server.store().userByLogin(telphone);
        return user == null ? null : sAreas.get(server).mSentCodes.get(user.id);
    }

    private void on(final Store store, BackendServer server) {
        server.on("POST", "users/sendVerificationCode", req -> {
            Store.User user = user(store, req);
            mSentCodes.put(user.id, String.format("%06d", mRandom.nextInt(1000000)));
            return true;
        });

        server.on("POST", "users/validVerificationCode", req -> {
            checkCode(user(store, req), req);
            return true;
        });

        server.on("POST", "users/resetPassword", req -> {
            Store.User user = user(store, req);
            checkCode(user, req);
            String password = req.param("password1");
            if (password == null || password.isEmpty()) {
                throw new ApiError(400, "PASSWORD_IS_REQUIRED");
            }
            if (!password.equals(req.param("password2"))) {
                throw new ApiError(400, "PASSWORD_NOT_SAME");
            }
            synchronized (store) {
                user.password = password;
            }
            mSentCodes.remove(user.id);
            return true;
        });
    }

    private static Store.User user(Store store, Request req) {
        Store.User user = store.userByLogin(req.param("telphone"));
        if (user == null) {
            throw new ApiError(400, "USER_NOT_FOUND");
        }
        return user;
    }

    private void checkCode(Store.User user, Request req) {
        String code = mSentCodes.get(user.id);
        if (code == null || !code.equals(req.param("verificationCode"))) {
            throw new ApiError(400, "VERIFICATION_CODE_ERROR");
        }
    }
}
