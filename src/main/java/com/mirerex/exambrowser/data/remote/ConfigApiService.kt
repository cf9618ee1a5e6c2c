/*
 * Retrofit interface with two suspend GET calls, one checking a school code and one fetching a
 * school's configuration; both return the raw Response, so callers check the status before reading
 * the body.
 */
package com.mirerex.exambrowser.data.remote

import com.mirerex.exambrowser.data.model.ConfigApiResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import remote.SchoolLookupResult

interface ConfigApiService {

    /**
     * Cek apakah kode sekolah valid & aktif.
     */
    @GET("api/school/check-code/{code}")
    suspend fun checkSchoolCode(
        @Path("code") code: String
    ): Response<SchoolLookupResult>

    /**
     * Ambil konfigurasi sekolah.
     */
    @GET("api/config/{schoolId}")
    suspend fun getConfig(
        @Path("schoolId") schoolId: String
    ): Response<ConfigApiResponse>
}
