/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.oppo.oaps.api;

class  ApiMarker {
}
