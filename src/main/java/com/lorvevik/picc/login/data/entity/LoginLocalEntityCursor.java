/*
 * Writes LoginLocalEntity objects to an ObjectBox store. The nested Factory builds this cursor,
 * and LoginLocalEntity_ supplies the id getter and the property ids of name and username.
 */
package com.lorvevik.picc.login.data.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class LoginLocalEntityCursor extends Cursor<LoginLocalEntity> {
    private final static LoginLocalEntity_.LoginLocalEntityIdGetter ID_GETTER =
            LoginLocalEntity_.__ID_GETTER;
    private final static int __ID_name = LoginLocalEntity_.name.id;
    private final static int __ID_username = LoginLocalEntity_.username.id;

    public LoginLocalEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, LoginLocalEntity_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(LoginLocalEntity entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(LoginLocalEntity entity) {
        String name = entity.getName();
        // A null string is sent with property id 0, so that slot is skipped instead of writing the
        // property. The same holds for username.
        int __id1 = name != null ? __ID_name : 0;
        String username = entity.getUsername();
        int __id3 = username != null ? __ID_username : 0;

        // single put call: first and complete flags together
        long __assignedId = collect313311(cursor, entity.getId(),
                3, __id1, name, __id3, username,
                0, null, 0, null,
                0, 0L, 0, 0L, 0, 0L, 0, 0, 0, 0, 0, 0,
                0, 0.0F, 0, 0.0);

        // Writing the assigned id back means a new object, whose id was 0, is updated rather than
        // inserted again on its next put.
        entity.setId(__assignedId);
        return __assignedId;
    }

    @Internal
    static final class Factory implements CursorFactory<LoginLocalEntity> {
        @Override
        public Cursor<LoginLocalEntity> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new LoginLocalEntityCursor(tx, cursor, boxStore);
        }
    }
}
