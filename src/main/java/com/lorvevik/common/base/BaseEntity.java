/*
 * Empty Serializable base that makes every subclass entity serializable.
 */
package com.lorvevik.common.base;

import java.io.Serializable;

public class BaseEntity implements Serializable {
}
