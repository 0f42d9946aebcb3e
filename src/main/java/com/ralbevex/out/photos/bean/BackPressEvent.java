/*
 * Marker class with no fields; only its type carries meaning.
 */
package com.ralbevex.out.photos.bean;

public class BackPressEvent {
}
