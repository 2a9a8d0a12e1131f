/*
 * Fragment base whose subclasses must reload their content on demand.
 */
package com.cybetor.base;

import com.cybetor.network.RequestManager;

public abstract class BaseReload extends BaseFragment {
    public abstract void reload();

    public void reload(RequestManager requestManager) {
    }
}
