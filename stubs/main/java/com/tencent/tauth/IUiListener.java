// Stand-in for the QQ open SDK's IUiListener (the QQ app is not on this machine): outcome of a QQ request.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
