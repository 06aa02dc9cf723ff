/*
 * One slot of a Ring: the item's position, first relative to the ring's centre, then shifted to
 * the view's top-left coordinates when the rings are laid out.
 */
package com.evrorio.gesture_evo.gesture.ui

class RingItem(var x: Float, var y: Float)
