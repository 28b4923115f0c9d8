/*
 * Four states of a queued record; because rows store the name, constants must keep their names.
 */
package com.pelneria.android.surge9.propertymanager.model.constant

/**
 * Where a queued learning record is on its way to the server; stored by name in submit_queue.
 */
enum class SubmitStatus {
    New,
    Submitting,
    IsSubmitted,
    Failed
}
