package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.activity.result.ActivityResultLauncher

/** AndroidX lifecycle and result types under the names the code uses. */
typealias ScreenLifecycleOwner = androidx.lifecycle.LifecycleOwner

typealias LifecycleOwner = androidx.lifecycle.LifecycleOwner

typealias LifecycleState = Lifecycle.State

typealias LifecycleEvent = Lifecycle.Event

typealias LifecycleObserver = LifecycleEventObserver

typealias ProcessLifecycleOwner = androidx.lifecycle.ProcessLifecycleOwner

typealias ResultLauncher = ActivityResultLauncher<Any?>
