/*
 * These are type aliases only, so each screen-facing name resolves at compile time to the
 * app.ui.binding class, with no wrapper at runtime.
 */
package com.pelneria.android.surge9.databinding

// The names the screens give the bindings of their layouts: each is the class DataBinderMapperImpl builds for it.
typealias FragmentPrimerViewBinding = app.ui.binding.PrimerBinding
typealias FragmentQuizChoicesLevelBinding = app.ui.binding.ProgressContentBinding
typealias FragmentResourcesBinding = app.ui.binding.EmptyListBinding
typealias ListItemResourceBinding = app.ui.binding.ResourceItemBinding
