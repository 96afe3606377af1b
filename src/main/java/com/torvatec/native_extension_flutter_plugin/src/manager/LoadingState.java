package com.torvatec.native_extension_flutter_plugin.src.manager;

/**
 * Pairs a loading flag with clear(); the getter uses the getHasX form.
 */
public interface LoadingState {

    boolean getHasLoadingWidget();

    void clear();
}
