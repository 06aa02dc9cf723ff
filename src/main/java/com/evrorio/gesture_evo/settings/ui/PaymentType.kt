/*
 * File-private enum with two payment kinds, usable only inside this file.
 */
package com.evrorio.gesture_evo.settings.ui

private enum class PaymentType{
    WECHAT,
    ALIPAY
}
