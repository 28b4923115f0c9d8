package app.activity

/** The name the host-side observers of this package reach the home screen base by. */
typealias ActivityProgressFragment = com.pelneria.android.surge9.app.controller.base.BaseMainActivity
