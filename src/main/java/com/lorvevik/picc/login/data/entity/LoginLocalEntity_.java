/*
 * Describes LoginLocalEntity to ObjectBox: its entity name and id, its three properties with their
 * ids, the id property, the id getter and the cursor factory. The interface methods only return
 * these statics. LoginLocalEntityCursor reads the property ids and the id getter from here when it
 * stores objects.
 */
package com.lorvevik.picc.login.data.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class LoginLocalEntity_ implements EntityInfo<LoginLocalEntity> {

    public static final String __DB_NAME = "LoginLocalEntity";

    public static final int __ENTITY_ID = 2;

    public static final String __ENTITY_NAME = "LoginLocalEntity";

    public static final Class<LoginLocalEntity> __ENTITY_CLASS = LoginLocalEntity.class;

    public static final CursorFactory<LoginLocalEntity> __CURSOR_FACTORY = new LoginLocalEntityCursor.Factory();

    @Internal
    static final LoginLocalEntityIdGetter __ID_GETTER = new LoginLocalEntityIdGetter();

    /**
     * Must stay above the Property fields, because they pass __INSTANCE to their constructors.
     * Static fields initialise in text order, so moving it below them would hand them null.
     */
    public static final LoginLocalEntity_ __INSTANCE = new LoginLocalEntity_();

    /**
     * Arguments are the entity info, position, property id, type and name. The id property also
     * sets the id flag and its database name. Property ids 2 and 3, for name and username, are
     * what the cursor passes when writing.
     */
    public static final Property<LoginLocalEntity> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public static final Property<LoginLocalEntity> name = new Property<>(__INSTANCE, 1, 2, String.class, "name");

    public static final Property<LoginLocalEntity> username = new Property<>(__INSTANCE, 2, 3, String.class, "username");

    @SuppressWarnings("unchecked")
    public static final Property<LoginLocalEntity>[] __ALL_PROPERTIES = new Property[]{
            id,
            name,
            username
    };

    public static final Property<LoginLocalEntity> __ID_PROPERTY = id;

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public Class<LoginLocalEntity> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<LoginLocalEntity>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<LoginLocalEntity> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<LoginLocalEntity> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<LoginLocalEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Internal
    static final class LoginLocalEntityIdGetter implements IdGetter<LoginLocalEntity> {
        @Override
        public long getId(LoginLocalEntity object) {
            return object.getId();
        }
    }

}
