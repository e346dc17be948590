/*
 * Lazily builds and caches one CAiosController; later calls return it and ignore their start and
 * callbackSwitcher flags until reset clears the cache.
 */
package com.velrelor.aios.aci;

import com.velrelor.bridge.CAiosController;

public class AiosControllerFactory {
    private static AiosController instance = null;

    static public AiosController getController(boolean start, boolean callbackSwitcher) {
        if ( instance == null ) {
            instance = new CAiosController(start, callbackSwitcher);
        }
        return instance;
    }

    static public void reset() {
        instance = null;
    }
}
