// Stand-in for the QQ open SDK's UiError (the QQ app is not on this machine): a failed QQ request; the
// stand-in Tencent never fails, so the app only names the type.
package com.tencent.tauth;

public class UiError {
}
