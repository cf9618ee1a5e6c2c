/*
 * Lets a user on an outdated build fetch the newer one: onCreate inflates the update layout
 * through view binding, sets it as the content, and passes the address from the launching intent
 * to the download button's click listener. An intent without the extra gives an empty address, so
 * the listener never receives null.
 */
package com.mirerex.exambrowser.ui.update

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.exam.handlers.DialogClickListener
import com.mirerex.exambrowser.databinding.ActivityUpdateBinding

/**
 * Shown when the school's config asks for a newer app (min_version_code above this build): the
 * download button opens the config's app_update_url, passed as `extra_update_url`.
 */
class UpdateActivity : AppCompatActivity() {

    lateinit var binding: ActivityUpdateBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityUpdateBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val updateUrl = intent.getStringExtra("extra_update_url") ?: ""
        // DialogClickListener's URL kind opens the address with ACTION_VIEW (nothing when blank).
        binding.btnDownload.setOnClickListener(DialogClickListener(updateUrl, this, 1))
    }
}
