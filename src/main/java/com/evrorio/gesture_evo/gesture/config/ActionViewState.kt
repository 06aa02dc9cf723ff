/*
 * Holds an action view's centre, tag, mirror flag and arc angles, which setAngleByQuadrant derives
 * from four quadrant flags.
 */
package com.evrorio.gesture_evo.gesture.config

class ActionViewState {
    var itemsTag = "TriggerFloatingFixed"
    var centerX = 0
    var centerY = 0
    var startAngle = 0F
    var sweepAngle = 90F
    var mirror = false

    /**
     * Expects four flags; each set one adds 90 degrees of sweep.
     */
    fun setAngleByQuadrant(quadrant: List<Boolean>) {
        when (quadrant.count { it }) {
            0 -> {
                startAngle = 0F
                sweepAngle = 0F
            }
            1 -> {
                startAngle = quadrant.indexOf(true) * 90F
                sweepAngle = 90F
            }
            2 -> {
                // Opposite pairs match no branch and start at the first set quadrant.
                startAngle = if (quadrant[0] && quadrant[1]) 0F
                else if (quadrant[1] && quadrant[2]) 90F
                else if (quadrant[2] && quadrant[3]) 180F
                else if (quadrant[0] && quadrant[3]) 270F
                else quadrant.indexOf(true) * 90F
                sweepAngle = 180F
            }
            3 -> {
                // Starts after the unset quadrant: [true, false, true, true] gives (1+1)%4*90 =
                // 180.
                startAngle = (quadrant.indexOf(false) + 1) % 4 * 90F
                sweepAngle = 270F
            }
            4 -> {
                startAngle = 0F
                sweepAngle = 360F
            }
        }
    }
}
