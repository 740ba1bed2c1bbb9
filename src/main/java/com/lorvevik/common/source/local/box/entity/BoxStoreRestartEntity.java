/*
 * Declares an empty class with no fields or methods.
 */
package com.lorvevik.common.source.local.box.entity;

public class BoxStoreRestartEntity {

}
