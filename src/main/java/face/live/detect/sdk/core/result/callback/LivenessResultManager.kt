package face.live.detect.sdk.core.result.callback

/**
 * Holds the image (Base64) that the liveness screen captured, for the screen that reports it.
 */
class LivenessResultManager private constructor() {
    var image: String? = null
        private set

    fun onImageCaptured(base64: String?) {
        image = base64
    }

    companion object {
        private val instance = LivenessResultManager()

        @JvmStatic
        fun getInstance(): LivenessResultManager = instance
    }
}
