package databinding

// The name CoursesFragment gives the binding of fragment_courses: the class DataBinderMapperImpl builds for it.
typealias FragmentCoursesBinding = app.ui.binding.ProgressListBindingImpl
