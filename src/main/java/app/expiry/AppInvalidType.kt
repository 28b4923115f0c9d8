/*
 * Lists the invalid-state conditions that AppValidation queues and handles one by one.
 */
package app.expiry

enum class AppInvalidType {
    ShowcaseExpired,
    SwitchShowcase,
    UserExpired,
    SessionExpired,
}
