/*
 * Lets screens name their layout binding after themselves while the type actually used is a shared
 * app.ui.binding class.
 */
package app.databinding

// The names the screens give the bindings of their layouts: each is the class DataBinderMapperImpl builds for it.
typealias FragmentAwardsBinding = app.ui.binding.WidgetRecyclerBinding
typealias FragmentDialogMenuInfoBinding = app.ui.binding.CourseDetailBinding
typealias FragmentFlashcardViewBinding = app.ui.binding.FlashcardProgressBinding
