/*
 * Every field has a default, so SchoolLookupResult() reads as a failed lookup with no message and
 * no school.
 */
package remote

/** The config server's answer to `GET api/school/check-code/{code}`. */
data class SchoolLookupResult(
    val success: Boolean = false,
    val message: String? = null,
    val data: School? = null
) {
    data class School(val id: String, val name: String)
}
