/*
 * Callbacks reporting an int response code, with or without a request id.
 */
package com.velrelor.aios.aci;

public interface InputModifyObserver {
  void onInputModified(int responseCode);

  void onInputModifiedAt(int requestId, int responseCode);
}
