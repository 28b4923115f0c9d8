package app.activity

/** The name the coaching-session lists reach a menu-dialog recycler screen by. */
typealias AbstractMenuDialogChildRecyclerFragment = MenuDialogChildRecyclerFragment
