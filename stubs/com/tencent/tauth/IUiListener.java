// Stand-in for the QQ open SDK (sign-in service, not served): the answer listener of a QQ request.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError uiError);

    void onCancel();
}
