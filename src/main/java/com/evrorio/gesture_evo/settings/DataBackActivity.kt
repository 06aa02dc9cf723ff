/*
 * Backs up and restores the app's settings, saved icons and per-app list states to a folder the
 * user picks or to a WebDAV server, and can rebuild the app database while keeping those list
 * states. A backup is staged in a cache work directory as settings, icons and db_states subfolders
 * and zipped. The zip is then copied out through the storage framework or uploaded. A restore
 * unzips into the same work directory and replays the three parts in the same order. Each long
 * operation disables the local backup and restore buttons, shows one non-cancelable progress
 * dialog held in currentProgressDialog, updates its message from coroutines, and re-enables the
 * buttons in a finally block.
 */
package com.evrorio.gesture_evo.settings

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.documentfile.provider.DocumentFile
import androidx.lifecycle.lifecycleScope
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.progressindicator.CircularProgressIndicatorSpec
import com.google.android.material.progressindicator.IndeterminateDrawable
import com.evrorio.gesture_evo.databinding.ActivityDataBackBinding
import com.evrorio.gesture_evo.db.getAPPDao
import com.evrorio.gesture_evo.db.updateDB
import com.evrorio.gesture_evo.settings.ui.showWebDAVConfigDialog
import com.evrorio.gesture_evo.utils.ActivationManager
import com.evrorio.gesture_evo.utils.WebDAVManager
import com.evrorio.gesture_evo.utils.app.saveAPPtoDB
import com.evrorio.gesture_evo.utils.exportAllDataStoresSafely
import com.evrorio.gesture_evo.utils.restoreAllDataStoresSafely
import com.thegrizzlylabs.sardineandroid.DavResource
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DataBackActivity : AppCompatActivity() {
    internal lateinit var binding: ActivityDataBackBinding
    internal lateinit var webDavManager: WebDAVManager
    /**
     * Set only by checkWebDAVStatus from the login result. It stays at its previous value when no
     * server URL or username is stored. checkProVersion reads it to enable the two cloud buttons.
     */
    internal var isWebDavConfigured = false
    /**
     * The single progress dialog shared by all operations. updateProgress writes into it and
     * dismissProgressDialog clears it, so once it is null every later progress update is skipped.
     */
    private var currentProgressDialog: AlertDialog? = null

    /**
     * These names are both the zip entry folders and the subfolders read back on restore. A
     * changed value no longer matches archives written with the old one. For example, an icon is
     * stored as icons/saveIcon-… inside backup.zip.
     */
    companion object {
        const val BACKUP_FILENAME = "backup.zip"
        const val BACKUP_SETTINGS_DIR = "settings"
        const val BACKUP_ICONS_DIR = "icons"
        const val BACKUP_DB_STATES_DIR = "db_states"
        /**
         * The remote folder on the WebDAV server. Uploads go to
         * GestureEvoBackups/backup_<timestamp>.zip, and restores rebuild the same path from the
         * chosen file name.
         */
        const val WEBDAV_BACKUPS_DIR = "GestureEvoBackups"
    }

    /**
     * This launcher is created in a property initializer so it is registered before the activity
     * starts, as the Activity Result API requires. It receives a folder tree URI from
     * ACTION_OPEN_DOCUMENT_TREE. A cancelled picker or a missing URI does nothing.
     */
    private val selectBackupLocation = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            // Persisting read and write access keeps the folder grant usable after a process
            // restart. It runs before performLocalBackup, which writes a new file into the tree.
            result.data?.data?.also { uri ->
                contentResolver.takePersistableUriPermission(
                    uri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION or
                            Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                )
                performLocalBackup(uri)
            }
        }
    }

    /**
     * OpenDocument returns null when the user cancels, and then no restore starts.
     */
    private val selectRestoreFile = registerForActivityResult(
        ActivityResultContracts.OpenDocument()
    ) { uri: Uri? ->
        uri?.let { performLocalRestore(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        binding = ActivityDataBackBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Setup navigation bar
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        // The click forwards to the back dispatcher, so the toolbar arrow behaves like system
        // back.
        binding.toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
        binding.toolbar.setNavigationOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }

        // Initialize WebDAV manager
        webDavManager = WebDAVManager(this)

        // Order matters here. checkProVersion runs while isWebDavConfigured is still false, so the
        // two cloud buttons start disabled. checkWebDAVStatus then runs the login asynchronously.
        setupButtons()
        checkProVersion()
        checkWebDAVStatus()
    }

    private fun setupButtons() {
        binding.backupButton.setOnClickListener {
            showBackupConfirmDialog()
        }

        binding.restoreButton.setOnClickListener {
            showRestoreConfirmDialog()
        }

        binding.configWebdavButton.setOnClickListener {
            // The dialog gets a reference to checkWebDAVStatus, which logs in again with the
            // stored settings whenever it is called.
            showWebDAVConfigDialog(this, lifecycleScope, ::checkWebDAVStatus)

        }

        binding.backupToWebdavButton.setOnClickListener {
            showWebDAVBackupConfirmDialog()

        }

        binding.restoreFromWebdavButton.setOnClickListener {
            showWebDAVRestoreSelectionDialog()

        }

        // The Job returned by rebuildDB is not kept here. The rebuild runs on in lifecycleScope
        // and is cancelled only with the activity's lifecycle.
        binding.rebuildDBButton.setOnClickListener {
            rebuildDB()
        }

    }

    private fun checkProVersion() {
        // The professional edition gates every backup action, and the cloud buttons also need a
        // successful login. Example: a pro user with no WebDAV login gets local backup and restore
        // enabled, but cloud backup and restore disabled.
        val isPro = ActivationManager.isProfessionalEdition()
        binding.backupButton.isEnabled = isPro
        binding.restoreButton.isEnabled = isPro
        binding.configWebdavButton.isEnabled = isPro
        binding.backupToWebdavButton.isEnabled = isPro && isWebDavConfigured

        binding.restoreFromWebdavButton.isEnabled = isPro && isWebDavConfigured

        // The promotional card is hidden only for the professional edition; otherwise it keeps the
        // visibility set in the layout.
        if (isPro) {
            binding.proCard.visibility = android.view.View.GONE
        }
    }

    /**
     * Public so it can be passed around as a function reference. It reads the stored URL, username
     * and password and logs in only when the URL and username are both non-empty; an empty
     * password is still tried.
     */
    fun checkWebDAVStatus() {
        lifecycleScope.launch {
            val serverUrl = WebDAVSettings.getServerUrl(this@DataBackActivity)
            val username = WebDAVSettings.getUsername(this@DataBackActivity)
            val password = WebDAVSettings.getPassword(this@DataBackActivity)

            // When either value is empty, nothing runs: no login, no change to isWebDavConfigured
            // and no status callback.
            if (serverUrl.isNotEmpty() && username.isNotEmpty()) {
                val result = webDavManager.login(serverUrl, username, password)
                isWebDavConfigured = result.isSuccess

                // Passes the stored URL and the login Result to webDavStatusCallback on the main
                // dispatcher.
                withContext(Dispatchers.Main) {

                    updateWebDavStatusText(this@DataBackActivity, serverUrl, result)
                }
            }
        }
    }

    /**
     * Only asks for confirmation. The actual backup starts from the folder picker result handled
     * by the selectBackupLocation launcher.
     */
    private fun showBackupConfirmDialog() {
        MaterialAlertDialogBuilder(this)
            .setTitle("确认备份")
            .setMessage("请选择备份文件保存位置。\n\n" +
                    "备份文件将包含：\n" +
                    "- 所有设置数据\n" +
                    "- 所有保存的图标\n\n" +
                    "备份文件将以时间戳命名。")
            .setPositiveButton("选择位置") { _, _ ->
                selectBackupLocation()
            }
            .setNegativeButton("取消", null)
            .show()
    }

    private fun showWebDAVBackupConfirmDialog() {
        MaterialAlertDialogBuilder(this)
            .setTitle("确认云备份")
            .setMessage("将会创建备份并上传至您的WebDAV服务器。\n\n" +
                    "备份文件将包含：\n" +
                    "- 所有设置数据\n" +
                    "- 所有保存的图标\n\n" +
                    "备份文件将以时间戳命名。")
            .setPositiveButton("备份") { _, _ ->
                performWebDAVBackup()
            }
            .setNegativeButton("取消", null)
            .show()
    }

    private fun showRestoreConfirmDialog() {
        MaterialAlertDialogBuilder(this)
            .setTitle("确认恢复")
            .setMessage("请选择要恢复的备份文件。\n\n" +
                    "注意：\n" +
                    "- 恢复操作将覆盖当前的所有设置\n" +
                    "- 现有的图标文件将被备份中的文件替换")
            .setPositiveButton("选择文件") { _, _ ->
                selectRestoreFile()
            }
            .setNegativeButton("取消", null)
            .show()
    }

    /**
     * Asks for a folder rather than a file, because saveBackupFile creates the timestamped zip
     * inside the chosen tree itself.
     */
    private fun selectBackupLocation() {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT_TREE).apply {
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION)
        }
        selectBackupLocation.launch(intent)
    }

    private fun selectRestoreFile() {
        // Limits the picker to the zip MIME type. The chosen URI arrives in the selectRestoreFile
        // launcher callback.
        selectRestoreFile.launch(arrayOf("application/zip"))
    }

    /**
     * Builds the staging tree in the shared work directory, fills it in three steps, zips it, and
     * returns the zip plus a timestamp for naming. The zip sits in the work directory next to the
     * backup folder, so a caller removes both by deleting zipFile.parentFile. A failing step
     * propagates its exception, and no zip is returned.
     */
    internal suspend fun createBackup(progressUpdater: suspend (String) -> Unit): Pair<File, String> {
        val tempDir = createTempWorkDir()
        val backupDir = File(tempDir, "backup")
        backupDir.mkdirs()

        val settingsDir = File(backupDir, BACKUP_SETTINGS_DIR).apply { mkdirs() }
        val iconsDir = File(backupDir, BACKUP_ICONS_DIR).apply { mkdirs() }
        val dbStatesDir = File(backupDir, BACKUP_DB_STATES_DIR).apply { mkdirs() }

        progressUpdater("正在备份设置...")
        // getOrThrow turns a failed export Result into an exception. That stops the backup before
        // icons are copied and lets the caller's catch show the error.
        exportAllDataStoresSafely(settingsDir, true).getOrThrow()

        progressUpdater("正在备份图标...")
        backupIcons(iconsDir)

        progressUpdater("正在备份应用设置状态...")
        backupDbStates(dbStatesDir)

        progressUpdater("正在创建压缩文件...")
        val zipFile = File(tempDir, BACKUP_FILENAME)
        // Entry names are relative to backupDir, such as settings/…, icons/saveIcon-… and
        // db_states/gesture_black.txt. This is exactly the layout restoreFromBackup expects after
        // unzipping.
        createZipFile(backupDir, zipFile)

        // The timestamp is taken after zipping, in the default locale. The pattern yyyyMMdd_HHmmss
        // gives 15 characters with only digits and an underscore, so the name
        // backup_<timestamp>.zip is a valid file name.
        val timestamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault())
            .format(Date())

        return Pair(zipFile, timestamp)
    }

    /**
     * Takes either a downloaded File or a content Uri and picks the matching unzip overload at
     * runtime; any other type is rejected before data is touched. The archive is extracted
     * directly into tempDir, so its folders become tempDir/settings and so on. The finally deletes
     * tempDir whether the restore succeeds or throws, including a downloaded zip inside it.
     */
    internal suspend fun restoreFromBackup(source: Any, tempDir: File, progressUpdater: suspend (String) -> Unit) {
        try {
            progressUpdater("正在解压备份文件...")
            when (source) {
                is File -> unzipBackupFile(source, tempDir)
                is Uri -> unzipBackupFile(source, tempDir)
                else -> throw IllegalArgumentException("不支持的备份源类型")
            }

            progressUpdater("正在还原设置...")
            // Runs in a fixed order: settings, then icons, then list states. An exception in an
            // earlier step skips the later ones, so the earlier parts stay restored.
            restoreAllDataStoresSafely(File(tempDir, BACKUP_SETTINGS_DIR)).getOrThrow()

            progressUpdater("正在还原图标...")
            restoreIcons(File(tempDir, BACKUP_ICONS_DIR))

            progressUpdater("正在还原应用设置状态...")
            restoreDbStates(File(tempDir, BACKUP_DB_STATES_DIR))

            // Closes the progress dialog here already. The callers' own dismissProgressDialog then
            // finds the field null and does nothing.
            withContext(Dispatchers.Main.immediate) { dismissProgressDialog() }

        } finally {
            tempDir.deleteRecursively()
        }
    }

    // 用于已解压的文件
    private suspend fun restoreFromExtractedBackup(extractedDir: File, progressUpdater: suspend (String) -> Unit) {
        // Performs the same three restore steps as restoreFromBackup on a folder that is already
        // extracted. There is no unzipping, no dialog dismissal and no deletion, so the caller
        // owns extractedDir.
        progressUpdater("正在还原设置...")
        restoreAllDataStoresSafely(File(extractedDir, BACKUP_SETTINGS_DIR)).getOrThrow()

        progressUpdater("正在还原图标...")
        restoreIcons(File(extractedDir, BACKUP_ICONS_DIR))

        progressUpdater("正在还原应用设置状态...")
        restoreDbStates(File(extractedDir, BACKUP_DB_STATES_DIR))
    }

    // WebDAV相关代码
    private fun performWebDAVBackup() {
        // Only the local backup and restore buttons are switched off. The non-cancelable progress
        // dialog covers the screen while the coroutine runs.
        setButtonsEnabled(false)
        showProgressDialog("正在备份至云端...", "正在收集和压缩文件")

        lifecycleScope.launch {
            try {
                // The lambda forwards each step message to the dialog. updateProgress switches to
                // the main dispatcher itself.
                val (zipFile, timestamp) = withContext(Dispatchers.IO) { createBackup { updateProgress(it) } }
                // Never null, because zipFile was built as File(tempDir, BACKUP_FILENAME), so this
                // is the work directory.
                val backupDir = zipFile.parentFile!!

                try {
                    val backupFileName = "backup_$timestamp.zip"

                    updateProgress("正在检查云端备份目录...")
                    // Makes sure the remote folder exists before uploading. Its Result is not
                    // inspected here, so only the upload outcome decides success.
                    webDavManager.createDirectory(WEBDAV_BACKUPS_DIR)

                    updateProgress("正在上传备份至云端...")
                    val remotePath = "$WEBDAV_BACKUPS_DIR/$backupFileName"
                    val uploadFile = webDavManager.uploadFile(zipFile, remotePath)

                    if (uploadFile.isSuccess) {
                        dismissProgressDialog()
                        showSuccessDialog("云备份完成", "所有数据已成功备份到您的WebDAV服务器。")
                    } else {
                        // A failed upload is rethrown, with a generic exception if the Result
                        // carries none. It reaches the outer catch after the inner finally has
                        // removed the temporary files.
                        throw uploadFile.exceptionOrNull() ?: Exception("上传失败")
                    }
                } finally {
                    backupDir.deleteRecursively()
                }
            } catch (e: Exception) {
                dismissProgressDialog()
                showErrorDialog("云备份失败", e.localizedMessage ?: "未知错误")
            } finally {
                // Runs after both success and failure, so the buttons always end up enabled.
                setButtonsEnabled(true)
            }
        }
    }

    /**
     * Fetches the remote backup list first, with a progress dialog showing. An empty list shows an
     * error and stops; otherwise the selection dialog opens.
     */
    private fun showWebDAVRestoreSelectionDialog() {
        setButtonsEnabled(false)
        showProgressDialog("正在连接...", "正在获取云端备份列表")

        lifecycleScope.launch {
            try {
                val backupFiles = withContext(Dispatchers.IO) {
                    // The listing runs on the IO dispatcher, and its result is used back on
                    // lifecycleScope's main dispatcher.
                    backupFiles()
                }

                dismissProgressDialog()

                if (backupFiles.isEmpty()) {
                    showErrorDialog("没有备份", "在WebDAV服务器上未找到可用的备份文件。")
                    // return@launch leaves only the coroutine, so the finally still re-enables the
                    // buttons.
                    return@launch
                }

                showWebDAVBackupSelectionDialog(backupFiles)

            } catch (e: Exception) {
                dismissProgressDialog()
                showErrorDialog("获取备份列表失败", e.localizedMessage ?: "未知错误")
            } finally {
                // Runs as soon as the selection dialog is shown, before the user picks anything.
                // performWebDAVRestore disables the buttons again.
                setButtonsEnabled(true)
            }
        }
    }

    private fun showWebDAVBackupSelectionDialog(backupFiles: List<DavResource>) {
        // Names keep the list's order, so the clicked index maps directly back to the same
        // DavResource.
        val fileNames = backupFiles.map { it.name }.toTypedArray()

        MaterialAlertDialogBuilder(this)
            .setTitle("选择备份文件")
            .setItems(fileNames) { _, which ->
                val selectedFile = backupFiles[which]
                // Only the name is passed on; the remote path is rebuilt under WEBDAV_BACKUPS_DIR.
                performWebDAVRestore(selectedFile.name)
            }
            .setNegativeButton("取消", null)
            .show()
    }

    private fun performWebDAVRestore(backupFileName: String) {
        setButtonsEnabled(false)
        showProgressDialog("正在从云端恢复...", "正在下载备份文件")

        lifecycleScope.launch {
            try {
                // The download is saved into the fresh work directory as backup.zip and then
                // extracted into that same directory.
                val tempDir = createTempWorkDir()

                try {
                    val zipFile = File(tempDir, BACKUP_FILENAME)
                    val remotePath = "$WEBDAV_BACKUPS_DIR/$backupFileName"

                    val downloadResult = webDavManager.downloadFile(remotePath, zipFile)

                    if (downloadResult.isSuccess) {
                        // restoreFromBackup deletes tempDir in its own finally. The outer finally
                        // here also covers a failed download, where restoreFromBackup never runs.
                        withContext(Dispatchers.IO) { restoreFromBackup(zipFile, tempDir) { updateProgress(it) } }
                        dismissProgressDialog()
                        showRestoreSuccessDialog()
                    } else {
                        throw downloadResult.exceptionOrNull() ?: Exception("下载失败")
                    }
                } finally {
                    tempDir.deleteRecursively()
                }
            } catch (e: Exception) {
                dismissProgressDialog()
                showErrorDialog("云端恢复失败", e.localizedMessage ?: "未知错误")
                e.printStackTrace()
            } finally {
                setButtonsEnabled(true)
            }
        }
    }

    /**
     * folderUri is the tree picked through selectBackupLocation. The zip is built in the cache and
     * copied into the tree only at the end, so a failed build writes nothing into the chosen
     * folder.
     */
    private fun performLocalBackup(folderUri: Uri) {
        setButtonsEnabled(false)
        showProgressDialog("正在备份...", "正在收集和压缩文件")

        lifecycleScope.launch {
            try {
                val (zipFile, timestamp) = withContext(Dispatchers.IO) { createBackup { updateProgress(it) } }
                val backupDir = zipFile.parentFile!!

                try {
                    val backupFileName = "backup_$timestamp.zip"

                    updateProgress("正在保存备份文件...")
                    // The timestamp in the target name gives each backup its own file name.
                    withContext(Dispatchers.IO) { saveBackupFile(zipFile, folderUri, backupFileName) }

                    dismissProgressDialog()
                    showSuccessDialog("备份完成", "所有数据已成功备份。")
                } finally {
                    backupDir.deleteRecursively()
                }
            } catch (e: Exception) {
                dismissProgressDialog()
                showErrorDialog("备份失败", e.localizedMessage ?: "未知错误")
            } finally {
                setButtonsEnabled(true)
            }
        }
    }

    private fun performLocalRestore(fileUri: Uri) {
        setButtonsEnabled(false)
        showProgressDialog("正在恢复...", "正在解压和还原文件")

        lifecycleScope.launch {
            try {
                // Clears and recreates the work directory. restoreFromBackup removes it again when
                // done, whether or not the restore fails.
                withContext(Dispatchers.IO) {
                    val tempDir = createTempWorkDir()
                    restoreFromBackup(fileUri, tempDir) { updateProgress(it) }
                }

                dismissProgressDialog()
                showRestoreSuccessDialog()
            } catch (e: Exception) {
                dismissProgressDialog()
                showErrorDialog("恢复失败", e.localizedMessage ?: "未知错误")
            } finally {
                setButtonsEnabled(true)
            }
        }
    }

    /**
     * Copies only regular files whose names start with saveIcon- from filesDir/icon. A missing
     * icon folder leaves an empty icons folder in the staging tree.
     */
    private fun backupIcons(targetDir: File) {
        val iconDirPath = File(filesDir, "icon")
        if (iconDirPath.exists()) {
            iconDirPath.listFiles()?.forEach { file ->
                if (file.isFile && file.name.startsWith("saveIcon-")) {
                    // copyTo does not overwrite by default, which holds here because targetDir was
                    // just created empty.
                    file.copyTo(File(targetDir, file.name))
                }
            }
        }
    }

    /**
     * Replaces the icon folder only when the backup contains an icons folder. An archive without
     * one leaves the current icons untouched.
     */
    private fun restoreIcons(sourceDir: File) {
        if (sourceDir.exists()) {
            val iconDirPath = File(filesDir, "icon")
            // Deleting first makes the restored set exact: icons not in the backup are removed. It
            // also means copyTo, which refuses to overwrite, never meets an existing file.
            iconDirPath.deleteRecursively()
            iconDirPath.mkdirs()

            sourceDir.listFiles()?.forEach { file ->
                if (file.isFile && file.name.startsWith("saveIcon-")) {
                    file.copyTo(File(iconDirPath, file.name))
                }
            }
        }
    }

    /**
     * Writes one text file per list state, with one package name per line and no trailing newline.
     * A state with no apps gives an empty file.
     */
    private suspend fun backupDbStates(targetDir: File) {
        val db = getAPPDao()

        val blackGesture = File(targetDir, "gesture_black.txt")
        val blackRecent = File(targetDir, "recent_black.txt")
        val blackNotificationIcon = File(targetDir, "notification_icon_black.txt")
        val whileNotificationListener = File(targetDir, "notification_listener_white.txt")

        // 状态位：32 手势黑名单，64 最近任务黑名单，256 通知图标黑名单，128 通知监听白名单
        blackGesture.writeText(
            db.getAll(32).joinToString("\n") { it.pkgName }
        )
        blackRecent.writeText(
            db.getAll(64).joinToString("\n") { it.pkgName }
        )
        blackNotificationIcon.writeText(
            db.getAll(256).joinToString("\n") { it.pkgName }
        )
        whileNotificationListener.writeText(
            db.getAll(128).joinToString("\n") { it.pkgName }
        )
    }

    /**
     * Without a db_states folder, the database is left alone. Otherwise the app table is wiped,
     * refilled through saveAPPtoDB, and each listed state is set again by package name. Packages
     * from the backup that have no row after the refill are not restored, since only existing rows
     * are visited.
     */
    private suspend fun restoreDbStates(sourceDir: File) {
        if (!sourceDir.exists()) return

        val db = getAPPDao()

        // All four lists are read before deleteAll, so a read error throws while the table is
        // still intact.
        val blackGesture = readPackageListFromFile(File(sourceDir, "gesture_black.txt"))
        val blackRecent = readPackageListFromFile(File(sourceDir, "recent_black.txt"))
        val blackNotificationIcon = readPackageListFromFile(File(sourceDir, "notification_icon_black.txt"))
        val whileNotificationListener = readPackageListFromFile(File(sourceDir, "notification_listener_white.txt"))

        db.deleteAll()
        saveAPPtoDB(applicationContext)
        db.getAll().forEach { app ->
            if (blackGesture.contains(app.pkgName)) app.setState(32, true)
            if (blackRecent.contains(app.pkgName)) app.setState(64, true)
            if (blackNotificationIcon.contains(app.pkgName)) app.setState(256, true)
            if (whileNotificationListener.contains(app.pkgName)) app.setState(128, true)
            // Every row is written back, including rows with no state set.
            updateDB(app)
        }
    }

    /**
     * Splits on newline and drops blank entries, so an empty file gives an empty list. A missing
     * file also gives an empty list, which leaves that state unset after the rebuild.
     */
    private fun readPackageListFromFile(file: File): List<String> {
        return if (file.exists()) {
            file.readText().split("\n").filter { it.isNotBlank() }
        } else {
            emptyList()
        }
    }

    /**
     * Walks the whole tree top-down and writes only files, so empty folders are not stored in the
     * archive. Entry names come from File.relativeTo and use the platform separator, which is / on
     * Android.
     */
    private fun createZipFile(sourceDir: File, zipFile: File) {
        ZipOutputStream(FileOutputStream(zipFile)).use { zipOut ->
            sourceDir.walk().forEach { file ->
                if (file.isFile) {
                    val entryName = file.relativeTo(sourceDir).path
                    val zipEntry = ZipEntry(entryName)
                    // Each entry is opened, filled and closed before the next one, so its bytes
                    // are stored under the right name.
                    zipOut.putNextEntry(zipEntry)
                    file.inputStream().use { input ->
                        input.copyTo(zipOut)
                    }
                    zipOut.closeEntry()
                }
            }
        }
    }

    /**
     * Streams entries from the content URI one by one into targetDir, creating parent folders as
     * needed. If the resolver returns no stream, nothing is extracted and no error is raised.
     */
    private fun unzipBackupFile(sourceUri: Uri, targetDir: File) {
        contentResolver.openInputStream(sourceUri)?.use { inputStream ->
            ZipInputStream(inputStream).use { zis ->
                var entry = zis.nextEntry
                while (entry != null) {
                    val newFile = File(targetDir, entry.name)
                    // 跳过会写到目标目录之外的条目
                    if (!newFile.canonicalPath.startsWith(targetDir.canonicalPath + File.separator)) {
                        entry = zis.nextEntry
                        continue
                    }
                    if (!newFile.parentFile!!.exists()) {
                        newFile.parentFile!!.mkdirs()
                    }
                    FileOutputStream(newFile).use { fos ->
                        zis.copyTo(fos)
                    }
                    entry = zis.nextEntry
                }
            }
        }
    }

    /**
     * Performs the same extraction as the Uri overload, reading a local file such as the
     * downloaded backup.zip, which may itself sit inside targetDir.
     */
    private fun unzipBackupFile(sourceFile: File, targetDir: File) {
        FileInputStream(sourceFile).use { inputStream ->
            ZipInputStream(inputStream).use { zis ->
                var entry = zis.nextEntry
                while (entry != null) {
                    val newFile = File(targetDir, entry.name)
                    // 跳过会写到目标目录之外的条目
                    if (!newFile.canonicalPath.startsWith(targetDir.canonicalPath + File.separator)) {
                        entry = zis.nextEntry
                        continue
                    }
                    if (!newFile.parentFile!!.exists()) {
                        newFile.parentFile!!.mkdirs()
                    }
                    FileOutputStream(newFile).use { fos ->
                        zis.copyTo(fos)
                    }
                    entry = zis.nextEntry
                }
            }
        }
    }

    /**
     * Creates a new zip document in the picked folder tree and copies the staged file into it. An
     * inaccessible tree or a failed createFile throws with a message that ends up in the error
     * dialog.
     */
    @Throws(Exception::class)
    private fun saveBackupFile(sourceFile: File, folderUri: Uri, targetFileName: String) {
        val pickedDir = DocumentFile.fromTreeUri(this, folderUri)
            ?: throw Exception("无法访问选择的目录")

        val backupFile = pickedDir.createFile("application/zip", targetFileName)
            ?: throw Exception("无法创建备份文件")

        contentResolver.openOutputStream(backupFile.uri)?.use { outputStream ->
            sourceFile.inputStream().use { inputStream ->
                inputStream.copyTo(outputStream)
            }
        }
    }

    /**
     * Always the same path, cacheDir/backup_temp, wiped and recreated on each call. Every backup
     * and restore therefore starts from an empty directory, and leftovers from an earlier run are
     * discarded.
     */
    private fun createTempWorkDir(): File {
        return File(cacheDir, "backup_temp").apply {
            deleteRecursively()
            mkdirs()
        }
    }

    // 进度对话框相关方法
    private fun showProgressDialog(title: String, message: String) {
        // Non-cancelable, so back presses and outside taps can't dismiss it mid-operation. The
        // icon is a small indeterminate circular spinner.
        currentProgressDialog = MaterialAlertDialogBuilder(this)
            .setTitle(title)
            .setMessage(message)
            .setIcon(IndeterminateDrawable.createCircularDrawable(
                this,
                CircularProgressIndicatorSpec(
                    this,
                    null,
                    0,
                    com.google.android.material.R.style.Widget_Material3_CircularProgressIndicator_Small
                )
            ))
            .setCancelable(false)
            .show()
    }

    /**
     * Switching to the main dispatcher lets the backup and restore steps call this from any
     * context. With no dialog open, it does nothing.
     */
    suspend fun updateProgress(message: String) {
        withContext(Dispatchers.Main) {
            currentProgressDialog?.setMessage(message)
        }
    }

    /**
     * Clearing the field makes repeated calls harmless. The restore paths dismiss both inside
     * restoreFromBackup and again in their own flow.
     */
    private fun dismissProgressDialog() {
        currentProgressDialog?.dismiss()
        currentProgressDialog = null
    }

    // 对话框显示相关方法
    private fun showSuccessDialog(title: String, message: String) {
        MaterialAlertDialogBuilder(this@DataBackActivity)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton("确定", null)
            .show()
    }

    private fun showErrorDialog(title: String, message: String) {
        MaterialAlertDialogBuilder(this@DataBackActivity)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton("确定", null)
            .show()
    }

    private fun showRestoreSuccessDialog() {
        MaterialAlertDialogBuilder(this@DataBackActivity)
            .setTitle("恢复成功")
            .setMessage("所有数据已成功恢复。建议重启应用以确保所有更改生效。")
            .setPositiveButton("确定", null)
            .show()
    }

    /**
     * Changes only the local backup and restore buttons; the WebDAV and rebuild buttons keep their
     * state.
     */
    private fun setButtonsEnabled(enabled: Boolean) {
        binding.backupButton.isEnabled = enabled
        binding.restoreButton.isEnabled = enabled
    }

    /**
     * Rebuilds the app table on the IO dispatcher while keeping the four list states: it snapshots
     * the package names per state, wipes the table, refills it through saveAPPtoDB and reapplies
     * the states. rebuildDBStart and rebuildDBFinish run on the main dispatcher around this work.
     */
    private fun rebuildDB(): Job {
        return lifecycleScope.launch(Dispatchers.IO) {
            withContext(Dispatchers.Main) {
                showRebuildStarted()
            }

            val db = getAPPDao()

            // The snapshots must be taken before deleteAll, because afterwards the states exist
            // nowhere else.
            val blackGesture = db.getAll(32).map { it.pkgName }
            val blackRecent =  db.getAll(64).map { it.pkgName }
            val blackNotificationIcon = db.getAll(256).map { it.pkgName }
            val whileNotificationListener = db.getAll(128).map { it.pkgName }

            db.deleteAll()
            saveAPPtoDB(applicationContext)
            // Each list sets its own bit, so an app in several lists keeps every state. Packages
            // with no row after the refill lose their states.
            db.getAll().forEach { app ->
                if (blackGesture.contains(app.pkgName)) app.setState(32, true)
                if (blackRecent.contains(app.pkgName)) app.setState(64, true)
                if (blackNotificationIcon.contains(app.pkgName)) app.setState(256, true)
                if (whileNotificationListener.contains(app.pkgName)) app.setState(128, true)
                updateDB(app)
            }

            withContext(Dispatchers.Main) {
                showRebuildFinished()
            }
        }
    }
}
