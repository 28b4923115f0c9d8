/*
 * Forms an endpoint URL by appending operator to a fixed base.
 */
package model.event

fun buildEndpoint(operator: String): String {
    return "https://learning-record.example/" + operator
}
