/*
 * An ObjectBox-persisted record of a login, holding a display name and a username next to an id
 * the store manages.
 */
package com.lorvevik.picc.login.data.entity;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * A login kept in the local store (ObjectBox entity 2, see LoginLocalEntity_).
 */
@Entity
public class LoginLocalEntity {

    /**
     * ObjectBox treats an id of 0 as a new object and assigns one on put; a nonzero id replaces
     * the stored object with that id.
     */
    @Id
    private long id;
    private String name;
    private String username;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
