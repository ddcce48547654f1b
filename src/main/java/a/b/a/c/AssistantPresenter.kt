package a.b.a.c

import android.content.Intent

interface AssistantPresenter {
    fun start()

    /** The liveness screen's result. */
    fun onActivityResult(resultCode: Int, data: Intent?)

    fun destroy()
}
