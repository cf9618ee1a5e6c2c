package com.mirerex.exambrowser.data.model

/** The config server's answer to `GET api/config/{schoolId}`, and the JSON inside a config token. */
data class ConfigApiResponse(
    val success: Boolean = false,
    val message: String? = null,
    val data: AppConfig? = null
)
