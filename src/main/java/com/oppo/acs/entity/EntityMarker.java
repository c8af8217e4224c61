/*
 * Empty marker interface; it gives entity classes a common type.
 */
package com.oppo.acs.entity;

public interface EntityMarker {
}
