/*
 * App-side server address record: the six fields of the wire bean plus key, all plain getters and
 * setters.
 */
package com.lorvevik.picc.custom.data;

/**
 * A map service address; key tells which request asked for it.
 */
public class ServerAddressEntity {

    private String category;
    /**
     * Holds the wire bean's codeX value under its plain name.
     */
    private String code;
    private int id;
    private String name;
    private String serverUrl;
    private String type;
    /**
     * Not part of the wire shape; whoever builds the entity fills it.
     */
    private String key;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
