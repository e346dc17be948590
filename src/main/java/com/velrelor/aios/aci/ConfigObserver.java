/*
 * Reports the outcome of a configuration call as success or an int error code.
 */
package com.velrelor.aios.aci;

public interface ConfigObserver {
  void onSuccess();
  void onError(int developerErrorCode);
}
