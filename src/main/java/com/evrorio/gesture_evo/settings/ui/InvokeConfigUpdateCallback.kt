package com.evrorio.gesture_evo.settings.ui
