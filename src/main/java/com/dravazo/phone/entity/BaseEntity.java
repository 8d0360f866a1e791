/*
 * Empty abstract base that makes every entity subclass Java-serializable.
 */
package com.dravazo.phone.entity;

import java.io.Serializable;

public abstract class BaseEntity implements Serializable{
	private static final long serialVersionUID = 1L;
}
