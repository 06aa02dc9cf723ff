package com.evrorio.gesture_evo.tile

import android.app.PendingIntent
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.service.quicksettings.Tile
import android.service.quicksettings.TileService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

class ScreenContentService: TileService(), CoroutineScope {
    lateinit var job: Job
    /**
     * This is read on every launch, and job is lateinit, so it must not be used before onCreate
     * has assigned it.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Default + job

    override fun onStartListening() {
        super.onStartListening()
        val tile = qsTile
        // The tile is set to active each time it becomes visible, and nothing here ever sets
        // another state.
        tile.state = Tile.STATE_ACTIVE
        tile.updateTile()
    }

    override fun onClick() {
        super.onClick()
        launch{
            val uri = Uri.Builder()
                .scheme("gesture-evo")
                .authority("action")
                .path("/SCREEN_CONTENT")
                .build()
            with(Intent(Intent.ACTION_VIEW, uri)){
                flags =
                    Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                // API 34 and above take the PendingIntent overload, using request code 0 and an
                // immutable intent, while older releases take the raw Intent.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    val pendingFlag =
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    startActivityAndCollapse(
                        PendingIntent.getActivity(this@ScreenContentService, 0, this, pendingFlag)
                    )
                } else {
                    startActivityAndCollapse(this)
                }
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        job = Job()
    }

    override fun onDestroy() {
        super.onDestroy()
        job.cancel()
    }
}
