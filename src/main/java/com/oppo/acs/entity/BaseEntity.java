/*
 * Stateless abstract base; subclasses inherit only the EntityMarker type.
 */
package com.oppo.acs.entity;

public abstract class BaseEntity implements EntityMarker {

    public BaseEntity() {
    }
}
