/*
 * Carries a command's exit code, error text and output, and passes them between components through
 * Parcelable. writeToParcel and Creator.createFromParcel must use the same field order (an int,
 * then two nullable strings), because a Parcel is read back in the order it was written.
 */
package com.evrorio.gesture_evo.utils

import android.os.Parcel
import android.os.Parcelable

/**
 * 执行结果
 *
 * @property exitCode 退出码
 * @property error 执行的错误结果
 * @property output 执行的输出结果
 */
class ExecuteResult(
    val exitCode: Int,
    val error: String?,
    val output: String?
) : Parcelable {

    /**
     * 是否执行成功
     */
    val isSuccess: Boolean
        get() = exitCode == 0

    override fun toString(): String {
        return "ExecuteResult(exitCode=$exitCode, error='$error', output='$output')"
    }

    class Creator : Parcelable.Creator<ExecuteResult> {
        override fun createFromParcel(parcel: Parcel): ExecuteResult {
            return ExecuteResult(
                exitCode = parcel.readInt(),
                error = parcel.readString(),
                output = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<ExecuteResult?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ExecuteResult> = Creator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(exitCode)
        parcel.writeString(error)
        parcel.writeString(output)
    }
}
