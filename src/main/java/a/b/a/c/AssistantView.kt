package a.b.a.c

/**
 * The detection entry screen, as its presenter drives it.
 */
interface AssistantView {
    fun checkPermissions()

    fun setPresenter(presenter: AssistantPresenter)

    fun close()
}
