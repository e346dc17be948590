/*
 * Quick-select config capability; declares no members beyond ConfigCapability.
 */
package com.velrelor.aios.aci;

public interface QuickSelectCapability
                extends ConfigCapability {
}
