/*
 * Declares the callback by which the device tab asks its target screen to show the showcases of
 * another source.
 */
package app.showcase

/**
 * What the device tab asks of the screen it was opened for (its target fragment) when the last
 * local showcase is gone: to switch the list to the showcases of another source.
 */
interface QuizListFragment {
    enum class SourceType { Local, Cloud }

    fun switchSource(source: SourceType)
}
