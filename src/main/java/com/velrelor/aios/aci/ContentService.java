/*
 * Service subtype that adds no members of its own.
 */
package com.velrelor.aios.aci;

public interface ContentService extends Service {
}
