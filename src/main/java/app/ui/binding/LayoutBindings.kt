/*
 * Aliases only: code using these names gets exactly the aliased class, with no separate type.
 */
package app.ui.binding

// The names the screens give the bindings of their layouts: each is the class DataBinderMapperImpl builds for it.
typealias FragmentAwardsBinding = WidgetRecyclerBinding
typealias FragmentDialogProgressBinding = LoadingTitleBinding
typealias FragmentFlashcardDeckDetailsBinding = FlashcardDeckBindingImpl2
