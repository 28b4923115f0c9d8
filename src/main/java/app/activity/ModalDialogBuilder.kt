/*
 * Gives the builder nested in BaseModalDialogFragment a top-level name in this package.
 */
package app.activity

typealias ModalDialogBuilder = BaseModalDialogFragment.ModalDialogBuilder
