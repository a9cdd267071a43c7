// Stand-in for the Hyphenate chat SDK (hyphenate-chat): result callback of login and of sending a message.
package com.hyphenate;

public interface EMCallBack {

    void onSuccess();

    void onError(int code, String error);

    default void onProgress(int progress, String status) {
    }
}
