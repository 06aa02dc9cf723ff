/*
 * Stand-in for BRV's BindingAdapter (com.drake.brv, not served by any registry), written from this
 * project's callers: a RecyclerView adapter whose rows are chosen by the model's type (addType or
 * the type and interface pools give a layout), filled by onBind, and whose views with the given ids
 * hand clicks and long clicks to blocks that get the row's holder and the view's id.
 */
package com.drake.brv

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import kotlin.reflect.KClass
import kotlin.reflect.KType
import kotlin.reflect.typeOf

class BindingAdapter : RecyclerView.Adapter<BindingAdapter.BindingViewHolder>() {
    /** Layouts for concrete model classes, matched on the model's own class first. */
    val typePool = mutableMapOf<KType, Any.(Int) -> Int>()
    /** Layouts for interfaces (and, failing an exact match, supertypes), matched with isInstance. */
    val interfacePool = mutableMapOf<KType, Any.(Int) -> Int>()
    private var onBind: (BindingViewHolder.() -> Unit)? = null
    private val clicks = mutableMapOf<Int, BindingViewHolder.(Int) -> Unit>()
    private val longClicks = mutableMapOf<Int, BindingViewHolder.(Int) -> Unit>()

    /** Setting the models replaces the whole list. */
    var models: List<Any?>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    inline fun <reified M> addType(@LayoutRes layout: Int) {
        val pool = if (M::class.java.isInterface) interfacePool else typePool
        pool[typeOf<M>()] = { layout }
    }

    fun onBind(block: BindingViewHolder.() -> Unit) {
        onBind = block
    }

    fun onClick(@IdRes id: Int, block: BindingViewHolder.(viewId: Int) -> Unit) {
        clicks[id] = block
    }

    /** A click with no other condition; it is kept apart from onClick only by name. */
    fun onFastClick(@IdRes id: Int, block: BindingViewHolder.(viewId: Int) -> Unit) = onClick(id, block)

    fun onLongClick(@IdRes id: Int, block: BindingViewHolder.(viewId: Int) -> Unit) {
        longClicks[id] = block
    }

    override fun getItemCount() = models?.size ?: 0

    override fun getItemViewType(position: Int): Int {
        val model = models!![position]!!
        fun KType.javaClass() = (classifier as KClass<*>).java
        val layout = typePool.entries.firstOrNull { it.key.javaClass() == model.javaClass }?.value
            ?: (interfacePool + typePool).entries.firstOrNull { it.key.javaClass().isInstance(model) }?.value
            ?: throw IllegalStateException("No layout added for ${model.javaClass.name}")
        return model.layout(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        val holder = BindingViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))
        clicks.forEach { (id, block) ->
            holder.itemView.findViewById<View>(id)?.setOnClickListener { holder.block(id) }
        }
        longClicks.forEach { (id, block) ->
            holder.itemView.findViewById<View>(id)?.setOnLongClickListener { holder.block(id); true }
        }
        return holder
    }

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        holder.model = models!![position]
        onBind?.invoke(holder)
    }

    inner class BindingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val context: Context get() = itemView.context
        /** The model this row was last bound to. */
        @get:JvmName("model")
        var model: Any? = null
            internal set

        @PublishedApi
        internal var viewBinding: ViewBinding? = null

        @Suppress("UNCHECKED_CAST")
        fun <M> getModel(): M = model as M

        fun <V : View> findView(@IdRes id: Int): V = itemView.findViewById(id)!!

        /** Binds the row's view with B's static bind(View) once and keeps that binding. */
        inline fun <reified B : ViewBinding> getBinding(): B = viewBinding as? B
            ?: (B::class.java.getMethod("bind", View::class.java).invoke(null, itemView) as B).also { viewBinding = it }
    }
}
