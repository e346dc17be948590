/*
 * Empty interface that declares no members and extends nothing.
 */
package com.velrelor.aios.aci;

public interface MediaPlayerManager {
}
