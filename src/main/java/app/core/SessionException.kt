package app.core

/** Thrown when there is no valid user session (no user logged in, manager not set up). */
class SessionException(message: String) : Exception(message)
