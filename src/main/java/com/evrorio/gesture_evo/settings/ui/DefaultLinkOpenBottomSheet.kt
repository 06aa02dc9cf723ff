/*
 * Presents a bottom sheet for managing rules that map URL patterns to the app that should open
 * them, each with an optional redirect link. show() builds the dialog, the list and the add
 * button, then binds domainAppList, the single list every later step mutates in place. Adding a
 * rule chains three dialogs: pattern input, redirect input, then app selection. Editing the
 * pattern or redirect reuses the first two and saves directly. Every change goes back to the
 * caller through DefaultLinkOpenCallBack and then rebinds the whole list.
 */
package com.evrorio.gesture_evo.settings.ui

import android.app.Activity
import android.text.InputType
import android.view.LayoutInflater
import android.widget.EditText
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.BindingAdapter
import com.drake.brv.utils.setModels
import com.drake.brv.utils.setup
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.textview.MaterialTextView
import com.evrorio.gesture_evo.R
import com.evrorio.gesture_evo.db.APPModel
import com.evrorio.gesture_evo.utils.icon.IconHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * domainAppList is the working copy that edits, deletes and additions change in place; the same
 * list object is what onDomainUpdated receives.
 */
class DefaultLinkOpenBottomSheet(
    private val activity: Activity,
    private val coroutineScope: LifecycleCoroutineScope,
    private val defaultLinkOpenCallBack: DefaultLinkOpenCallBack,
    private val domainAppList: MutableList<DomainAppModel> = mutableListOf()
) {

    /**
     * The lateinit views and adapter are only assigned inside show(), so any method that touches
     * them must run after show() has started.
     */
    private lateinit var bottomSheetDialog: BottomSheetDialog
    private lateinit var recyclerView: RecyclerView
    private lateinit var addButton: MaterialButton
    private lateinit var adapter: BindingAdapter

    /**
     * The order matters: the sheet must be inflated before the list and button can be found, and
     * the adapter must exist before loadData() binds models to it.
     */
    fun show() {
        setupBottomSheet()
        setupRecyclerView()
        setupButtons()
        loadData()

        bottomSheetDialog.show()
    }

    private fun setupBottomSheet() {
        bottomSheetDialog = BottomSheetDialog(activity)
        // The view is inflated with no parent because the BottomSheetDialog becomes its container
        // through setContentView.
        val view = LayoutInflater.from(activity).inflate(R.layout.bottom_sheet_default_link_open, null)
        bottomSheetDialog.setContentView(view)

        // 初始化视图
        recyclerView = view.findViewById(R.id.recyclerView)!!
        addButton = view.findViewById(R.id.addButton)!!

        // 设置标题
        view.findViewById<MaterialTextView>(R.id.title)?.text = "默认链接打开方式"
    }

    private fun setupRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(activity)

        // BRV's setup registers one row type, and onBind runs for each visible row to fill its
        // text, icon and click handlers.
        adapter = recyclerView.setup {
            addType<DomainAppModel>(R.layout.item_domain_app)

            onBind {
                val domainApp = getModel<DomainAppModel>()
                findView<MaterialTextView>(R.id.domain).text = domainApp.domain
                findView<MaterialTextView>(R.id.appName).text = domainApp.appName
                findView<ShapeableImageView>(R.id.appIcon).setImageDrawable(domainApp.appIcon)

                // 设置编辑按钮点击事件
                findView<MaterialButton>(R.id.editButton).setOnClickListener {
                    // layoutPosition is read when the click happens rather than when the row is
                    // bound, so it gives the row's current index in domainAppList.
                    showEditDomainDialog(domainApp, layoutPosition)
                }

                // 设置删除按钮点击事件
                findView<MaterialButton>(R.id.deleteButton).setOnClickListener {
                    showDeleteConfirmDialog(domainApp, layoutPosition)
                }

                // 设置整个item的点击事件
                itemView.setOnClickListener {
                    showItemActionDialog(domainApp, layoutPosition)
                }
            }
        }
    }

    private fun setupButtons() {
        addButton.setOnClickListener {
            showAddDomainDialog()
        }
    }

    private fun loadData() {
        // Every mutation ends here, and the full list is handed to the adapter again instead of
        // reporting a single change.
        recyclerView.setModels(domainAppList)
    }

    private fun showItemActionDialog(domainApp: DomainAppModel, position: Int) {
        // The positions in this array are the `which` values handled below, so reordering the
        // labels requires reordering the branches too.
        val actions = arrayOf("编辑域名", "编辑重定向", "更换应用", "删除")

        MaterialAlertDialogBuilder(activity)
            .setTitle("选择操作")
            .setItems(actions) { _, which ->
                when (which) {
                    0 -> showEditDomainDialog(domainApp, position)
                    1 -> showEditRedirectDialog(domainApp, position)
                    2 -> showSelectAppDialog(domainApp.domain, domainApp.redirectLink, domainApp, position)
                    3 -> showDeleteConfirmDialog(domainApp, position)
                }
            }
            .show()
    }

    private fun showAddDomainDialog() {
        // A null model with position -1 signals "new entry": it excludes nothing from the
        // duplicate check and later sends the flow to app selection instead of an in-place update.
        showDomainInputDialog(null, -1, "添加域名")
    }

    private fun showEditDomainDialog(domainApp: DomainAppModel, position: Int) {
        showDomainInputDialog(domainApp, position, "编辑域名")
    }

    private fun showDomainInputDialog(domainApp: DomainAppModel?, position: Int, title: String) {
        val input = EditText(activity)
        input.hint = "输入URL模式（支持路径参数）"
        input.inputType = InputType.TYPE_TEXT_VARIATION_URI
        // When editing, the field is prefilled with the current pattern; when adding, it starts
        // empty.
        input.setText(domainApp?.domain ?: "")

        MaterialAlertDialogBuilder(activity)
            .setTitle(title)
            .setMessage(
                "支持的参数格式：\n" +
                    "• 查询参数：www.example.com?id={id}&type={type}\n" +
                    "• 路径参数：www.example.com/user/{userId}/post/{postId}\n" +
                    "• 域名参数：{subdomain}.example.com\n" +
                    "• 片段参数：www.example.com#section/{sectionId}\n" +
                    "示例：\n" +
                    "• https://www.youtube.com/watch?v={videoId}\n" +
                    "• https://github.com/{owner}/{repo}\n" +
                    "• https://{subdomain}.example.com/page/{pageId}"
            )
            .setView(input)
            .setPositiveButton("下一步") { _, _ ->
                val domain = input.text.toString().trim()
                // Blank input closes the dialog silently with no error and no next step.
                if (domain.isNotEmpty()) {
                    // 检查域名是否重复（排除当前项）
                    if (isDomainExists(domain, position)) {
                        showDomainExistsDialog()
                        return@setPositiveButton
                    }
                    // The existing redirect link is carried forward, so an edit keeps it unless
                    // the user changes it in the next dialog.
                    showRedirectInputDialog(domain, domainApp?.redirectLink ?: "", domainApp, position)
                }
            }
            .setNegativeButton("取消", null)
            .show()
    }

    private fun showEditRedirectDialog(domainApp: DomainAppModel, position: Int) {
        // This skips the pattern step and keeps the current domain unchanged.
        showRedirectInputDialog(domainApp.domain, domainApp.redirectLink, domainApp, position)
    }

    private fun showRedirectInputDialog(
        domain: String,
        currentRedirectLink: String,
        domainApp: DomainAppModel?,
        position: Int
    ) {
        val input = EditText(activity)
        input.hint = "输入重定向链接（如：app://detail?id={id}，留空则不重定向）"
        input.inputType = InputType.TYPE_TEXT_VARIATION_URI
        input.setText(currentRedirectLink)

        MaterialAlertDialogBuilder(activity)
            .setTitle("设置重定向链接")
            .setMessage("参数将从原始链接中提取并替换。")
            .setView(input)
            .setPositiveButton("下一步") { _, _ ->
                val redirectLink = input.text.toString().trim()
                // An existing entry keeps its app and is saved immediately. A new entry still has
                // no package, so the user must pick an app before anything is stored. An empty
                // redirect link is accepted and stored as-is.
                if (domainApp != null && position >= 0) {
                    // 更新现有项
                    updateDomainApp(domainApp, domain, redirectLink, position)
                } else {
                    // 新增项，显示应用选择
                    showSelectAppDialog(domain, redirectLink, domainApp, position)
                }
            }
            .setNegativeButton("取消", null)
            .show()
    }

    private fun showSelectAppDialog(domain: String, redirectLink: String, originalDomainApp: DomainAppModel?, position: Int) {
        val selectAPPSheet = DefaultSelectAPPBottomSheet(activity, coroutineScope, object : SelectAPPCallBack {
            override fun selectCompleted(model: APPModel) {
                // The icon is loaded on the IO dispatcher. The list change, callback and rebind
                // then switch back to Main, because the adapter and the list are used on the UI
                // thread.
                coroutineScope.launch(Dispatchers.IO) {
                    val icon = IconHelper.getIcon(activity, model.pkgName)
                    val newDomainApp = DomainAppModel(domain, model.pkgName, redirectLink, model.name, icon)

                    withContext(Dispatchers.Main) {
                        // An in-range position means this replaced the app of an existing row,
                        // such as through "change app", and the whole list is reported. Position
                        // -1 appends the entry, and only the new item is reported.
                        if (position >= 0 && position < domainAppList.size) {
                            // 更新现有项
                            domainAppList[position] = newDomainApp
                            defaultLinkOpenCallBack.onDomainUpdated(domainAppList)
                        } else {
                            // 新增项
                            domainAppList.add(newDomainApp)
                            defaultLinkOpenCallBack.onDomainAdded(newDomainApp)
                        }
                        loadData() // 刷新列表
                    }
                }
            }
        })

        selectAPPSheet.show()
    }

    /**
     * A new model is built instead of changing the old one, keeping its package, name and icon but
     * swapping in the new pattern and redirect.
     */
    private fun updateDomainApp(domainApp: DomainAppModel, newDomain: String, newRedirectLink: String, position: Int) {
        val updatedDomainApp = DomainAppModel(
            newDomain,
            domainApp.packageName,
            newRedirectLink,
            domainApp.appName,
            domainApp.appIcon
        )

        // The range check keeps a stale position from throwing; when it fails, nothing is saved
        // and no callback runs.
        if (position >= 0 && position < domainAppList.size) {
            domainAppList[position] = updatedDomainApp
            // The callback runs in the lifecycle scope, while the list is rebound right away
            // without waiting for it.
            coroutineScope.launch {
                defaultLinkOpenCallBack.onDomainUpdated(domainAppList) // 回调给外部接口
            }
            loadData() // 刷新列表
        }
    }

    /**
     * Deletion removes the entry by index and reports only its domain string to the caller.
     */
    private fun showDeleteConfirmDialog(domainApp: DomainAppModel, position: Int) {
        MaterialAlertDialogBuilder(activity)
            .setTitle("确认删除")
            .setMessage("确定要删除域名 \"${domainApp.domain}\" 的关联吗？")
            .setPositiveButton("删除") { _, _ ->
                if (position >= 0 && position < domainAppList.size) {
                    domainAppList.removeAt(position)
                    coroutineScope.launch {
                        defaultLinkOpenCallBack.onDomainRemoved(domainApp.domain)
                    }
                    loadData() // 刷新列表
                }
            }
            .setNegativeButton("取消", null)
            .show()
    }

    private fun showDomainExistsDialog() {
        MaterialAlertDialogBuilder(activity)
            .setTitle("域名已存在")
            .setMessage("该域名已经存在，请输入其他域名。")
            .setPositiveButton("确定", null)
            .show()
    }

    /**
     * Patterns are compared ignoring case, and the row being edited is skipped. For example, with
     * ["a.com", "B.com"], editing index 1 to "b.com" returns false, while adding "b.com" with -1
     * returns true because it matches index 1.
     */
    private fun isDomainExists(domain: String, excludePosition: Int = -1): Boolean {
        return domainAppList.withIndex().any { (index, item) ->
            index != excludePosition && item.domain.equals(domain, ignoreCase = true)
        }
    }

    fun dismiss() {
        // The isInitialized guard makes dismiss() a no-op when show() was never called.
        if (::bottomSheetDialog.isInitialized) {
            bottomSheetDialog.dismiss()
        }
    }
}
