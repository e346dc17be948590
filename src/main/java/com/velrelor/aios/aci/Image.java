/*
 * Media subtype that declares no members of its own.
 */
package com.velrelor.aios.aci;

public interface Image extends Media {
}
