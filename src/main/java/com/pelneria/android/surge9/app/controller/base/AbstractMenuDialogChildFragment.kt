package com.pelneria.android.surge9.app.controller.base

/** The name the quiz screens reach a menu-dialog child screen by. */
typealias AbstractMenuDialogChildFragment = app.activity.MenuDialogChildFragment
