/*
 * An empty subtype of MediaContainer, so a Genre passes anywhere a media container is taken.
 */
package com.velrelor.aios.aci;

public interface Genre extends MediaContainer {
}
