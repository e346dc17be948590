/*
 * Media type with no members of its own beyond Media.
 */
package com.velrelor.aios.aci;

public interface MediaEntry
                extends Media {}
