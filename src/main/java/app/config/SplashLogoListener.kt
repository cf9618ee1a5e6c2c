package app.config

import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult
import com.mirerex.exambrowser.ui.splash.SplashActivity

/**
 * The splash logo's image-request listener (built with kind 11): Home opens once the logo has loaded, or failed
 * to.
 */
class SplashLogoListener(private val kind: Int, private val target: Any?) : ImageRequest.Listener {
    override fun onSuccess(request: ImageRequest, result: SuccessResult) {
        (target as SplashActivity).openHome()
    }

    override fun onError(request: ImageRequest, result: ErrorResult) {
        (target as SplashActivity).openHome()
    }
}
