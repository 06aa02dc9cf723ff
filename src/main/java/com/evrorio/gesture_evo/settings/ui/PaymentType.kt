/*
 * Enum with two payment kinds, used by the About sheet's payment buttons.
 */
package com.evrorio.gesture_evo.settings.ui

internal enum class PaymentType{
    WECHAT,
    ALIPAY
}
