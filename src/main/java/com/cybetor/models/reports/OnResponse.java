/*
 * Callback that receives one result of type T through onResponse.
 */
package com.cybetor.models.reports;

public interface OnResponse<T> {
  void onResponse(T response);
}
