/*
 * The binder interface of the Shizuku user service, laid out as AIDL generates it: Stub is the
 * service side and its Proxy the caller side. Shizuku ends the service through destroy, on
 * transaction 16777114.
 */
package com.evrorio.gesture_evo

import android.os.Binder
import android.os.IBinder
import android.os.IInterface
import android.os.Parcel
import android.os.Parcelable
import com.evrorio.gesture_evo.utils.ExecuteResult

/**
 * Caller and service agree on this interface through DESCRIPTOR: Proxy writes it as the interface
 * token of every call, and Stub checks it before it reads any argument.
 */
interface IUserService : IInterface {
    fun destroy()
    fun exit()
    fun execute(cmdarray: List<String>, envp: List<String?>?, dir: String?): ExecuteResult

    abstract class Stub : Binder(), IUserService {
        init {
            // Registering this object under DESCRIPTOR lets queryLocalInterface in asInterface
            // return it directly, so a caller in the same process skips the parcels.
            attachInterface(this, DESCRIPTOR)
        }

        override fun asBinder(): IBinder = this

        override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
            when (code) {
                // A descriptor query is answered before enforceInterface, since such a query
                // carries no interface token.
                IBinder.INTERFACE_TRANSACTION -> reply?.writeString(DESCRIPTOR)
                TRANSACTION_destroy, TRANSACTION_exit, TRANSACTION_execute -> {
                    // Rejects a parcel whose token is not DESCRIPTOR, the token Proxy.call writes
                    // first.
                    data.enforceInterface(DESCRIPTOR)
                    // destroy and exit map to null, so only execute writes a body after the
                    // no-exception header. Its arguments are read in the order Proxy.execute
                    // writes them: cmdarray, envp, dir.
                    val result = when (code) {
                        TRANSACTION_destroy -> destroy().let { null }
                        TRANSACTION_exit -> exit().let { null }
                        else -> execute(data.createStringArrayList()!!, data.createStringArrayList(), data.readString())
                    }
                    // The header must come before the result, because Proxy.call runs
                    // readException before it reads.
                    reply?.writeNoException()
                    // reply is null only for one-way calls; Proxy always calls with flags 0, so it
                    // always gets one.
                    if (reply != null) result?.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE)
                }
                else -> return super.onTransact(code, data, reply, flags)
            }
            return true
        }

        private class Proxy(private val remote: IBinder) : IUserService {
            override fun asBinder() = remote

            /**
             * Obtains both parcels, writes the token and then the arguments, transacts, lets
             * readException rethrow a remote failure and reads the result. finally recycles both
             * parcels on every path, including a throw.
             */
            private fun <T> call(code: Int, write: (Parcel) -> Unit, read: (Parcel) -> T): T {
                val data = Parcel.obtain()
                val reply = Parcel.obtain()
                try {
                    data.writeInterfaceToken(DESCRIPTOR)
                    write(data)
                    // Flags 0 make this a blocking two-way call that waits for the reply.
                    remote.transact(code, data, reply, 0)
                    reply.readException()
                    return read(reply)
                } finally {
                    reply.recycle()
                    data.recycle()
                }
            }

            /**
             * The empty read lambda yields Unit, so these calls only wait for the reply and check
             * it for an exception.
             */
            override fun destroy() = call(TRANSACTION_destroy, {}, {})
            override fun exit() = call(TRANSACTION_exit, {}, {})
            /**
             * The result is rebuilt through ExecuteResult.CREATOR from the layout that
             * writeToParcel produced on the service side.
             */
            override fun execute(cmdarray: List<String>, envp: List<String?>?, dir: String?): ExecuteResult =
                call(TRANSACTION_execute, {
                    it.writeStringList(cmdarray)
                    // A null envp is written as a null list, and createStringArrayList on the Stub
                    // side gives back null for it.
                    it.writeStringList(envp)
                    it.writeString(dir)
                }, { ExecuteResult.CREATOR.createFromParcel(it) })
        }

        companion object {
            private const val DESCRIPTOR = "com.evrorio.gesture_evo.IUserService"
            const val TRANSACTION_destroy = 16777114
            /**
             * FIRST_CALL_TRANSACTION is 1, so exit is code 1 and execute is code 2.
             */
            const val TRANSACTION_exit = IBinder.FIRST_CALL_TRANSACTION
            const val TRANSACTION_execute = IBinder.FIRST_CALL_TRANSACTION + 1

            /**
             * A null binder gives null. A binder from this process gives the Stub itself, and any
             * other binder is wrapped in a Proxy.
             */
            fun asInterface(obj: IBinder?): IUserService? =
                obj?.let { it.queryLocalInterface(DESCRIPTOR) as? IUserService ?: Proxy(it) }
        }
    }
}
