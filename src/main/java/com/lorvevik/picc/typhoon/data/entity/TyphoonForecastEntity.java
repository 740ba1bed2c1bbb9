/*
 * Pairs one source label with its ordered path points, using the same point type as the observed
 * track; path stays null when the key is absent.
 */
package com.lorvevik.picc.typhoon.data.entity;

import java.util.List;

/**
 * 一家预报机构（source：中国、日本、中国台湾、美国）的预报路径
 */
public class TyphoonForecastEntity {

    private String source;
    private List<TyphoonInfoEntity> path;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public List<TyphoonInfoEntity> getPath() {
        return path;
    }

    public void setPath(List<TyphoonInfoEntity> path) {
        this.path = path;
    }
}
