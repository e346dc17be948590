package com.velrelor.aios.aci;

/**
 * The UpgradeService is software update service.
 */
public interface UpgradeService extends Service {
}
