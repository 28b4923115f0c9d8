package app.gesture

import app.course.model.Trackable2

/** The item with the given id, else [fallback]. */
fun <T : Trackable2> List<T>.findById(id: Long, fallback: T?): T? = firstOrNull { it.id == id } ?: fallback
